package slide;

import photo.selfie.beauty.hd.camera.R;

/**
 * The slideshow's transitions. Only the table of their names is written here.
 */
public class SlideAnimTypes {

    /**
     * Names of the transitions, by type: random, fade, slide, flip, cube, card.
     */
    public static final int[] NAME_RES_IDS = {R.string.slide_anim_random, R.string.slide_anim_fade,
            R.string.slide_anim_slide, R.string.slide_anim_flip, R.string.slide_anim_cube, R.string.slide_anim_card};
}
