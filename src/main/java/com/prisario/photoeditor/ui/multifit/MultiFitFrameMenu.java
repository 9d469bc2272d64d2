/*
 * Lists a None entry followed by every frame FrameBean.getFrames returns, each coloured with its
 * frame's colour. A tap goes through useFrame, which stores the frame in the shared
 * MultiFitConfigure and asks the activity to redraw the frames. loadData rebuilds the row from
 * scratch, so it can be called again whenever the frame list changes.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.ui.base.MenuBase;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

/**
 * The frame menu: no frame, or one of the frames FrameBean carries.
 */
public class MultiFitFrameMenu extends MenuBase {

    private final MultiFitActivity activity;
    private final MultiFitConfigure configure;

    public MultiFitFrameMenu(MultiFitActivity activity, MultiFitConfigure configure) {
        super(activity);
        this.activity = activity;
        this.configure = configure;
        loadData();
    }

    /**
     * Rebuilds the list of frames.
     */
    public void loadData() {
        clearRows();
        LinearLayout row = addRow();
        addItem(row, "None", 0, v -> useFrame(null));
        for (final FrameBean.Frame frame : FrameBean.getFrames()) {
            // addItem colours the item and picks a readable text colour. A frame colour of 0
            // leaves the item uncoloured.
            addItem(row, frame.getName(), frame.getColor(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    useFrame(frame);
                }
            });
        }
    }

    /**
     * Draws every photo with frame; null removes the frame.
     */
    public void useFrame(FrameBean.Frame frame) {
        configure.setFrame(frame);
        activity.refreshFrame();
    }
}
