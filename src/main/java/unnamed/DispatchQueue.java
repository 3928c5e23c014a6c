package unnamed;

import android.util.Log;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A named worker thread. Work posted to it runs one item at a time, in the order posted; delayed
 * work runs once its delay has passed.
 */
public class DispatchQueue {

    private final ScheduledExecutorService executor;

    public DispatchQueue(final String name) {
        executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                // A queue never keeps the process alive on its own.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void postRunnable(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void postDelayed(final Runnable runnable, long delay) {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                // A failing item is logged and the queue goes on with the next one.
                try {
                    runnable.run();
                } catch (Throwable e) {
                    Log.e("DispatchQueue", "postRunnable: ", e);
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }
}
