package unnamed;

import android.util.Log;

import valdemex.tamos.app.AppController;

/**
 * Runs after the sync transaction commits and posts the synced flag update.
 */
public class SaveConversationsSuccess implements Realm.Transaction.SuccessCallback {
    public final SaveConversationsTask task;

    public SaveConversationsSuccess(SaveConversationsTask task) {
        this.task = task;
    }

    @Override
    public void a() {
        AppController.post(new SavePrefSyncedRunnable(this));
        Log.d(ChatRepository.getTag(), "onSuccess: saveConversations ");
    }
}
