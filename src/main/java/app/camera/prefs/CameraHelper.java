/*
 * Static helpers for the legacy android.hardware.Camera API. They choose a camera from the
 * launching intent, turn device and sensor angles into display and picture rotations, and pick
 * picture and preview sizes from the driver's lists. They also read capability flags from
 * Camera.Parameters, build matrices between the driver's -1000..1000 area coordinates and view
 * pixels, and open the camera behind a device-policy check. The rotation methods index
 * CameraManager's camera-info array by cameraId, so the id must be valid there. The size choices
 * read CameraApp.screenWidth and screenHeight, and find4by3Size and findPreviewSize sort the
 * caller's list in place, largest first.
 */
package app.camera.prefs;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.location.Location;
import android.os.Handler;
import android.view.Surface;

import com.android.camera.activity.CameraActivity;
import com.android.camera.app.CameraApp;
import com.android.camera.camera.CameraManager;
import com.android.camera.camera.CameraOpener;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

public abstract class CameraHelper {

     /**
      * Orders size strings by width plus height, largest first: 1920x1080 (sum 3000) comes before
      * 1280x720 (sum 2000). parseSize must give the width at index 0 and the height at index 1,
      * and a non-numeric part throws NumberFormatException.
      */
     public static final Comparator SIZE_STRING_COMPARATOR = new Comparator() {

         private int compareSizeStrings(String size1, String size2) {
             String[] parts1 = DisplayHelper.parseSize(size1, 120);
             String[] parts2 = DisplayHelper.parseSize(size2, 120);
             int w2 = Integer.parseInt(parts2[0]);
             int h2 = Integer.parseInt(parts2[1]);
             int w1 = Integer.parseInt(parts1[0]);
             int h1 = Integer.parseInt(parts1[1]);
             return w2 + h2 - w1 - h1;
         }

         @Override
         public int compare(Object o1, Object o2) {
             return this.compareSizeStrings((String) o1, (String) o2);
         }
    };


    /**
     * Maps the intent's CAMERA_FACING extra to a camera id: 1 asks for the front camera and 0 for
     * the back one. A missing extra, any other value, or a requested camera that CameraManager
     * reports as -1 all give -1, so callers need their own default.
     */
    public static int getRequestedCameraId(Activity activity) {
        int facing = activity.getIntent().getIntExtra("android.intent.extras.CAMERA_FACING", -1);
        if (isFrontFacing(facing)) {
            int frontId = CameraManager.getInstance().getFrontCameraId();
            if (frontId != -1) {
                return frontId;
            }
        } else if (isBackFacing(facing)) {
            int backId = CameraManager.getInstance().getBackCameraId();
            if (backId != -1) {
                return backId;
            }
        }
        return -1;
    }

    private static boolean isBackFacing(int facing) {
        return facing == 0;
    }

    private static boolean isFrontFacing(int facing) {
        return facing == 1;
    }

    /**
     * cameraId must be a valid index into CameraManager's info array, otherwise this throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getCameraOrientation(int cameraId) {
        return CameraManager.getInstance().getCameraInfos()[cameraId].orientation;
    }

    /**
     * Scans for the index of the value nearest target; on ties the earliest index wins, because
     * only a strictly smaller difference replaces it. [15, 24, 30] with target 25 gives index 1.
     * Elements must be Integer, and an empty list still returns 0.
     */
    public static int findClosestIndex(List list, int target) {
        int minDiff = Integer.MAX_VALUE;
        int closestIndex = 0;
        for (int index = 0; index < list.size(); index++) {
            int intValue = ((Integer) list.get(index)).intValue();
            int abs = Math.abs(target - intValue);
            if (abs < minDiff) {
                closestIndex = index;
                minDiff = abs;
            }
        }
        return closestIndex;
    }

