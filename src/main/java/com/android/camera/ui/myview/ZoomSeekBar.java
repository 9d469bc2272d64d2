/*
 * A horizontal zoom ruler that draws tick marks spanning the first to last entry of a zoom-ratio
 * list, a theme-colored marker at selectX, and the current ratio as text such as "1.5x" above the
 * marker. setData fixes the range and tick count, while setSelectItem and onSizeChanged turn a
 * zoom value into a marker position. Touch and scroll handlers clamp the marker to the track and
 * redraw. onDraw turns the marker position back into a value and reports it to selectListener only
 * while fromUser is set. Right-to-left layouts mirror every coordinate, so the minimum zoom sits
 * at the right edge.
 */
package com.android.camera.ui.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lb.library.DensityUtil;
import com.lb.library.LayoutDirectionUtil;

import java.util.List;

import locale.LocaleHelper;

public class ZoomSeekBar extends ProSeekBar {
	// 缩放比例的数量
	private int indexes = 0;
	// 画的刻度的数量
	private int lines = 0;
	// 最小和最大的缩放刻度
	private int minZoom = 100, maxZoom;
	private int value;
	private Rect zoomTextRect;
	private float linesSpace, totalProgress;
	/**
	 * Set by setData when the largest zoom exceeds 450; onDraw then makes every 5th tick long
	 * instead of every 8th.
	 */
	private boolean isBigZoom;
	/**
	 * True from ACTION_DOWN until an ACTION_UP the gesture detector does not consume, so
	 * setSelectItem calls made in code never reach selectListener.
	 */
	private boolean fromUser;

	private List<Integer> mZoomRatios;

	public interface TouchListener {
		void onTouchUp();

		void onTouchDown();
	}

	private TouchListener touchListener;

	public void setTouchListener(TouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public ZoomSeekBar(Context context) {
		super(context);
	}

	public ZoomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		zoomTextRect = new Rect();
		selectScaleWidth = DensityUtil.dp2px(context, 1.5f);
		textSize = DensityUtil.sp2px(context, 13f);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	public ZoomSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getMaxZoom() {
		return maxZoom;
	}

	// 绘图1.刻度线2.选中刻度,3.文字
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mZoomRatios == null) {
			return;
		}
		// 根据队对布局，取起始点坐标
		paint.setColor(Color.WHITE);
		int startSpace = getStartSpace();
		// The tick baseline sits at 64% of the height left over after one tick.
		float margintop = (getHeight() - scaleHeight) * 0.64f;
		// 画简单的刻度线，要画长点作为区分
		paint.setStrokeWidth(selectScaleWidth);
		for (int i = 0; i < lines; i++) {
			float x = startSpace + i * linesSpace;
			// 对布局反转,原始坐标减去偏移值
			if (LayoutDirectionUtil.isRtl(getContext())) {
				x = startSpace - i * linesSpace;
			}
			// Long ticks run from half a tick height above the baseline to 1.5 below, twice the
			// length of normal ticks.
			if ((isBigZoom ? (i % 5 == 0) : (i % 8 == 0))) {
				canvas.drawLine(x, margintop - scaleHeight * 0.5f, x, margintop + scaleHeight * 1.5f, paint);
			} else {
				canvas.drawLine(x, margintop, x, margintop + scaleHeight, paint);
			}
		}
		// 画选中刻度
		paint.setColor(themeColor);
		canvas.drawLine(selectX, margintop - scaleHeight * 0.5f, selectX, margintop + scaleHeight * 1.5f, paint);
		float selectX = this.selectX;
		// 简单根据坐标计算出刻度值
		float percent = (LayoutDirectionUtil.isRtl(getContext()) ? totalProgress - selectX + hPadding : (selectX - startSpace))
				/ totalProgress;
		// The fraction of the track passed from the minimum end is scaled into the zoom range;
		// with min 100, max 800 and the marker mid-track, value is 450.
		final int value = Math.round(minZoom + (maxZoom - minZoom) * percent);
		if (selectListener != null) {
			// Reports only a changed value and only during a user touch, so each redraw does not
			// repeat the callback.
			if (fromUser && this.value != value) {
				this.value = value;
				selectListener.onSelect(value);
			}
		}

