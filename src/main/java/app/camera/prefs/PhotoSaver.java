/*
 * Turns captured camera data into saved JPEG files and registers them with both the system media
 * store and the app's in-memory gallery through MediaDataManager. Two processing methods share one
 * pipeline. It decodes the JPEG bytes, samples them down to fit the GPU's largest texture width
 * when a filter is used, and runs the GL filter. It then applies a level rotation and crop and
 * mirrors front-camera shots before recompressing through DisplayHelper. One method hands the
 * result to the activity's review screen; the other writes the file and registers it. Every
 * registration method branches on the CameraPrefs scoped-storage flag. Under scoped storage it
 * queries the media id and starts a scan; otherwise it inserts a media record itself.
 */
package app.camera.prefs;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.camera.activity.CameraActivity;
import com.android.camera.entity.AutoLevelClipData;
import com.android.camera.filter.widget.MagicCameraView;
import com.prisario.gallery.entity.ImageEntity;
import com.android.camera.CameraStorage;
import com.android.camera.util.storage.StoragePaths;
import com.android.camera.util.task.GalleryRefresher;
import com.lb.library.ContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import album.AlbumUtil;
import capture.CapturedImage;
import exif.ExifData;
import exif.ExifTag;
import gl.GlFilter;
import lib.base.gallery.data.media.MediaDataManager;
import media.MediaStoreQuery;

/**
 * Utility class that encapsulates the various photo saving logic.
 */
public abstract class PhotoSaver {

	public static String cameraDir = "/DCIM/Camera";

	/**
	 * Reads size and modification time from disk now, so the file must already be written. The
	 * modification time is stored in seconds: 1500 ms becomes 1. A non-null location adds latitude
	 * and longitude. When the helper holds a non-empty address, that same string is stored as both
	 * the short and the full address.
	 */
	public static ImageEntity createImageEntity(File file, int type, int width, int height, long dateTaken, Location location) {
		ImageEntity item = new ImageEntity();
		item.setType(type);
		item.setPath(file.getAbsolutePath());
		item.setBucketId(AlbumUtil.getBucketId(file.getParent()));
		item.setDateModified(file.lastModified() / 1000);
		item.setBucketName(file.getParentFile().getName());
		item.setWidth(width);
		item.setHeight(height);
		item.setSize(file.length());
		item.setDateTaken(dateTaken);
		if (location != null) {
			item.setLatitude(location.getLatitude());
			item.setLongitude(location.getLongitude());
			String address = LocationPermissionHelper.getInstance().getAddress();
			if (!TextUtils.isEmpty(address)) {
				item.setAddress(address);
				item.setFullAddress(address);
			}
		}
		return item;
	}

	/**
	 * Opens the default EGL display and returns the largest EGL_MAX_PBUFFER_WIDTH reported by any
	 * of its configs. The display is terminated afterwards, so no EGL state is left behind.
	 */
	public static int getMaxTextureSize() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		egl.eglInitialize(display, version);