    /**
     * degrees is a display rotation in degrees. For the front camera the sum is negated: sensor
     * 270 with display 90 gives (360 - 0) % 360 = 0. For the back camera the display rotation is
     * subtracted: sensor 90 with display 270 gives (90 - 270 + 360) % 360 = 180.
     */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo camInfo = CameraManager.getInstance().getCameraInfos()[cameraId];
        int facing = camInfo.facing;
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - ((degrees + camInfo.orientation) % 360)) % 360;
        }
        return ((camInfo.orientation - degrees) + 360) % 360;
    }

    /**
     * Converts the Surface rotation constant to degrees; any value other than 90, 180 or 270 maps
     * to 0.
     */
    public static int getDisplayRotationDegrees(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90) {
            return 90;
        }
        if (rotation == Surface.ROTATION_180) {
            return 180;
        }
        if (rotation != Surface.ROTATION_270) {
            return 0;
        }
        return 270;
    }

    /**
     * orientation is the device orientation in degrees, and -1 means unknown, in which case only
     * the sensor orientation is used. Front cameras subtract it and back cameras add it. Sensor
     * 270 with device 90 gives 180 for the front camera; sensor 90 with device 90 gives 180 for
     * the back camera.
     */
    public static int getPictureRotation(int cameraId, int orientation) {
        if (orientation != -1) {
            Camera.CameraInfo camInfo = CameraManager.getInstance().getCameraInfos()[cameraId];
            if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return (camInfo.orientation - orientation + 360) % 360;
            }
            return (camInfo.orientation + orientation) % 360;
        }
        Camera.CameraInfo camInfo = CameraManager.getInstance().getCameraInfos()[cameraId];
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (camInfo.orientation + 360) % 360;
        }
        return camInfo.orientation % 360;
    }

    /**
     * Sorts list in place by width plus height, largest first, then returns the first size that is
     * exactly 4:3 in integers (1600x1200: 1200*4 == 1600*3). The largest such size therefore wins,
     * and the result is null when none matches.
     */
    public static Camera.Size find4by3Size(List list) {
        Collections.sort(list, new Comparator() {

            public int compareSizes(Camera.Size size1, Camera.Size size2) {
                int w1 = size1.width;
                int h1 = size1.height;
                int w2 = size2.width;
                int h2 = size2.height;
                return w2 + h2 - w1 - h1;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareSizes((Camera.Size) o1, (Camera.Size) o2);
            }
        });
        for (Camera.Size size : (List<Camera.Size>) list) {
            if (size.height * 4 == size.width * 3) {
                return size;
            }
        }
        return null;
    }

    /**
     * The first pass keeps points whose x/y ratio is within 0.01 of targetRatio and, among those,
     * takes the one whose y is closest to CameraApp.screenWidth; ties keep the earlier index. With
     * screenWidth 1080 and a 16/9 target, 1920x1080 (difference 0) beats 1280x720 (difference
     * 360). Returns -1 for a null array or when neither pass matches.
     */
    public static int findBestPointIndex(Point[] pointArr, double targetRatio) {
        if (pointArr == null) {
            return -1;
        }
        int screenWidth = CameraApp.screenWidth;
        double minDiff = Double.MAX_VALUE;
        double fallbackMinDiff = Double.MAX_VALUE;
        int bestIndex = -1;
        for (int index = 0; index < pointArr.length; index++) {
            Point point = pointArr[index];
            if (!(Math.abs(((double) point.x / point.y) - targetRatio) > 0.01d) && Math.abs(point.y - screenWidth) < minDiff) {
                minDiff = Math.abs(point.y - screenWidth);
                bestIndex = index;
            }
        }
        // Fall back to 4:3 sizes when no size matches the requested ratio
        if (bestIndex == -1) {
            for (int index = 0; index < pointArr.length; index++) {
                Point point = pointArr[index];
                // This pass tests the float ratio for exact equality with 4/3f rather than within
                // the 0.01 tolerance.
                if (((float) point.x / point.y) == (4 / 3f) && Math.abs(point.y - screenWidth) < fallbackMinDiff) {
                    fallbackMinDiff = Math.abs(point.y - screenWidth);
                    bestIndex = index;
                }
            }
        }
        return bestIndex;
    }

    /**
     * Copies the sizes into Points in list order, so the returned index maps straight back to the
     * same list element; an empty list yields null.
     */
    public static Camera.Size findBestSize(List list, double targetRatio) {
        Point[] points = new Point[list.size()];
        int index = 0;
        for (Camera.Size size : (List<Camera.Size>) list) {
            points[index] = new Point(size.width, size.height);
            index ++;
        }
        int bestIndex = findBestPointIndex(points, targetRatio);
        if (bestIndex == -1) {
            return null;
        }
        return (Camera.Size) list.get(bestIndex);
    }


    /**
     * After the largest-first sort, the first element is the default, so an empty list throws
     * IndexOutOfBoundsException. Sizes under 160000 pixels, such as 352x288, are skipped. For
     * targets up to 4:3 the height must also be at most 1.5 times screenWidth (1620 for 1080). The
     * strict < keeps the larger of two equally close sizes.
     */
    public static Camera.Size findPreviewSize(List list, float targetRatio) {
        Collections.sort(list, new Comparator() {

            public int compareSizes(Camera.Size size1, Camera.Size size2) {
                return size2.height + size2.width - size1.height - size1.width;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareSizes((Camera.Size) o1, (Camera.Size) o2);
            }
        });
        float minDiff = Float.MAX_VALUE;
        Camera.Size bestSize = (Camera.Size) list.get(0);
        for (Camera.Size size : (List<Camera.Size>) list) {
            int area = size.width * size.height;
            if (area >= 160000) {
                float abs = Math.abs(((float) size.width / size.height) - targetRatio);
                if (targetRatio <= 1.3333334f ? size.height <= 1.5d * CameraApp.screenWidth && abs < minDiff : abs < minDiff) {
                    bestSize = size;
                    minDiff = abs;
                }
            }
        }
        return bestSize;
    }

    /**
     * Throws when a device policy has disabled the camera; openCamera catches this and reports it
     * through the callback.
     */
    private static void ensureCameraAvailable(Activity activity) throws Exception {
        if (((DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE)).getCameraDisabled(null)) {
            throw new Exception();
        }
    }

    /**
     * Returns a vertical offset in pixels taken from the space left under a 4:3 preview of full
     * screen width. For a ratio above 16:9 on a 1080x2340 screen, with top 100, bottom 200 and
     * 56dp = 168px: 2340 - 100 - 1440 - 200 - 168 = 432. A ratio of exactly 16:9 gets 0.
     */
    public static float computeBottomOffset(float ratio, Context context, int topMargin, int bottomMargin) {
        if (ratio > 1.7777778f) {
            float space = CameraApp.screenHeight - topMargin - (4 * CameraApp.screenWidth / 3.0f) - bottomMargin - com.lb.library.DisplayUtil.dpToPx(context, 56.0f);
            // Three bands apply. Space above the control margin plus 12dp returns 80% of it,
            // smaller positive space returns 70%, and zero or negative space adds the 56dp back,
            // so the result can be negative.
            if (space > context.getResources().getDimensionPixelSize(R.dimen.camera_control_margin_bottom) + com.lb.library.DisplayUtil.dpToPx(context, 12.0f)) {
                return space * 0.8f; // plenty space
            } else {
                if (space > 0.0f) {
                    return space * 0.7f; // marginal space
                } else {
                    return space + com.lb.library.DisplayUtil.dpToPx(context, 56.0f); // insufficient space
                }
            }
        } else {
            if (ratio < 1.7777778f) {
                // Below 16:9 the top margin is ignored. A negative space becomes a positive offset
                // after adding 60% of the navigation bar height: space -100 with a 120px bar
                // returns -(-100 + 72) = 28.
                float space = CameraApp.screenHeight - (4 * CameraApp.screenWidth / 3.0f) - bottomMargin - com.lb.library.DisplayUtil.dpToPx(context, 56.0f);
                if (space < 0) {
                    return -(space + StatusBarUtils.getNavigationBarHeight(context) * 0.6f);
                } else {
                    return space;
                }
            }
        }
        return 0.0f;
    }

    /**
     * Only the literal parameter value "true" counts; a missing key gives false.
     */
    public static boolean isAutoExposureLockSupported(Camera.Parameters parameters) {
        return "true".equals(parameters.get("auto-exposure-lock-supported"));
    }

    public static boolean isAutoWhiteBalanceLockSupported(Camera.Parameters parameters) {
        return "true".equals(parameters.get("auto-whitebalance-lock-supported"));
    }

    /**
     * Needs at least one focus area and the "auto" focus mode; either one alone returns false.
     */
    public static boolean isAutoFocusSupported(Camera.Parameters parameters) {
        if (parameters.getMaxNumFocusAreas() > 0 && listContains("auto", parameters.getSupportedFocusModes())) {
            return true;
        }
        return false;
    }

    public static boolean isMeteringAreaSupported(Camera.Parameters parameters) {
        if (parameters.getMaxNumMeteringAreas() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isVideoSnapshotSupported(Camera.Parameters parameters) {
        return "true".equals(parameters.get("video-snapshot-supported"));
    }

    /**
     * A null list counts as not containing name.
     */
    public static boolean listContains(String name, List list) {
        if (list == null || !list.contains(name)) {
            return false;
        }
        return true;
    }

    /**
     * A camera disabled by policy returns null and reports onCameraDisabled through the handler; a
     * camera that cannot be opened returns null and CameraManager reports it through
     * checkCameraPermission. The callback therefore runs only after this method has returned.
     * handler must not be null.
     */
    public static CameraOpener.CameraProxy openCamera(Activity activity, int cameraId, Handler handler, CameraOpener.OpenCallback openCallback) {
        try {
            // Any exception, whether from the policy check or thrown by CameraManager.open, lands
            // in the catch and is reported as onCameraDisabled. Posting to handler delays that
            // callback until after null has been returned.
            CameraHelper.ensureCameraAvailable(activity);
            return CameraManager.getInstance().open(handler, cameraId, openCallback);
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    openCallback.onCameraDisabled(cameraId);
                }
            });
            return null;
        }
    }

    /**
     * Maps driver focus coordinates, which span -1000..1000 on both axes, to view pixels. It
     * mirrors x when mirror is set, rotates by displayOrientation, scales by w/2000 and h/2000,
     * then moves the origin to the view centre. With w 1080, no mirror and no rotation, x 1000
     * becomes 1000*0.54 + 540 = 1080.
     */
    public static void prepareFocusMatrix(Matrix matrix, boolean mirror, int displayOrientation, int w, int h) {
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(w / 2000f, h / 2000f);
        matrix.postTranslate(w / 2f, h / 2f);
    }

    /**
     * Applies the same mirror and rotation as prepareFocusMatrix. setConcat(rectMatrix, matrix)
     * then applies that first and the rectangle mapping second, stretching -1000..1000 onto rect's
     * bounds. With rect (0, 0, 1080, 1920) and no rotation, (-1000, -1000) maps to (0, 0) and
     * (1000, 1000) maps to (1080, 1920).
     */
    public static void prepareMeteringMatrix(Matrix matrix, boolean mirror, int displayOrientation, Rect rect) {
        Matrix rectMatrix = new Matrix();
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        rectMatrix.setRectToRect(new RectF(-1000.0f, -1000.0f, 1000.0f, 1000.0f), rectToRectF(rect), Matrix.ScaleToFit.FILL);
        matrix.setConcat(rectMatrix, matrix);
    }

    /**
     * Rounds each edge to the nearest integer into the caller's rect.
     */
    public static void rectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    public static RectF rectToRectF(Rect rect) {
        return new RectF(rect.left, rect.top, rect.right, rect.bottom);
    }


    /**
     * Snaps a sensor angle to 0, 90, 180 or 270 with 50-degree hysteresis. With history -1 it
     * always snaps; otherwise it moves only when the circular distance from history is at least
     * 50. History 0 with 40 or 320 stays 0. History 0 with 60 gives (105 / 90 * 90) % 360 = 90,
     * and with 300 gives 270.
     */
    public static int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation = true;
        if (orientationHistory != -1) {
            int dist = Math.abs(orientation - orientationHistory);
            changeOrientation = Math.min(dist, 360 - dist) >= 50;
        }
        if (changeOrientation) {
            orientationHistory = ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    /**
     * Shows an error dialog that cannot be cancelled and has one OK button. Pressing OK dismisses
     * every CommenBaseDialog and ends the app process, so nothing after that click runs.
     */
    public static void showCameraErrorDialog(Activity activity, int stringId) {
        CommenMaterialDialog.Builder builder = DialogStyles.createSimpleDialog(activity);
        builder.title = activity.getString(R.string.camera_error_title);
        builder.message = activity.getString(stringId);
        builder.cancelable = false;
        builder.canceledOnTouchOutside = false;
        builder.positiveText = activity.getString(R.string.ok);
        builder.positiveListener = new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CommenBaseDialog.dismissAll();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        CommenMaterialDialog.showCommenDialog(activity, builder);
    }

    /**
     * Writes the location into the photo's GPS tags, or clears them without one.
     */
    public static void setGpsLocation(Camera.Parameters parameters, Location location) {
        // Old GPS tags are cleared first, so a missing location or one at (0, 0) leaves none
        // behind. Location time is in milliseconds and the GPS timestamp takes seconds, and a
        // location without altitude records 0.
        parameters.removeGpsData();
        if (location != null && (location.getLatitude() != 0 || location.getLongitude() != 0)) {
            parameters.setGpsLatitude(location.getLatitude());
            parameters.setGpsLongitude(location.getLongitude());
            parameters.setGpsAltitude(location.hasAltitude() ? location.getAltitude() : 0);
            parameters.setGpsTimestamp(location.getTime() / 1000);
            parameters.setGpsProcessingMethod(location.getProvider());
        }
    }

    /**
     * Opens the camera folder's preview, as photo mode's thumbnail does.
     */
    public static void openGallery(CameraActivity activity) {
        // The thumbnail view's selected state decides, in GalleryShortcut, whether the preview
        // opens or a hint toast shows.
        GalleryShortcut.openGalleryPreview(activity.findViewById(R.id.preview_thumb), activity);
    }
}
