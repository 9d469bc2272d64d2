/*
 * Hosts a multi-photo editor that turns the photos passed in the launch intent into MultiFitPhoto
 * entries and shows them one per page in a horizontally snapping RecyclerView. A single
 * MultiFitConfigure is shared by the adapter and by the frame, fit and filter menus, so a change
 * made in a menu shows on every page. Clicks on the bottom navigation create each menu once and
 * hand it to MenuManager. MenuManager's open and close callbacks hide or slide the action bar by
 * animating its top margin. Menus call back into the public add, delete and refresh methods to
 * change the list or redraw the pages. Saving passes the list and the shared configuration to
 * MultiFitSaveTask, and leaving through the exit dialog returns the current selection as the
 * activity result.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.MultiFitAdapter;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.ThemeManager;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.save.MultiFitSaveTask;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.view.recycler.decoration.LinearSpaceItemDecoration;
import com.prisario.photoeditor.ui.base.MenuActionListener;
import com.prisario.photoeditor.ui.base.MenuBase;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.multifit.MultiFitAddMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitBgMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFilterMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFitMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFrameMenu;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.ClickHelper;
import com.lb.library.CollectionUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.ScreenUtil;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.common.view.navigation.OnNavigationClickListener;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

import media.PhotoDataManager;
import media.PhotoListener;
import media.UriUtils;

import theme.ThemeUtils;

import subscriber.OnEvent;

import events.BackgroundEvent;
import events.FrameEvent;
import events.ImagePermissionEvent;

import cache.BitmapCache;

/**
 * Implements PhotoListener to follow changes in device media, and handles its own back and save
 * clicks, navigation clicks and action-bar animation frames.
 */
public class MultiFitActivity extends BaseEditorActivity implements PhotoListener, View.OnClickListener, OnNavigationClickListener, ValueAnimator.AnimatorUpdateListener {
    /**
     * Launch parameters read in bindView; they supply the starting photos and the save parameters.
     */
    private MultiFitParams multiFitParams;
    /**
     * Working list in page order; the adapter is handed this same list again after each change.
     */
    private ArrayList<MultiFitPhoto> photos;
    private RecyclerView recyclerView;
    /**
     * Layout and effect state shared by the adapter, the menus and the save task, built for the
     * page width computed in bindView.
     */
    public MultiFitConfigure multiFitConfigure;
    private MultiFitAdapter multiFitAdapter;

    private NavigationLayout navigationLayout;
    private MultiFitFrameMenu multiFitFrameMenu;
    private MultiFitAddMenu multiFitAddMenu;
    private MultiFitBgMenu multiFitBgMenu;
    private MultiFitFitMenu multiFitFitMenu;
    private MultiFitFilterMenu multiFitFilterMenu;
    private MenuManager menuManager;

    private FrameLayout mActionBar;
    /**
     * The action bar's own layout params, changed in place: a topMargin of 0 means fully shown and
     * minus its height means slid out of view.
     */
    private LinearLayout.LayoutParams mActionBarLayoutParams;

    /**
     * The two animators are created with an empty range; showActionBar and hideActionBar set the
     * real range before each start.
     */
    private ValueAnimator hideAnimator;

    private ValueAnimator showAnimator;
    /**
     * Paths offered for a blurred background, newest first, without duplicates.
     */
    private ArrayList<String> mBackgroundBlurPictures;

    /**
     * Started for a result so the caller receives the selection that setBackData puts in place;
     * the zero transition arguments turn off the window animation.
     */
    public static void openActivity(Activity activity, int requestCode, MultiFitParams multiFitParams) {
        Intent intent = new Intent(activity, MultiFitActivity.class);
        intent.putExtra(MultiFitParams.KEY_PARAMS, multiFitParams);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_fit;
    }

