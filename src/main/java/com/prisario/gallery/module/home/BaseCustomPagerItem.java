/*
 * Provides the shared base for custom home pager items: an edit-aware operation title view,
 * default no-op selection and click handling, and an album rename dialog. Subclasses override
 * isInEdit, stopSelectModel and onClick; showEditDialog calls back into stopSelectModel after a
 * successful rename.
 */
package com.prisario.gallery.module.home;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.lb.library.KeyboardUtil;
import com.lb.library.ToastUtil;

import photo.selfie.beauty.hd.camera.R;

import com.prisario.gallery.util.GalleryFileUtil;

public abstract class BaseCustomPagerItem extends DefaultItemStateSetter implements View.OnClickListener {

    protected boolean hasLoadAllData;
    protected View mOperationTitleView;

    public BaseCustomPagerItem(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void attachToParent(ViewGroup pager) {
        super.attachToParent(pager);
        // Reads the title view through the overridable getter, so a subclass override supplies
        // what attachToParent stores.
        mOperationTitleView = getOperationTitleView();
    }

    public View getOperationTitleView() {
        return mOperationTitleView;
    }

    public boolean isInEdit() {
        return false;
    }

    public void stopSelectModel() {

    }

    @Override
    public void onClick(View view) {
    }

    /**
     * A blank or whitespace-only name shows a toast and leaves the dialog open; otherwise the
     * dialog closes whether or not the rename succeeds.
     */
    public void showEditDialog(final GroupEntity group) {
        BaseDialog dialog = new EditTextDialog(mActivity, new EditTextDialog.Callback() {
            @Override
            public void onEditTextReady(EditText editText) {
                editText.setText(group.getBucketName());
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(mActivity.getResources().getColor(R.color.app_click_color));
                KeyboardUtil.showKeyboard(editText, mActivity);
            }

            @Override
            public void onConfirm(Dialog dialog, String bucketName) {
                if (TextUtils.isEmpty(bucketName.trim())) {
                    ToastUtil.show(mActivity, R.string.new_album_name);
                    return;
                }
                if (GalleryFileUtil.renameGroup(group, bucketName)) {
                    // Select mode ends only when the rename succeeds.
                    stopSelectModel();
                }
                dialog.dismiss();
            }
        });
        // Exceptions from showing the dialog are printed and swallowed.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