		float zoom = value / 100.0f;
		// For value 150, zoom is 1.5, zoom_area is 1.51, and the one-decimal format prints "1.5x".
		float zoom_area = zoom + 0.01f;
		String zoom_1_2f = String.format(LocaleHelper.getLocale(), "%.1fx", zoom_area);
		paint.getTextBounds(zoom_1_2f, 0, zoom_1_2f.length(), zoomTextRect);
		// The label is centered on the marker, with its baseline at its own height so it sits at
		// the top edge.
		canvas.drawText(zoom_1_2f, selectX - zoomTextRect.width() / 2, zoomTextRect.height(), paint);
	}

	/**
	 * X coordinate of the minimum-zoom end: left padding in LTR, width minus padding in RTL.
	 */
	public int getStartSpace() {
		if (LayoutDirectionUtil.isRtl(getContext())) {
			return getWidth() - hPadding;
		}
		return hPadding;
	}

	public int getValue() {
		return value;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		selectX = e2.getX();
		// 根据起始坐标，参考布局方向处理越界
		int startSpace = getStartSpace();
		// In RTL, points right of startSpace snap to totalProgress + hPadding, which equals
		// startSpace once laid out, and points left of hPadding snap to hPadding.
		if (LayoutDirectionUtil.isRtl(getContext())) {
			if (selectX > startSpace) {
				selectX = totalProgress + hPadding;
			} else {
				if (selectX < hPadding) {
					selectX = hPadding;
				}
			}
		} else {
			if (selectX < startSpace) {
				selectX = startSpace;
			} else if (selectX > startSpace + totalProgress) {
				selectX = startSpace + totalProgress;
			}
		}
		invalidate();
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 有效要画的总宽度
		totalProgress = w - hPadding * 2;
		// Needs setData to have run with at least two lines; with one line the spacing divides by
		// zero.
		linesSpace = totalProgress / (lines - 1);
		// 如果是反向布局使用的坐标是进行了转换的
		if (LayoutDirectionUtil.isRtl(getContext())) {
			// The marker is placed again from the stored value so it keeps its zoom when the width
			// changes.
			selectX = hPadding + (1 - (float) (value - minZoom) / (maxZoom - minZoom)) * totalProgress;
		} else {
			selectX = hPadding + ((float) (value - minZoom) / (maxZoom - minZoom)) * totalProgress;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = gestureDetector.onTouchEvent(event);
		// An ACTION_UP consumed by the gesture detector leaves fromUser set and sends no
		// onTouchUp.
		if (event.getAction() == MotionEvent.ACTION_UP && !result) {
			if (touchListener != null) {
				touchListener.onTouchUp();
			}
			fromUser = false;
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fromUser = true;
			int startSpace = getStartSpace();
			// A press moves the marker straight to the finger, clamped the same way as in
			// onScroll, and onDraw then reports the new value.
			selectX = event.getX();
			if (LayoutDirectionUtil.isRtl(getContext())) {
				if (selectX > startSpace) {
					selectX = totalProgress + hPadding;
				} else {
					if (selectX < hPadding) {
						selectX = hPadding;
					}
				}
			} else {
				if (selectX < startSpace) {
					selectX = startSpace;
				} else if (selectX > startSpace + totalProgress) {
					selectX = startSpace + totalProgress;
				}
			}
			if (touchListener != null) {
				touchListener.onTouchDown();
			}
		}
		return true;
	}

	public void setData(List<Integer> zoomRatios) {
		this.mZoomRatios = zoomRatios;
		indexes = zoomRatios.size();
		// Uses the current width, so before layout this is negative until onSizeChanged recomputes
		// it.
		totalProgress = getWidth() - hPadding * 2;
		minZoom = zoomRatios.get(0);
		maxZoom = zoomRatios.get(indexes - 1);
		// For 100 to 1000, count is 90 and lines is 46; for 100 to 1005, count 91 is odd, maxZoom
		// becomes 1000 and lines is again 46.
		if (maxZoom > 450) {
			isBigZoom = true;
			int step = 10;
			int count = Math.round((maxZoom - minZoom) / (float) step);
			// 刻度数为奇数时，把最大缩放值取整到10的倍数后重新计算
			if (count % 2 != 0) {
				// The truncated maximum is also what getMaxZoom returns afterwards.
				maxZoom = (maxZoom / step) * step;
				count = Math.round((maxZoom - minZoom) / (float) step);
			}
			lines = count / 2 + 1;
		} else {
			isBigZoom = false;
			int step = 10;
			// For 100 to 400, count is 30 / 1.25 + 1 = 25 ticks.
			float count = (Math.round((maxZoom - minZoom) / (float) step) / 1.25f) + 1;
			lines = (int) count;
		}
		linesSpace = totalProgress / (lines - 1);
		setSelectItem(minZoom);
	}

	public void setSelectItem(int value) {
		// Only negative values are clamped; values outside minZoom..maxZoom put the marker off the
		// track.
		if (value < 0) {
			value = 0;
		}
		this.value = value;
		if (LayoutDirectionUtil.isRtl(getContext())) {
			selectX = hPadding + (1 - (float) (value - minZoom) / (maxZoom - minZoom)) * totalProgress;
		} else {
			selectX = hPadding + ((float) (value - minZoom) / (maxZoom - minZoom)) * totalProgress;
		}
		invalidate();
	}
}
