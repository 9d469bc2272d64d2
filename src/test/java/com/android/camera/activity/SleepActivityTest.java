/*
 * Checks that the sleep screen shows a single notice view under the content root with the sleep
 * tip text. It also checks that any touch closes the screen: the test builds the activity through
 * its full lifecycle, reads the notice, then sends one ACTION_DOWN.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photo.selfie.beauty.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
public class SleepActivityTest {

    @Test
    public void showsNoticeAndClosesOnTouch() {
        SleepActivity activity = Robolectric.buildActivity(SleepActivity.class).setup().get();
        // The notice must be child 0 of the android.R.id.content frame, so a layout that wraps it
        // in another view breaks this cast.
        TextView notice = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.sleep_tip_text), notice.getText().toString());
        assertFalse(activity.isFinishing());
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.isFinishing());
    }
}
