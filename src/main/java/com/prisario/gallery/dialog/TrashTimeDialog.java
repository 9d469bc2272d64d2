/*
 * Lets the user choose a trash time from the presets 0, 30 and 60 or from a custom number,
 * starting from the current GallerySettings.trashTime. Rows set the pending mTime and redraw the
 * marks. The custom row and any edit of the text field only mark custom. On confirm, a custom
 * entry is parsed and must be nonzero; the dialog then closes and the listener receives the int.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.lb.library.ToastUtil;

import photo.selfie.beauty.hd.camera.R;

import com.prisario.gallery.util.GallerySettings;

/**
 * Picks the trash time. The presets are 0 (immediately), 30 and 60; any other value is custom.
 * This dialog never writes GallerySettings.trashTime itself; the listener receives the value.
 */
public class TrashTimeDialog extends BaseDialog
        implements View.OnClickListener, TextWatcher {

    /**
     * May be null; confirm checks it before calling.
     */
    private TrashTimeListener mListener;
    private ColorImageView mImmediatelyCheck;
    private ColorImageView m30DayCheck;
    private ColorImageView m60DayCheck;
    private ColorImageView mCustomCheck;
    private EditText mCustomEdit;
    /**
     * Pending value; it starts as GallerySettings.trashTime in getContentView and changes only
     * through a preset row or a valid custom entry on confirm.
     */
    private int mTime;

    public TrashTimeDialog(Context context, TrashTimeListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_trash_time, null);
        view.findViewById(R.id.immediately_layout).setOnClickListener(this);
        view.findViewById(R.id.days_30_layout).setOnClickListener(this);
        view.findViewById(R.id.days_60_layout).setOnClickListener(this);
        view.findViewById(R.id.custom_layout).setOnClickListener(this);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);

        mImmediatelyCheck = (ColorImageView) view
                .findViewById(R.id.immediately_checked);
        m30DayCheck = (ColorImageView) view.findViewById(R.id.days_30_checked);
        m60DayCheck = (ColorImageView) view.findViewById(R.id.days_60_checked);
        mCustomCheck = (ColorImageView) view.findViewById(R.id.custom_checked);
        mCustomEdit = (EditText) view.findViewById(R.id.custom_edittext);
        // Typing in the field marks custom through afterTextChanged.
        mCustomEdit.addTextChangedListener(this);
        mTime = GallerySettings.trashTime;
        initCheck();
        // For a stored value such as 45, initCheck marks custom and the field is filled with "45".
        // setText fires afterTextChanged, which marks custom again, so the marks do not change.
        if (mCustomCheck.isSelected()) {
            mCustomEdit.setText(String.valueOf(mTime));
            mCustomEdit.setSelectAllOnFocus(true);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.immediately_layout) {
            // Zero is the immediate preset; custom input of 0 is rejected on confirm, so this row
            // is the only way to pick it.
            mTime = 0;
            initCheck();
        } else if (v.getId() == R.id.days_30_layout) {
            mTime = 30;
            initCheck();
        } else if (v.getId() == R.id.days_60_layout) {
            mTime = 60;
            initCheck();
        } else if (v.getId() == R.id.custom_layout) {
            checkCustome();
        } else if (v.getId() == R.id.dialog_confirm) {

            // Empty or unparsable text leaves time at 0, and so does a number too long for an int,
            // so each of these shows input_error and keeps the dialog open.
            if (mCustomCheck.isSelected()) {
                int time = 0;
                try {
                    time = Integer.parseInt(mCustomEdit.getText().toString());
                } catch (Exception e) {

                }

                if (time == 0) {
                    ToastUtil.show(mContext, R.string.input_error);
                    return;
                }
                mTime = time;
            }
            // The dialog is dismissed first and the listener is then called with the chosen int.
            dismiss();
            if (mListener != null) {
                mListener.onTimeSelected(mTime);
            }
        } else if (v.getId() == R.id.dialog_cancel) {
            dismiss();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        checkCustome();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    public interface TrashTimeListener {
        void onTimeSelected(int time);
    }

    private void checkCustome() {
        resetCheck();
        mCustomCheck.setSelected(true);
        mCustomCheck.setColorEnabled(true);
    }

    /**
     * Clears both the selected state and the color of all four marks, so that the caller can then
     * set exactly one.
     */
    private void resetCheck() {
        mImmediatelyCheck.setSelected(false);
        mImmediatelyCheck.setColorEnabled(false);
        m30DayCheck.setSelected(false);
        m30DayCheck.setColorEnabled(false);
        m60DayCheck.setSelected(false);
        m60DayCheck.setColorEnabled(false);

        mCustomCheck.setSelected(false);
        mCustomCheck.setColorEnabled(false);
    }

    private void initCheck() {
        resetCheck();
        // For example, an mTime of 30 marks only m30DayCheck; any value other than 0, 30 or 60
        // marks custom.
        switch (mTime) {
            case 0:
                mImmediatelyCheck.setSelected(true);
                mImmediatelyCheck.setColorEnabled(true);
                break;
            case 30:
                m30DayCheck.setSelected(true);
                m30DayCheck.setColorEnabled(true);
                break;
            case 60:
                m60DayCheck.setSelected(true);
                m60DayCheck.setColorEnabled(true);
                break;
            default:
                mCustomCheck.setSelected(true);
                mCustomCheck.setColorEnabled(true);
                break;
        }
    }
}
