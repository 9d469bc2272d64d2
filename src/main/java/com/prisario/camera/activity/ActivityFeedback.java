/*
 * Collects a feedback message, optional image attachments and tags, and hands them to a
 * FeedbackManager that picks images and sends the feedback. bindView builds the manager first, and
 * every other member uses it. The submit button is enabled only while the input holds at least
 * five non-whitespace characters. Attachment clicks either launch the image picker or remove that
 * Uri. Pick and send results come back through onActivityResult, and a finished send queues a
 * dialog that closes the screen. Theming walks the view tree and restyles each view whose tag
 * matches a string known to interpretTag.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.activity.BaseActivity;
import com.prisario.camera.adapter.FeedbackAttachmentAdapter;
import com.lb.library.ActivityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.EditTextUtil;
import com.lb.library.ImagePicker;
import com.lb.library.LogConfig;
import com.lb.library.SelectorUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import java.util.List;

import dialog.DialogHelper;

import feedback.FeedbackFlexHelper;

import listener.AttachmentItemClickListener;

import lib.base.core.theme.SkinManager;

import support.FeedbackManager;

import task.TaskBase;

import theme.DarkThemeConfig;

import photo.selfie.beauty.hd.camera.R;

public class ActivityFeedback extends BaseActivity {

    /**
     * Holds the content, the attachment list and the request handling for picks and sends; it is
     * assigned in bindView, so callbacks that run before bindView would find it null.
     */
    private FeedbackManager mFeedbackManager;

    private RecyclerView mAttachmentRecyclerView;
    private FeedbackAttachmentAdapter mAttachmentAdapter;
    private EditText mEditText;
    private TextView mSubmitView;
    private FeedbackFlexHelper mFeedbackFlexHelper;

    public static void open(Activity activity) {
        ActivityUtil.startActivity(activity, new Intent(activity, ActivityFeedback.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        StatusBarUtil.fitStatusBarSpace(rootView.findViewById(R.id.status_bar_space));
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.feedback);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());


        // Configured before the tag helper and the listeners are wired, because each of them
        // reaches pick or submit through this instance.
        mFeedbackManager = new FeedbackManager(this)
                .setAppName(getString(R.string.app_name))
                .setVersionName("2.7.1")
                .setFileProviderAuthority(getString(R.string.file_provider_authorities))
                .setEmail("feedback@camera.example");

        mFeedbackFlexHelper = new FeedbackFlexHelper(mFeedbackManager,
                rootView.findViewById(R.id.feedback_tags),
                rootView.findViewById(R.id.feedback_flex_selected_tags)
        );
        // The helper is given the manager and the two tag containers at construction, and init is
        // called only after that.
        mFeedbackFlexHelper.init();

        mSubmitView = rootView.findViewById(R.id.feedback_submit);
        // Starts disabled; only mTextWatcher turns it on once the input qualifies.
        mSubmitView.setEnabled(false);
        mSubmitView.setOnClickListener(v -> doSubmitOperation());

        mEditText = rootView.findViewById(R.id.feedback_input);
        mEditText.addTextChangedListener(mTextWatcher);

        final ScrollView scrollView = rootView.findViewById(R.id.scroll_view);
        // Sets a floor of four text heights before layout, so the editor has a usable size even
        // when the global-layout pass below finds no spare room.
        mEditText.setMinimumHeight((int) (mEditText.getTextSize() * 4));
        // After layout, hidden is how much the content overflows the scroll view: a positive value
        // scrolls to the bottom, otherwise the editor grows to fill the free space.
        ViewUtil.runOnGlobalLayout(scrollView, () -> {
            int hidden = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
            if (hidden > 0) {
                //scroll to the bottom
                scrollView.scrollTo(0, hidden);
            } else {
                //change edit view height
                int minH = mEditText.getMinimumHeight();
                // Example: content 900 px in a 1000 px scroll view gives hidden -100, so a 200 px
                // editor becomes 100 + 200 - 32dp in pixels; it is applied only if that beats the
                // current minimum.
                int editH = -hidden + mEditText.getHeight() - DisplayUtil.dpToPx(scrollView.getContext(), 32);
                if (editH > minH) {
                    mEditText.setMinimumHeight(editH);
                }
            }
        });

        mAttachmentRecyclerView = rootView.findViewById(R.id.feedback_attachment_recycler);
        mAttachmentRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mAttachmentAdapter = new FeedbackAttachmentAdapter(getLayoutInflater(), mAttachmentItemClickListener);
        // The adapter starts with a null list and is later refilled only from the manager's
        // attachment list.
        mAttachmentAdapter.setData(null);
        mAttachmentRecyclerView.setAdapter(mAttachmentAdapter);

        // Runs last so the whole inflated tree, including the toolbar, is restyled in one pass.
        updateNightMode(rootView);
    }

    private void doSubmitOperation() {
        // The text is read and stored on the manager right before submit, so the send always uses
        // the input's current contents.
        final String content = EditTextUtil.getText(mEditText, true);
        mFeedbackManager.setContent(content);
        mFeedbackManager.submit();
    }

    /**
     * Passed to handleImageResult in onActivityResult; it receives the Uri chosen in the picker.
     */
    private final ImagePicker.Callback mImageCallback = new ImagePicker.Callback<Uri>() {
        @Override
        public void onResult(Uri uri) {
            addImage(uri);
        }

        private void addImage(Uri uri) {
            // Appends straight into the manager's own list and then refreshes the adapter from
            // that same list, so the manager and the display stay in step.
            final List<Uri> attachments = mFeedbackManager.getAttachments();
            attachments.add(uri);
            mAttachmentAdapter.setData(mFeedbackManager.getAttachments());
            // Scrolls to the last position so the item just added is visible in the horizontal
            // list.
            mAttachmentRecyclerView.scrollToPosition(mAttachmentAdapter.getItemCount() - 1);
        }
    };

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts only non-whitespace characters: "a b c d" counts 4 and leaves submit
            // disabled, while "hello" counts 5 and enables it.
            int length = 0;
            if (s == null) {
                length = 0;
            } else {
                for (int i = 0; i < s.length(); i++) {
                    if (!Character.isWhitespace(s.charAt(i))) {
                        length++;
                    }
                }
            }

            mSubmitView.setEnabled(length >= 5);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private final AttachmentItemClickListener mAttachmentItemClickListener = new AttachmentItemClickListener() {
        @Override
        public void onItemClick(Object item, View view, int position) {
            // Every item is a Uri; the adapter's ADD_ITEM entry starts the picker and any other
            // item is removed from the attachments.
            final Uri uri = (Uri) item;
            if (FeedbackAttachmentAdapter.ADD_ITEM.equals(uri)) {
                mFeedbackManager.pickImage();
                return;
            }

            // List.remove(Object) drops only the first equal Uri, so if the same image was added
            // twice one copy remains.
            mFeedbackManager.getAttachments().remove(uri);
            mAttachmentAdapter.setData(mFeedbackManager.getAttachments());
        }
    };

    /**
     * Run through runAfterResumed, so the dialog is shown only once the activity is resumed after
     * returning from the send screen.
     */
    class FeedbackCompletedDialogTask extends TaskBase.Task {

        FeedbackCompletedDialogTask(String flag) {
            super(flag);
        }

        @Override
        public void run() {
            CommenMaterialDialog.Builder builder = DialogHelper.createDialogBuilder(ActivityFeedback.this);
            View view = getLayoutInflater().inflate(R.layout.dialog_feedback_completed, null);
            view.findViewById(R.id.dialog_button_ok).setOnClickListener(v -> {
                // Closes every open dialog before finishing, so none is left attached to the
                // finishing activity.
                CommenBaseDialog.dismissAll();
                finish();
            });

            final DarkThemeConfig darkConfig = (DarkThemeConfig) SkinManager.getInstance().getCurrentSkin();
            // Applies the same tag-based theming to the dialog's view before it is shown.
            ViewUtil.visitViews(view, new NightModeViewCallback(this, darkConfig));

            builder.contentView = view;
            // Zeroing the builder's buttons, title and padding leaves the custom view as the
            // dialog's only content.
            builder.positiveButtonText = 0;
            builder.neutralButtonText = 0;
            builder.negativeButtonText = 0;
            builder.titleText = 0;
            builder.contentPadding = 0;
            CommenMaterialDialog.showCommenDialog(ActivityFeedback.this, builder);
        }
    }

    /**
     * Maps a view's tag string to colours and backgrounds from the current theme config; each
     * branch returns after styling, and unmatched tags leave the view unchanged. The casts expect
     * the tagged view to be of that type, otherwise a ClassCastException is thrown.
     */
    public void interpretTag(DarkThemeConfig darkConfig, Object tag, View view) {
        if ("tagItemText".equals(tag)) {
            int textColor = darkConfig.getTextColor();
            ((TextView) view).setTextColor(SelectorUtil.createSelectedColorList(textColor, Color.WHITE));
            // The same 48dp radius is used for both ripple drawables of the tag item.
            int rippleRadius = DisplayUtil.dpToPx(view.getContext(), 48);
            int rippleColor = darkConfig.isLightTheme() ? 0x08000000 : 0x0DFFFFFF;
            int rippleColor2 = darkConfig.isLightTheme() ? 0x26000000 : 0x33FFFFFF;
            int colorPrimary = darkConfig.getAccentColor();
            view.setBackground(SelectorUtil.createSelectorDrawable(
                    DrawableUtil.createRippleDrawable(rippleColor, rippleColor2, rippleRadius),
                    DrawableUtil.createRippleDrawable(colorPrimary, 0x33FFFFFF, rippleRadius), null));
            return;
        }

        if ("editBackground".equals(tag)) {
            view.setBackground(DrawableUtil.createRoundRectDrawable(
                    DisplayUtil.dpToPx(view.getContext(), 10),
                    darkConfig.isLightTheme() ? Color.WHITE : 0x0DFFFFFF)
            );
            return;
        }

        if ("itemTextColor".equals(tag)) {
            int titleColor = darkConfig.getTextColor();
            ((TextView) view).setTextColor(titleColor);
            return;
        }

        if ("inputEdit".equals(tag)) {
            int titleColor = darkConfig.getTextColor();
            int colorPrimary = darkConfig.getAccentColor();
            EditText editText = (EditText) view;
            editText.setTextColor(titleColor);
            editText.setHintTextColor(ColorUtils.setAlphaComponent(titleColor, 77));
            editText.setHighlightColor(ColorUtils.setAlphaComponent(colorPrimary, 77));

            // The focus tint is applied only when the EditText has a background drawable.
            Drawable drawable = editText.getBackground();
            if (null != drawable) {
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTintList(drawable,
                        SelectorUtil.createFocusedColorList(
                                ColorUtils.setAlphaComponent(titleColor, 77),
                                colorPrimary
                        )
                );
            }
            return;
        }

        if ("tagDisplay".equals(tag)) {
            int colorPrimary = darkConfig.getAccentColor();
            ((TextView) view).setTextColor(colorPrimary);
            return;
        }

        if ("dividerColor".equals(tag)) {
            int dividerColor = darkConfig.isLightTheme() ? 0x08000000 : 0x0DFFFFFF;
            view.setBackgroundColor(dividerColor);
            return;
        }

        if ("activityBackgroundColor".equals(tag)) {
            int color = darkConfig.isLightTheme() ? 0xFFF8F8FC : Color.BLACK;
            view.setBackgroundColor(color);
            return;
        }

        if ("buttonConfirm".equals(tag)) {
            int accentColor = darkConfig.getAccentColor();
            // The 1000-pixel radius rounds the ends of any button of ordinary height into a pill.
            Drawable stateListDrawable = SelectorUtil.createEnabledDrawable(
                    DrawableUtil.createRippleDrawable(accentColor, 0x33FFFFFF, 1000.0f),
                    DrawableUtil.createRoundRectDrawable(1000.0f, ColorUtils.setAlphaComponent(accentColor, 128))
            );
            view.setBackground(stateListDrawable);

            ColorStateList color = SelectorUtil.createEnabledColorList(
                    Color.WHITE,
                    0x80FFFFFF
            );

            ((TextView) view).setTextColor(color);
            return;
        }

        if ("itemTextExtraColor".equals(tag)) {
            int textColor = darkConfig.isLightTheme() ? 0x4D000000 : 0x4DFFFFFF;
            ((AppCompatTextView) view).setTextColor(textColor);
            return;
        }

        if ("toolbar".equals(tag)) {
            final Toolbar toolbar = ((Toolbar) view);
            // The back icon is chosen to contrast with the toolbar, white on a dark one and black
            // on a light one.
            toolbar.setNavigationIcon(darkConfig.isDarkToolbar() ? R.drawable.vector_back_white : R.drawable.vector_back_black);
            toolbar.setTitleTextColor(darkConfig.getToolbarTitleColor());
            return;
        }
    }

    /**
     * Assumes the current skin is a DarkThemeConfig (the cast fails otherwise), restyles every
     * tagged view under the given root, then sets the status bar style and the navigation bar
     * colour.
     */
    public void updateNightMode(View view) {
        final DarkThemeConfig darkConfig = (DarkThemeConfig) SkinManager.getInstance().getCurrentSkin();

        ViewUtil.visitViews(view, new NightModeViewCallback(null, darkConfig));

        StatusBarUtil.applyStatusBar(this, darkConfig.getStatusBarStyle());
        // The second argument is the inverse of isDarkToolbar.
        changeNavigationBarColor(darkConfig.getNavigationBarColor(), !darkConfig.isDarkToolbar());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (LogConfig.enabled) {
            Log.e("FeedbackManager", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        }

        // The image result is checked first; a handled request returns early, so it can never also
        // be treated as a send result.
        if (mFeedbackManager.handleImageResult(requestCode, resultCode, data, mImageCallback)) {
            return;
        }

        if (mFeedbackManager.handleSendResult(requestCode, resultCode, data)) {
            // onActivityResult runs before the activity resumes, so the dialog is deferred until
            // it resumes.
            runAfterResumed(new FeedbackCompletedDialogTask("showFeedbackDialog"), true);
            return;
        }

        // Only requests that neither manager handler claims reach the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tree visitor that hands each view with a non-null tag to interpretTag using one theme
     * config.
     */
    class NightModeViewCallback implements ViewUtil.ViewVisitor {

        final FeedbackCompletedDialogTask dialogTask;
        final DarkThemeConfig darkConfig;

        NightModeViewCallback(FeedbackCompletedDialogTask dialogTask, DarkThemeConfig darkConfig) {
            this.dialogTask = dialogTask;
            this.darkConfig = darkConfig;
        }

        @Override
        public boolean visit(View view, boolean isViewGroup) {
            Object tag = view.getTag();
            if (null != tag) {
                ActivityFeedback.this.interpretTag(darkConfig, tag, view);
            }
            return false;
        }
    }

}
