package com.prisario.photoeditor.base;

import android.widget.TextView;

import com.lb.library.dialog.CommenMaterialDialog;
import com.prisario.photoeditor.dialog.ExitDialogListener;

import dialog.DialogHelper;
import photo.selfie.beauty.hd.camera.R;

/**
 * Base of the editors: asks before the user leaves with unsaved edits.
 */
public abstract class BaseEditorActivity extends BaseActivity {

    /**
     * Asks whether to leave without saving and tells listener when the user agrees; with saved,
     * nothing is lost, so listener is told at once.
     */
    protected void showExitDialog(boolean saved, ExitDialogListener listener) {
        if (saved) {
            listener.onExit();
            return;
        }
        CommenMaterialDialog.Builder builder = DialogHelper.createDialogBuilder(this);
        TextView message = new TextView(this);
        message.setText(R.string.editor_exit_message);
        builder.contentView = message;
        builder.positiveButtonText = R.string.editor_exit_discard;
        builder.positiveAction = listener::onExit;
        CommenMaterialDialog.showCommenDialog(this, builder);
    }
}
