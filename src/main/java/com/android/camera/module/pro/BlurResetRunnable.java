/*
 * Reaches the pro view through the shot runnable's owner, removes the blur animated, then fades
 * the preview in with null parameters.
 */
package com.android.camera.module.pro;

/**
 * Ends the resize transition: the backdrop fades out and the preview comes back.
 */
class BlurResetRunnable implements Runnable {
    private final ShotRunnable shot;

    BlurResetRunnable(ShotRunnable shot) {
        this.shot = shot;
    }

    @Override
    public void run() {
        shot.owner.host.activity.getCameraBlur().hideBlur(true);
        shot.owner.host.fadeInPreview(null);
    }
}
