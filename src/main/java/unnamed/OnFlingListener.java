/*
 * Callback for a fling gesture, given both motion events and both velocities.
 */
package unnamed;

import android.view.MotionEvent;

public interface OnFlingListener {
    boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY);
}
