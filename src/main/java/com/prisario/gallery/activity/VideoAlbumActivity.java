package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.module.home.VideoFolderPageItem;

import photo.selfie.beauty.hd.camera.R;
import popup.MainPopupMenu;

/**
 * The video folders: the video page under a title bar with the number of videos.
 */
public class VideoAlbumActivity extends BaseGalleryActivity implements View.OnClickListener {

    private VideoFolderPageItem mPageItem;
    private View mTitleLayout;
    private ViewGroup mOperationContainer;
    private TextView mPicCount;

    public static void openVideoAlbum(Activity activity) {
        activity.startActivity(new Intent(activity, VideoAlbumActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_main;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title_name)).setText(R.string.videos);
        mTitleLayout = findViewById(R.id.title_layout);
        mOperationContainer = findViewById(R.id.title_operation_container);
        mPicCount = findViewById(R.id.pic_count);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.title_more).setOnClickListener(this);
        mPageItem = new VideoFolderPageItem(this);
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
     * Shows the number of videos.
     */
    public void changeTitleCount(int count) {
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
