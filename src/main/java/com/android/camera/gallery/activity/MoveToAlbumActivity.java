/*
 * Lets the user pick a destination album for a list of images handed over through DataTransfer,
 * then copies or moves the list there and returns RESULT_OK. openMoveActivity stores the list and
 * launches the screen, and interceptBeforeSetContentView reads it back before any layout exists.
 * bindView then builds the list, and loadListData fills it from MediaRepository. The adapter shows
 * a new-folder row at position 0 followed by the albums. A tapped album or a confirmed new-album
 * dialog both go through OperationUtils, whose onComplete callback closes the screen.
 */
package com.android.camera.gallery.activity;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.gallery.adapter.BaseGalleryAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.NewAlbumDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.AlbumNameUtil;
import com.prisario.gallery.util.GallerySettings;
import com.android.camera.gallery.util.OperationUtils;
import com.android.camera.util.JpegEncoder;
import com.android.camera.util.storage.StoragePaths;
import lib.base.gallery.data.media.MediaRepository;
import app.camera.prefs.ThumbnailLoader;
import album.GroupUtil;
import com.lb.library.ToastUtil;
import com.lb.library.DataTransfer;
import com.lb.library.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

public class MoveToAlbumActivity extends BaseGalleryActivity implements OperationUtils.OnCompleteListener
{
    /**
     * Read from the intent extra before the layout is built; it picks both the title text and
     * whether OperationUtils copies or moves.
     */
    private boolean isCopy;
    private static final String IS_COPY = "is_copy";

