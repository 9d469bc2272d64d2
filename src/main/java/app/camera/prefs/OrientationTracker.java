/*
 * Turns accelerometer readings into a device angle snapped to the nearest quarter turn, and into
 * the rotation that keeps content upright on the current display. start registers an inner
 * listener that filters gravity, converts it to degrees and passes it to handleOrientation.
 * handleOrientation keeps the snapped angle and display offset that the getters return, and
 * reports both to an optional OrientationListener. Without an accelerometer, start and stop do
 * nothing and both values stay 0; stop must be called to unregister the listener.
 */
package app.camera.prefs;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

public class OrientationTracker {
   private final SensorManager sensorManager;
   private final Sensor accelerometer;
   private SensorEventListener sensorListener;
   private WindowManager windowManager;
   private final int sensorDelay;
   /**
    * Guards start and stop so the listener is registered at most once and is unregistered only
    * while registered.
    */
   private boolean listening = false;
   /**
    * Current quadrant angle, one of 0, 90, 180 or 270; starts at 0.
    */
   private int snappedOrientation;
   /**
    * Rotation in degrees that cancels the snapped angle plus the display rotation; always a
    * multiple of 90 from 0 to 270.
    */
   private int displayOffset;
   private OrientationListener orientationListener;
   private double azimuth;
   /**
    * Low-pass filtered x, y and z acceleration; it starts at zero, so the first readings are
    * pulled toward zero.
    */
   private final float[] gravity;

   public OrientationTracker(Context context) {
      this(context, SensorManager.SENSOR_DELAY_NORMAL);
   }

   public OrientationTracker(Context context, int sensorDelayParam) {
      gravity = new float[3];
      sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
      sensorDelay = sensorDelayParam;
      // This is null when absent, and then no listener is created.
      this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      if (accelerometer != null) {
         sensorListener = new OrientationTracker.SensorListener();
      }

   }

   public void stop() {
      if (accelerometer != null && listening) {
         sensorManager.unregisterListener(sensorListener);
         listening = false;
      }

   }

   public void start() {
      if (accelerometer != null && !listening) {
         sensorManager.registerListener(sensorListener, accelerometer, sensorDelay);
         listening = true;
      }

   }

   public int getSnappedOrientation() {
      return snappedOrientation;
   }

   public int getDisplayOffset() {
      return displayOffset;
   }

   /**
    * Takes a whole-degree angle, or -1 for no usable reading; the raw value always reaches the
    * listener, but -1 never changes the snapped state.
    */
   public void handleOrientation(int orientation) {
      if (orientationListener != null) {
         orientationListener.onOrientationChanged(orientation);
      }

      if (orientation != -1) {
         int changeAmount = Math.abs(orientation - snappedOrientation);
         // Folds the difference into the shortest arc: snapped 0 and angle 350 give 350, folded to
         // 10, so no snap.
         if (changeAmount > 180) {
            changeAmount = 360 - changeAmount;
         }

         // Only snap to a new quadrant once the device has turned far enough
         if (changeAmount > 60) {
            int snapAmount = 90;
            // Rounds to the nearest multiple of 90 and wraps 360 to 0: 70 gives (115 / 90) * 90 =
            // 90, and 350 gives 360 % 360 = 0. Because a snap needs more than 60 degrees rather
            // than 45, readings near a 45-degree boundary do not flip back and forth.
            int snapTo = (orientation + snapAmount / 2) / snapAmount * snapAmount % 360;
            if (snapTo != snappedOrientation) {
               snappedOrientation = snapTo;
               int displayRot = windowManager.getDefaultDisplay().getRotation();
               // Maps the display rotation constant to degrees; any other value counts as 0.
               switch(displayRot) {
               case Surface.ROTATION_0:
               default:
                  displayRot = 0;
                  break;
               case Surface.ROTATION_90:
                  displayRot = 90;
                  break;
               case Surface.ROTATION_180:
                  displayRot = 180;
                  break;
               case Surface.ROTATION_270:
                  displayRot = 270;
               }

               int displayOrientation = (snappedOrientation + displayRot) % 360;
               // Example: snapped 90 on a display at ROTATION_90 gives (90 + 90) % 360 = 180 and
               // offset 180; snapped 0 at ROTATION_0 gives (360 - 0) % 360 = 0.
               displayOffset = (360 - displayOrientation) % 360;
               if (orientationListener != null) {
                  orientationListener.onRotationOffsetChanged(displayOffset);
               }
            }
         }
      }

   }

   public void setOrientationListener(OrientationListener listener) {
      orientationListener = listener;
   }

   class SensorListener implements SensorEventListener {
      @Override
      public void onSensorChanged(SensorEvent event) {
         // A reading counts only when the squared x-y tilt is at least a fifth of z squared, so
         // with z = 9.8 the x-y part must reach about 4.4; otherwise -1 is reported.
         float[] values = event.values;
         // Ignore readings where the device lies nearly flat
         if (-values[0] * -values[0] + -values[1] * -values[1] >= -values[2] * -values[2] / 5.0F) {
            // Low-pass filter the accelerometer readings
            for(int i = 0; i < 3; ++i) {
               // Each step keeps 80% of the old value and adds about 20% of the new one.
               gravity[i] = gravity[i] * 0.8F + values[i] * 0.19999999F;
            }

            float normSquared = gravity[0] * gravity[0] + gravity[1] * gravity[1] + gravity[2] * gravity[2];
            // A nearly zero filtered vector has no defined angle, so -1 is reported instead.
            if (Math.sqrt(normSquared) > 1.0E-8D) {
               // y pointing up gives 0, and negative x along the screen gives 90; negative results
               // are wrapped into 0 to 360.
               azimuth = Math.atan2(-gravity[0], gravity[1]) * 180.0D / Math.PI;
               if (azimuth < -0.0D) {
                  azimuth += 360.0D;
               }

               // Rounding can give 360, which handleOrientation treats like 0: its distance from 0
               // folds to 0 and the snap wraps to 0.
               int roundedAzimuth = (int)Math.round(azimuth);
               handleOrientation(roundedAzimuth);
            } else {
               handleOrientation(-1);
            }
         } else {
            handleOrientation(-1);
         }

      }

      @Override
      public void onAccuracyChanged(Sensor sensor, int accuracy) {
      }
   }

   /**
    * onOrientationChanged receives every angle, including -1; onRotationOffsetChanged is called
    * only when the snapped quadrant changes.
    */
   public interface OrientationListener {
      void onRotationOffsetChanged(int offset);

      void onOrientationChanged(int orientation);
   }
}
