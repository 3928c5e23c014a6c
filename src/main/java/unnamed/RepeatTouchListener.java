/*
 * Turns a press-and-hold into repeated clicks. On ACTION_DOWN it clicks at once and schedules a
 * repeat after initialDelay. After that, each repeat clicks again every repeatInterval until an
 * up, cancel or outside event clears the pressed view. Pending repeats are queued on a Handler
 * with the pressed view as token so they can be removed together.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class RepeatTouchListener implements View.OnTouchListener {
    public final long initialDelay;
    public final long repeatInterval;
    public final View.OnClickListener clickListener;

    public View pressedView;
    public final Handler handler = new Handler();
    /**
     * Reschedules itself before clicking, and does nothing once pressedView is null. With
     * initialDelay 400 and repeatInterval 100, clicks come at 0, 400, 500 and 600 ms while the
     * view is held.
     */
    public final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (pressedView != null) {
                // Clears earlier entries for this token first, so only one repeat is queued at a
                // time.
                handler.removeCallbacksAndMessages(pressedView);
                handler.postAtTime(this, pressedView, SystemClock.uptimeMillis() + repeatInterval);

                clickListener.onClick(pressedView);
            }
        }
    };

    public RepeatTouchListener(long initialDelay, long repeatInterval, View.OnClickListener clickListener) {
        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");

        // Zero is accepted for both values; a zero interval reposts the repeat right away on each
        // run.
        if (initialDelay < 0 || repeatInterval < 0)
            throw new IllegalArgumentException("negative interval");

        this.initialDelay = initialDelay;
        this.repeatInterval = repeatInterval;
        this.clickListener = clickListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Stops the repeats and clears the pressed state, then forgets the view so a
                // pending run exits without clicking.
                handler.removeCallbacksAndMessages(pressedView);
                pressedView.setPressed(false);

                pressedView = null;
                return true;

            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(repeatRunnable);
                handler.postAtTime(repeatRunnable, pressedView, SystemClock.uptimeMillis() + initialDelay);

                pressedView = view;
                pressedView.setPressed(true);

                clickListener.onClick(view);
                return true;
        }

        // Any other action, such as a move, is not consumed.
        return false;
    }
}