    private MoveAdapter mAdapter;
    private List<GroupEntity> mAlbumList = new ArrayList<GroupEntity>();
    private List<ImageEntity> mImageList = new ArrayList<ImageEntity>();
    /**
     * Key shared by openMoveActivity and interceptBeforeSetContentView for the list held in
     * DataTransfer, so both sides must use this same string.
     */
    private static final String MOVE_OR_COPY_LIST = "move_or_cpoy_list";
    /**
     * Bucket that every selected item shares, set only when checkSelectdBucketIsOnlyOne finds one;
     * stays 0 otherwise. A nonzero value dims the matching album row.
     */
    private int selectBucketID;
    /**
     * Index in mAlbumList of the album whose bucket id equals the common bucket found by
     * loadListData; taps on that row are ignored. Stays -1 when no album matched.
     */
    private int itemUnenable = -1;
    /**
     * Starts true and is set to false as soon as any selected entry reports isVideo(); every
     * JpegEncoder.isAvailable check for an album receives it.
     */
    private boolean onlyVideo = true;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_gallery_common;
    }

    /**
     * Returns the bucket id shared by all selected items, or 0 when the list is null, empty or
     * mixes buckets. For example, buckets [5, 5, 5] give 5 and [5, 7] give 0. The single-item
     * branch returns the same value the loop would.
     */
    private int checkSelectdBucketIsOnlyOne()
    {
        if(mImageList != null && mImageList.size() == 1)
        {
            return mImageList.get(0).getBucketId();
        }
        else if(mImageList != null && !mImageList.isEmpty())
        {
            int id = mImageList.get(0).getBucketId();
            for(ImageEntity e : mImageList)
            {
                if(id != e.getBucketId())
                {
                    return 0;
                }
            }
            return id;
        }
        return 0;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState)
    {
        super.bindView(rootView, savedInstanceState);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        TextView summaryView = findViewById(R.id.title_name);
        if(summaryView != null)
        {
            // isCopy is already set here because interceptBeforeSetContentView runs before the
            // content view.
            summaryView.setText(isCopy ? R.string.copy_to : R.string.move_to);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        // The adapter must be assigned before loadListData, which calls notifyDataSetChanged on
        // it.
        recyclerView.setAdapter(mAdapter = new MoveAdapter());
        loadListData();
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState)
    {
        isCopy = getIntent().getBooleanExtra(IS_COPY, false);
        // A null list means there is nothing to move or copy, so a toast is shown, the screen
        // closes, and returning true stops the normal setup.
        mImageList = (List<ImageEntity>) DataTransfer.get(MOVE_OR_COPY_LIST, true);
        if(mImageList == null)
        {
            ToastUtil.show(this, R.string.toast_change_setting_reoperation);
            finish();
            return true;
        }

        for(ImageEntity e : mImageList)
        {
            if(e.isVideo())
            {
                onlyVideo = false;
                break;
            }
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    private void loadListData()
    {
        mAlbumList.clear();
        // Albums arrive sorted by GroupUtil. The selection's common bucket is then looked up so
        // that its row can be dimmed and made unclickable.
        mAlbumList = GroupUtil.sort(MediaRepository.getInstance().getGroups());
        int bucketId = checkSelectdBucketIsOnlyOne();
        if(bucketId != 0)
        {
            selectBucketID = bucketId;
        }
        for(int i = 0; i < mAlbumList.size(); i++)
        {
            if(mAlbumList.get(i).getBucketId() == bucketId)
            {
                itemUnenable = i;
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Row 0 is the new-album header and row n shows mAlbumList.get(n - 1), so three albums give
     * four rows.
     */
    class MoveAdapter extends BaseGalleryAdapter
    {
        @Override
        protected int getAdapterItemCount()
        {
            // One extra row is added for the header, so the header still shows when the album list
            // is null or empty.
            return (mAlbumList != null ? mAlbumList.size() : 0) + 1;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType)
        {

            if(viewType == 0)
            {
                return new HeaderHolder(LayoutInflater.from(MoveToAlbumActivity.this).inflate(
                        R.layout.item_new_album,
                        parent,false));
            }
            return new ItemHolder(LayoutInflater.from(MoveToAlbumActivity.this).inflate(
                    R.layout.item_album_list,
                    parent, false));
        }

        @Override
        public int getItemViewType(int position)
        {
            if(position == 0)
            {
                return 0;
            }
            return 1;
        }

        @Override
        public void onBindItemHolder( BaseViewHolder holder, int position,
                                     List<Object> payloads)
        {
            // The header's text is set once in its constructor, so only album rows need binding
            // here.
            if(position > 0)
            {
                ItemHolder itemHolder = (ItemHolder) holder;
                GroupEntity group = mAlbumList.get(position - 1);
                // dim albums that cannot take the selection or that it already belongs to
                if(!JpegEncoder.isAvailable(MoveToAlbumActivity.this, group.getAlbumPath(), onlyVideo) ||
                   (selectBucketID != 0 && selectBucketID == group.getBucketId()))
                {
                    holder.itemView.setAlpha(0.3f);
                }
                else
                {
                    holder.itemView.setAlpha(1.0f);
                }
                // The SD card badge shows only when the setting is on, the album is not a system
                // album and its path lies on SD card storage.
                int sdCardVisibility = GallerySettings.showSDLogo && !GroupUtil.isSystemAlbum(group) &&
                                       StoragePaths.isOnSdCard(group.getAlbumPath()) ? View.VISIBLE : View.GONE;
                itemHolder.sdCard.setVisibility(sdCardVisibility);
                itemHolder.name.setText(group.getBucketName());
                ThumbnailLoader.loadThumbnail(MoveToAlbumActivity.this, itemHolder.image, group.getCoverPath());
                itemHolder.size.setText(getString(R.string.integer_format, group.getCount()));
            }

        }

        class HeaderHolder extends BaseViewHolder implements View.OnClickListener
        {
            HeaderHolder(View itemView)
            {
                super(itemView);
                itemView.setOnClickListener(this);
                TextView textView=itemView.findViewById(R.id.move_item_name);
                textView.setText(R.string.new_folder);
            }

            @Override
            public void onClick(View v)
            {
                handleNewAlbumClicked();
            }
        }

        class ItemHolder extends BaseViewHolder implements View.OnClickListener
        {
            ImageView image;
            public TextView name;
            public TextView size;
            View sdCard;

            ItemHolder(View itemView)
            {
                super(itemView);
                image = itemView.findViewById(R.id.album_item_image);
                name = itemView.findViewById(R.id.album_item_title);
                size = itemView.findViewById(R.id.album_item_count);
                sdCard = itemView.findViewById(R.id.album_item_sdcard);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
            {
                // Subtracts one to skip the header. The two checks that follow match the dimming
                // in onBindItemHolder: an unavailable album or the selection's own album does
                // nothing when tapped.
                int pos = getAdapterPosition() - 1;
                if(!JpegEncoder.isAvailable(MoveToAlbumActivity.this, mAlbumList.get(pos).getAlbumPath(), onlyVideo))
                {
                    return;
                }
                if(pos == itemUnenable)
                {
                    return;
                }

                // This activity is passed as the listener, so onComplete runs once the operation
                // finishes.
                if(isCopy)
                {
                    OperationUtils.copyToAlbum(MoveToAlbumActivity.this, mImageList,
                            mAlbumList.get(pos),
                            MoveToAlbumActivity.this);
                }
                else
                {
                    OperationUtils.moveToAlbum(MoveToAlbumActivity.this, mImageList,
                            mAlbumList.get(pos),
                            MoveToAlbumActivity.this);
                }
            }
        }

    }

    /**
     * The result comes back with request code 3 for a copy and 2 for a move.
     */
    public static void openMoveActivity(Activity activity, List<ImageEntity> list, boolean isCopy)
    {
        Intent intent = new Intent(activity, MoveToAlbumActivity.class);
        intent.putExtra(IS_COPY, isCopy);
        DataTransfer.put(MOVE_OR_COPY_LIST, list);
        activity.startActivityForResult(intent, isCopy ? 3 : 2);
    }

    /**
     * Opens the new-album dialog with a default name preselected and the keyboard shown. On
     * confirm it builds a GroupEntity with only a name and a path, then runs the same copy or move
     * as an album tap.
     */
    private void handleNewAlbumClicked()
    {
        Dialog dialog = new NewAlbumDialog(this, new NewAlbumDialog.Callback()
        {
            @Override
            public void onEditTextReady(EditText editText)
            {
                editText.setText(AlbumNameUtil.getDefaultName(MoveToAlbumActivity.this));
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(getResources().getColor(R.color.app_click_color));
                KeyboardUtil.showKeyboard(editText, MoveToAlbumActivity.this);
            }

            @Override
            public void onConfirm(Dialog dialog, String albumPath)
            {
                dialog.dismiss();
                GroupEntity newAlbum = new GroupEntity();
                newAlbum.setBucketName(AlbumNameUtil.getBucketName(albumPath));
                newAlbum.setAlbumPath(albumPath);
                if(isCopy)
                {
                    OperationUtils.copyToAlbum(MoveToAlbumActivity.this, mImageList,
                            newAlbum,
                            MoveToAlbumActivity.this);
                }
                else
                {
                    OperationUtils.moveToAlbum(MoveToAlbumActivity.this, mImageList,
                            newAlbum,
                            MoveToAlbumActivity.this);
                }
            }
        });
        // An exception from show() is printed and the dialog is simply not shown, instead of
        // ending the activity.
        try
        {
            dialog.show();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Called by OperationUtils when the copy or move is done. RESULT_OK tells the caller, which
     * started this screen with request code 2 or 3, that the operation completed.
     */
    @Override
    public void onComplete()
    {
        setResult(RESULT_OK);
        finish();
    }
}
