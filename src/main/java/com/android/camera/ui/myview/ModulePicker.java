/*
 * Builds one TextView per added mode and keeps the names list and the children in the same order,
 * so an index means the same mode in both. The selection is -1 until a name is set. A click or a
 * slide goes through select, which marks the item, starts a 200 ms animator that isScrolling
 * reports as running, and then tells the listener.
 */
package com.android.camera.ui.myview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of camera modes under the controls. A tap or a slide picks the next mode; the listener
 * switches to it.
 */
public class ModulePicker extends LinearLayout {

    public interface OnModuleSelectedListener {
        void onModuleSelected(String name);
    }

    private final List<String> names = new ArrayList<>();
    private OnModuleSelectedListener listener;
    private int selected = -1;
    private ValueAnimator scroller;

    public ModulePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setOnModuleSelectedListener(OnModuleSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * One item a mode: its name is its key, the label is shown.
     */
    public void addModule(String name, String label) {
        names.add(name);
        TextView item = new TextView(getContext());
        item.setText(label);
        // The selected mode (setSelectedName) shows in yellow, the others in white.
        item.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xffffd600, 0xffffffff}));
        item.setPadding(16, 12, 16, 12);
        // The index is captured here; it matches the child's position because the name and the
        // view are appended together.
        final int index = names.size() - 1;
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        addView(item);
    }

    public String getSelectedName() {
        // Null before any mode is marked, or when the last name marked was unknown.
        return selected < 0 ? null : names.get(selected);
    }

    /**
     * Marks the mode without telling the listener.
     */
    public void setSelectedName(String name) {
        // indexOf gives -1 for an unknown name, which leaves every item unmarked.
        selected = names.indexOf(name);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selected);
        }
    }

    private void select(int index) {
        // Steps out of range, such as sliding back from the first mode, and picking the current
        // mode again do nothing.
        if (index < 0 || index >= names.size() || index == selected) {
            return;
        }
        setSelectedName(names.get(index));
        if (scroller != null) {
            scroller.cancel();
        }
        scroller = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        scroller.start();
        if (listener != null) {
            listener.onModuleSelected(names.get(index));
        }
    }

    /**
     * 1 picks the next mode, -1 the previous one, 0 none.
     */
    public void slide(int direction) {
        if (direction != 0) {
            // With nothing marked (-1), a slide of 1 picks the first mode and a slide of -1 is
            // ignored.
            select(selected + direction);
        }
    }

    public boolean isScrolling() {
        return scroller != null && scroller.isRunning();
    }
}
