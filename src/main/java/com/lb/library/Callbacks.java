package com.lb.library;

/** Holder of a plain one-argument callback. */
public class Callbacks {

    public interface ImagePickCallback {
        void accept(Object obj);
    }
}
