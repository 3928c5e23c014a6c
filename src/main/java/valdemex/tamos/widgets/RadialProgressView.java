/*
 * Draws an endlessly spinning arc centred in the view, sized and coloured from the theme at
 * construction. Each onDraw paints the arc at the current angle and sweep, then calls
 * advanceAnimation, which moves both values forward and invalidates, so every frame schedules the
 * next one for as long as the view is drawn. The sweep alternates between two 500 ms phases, one
 * eased by each interpolator, while the start angle turns a full circle every 2000 ms.
 */
package valdemex.tamos.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import unnamed.AppUtils;
import unnamed.ThemeColors;

public class RadialProgressView extends View {
    public int size;
    public Paint paint;
    public RectF arcBounds = new RectF();
    public DecelerateInterpolator decelerator;
    public AccelerateInterpolator accelerator;

    /**
     * Start angle and signed sweep in degrees, as passed to Canvas.drawArc; shrinking picks the
     * phase and cycleTime is the milliseconds spent in it.
     */
    public float angle, sweep;
    public boolean shrinking;
    /**
     * Starts at zero, so the first frame's delta is huge and is cut down by the cap below.
     */
    public long lastFrameTime;

    public int color;

    public final float rotationPeriod = 2000;
    public final float sweepPeriod = 500;
    public float cycleTime;

    public RadialProgressView(Context context) {
        super(context);
        init(context);
    }

    public RadialProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RadialProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        // Default diameter of the arc's square bounds; setSize can replace it.
        size = (int) AppUtils.dpToPx(40.0F, context);
        color = ThemeColors.getColor("key_tamosColor");

        decelerator = new DecelerateInterpolator();
        accelerator = new AccelerateInterpolator();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(AppUtils.dpToPx(3.0F, context));
        paint.setColor(color);
    }

    public final void advanceAnimation() {
        long frameTime = System.currentTimeMillis();
        // Step in milliseconds. Capped at 17, it turns the angle by 360 * 17 / 2000 = 3.06
        // degrees.
        long delta = frameTime - lastFrameTime;
        // Cap the step so a long pause does not make the arc jump
        if (delta > 17) {
            delta = 17;
        }

        lastFrameTime = frameTime;

        angle += 360 * delta / rotationPeriod;
        // Subtracts whole turns to keep the angle below 360, which also covers the 270 added when
        // a phase ends.
        angle -= (int) (angle / 360) * 360;

        cycleTime += delta;
        // Clamping to exactly sweepPeriod makes the equality test below fire once at the end of
        // each phase.
        if (cycleTime >= sweepPeriod) {
            cycleTime = sweepPeriod;
        }

        if (shrinking) {
            // Sweep grows from 4 to 270 degrees as cycleTime goes from 0 to 500.
            sweep = 4 + 266 * accelerator.getInterpolation(cycleTime / sweepPeriod);
        } else {
            // Sweep goes from -266 to 4 degrees, easing out at the end.
            sweep = 4 - 270 * (1 - decelerator.getInterpolation(cycleTime / sweepPeriod));
        }

        if (cycleTime == sweepPeriod) {
            if (shrinking) {
                // Moving the start by 270 and reversing the sweep to -266 covers angles from
                // start+4 to start+270, nearly the arc just drawn, so the switch of phase causes
                // no visible jump.
                angle += 270;
                sweep = -266;
            }

            shrinking = !shrinking;
            cycleTime = 0;
        }

        invalidate();
    }

    public int getSize() {
        return size;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Centres a size by size square in the measured area, e.g. width 100 and size 40 give left
        // 30 and right 70.
        int newLeft = (getMeasuredWidth() - size) / 2;
        int newTop = (getMeasuredHeight() - size) / 2;
        arcBounds.set(newLeft, newTop, newLeft + size, newTop + size);

        canvas.drawArc(arcBounds, angle, sweep, false, paint);

        advanceAnimation();
    }

    /**
     * Only updates the paint; the new colour shows on the next frame the draw loop produces.
     */
    public void setProgressColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }
}