    @Override
    protected void bindView(View container, Bundle savedInstanceState) {
        // With no parameters or an empty photo list the activity finishes before any view is
        // wired, so the remaining fields stay null.
        multiFitParams = getIntent().getParcelableExtra(MultiFitParams.KEY_PARAMS);
        if (multiFitParams == null || CollectionUtil.isEmpty(multiFitParams.getPhotos())) {
            finish();
            return;
        }
        List<Photo> list = multiFitParams.getPhotos();
        photos = new ArrayList<>();
        for (Photo photo : list) {
            photos.add(new MultiFitPhoto(this, photo));
        }
        // Screen width minus 64dp, shared by the configuration and the adapter so page size and
        // layout agree; e.g. a 1080px screen at density 3 gives 1080 - 192 = 888px.
        int width = ScreenUtil.getScreenWidth(this) - DisplayUtil.dpToPx(this, 64f);
        multiFitConfigure = new MultiFitConfigure(this, width);
        int margin = DisplayUtil.dpToPx(this, 8f);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Passes an 8dp gap and three times that value (24dp) to the item decoration.
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration(margin, true, false, margin * 3, margin * 3));
        multiFitAdapter = new MultiFitAdapter(this, multiFitConfigure, width);
        recyclerView.setAdapter(multiFitAdapter);
        // Snapping makes a fling come to rest on a single page.
        new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(recyclerView);
        mActionBar = findViewById(R.id.actionBar);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.saveButton).setOnClickListener(this);
        // Kept so the animators can write topMargin directly; the cast relies on the action bar
        // sitting in a LinearLayout.
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);
        navigationLayout = findViewById(R.id.navigationLayout);
        navigationLayout.setOnNavigationClickListener(this);
        ThemeUtils.applyTheme(this, navigationLayout, ThemeManager.getInstance().getTheme().getPrimaryColor());
        mBackgroundBlurPictures = new ArrayList<>();
        // Menus that hide the action bar either make it invisible (overlay) or slide it up. Any
        // other menu makes sure it is shown, and closing restores it only after a hiding menu.
        menuManager = new MenuManager(this, new MenuActionListener() {
            @Override
            public void onMenuOpen(MenuBase menu) {
                if (menu.isHideActionBar()) {
                    hideActionBar(menu.isOverlay());
                } else {
                    showActionBar();
                }
            }

            @Override
            public void onMenuClose(MenuBase menu) {
                if (menu.isHideActionBar()) {
                    showActionBar();
                }
            }
        });
        // The adapter receives the photos only after the configuration and views are ready.
        multiFitAdapter.setPhotos(photos);
        // Paired with the unregister call in onDestroy.
        PhotoDataManager.getInstance().register(this);
    }

    @Override
    public void onClick(View view) {
        // Returns early when ClickHelper.canClick() reports false; onNavigationClick uses the same
        // check.
        if (!ClickHelper.canClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.backButton) {
            onBackPressed();
        } else if (id == R.id.saveButton) {
            savePic();
        }
    }

    private void savePic() {
        // The save task gets the live photo list, the save parameters from the launch and the
        // shared configuration.
        save(new MultiFitSaveTask(photos, multiFitParams.getSaveParams(), multiFitConfigure), multiFitParams);
    }

    @Override
    public void onBackPressed() {
        // MenuManager gets the back press first; when it returns true the press is consumed and no
        // exit dialog appears.
        if (menuManager.onBack()) {
            return;
        }
        showExitDialog(false, new ExitDialogListener() {
            @Override
            public void onExit() {
                // The result is set before the default back handling finishes the activity, so the
                // caller receives it.
                setBackData();
                MultiFitActivity.super.onBackPressed();
            }
        });
    }

    private void setBackData() {
        // Returns the current photos, in page order, under "key_selected_photo".
        ArrayList<Photo> photoList = getSelectPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", photoList);
        setResult(RESULT_OK, intent);
    }

    public void hideMenu() {
        menuManager.hide();
    }

    @Override
    public void onCameraResult(Photo photo) {
        // Forwarded only once the add menu has been created; otherwise the result is dropped.
        if (multiFitAddMenu != null) {
            multiFitAddMenu.onCameraResult(photo);
        }
    }

    @Override
    public void onDataChange() {
        // Missing files are collected first and removed afterwards, so the list is not changed
        // while it is being iterated. E.g. with 3 photos and 1 deleted file, 2 pages remain; if
        // all 3 are gone the activity finishes.
        List<MultiFitPhoto> removes = new ArrayList<>();
        for (MultiFitPhoto photo : photos) {
            if (!FileUtils.pathExists(photo.getPhoto().getData())) {
                removes.add(photo);
            }
        }
        if (removes.size() > 0) {
            if (removes.size() == photos.size()) {
                finish();
            } else {
                photos.removeAll(removes);
                multiFitAdapter.setPhotos(photos);
            }
        }
        // The add menu is told about the change whether or not any photo was removed.
        if (multiFitAddMenu != null) {
            multiFitAddMenu.onDataChange();
        }
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        PhotoDataManager.getInstance().unregister(this);
        // The bitmap cache is cleared after unregistering and before the base class tears down.
        BitmapCache.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 34 refreshes the background menu whatever the result code; if the returned data
        // names a group, that group is opened.
        if (requestCode == 34) {
            if (multiFitBgMenu != null) {
                multiFitBgMenu.refreshData();
                if (data != null) {
                    String groupName = data.getStringExtra("key_use_group");
                    if (groupName != null) {
                        multiFitBgMenu.openGroup(groupName);
                        return;
                    }
                }
            }
        } else if (requestCode == 36 && RESULT_OK == resultCode) {
            // A frame is applied only on RESULT_OK with data present.
            if (multiFitFrameMenu != null && data != null) {
                FrameBean.Frame frame = data.getParcelableExtra("key_use_frame");
                multiFitFrameMenu.useFrame(frame);
            }
        } else if (requestCode == MultiFitAddMenu.REQUEST_PICK) {
            if (resultCode == RESULT_OK && data != null && multiFitAddMenu != null) {
                // A multi-item ClipData is checked first and only its first item is used; the
                // return keeps the single-URI branch from running as well.
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    String path = UriUtils.getPathFromUri(this, clipData.getItemAt(0).getUri());
                    multiFitAddMenu.onGoogleGalleryResult(path);
                    return;
                }
                if (data.getData() != null) {
                    String path = UriUtils.getPathFromUri(this, data.getData());
                    multiFitAddMenu.onGoogleGalleryResult(path);
                }
            }
        }
    }

    @Override
    public void onNavigationClick(int position) {
        if (!ClickHelper.canClick()) {
            return;
        }
        // The action comes from the child view's tag. Tags 0 to 3 open the background, frame, fit
        // and add menus, each created once and reused. Tag 4 opens a store page. Every other
        // listed tag goes to the one filter menu.
        View view = navigationLayout.getChildAt(position);
        int tag = ((int) view.getTag());
        if (tag == 0) {
            if (multiFitBgMenu == null) {
                multiFitBgMenu = new MultiFitBgMenu(this);
            }
            menuManager.open(multiFitBgMenu);
        } else if (tag == 1) {
            if (multiFitFrameMenu == null) {
                multiFitFrameMenu = new MultiFitFrameMenu(this, multiFitConfigure);
            }
            menuManager.open(multiFitFrameMenu);
        } else if (tag == 2) {
            if (multiFitFitMenu == null) {
                multiFitFitMenu = new MultiFitFitMenu(this, multiFitConfigure);
            }
            menuManager.open(multiFitFitMenu);
        } else if (tag == 3) {
            if (multiFitAddMenu == null) {
                multiFitAddMenu = new MultiFitAddMenu(this);
            }
            menuManager.open(multiFitAddMenu);
        } else if (tag == 4) {
            ThemeUtils.openStore(this, "pic.collage.maker.photocollage");
        } else if (tag == MultiFitFilterMenu.TAG_FILTER) {
            if (multiFitFilterMenu == null) {
                multiFitFilterMenu = new MultiFitFilterMenu(this, multiFitConfigure);
            }
            // open(tag) runs before MenuManager shows the filter menu so the menu is in the chosen
            // mode when it appears. The same pair of calls repeats for each filter tag below.
            multiFitFilterMenu.open(tag);
            menuManager.open(multiFitFilterMenu);
        } else if (tag == MultiFitFilterMenu.TAG_ADJUST) {
            if (multiFitFilterMenu == null) {
                multiFitFilterMenu = new MultiFitFilterMenu(this, multiFitConfigure);
            }
            multiFitFilterMenu.open(tag);
            menuManager.open(multiFitFilterMenu);
        } else if (tag == MultiFitFilterMenu.TAG_GLITCH) {
            if (multiFitFilterMenu == null) {
                multiFitFilterMenu = new MultiFitFilterMenu(this, multiFitConfigure);
            }
            multiFitFilterMenu.open(tag);
            menuManager.open(multiFitFilterMenu);
        } else if (tag == 103) {
            if (multiFitFilterMenu == null) {
                multiFitFilterMenu = new MultiFitFilterMenu(this, multiFitConfigure);
            }
            multiFitFilterMenu.open(tag);
            menuManager.open(multiFitFilterMenu);
        } else if (tag == 104) {
            if (multiFitFilterMenu == null) {
                multiFitFilterMenu = new MultiFitFilterMenu(this, multiFitConfigure);
            }
            multiFitFilterMenu.open(tag);
            menuManager.open(multiFitFilterMenu);
        } else if (tag == 105) {
            if (multiFitFilterMenu == null) {
                multiFitFilterMenu = new MultiFitFilterMenu(this, multiFitConfigure);
            }
            multiFitFilterMenu.open(tag);
            menuManager.open(multiFitFilterMenu);
        }
    }

    /**
     * Slides back in only when the bar is not already at margin 0. E.g. for a 56px bar hidden at
     * -56, the margin animates from -56 to 0.
     */
    public void showActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
        if (!(mActionBarLayoutParams.topMargin == 0)) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    /**
     * Overlay menus reset the margin to 0 at once and make the bar INVISIBLE, so it keeps its
     * layout space. Other menus slide the bar up from 0 to minus its height unless it is already
     * there, and its visibility is not changed.
     */
    public void hideActionBar(boolean isOverlay) {
        if (isOverlay) {
            if (mActionBarLayoutParams.topMargin != 0) {
                mActionBarLayoutParams.topMargin = 0;
                mActionBar.setLayoutParams(mActionBarLayoutParams);
            }
            mActionBar.setVisibility(View.INVISIBLE);
        } else {
            if (!(mActionBarLayoutParams.topMargin == -mActionBar.getHeight())) {
                hideAnimator.setIntValues(0, -mActionBar.getHeight());
                hideAnimator.start();
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Both animators share this listener; each frame writes the margin and reapplies the
        // params so the layout updates.
        mActionBarLayoutParams.topMargin = (int) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    @OnEvent
    public void onBackgroundUpdate(BackgroundEvent event) {
        if (multiFitBgMenu != null) {
            multiFitBgMenu.refreshData();
        }
    }

    @OnEvent
    public void onFrameUpdate(FrameEvent event) {
        if (multiFitFrameMenu != null) {
            multiFitFrameMenu.loadData();
        }
    }

    @OnEvent
    public void onEventImagePermissionChanged(ImagePermissionEvent event) {
        if (multiFitAddMenu != null) {
            multiFitAddMenu.onImagePermissionChanged();
        }
    }

    /**
     * New paths go to the front; a path already in the list is skipped rather than moved.
     */
    public void addBackgroundBlurPicture(Photo photo) {
        if (!mBackgroundBlurPictures.contains(photo.getData())) {
            mBackgroundBlurPictures.add(0, photo.getData());
        }
    }

    public void addPhoto(Photo photo) {
        // The new photo gets the current filters before it joins the list so it matches the other
        // pages. The scroll then targets the last page, which is the new one.
        MultiFitPhoto imageData = new MultiFitPhoto(this, photo);
        multiFitConfigure.applyFilters(this, imageData);
        photos.add(imageData);
        multiFitAdapter.setPhotos(photos);
        recyclerView.smoothScrollToPosition(multiFitAdapter.getItemCount() - 1);
    }

    /**
     * Filters are reapplied to every photo before the adapter redraws.
     */
    public void refreshBitmap() {
        for (MultiFitPhoto multiFitPhoto : photos) {
            multiFitConfigure.applyFilters(this, multiFitPhoto);
        }
        multiFitAdapter.refreshBitmap();
    }

    /**
     * These refresh methods only tell the adapter to redraw; the state itself lives in
     * multiFitConfigure.
     */
    public void refreshFrame() {
        multiFitAdapter.refreshFrame();
    }

    public void refreshBackground() {
        multiFitAdapter.refreshBackground();
    }

    public void refreshBorder() {
        multiFitAdapter.refreshBorder();
    }

    public void refreshShadow() {
        multiFitAdapter.refreshShadow();
    }

    public void refreshScale() {
        multiFitAdapter.refreshScale();
    }

    public void deletePhoto(Photo photo) {
        // Matches by file path; if several entries share the path, the last match is removed. An
        // index of -1 (no match) leaves the list unchanged.
        int index = -1;
        for (MultiFitPhoto imageData : photos) {
            if (photo.getData().equals(imageData.getPhoto().getData())) {
                index = photos.indexOf(imageData);
            }
        }
        if (index >= 0) {
            photos.remove(index);
            multiFitAdapter.setPhotos(photos);
        }
    }

    public ArrayList<Photo> getSelectPhotos() {
        ArrayList<Photo> photoList = new ArrayList<>();
        for (MultiFitPhoto imageData : photos) {
            photoList.add(imageData.getPhoto());
        }
        return photoList;
    }

    /**
     * Blur picks come first, newest first, followed by the current photo paths that are not
     * already present. E.g. picks [b, a] and photos [a, c] give [b, a, c].
     */
    public ArrayList<String> getBackgroundBlurPictures() {
        ArrayList<String> result = new ArrayList<>();
        for (String path : mBackgroundBlurPictures) {
            if (!result.contains(path)) {
                result.add(path);
            }
        }
        for (MultiFitPhoto photo : photos) {
            if (!result.contains(photo.getPhoto().getData())) {
                result.add(photo.getPhoto().getData());
            }
        }
        return result;
    }
}
