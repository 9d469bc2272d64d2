/*
 * Lets a bottom bar's container expose its more view, filter button and bottom margin.
 */
package com.android.camera.myview;

import android.view.View;

/**
 * 底部按钮所在的容器提供者
 */
public interface BottomBarHost {
    View getMoreView();

    int getBottomMargin();

    View getFilterBtn();
}