		int[] totalConfigurations = new int[1];
		// With a null array this call only fills in the config count, which sizes the array for
		// the second call.
		egl.eglGetConfigs(display, null, 0, totalConfigurations);
		EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
		egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);

		int textureSize[] = new int[1];
		int maximumTextureSize = 0;

		for (int i = 0; i < totalConfigurations[0]; i++) {
			egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);

			if (maximumTextureSize < textureSize[0]) {
				maximumTextureSize = textureSize[0];
			}
		}

		egl.eglTerminate(display);

		// Floors the result at 2048. If no config is found, or the largest reports 1024, the
		// result is 2048; a largest value of 4096 stays 4096.
		maximumTextureSize = Math.max(maximumTextureSize, 2048);
		return maximumTextureSize;
	}

	/**
	 * Registers a recorded video whose path is the DATA column of values, with type code 3 and the
	 * helper's current location. The id comes from one of three sources: a media-store query under
	 * scoped storage, a direct insert, or a media scan when the insert yields no Uri. In every
	 * case addEntities runs on the GalleryRefresher executor, not on the caller's thread.
	 */
	public static void insertVideo(final Context context, ContentValues values, long dateTaken, int width, int height) {
		final List<ImageEntity> list = new ArrayList<>(1);
		String path = values.getAsString(MediaStore.MediaColumns.DATA);
		final ImageEntity item = createImageEntity(new File(path), 3, width, height, dateTaken, LocationPermissionHelper.getInstance().getLocation());
		if (CameraPrefs.getInstance().isScopedStorage()) {
			item.setId(MediaStoreQuery.getMediaId(context, path));
			MediaScannerConnection.scanFile(ContextHolder.getInstance().getContext(), new String[]{path}, null, null);
			list.add(item);
			GalleryRefresher.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					MediaDataManager.getInstance().addEntities(list, false, true);
				}
			});
			return;
		}
		Uri u = null;
		try {
			// Any insert exception is swallowed so that u stays null and the scan path below takes
			// over.
			u = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			// insert failed; fall back to a media scan below
		}
		if (u != null) {
			item.setId(ContentUris.parseId(u));
			list.add(item);
			GalleryRefresher.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					MediaDataManager.getInstance().addEntities(list, false, true);
				}
			});
		} else {
			// Here the id is known only when the scan completes. The entity is added from the
			// callback, and only this path drops the cached newest photo.
			MediaScannerConnection.scanFile(ContextHolder.getInstance().getContext(), new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {

				@Override
				public void onScanCompleted(String source, Uri u) {
					// A failed scan hands a null uri: the entity is added without an id.
					if (u != null) {
						item.setId(ContentUris.parseId(u));
					}
					list.add(item);
					GalleryRefresher.getExecutor().execute(new Runnable() {
						@Override
						public void run() {
							MediaDataManager.getInstance().addEntities(list, false, true);
						}
					});
					GalleryRefresher.imageSource = null;
				}
			});
		}
	}

	/**
	 * Registers one saved image synchronously on the caller's thread. If the insert returns null,
	 * the entity is still added, just without an id. The last addEntities flag is true only for
	 * type code 3.
	 */
	public static void addSavedImage(Context context, final String path, int type, int width, int height, long dateTaken, Location location, int orientation, long dateAdded, String displayName) {
		final List<ImageEntity> list = new ArrayList<>(1);
		File file = new File(path);
		ImageEntity item = createImageEntity(file, type, width, height, dateTaken, location);
		if (CameraPrefs.getInstance().isScopedStorage()) {
			item.setId(MediaStoreQuery.getMediaId(context, path));
			MediaScannerConnection.scanFile(ContextHolder.getInstance().getContext(), new String[]{path}, null, null);
		} else {
			// Passes orientation, dateAdded and displayName through to the media record; the
			// scoped-storage branch uses none of them.
			Uri u = CameraStorage.insertMediaRecord(context.getContentResolver(), file.getName(), dateAdded, location, orientation, file.length(), path, width, height, type, displayName, dateTaken);
			if (u != null) {
				item.setId(ContentUris.parseId(u));
			}
		}
		list.add(item);
		MediaDataManager.getInstance().addEntities(list, true, type == 3);
	}

	/**
	 * Under scoped storage, all paths are scanned together as image/jpeg before ids are queried
	 * one by one. Without it, each file gets its own inserted record, using its lastModified time
	 * as the date added and 0 as the date taken.
	 */
	public static void addSavedImages(final Context context, CapturedImage[] images, int type, Location location) {
		if (CameraPrefs.getInstance().isScopedStorage()) {
			String[] mimes = new String[images.length];
			Arrays.fill(mimes, "image/jpeg");
			String[] paths = new String[images.length];
			for (int i = 0; i < images.length; i++) {
				paths[i] = images[i].getPath();
			}
			MediaScannerConnection.scanFile(context, paths, mimes, null);
		}
		final List<ImageEntity> list = new ArrayList<>(1);
		for (CapturedImage m : images) {
			File file = new File(m.getPath());
			ImageEntity item = createImageEntity(file, type, m.getWidth(), m.getHeight(), 0, location);
			if (CameraPrefs.getInstance().isScopedStorage()) {
				item.setId(MediaStoreQuery.getMediaId(context, m.getPath()));
			} else {
				String name = file.getName();
				// The display name is the file name up to its first dot, so "IMG_1.a.jpg" becomes
				// "IMG_1".
				Uri u = CameraStorage.insertMediaRecord(context.getContentResolver(), name, file.lastModified(), location, 0, file.length(), m.getPath(), m.getWidth(), m.getHeight(), type, name.substring(0, name.indexOf('.')), 0);
				if (u != null) {
					item.setId(ContentUris.parseId(u));
				}
			}
			list.add(item);
		}
		// The whole batch reaches the gallery in a single addEntities call, after every id lookup
		// has finished.
		MediaDataManager.getInstance().addEntities(list, true, false);
	}

	/**
	 * Same flow as addSavedImages, but one width, height and dateTaken are shared by every path,
	 * and dateTaken is also written to each media record.
	 */
	public static void addImageFiles(final Context context, String[] imagePaths, int type, int width, int height, long dateTaken, Location location) {
		if (CameraPrefs.getInstance().isScopedStorage()) {
			String[] mimes = new String[imagePaths.length];
			Arrays.fill(mimes, "image/jpeg");
			MediaScannerConnection.scanFile(context, imagePaths, mimes, null);
		}
		final List<ImageEntity> list = new ArrayList<>(1);
		for (String path : imagePaths) {
			File file = new File(path);
			ImageEntity item = createImageEntity(file, type, width, height, dateTaken, location);
			if (CameraPrefs.getInstance().isScopedStorage()) {
				item.setId(MediaStoreQuery.getMediaId(context, path));
			} else {
				String name = file.getName();
				Uri u = CameraStorage.insertMediaRecord(context.getContentResolver(), name, file.lastModified(), location, 0, file.length(), path, width, height, type, name.substring(0, name.indexOf('.')), dateTaken);
				if (u != null) {
					item.setId(ContentUris.parseId(u));
				}
			}
			list.add(item);
		}
		MediaDataManager.getInstance().addEntities(list, true, false);
	}

	/**
	 * First stamps EXIF make and model with the device's build values. It then re-encodes the
	 * pixels only if something changes them: a filter, a mirror, a watermark, an overlay or
	 * leveling. Otherwise the original bytes and the swapped size go to the review screen, under a
	 * name generated from dateTaken.
	 */
	public static void processAndShowReview(CameraActivity camera, byte[] data, ExifData exif, int currentOrientation, boolean isFront, GlFilter filter, Camera.Size currentSize, long dateTaken, Bitmap overlayBitmap,
											AutoLevelClipData autoLevelClipData, Location location, int deviceOrientation) {

		if (exif != null) {
			ExifTag model = exif.buildTag(ExifData.TAG_MODEL, Build.MODEL);
			ExifTag brand = exif.buildTag(ExifData.TAG_MAKE, Build.MANUFACTURER);
			if (model != null) {
				exif.setTag(model);
			}
			if (brand != null) {
				exif.setTag(brand);
			}
		}

		String address = LocationPermissionHelper.getInstance().getLocationName();
		String customText = CameraPrefs.getInstance().getCustomText();
		// A watermark is needed if date stamping is on, if location stamping is on and a location
		// name exists, or if custom text is set.
		boolean needEditPicture = CameraPrefs.getInstance().isWriteDateWatermark() || (CameraPrefs.getInstance().isWriteLocationWatermark() && !TextUtils.isEmpty(address))
				|| !TextUtils.isEmpty(customText);
		// Starts with the camera size transposed and restores it when the two orientations add up
		// to a multiple of 180. For a 4000x3000 size, device 90 plus image 90 keeps 4000x3000,
		// while device 0 plus image 90 gives 3000x4000.
		int width = currentSize.height;
		int height = currentSize.width;
		if ((deviceOrientation + currentOrientation) % 180 == 0) {
			width = currentSize.width;
			height = currentSize.height;
		}
		boolean mirror = isFront && CameraPrefs.getInstance().isFrontCameraMirror();

		if (filter != null || mirror || needEditPicture || overlayBitmap != null || autoLevelClipData != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable = true;
			if (filter != null) {
				int maxSize = getMaxTextureSize();
				// For example, a width of 4000 against a maximum of 2048 gives 1.95, which rounds
				// up to sample size 2, so the filter input fits the GPU texture limit.
				float sampleSize = Math.max(width / (float) maxSize, height / (float) maxSize);
				options.inSampleSize = (int) Math.ceil(sampleSize);
			}
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if (filter != null) {
				bmp = MagicCameraView.drawToBitmapByFilter(bmp, filter);
			}

			Bitmap overlay = overlayBitmap;
			if (mirror || autoLevelClipData != null) {
				Matrix matrix = new Matrix();
				// The rotation pivot uses the short side for x and the long side for y.
				int l = Math.min(bmp.getWidth(), bmp.getHeight());
				int h = Math.max(bmp.getWidth(), bmp.getHeight());
				if (autoLevelClipData != null) {
					// Folds clipMode into 0..89 and then maps it to a turn of at most 45 degrees,
					// with the opposite sign for the front camera. clipMode 100 gives angle 10:
					// the back camera turns +10 and the front -10. Angle 80 gives -10 on the back
					// and +10 on the front.
					int angle = autoLevelClipData.clipMode % 90;
					if (isFront) {
						if (angle <= 45) {
							matrix.setRotate(-angle, l / 2, h / 2);
						} else {
							matrix.setRotate(90 - angle, l / 2, h / 2);
						}
					} else {
						if (angle <= 45) {
							matrix.setRotate(angle, l / 2, h / 2);
						} else {
							matrix.setRotate(angle - 90, l / 2, h / 2);
						}
					}

					// The crop keeps fractions levelX and levelY of the bitmap, swapped at 90 or
					// 270. On a 3000x4000 bitmap with 0.8 and 0.9, orientation 0 gives 2400x3600,
					// while 90 gives 2700x3200. The reported width and height follow the crop.
					double w = currentOrientation != 270 && currentOrientation != 90 ? autoLevelClipData.levelX * bmp.getWidth() : autoLevelClipData.levelY * bmp.getWidth();
					double hs = currentOrientation != 270 && currentOrientation != 90 ? autoLevelClipData.levelY * bmp.getHeight() : autoLevelClipData.levelX * bmp.getHeight();
					width = (int) (w + 0.5);
					height = (int) (hs + 0.5);
					Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
					bmp = Bitmap.createBitmap((int) (w + 0.5), (int) (hs + 0.5), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bmp);
					Paint paint = new Paint();
					// Centres the rotated image on the smaller canvas. The offsets turn negative,
					// so the rotated corners fall outside the canvas and are clipped away.
					canvas.drawBitmap(rotated, (float) ((w - rotated.getWidth()) / 2.0), (float) ((hs - rotated.getHeight()) / 2.0), paint);
					// a leveled photo is saved without the overlay
					overlay = null;
				}

				if (mirror) {
					// The reset discards the leveling rotation, so the matrix below applies only
					// the flip. At 90 or 270 the flip runs along y, because the bitmap is still
					// unrotated.
					matrix.reset();
					if (currentOrientation == 270 || currentOrientation == 90) {
						matrix.setScale(1, -1);
					} else {
						matrix.setScale(-1, 1);
					}
					bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
				}

			}

			if (exif != null) {
				// Builds the 20x20 EXIF thumbnail from the processed bitmap, so it shows the
				// filter, leveling and mirroring.
				Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bmp, 20, 20);
				exif.setThumbnail(thumbnail);
			}

			// Recompresses at quality 90, passing along the overlay, which leveling has set to
			// null.
			data = DisplayHelper.compressBitmap(bmp, currentOrientation, 90, dateTaken, overlay);
		}

		camera.showReview(MediaNameFormatter.generateName(MediaNameFormatter.IMAGE_NAME_FORMAT, dateTaken), location, currentOrientation, exif, data, width, height);
	}

	/**
	 * Runs the same pipeline as processAndShowReview, but enters the re-encode branch for any
	 * front-camera shot, even when mirroring is off. It writes generated-name.jpg in the save
	 * directory and registers it with type code 1. It returns the path, or null if the write
	 * fails, in which case nothing is registered.
	 */
	public static String saveProcessedPhoto(byte[] data, ExifData exif, int currentOrientation, boolean isFront, GlFilter filter, Camera.Size currentSize, long dateTaken, Bitmap overlayBitmap,
											AutoLevelClipData autoLevelClipData, Location location, int deviceOrientation) {

		if (exif != null) {
			ExifTag model = exif.buildTag(ExifData.TAG_MODEL, Build.MODEL);
			ExifTag brand = exif.buildTag(ExifData.TAG_MAKE, Build.MANUFACTURER);
			if (model != null) {
				exif.setTag(model);
			}
			if (brand != null) {
				exif.setTag(brand);
			}
		}

		String address = LocationPermissionHelper.getInstance().getLocationName();
		String customText = CameraPrefs.getInstance().getCustomText();
		boolean needEditPicture = CameraPrefs.getInstance().isWriteDateWatermark() || (CameraPrefs.getInstance().isWriteLocationWatermark() && !TextUtils.isEmpty(address))
				|| !TextUtils.isEmpty(customText);
		String displayName = MediaNameFormatter.generateName(MediaNameFormatter.IMAGE_NAME_FORMAT, dateTaken);
		String filename = StoragePaths.getSaveDirectory() + File.separator + displayName + ".jpg";
		int width = currentSize.height;
		int height = currentSize.width;
		if ((deviceOrientation + currentOrientation) % 180 == 0) {
			width = currentSize.width;
			height = currentSize.height;
		}
		boolean mirror = isFront && CameraPrefs.getInstance().isFrontCameraMirror();

		boolean success;
		if (filter != null || isFront || needEditPicture || overlayBitmap != null || autoLevelClipData != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable = true;
			if (filter != null) {
				int maxSize = getMaxTextureSize();
				float sampleSize = Math.max(width / (float) maxSize, height / (float) maxSize);
				options.inSampleSize = (int) Math.ceil(sampleSize);
			}
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if (filter != null) {
				bmp = MagicCameraView.drawToBitmapByFilter(bmp, filter);
			}

			Bitmap overlay = overlayBitmap;
			if (mirror || autoLevelClipData != null) {
				Matrix matrix = new Matrix();
				int l = Math.min(bmp.getWidth(), bmp.getHeight());
				int h = Math.max(bmp.getWidth(), bmp.getHeight());
				if (autoLevelClipData != null) {
					int angle = autoLevelClipData.clipMode % 90;
					if (isFront) {
						if (angle <= 45) {
							matrix.setRotate(-angle, l / 2, h / 2);
						} else {
							matrix.setRotate(90 - angle, l / 2, h / 2);
						}
					} else {
						if (angle <= 45) {
							matrix.setRotate(angle, l / 2, h / 2);
						} else {
							matrix.setRotate(angle - 90, l / 2, h / 2);
						}
					}

					double w = currentOrientation != 270 && currentOrientation != 90 ? autoLevelClipData.levelX * bmp.getWidth() : autoLevelClipData.levelY * bmp.getWidth();
					double hs = currentOrientation != 270 && currentOrientation != 90 ? autoLevelClipData.levelY * bmp.getHeight() : autoLevelClipData.levelX * bmp.getHeight();
					width = (int) (w + 0.5);
					height = (int) (hs + 0.5);
					Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
					bmp = Bitmap.createBitmap((int) (w + 0.5), (int) (hs + 0.5), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bmp);
					Paint paint = new Paint();
					canvas.drawBitmap(rotated, (float) ((w - rotated.getWidth()) / 2.0), (float) ((hs - rotated.getHeight()) / 2.0), paint);
					// a leveled photo is saved without the overlay
					overlay = null;
				}

				if (mirror) {
					matrix.reset();
					if (currentOrientation == 270 || currentOrientation == 90) {
						matrix.setScale(1, -1);
					} else {
						matrix.setScale(-1, 1);
					}
					bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
				}

			}


			// The EXIF thumbnail is set after compression here, and compressBitmap receives the
			// bitmap before that thumbnail is attached.
			data = DisplayHelper.compressBitmap(bmp, currentOrientation, 90, dateTaken, overlay);

			if (exif != null) {
				Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bmp, 20, 20);
				exif.setThumbnail(thumbnail);
			}
		}

		success = StoragePaths.saveJpeg(filename, data, exif);

		if (success) {
			// Registers with dateTaken 0 and passes this method's dateTaken as the date added. The
			// width and height reflect any leveling crop.
			addSavedImage(ContextHolder.getInstance().getContext(), filename, 1, width, height, 0, location, currentOrientation, dateTaken, displayName);
			return filename;
		}

		return null;
	}

	/**
	 * Levels around the bitmap's true centre, with no front-camera or orientation adjustment.
	 * Angles up to 45 turn forward; larger ones turn by angle minus 90, so 80 turns -10. The
	 * result is compressed at quality 100 with orientation 0. The method returns the written
	 * bitmap's size, which is origin's size when no leveling is given.
	 */
	public static int[] saveCroppedBitmap(Bitmap origin, String savePath, ExifData exif, long dateTaken, AutoLevelClipData autoLevelClipData) {
		Bitmap newBitmap = origin;

		if (autoLevelClipData != null) {
			Matrix matrix = new Matrix();
			int angle = autoLevelClipData.clipMode % 90;
			int x = origin.getWidth() / 2;
			int y = origin.getHeight() / 2;
			if (angle <= 45) {
				matrix.setRotate(angle, x, y);
			} else {
				angle -= 90;
				matrix.setRotate(angle, x, y);
			}
			double w = autoLevelClipData.levelX * origin.getWidth();
			double h = autoLevelClipData.levelY * origin.getHeight();
			Bitmap rotated = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, false);
			newBitmap = Bitmap.createBitmap((int) (w + 0.5), (int) (h + 0.5), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(newBitmap);
			Paint paint = new Paint();
			canvas.drawBitmap(rotated, (float) ((w - rotated.getWidth()) / 2.0), (float) ((h - rotated.getHeight()) / 2.0), paint);
		}

		int[] result = {newBitmap.getWidth(), newBitmap.getHeight()};
		byte[] data = DisplayHelper.compressBitmap(newBitmap, 0, 100, dateTaken, null);
		StoragePaths.saveJpeg(savePath, data, exif);
		return result;
	}

	/**
	 * Decodes the photo and draws it through the filter, mirrored for a front-camera shot. The
	 * mirror axis follows the EXIF rotation, as the photo is still unrotated.
	 */
	public static Bitmap renderFilteredBitmap(GlFilter filter, byte[] data, int rotation, Camera.Size size, boolean mirror) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		int maxSize = getMaxTextureSize();
		// Uses the camera size as given; the larger of the two ratios is the same either way
		// round, so 4000x3000 against 2048 gives 2.
		options.inSampleSize = (int) Math.ceil(Math.max(size.width / (float) maxSize, size.height / (float) maxSize));
		Bitmap bmp = MagicCameraView.drawToBitmapByFilter(BitmapFactory.decodeByteArray(data, 0, data.length, options), filter);
		// Mirrors only when both the caller and the front-camera preference ask for it.
		if (mirror && CameraPrefs.getInstance().isFrontCameraMirror()) {
			Matrix matrix = new Matrix();
			if (rotation == 90 || rotation == 270) {
				matrix.setScale(1, -1);
			} else {
				matrix.setScale(-1, 1);
			}
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
		}
		return bmp;
	}
}
