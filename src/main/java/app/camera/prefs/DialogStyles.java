/*
 * Factories for CommenMaterialDialog and CommenMaterialListDialog builders that share one look:
 * the same layouts and button backgrounds, white confirm text and a 0.5 dim. createCameraDialog,
 * createBottomDialog and createListDialog read the dark-theme flag from ThemeManager when called
 * and switch colors and drawables by it. createSimpleDialog always uses the light colors.
 * ListItemAdapter and ListItemHolder fill the rows of a list: each row shows a check mark when its
 * position equals selectedIndex, and each row view's id is set to its position. The one click
 * listener shared by all rows can therefore read which row was tapped from the view id.
 */
package app.camera.prefs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.camera.ui.myview.CheckImageView;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import photo.selfie.beauty.hd.camera.R;

import theme.ThemeManager;

public abstract class DialogStyles {

    /**
     * Follows the night-mode theme.
     */
    public static CommenMaterialDialog.Builder createCameraDialog(Context context) {
        // The theme is read once here, so a builder made before a theme switch keeps the old
        // colors.
        Resources resources = context.getResources();
        boolean isNightMode = ThemeManager.getInstance().getCurrentTheme().isDarkTheme();
        CommenMaterialDialog.Builder materialDialog = CommenMaterialDialog.Builder.create(context);
        Drawable dialogBackground = resources.getDrawable(R.drawable.camera_dialog_background);
        // LightingColorFilter multiplies each background pixel's channels by the given color.
        // White leaves the drawable nearly as drawn, and the night color tints it.
        dialogBackground.setColorFilter(new LightingColorFilter(isNightMode ? resources.getColor(R.color.dialog_background_night_color) : Color.WHITE, 1));
        materialDialog.background = dialogBackground;
        materialDialog.cancelable = true;
        materialDialog.positiveTextColor = Color.WHITE;
        materialDialog.negativeTextColor = isNightMode ? Color.WHITE : resources.getColor(R.color.dialog_cancel_text_color);
        materialDialog.titleTextColor = isNightMode ? Color.WHITE : resources.getColor(R.color.black_primary);
        materialDialog.messageTextColor = isNightMode ? Color.WHITE : resources.getColor(R.color.black_primary);
        materialDialog.layoutId = R.layout.camera_material_dialog_layout;
        materialDialog.negativeButtonBackground = resources.getDrawable(isNightMode ? R.drawable.dialog_cancel_btn_bg_night : R.drawable.dialog_cancel_btn_bg);
        materialDialog.positiveButtonBackground = resources.getDrawable(R.drawable.dialog_confirm_btn_bg);
        materialDialog.dimAmount = 0.5f;
        return materialDialog;
    }

    /**
     * Light-only variant of createCameraDialog, with no color filter and no theme lookup, so it
     * looks the same in the dark theme.
     */
    public static CommenMaterialDialog.Builder createSimpleDialog(Context context) {
        Resources resources = context.getResources();
        CommenMaterialDialog.Builder materialDialog = CommenMaterialDialog.Builder.create(context);
        materialDialog.background = resources.getDrawable(R.drawable.camera_dialog_background);
        materialDialog.cancelable = true;
        materialDialog.positiveTextColor = Color.WHITE;
        materialDialog.negativeTextColor = resources.getColor(R.color.dialog_cancel_text_color);
        materialDialog.titleTextColor = resources.getColor(R.color.black_primary);
        materialDialog.messageTextColor = resources.getColor(R.color.black_primary);
        materialDialog.layoutId = R.layout.camera_material_dialog_layout;
        materialDialog.negativeButtonBackground = resources.getDrawable(R.drawable.dialog_cancel_btn_bg);
        materialDialog.positiveButtonBackground = resources.getDrawable(R.drawable.dialog_confirm_btn_bg);
        materialDialog.dimAmount = 0.5f;
        return materialDialog;
    }

    /**
     * Built with createBottom(context, true) on a day or night background. immersive is off, the
     * navigation bar color matches the dialog, and lightNavigationBar is set only for the day
     * theme.
     */
    public static CommenMaterialDialog.Builder createBottomDialog(Context context) {
        boolean isNightMode = ThemeManager.getInstance().getCurrentTheme().isDarkTheme();
        CommenMaterialDialog.Builder materialDialog = CommenMaterialDialog.Builder.createBottom(context, true);
        Resources resources = context.getResources();
        materialDialog.background = resources.getDrawable(isNightMode ? R.drawable.shape_bottom_dialog_night_bg : R.drawable.shape_bottom_dialog_day_bg);
        materialDialog.cancelable = true;
        materialDialog.positiveTextColor = Color.WHITE;
        materialDialog.negativeTextColor = isNightMode ? Color.WHITE : resources.getColor(R.color.dialog_cancel_text_color);
        materialDialog.titleTextColor = isNightMode ? Color.WHITE : resources.getColor(R.color.black_primary);
        materialDialog.messageTextColor = isNightMode ? Color.WHITE : resources.getColor(R.color.black_primary);
        materialDialog.layoutId = R.layout.camera_material_dialog_layout;
        materialDialog.negativeButtonBackground = resources.getDrawable(isNightMode ? R.drawable.dialog_cancel_btn_bg_night : R.drawable.dialog_cancel_btn_bg);
        materialDialog.positiveButtonBackground = resources.getDrawable(R.drawable.dialog_confirm_btn_bg);
        materialDialog.dimAmount = 0.5f;
        materialDialog.immersive = false;
        materialDialog.navigationBarColor = isNightMode ? resources.getColor(R.color.dialog_background_night_color) : Color.WHITE;
        materialDialog.lightNavigationBar = !isNightMode;
        return materialDialog;
    }

