/*
 * Shows the gallery settings screen and keeps its switches and labels in step with two shared
 * stores: the static fields of GallerySettings and the GalleryPreferences singleton. Each toggle
 * writes both stores where a field exists, and its switch state is read back as the next click's
 * starting point. Values captured in initData are compared again in onDestroy, so most change
 * events are posted once, when the screen closes. Choosing a trash time saves it and then submits
 * this activity as a Runnable, which reads the trash list on a worker thread and clears expired
 * items back on the UI thread. Scroll position survives recreation as a fraction of the content
 * height.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import config.AppWallFlags;

import permission.StoragePermissionHelper;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.ConfirmDialog;
import com.prisario.gallery.dialog.SlideAnimDialog;
import com.prisario.gallery.dialog.SlideTimeDialog;
import com.prisario.gallery.dialog.TrashTimeDialog;
import com.prisario.gallery.dialog.VideoLoopDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.android.camera.gallery.module.video.play.view.VideoOverlayView;
import com.lb.library.AndroidUtil;
import com.lb.library.DeviceUtil;
import com.lb.library.StorageVolumeUtil;
import com.lb.library.ViewUtil;

import com.lb.library.ToastUtil;

import events.FolderChangedEvent;
import events.HidePicChangedEvent;
import events.LocationChangedEvent;
import events.SDLogoChangeEvent;
import events.SortTypeChangeEvent;

import trash.TrashManager;

import theme.ThemeInfo;

import java.util.List;

import slide.SlideAnimTypes;

import theme.DarkThemeConfig;

import com.android.camera.util.task.GalleryRefresher;

import video.VideoLoopManager;

import photo.selfie.beauty.hd.camera.R;

import com.prisario.gallery.util.GalleryPreferences;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.util.GalleryFileUtil;

import eventbus.EventCenter;

/**
 * Implements Runnable so that saveTrashTime can hand the activity itself to the GalleryRefresher
 * executor.
 */
public class SettingActivity extends BaseGalleryActivity implements View.OnClickListener, Runnable {
    private ScrollView mScrollView;
    private ImageView backButton;
    private ImageView hidePicSwitch;
    private ImageView hideVideoSwitch;
    private ImageView enableTrashSwitch;

    private ImageView hideTrashSwitch;
    private ImageView showPicTimeSwitch;
    private ImageView showPicAddrSwitch;
    private ImageView showLocationAlbumSwitch;
    private ImageView showSDLogoSwitch;
    private ImageView autoSlideSwitch;
    private ImageView autoPlayVideoSwitch;
    private ImageView slideShuffleSwitch;
    private LinearLayout autoSlideView;
    private LinearLayout similarPicView;
    private TextView slideAnimText;
    private TextView playTimeText;
    private TextView autoTimeText;
    private TextView videoLoopText;
    private TextView mTrashTime;
    /**
     * Snapshots taken in initData; onDestroy compares them with the live values to decide which
     * change events to post.
     */
    private boolean isHidePic;
    private boolean isHideVideo;
    private boolean isShowLocation;
    private boolean isShowSDLogo;

    public static void openSetting(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        // Every view must be looked up before initListener and initData run, because both
        // dereference these fields.
        mScrollView = findViewById(R.id.setting_scroll_view);
        if (DeviceUtil.isLimitedDevice()) {
            mScrollView.setVerticalScrollBarEnabled(false);
        }
        backButton = findViewById(R.id.back);
        // The app-wall entry is hidden whenever AppWallFlags.enabled is false.
        ViewUtil.setGone(findViewById(R.id.appwall), !AppWallFlags.enabled);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.setting);

        autoSlideView = findViewById(R.id.auto_slide_view);
        hidePicSwitch = findViewById(R.id.hide_pic_switch);
        hideVideoSwitch = findViewById(R.id.hide_video_switch);
        enableTrashSwitch = findViewById(R.id.enable_trash_switch);
        enableTrashSwitch.setSelected(false);
        hideTrashSwitch = findViewById(R.id.hide_trash_bin_switch);


