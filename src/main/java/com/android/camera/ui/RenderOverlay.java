/*
 * Draws a camera preview overlay on a child view that fills this frame. Registered Renderer
 * clients paint first, then come corner marks, a composition guide chosen by a stored line type, a
 * straighten or auto-level indicator driven by the roll angle, dark bars masking the preview
 * outside the chosen picture shape, and a level-spirit bubble driven by pitch and roll. Callers
 * push state through setAngle, updateStraighten and updateGuideLineType, which store fields and
 * invalidate the child view; its draw reads those fields on the next frame. Touches go to every
 * visible client and then to the attached PreviewGestures. getAutoLevelClipData repeats the
 * auto-level geometry of draw so the same crop can be reported as fractions of the view size.
 */
package com.android.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.camera.activity.CameraActivity;
import com.android.camera.camera.PreviewGestures;
import com.android.camera.entity.AutoLevelClipData;
import com.android.camera.module.CameraModule;
import com.android.camera.PhotoModule;
import com.lb.library.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.camera.prefs.CameraPrefs;
import app.camera.prefs.GeometryUtil;

import photo.selfie.beauty.hd.camera.R;

public class RenderOverlay extends FrameLayout
{
    /**
     * Contract for clients that the overlay paints and feeds touches to. setOverlay receives the
     * overlay when the client is added and null when it is removed; setBounds is called on add and
     * again on every layout of the child view.
     */
    public interface Renderer
    {
        /**
         * Any visible client keeps the child view redrawing every frame, and only visible clients
         * receive touch events.
         */
        public boolean isVisible();

        public boolean consumesTouch();

        public void setBounds(int left, int top, int right, int bottom);

        public void setOverlay(RenderOverlay overlay);

        public void draw(Canvas canvas);

        public boolean onTouchEvent(MotionEvent event);
    }

    /**
     * Child view filling the overlay; all drawing happens here, on top of whatever the clients
     * draw.
     */
    private class RenderView extends View
    {
        public RenderView(Context context)
        {
            super(context);
            // A plain View skips draw by default; clearing that flag lets the overlay painting
            // run.
            setWillNotDraw(false);
        }

