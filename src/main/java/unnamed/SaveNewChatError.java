package unnamed;

import android.util.Log;

/**
 * Logs a failed save of a new chat; nothing is retried.
 */
public class SaveNewChatError implements LocalDatabase.DbCallback.DbErrorCallback {
    public final SaveNewChatTask task;

    public SaveNewChatError(SaveNewChatTask task) {
        this.task = task;
    }

    @Override
    public void onError(Throwable e) {
        Log.e(ChatRepository.getTag(), "saveNewIncomingChat: OnError", e);
    }
}
