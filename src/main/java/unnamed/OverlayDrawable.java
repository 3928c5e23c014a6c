/*
 * Drawable that paints a base drawable over its full bounds and then an overlay drawable on top,
 * either stretched to the bounds or centered at an explicit or intrinsic size plus an offset. Size
 * queries come from the base drawable unless setIntrinsicSize overrides them. Opacity, state and
 * constant state come from the overlay, and the overlay's invalidate and schedule requests are
 * passed on through this drawable's own callback.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class OverlayDrawable extends Drawable implements Drawable.Callback {

    public Drawable baseDrawable;
    public Drawable overlayDrawable;

    public int intrinsicWidth;
    public int intrinsicHeight;
    public int overlayWidth;
    public int overlayHeight;
    public int offsetX;
    public int offsetY;

    /**
     * When true, the overlay fills the bounds and the size and offset fields are ignored.
     */
    public boolean fillBounds;

    /**
     * Constructor
     */
    public OverlayDrawable(Drawable baseDrawable, Drawable overlayDrawable) {
        this.baseDrawable = baseDrawable;
        this.overlayDrawable = overlayDrawable;
        // Registers this drawable as the overlay's callback, so the overlay's invalidate and
        // schedule requests reach the methods below and are passed on.
        this.overlayDrawable.setCallback(this);
    }

    /**
     * Set intrinsic width/height
     */
    public void setIntrinsicSize(int width, int height) {
        // A value of zero makes the matching size getter fall back to the base drawable.
        intrinsicWidth = width;
        intrinsicHeight = height;
    }


    @Override
    public void draw(Canvas canvas) {
        // The base bounds are reset on every draw, so they always follow this drawable's current
        // bounds.
        baseDrawable.setBounds(getBounds());
        baseDrawable.draw(canvas);

        if (fillBounds) {
            overlayDrawable.setBounds(getBounds());

        } else if (overlayWidth != 0) {

            // Example: bounds 0,0 to 100,100, overlay 40x20 and offsetX 5 give left 35, top 40,
            // right 75, bottom 60. A nonzero overlayWidth alone selects this branch.
            int left = getBounds().centerX() - overlayWidth / 2 + offsetX;
            int top = getBounds().centerY() - overlayHeight / 2 + offsetY;
            int right = left + overlayWidth;
            int bottom = top + overlayHeight;

            overlayDrawable.setBounds(left, top, right, bottom);

        } else {

            // Same centering, but using the overlay's own intrinsic width and height.
            int left = getBounds().centerX() - overlayDrawable.getIntrinsicWidth() / 2 + offsetX;
            int top = getBounds().centerY() - overlayDrawable.getIntrinsicHeight() / 2 + offsetY;
            int right = left + overlayDrawable.getIntrinsicWidth();
            int buttom = top + overlayDrawable.getIntrinsicHeight();

            overlayDrawable.setBounds(left, top, right, buttom);
        }

        overlayDrawable.draw(canvas);
    }

    @Override
    public ConstantState getConstantState() {
        return overlayDrawable.getConstantState();
    }

    @Override
    public int getIntrinsicHeight() {
        // Example: with intrinsicHeight 0 the base drawable's height is reported; after
        // setIntrinsicSize(0, 48) it is 48.
        return (intrinsicHeight == 0) ? baseDrawable.getIntrinsicHeight() : intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return (intrinsicWidth == 0) ? baseDrawable.getIntrinsicWidth() : intrinsicWidth;
    }

    @Override
    public int getMinimumHeight() {
        return (intrinsicHeight == 0) ? baseDrawable.getMinimumHeight() : intrinsicHeight;
    }

    @Override
    public int getMinimumWidth() {
        return (intrinsicWidth == 0) ? baseDrawable.getMinimumWidth() : intrinsicWidth;
    }

    @Override
    public int getOpacity() {
        return overlayDrawable.getOpacity();
    }

    @Override
    public int[] getState() {
        return overlayDrawable.getState();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return overlayDrawable.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        overlayDrawable.jumpToCurrentState();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes to both layers, while the color filter below reaches only the overlay.
        overlayDrawable.setAlpha(alpha);
        baseDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        overlayDrawable.setColorFilter(cf);
    }

    @Override
    public boolean setState(int[] state) {
        // Only the overlay receives the state, and true is returned whatever the overlay reports.
        overlayDrawable.setState(state);
        return true;
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        unscheduleSelf(what);
    }

    @Override
    public boolean onStateChange(int[] state) {
        return true;
    }
}
