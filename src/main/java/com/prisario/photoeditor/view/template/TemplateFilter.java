/*
 * Returns a new list of the bean's templates whose type equals the given type, in their original
 * order.
 */
package com.prisario.photoeditor.view.template;

import android.text.TextUtils;

import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.entity.TemplateBean.Template;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks templates out of the list.
 */
public class TemplateFilter {

    /**
     * The templates of one type, in list order.
     */
    public static List<Template> getTemplates(TemplateBean bean, String type) {
        List<Template> templates = new ArrayList<>();
        for (Template template : bean.getTemplates()) {
            // TextUtils.equals also treats null as equal to null, so a null type picks the
            // templates that have no type.
            if (TextUtils.equals(template.getType(), type)) {
                templates.add(template);
            }
        }
        return templates;
    }
}
