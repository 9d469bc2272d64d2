/*
 * Runs the photo-picking screen. Albums and photos come from the MediaProvider. It lets the user
 * select up to the params' maximum and hands the result to the params' select callback. Loading
 * runs on GalleryRefresher, and the shared lists are changed only inside runOnUiThread, so the
 * adapters always read them on the UI thread. The selected list is kept apart from the shown
 * photos, so switching albums keeps the selection. Every change to it goes through toggle or
 * onActivityResult, and both end in updateCount so the counter and confirm button follow it.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.util.task.GalleryRefresher;
import com.bumptech.glide.Glide;
import com.lb.library.DisplayUtil;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.MediaProvider;
import com.prisario.photoeditor.manager.PhotoEditorLauncher;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

/**
 * The photo-selection screen: the albums and photos of the MediaProvider, up to the params' most
 * photos selected, and a confirm that hands the selection to the params' select callback. An
 * editor opened from here hands back its current photos under "key_selected_photo".
 */
public class PhotoSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra name for the photo list an editor returns; onActivityResult takes it as the whole new
     * selection.
     */
    public static final String KEY_SELECTED_PHOTO = "key_selected_photo";

    private PhotoSelectParams params;
    private final List<Album> albums = new ArrayList<>();
    private final List<Photo> photos = new ArrayList<>();
    /**
     * Selection in tap order: a photo's position here plus one is the number on its badge.
     */
    private final ArrayList<Photo> selected = new ArrayList<>();
    private final AlbumAdapter albumAdapter = new AlbumAdapter();
    private final PhotoAdapter photoAdapter = new PhotoAdapter();
    private TextView countView;
    private View confirmButton;

    /**
     * The params travel as a parcelable extra and bindView reads them back, so they must be set
     * before the call; the caller gets any result under requestCode.
     */
    public static void openActivity(Activity activity, int requestCode, PhotoSelectParams params) {
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectParams.KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_select;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        params = getIntent().getParcelableExtra(PhotoSelectParams.KEY_PARAMS);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        RecyclerView albumList = findViewById(R.id.album_list);
        albumList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        albumList.setAdapter(albumAdapter);
        RecyclerView photoGrid = findViewById(R.id.photo_grid);
        photoGrid.setLayoutManager(new GridLayoutManager(this, 4));
        photoGrid.setAdapter(photoAdapter);
        countView = findViewById(R.id.select_count);
        confirmButton = findViewById(R.id.select_confirm);
        confirmButton.setOnClickListener(this);
        // Runs before anything loads, so the counter shows zero of the maximum and confirm starts
        // disabled.
        updateCount();
        // The provider is read on the app's background thread, which runs the app's setup first.
        GalleryRefresher.execute(() -> {
            MediaProvider provider = PhotoEditorLauncher.getMediaProvider();
            final List<Album> loadedAlbums = provider.getAlbums();
            final List<Photo> loadedPhotos = provider.getAllPhotos();
            runOnUiThread(() -> {
                // Albums are appended, not replaced; this load is the only place that fills the
                // list.
                albums.addAll(loadedAlbums);
                albumAdapter.notifyDataSetChanged();
                showPhotos(loadedPhotos);
            });
        });
    }

    /**
     * Each tap starts its own load; with quick taps, the load that reaches the UI thread last
     * decides which photos the grid shows.
     */
    private void openAlbum(final Album album) {
        GalleryRefresher.execute(() -> {
            final List<Photo> loaded = PhotoEditorLauncher.getMediaProvider().getAlbumPhotos(album);
            runOnUiThread(() -> showPhotos(loaded));
        });
    }

    /**
     * Replaces only the shown photos; selected is untouched, so badges of photos from another
     * album return when that album is shown again.
     */
    private void showPhotos(List<Photo> list) {
        photos.clear();
        photos.addAll(list);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Matches on getData() rather than object identity, because the same picture arrives as
     * different Photo objects from each album load and from an editor's result. The scan is
     * linear; -1 means not selected.
     */
    private int indexOfSelected(Photo photo) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getData().equals(photo.getData())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Tapping a selected photo always removes it, even at the limit. A new photo is refused with a
     * toast once the size reaches the maximum. For example, with a maximum of 9 and 9 selected, it
     * returns before any refresh.
     */
    private void toggle(Photo photo) {
        int index = indexOfSelected(photo);
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= params.getMaxCount()) {
            Toast.makeText(this, getResources().getQuantityString(R.plurals.photo_select_limit, params.getMaxCount(),
                    params.getMaxCount()), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(photo);
        }
        // The whole grid is redrawn because removing one entry shifts the badge numbers of every
        // later photo down by one.
        photoAdapter.notifyDataSetChanged();
        updateCount();
    }

    private void updateCount() {
        countView.setText(getString(R.string.photo_select_count, selected.size(), params.getMaxCount()));
        // Confirm is enabled only while at least one photo is selected, so the callback never gets
        // an empty list from a tap.
        confirmButton.setEnabled(!selected.isEmpty());
    }

    @Override
    public void onClick(View v) {
        if (params.getSelectCallback() != null) {
            // A fresh copy is passed, so the callback cannot change this screen's selection. The
            // screen stays open; what happens next is up to the callback.
            params.getSelectCallback().onPhotoSelected(this, params.getSelectType(), new ArrayList<>(selected));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only a successful result carrying the extra changes
        // anything.
        if (resultCode == RESULT_OK && data != null && data.hasExtra(KEY_SELECTED_PHOTO)) {
            selected.clear();
            // The editor's list replaces the selection as a whole, and its order becomes the badge
            // numbering.
            selected.addAll(data.<Photo>getParcelableArrayListExtra(KEY_SELECTED_PHOTO));
            photoAdapter.notifyDataSetChanged();
            updateCount();
        }
    }

    private class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each album is a padded TextView; ViewHolder is abstract, hence the empty anonymous
            // subclass.
            TextView view = new TextView(PhotoSelectActivity.this);
            int padding = DisplayUtil.dpToPx(PhotoSelectActivity.this, 12);
            view.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Album album = albums.get(position);
            ((TextView) holder.itemView).setText(album.getName() + " (" + album.getCount() + ")");
            holder.itemView.setOnClickListener(v -> openAlbum(album));
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A quarter of the grid width makes the cells square to match the four columns: 1080
            // px wide gives 270 px. Before layout the width is 0, so 80 dp is used instead.
            int size = parent.getWidth() / 4;
            FrameLayout cell = new FrameLayout(PhotoSelectActivity.this);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : DisplayUtil.dpToPx(PhotoSelectActivity.this, 80)));
            ImageView image = new ImageView(PhotoSelectActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is added first and the badge second; onBindViewHolder finds them by these
            // child positions 0 and 1.
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView badge = new TextView(PhotoSelectActivity.this);
            badge.setBackgroundColor(getResources().getColor(R.color.photo_select_badge));
            badge.setTextColor(0xFFFFFFFF);
            badge.setGravity(Gravity.CENTER);
            int badgeSize = DisplayUtil.dpToPx(PhotoSelectActivity.this, 24);
            cell.addView(badge, new FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.TOP | Gravity.END));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Photo photo = photos.get(position);
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView badge = (TextView) cell.getChildAt(1);
            cell.setContentDescription(photo.getData());
            Glide.with(PhotoSelectActivity.this).load(photo.getData()).into(image);
            int index = indexOfSelected(photo);
            badge.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            // The text is always set: the second selected photo shows "2". An unselected photo
            // gets "0", which stays hidden.
            badge.setText(String.valueOf(index + 1));
            cell.setOnClickListener(v -> toggle(photo));
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
