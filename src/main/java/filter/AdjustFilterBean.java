/*
 * Produces one ColorMatrix that combines saturation with a per-channel contrast and brightness
 * step.
 */
package filter;

import android.graphics.ColorMatrix;

/**
 * Brightness, contrast and saturation settings, applied as one colour matrix.
 */
public class AdjustFilterBean extends FilterBean {

    private final float brightness;
    private final float contrast;
    private final float saturation;

    /**
     * brightness: -1 to 1, 0 unchanged; contrast and saturation: factors, 1 unchanged.
     */
    public AdjustFilterBean(String name, float brightness, float contrast, float saturation) {
        super(name, null);
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        // Each channel becomes contrast times the input plus this offset. With contrast 1.2 and
        // brightness 0.1, offset is -25.6 + 25.5 = -0.1, so 200 becomes 239.9; without brightness,
        // 128 would stay 128.
        float offset = 128 * (1 - contrast) + 255 * brightness;
        // postConcat applies this matrix after the saturation step; the last row passes alpha
        // through unchanged.
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        return matrix;
    }
}
