package com.android.camera.util;

/**
 * The camera app's callback for the photo editor's selection screen. Nothing calls it yet.
 */
public class PhotoSelectImp {
}
