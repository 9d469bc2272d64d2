/*
 * Hosts a full-size TextureView and relays its surface events to the PhotoController: an available
 * surface tells it the preview UI is ready, and a destroyed one tells it the preview is gone.
 * getSurfaceTexture returns the view's texture once it exists, and otherwise a texture of its own
 * that is made once and reused. The filter, blur, vignette and colour temperature setters only
 * store values for the modes to read back. takeShot captures the shown frame on the UI thread and
 * hands it to the callback with its rows reversed.
 */
package com.android.camera.filter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.android.camera.module.PhotoController;

import java.nio.IntBuffer;

import gl.GlFilter;

/**
 * Stand-in for the GL preview view, whose filter renderer is not rebuilt. It shows the camera
 * preview on a TextureView, keeps the filter, blur, vignette and colour temperature values that the
 * modes set, and hands back shots of what it shows. Where the host cannot render a TextureView (no
 * hardware drawing), the preview goes to a SurfaceTexture of its own.
 */
public class MagicCameraView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * Receives a shot as ARGB pixels.
     */
    public interface ShotCallback {
        void onShot(IntBuffer buffer, int width, int height);
    }

    private final TextureView textureView;
    private SurfaceTexture ownTexture;
    private PhotoController photoController;
    private GlFilter filter;
    private float blurCenterX = 0.5f;
    private float blurCenterY = 0.5f;
    private float blurRadius;
    private int vignette;
    private int colorTemperature;

    public MagicCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPhotoController(PhotoController controller) {
        photoController = controller;
    }

    /**
     * The texture the camera previews into.
     */
    public SurfaceTexture getSurfaceTexture() {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (texture != null) {
            return texture;
        }
        if (ownTexture == null) {
            // Created with single-buffer mode off.
            ownTexture = new SurfaceTexture(false);
        }
        return ownTexture;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (photoController != null) {
            photoController.onPreviewUIReady();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (photoController != null) {
            photoController.onPreviewUIDestroyed();
        }
        // Returning true lets the TextureView release the surface texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void setFilter(GlFilter filter, boolean animate) {
        this.filter = filter;
    }

    public GlFilter getCurrentFilter() {
        return filter;
    }

    /**
     * The current filter when it is of the given type, else null.
     */
    public GlFilter getFilter(Class<? extends GlFilter> type) {
        return type.isInstance(filter) ? filter : null;
    }

    public void setBlurCenter(float x, float y) {
        blurCenterX = x;
        blurCenterY = y;
    }

    public float getBlurCenterX() {
        return blurCenterX;
    }

    public float getBlurCenterY() {
        return blurCenterY;
    }

    public void setBlurRadius(float radius) {
        blurRadius = radius;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public void resetBlur() {
        blurCenterX = 0.5f;
        blurCenterY = 0.5f;
        // A reset centres the blur and sets the radius to 0.32, while the field starts at zero
        // before any reset.
        blurRadius = 0.32f;
    }

    public void setVignetteParameter(int value) {
        vignette = value;
    }

    public int getVignetteParameter() {
        return vignette;
    }

    public void setColorTemperature(int value) {
        colorTemperature = value;
    }

    public int getColorTemperature() {
        return colorTemperature;
    }

    /**
     * Hands back what the view shows, on the UI thread, rows bottom-up as a GL frame read with
     * glReadPixels holds them.
     */
    public void takeShot(final ShotCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                // At least 1, so createBitmap and the buffers never get a zero size before layout.
                int width = Math.max(1, getWidth());
                int height = Math.max(1, getHeight());
                // getBitmap reads the texture's current frame at the view size; when the texture
                // is not ready, the view is drawn into a new bitmap instead.
                Bitmap bitmap = textureView.isAvailable() ? textureView.getBitmap(width, height) : null;
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    draw(new Canvas(bitmap));
                }
                // copyPixelsToBuffer fills this buffer in top-down row order.
                IntBuffer frame = IntBuffer.allocate(width * height);
                bitmap.copyPixelsToBuffer(frame);
                IntBuffer buffer = IntBuffer.allocate(width * height);
                // Rows are copied last to first: with height 3, source rows 2, 1 and 0 become rows
                // 0, 1 and 2.
                for (int row = height - 1; row >= 0; row--) {
                    buffer.put(frame.array(), row * width, width);
                }
                // Rewound so that the callback reads from the first pixel.
                buffer.rewind();
                callback.onShot(buffer, width, height);
            }
        });
    }

    /**
     * Filters are not rebuilt: the photo is kept as it is.
     */
    public static Bitmap drawToBitmapByFilter(Bitmap bitmap, GlFilter filter) {
        return bitmap;
    }
}
