/*
 * Maps a type key to a display title through a resource name built at run time.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;

/**
 * Titles of template types.
 */
public class TemplateTitles {

    /**
     * The string resource template_type_&lt;type&gt;, or the type itself when there is none.
     */
    public static CharSequence getTitle(Context context, String type) {
        // getIdentifier returns 0 when no resource of that name exists; for type love it looks up
        // template_type_love.
        int id = context.getResources().getIdentifier("template_type_" + type, "string", context.getPackageName());
        return id == 0 ? type : context.getText(id);
    }
}
