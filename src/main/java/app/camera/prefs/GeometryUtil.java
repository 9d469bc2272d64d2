/*
 * Gives the direction of the vector from (x1, y1) to (x2, y2) in degrees, in the range [0, 360),
 * with 90 along positive y.
 */
package app.camera.prefs;

public abstract class GeometryUtil {

    public static float angleBetweenPoints(float x1, float y1, float x2, float y2) {
        float diffX = x2 - x1;
        float diffY = y2 - y1;
        // arctan(diffY / diffX) followed by conversion to degrees
        float degrees = (float) ((float) Math.atan(diffY / diffX) / (2 * Math.PI) * 360);

        // Points on an axis are returned directly, then atan's -90..90 result is shifted by
        // quadrant: (0, 0) to (-1, -1) gives 45 + 180 = 225.
        if (diffX >= 0 && diffY == 0)
            return 0;
        else if (diffX < 0 && diffY == 0)
            return 180;
        else if (diffX == 0 && diffY > 0)
            return 90;
        else if (diffX == 0 && diffY < 0)
            return 270;
        else if (diffX > 0 && diffY > 0)
            return degrees;
        else if (diffX < 0 && diffY > 0)
            return 180 + degrees;
        else if (diffX < 0 && diffY < 0)
            return 180 + degrees;
        else if (diffX > 0 && diffY < 0)
            return 360 + degrees;

        // Reached only for NaN differences
        return degrees;
    }
}