        /**
         * Paint order matters: client output goes first, then guides, indicators and cover bars
         * over it, with the level crosshairs last.
         */
        public void draw(Canvas canvas)
        {
            super.draw(canvas);
            boolean needRedraw = false;
            Iterator<Renderer> iterator = mClients.iterator();
            while (iterator.hasNext())
            {
                Renderer renderer = iterator.next();
                renderer.draw(canvas);
                // needRedraw latches true once any renderer is visible.
                if (!(needRedraw || renderer.isVisible()))
                    continue;
                needRedraw = true;
            }

            // All coordinates are in the view's own space with the origin at its top-left, so
            // right and bottom are simply width and height.
            int left = 0;
            int top = 0;
            int right = getWidth();
            int bottom = getHeight();
            int centerX = right / 2;
            int centerY = bottom / 2;
            // ratio is height over width, e.g. 1920 / 1080 = 1.78, and it picks the cover layout
            // below.
            float ratio = (float) bottom / right;

            float x1;
            float y1;
            float x2;
            float y2;

            // Eight short strokes of cornerLineLength (24dp) each form an L at each of the four
            // corners in translucent white.
            mSpiritPaint.setColor(0x7fffffff);
            canvas.drawLine(left, top, left, top + cornerLineLength, mSpiritPaint);
            canvas.drawLine(left, top, left + cornerLineLength, top, mSpiritPaint);
            canvas.drawLine(right - cornerLineLength, top, right, top, mSpiritPaint);
            canvas.drawLine(right, top, right, top + cornerLineLength, mSpiritPaint);
            canvas.drawLine(left, bottom - cornerLineLength, left, bottom, mSpiritPaint);
            canvas.drawLine(left, bottom, left + cornerLineLength, bottom, mSpiritPaint);
            canvas.drawLine(right - cornerLineLength, bottom, right, bottom, mSpiritPaint);
            canvas.drawLine(right, bottom - cornerLineLength, right, bottom, mSpiritPaint);
            // Line type 1 is a rule-of-thirds grid; the minus one keeps the line ends inside the
            // last pixel row and column.
            if (lineType == 1)
            {
                x1 = right / 3f;
                y1 = bottom / 3f;
                x2 = 2f * right / 3f;
                y2 = 2f * bottom / 3f;

                canvas.drawLine(x1, top, x1, bottom - 1, gridPaint);
                canvas.drawLine(x2, top, x2, bottom - 1, gridPaint);
                canvas.drawLine(left, y1, right - 1, y1, gridPaint);
                canvas.drawLine(left, y2, right - 1, y2, gridPaint);
            }
            else if (lineType == 2)
            {
                // 0.381966 is 1 - GOLDEN_SECTION, so the two lines in each direction split the
                // frame at 38.2% and 61.8%, e.g. about 412.5 and 667.5 on a 1080-wide view.
                x1 = right * 0.381966f;
                y1 = bottom * 0.381966f;
                x2 = right * GOLDEN_SECTION;
                y2 = bottom * GOLDEN_SECTION;

                canvas.drawLine(x1, top, x1, bottom - 1, gridPaint);
                canvas.drawLine(x2, top, x2, bottom - 1, gridPaint);
                canvas.drawLine(left, y1, right - 1, y1, gridPaint);
                canvas.drawLine(left, y2, right - 1, y2, gridPaint);
            }
            else if (lineType == 3 || lineType == 4 || lineType == 8 || lineType == 9)
            {
                // golden spiral inside a centered golden rectangle, mirrored by line type
                int l1, t1, w, h;
                // Fits the largest golden rectangle (width to height 0.618) and centers it. For
                // 1080 x 1920 the aspect 0.5625 is under 0.618, so w = 1080, h = (int)(1080 /
                // 0.618034) = 1747 and t1 = (1920 - 1747) / 2 = 86; a wider view keeps the full
                // height and is centered horizontally instead.
                if (right / (float) bottom < GOLDEN_SECTION)
                {
                    h = (int) (right / GOLDEN_SECTION);
                    l1 = 0;
                    w = right;
                    t1 = (bottom - h) / 2;
                }
                else
                {
                    w = (int) (GOLDEN_SECTION * bottom);
                    h = bottom;
                    t1 = 0;
                    l1 = (right - w) / 2;
                }

                // Types 4, 8 and 9 mirror the spiral horizontally, vertically or both about the
                // view center. restoreToCount at the end drops the mirror and the translate
                // together.
                int saveCount = canvas.save();
                if (lineType == 4)
                    canvas.scale(-1f, 1f, centerX, centerY);
                 else if (lineType == 8)
                    canvas.scale(1f, -1f, centerX, centerY);
                 else if (lineType == 9)
                    canvas.scale(-1f, -1f, centerX, centerY);
                canvas.translate(l1, t1);

                // Each arc is a full circle clipped to one square, so only a quarter of it shows;
                // subtracting half the stroke width keeps the stroke inside the clip.
                float sw = gridPaint.getStrokeWidth() / 2f;
                float cx, cy;
                // The radius and lineLength fields serve as scratch values that each spiral draw
                // rewrites. The first arc is centered at (w, 0.382h) with radius w and clipped to
                // the lower-left square of side w.
                cx = radius = w;
                y1 = h * 0.381966f;
                cy = y1;
                rectF.set(left, cy, cx, h);
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(cx, cy, radius - sw, gridPaint);
                canvas.restore();

                // Each later arc shrinks the radius by GOLDEN_SECTION and moves its center so it
                // is clipped to the next, smaller square. The inner save and restore pairs undo
                // each clip before the next one is set.
                cx *= GOLDEN_SECTION;
                radius *= GOLDEN_SECTION;
                cy = cx;
                rectF.set(left, top, cx, cy);
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(cx, cy, radius - sw, gridPaint);
                canvas.restore();

                radius *= GOLDEN_SECTION;
                cy *= GOLDEN_SECTION;
                rectF.set(cx, top, w, cy);
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(cx, cy, radius - sw, gridPaint);
                canvas.restore();

                radius *= GOLDEN_SECTION;
                cx = w - radius;
                rectF.set(cx, cy, w, cy + radius);
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(cx, cy, radius - sw, gridPaint);
                canvas.restore();

                cy += radius * 0.381966f;
                radius *= GOLDEN_SECTION;
                rectF.set(cx - radius, cy, cx, cy + radius);
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(cx, cy, radius - sw, gridPaint);
                canvas.restore();

                cx -= radius * 0.381966f;
                radius *= GOLDEN_SECTION;
                rectF.set(cx - radius, cy - radius, cx, cy);
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(cx, cy, radius - sw, gridPaint);
                canvas.restore();

                cy -= radius * 0.381966f;
                radius *= GOLDEN_SECTION;
                rectF.set(cx, cy - radius, cx + radius, cy);
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(cx, cy, radius - sw, gridPaint);
                canvas.restore();

                cx += radius * 0.381966f;
                radius *= GOLDEN_SECTION;
                rectF.set(cx, cy, cx + radius, cy + radius);
                canvas.save();
                canvas.clipRect(rectF);
                canvas.drawCircle(cx, cy, radius - sw, gridPaint);
                canvas.restore();

                // Straight lines drawn in the same translated space mark the square boundaries.
                // They are placed from lineLength = 0.382 of the rectangle height and powers of
                // GOLDEN_SECTION, and the last one sits at the final arc's cy + radius.
                lineLength = h * 0.381966f;
                canvas.drawLine(left, lineLength, lineLength * GOLDEN_SECTION * GOLDEN_SECTION * GOLDEN_SECTION + lineLength, lineLength, gridPaint);
                canvas.drawLine(lineLength, left, lineLength, lineLength, gridPaint);
                canvas.drawLine(lineLength, GOLDEN_SECTION * lineLength, w, GOLDEN_SECTION * lineLength, gridPaint);
                canvas.drawLine(w - lineLength * GOLDEN_SECTION * GOLDEN_SECTION, GOLDEN_SECTION * lineLength, lineLength * GOLDEN_SECTION * GOLDEN_SECTION * GOLDEN_SECTION + lineLength, lineLength, gridPaint);
                canvas.drawLine(lineLength, cy + radius, lineLength * GOLDEN_SECTION * GOLDEN_SECTION * GOLDEN_SECTION + lineLength, cy + radius, gridPaint);

                canvas.restoreToCount(saveCount);
            }
            else if (lineType == 5)
            {
                // Integer division: a 1080-wide view gets columns at 360 and 720. y1 and y2 are
                // both the middle row for an even height and one pixel apart for an odd one, so
                // this draws thirds across and halves down.
                x1 = right / 3;
                x2 = right / 3 * 2;
                y1 = bottom / 2;
                y2 = bottom - bottom / 2;

                canvas.drawLine(x1, top, x1, bottom, gridPaint);
                canvas.drawLine(x2, top, x2, bottom, gridPaint);
                canvas.drawLine(left, y1, right, y1, gridPaint);
                canvas.drawLine(left, y2, right, y2, gridPaint);
            }
            else if (lineType == 6 || lineType == 7)
            {
                canvas.save();
                if (lineType == 7)
                    canvas.scale(-1f, 1f, centerX, centerY);
                // Draws a diagonal from top-right to bottom-left, plus a line from each of the
                // other two corners to the foot of its perpendicular on that diagonal; type 7
                // mirrors the figure.
                canvas.drawLine(right, top, left, bottom, gridPaint);
                // The foot of the perpendicular from (0,0) onto x/w + y/h = 1 is (w h² / (w² +
                // h²), w² h / (w² + h²)). The long cast keeps w·h·h from overflowing int: for 1080
                // x 1920 that product is about 4.0e9, giving x3 = 820 and y3 = (int)(820 × 0.5625)
                // = 461.
                long x3 = ((long) right) * bottom * bottom / (right * right + bottom * bottom);
                int y3 = (int) (x3 * ((float) right / bottom));
                canvas.drawLine(left, top, x3, y3, gridPaint);
                canvas.drawLine(right, bottom, right - x3, bottom - y3, gridPaint);
                canvas.restore();
            }

            if (showStraighten || autoLevel)
            {
                // The indicator takes the accent color when the roll lies strictly within two
                // degrees of 0, 90 or 270, and is white otherwise.
                if (rollAngle > 268 && rollAngle < 272
                        || rollAngle < 2 || rollAngle > 358
                        || rollAngle > 88 && rollAngle < 92)
                    straightenPaint.setColor(straightenColor);
                else
                    straightenPaint.setColor(Color.WHITE);

                if (showStraighten)
                {
                    // Rotating by the negative roll keeps the circle and crosshair arms level with
                    // the horizon. The arms reach 100dp sideways and 60dp up and down from the
                    // center, starting at the 40dp circle.
                    canvas.save();
                    canvas.rotate(-rollAngle, centerX, centerY);
                    canvas.drawCircle(centerX, centerY, circleRadius, straightenPaint);
                    canvas.drawLine(centerX - hLine, centerY, centerX - circleRadius, centerY, straightenPaint);
                    canvas.drawLine(centerX + circleRadius, centerY, centerX + hLine, centerY, straightenPaint);
                    canvas.drawLine(centerX, centerY - vLine, centerX, centerY - circleRadius, straightenPaint);
                    canvas.drawLine(centerX, centerY + circleRadius, centerX, centerY + vLine, straightenPaint);
                    canvas.restore();
                }

                if (autoLevel)
                {
                    // mode folds the roll into one quadrant. percent is 0 at mode 0, 0.5 at mode
                    // 45 (sin 90° = 1) and about 0.98 at mode 89, so y slides down the left edge
                    // as the tilt grows.
                    int mode = rollAngle % 90;
                    // 0.0349... is two degrees in radians, so this is sin(2 * mode)
                    double percent = (mode <= 45 ? Math.sin(mode * 0.03490658503988659) * 45.0
                            : Math.sin(mode * 0.03490658503988659) * -45.0 + 90.0) / 90.0;
                    int x = 0;
                    float y = (float) (getHeight() * percent);
                    int width = getWidth();
                    float height = getHeight() - y;
                    // Angle that GeometryUtil.angleBetweenPoints gives for these values, offset by the roll. The
                    // diagonal length d is then projected onto the two axes.
                    float angle = GeometryUtil.angleBetweenPoints(x, y, width, height);
                    angle += rollAngle;
                    // d is the distance from (0, y) to (width, height - y); at roll 0, y is 0 and
                    // d is the full diagonal of the view.
                    double d = Math.hypot(x - width, y - height);
                    double clipWidth = Math.abs(Math.cos(Math.toRadians(angle)) * d);
                    double clipHeight = Math.abs(Math.sin(Math.toRadians(angle)) * d);
                    // The crop rectangle is centered and turned by the negative roll, matching the
                    // straighten circle.
                    canvas.save();
                    canvas.rotate(-rollAngle, centerX, centerY);
                    canvas.drawRect((float) (centerX - clipWidth / 2), (float) (centerY - clipHeight / 2), (float) (centerX + clipWidth / 2), (float) (centerY + clipHeight / 2), straightenPaint);
                    canvas.restore();
                }
            }

            // The view's context must be a CameraActivity, or this cast throws. Cover bars appear
            // only while the current module is a PhotoModule.
            CameraActivity activity = (CameraActivity) getContext();
            CameraModule currentModule = activity.mCurrentModule;
            if(currentModule instanceof PhotoModule)
            {

                int pictureMode = activity.getPictureMode();
                // Mode 1 keeps an area whose height is twice its width. On 1080 x 2400 the ratio
                // is 2.22, so bars of (2400 - 2160) / 2 = 120 go at the top and bottom; below 2
                // the bars go on the sides instead, and at exactly 2 none are drawn.
                if(pictureMode == CameraActivity.pictureModes[1])
                {
                    if (ratio > 2f)
                    {
                        int margin = (getHeight() - getWidth() * 2) / 2;
                        canvas.drawRect(0, 0, getWidth(), margin, coverPaint);
                        canvas.drawRect(0, getHeight() - margin, getWidth(), getHeight(), coverPaint);
                    }
                    else if (ratio < 2f)
                    {
                        int margin = (getWidth() - getHeight() / 2) / 2;
                        canvas.drawRect(0, 0, margin, getHeight(), coverPaint);
                        canvas.drawRect(getWidth() - margin, 0, getWidth(), getHeight(), coverPaint);
                    }
                }
                else
                if(pictureMode == CameraActivity.pictureModes[2])
                {
                    // Keeps a centered band as tall as half the width, masking above and below it.
                    int margin = (getHeight() - getWidth() / 2) / 2;
                    canvas.drawRect(0, 0, getWidth(), margin, coverPaint);
                    canvas.drawRect(0, getHeight() - margin, getWidth(), getHeight(), coverPaint);
                }
                else
                if(pictureMode == CameraActivity.pictureModes[3])
                {
                    // Keeps a centered square, so 1080 x 1920 gets bars of 420 at the top and
                    // bottom; mode 6 below does the same.
                    int margin = (getHeight() - getWidth()) / 2;
                    canvas.drawRect(0, 0, getWidth(), margin, coverPaint);
                    canvas.drawRect(0, getHeight() - margin, getWidth(), getHeight(), coverPaint);
                }
                else
                if(pictureMode == CameraActivity.pictureModes[4])
                {
                    // Keeps a centered column one third of the height wide, masking left and right
                    // of it.
                    int margin = (getWidth() - getHeight() / 3) / 2;
                    canvas.drawRect(0, 0, margin, getHeight(), coverPaint);
                    canvas.drawRect(getWidth() - margin, 0, getWidth(), getHeight(), coverPaint);
                }
                else
                if(pictureMode == CameraActivity.pictureModes[5])
                {
                    // Keeps a centered band one third of the width tall.
                    int margin = (getHeight() - getWidth() / 3) / 2;
                    canvas.drawRect(0, 0, getWidth(), margin, coverPaint);
                    canvas.drawRect(0, getHeight() - margin, getWidth(), getHeight(), coverPaint);
                }
                else
                if(pictureMode == CameraActivity.pictureModes[6])
                {
                    int margin = (getHeight() - getWidth()) / 2;
                    canvas.drawRect(0, 0, getWidth(), margin, coverPaint);
                    canvas.drawRect(0, getHeight() - margin, getWidth(), getHeight(), coverPaint);
                }
            }

            // outLimit starts true and is cleared only by setAngle(pitch, roll) when neither angle
            // exceeds 15 degrees, so the spirit stays hidden until such a reading arrives.
            if (CameraPrefs.getInstance().isLevelSpiritEnabled() && !outLimit)
            {
                // A white crosshair marks the target at the view center; the accent crosshair at
                // bubblePoint shows the current tilt.
                mSpiritPaint.setColor(Color.WHITE);
                // Crosshair half-length is three times twoDp, i.e. 6dp.
                int len = twoDp * 3;
                canvas.drawLine(centerPnt.x - len, centerPnt.y, centerPnt.x + len, centerPnt.y, mSpiritPaint);
                canvas.drawLine(centerPnt.x, centerPnt.y - len, centerPnt.x, centerPnt.y + len, mSpiritPaint);

                mSpiritPaint.setColor(straightenColor);
                if (bubblePoint != null)
                {
                    canvas.drawLine(bubblePoint.x - len, bubblePoint.y, bubblePoint.x + len, bubblePoint.y, mSpiritPaint);
                    canvas.drawLine(bubblePoint.x, bubblePoint.y - len, bubblePoint.x, bubblePoint.y + len, mSpiritPaint);
                }
            }
            // While any client is visible this schedules another frame, so clients can animate
            // without calling update.
            if (needRedraw)
                invalidate();
        }

