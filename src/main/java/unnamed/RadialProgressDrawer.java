package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/**
 * Draws a state icon (load, cancel, play, reload) over media, with a ring around it that shows
 * upload or download progress. The parent view calls draw from its onDraw and is redrawn while a
 * change animates.
 */
public class RadialProgressDrawer {
    /**
     * Time a progress step or a new icon takes to appear when animated.
     */
    public static final long ANIMATION_DURATION = 200;

    public final View parent;
    public final RectF progressRect = new RectF();
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Drawable icon;
    public boolean drawIcon = true;
    public boolean showProgress;

    public float progress;
    public float animationStartProgress;
    public long progressAnimationStart;
    public long iconAnimationStart;

    public RadialProgressDrawer(View parent) {
        this.parent = parent;
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(3 * parent.getResources().getDisplayMetrics().density);
        progressPaint.setColor(0xffffffff);
    }

    public void setDrawIcon(boolean drawIcon) {
        this.drawIcon = drawIcon;
        parent.invalidate();
    }

    public void setProgressRect(int left, int top, int right, int bottom) {
        progressRect.set(left, top, right, bottom);
    }

    /**
     * A null icon hides both the icon and the ring. showProgress turns the ring on.
     */
    public void setIcon(Drawable icon, boolean showProgress, boolean animated) {
        this.icon = icon;
        this.showProgress = showProgress;
        iconAnimationStart = animated ? SystemClock.uptimeMillis() : 0;
        parent.invalidate();
    }

    /**
     * value runs from 0 to 1.
     */
    public void setProgress(float value, boolean animated) {
        animationStartProgress = animated ? currentProgress() : value;
        progressAnimationStart = animated ? SystemClock.uptimeMillis() : 0;
        progress = value;
        parent.invalidate();
    }

    /**
     * Where the ring is now: between the old and the new value while a step animates.
     */
    public float currentProgress() {
        float fraction = fraction(progressAnimationStart);
        return animationStartProgress + (progress - animationStartProgress) * fraction;
    }

    public float fraction(long start) {
        if (start == 0) {
            return 1f;
        }
        return Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) ANIMATION_DURATION);
    }

    public void draw(Canvas canvas) {
        if (icon == null) {
            return;
        }
        float iconAlpha = fraction(iconAnimationStart);
        if (drawIcon) {
            icon.setBounds((int) progressRect.left, (int) progressRect.top, (int) progressRect.right, (int) progressRect.bottom);
            icon.setAlpha((int) (255 * iconAlpha));
            icon.draw(canvas);
        }
        float current = currentProgress();
        if (showProgress) {
            float inset = progressPaint.getStrokeWidth();
            RectF ring = new RectF(progressRect);
            ring.inset(inset, inset);
            progressPaint.setAlpha((int) (255 * iconAlpha));
            canvas.drawArc(ring, -90, 360 * current, false, progressPaint);
        }
        if (iconAlpha < 1f || current != progress) {
            parent.invalidate();
        }
    }
}
