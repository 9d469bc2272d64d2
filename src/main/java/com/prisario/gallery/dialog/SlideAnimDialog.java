/*
 * Lets the user pick one of six slideshow transitions, indexed 0 to 5 (random, fade, slide, flip,
 * cube, card), and saves the choice in GalleryPreferences. The pending choice lives in type, which
 * the constructor seeds from the saved preference. Clicking a row only changes type and redraws
 * the check marks; nothing is stored until confirm. On confirm the index is saved and also used to
 * look up a display-name string in SlideAnimTypes.NAME_RES_IDS, which goes to the listener before
 * the dialog closes.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.lb.library.ContextHolder;
import com.lb.library.ScreenUtil;

import slide.SlideAnimTypes;

import photo.selfie.beauty.hd.camera.R;

import com.prisario.gallery.util.GalleryPreferences;

public class SlideAnimDialog extends BaseDialog
		implements View.OnClickListener, TextWatcher {

	/**
	 * May be null; confirm checks it before calling.
	 */
	private SlideAnimListener mListener;
	/**
	 * The six check marks, one per row; after initCheck runs, at most one of them is selected and
	 * colored.
	 */
	private ColorImageView mRandomCheck;
	private ColorImageView mFadeCheck;
	private ColorImageView mSlideCheck;
	private ColorImageView mFlipCheck;
	private ColorImageView mCubeCheck;
	private ColorImageView mCardCheck;
	/**
	 * Pending index, 0 to 5; confirm uses it directly as an index into
	 * SlideAnimTypes.NAME_RES_IDS, so its values must match that array's order.
	 */
	private int type;

	public SlideAnimDialog(Context context, SlideAnimListener listener) {
		super(context);
		mListener = listener;

		// Seeds the pending selection with the type saved earlier, so reopening the dialog shows
		// the last confirmed choice.
		type = GalleryPreferences.getInstance().getSlideAnimType();
	}

	@Override
	protected View getContentView() {
		View view = LayoutInflater.from(mContext)
				.inflate(R.layout.dialog_slide_anim, null);
		view.findViewById(R.id.random_layout).setOnClickListener(this);
		view.findViewById(R.id.fade_layout).setOnClickListener(this);
		view.findViewById(R.id.slide_layout).setOnClickListener(this);
		view.findViewById(R.id.flip_layout).setOnClickListener(this);
		view.findViewById(R.id.cube_layout).setOnClickListener(this);
		view.findViewById(R.id.card_layout).setOnClickListener(this);
		view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
		view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
		
		
		// All six marks must be assigned before initCheck, since it touches every one of them.
		mRandomCheck = (ColorImageView) view.findViewById(R.id.random_checked);
		mFadeCheck = (ColorImageView) view.findViewById(R.id.fade_checked);
		mSlideCheck = (ColorImageView) view.findViewById(R.id.slide_checked);
		mFlipCheck = (ColorImageView) view.findViewById(R.id.flip_checked);
		mCubeCheck = (ColorImageView) view.findViewById(R.id.cube_checked);
		mCardCheck = (ColorImageView) view.findViewById(R.id.card_checked);
		
		// Marks the row that matches type; with type 3, for example, only mFlipCheck ends up
		// selected and colored.
		initCheck();

		return view;
	}

	/**
	 * Allows the dialog to be as tall as the screen, measured through the application-wide context
	 * rather than mContext.
	 */
	protected int getMaxHeight() {
		return ScreenUtil.getScreenHeight(ContextHolder.getInstance().getContext());
	}

	@Override
	public void onClick(View v) {
		// Each row sets its index and redraws; these numbers must stay in line with the case
		// labels in initCheck.
		if (v.getId() == R.id.random_layout) {
			type = 0;
			initCheck();
		} else if (v.getId() == R.id.fade_layout) {
			type = 1;
			initCheck();
		} else if (v.getId() == R.id.slide_layout) {
			type = 2;
			initCheck();
		} else if (v.getId() == R.id.flip_layout) {
			type = 3;
			initCheck();
		} else if (v.getId() == R.id.cube_layout) {
			type = 4;
			initCheck();
		} else if (v.getId() == R.id.card_layout) {
			type = 5;
			initCheck();
		} else if (v.getId() == R.id.dialog_confirm) {

			// The preference is written before the listener runs, so a listener that reads it
			// already sees the new type.
			GalleryPreferences.getInstance().setSlideAnimType(type);
			if (mListener != null) {
				mListener.onAnimSelected(
						mContext.getString(SlideAnimTypes.NAME_RES_IDS[type]));
			}
			dismiss();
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

	public interface SlideAnimListener {
		void onAnimSelected(String anim);
	}

	private void checkCustome() {
		resetCheck();
		mCardCheck.setSelected(true);
		mCardCheck.setColorEnabled(true);
	}

	/**
	 * Clears both the selected state and the color of all six marks, so that the caller can then
	 * set exactly one.
	 */
	private void resetCheck() {
		mRandomCheck.setSelected(false);
		mFadeCheck.setSelected(false);
		mSlideCheck.setSelected(false);
		mFlipCheck.setSelected(false);
		mCubeCheck.setSelected(false);
		mCardCheck.setSelected(false);
		
		mRandomCheck.setColorEnabled(false);
		mFadeCheck.setColorEnabled(false);
		mSlideCheck.setColorEnabled(false);
		mFlipCheck.setColorEnabled(false);
		mCubeCheck.setColorEnabled(false);
		mCardCheck.setColorEnabled(false);
	}

	private void initCheck() {
		resetCheck();
		// A value outside 0 to 5 matches no case and leaves every mark cleared.
		switch (type) {
		case 0:
			mRandomCheck.setSelected(true);
			mRandomCheck.setColorEnabled(true);
			break;
		case 1:
			mFadeCheck.setSelected(true);
			mFadeCheck.setColorEnabled(true);
			break;

		case 2:
			mSlideCheck.setSelected(true);
			mSlideCheck.setColorEnabled(true);
			break;
			
		case 3:
			mFlipCheck.setSelected(true);
			mFlipCheck.setColorEnabled(true);
			break;
			
		case 4:
			mCubeCheck.setSelected(true);
			mCubeCheck.setColorEnabled(true);
			break;
		case 5:
			mCardCheck.setSelected(true);
			mCardCheck.setColorEnabled(true);
			break;
		}
	}
}
