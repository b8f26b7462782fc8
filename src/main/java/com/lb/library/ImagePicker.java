package com.lb.library;

/** Holder of the callback that receives a picked image. */
public class ImagePicker {

    public interface ImagePickCallback<T> {
        void onResult(T result);
    }
}
