package valdemex.tamos.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of stars that the user rates by touching. The rating moves in whole steps of stepSize.
 * Sizes are given with a unit: 0 dp, 1 px, 2 sp.
 */
public class TamosRatingBar extends View {

    public enum Gravity {
        Left, Right
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(TamosRatingBar ratingBar, float rating, boolean fromUser);
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private Gravity gravity = Gravity.Left;
    private int numberOfStars = 5;
    private float stepSize = 1f;
    private float starSize;
    private float separation;
    private float rating;
    private OnRatingBarChangeListener listener;

    public TamosRatingBar(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(toPx(1.5f, 0));
        starSize = toPx(30f, 0);
        separation = toPx(4f, 0);
    }

    private float toPx(float value, int unit) {
        int complexUnit = unit == 1 ? TypedValue.COMPLEX_UNIT_PX : unit == 2 ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP;
        return TypedValue.applyDimension(complexUnit, value, getResources().getDisplayMetrics());
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStarBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setNumberOfStars(int numberOfStars) {
        this.numberOfStars = numberOfStars;
        requestLayout();
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setStarSize(float size, int unit) {
        starSize = toPx(size, unit);
        requestLayout();
    }

    public void setStarsSeparation(float size, int unit) {
        separation = toPx(size, unit);
        requestLayout();
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float value, boolean fromUser) {
        float stepped = (float) Math.ceil(value / stepSize) * stepSize;
        rating = Math.max(0f, Math.min(numberOfStars, stepped));
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, rating, fromUser);
        }
    }

    private float startX() {
        float width = numberOfStars * starSize + (numberOfStars - 1) * separation;
        return gravity == Gravity.Left ? getPaddingLeft() : getWidth() - getPaddingRight() - width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(numberOfStars * starSize + (numberOfStars - 1) * separation) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(starSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - startX();
            setRating(x / (starSize + separation), true);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = startX();
        float top = getPaddingTop();
        for (int i = 0; i < numberOfStars; i++) {
            makeStar(x, top);
            canvas.drawPath(star, i < rating ? fillPaint : backgroundPaint);
            canvas.drawPath(star, borderPaint);
            x += starSize + separation;
        }
    }

    private void makeStar(float left, float top) {
        star.reset();
        float cx = left + starSize / 2f;
        float cy = top + starSize / 2f;
        float outer = starSize / 2f;
        float inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? outer : inner;
            float px = cx + (float) (r * Math.cos(angle));
            float py = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                star.moveTo(px, py);
            } else {
                star.lineTo(px, py);
            }
        }
        star.close();
    }
}
