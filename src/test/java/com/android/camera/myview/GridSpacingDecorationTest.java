/*
 * Lays out seven 100 by 100 items in a three-column grid, with GridSpacingDecoration(30, 20) in a
 * 300 by 2000 view. It then reads each child's top and bottom decoration from the layout manager.
 * Only the first row gets top space, 20, and only the last row gets bottom space, 30.
 */
package com.android.camera.myview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingDecorationTest {

    @Test
    public void firstRowGetsTopAndLastRowBottomSpacing() {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(30, 20));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 7;
            }
        });
        // The exact 2000-pixel height fits all three 100-pixel rows, so findViewByPosition returns
        // a laid-out child for every position rather than null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 300, 2000);

        // Rows come from position / 3. Positions 0–2 expect top 20, positions 3–5 expect nothing,
        // and position 6, alone in row 2, expects bottom 30, so a part-filled last row still
        // counts as last.
        int[][] expected = {{20, 0}, {0, 0}, {0, 30}};
        for (int position = 0; position < 7; position++) {
            View child = manager.findViewByPosition(position);
            int[] offsets = expected[position / 3];
            assertEquals(offsets[0], manager.getTopDecorationHeight(child));
            assertEquals(offsets[1], manager.getBottomDecorationHeight(child));
        }
    }
}
