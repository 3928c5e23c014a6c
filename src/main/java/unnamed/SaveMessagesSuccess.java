/*
 * After messages are saved, it logs, asks the repository to download queued media, and schedules a
 * notification refresh unless the batch was saved silently.
 */
package unnamed;

import android.util.Log;

class SaveMessagesSuccess implements Realm.Transaction.SuccessCallback {

    private final SaveMessagesTask task;

    public SaveMessagesSuccess(SaveMessagesTask task) {
        this.task = task;
    }

    @Override
    public void a() {
        Log.d(ChatRepository.getTag(), "saveMessages: Success");
        task.callHistory.downloadQueuedMedia();
        if (!task.silent) task.callHistory.scheduleNotificationRefresh();
    }
}
