/*
 * Darkens a pressed ImageView with a translucent black color filter and clears the filter when the
 * touch ends or is cancelled. It also clears the filter when the finger moves outside the view
 * bounds recorded at press time. Other views are ignored, and the event is reported as consumed.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class HighlightTouchListener implements View.OnTouchListener {
    /**
     * An alpha of 120 out of 255 gives roughly 47% black; SRC_ATOP tints only the image's own
     * pixels.
     */
    public static final int HIGHLIGHT_COLOR = Color.argb(120, 0, 0, 0);
    public Rect bounds;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof ImageView) {
            ImageView imageView = (ImageView) v;
            try {
                switch (event.getAction()) {
                    // ACTION_DOWN: records the view's bounds in parent coordinates and applies the
                    // tint. Returning false leaves the event to other handlers, such as click
                    // listeners.
                    case 0:
                        this.bounds = new Rect(imageView.getLeft(), imageView.getTop(), imageView.getRight(), imageView.getBottom());
                        imageView.setColorFilter(HIGHLIGHT_COLOR, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        return false;
                    case 2:
                        // Keep the highlight while the finger stays inside the view
                        if (this.bounds.contains(v.getLeft() + ((int) event.getX()), v.getTop() + ((int) event.getY()))) {
                            return false;
                        }
                        imageView.clearColorFilter();
                        v.invalidate();
                        return false;
                    case 1:
                    // ACTION_UP and ACTION_CANCEL both remove the tint.
                    case 3:
                        imageView.clearColorFilter();
                        v.invalidate();
                        return false;
                    // Any other action, or a non-ImageView, returns true. A move that arrives
                    // before any down finds bounds null; the resulting exception is caught and the
                    // method also returns true.
                    default:
                        return true;
                }
            } catch (Exception ignored) {
            }
        }
        return true;
    }
}