    /**
     * Uses the same tinted background and night switches as createCameraDialog plus the bottom
     * dialog's navigation-bar settings; item text follows the theme as the title does.
     */
    public static CommenMaterialListDialog.Builder createListDialog(Context context) {
        boolean isNightMode = ThemeManager.getInstance().getCurrentTheme().isDarkTheme();
        CommenMaterialListDialog.Builder listDialog = CommenMaterialListDialog.Builder.create(context, null);
        Resources resources = context.getResources();
        Drawable dialogBackground = resources.getDrawable(R.drawable.camera_dialog_background);
        dialogBackground.setColorFilter(new LightingColorFilter(isNightMode ? resources.getColor(R.color.dialog_background_night_color) : Color.WHITE, 1));
        listDialog.background = dialogBackground;
        listDialog.cancelable = true;
        listDialog.positiveTextColor = Color.WHITE;
        listDialog.negativeTextColor = isNightMode ? Color.WHITE : resources.getColor(R.color.dialog_cancel_text_color);
        listDialog.titleTextColor = isNightMode ? Color.WHITE : resources.getColor(R.color.black_primary);
        listDialog.itemTextColor = isNightMode ? Color.WHITE : resources.getColor(R.color.black_primary);
        listDialog.itemGravity = 1;
        listDialog.layoutId = R.layout.camera_material_list_dialog_layout;
        listDialog.negativeButtonBackground = resources.getDrawable(isNightMode ? R.drawable.dialog_cancel_btn_bg_night : R.drawable.dialog_cancel_btn_bg);
        listDialog.positiveButtonBackground = resources.getDrawable(R.drawable.dialog_confirm_btn_bg);
        listDialog.dimAmount = 0.5f;
        listDialog.immersive = false;
        listDialog.navigationBarColor = isNightMode ? resources.getColor(R.color.dialog_background_night_color) : Color.WHITE;
        listDialog.lightNavigationBar = !isNightMode;
        return listDialog;
    }

    /**
     * Holds the theme flag and row sizing fixed from construction, so a theme change shows only in
     * a new adapter.
     */
    public static class ListItemAdapter extends BaseAdapter {

        private final View.OnClickListener clickListener;
        private final String[] items;
        private final int itemHeight;
        private final int itemPadding;
        private final boolean nightMode;
        private int selectedIndex;

        /**
         * Row sizes are converted from dp with the context from ContextHolder: 42dp high with 3dp
         * padding in video mode, otherwise 48dp and 8dp. selectedIndex is not range-checked; a
         * value outside the items marks no row.
         */
        public ListItemAdapter(String[] items, int selectedIndex, boolean isCameraVideo, View.OnClickListener clickListener) {
            this.items = items;
            this.selectedIndex = selectedIndex;
            this.clickListener = clickListener;
            this.nightMode = ThemeManager.getInstance().getCurrentTheme().isDarkTheme();
            int videoItemHeight = com.lb.library.DisplayUtil.dpToPx(com.lb.library.ContextHolder.getInstance().getContext(), 42.0f);
            int defaultItemHeight = com.lb.library.DisplayUtil.dpToPx(com.lb.library.ContextHolder.getInstance().getContext(), 48.0f);
            int defaultItemPadding = com.lb.library.DisplayUtil.dpToPx(com.lb.library.ContextHolder.getInstance().getContext(), 8.0f);
            int videoItemPadding = com.lb.library.DisplayUtil.dpToPx(com.lb.library.ContextHolder.getInstance().getContext(), 3.0f);
            this.itemHeight = !isCameraVideo ? defaultItemHeight : videoItemHeight;
            this.itemPadding = isCameraVideo ? videoItemPadding : defaultItemPadding;
        }


        @Override
        public int getCount() {
            // A null items array shows as an empty list.
            return this.items == null ? 0 : this.items.length;
        }

        @Override
        public String getItem(int position) {
            return this.items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemHolder holder;
            if (convertView == null) {
                // New rows inflate the night or day layout chosen at construction and get their
                // holder and the shared click listener once, with the holder kept in the tag.
                // Recycled rows reuse that holder, so only bindHolder runs for each position.
                convertView = LayoutInflater.from(com.lb.library.ContextHolder.getInstance().getContext()).inflate(this.nightMode ? R.layout.setting_dialog_list_item_night : R.layout.setting_dialog_list_item, null);
                holder = new ListItemHolder(convertView, this.itemHeight, this.itemPadding);
                convertView.setOnClickListener(this.clickListener);
                convertView.setTag(holder);
            } else {
                holder = (ListItemHolder) convertView.getTag();
            }
            this.bindHolder(holder, position);
            return convertView;
        }

        private void bindHolder(ListItemHolder holder, int position) {
            // Every bind resets the check state, so a recycled row never keeps a check from
            // another position.
            holder.checkView.setChecked(position == this.selectedIndex);
            holder.textView.setText(this.items[position]);
            holder.rootView.setId(position);
        }
    }

    public static class ListItemHolder {
        private final View rootView;
        private final TextView textView;
        private final CheckImageView checkView;

        /**
         * Minimum height and vertical padding are applied once, when the row is first inflated,
         * and are kept across recycling; horizontal padding is set to 0.
         */
        public ListItemHolder(View view, int minHeight, int verticalPadding) {
            this.rootView = view;
            this.textView = view.findViewById(R.id.check_text_view);
            this.checkView = view.findViewById(R.id.check_view);
            this.textView.setMinHeight(minHeight);
            this.textView.setPadding(0, verticalPadding, 0, verticalPadding);
        }
    }
}
