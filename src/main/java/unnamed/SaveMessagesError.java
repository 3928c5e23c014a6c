package unnamed;

import android.util.Log;

/**
 * Only logs the failure; nothing is retried.
 */
class SaveMessagesError implements RealmManager.Transaction.ErrorCallback {

    private final SaveMessagesTask task;

    public SaveMessagesError(SaveMessagesTask task) {
        this.task = task;
    }

    @Override
    public void onError(Throwable error) {
        Log.e(CallHistory.getTag(), "saveMessages: Error" + error.getMessage());
    }
}
