/*
 * A rotating image button with a shutter mode, optional haptic feedback on clicks, and two
 * repeating alpha pulses: one while waiting for a voice command and one while recording. Each
 * animator is made on its first start and reused after that. The stop methods cancel the animator
 * and set alpha back to 1, so the button never stays faded.
 */
package com.android.camera.ui.myview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;

import com.android.camera.ui.myview.rotate.RotateImageView;

/**
 * The shutter: turns with the device, can vibrate on press, and pulses while it waits for a voice
 * command.
 */
public class ShutterButton extends RotateImageView {

    public enum Mode {
        PHOTO, VOICE_PHOTO, VIDEO
    }

    private boolean vibrationFeedback;
    private Mode mode = Mode.PHOTO;
    private ObjectAnimator voiceAnimator;
    private ObjectAnimator recordAnimator;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVibrationFeedback(boolean vibrationFeedback) {
        this.vibrationFeedback = vibrationFeedback;
    }

    public boolean isVibrationFeedback() {
        return vibrationFeedback;
    }

    @Override
    public boolean performClick() {
        // Feedback comes only from clicks that go through performClick, and only when it is turned
        // on.
        if (vibrationFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        return super.performClick();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // Switching to photo mode ends any voice pulse; the other modes leave the animators as
        // they are.
        if (mode == Mode.PHOTO) {
            stopVoiceAnimator();
        }
    }

    public Mode getMode() {
        return mode;
    }

    public void startVoiceAnimator() {
        if (voiceAnimator == null) {
            // Fades between full and half alpha, 600 ms each way, reversing until it is cancelled.
            voiceAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f);
            voiceAnimator.setDuration(600);
            voiceAnimator.setRepeatMode(ValueAnimator.REVERSE);
            voiceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        voiceAnimator.start();
    }

    public void stopVoiceAnimator() {
        if (voiceAnimator != null) {
            voiceAnimator.cancel();
        }
        setAlpha(1f);
    }

    /**
     * Video recording: the button pulses until stopped; pause holds it.
     */
    public void startTimeLapseAnim() {
        if (recordAnimator == null) {
            recordAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.6f);
            recordAnimator.setDuration(800);
            recordAnimator.setRepeatMode(ValueAnimator.REVERSE);
            recordAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // After a pause, the pulse resumes where it stopped instead of starting over at full
        // alpha.
        if (recordAnimator.isPaused()) {
            recordAnimator.resume();
        } else {
            recordAnimator.start();
        }
    }

    public void pauseTimeLapseAnim() {
        // Pausing before any start does nothing, since no animator exists yet.
        if (recordAnimator != null) {
            recordAnimator.pause();
        }
    }

    public void stopTimeLapseAnim() {
        if (recordAnimator != null) {
            recordAnimator.cancel();
        }
        setAlpha(1f);
    }
}