        /**
         * Passes the child view's own layout box, in overlay coordinates, to every client.
         */
        public void onLayout(boolean changed, int left, int top, int right, int bottom)
        {
            super.onLayout(changed, left, top, right, bottom);
            if (mClients != null)
            {
                Iterator<Renderer> iterator = mClients.iterator();
                while (iterator.hasNext())
                {
                    Renderer renderer = iterator.next();
                    renderer.setBounds(left, top, right, bottom);
                }
            }
        }

        protected void onSizeChanged(int w, int h, int oldw, int oldh)
        {
            super.onSizeChanged(w, h, oldw, oldh);
            // centerPnt is the level spirit's target crosshair and follows the child view's size.
            centerPnt.set(w / 2, h / 2);
        }
    }

    /**
     * This is 1 / φ; the literal 0.381966 used in draw is 1 minus this value.
     */
    private final float GOLDEN_SECTION = 0.618034f;
    private Paint mSpiritPaint;
    private int twoDp;
    /**
     * True hides the level spirit; it is set when pitch or roll exceeds 15 degrees.
     */
    private boolean outLimit;
    private Point centerPnt;
    private PointF bubblePoint;
    private Paint gridPaint;
    /**
     * Selects the guide drawn by RenderView.draw: 1 thirds, 2 golden lines, 3, 4, 8 and 9 a
     * spiral, 5 columns and a middle row, 6 and 7 diagonals. Any other value draws no guide.
     */
    private int lineType;
    private Paint straightenPaint;
    private RectF rectF;
    private boolean showStraighten;
    /**
     * Roll in whole degrees, read by the color check, both rotations and the auto-level math.
     */
    private int rollAngle;
    private int hLine, vLine;
    private int circleRadius;
    private AutoLevelClipData autoLevelClipData;
    private float centerX, centerY, radius, lineLength;
    private boolean autoLevel;
    private RenderView mRenderView;
    private final int cornerLineLength;
    private Paint coverPaint;
    private List<Renderer> mClients;
    private int straightenColor;
    private PreviewGestures mGestures;

