/*
 * Draws face frames for the camera's face detection and doubles as the focus indicator. setFaces
 * stores the faces unless paused. onDraw maps each face rectangle from camera coordinates to view
 * pixels with a matrix built from the mirror flag, display orientation and view size. The focus
 * callbacks only change the frame colour, and clear drops the faces and returns to white.
 */
package com.android.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import app.camera.prefs.CameraHelper;

/**
 * Draws a frame round each detected face. While faces show, it is the focus indicator: the frames
 * turn green on focus success and red on failure.
 */
public class FaceView extends View implements FocusIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private Camera.Face[] faces;
    private int displayOrientation;
    private boolean mirror;
    private boolean paused;
    private int color = Color.WHITE;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setFaces(Camera.Face[] faces) {
        // While paused, new faces are dropped and the last set stays drawn.
        if (paused) {
            return;
        }
        this.faces = faces;
        invalidate();
    }

    public boolean faceExists() {
        return faces != null && faces.length > 0;
    }

    public void clear() {
        faces = null;
        color = Color.WHITE;
        invalidate();
    }

    public void setDisplayOrientation(int orientation) {
        displayOrientation = orientation;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Focus lock has no effect on the frames.
     */
    @Override
    public void setIsLockFocus(boolean locked) {
    }

    @Override
    public void showStart() {
        color = Color.WHITE;
        invalidate();
    }

    /**
     * The timeout flag is ignored; success and failure only pick the colour.
     */
    @Override
    public void showSuccess(boolean timeout) {
        color = Color.GREEN;
        invalidate();
    }

    @Override
    public void showFail(boolean timeout) {
        color = Color.RED;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!faceExists()) {
            return;
        }
        // The matrix is rebuilt on every draw, so orientation, mirror or size changes take effect
        // on the next invalidate; Camera.Face rects use the camera's -1000 to 1000 driver
        // coordinates.
        CameraHelper.prepareFocusMatrix(matrix, mirror, displayOrientation, getWidth(), getHeight());
        paint.setColor(color);
        for (Camera.Face face : faces) {
            rect.set(face.rect);
            matrix.mapRect(rect);
            canvas.drawRect(rect, paint);
        }
    }
}
