/*
 * Lists the template categories from TemplateManager by their display titles. A tapped row opens
 * TemplateDetailsActivity for that category's type. The titles are built in the same order as the
 * types, so a row's position is also its index into types.
 */
package com.prisario.photoeditor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.TemplateBean.Type;
import com.prisario.photoeditor.utils.TemplateTitles;

import java.util.ArrayList;
import java.util.List;

import lib.editor.main.template.manager.TemplateManager;
import photo.selfie.beauty.hd.camera.R;

/**
 * The template categories as a plain list; a category opens its templates in
 * TemplateDetailsActivity.
 */
public class TemplateCategoryActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template_category;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Final so the click listener can look up the tapped row's type.
        final List<Type> types = TemplateManager.getTemplateBean(this).getTypes();
        List<CharSequence> titles = new ArrayList<>();
        for (Type type : types) {
            titles.add(TemplateTitles.getTitle(this, type.getType()));
        }
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // The row position indexes types directly, which holds because titles were filled
                // from types in order.
                TemplateDetailsActivity.openActivity(TemplateCategoryActivity.this, types.get(position).getType());
            }
        });
    }
}