    public RenderOverlay(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        centerPnt = new Point();
        outLimit = true;
        mRenderView = new RenderView(context);
        // The child view matches the overlay's size, so its width and height are the overlay's.
        addView(this.mRenderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mClients = new ArrayList<>(2);
        setWillNotDraw(false);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0x88FFFFFF);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(DisplayUtil.dpToPx(context,1f));
        lineType = CameraPrefs.getInstance().getLineType();

        rectF = new RectF();
        centerX = centerY = radius = 0f;

        coverPaint = new Paint();
        coverPaint.setColor(0x99000000);

        straightenColor = getResources().getColor(R.color.colorPrimary);
        straightenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke widths: the straighten paint uses 3 px and the spirit paint half of twoDp, i.e.
        // 1dp.
        straightenPaint.setStrokeWidth(3);
        straightenPaint.setStyle(Paint.Style.STROKE);
        circleRadius = DisplayUtil.dpToPx(context, 40f);
        hLine = DisplayUtil.dpToPx(context, 100f);
        vLine = DisplayUtil.dpToPx(context, 60f);

        autoLevelClipData = new AutoLevelClipData();

        twoDp = DisplayUtil.dpToPx(getContext(), 2f);
        mSpiritPaint = new Paint();
        mSpiritPaint.setStrokeWidth(twoDp / 2f);
        bubblePoint = new PointF();

        cornerLineLength = DisplayUtil.dpToPx(context,24f);
    }

