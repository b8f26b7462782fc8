package com.lb.library;

public class FileNameUtils {

    /** The part of the path after its last separator; "" for null. */
    public static String getName(String path) {
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }
}
