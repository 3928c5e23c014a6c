/*
 * Error callback for the new-chat transaction. It logs the failure and its throwable at error
 * level under the repository's tag.
 */
package unnamed;

import android.util.Log;

public class SaveNewChatError implements Realm.Transaction.ErrorCallback {
    public final SaveNewChatTask task;

    public SaveNewChatError(SaveNewChatTask task) {
        this.task = task;
    }

    @Override
    public void a(Throwable e) {
        Log.e(ChatRepository.getTag(), "saveNewIncomingChat: OnError", e);
    }
}