        showPicTimeSwitch = findViewById(R.id.show_pic_time_switch);
        showPicAddrSwitch = findViewById(R.id.show_pic_addr_switch);
        showLocationAlbumSwitch = findViewById(R.id.show_location_album_switch);
        showSDLogoSwitch = findViewById(R.id.show_sd_logo_switch);
        // The SD-logo row only makes sense with a second storage volume, so it is hidden when
        // fewer than two storage paths are reported or on a limited device.
        if (StorageVolumeUtil.getStoragePaths(this).size() < 2 || DeviceUtil.isLimitedDevice()) {
            findViewById(R.id.show_sd_logo_view).setVisibility(View.GONE);
        }
        autoPlayVideoSwitch = findViewById(R.id.auto_play_video_switch);
        slideShuffleSwitch = findViewById(R.id.slide_shuffle_switch);
        autoSlideSwitch = findViewById(R.id.auto_slide_switch);
        mTrashTime = findViewById(R.id.trash_time_text);
        videoLoopText = findViewById(R.id.video_loop_text);
        slideAnimText = findViewById(R.id.slide_anim_text);
        playTimeText = findViewById(R.id.play_time_text);
        autoTimeText = findViewById(R.id.auto_play_time_text);
        similarPicView = findViewById(R.id.similar_pic_view);
        // The auto-slide time row is made visible here only when auto-slide is on; the
        // auto_slide_switch branch of onClick keeps it in step afterwards.
        if (GalleryPreferences.getInstance().isAutoSlide()) {
            autoSlideView.setVisibility(View.VISIBLE);
        }
        initListener();
        initData();
        // Restores the fraction saved by onSaveInstanceState. The post delays the work until
        // layout has measured the heights. For example, a saved 0.5 with content 3200 and view
        // 1000 gives 3200 * 0.5 - 1000 = 600. A missing key gives 0f and a negative offset, which
        // ScrollView clamps to the top.
        if (savedInstanceState != null) {
            final float percent = savedInstanceState.getFloat("scrollPercent", 0f);
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    int scrollViewHeight = mScrollView.getHeight();
                    int scrollContentHeight = mScrollView.getChildAt(0).getHeight();

                    int scrollY = (int) (scrollContentHeight * percent - scrollViewHeight);
                    mScrollView.scrollTo(0, scrollY);
                }
            });
        }
    }

    /**
     * Every clickable row and switch shares onClick, which dispatches on the view id.
     */
    private void initListener() {
        backButton.setOnClickListener(this);
        findViewById(R.id.trash_time_view).setOnClickListener(this);
        findViewById(R.id.video_loop_view).setOnClickListener(this);
        findViewById(R.id.slide_anim_view).setOnClickListener(this);
        findViewById(R.id.slide_time_view).setOnClickListener(this);
        autoSlideView.setOnClickListener(this);
        hidePicSwitch.setOnClickListener(this);
        hideVideoSwitch.setOnClickListener(this);
        enableTrashSwitch.setOnClickListener(this);
        hideTrashSwitch.setOnClickListener(this);


        showPicTimeSwitch.setOnClickListener(this);
        showPicAddrSwitch.setOnClickListener(this);
        showLocationAlbumSwitch.setOnClickListener(this);
        showSDLogoSwitch.setOnClickListener(this);

        autoPlayVideoSwitch.setOnClickListener(this);
        slideShuffleSwitch.setOnClickListener(this);
        autoSlideSwitch.setOnClickListener(this);
        similarPicView.setOnClickListener(this);
    }

    private void initData() {
        // GallerySettings fields act as the in-memory copy of the preferences; these snapshots
        // feed the comparisons in onDestroy.
        isHidePic = GallerySettings.hidePic;
        isHideVideo = GallerySettings.hideVideo;
        isShowLocation = GalleryPreferences.getInstance().isShowLocationAlbum();
        isShowSDLogo = GallerySettings.showSDLogo;
        // Both stored values are used directly as array indexes and must stay within
        // SlideAnimTypes.NAME_RES_IDS and VideoOverlayView.loopString.
        slideAnimText.setText(getString(SlideAnimTypes.NAME_RES_IDS[GalleryPreferences.getInstance().getSlideAnimType()]));
        videoLoopText.setText(getString(VideoOverlayView.loopString[VideoLoopManager.getInstance().getLoopMode()]));
        mTrashTime.setText(getTrashTimeText(GallerySettings.trashTime));
        // Both slide durations share one format string, and the int is turned into text before
        // formatting.
        playTimeText.setText(String.format(getString(R.string.setting_slide_time_value), "" + GallerySettings.playTime));
        autoTimeText.setText(String.format(getString(R.string.setting_slide_time_value), "" + GallerySettings.autoPlayTime));

        // The selected state of each switch is its on/off value, and onClick derives the new value
        // by inverting it.
        hidePicSwitch.setSelected(GallerySettings.hidePic);
        hideVideoSwitch.setSelected(GallerySettings.hideVideo);
        hideTrashSwitch.setSelected(GallerySettings.hideTrash);
        showPicTimeSwitch.setSelected(GalleryPreferences.getInstance().isShowPicTime());
        showPicAddrSwitch.setSelected(GalleryPreferences.getInstance().isShowPicAddress());
        showLocationAlbumSwitch.setSelected(isShowLocation);
        showSDLogoSwitch.setSelected(GallerySettings.showSDLogo);

        autoPlayVideoSwitch.setSelected(GalleryPreferences.getInstance().isAutoPlayVideo());
        slideShuffleSwitch.setSelected(GalleryPreferences.getInstance().isSlideShuffle());
        autoSlideSwitch.setSelected(GalleryPreferences.getInstance().isAutoSlide());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_setting;
    }

    /**
     * Zero or negative means trash is deleted immediately. The singular/plural test reads
     * GallerySettings.trashTime rather than the argument, and every caller sets that field to the
     * same value first. For example, 1 selects setting_trash_time_value and 30 selects
     * setting_trash_times_value.
     */
    private String getTrashTimeText(int time) {
        // A time of 0 or below is shown as immediate deletion.
        if (time <= 0) {
            return getString(R.string.trash_time_immediately);
        }
        return getString(GallerySettings.trashTime < 2 ? R.string.setting_trash_time_value : R.string.setting_trash_times_value, String.valueOf(time));
    }

    @Override
    public void onClick(View v) {
        // Only one branch can match per click; an id with no branch is ignored.
        int id = v.getId();
        if (id == R.id.back) {
            AndroidUtil.end(this);
        } else if (id == R.id.video_loop_view) {
            // The listener only replaces the label with the text the dialog reports; this class
            // does not store the choice itself.
            new VideoLoopDialog(this, new VideoLoopDialog.LoopSelectListener() {
                @Override
                public void onLoopSelected(String anim) {
                    videoLoopText.setText(anim);
                }
            }).show();
        } else if (id == R.id.slide_anim_view) {
            new SlideAnimDialog(this, new SlideAnimDialog.SlideAnimListener() {
                @Override
                public void onAnimSelected(String anim) {
                    slideAnimText.setText(anim);
                }
            }).show();
        } else if (id == R.id.trash_time_view) {
            new TrashTimeDialog(this, new TrashTimeDialog.TrashTimeListener() {

                @Override
                public void onTimeSelected(final int time) {
                    // Emptying the trash immediately (time 0) needs confirmation only when the
                    // trash holds items. If the confirm dialog is dismissed without its button,
                    // the old time stays.
                    List<ImageEntity> items = TrashManager.getInstance().getTrashItems();
                    if (time == 0 && items != null && !items.isEmpty()) {
                        new ConfirmDialog(SettingActivity.this, getString(R.string.trash_empty), getString(R.string.empty_trash_msg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveTrashTime(time);
                            }

                        }).show();
                    } else {
                        saveTrashTime(time);
                    }
                }
            }).show();
        } else if (id == R.id.auto_slide_view) {
            showSetTimeDialog(true);
        } else if (id == R.id.slide_time_view) {
            showSetTimeDialog(false);
        } else if (id == R.id.similar_pic_view) {
            // The scan screen starts 100 ms after the click, not directly from the handler.
            similarPicView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(SettingActivity.this, SimilarPhotoScanActivity.class);
                    startActivity(intent);
                }
            }, 100);

        } else if (id == R.id.hide_pic_switch) {
            // The new value is the inverse of the switch state. The static field, the preference
            // and the switch change together, and only when the value differs from the stored one.
            // The HidePicChangedEvent is left for onDestroy.
            boolean select = !hidePicSwitch.isSelected();
            if (GallerySettings.hidePic != select) {
                GallerySettings.hidePic = select;
                GalleryPreferences.getInstance().setHidePic(select);
                hidePicSwitch.setSelected(select);
            }
        } else if (id == R.id.hide_video_switch) {
            boolean select = !hideVideoSwitch.isSelected();
            if (GallerySettings.hideVideo != select) {
                GallerySettings.hideVideo = select;
                GalleryPreferences.getInstance().setHideVideo(select);
                hideVideoSwitch.setSelected(select);
            }
        } else if (id == R.id.hide_trash_bin_switch) {
            // Unlike the hide-picture and hide-video switches, this change posts
            // FolderChangedEvent right away, with argument 0.
            boolean select = !hideTrashSwitch.isSelected();
            if (GallerySettings.hideTrash != select) {
                GallerySettings.hideTrash = select;
                GalleryPreferences.getInstance().setHideTrash(select);
                hideTrashSwitch.setSelected(select);
                EventCenter.getInstance().post(FolderChangedEvent.create(0));
            }
        } else if (id == R.id.show_pic_time_switch) {
            boolean select = !showPicTimeSwitch.isSelected();
            // Settings without a GallerySettings field are compared against and written to
            // GalleryPreferences alone.
            if (GalleryPreferences.getInstance().isShowPicTime() != select) {
                GalleryPreferences.getInstance().setShowPicTime(select);
                showPicTimeSwitch.setSelected(select);
            }
        } else if (id == R.id.show_pic_addr_switch) {
            boolean select = !showPicAddrSwitch.isSelected();
            if (GalleryPreferences.getInstance().isShowPicAddress() != select) {
                GalleryPreferences.getInstance().setShowPicAddress(select);
                showPicAddrSwitch.setSelected(select);
            }
        } else if (id == R.id.show_location_album_switch) {
            boolean select = showLocationAlbumSwitch.isSelected();
            select = !select;
            // The location album change is announced in onDestroy; turning it off also shows a
            // toast at once.
            if (GalleryPreferences.getInstance().isShowLocationAlbum() != select) {
                GalleryPreferences.getInstance().setShowLocationAlbum(select);
                showLocationAlbumSwitch.setSelected(select);
                if (!select) {
                    ToastUtil.show(this, R.string.address);
                }
            }
        } else if (id == R.id.show_sd_logo_switch) {
            boolean select = !showSDLogoSwitch.isSelected();
            if (GallerySettings.showSDLogo != select) {
                GallerySettings.showSDLogo = select;
                GalleryPreferences.getInstance().setShowSDLogo(select);
                showSDLogoSwitch.setSelected(select);
            }
        } else if (id == R.id.auto_play_video_switch) {
            // This toggle writes the preference without first comparing it with the stored value.
            boolean select = !autoPlayVideoSwitch.isSelected();
            autoPlayVideoSwitch.setSelected(select);
            GalleryPreferences.getInstance().setAutoPlayVideo(select);
        } else if (id == R.id.slide_shuffle_switch) {
            boolean select = !slideShuffleSwitch.isSelected();
            if (GalleryPreferences.getInstance().isSlideShuffle() != select) {
                GalleryPreferences.getInstance().setSlideShuffle(select);
                slideShuffleSwitch.setSelected(select);
            }
        } else if (id == R.id.auto_slide_switch) {
            boolean select = autoSlideSwitch.isSelected();
            select = !select;
            if (GalleryPreferences.getInstance().isAutoSlide() != select) {
                // The auto-slide time row is shown or hidden to match the new value, so its
                // duration can only be set while auto-slide is on.
                GalleryPreferences.getInstance().setAutoSlide(select);
                autoSlideView.setVisibility(select ? View.VISIBLE : View.GONE);
                autoSlideSwitch.setSelected(select);
            }
        }
    }

    /**
     * The static field must be set before getTrashTimeText, which reads GallerySettings.trashTime
     * for its singular or plural choice. The executor then runs this activity's run() to apply the
     * new expiry to the current trash.
     */
    private void saveTrashTime(int time) {
        GallerySettings.trashTime = time;
        GalleryPreferences.getInstance().setTrashTime(time);
        mTrashTime.setText(getTrashTimeText(time));
        GalleryRefresher.getExecutor().execute(this);
    }

    /**
     * Runs on the UI thread with the list read by run(), and leaves to GalleryFileUtil the job of
     * deleting items that are out of date under the new trash time.
     */
    private void loadTrashFinish(List<ImageEntity> trashList) {
        GalleryFileUtil.clearExpiredTrash(this, trashList);
    }

    /**
     * The auto flag picks which label is updated: true for the auto-play time, false for the slide
     * time.
     */
    private void showSetTimeDialog(final boolean auto) {
        new SlideTimeDialog(this, auto, new SlideTimeDialog.SlideTimeListener() {

            @Override
            public void onTimeSelected(String number) {
                // Empty input and input starting with 0, such as "0" or "05", are dropped and
                // leave the label unchanged. Only the label is updated here.
                if (TextUtils.isEmpty(number) || number.startsWith("0")) {
                    return;
                }
                if (auto) {
                    autoTimeText.setText(String.format(getString(R.string.setting_slide_time_value), number));
                } else {
                    playTimeText.setText(String.format(getString(R.string.setting_slide_time_value), number));
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2001 is acted on only on Android 11 and above, and only once all-files access is
        // granted. The trash is then shown (hideTrash false) with a time of 30, both stored in
        // preferences, and a SortTypeChangeEvent is posted.
        if (requestCode == 2001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Environment.isExternalStorageManager()) {
            GallerySettings.hideTrash = false;
            GallerySettings.trashTime = 30;
            GalleryPreferences.getInstance().setHideTrash(GallerySettings.hideTrash);
            GalleryPreferences.getInstance().setTrashTime(GallerySettings.trashTime);
            EventCenter.getInstance().post(SortTypeChangeEvent.create());
            // The null check covers this callback arriving before bindView has looked up the view.
            if (mTrashTime != null) {
                mTrashTime.setText(getTrashTimeText(GallerySettings.trashTime));
            }
            // Rechecks the trash rows at once rather than waiting for onResume.
            checkTrashView();
        }

    }

    @Override
    protected void onDestroy() {
        // Each event is posted only if its value differs from the snapshot taken at creation.
        // Turning a switch on and back off posts nothing. Hiding pictures and hiding videos share
        // one HidePicChangedEvent.
        if (isShowSDLogo != GallerySettings.showSDLogo) {
            EventCenter.getInstance().post(SDLogoChangeEvent.create());
        }
        if (isHidePic != GallerySettings.hidePic || isHideVideo != GallerySettings.hideVideo) {
            EventCenter.getInstance().post(HidePicChangedEvent.create());
        }
        if (isShowLocation != GalleryPreferences.getInstance().isShowLocationAlbum()) {
            EventCenter.getInstance().post(LocationChangedEvent.create());
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume because storage permission can change while the user is in system
        // settings.
        checkTrashView();
    }

    // 开启回收站功能的判断
    private void checkTrashView() {
        // On Android 11 and above without manage-storage permission, all three trash rows are
        // hidden. Otherwise the hide-trash and trash-time rows are shown and the hide switch is
        // re-synced from GallerySettings. The enable-trash row is hidden in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !StoragePermissionHelper.hasManageStoragePermission()) {
            findViewById(R.id.enable_trash_view).setVisibility(View.GONE);
            findViewById(R.id.hide_trash_bin_view).setVisibility(View.GONE);
            findViewById(R.id.trash_time_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.enable_trash_view).setVisibility(View.GONE);
            findViewById(R.id.hide_trash_bin_view).setVisibility(View.VISIBLE);
            findViewById(R.id.trash_time_view).setVisibility(View.VISIBLE);
            hideTrashSwitch.setSelected(GallerySettings.hideTrash);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the fraction of the bottom edge of the visible area, not of its top. For example,
        // scrollY 600, view 1000 and content 3200 give 1600 / 3200 = 0.5. Content with zero height
        // is skipped to avoid dividing by zero.
        if (mScrollView != null) {
            int scrollY = mScrollView.getScrollY();
            int scrollViewHeight = mScrollView.getHeight();
            int scrollContentHeight = mScrollView.getChildAt(0).getHeight();

            if (scrollContentHeight > 0) {
                float percent = (float) (scrollY + scrollViewHeight) / scrollContentHeight;
                outState.putFloat("scrollPercent", percent);
            }
        }
    }

    @Override
    public void onThemeChanged(ThemeInfo themeInfo) {
        super.onThemeChanged(themeInfo);
        // The cast assumes every theme reaching this screen is a DarkThemeConfig. Light themes get
        // a near-white background and the others pure black.
        DarkThemeConfig dark = (DarkThemeConfig) themeInfo;
        mContentView.setBackgroundColor(dark.isLightTheme() ? 0xfff8f8fc : 0xFF000000);
    }

    @Override
    public void run() {
        // Executed on the GalleryRefresher thread: the trash list is read here, off the UI thread, and
        // the expired-item cleanup is handed back to the UI thread.
        final List<ImageEntity> trashList = TrashManager.getInstance().getTrashItems();
        // The list is captured in a final local so the UI-thread task sees the same snapshot that
        // was read here.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadTrashFinish(trashList);
            }
        });
    }

}
