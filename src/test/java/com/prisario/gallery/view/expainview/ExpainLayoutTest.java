/*
 * A Robolectric test that builds the layout, passes 1200 photos and 1 video to refreshData, and
 * checks the header and footer text.
 */
package com.prisario.gallery.view.expainview;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photo.selfie.beauty.hd.camera.R;

@RunWith(RobolectricTestRunner.class)
public class ExpainLayoutTest {

    @Test
    public void headerAndFooterShowTheCounts() {
        ExpainLayout layout = new ExpainLayout(RuntimeEnvironment.getApplication());
        layout.refreshData(1200, 1);
        // The first child holds the header and the last child the footer, each with a header_size
        // text; 1200 prints with a grouping comma while 1 video stays singular.
        TextView header = layout.getChildAt(0).findViewById(R.id.header_size);
        TextView footer = layout.getChildAt(layout.getChildCount() - 1).findViewById(R.id.header_size);
        assertEquals("1,200 photos, 1 video", header.getText().toString());
        assertEquals("1,200 photos, 1 video", footer.getText().toString());
    }
}
