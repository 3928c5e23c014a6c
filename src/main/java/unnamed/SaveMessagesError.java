/*
 * Error callback for the message-saving transaction; it logs the throwable's message at error
 * level and changes no state.
 */
package unnamed;

import android.util.Log;

class SaveMessagesError implements Realm.Transaction.ErrorCallback {

    private final SaveMessagesTask task;

    public SaveMessagesError(SaveMessagesTask task) {
        this.task = task;
    }

    @Override
    public void a(Throwable error) {
        Log.e(ChatRepository.getTag(), "saveMessages: Error" + error.getMessage());
    }
}
