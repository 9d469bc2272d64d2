/*
 * A plain mutable holder; its fields stay 0 until a module fills them.
 */
package com.android.camera.gpu.model;

/**
 * Preview size and sensor orientation of the open camera.
 */
public class PreviewInfo {
    public int width;
    public int height;
    public int orientation;
}
