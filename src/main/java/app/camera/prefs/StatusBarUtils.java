/*
 * Computes status-bar and navigation-bar sizes and pads top bars so they sit below the status bar.
 * applyStatusBarLayout records in the shared hasCutout flag whether a display cutout was seen.
 * Once that flag is set, getTopInset and getTopBarTotalHeight add the status-bar height. The
 * status-bar height is looked up once and then reused from a cache.
 */
package app.camera.prefs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.android.camera.activity.CameraActivity;
import com.lb.library.DisplayUtil;
import com.lb.library.ScreenUtil;

import java.lang.reflect.Field;

import photo.selfie.beauty.hd.camera.R;

public abstract class StatusBarUtils {

	/**
	 * Set to true once applyStatusBarLayout finds a cutout and never cleared again; it is shared
	 * by every activity.
	 */
	public static boolean hasCutout;

	// 对于有刘海的机器 应该往下移动多少，目前返回的是statusBar的高度
	public static int getTopInset(Activity activity) {
		// hasCutout may be set inside a posted runnable, so calls made before the first layout
		// pass can still return 0 on a device with a cutout.
		if (hasCutout || ScreenUtil.isFullScreen()) {
			return getStatusBarHeight(activity);
		} else {
			return 0;
		}
	}

	public static int getNavigationBarHeight(Context context) {
		// Looks the system dimension up by name. When it yields a non-positive size, 46dp is used
		// instead.
		int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		int height = context.getResources().getDimensionPixelSize(resId);
		if (height > 0) {
			return height;
		}
		return DisplayUtil.dpToPx(context, 46.0F);
	}

	/**
	 * A value of 0 means the height has not been loaded yet; after the first call it stays
	 * positive.
	 */
	private static int cachedStatusBarHeight = 0;

	public static int getStatusBarHeight(Context context) {
		if (cachedStatusBarHeight == 0) {
			try {
				// Reads the internal dimension id through reflection. Any failure is printed, and
				// the 30dp fallback is used. The height is computed once, using the density of the
				// first context passed in.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int resId = Integer.parseInt(field.get(obj).toString());
				cachedStatusBarHeight = context.getResources().getDimensionPixelSize(resId);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (cachedStatusBarHeight <= 0) {
				cachedStatusBarHeight = DisplayUtil.dpToPx(context, 30.0F);
			}
		}
		return cachedStatusBarHeight;
	}

	public static int getTopBarTotalHeight(Activity activity) {
		return getTopInset(activity) + activity.getResources().getDimensionPixelSize(R.dimen.topbar_height);
	}

	/**
	 * 顶栏最好是适配刘海屏或者全面屏
	 *
	 * @param view 顶栏
	 */

	public static void applyStatusBarLayout(final Activity activity, final View view) {
		// On Android P and later, activities other than CameraActivity get a transparent status
		// bar drawn by the app. Root insets exist only after the view is attached, so the cutout
		// check is posted. Padding replaces the view's top padding with the status-bar height and
		// zeroes its bottom padding. When no cutout is found, the window goes fullscreen and the
		// view is padded only on a full-screen display.
		final Window window = activity.getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			if (!(activity instanceof CameraActivity)) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(Color.TRANSPARENT);
			}

			final View decorView = window.getDecorView();
			if (!hasCutout) {
				decorView.post(new Runnable() {
					@Override
					public void run() {
						WindowInsets insets = decorView.getRootWindowInsets();
						// Null insets are treated the same as no cutout.
						DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
						if (cutout != null) {
							hasCutout = true;
							if (view != null) {
								int height = getStatusBarHeight(activity);
								view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), 0);
								if (!(activity instanceof CameraActivity)) {
									decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
								}
							}
						} else {
							window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
							if (ScreenUtil.isFullScreen()) { // 全面屏
								if (view != null) {
									int height = getStatusBarHeight(activity);
									view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), 0);
								}
							}
						}
					}
				});
			} else {
				// With a cutout already recorded, the padding and the light-bar flags apply at
				// once, without waiting for layout.
				if (view != null) {
					int height = getStatusBarHeight(activity);
					view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), 0);
					if (!(activity instanceof CameraActivity)) {
						decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					}
				}
			}

		} else {
			// workaround for one device model
			if ("1872-A0".equals(Build.MODEL)) {
				// This model gets the top padding but not the fullscreen flag.
				if (view != null) {
					int height = getStatusBarHeight(activity);
					view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), 0);
				}
			} else {
				window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				if (ScreenUtil.isFullScreen()) { // 全面屏
					if (view != null) {
						int height = getStatusBarHeight(activity);
						view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), 0);
					}
				}
			}
		}
	}

	// 让系统栏以透明显示在内容上
	public static void makeSystemBarsTransparent(Activity activity) {
		Window window = activity.getWindow();
		// The translucent flags are cleared first, because the transparent bar colours set below
		// take effect only without them.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		window.setNavigationBarColor(Color.TRANSPARENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}


}
