/*
 * Runs a timed slideshow on a stage layout by posting itself to a main-thread Handler. start
 * copies the items and shows the first one, each run adds the next image on top and animates it in
 * over the previous one, and restore cancels the pending step and clears the stage. mIndex and
 * mShown carry the position and the visible view from one step to the next. The play time and the
 * transition type are read again at every step.
 */
package slide;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.slide.viewpager.SlideTouchLayout;
import com.prisario.gallery.util.GalleryPreferences;
import com.prisario.gallery.util.GallerySettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import photo.selfie.beauty.hd.camera.R;

/**
 * The slideshow: on its stage it shows the items one after another, each for
 * GallerySettings.playTime seconds, going from one to the next with the chosen transition. A tap
 * on the stage stops the show on the item it reached.
 */
public class SlideAnimTypes implements Runnable {

    /**
     * The transitions' names, by type: 0 random, 1 fade, 2 slide, 3 flip, 4 cube, 5 card.
     */
    public static final int[] NAME_RES_IDS = {R.string.slide_anim_random, R.string.slide_anim_fade,
            R.string.slide_anim_slide, R.string.slide_anim_flip, R.string.slide_anim_cube, R.string.slide_anim_card};

    /**
     * Transition length in milliseconds; it is also the delay before the outgoing view is removed.
     */
    private static final int DURATION = 500;

    private final Activity mActivity;
    private final SlideTouchLayout mStage;
    /**
     * Bound to the main looper, so the steps and the view removals run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Random mRandom = new Random();
    private final List<ImageEntity> mItems = new ArrayList<>();
    private ImageView mShown;
    private int mIndex;
    private boolean mRunning;

    public SlideAnimTypes(Activity activity, SlideTouchLayout stage) {
        mActivity = activity;
        mStage = stage;
        mStage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored once the show has ended, or when the host is another activity.
                if (mRunning && mActivity instanceof PhotoPreviewActivity) {
                    ((PhotoPreviewActivity) mActivity).stopSlide();
                }
            }
        });
    }

    public boolean isSlideRunning() {
        return mRunning;
    }

    /**
     * Starts the show at the item, over the list in its order, or shuffled when the setting says.
     */
    public void start(List<ImageEntity> items, ImageEntity current) {
        mItems.clear();
        mItems.addAll(items);
        if (GalleryPreferences.getInstance().isSlideShuffle()) {
            // After shuffling, the current item is moved to the front, so the show still opens on
            // it and mIndex becomes 0.
            Collections.shuffle(mItems, mRandom);
            mItems.remove(current);
            mItems.add(0, current);
        }
        // An item missing from the list gives -1, which is clamped to 0 so the show starts at the
        // first item.
        mIndex = Math.max(0, mItems.indexOf(current));
        mRunning = !mItems.isEmpty();
        // An empty list leaves the stage untouched and schedules nothing.
        if (!mRunning) {
            return;
        }
        mStage.removeAllViews();
        mStage.setVisibility(View.VISIBLE);
        mShown = addImage(mItems.get(mIndex));
        schedule();
    }

    public void setSlideEnabled(boolean enabled) {
        mStage.setSlideEnabled(enabled);
    }

    public ImageEntity getCurrentEntity() {
        return mItems.isEmpty() ? null : mItems.get(mIndex);
    }

    /**
     * Ends the show and takes its stage away.
     */
    public void restore() {
        mRunning = false;
        // Drops the pending next step; mRunning being false also makes any run already queued
        // return at once.
        mHandler.removeCallbacks(this);
        mStage.setSlideEnabled(false);
        mStage.removeAllViews();
        mStage.setVisibility(View.GONE);
    }

    /**
     * Shows the current item again, fitted to the turned screen.
     */
    public void onScreenRotated() {
        mStage.removeAllViews();
        mShown = addImage(getCurrentEntity());
    }

    /**
     * Goes on to the next item, back to the first after the last.
     */
    @Override
    public void run() {
        if (!mRunning) {
            return;
        }
        // Wraps after the last item: with 5 items, index 4 goes to 0.
        mIndex = (mIndex + 1) % mItems.size();
        ImageView incoming = addImage(mItems.get(mIndex));
        transit(mShown, incoming);
        mShown = incoming;
        schedule();
    }

    private void schedule() {
        // Converts seconds to milliseconds as a long; for example, playTime 3 waits 3000 ms.
        mHandler.postDelayed(this, GallerySettings.playTime * 1000L);
    }

    private ImageView addImage(ImageEntity entity) {
        ImageView view = new ImageView(mActivity);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Added last, so the new view draws above the views already on the stage.
        mStage.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(mActivity).load(entity.getPath()).into(view);
        return view;
    }

    /**
     * Plays the chosen transition from the outgoing view to the incoming one, then drops the
     * outgoing view.
     */
    private void transit(final ImageView outgoing, ImageView incoming) {
        int type = GalleryPreferences.getInstance().getSlideAnimType();
        if (type == 0) {
            // Picks 1 to 5 uniformly, because nextInt(5) gives 0 to 4.
            type = 1 + mRandom.nextInt(NAME_RES_IDS.length - 1);
        }
        // At least 1, so the slide distances are never zero before the stage is laid out.
        float width = Math.max(1, mStage.getWidth());
        switch (type) {
            case 2:
                incoming.setTranslationX(width);
                incoming.animate().translationX(0).setDuration(DURATION);
                outgoing.animate().translationX(-width).setDuration(DURATION);
                break;
            case 3:
                incoming.setRotationY(-90);
                // Flip: the outgoing view turns edge-on in the first 250 ms, then the incoming one
                // turns in from the other side in the last 250 ms.
                outgoing.animate().rotationY(90).setDuration(DURATION / 2);
                incoming.animate().rotationY(0).setStartDelay(DURATION / 2).setDuration(DURATION / 2);
                break;
            case 4:
                // Cube: the incoming face hinges at its left edge and the outgoing face at its
                // right edge, so they turn together like two faces of a box.
                incoming.setPivotX(0);
                incoming.setRotationY(90);
                incoming.setTranslationX(width);
                outgoing.setPivotX(width);
                incoming.animate().rotationY(0).translationX(0).setDuration(DURATION);
                outgoing.animate().rotationY(-90).translationX(-width).setDuration(DURATION);
                break;
            case 5:
                // Card: the new view rises from below while the old one shrinks to 80% and fades
                // out.
                incoming.setTranslationY(mStage.getHeight());
                incoming.animate().translationY(0).setDuration(DURATION);
                outgoing.animate().scaleX(0.8f).scaleY(0.8f).alpha(0).setDuration(DURATION);
                break;
            default:
                // Type 1 and any unknown type crossfade.
                incoming.setAlpha(0f);
                incoming.animate().alpha(1f).setDuration(DURATION);
                outgoing.animate().alpha(0f).setDuration(DURATION);
                break;
        }
        // The outgoing view stays on the stage until its animation has had DURATION to finish.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mStage.removeView(outgoing);
            }
        }, DURATION);
    }
}
