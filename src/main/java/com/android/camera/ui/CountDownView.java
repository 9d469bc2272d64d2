/*
 * A frame layout that counts whole seconds down to zero, one step per second, driven by messages
 * on a main-looper handler. startCountDown shows the view and passes the first value to
 * remainingSecondsChanged. That method sets the number, replays the exit animation, optionally
 * beeps, and posts the next tick 1000 ms later. At zero it hides the view and calls the listener.
 * onFinishInflate must have found the remaining_seconds child, and a listener must be set, before
 * a count reaches zero.
 */
package com.android.camera.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.camera.prefs.SoundPlayer;

import photo.selfie.beauty.hd.camera.R;

public class CountDownView extends FrameLayout {

    /**
     * Message codes for mHandler: one steps the count down, the other two re-post themselves to
     * repeat a beep until removed.
     */
    private static final int SET_TIMER_TEXT = 1;
    private static final int SET_TIMER_BEEP_2S = 2;
    private static final int SET_TIMER_BEEP_1S = 3;

    public interface CountDownListener {
        void onCountDownFinished();
    }

    private TextView mRemainingSecondsView;
    private int mRemainingSecs = 0;
    private CountDownListener mListener;
    private boolean mPlaySound;
    private Animation mCountDownAnim;
    
    /**
     * Runs on the main looper, so ticks and beeps happen on the UI thread. Each beep case posts
     * itself again, every 250 ms or 125 ms, so beeping continues until removeMessages drops it.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_TIMER_TEXT:
                    // Each tick lowers the count by one; remainingSecondsChanged then posts the
                    // following tick.
                    remainingSecondsChanged(mRemainingSecs - 1);
                    break;
                case SET_TIMER_BEEP_1S:
                    SoundPlayer.getInstance().playBeep();
                    sendEmptyMessageDelayed(SET_TIMER_BEEP_1S, 125);
                    break;
                case SET_TIMER_BEEP_2S:
                    SoundPlayer.getInstance().playBeep();
                    sendEmptyMessageDelayed(SET_TIMER_BEEP_2S, 250);
                    break;
            }
        }
    };
    
    public CountDownView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mCountDownAnim = AnimationUtils.loadAnimation(context, R.anim.count_down_exit);
    }

    /**
     * With startCountDown(3, true): 3 beeps once; 2 beeps and starts 250 ms repeats after 260 ms;
     * 1 stops those and starts 125 ms repeats after 160 ms; 0 stops them and reports completion.
     */
    private void remainingSecondsChanged(final int seconds) {
        mRemainingSecs = seconds;
        if (seconds == 0) {
            // Count down is finished.
            mHandler.removeMessages(SET_TIMER_BEEP_1S);
            setVisibility(View.INVISIBLE);
            // mListener is not null-checked here, so setCountDownFinishedListener must be called
            // before a count reaches zero.
            mListener.onCountDownFinished();
        } else {
            // Continue run count down.
            mRemainingSecondsView.setText(String.format(getResources().getConfiguration().locale, "%d", seconds));
            // Resetting and clearing first lets the exit animation restart from its beginning
            // every second, even if the last run is still playing.
            mCountDownAnim.reset();
            mRemainingSecondsView.clearAnimation();
            mRemainingSecondsView.startAnimation(mCountDownAnim);
            if (mPlaySound) {
                SoundPlayer.getInstance().playBeep();
                if (seconds == 2) {
                    mHandler.sendEmptyMessageDelayed(SET_TIMER_BEEP_2S, 260);
                } else if (seconds == 1) {
                    // The 250 ms repeats are removed before the faster ones start, so only one
                    // repeating beep runs at a time.
                    mHandler.removeMessages(SET_TIMER_BEEP_2S);
                    mHandler.sendEmptyMessageDelayed(SET_TIMER_BEEP_1S, 160);
                }
            }
            mHandler.sendEmptyMessageDelayed(SET_TIMER_TEXT, 1000);
        }
    }

    public void cancelCountDown() {
        // Only acts while counting; removing all three message types stops both ticks and
        // repeating beeps. The listener is not called on cancel.
        if (mRemainingSecs > 0) {
            // Cancel the timer.
            mRemainingSecs = 0;
            mHandler.removeMessages(SET_TIMER_TEXT);
            mHandler.removeMessages(SET_TIMER_BEEP_2S);
            mHandler.removeMessages(SET_TIMER_BEEP_1S);
            setVisibility(View.INVISIBLE);
        }
    }

    public boolean isCountingDown() {
        return mRemainingSecs > 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRemainingSecondsView = findViewById(R.id.remaining_seconds);
    }

    public void setCountDownFinishedListener(final CountDownListener l) {
        mListener = l;
    }

    public void startCountDown(final int sec, boolean playSound) {
        // Zero or negative counts are ignored and the view stays as it was.
        if (sec <= 0) {
            return;
        }
        setVisibility(View.VISIBLE);
        mPlaySound = playSound;
        remainingSecondsChanged(sec);
    }
}
