/*
 * Plays short camera sound cues through one SoundPool held by an eagerly created singleton.
 * loadSounds builds the pool and loads six clips in a task handed to GalleryRefresher.execute.
 * Every play method checks that the pool exists, so a call made before loading has set it plays
 * nothing. Most play methods also go through GalleryRefresher.execute, but playVideoCueWithDelay
 * plays on the caller's thread and returns a wait time. Shutter and video cues stay silent when
 * CameraPrefs reports the shutter sound off; beep, burst and focus cues ignore that setting.
 */
package app.camera.prefs;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.android.camera.util.task.GalleryRefresher;
import photo.selfie.beauty.hd.camera.R;

public class SoundPlayer {
   private static final SoundPlayer instance = new SoundPlayer();
   private SoundPool soundPool;
   /**
    * Sound ids returned by SoundPool.load; each stays 0 until loadSounds assigns it.
    */
   private int burstSoundId;
   private int beepSoundId;
   private int shutterSoundId;
   private int videoStartSoundId;
   private int videoStopSoundId;
   private int focusSoundId;

   private SoundPlayer() {
   }

   public static SoundPlayer getInstance() {
      return instance;
   }

   public void loadSounds(final Context context) {
      GalleryRefresher.execute(new Runnable() {
         public void run() {
            SoundPool.Builder builder = new SoundPool.Builder();
            // A single stream means at most one cue sounds at a time.
            builder.setMaxStreams(1);
            // Notification usage and sonification content type mark these clips as short interface
            // sounds for the audio system.
            builder.setAudioAttributes((new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            SoundPlayer.this.soundPool = builder.build();
            // Each clip is loaded with priority argument 1.
            SoundPlayer.this.burstSoundId = SoundPlayer.this.soundPool.load(context, R.raw.camera_click_burst, 1);
            SoundPlayer.this.beepSoundId = SoundPlayer.this.soundPool.load(context, R.raw.beep_once, 1);
            SoundPlayer.this.focusSoundId = SoundPlayer.this.soundPool.load(context, R.raw.focus_complete, 1);
            SoundPlayer.this.shutterSoundId = SoundPlayer.this.soundPool.load(context, R.raw.shutter, 1);
            SoundPlayer.this.videoStartSoundId = SoundPlayer.this.soundPool.load(context, R.raw.video_start, 1);
            SoundPlayer.this.videoStopSoundId = SoundPlayer.this.soundPool.load(context, R.raw.video_stop, 1);
         }
      });
   }

   public void playBeep() {
      GalleryRefresher.execute(new Runnable() {
         public void run() {
            if (SoundPlayer.this.soundPool != null) {
               // The arguments are full left and right volume, priority 0, no looping and normal
               // playback rate.
               SoundPlayer.this.soundPool.play(SoundPlayer.this.beepSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
            }

         }
      });
   }

   public void playBurst() {
      GalleryRefresher.execute(new Runnable() {
         public void run() {
            // Only the burst cue holds the class lock while calling play.
            synchronized(SoundPlayer.class) {
               if (SoundPlayer.this.soundPool != null) {
                  SoundPlayer.this.soundPool.play(SoundPlayer.this.burstSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
               }
            }

         }
      });
   }

   public void playFocus() {
      GalleryRefresher.execute(new Runnable() {
         public void run() {
            if (SoundPlayer.this.soundPool != null) {
               SoundPlayer.this.soundPool.play(SoundPlayer.this.focusSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
            }

         }
      });
   }

   // Plays the cue synchronously and returns a delay in milliseconds to wait for it
   public int playVideoCueWithDelay(boolean start) {
      // Returns 300 ms only when the cue was started, so the caller can delay its next step by
      // that much; otherwise it returns 0 and plays nothing.
      if (soundPool != null && CameraPrefs.getInstance().isShutterEnabled()) {
         soundPool.play(start ? videoStartSoundId : videoStopSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
         return 300;
      }
      return 0;
   }

   /**
    * true plays the start clip and false the stop clip, as in playVideoCueWithDelay, but nothing
    * is returned for a caller to wait on.
    */
   public void playVideoCue(final boolean start) {
      GalleryRefresher.execute(new Runnable() {
         public void run() {
            if (SoundPlayer.this.soundPool != null && CameraPrefs.getInstance().isShutterEnabled()) {
               SoundPlayer.this.soundPool.play(start ? SoundPlayer.this.videoStartSoundId : SoundPlayer.this.videoStopSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
            }

         }
      });
   }

   public void playShutter() {
      GalleryRefresher.execute(new Runnable() {
         public void run() {
            // The shutter preference is read at play time, so a change to it applies from the next
            // call.
            if (SoundPlayer.this.soundPool != null && CameraPrefs.getInstance().isShutterEnabled()) {
               SoundPlayer.this.soundPool.play(SoundPlayer.this.shutterSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
            }

         }
      });
   }
}
