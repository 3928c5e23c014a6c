/*
 * Success callback for the new-chat transaction. Its only action is a debug log line under the
 * repository's tag.
 */
package unnamed;

import android.util.Log;

public class SaveNewChatSuccess implements Realm.Transaction.SuccessCallback {
    public final SaveNewChatTask task;

    public SaveNewChatSuccess(SaveNewChatTask task) {
        this.task = task;
    }

    @Override
    public void a() {
        Log.d(ChatRepository.getTag(), "saveNewIncomingChat: OnSuccess");
    }
}
