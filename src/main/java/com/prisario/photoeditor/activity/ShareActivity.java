/*
 * Shows where the editor saved its pictures and whether SaveManager is still writing them. It
 * listens to SaveManager from bindView until onDestroy. It offers a share button that sends the
 * last saved files to another app. Both the status text and the share list come from SaveManager's
 * last-saved paths, so they describe the same files.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

/**
 * The editor's share screen: where the pictures are saved, whether the save has ended, and a
 * button that shares the saved pictures with another app.
 */
public class ShareActivity extends BaseActivity implements SaveManager.SaveListener, View.OnClickListener {

    private TextView statusView;
    private View shareButton;

    public static void openActivity(Activity activity, ShareParams params) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(ShareParams.KEY_PARAMS, params);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        ShareParams params = getIntent().getParcelableExtra(ShareParams.KEY_PARAMS);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.share_path)).setText(getString(R.string.share_saved_to, params.getSharePath()));
        statusView = findViewById(R.id.share_status);
        shareButton = findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);
        // Registering before the isSaving check means a save that ends right after the check still
        // reaches onSaveComplete.
        SaveManager.getInstance().addListener(this);
        if (SaveManager.getInstance().isSaving()) {
            statusView.setText(R.string.share_saving);
            shareButton.setEnabled(false);
        } else {
            // No save is running, so the last finished result is shown through the same handler a
            // live completion uses.
            onSaveComplete(SaveManager.getInstance().getLastSaved());
        }
    }

    @Override
    public void onSaveComplete(List<String> paths) {
        statusView.setText(getResources().getQuantityString(R.plurals.share_saved_count, paths.size(), paths.size()));
        // Sharing is possible only when at least one file was saved.
        shareButton.setEnabled(!paths.isEmpty());
    }

    @Override
    public void onClick(View v) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : SaveManager.getInstance().getLastSaved()) {
            // Each saved path becomes a content URI under the app's FileProvider authority, since
            // another app receives these files.
            uris.add(FileProvider.getUriForFile(this, getString(R.string.file_provider_authorities), new File(path)));
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops SaveManager from calling back into this destroyed screen.
        SaveManager.getInstance().removeListener(this);
        super.onDestroy();
    }
}
