/*
 * Base for gallery pages. A subclass builds mContentView; attachToParent adds it and starts a
 * load. loadData runs loadInBackground on a worker thread and then hands the result to onLoadEnded
 * on the UI thread. The popup menu getters return new empty lists and clicks do nothing until a
 * subclass overrides them.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;

import com.android.camera.util.task.GalleryRefresher;
import com.prisario.gallery.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import popup.PopupMenu;
import popup.PopupMenuItem;

/**
 * Base of the pages a gallery screen hosts: a content view that is put into the screen, data that
 * loads off the UI thread, and the entries of the screen's popup menus (none unless overridden).
 */
public abstract class DefaultItemStateSetter implements PopupMenu.PopupMenuListener {

    protected final BaseActivity mActivity;
    /**
     * Not set here; a subclass must set it before attachToParent or detachFromParent is called.
     */
    protected View mContentView;

    public DefaultItemStateSetter(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * Puts the page's content view into the parent and loads its data.
     */
    public void attachToParent(ViewGroup parent) {
        parent.addView(mContentView);
        // Every attach loads again, so a page put back into the screen gets fresh data.
        load();
    }

    /**
     * The view must be in a parent, since its parent is cast and used without a check.
     */
    public void detachFromParent() {
        ((ViewGroup) mContentView.getParent()).removeView(mContentView);
    }

    public void load() {
        // A plain load always passes true for loadAll.
        loadData(true);
    }

    /**
     * Runs loadInBackground on the app's background thread and hands its result, with the flag,
     * to onLoadEnded on the UI thread.
     */
    protected void loadData(final boolean loadAll) {
        GalleryRefresher.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread, so loadInBackground must not touch views; only its
                // result is carried to the UI thread.
                final Object data = loadInBackground();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The boolean flag is boxed on its way into onLoadEnded's Object
                        // parameter.
                        onLoadEnded(loadAll, data);
                    }
                });
            }
        });
    }

    protected abstract Object loadInBackground();

    /**
     * The page's data has loaded; loadAll tells whether it is the whole of it.
     */
    protected abstract void onLoadEnded(Object loadAll, Object data);

    /**
     * Returns true when the page used the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public List<PopupMenuItem> getMainPopupItem() {
        // Each getter builds a new list, so an override can add to super's result without touching
        // another caller's list.
        return new ArrayList<>();
    }

    @Override
    public List<PopupMenuItem> getFirstSubPopupItem() {
        return new ArrayList<>();
    }

    @Override
    public List<PopupMenuItem> getSecondSubPopupItem() {
        return new ArrayList<>();
    }

    @Override
    public List<PopupMenuItem> getThirdSubPopupItem() {
        return new ArrayList<>();
    }

    @Override
    public List<PopupMenuItem> getFourthSubPopupItem() {
        return new ArrayList<>();
    }

    @Override
    public List<PopupMenuItem> getTopMorePopupItem() {
        return new ArrayList<>();
    }

    @Override
    public List<PopupMenuItem> getTopSubPopupItem() {
        return new ArrayList<>();
    }

    @Override
    public void onMenuItemClick(PopupMenuItem item, View view) {
    }
}
