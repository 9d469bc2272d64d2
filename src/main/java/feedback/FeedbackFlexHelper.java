/*
 * Builds one tag view per string in the feedback_tags array inside the tags container. Each tap
 * flips the view's selected state, adds the tag to the manager's list or removes it, and then
 * rewrites the summary line.
 */
package feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import support.FeedbackManager;

import photo.selfie.beauty.hd.camera.R;

/**
 * Fills the feedback form's tag row: tapping a tag chooses it or drops it, and the chosen tags are
 * kept in the FeedbackManager and listed in the display view.
 */
public class FeedbackFlexHelper {

    private final FeedbackManager mFeedbackManager;
    private final ViewGroup mTagsView;
    private final TextView mSelectedView;

    public FeedbackFlexHelper(FeedbackManager feedbackManager, View tagsView, View selectedView) {
        mFeedbackManager = feedbackManager;
        // These casts throw ClassCastException unless tagsView is a ViewGroup and selectedView is
        // a TextView.
        mTagsView = (ViewGroup) tagsView;
        mSelectedView = (TextView) selectedView;
    }

    /**
     * Call only once: each call inflates and adds a complete new set of tag views.
     */
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(mTagsView.getContext());
        for (String tag : mTagsView.getResources().getStringArray(R.array.feedback_tags)) {
            TextView item = (TextView) inflater.inflate(R.layout.item_feedback_tag, mTagsView, false);
            item.setText(tag);
            item.setOnClickListener(v -> {
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    mFeedbackManager.getTags().add(tag);
                } else {
                    mFeedbackManager.getTags().remove(tag);
                }
                updateSelected();
            });
            mTagsView.addView(item);
        }
        // Draws the summary for tags already in the manager's list before any tap.
        updateSelected();
    }

    private void updateSelected() {
        StringBuilder text = new StringBuilder();
        for (String tag : mFeedbackManager.getTags()) {
            // Tags appear in the order they were chosen, so choosing a then b gives "#a  #b".
            text.append(text.length() == 0 ? "#" : "  #").append(tag);
        }
        mSelectedView.setText(text);
        // With no tags, the summary line is hidden entirely.
        mSelectedView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