    /**
     * A new client gets the overlay and its current frame at once, before the next layout. Clients
     * are drawn in the order they were added.
     */
    public void addRenderer(Renderer renderer)
    {
        this.mClients.add(renderer);
        renderer.setOverlay(this);
        renderer.setBounds(getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * Every visible client sees the event, and their return values are ignored. The child view
     * never receives touches because the FrameLayout dispatch is not called. A disabled gesture
     * handler makes the overlay report the event as unhandled; with none set, or an enabled one,
     * it is consumed.
     */
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (mClients != null)
        {
            Iterator<Renderer> iterator = mClients.iterator();
            while (iterator.hasNext())
            {
                Renderer renderer = iterator.next();
                if (renderer.isVisible())
                {
                    renderer.onTouchEvent(event);
                }
            }
        }
        if (mGestures != null)
        {
            if (!mGestures.isEnabled())
                return false;
            else
                mGestures.handleTouch(event);
        }
        return true;
    }

    /**
     * Returns null unless auto-level is on. Otherwise it fills and returns the one shared
     * AutoLevelClipData with the crop size that draw paints, as fractions of the view.
     */
    public AutoLevelClipData getAutoLevelClipData(boolean enable)
    {
        if (autoLevel)
        {
            int mode = rollAngle % 90;
            // 0.0349... is two degrees in radians, so this is sin(2 * mode)
            double percent = (mode <= 45 ? Math.sin(mode * 0.03490658503988659) * 45.0
                    : Math.sin(mode * 0.03490658503988659) * -45.0 + 90.0) / 90.0;
            int x = 0;
            float y = (float) (getHeight() * percent);
            int width = getWidth();
            float height = getHeight() - y;
            float angle = GeometryUtil.angleBetweenPoints(x, y, width, height);
            angle += rollAngle;
            double d = Math.hypot(x - width, y - height);
            double clipWidth = Math.abs(Math.cos(Math.toRadians(angle)) * d);
            double clipHeight = Math.abs(Math.sin(Math.toRadians(angle)) * d);

            autoLevelClipData.clipMode = rollAngle;
            // Near 90 or 270 degrees the crop is turned on its side, so its width is divided by
            // the view height and its height by the view width.
            if ((rollAngle > 45 && rollAngle < 135) || (rollAngle > 225 && rollAngle < 315))
            {
                autoLevelClipData.levelX = clipWidth / getHeight();
                autoLevelClipData.levelY = clipHeight / getWidth();
            }
            else
            {
                autoLevelClipData.levelX = clipWidth / getWidth();
                autoLevelClipData.levelY = clipHeight / getHeight();
            }
            return autoLevelClipData;
        }

        return null;
    }

    /**
     * The client stops being drawn and touched only from the next frame, since no invalidate is
     * issued here.
     */
    public void remove(Renderer renderer)
    {
        this.mClients.remove(renderer);
        renderer.setOverlay(null);
    }

    /**
     * Level-spirit input in degrees. Exceeding 15 in either axis hides the bubble, but the view is
     * redrawn in both cases.
     */
    public void setAngle(float pitchDegree, float rollDegree)
    {
        if (Math.abs(pitchDegree) > 15 || Math.abs(rollDegree) > 15)
        {
            outLimit = true;
        }
        else
        {
            outLimit = false;
			// Each degree moves the bubble by twoDp (2dp in px) from the center, pitch along x
			// and roll along y. At the 15-degree limit it sits 30dp away.
			bubblePoint.set(
					mRenderView.getWidth() / 2 + pitchDegree * twoDp,
                    mRenderView.getHeight() / 2 + rollDegree * twoDp);
        }
        mRenderView.invalidate();
    }

    /**
     * Stores the roll and the two indicator switches together, then redraws.
     */
    public void setAngle(int rollDegree, boolean show, boolean auto)
    {
        rollAngle = rollDegree;
        showStraighten = show;
        autoLevel = auto;
        mRenderView.invalidate();
    }

    public void setGestures(PreviewGestures gestures)
    {
        this.mGestures = gestures;
    }

    /**
     * Reloads the stored line type without redrawing; the new guide shows on the next frame.
     */
    public void setRenderViewLayout()
    {
        updateGuideLineType(false);
    }

    public void update()
    {
        mRenderView.invalidate();
    }

    /**
     * Reloads the line type from CameraPrefs; only a true argument forces a redraw.
     */
    public void updateGuideLineType(boolean show)
    {
        lineType = CameraPrefs.getInstance().getLineType();
        if (show)
            mRenderView.invalidate();
    }

    /**
     * Works like setAngle(int, boolean, boolean) but keeps the current roll.
     */
    public void updateStraighten(boolean show, boolean auto)
    {
        showStraighten = show;
        autoLevel = auto;
        mRenderView.invalidate();
    }
}
