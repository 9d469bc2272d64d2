/*
 * Gives the editors two shared steps: a leave-without-saving prompt, and the save-then-share
 * sequence through SaveManager and ShareActivity.
 */
package com.prisario.photoeditor.base;

import android.widget.TextView;

import com.lb.library.ToastUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;

import dialog.DialogHelper;
import photo.selfie.beauty.hd.camera.R;
import util.StorageUtils;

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
        // Only discarding calls the listener; leaving the dialog any other way keeps the user in
        // the editor.
        builder.positiveAction = listener::onExit;
        CommenMaterialDialog.showCommenDialog(this, builder);
    }

    /**
     * Draws the picture again after its filter settings changed.
     */
    public abstract void refreshBitmap();

    /**
     * Queues saveTask with params' save callback, then opens the share screen of params' share
     * path, through its share delegate when it has one.
     */
    protected void save(SaveTask saveTask, MultiFitParams params) {
        // Saving is refused when the available size is 50000000 or less, before any task is
        // queued, so nothing is written and the share screen never opens.
        if (StorageUtils.getAvailableSize() <= 50000000) {
            ToastUtil.show(this, R.string.noEnoughSpace);
            return;
        }
        // The callback is attached before the task is queued, so it is in place whenever
        // SaveManager runs the task.
        saveTask.setSaveCallback(params.getSaveCallback());
        SaveManager.getInstance().addTask(saveTask);
        IGoShareDelegate delegate = params.getShareDelegate();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The share screen gets only the share path; it reads the saved files from
                // SaveManager itself.
                ShareActivity.openActivity(BaseEditorActivity.this, new ShareParams().setSharePath(params.getSharePath()));
            }
        };
        // With a delegate, opening the share screen is left to checkThenRun. Without one, it opens
        // right away.
        if (delegate != null) {
            delegate.checkThenRun(this, runnable);
        } else {
            runnable.run();
        }
    }
}
