/*
 * Contract between the photo screen's UI and its controller: numbered capture states from 0 to 4,
 * plus callbacks for the preview surface's lifecycle, exposure, taps, long presses, the visible
 * preview rectangle, zoom steps and the end of a countdown. Extending both click listeners lets
 * one controller handle view clicks directly.
 */
package com.android.camera.module;

import android.graphics.Rect;
import android.view.View;

public interface PhotoController extends View.OnClickListener, View.OnLongClickListener {


    /**
     * 初始状态
     */
    int PREVIEW_STOPPED = 0;
    /**
     * 空闲状态 可拍照
     */
    int IDLE = 1;
    /**
     * 获取焦点状态
     */
    int FOCUSING = 2;
    /**
     * 正在拍照
     */
    int SNAPSHOT_IN_PROGRESS = 3;

    int SWITCHING_CAMERA = 4;


    boolean isCameraIdle();


    void onPreviewUIReady();


    void onPreviewUIDestroyed();


    void onExposureChanged(float progress);


    void onSingleTapUp(boolean pxOut, int x, int y);


    void onLongPress(int x, int y);

    /**
     * 将可视化区域通知给module
     *
     * @param previewRect 可视化区域
     */
    void onPreviewRectChanged(Rect previewRect);


    int onZoomChanged(int deltaDirection);

    void stopPreview();


    void onCountDownFinished();



}
