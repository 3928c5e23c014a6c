package valdemex.tamos.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import valdemex.tamos.app.AppController;

/**
 * A round check box for list rows: a filled circle with a check mark that grows in when checked.
 * setChecked(checked, animated) animates only when asked, so rebinding a recycled row doesn't.
 */
public class CheckBox extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable checkDrawable;
    private boolean checked;
    private boolean drawBackground;
    private boolean hasBorder;
    private int checkOffset;
    private int size = 22;
    private float progress;
    private ValueAnimator animator;

    public CheckBox(Context context) {
        super(context);
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);
        checkPaint.setStrokeWidth(AppController.scaleUp(2));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(AppController.scaleUp(1.5f));
        setColor(0xff4caf50, 0xffffffff);
    }

    public CheckBox(Context context, int checkDrawableRes) {
        this(context);
        checkDrawable = ContextCompat.getDrawable(context, checkDrawableRes);
    }

    public void setColor(int backgroundColor, int checkColor) {
        backgroundPaint.setColor(backgroundColor);
        checkPaint.setColor(checkColor);
        borderPaint.setColor(checkColor);
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        requestLayout();
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
        invalidate();
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate();
    }

    public void setCheckOffset(int checkOffset) {
        this.checkOffset = checkOffset;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked, boolean animated) {
        if (animator != null) {
            animator.cancel();
        }
        this.checked = checked;
        if (animated) {
            animator = ValueAnimator.ofFloat(progress, checked ? 1f : 0f);
            animator.setDuration(200);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            progress = checked ? 1f : 0f;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int px = AppController.scaleUp(size);
        setMeasuredDimension(resolveSize(px, widthMeasureSpec), resolveSize(px, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - borderPaint.getStrokeWidth();
        if (drawBackground && progress > 0f) {
            canvas.drawCircle(cx, cy, radius * progress, backgroundPaint);
        }
        if (hasBorder) {
            canvas.drawCircle(cx, cy, radius, borderPaint);
        }
        if (progress <= 0f) {
            return;
        }
        if (checkDrawable != null) {
            int half = Math.round(radius * 0.6f * progress);
            checkDrawable.setBounds(Math.round(cx) - half, Math.round(cy) - half + checkOffset, Math.round(cx) + half, Math.round(cy) + half + checkOffset);
            checkDrawable.draw(canvas);
        } else {
            float s = radius * 0.5f * progress;
            float y = cy + checkOffset;
            canvas.drawLine(cx - s, y, cx - s / 3f, y + s * 0.7f, checkPaint);
            canvas.drawLine(cx - s / 3f, y + s * 0.7f, cx + s, y - s * 0.6f, checkPaint);
        }
    }
}
