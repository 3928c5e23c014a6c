package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread now and then again every interval until cancelled; starting it
 * again restarts it with the new interval.
 */
public class RepeatingTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task;
    private long interval;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            task.run();
            handler.postDelayed(this, interval);
        }
    };

    public RepeatingTimer(Runnable task) {
        this.task = task;
    }

    public void start(long intervalMillis) {
        cancel();
        interval = intervalMillis;
        running = true;
        handler.post(tick);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
