package unnamed;

import android.util.Log;

/**
 * Logs only the message of the failure, at debug level, and leaves pref_synced unchanged.
 */
public class SaveConversationsError implements LocalDatabase.DbCallback.DbErrorCallback {
    public final SaveConversationsTask task;

    public SaveConversationsError(SaveConversationsTask task) {
        this.task = task;
    }

    @Override
    public void onError(Throwable e) {
        Log.d(ChatRepository.getTag(), "onError: saveConversations" + e.getMessage());
    }
}
