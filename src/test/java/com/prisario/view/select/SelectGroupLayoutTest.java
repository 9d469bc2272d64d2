/*
 * Checks that SelectGroupLayout picks its items through the filter, including a view nested in a
 * container the filter rejects, and that tapping an item selects it, clears the others and reports
 * its index. With first and nested accepted and box rejected, the items are first and nested, so
 * tapping nested gives index 1.
 */
package com.prisario.view.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectGroupLayoutTest {

    @Test
    public void selectsTappedItemAndTellsCallback() {
        Context context = RuntimeEnvironment.getApplication();
        SelectGroupLayout layout = new SelectGroupLayout(context);
        TextView first = new TextView(context);
        FrameLayout box = new FrameLayout(context);
        TextView nested = new TextView(context);
        box.addView(nested);
        layout.addView(first);
        layout.addView(box);
        List<Integer> told = new ArrayList<>();
        layout.setSelectItemCallback(new ItemFilter() {
            @Override
            public boolean accept(View view) {
                return view instanceof TextView;
            }

            @Override
            public void onSelected(View view, int index) {
                told.add(index);
            }
        });

        assertEquals(2, layout.getItemViews().size());
        nested.performClick();
        assertEquals(1, layout.getSelectedIndex());
        assertTrue(nested.isSelected());
        assertFalse(first.isSelected());
        // Exactly one callback, carrying the tapped item's index.
        assertEquals(List.of(1), told);
    }
}
