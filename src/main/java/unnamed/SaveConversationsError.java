/*
 * Error callback for the conversation-sync transaction. It logs only the exception message at
 * debug level, without the stack trace.
 */
package unnamed;

import android.util.Log;

public class SaveConversationsError implements Realm.Transaction.ErrorCallback {
    public final SaveConversationsTask task;

    public SaveConversationsError(SaveConversationsTask task) {
        this.task = task;
    }

    @Override
    public void a(Throwable e) {
        Log.d(ChatRepository.getTag(), "onError: saveConversations" + e.getMessage());
    }
}
