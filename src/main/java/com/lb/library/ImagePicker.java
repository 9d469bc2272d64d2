/*
 * Holds only the Callback type that delivers a picked result.
 */
package com.lb.library;

/**
 * Picking an image from another app.
 */
public class ImagePicker {

    /**
     * Receives what was picked.
     */
    public interface Callback<T> {
        void onResult(T result);
    }
}
