/*
 * Records a set of camera preferences and the save path when an instance is created, then reports
 * which of them differ when getChangedIntent is called. The field initializers read CameraPrefs
 * and StoragePaths once, so the object must exist before settings are edited. getChangedIntent
 * compares each recorded value with a fresh read. It packs the results, plus two flags set by the
 * caller, into a single Intent extra.
 */
package app.camera.prefs;

import android.content.Intent;

import com.android.camera.entity.SettingChangedValues;
import com.android.camera.util.storage.StoragePaths;

public class SettingChangeNotifier {
   /**
    * Parsed from the stored camera id string, so a non-numeric id throws NumberFormatException
    * during construction; the same id selects the video quality here and in getChangedIntent.
    */
   private final int cameraId = Integer.parseInt(CameraPrefs.getInstance().getCameraId());
   private final boolean useEnglish = CameraPrefs.getInstance().isUseEnglish();
   private final String timeLapseFrameInterval = CameraPrefs.getInstance().getTimeLapseFrameInterval();
   private final String timeLapseDuration = CameraPrefs.getInstance().getTimeLapseDuration();
   private final String videoQuality = CameraPrefs.getInstance().getVideoQuality(cameraId);
   private final boolean vibrationFeedback = CameraPrefs.getInstance().isVibrationFeedback();
   private final boolean floatingShutterButton = CameraPrefs.getInstance().isFloatingShutterButton();
   private final boolean holdShutterBtnFunction = CameraPrefs.getInstance().isHoldShutterBtnFunction();
   private final boolean timeBurstEnabled = CameraPrefs.getInstance().isTimeBurstEnabled();
   /**
    * These two flags are compared with nothing: they are false until the setters run and are
    * copied into the result unchanged.
    */
   private boolean primaryFlag;
   private boolean secondaryFlag;
   private final boolean vignetteEnabled = CameraPrefs.getInstance().isVignetteEnabled();
   private final boolean blurEnabled = CameraPrefs.getInstance().isBlurEnabled();
   private final String savePath = StoragePaths.getSavePath();
   private final int timerDelay = CameraPrefs.getInstance().getCameraTimerDelay();

   public Intent getChangedIntent() {
      SettingChangedValues values = new SettingChangedValues();
      values.useEnglishChanged = useEnglish != CameraPrefs.getInstance().isUseEnglish();
      // String settings are compared by content with equals.
      values.videoQualityChanged = !videoQuality.equals(CameraPrefs.getInstance().getVideoQuality(cameraId));
      // previewSizeChanged is set when the save path StoragePaths returns now differs from the one
      // recorded at construction.
      values.previewSizeChanged = !savePath.equals(StoragePaths.getSavePath());
      values.vibrationFeedbackChanged = vibrationFeedback != CameraPrefs.getInstance().isVibrationFeedback();
      values.floatingShutterButtonChanged = floatingShutterButton != CameraPrefs.getInstance().isFloatingShutterButton();
      values.holdShutterBtnFunctionChanged = holdShutterBtnFunction != CameraPrefs.getInstance().isHoldShutterBtnFunction();
      // A change to either time-lapse string sets the single timeLapseChanged flag.
      values.timeLapseChanged = !timeLapseFrameInterval.equals(CameraPrefs.getInstance().getTimeLapseFrameInterval()) || !timeLapseDuration.equals(CameraPrefs.getInstance().getTimeLapseDuration());
      values.timeBurstChanged = timeBurstEnabled != CameraPrefs.getInstance().isTimeBurstEnabled();
      values.vignetteChanged = vignetteEnabled != CameraPrefs.getInstance().isVignetteEnabled();
      values.blurChanged = blurEnabled != CameraPrefs.getInstance().isBlurEnabled();
      values.timerChanged = timerDelay != CameraPrefs.getInstance().getCameraTimerDelay();
      values.primaryFlag = primaryFlag;
      values.secondaryFlag = secondaryFlag;
      Intent intent = new Intent();
      // The returned Intent carries only this extra, under the key SETTING_CHANGED_VALUE; no
      // action or target is set.
      intent.putExtra("SETTING_CHANGED_VALUE", values);
      return intent;
   }

   public void setSecondaryFlag(boolean flag) {
      secondaryFlag = flag;
   }

   public void setPrimaryFlag(boolean flag) {
      primaryFlag = flag;
   }
}
