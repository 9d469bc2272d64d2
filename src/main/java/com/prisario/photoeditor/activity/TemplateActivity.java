/*
 * Shows the chosen template's picture with its type's title in the toolbar. The change button
 * starts TemplateListActivity for a result. When that result returns, the template inside
 * posterParams is replaced and the same showTemplate redraws the title and picture. posterParams
 * is the single state, read from the intent in bindView and changed only by that result.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.TemplateBean.Template;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.utils.TemplateTitles;

import java.io.File;

import photo.selfie.beauty.hd.camera.R;

/**
 * The poster screen in its plainest form: shows the chosen template's picture from its unzipped
 * folder, and lets the user choose another template through TemplateListActivity.
 */
public class TemplateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The picture that each template archive holds.
     */
    public static final String IMAGE_NAME = "template.png";
    /**
     * Request code that marks results coming back from TemplateListActivity.
     */
    private static final int REQUEST_CHANGE = 1;

    private PosterParams posterParams;
    private Toolbar toolbar;
    private ImageView ivTemplate;

    /**
     * The caller gets this screen's result under requestCode.
     */
    public static void openActivity(Activity activity, int requestCode, PosterParams posterParams) {
        Intent intent = new Intent(activity, TemplateActivity.class);
        intent.putExtra(PosterParams.EXTRA_KEY, posterParams);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        posterParams = getIntent().getParcelableExtra(PosterParams.EXTRA_KEY);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivTemplate = findViewById(R.id.iv_template);
        findViewById(R.id.btn_change).setOnClickListener(this);
        // Called last, because it needs posterParams, toolbar and ivTemplate all set.
        showTemplate();
    }

    @Override
    public void onClick(View v) {
        TemplateListActivity.changeSelect(this, REQUEST_CHANGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGE && resultCode == RESULT_OK) {
            // The new template is read under "key_template" and stored back into the same params
            // object, so later readers of posterParams see the change.
            posterParams.setTemplate((Template) data.getSerializableExtra("key_template"));
            showTemplate();
        }
    }

    private void showTemplate() {
        Template template = posterParams.getTemplate();
        toolbar.setTitle(TemplateTitles.getTitle(this, template.getType()));
        // The picture is the template.png file inside the template's unzip folder.
        Glide.with(this).load(new File(template.getUnzipPath(), IMAGE_NAME)).into(ivTemplate);
    }
}
