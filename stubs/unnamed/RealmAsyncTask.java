// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

import java.util.concurrent.Future;

/** A running asynchronous transaction. */
public class RealmAsyncTask {
    private final Future<?> pending;

    RealmAsyncTask(Future<?> pending) {
        this.pending = pending;
    }

    public void cancel() {
        pending.cancel(false);
    }

    public boolean isCancelled() {
        return pending.isCancelled();
    }
}
