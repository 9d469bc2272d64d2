/*
 * Hosts one page item inside the shared gallery layout under a title bar. A subclass calls
 * bindTitleBar first, since showPageItem and changeTitleView use the views it finds, and then
 * calls showPageItem. showPageItem puts the page into main_container and the page's selection bar
 * into the title's operation container. Back presses go to the page first and reach the activity
 * only when the page does not consume them. The menu button opens a popup menu bound to the
 * current page.
 */
package com.prisario.gallery.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.module.home.BaseCustomPagerItem;

import photo.selfie.beauty.hd.camera.R;
import popup.MainPopupMenu;

/**
 * A page under a title bar with back, a count and the page's menu. In selection mode the page's
 * own title bar takes the title bar's place.
 */
public abstract class PageTitleActivity extends BaseGalleryActivity implements View.OnClickListener {

    /**
     * The page shown. onBackPressed and onDestroy use it without a null check, so showPageItem
     * must have run before either of them.
     */
    protected BaseCustomPagerItem mPageItem;
    private View mTitleLayout;
    private ViewGroup mOperationContainer;
    private TextView mPicCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_main;
    }

    /**
     * Finds the title bar's views, names it and listens to its back and menu buttons.
     */
    protected void bindTitleBar(int titleRes) {
        ((TextView) findViewById(R.id.title_name)).setText(titleRes);
        mTitleLayout = findViewById(R.id.title_layout);
        mOperationContainer = findViewById(R.id.title_operation_container);
        mPicCount = findViewById(R.id.pic_count);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.title_more).setOnClickListener(this);
    }

    /**
     * Shows the page, in place of the one shown before if any, with its selection bar.
     */
    protected void showPageItem(BaseCustomPagerItem pageItem) {
        // Detaching the old page and clearing its selection bar first leaves only one page and one
        // bar in their containers.
        if (mPageItem != null) {
            mPageItem.detachFromParent();
            mOperationContainer.removeAllViews();
        }
        mPageItem = pageItem;
        mPageItem.attachToParent(findViewById(R.id.main_container));
        mOperationContainer.addView(mPageItem.getOperationTitleView());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v.getId() == R.id.title_more) {
            new MainPopupMenu(this, mPageItem).show(v);
        }
    }

    @Override
    public void onBackPressed() {
        // The page gets the press first, for example to leave selection mode. The activity handles
        // it only when the page returns false.
        if (!mPageItem.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mPageItem.detachFromParent();
        super.onDestroy();
    }

    /**
     * Shows the count in brackets beside the title.
     */
    protected void showTitleCount(int count) {
        mPicCount.setText(getString(R.string.brackets_format, count));
    }

    /**
     * Swaps the title bar for the page's selection bar while selecting.
     */
    public void changeTitleView(boolean select) {
        mTitleLayout.setVisibility(select ? View.GONE : View.VISIBLE);
        mOperationContainer.setVisibility(select ? View.VISIBLE : View.GONE);
    }
}
