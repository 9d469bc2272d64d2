/*
 * Lets the user pick a slideshow interval from the presets 3, 5, 8, 10 and 15 or from a custom
 * number. The pending value lives in mTime, loaded from the matching GallerySettings field when
 * the view is built. Preset rows set it directly, while the custom row and any edit of the text
 * field only switch the marks to custom. On confirm, saveTime reads the custom text only when
 * custom is marked. It then writes the value to both GallerySettings and GalleryPreferences and
 * reports it to the listener as a string.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.lb.library.ContextHolder;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import photo.selfie.beauty.hd.camera.R;

import com.prisario.gallery.util.GalleryPreferences;
import com.prisario.gallery.util.GallerySettings;

/**
 * Picks a slideshow interval. isAutoTime selects whether GallerySettings.autoPlayTime or playTime
 * is read and written.
 */
public class SlideTimeDialog extends BaseDialog
		implements View.OnClickListener, TextWatcher {

	private boolean isAutoTime;
	private SlideTimeListener mListener;
	private ColorImageView m3SecondCheck;
	private ColorImageView m5SecondCheck;
	private ColorImageView m8SecondCheck;
	private ColorImageView m10SecondCheck;
	private ColorImageView m15SecondCheck;
	/**
	 * Marked when mTime matches none of the five presets, or after the custom row is tapped or the
	 * field is edited; saveTime reads the text only while this is selected.
	 */
	private ColorImageView mCustomCheck;
	private EditText mCustomEdit;
	/**
	 * Pending interval, in the same unit as the GallerySettings field it is loaded from and saved
	 * to.
	 */
	private int mTime;

	public SlideTimeDialog(Context context, boolean isAutoTime,
			SlideTimeListener listener) {
		super(context);
		this.isAutoTime = isAutoTime;
		mListener = listener;
	}

	@Override
	protected View getContentView() {
		View view = LayoutInflater.from(mContext)
				.inflate(R.layout.dialog_slide_time, null);
		((TextView) view.findViewById(R.id.dialog_title)).setText(isAutoTime
				? R.string.setting_set_auto_play_time : R.string.setting_set_play_time);
		view.findViewById(R.id.s3_layout).setOnClickListener(this);
		view.findViewById(R.id.s5_layout).setOnClickListener(this);
		view.findViewById(R.id.s8_layout).setOnClickListener(this);
		view.findViewById(R.id.s10_layout).setOnClickListener(this);
		view.findViewById(R.id.s15_layout).setOnClickListener(this);
		view.findViewById(R.id.custom_layout).setOnClickListener(this);
		view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
		view.findViewById(R.id.dialog_cancel).setOnClickListener(this);

		m3SecondCheck = (ColorImageView) view.findViewById(R.id.s3_checked);
		m5SecondCheck = (ColorImageView) view.findViewById(R.id.s5_checked);
		m8SecondCheck = (ColorImageView) view.findViewById(R.id.s8_checked);
		m10SecondCheck = (ColorImageView) view.findViewById(R.id.s10_checked);
		m15SecondCheck = (ColorImageView) view.findViewById(R.id.s15_checked);
		mCustomCheck = (ColorImageView) view.findViewById(R.id.custom_checked);
		mCustomEdit = (EditText) view.findViewById(R.id.custom_edittext);
		// The dialog watches its own field, so any typing switches the marks to custom.
		mCustomEdit.addTextChangedListener(this);
        InputFilter[] filters;
		// Auto-play allows three digits and play time two; the LengthFilter enforces the digit
		// count, so auto-play input tops out at 999 and play time at 99.
		if (isAutoTime) {
		    mTime = GallerySettings.autoPlayTime;
		    mCustomEdit.setHint("1-999");
		    filters = new InputFilter[] {new InputFilter.LengthFilter(3)};
        } else {
            mTime = GallerySettings.playTime;
            mCustomEdit.setHint("1-99");
            filters = new InputFilter[] {new InputFilter.LengthFilter(2)};
		}
		// Digits-only input keeps the text parseable, except when it is empty or all zeros, which
		// saveTime rejects.
		mCustomEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		mCustomEdit.setFilters(filters);
		// Runs after mTime is loaded; a stored value such as 7 matches no preset and falls into
		// the default branch, which marks custom.
		initCheck();
		// The field is pre-filled only for a custom value. setText fires afterTextChanged, which
		// marks custom again, so the marks stay as they are. Select-all-on-focus lets new typing
		// replace the old number.
		if (mCustomCheck.isSelected()) {
			mCustomEdit.setText(String.valueOf(mTime));
			mCustomEdit.setSelectAllOnFocus(true);
		}

		return view;
	}

	protected int getMaxHeight() {
		return ScreenUtil.getScreenHeight(ContextHolder.getInstance().getContext());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.s3_layout) {
			mTime = 3;
			initCheck();
		} else if (v.getId() == R.id.s5_layout) {
			mTime = 5;
			initCheck();
		} else if (v.getId() == R.id.s8_layout) {
			mTime = 8;
			initCheck();
		} else if (v.getId() == R.id.s10_layout) {
			mTime = 10;
			initCheck();
		} else if (v.getId() == R.id.s15_layout) {
			mTime = 15;
			initCheck();
		} else if (v.getId() == R.id.custom_layout) {
			// Only switches the marks; mTime keeps its last value until saveTime reads the field.
			checkCustome();
		} else if (v.getId() == R.id.dialog_confirm) {
			saveTime();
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

	public interface SlideTimeListener {
		void onTimeSelected(String time);
	}

	private void saveTime() {

	    if (mCustomCheck.isSelected()) {
			// Stays 0 when parsing fails, as with an empty field, so empty, unparsable and zero
			// input all end in the same error toast, and the dialog stays open.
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

		// Both the in-memory setting and the stored preference are updated, so the running session
		// and later launches see the same value.
		if (isAutoTime) {
		    GallerySettings.autoPlayTime = mTime;
			GalleryPreferences.getInstance().setAutoPlayTime(GallerySettings.autoPlayTime);
		} else {
		    GallerySettings.playTime = mTime;
			GalleryPreferences.getInstance().setPlayTime(GallerySettings.playTime);
		}
		if (mListener != null) {
			// The listener receives the number as text, for example "8", and is called before
			// dismiss.
			mListener.onTimeSelected(String.valueOf(mTime));
		}
		dismiss();
	}

	private void checkCustome() {
		resetCheck();
		mCustomCheck.setSelected(true);
		mCustomCheck.setColorEnabled(true);
	}

	private void resetCheck() {
		m3SecondCheck.setSelected(false);
		m5SecondCheck.setSelected(false);
		m8SecondCheck.setSelected(false);
		m10SecondCheck.setSelected(false);
		m15SecondCheck.setSelected(false);
		mCustomCheck.setSelected(false);

		m3SecondCheck.setColorEnabled(false);
		m5SecondCheck.setColorEnabled(false);
		m8SecondCheck.setColorEnabled(false);
		m10SecondCheck.setColorEnabled(false);
		m15SecondCheck.setColorEnabled(false);
		mCustomCheck.setColorEnabled(false);
	}

	private void initCheck() {
		resetCheck();
		switch (mTime) {
		case 3:
			m3SecondCheck.setSelected(true);
			m3SecondCheck.setColorEnabled(true);
			break;
		case 5:
			m5SecondCheck.setSelected(true);
			m5SecondCheck.setColorEnabled(true);
			break;
		case 8:
			m8SecondCheck.setSelected(true);
			m8SecondCheck.setColorEnabled(true);
			break;
		case 10:
			m10SecondCheck.setSelected(true);
			m10SecondCheck.setColorEnabled(true);
			break;
		case 15:
			m15SecondCheck.setSelected(true);
			m15SecondCheck.setColorEnabled(true);
			break;
		default:
			mCustomCheck.setSelected(true);
			mCustomCheck.setColorEnabled(true);
			break;
		}
	}
}
