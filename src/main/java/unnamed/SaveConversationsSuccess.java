package unnamed;

import android.util.Log;

import valdemex.tamos.app.AppController;

/**
 * Runs after the sync transaction commits: stores the sync sequence id and posts the synced flag
 * update.
 */
public class SaveConversationsSuccess implements Realm.Transaction.SuccessCallback {
    public final SaveConversationsTask task;

    public SaveConversationsSuccess(SaveConversationsTask task) {
        this.task = task;
    }

    @Override
    public void a() {
        // store the sync sequence id, once the writes are committed; an event saved meanwhile may
        // have moved the stored id past it already, and ids only move forward
        if (task.result.seqID != null && task.result.seqID > AppController.getApp().getSequenceId()) {
            AppController.getApp().setSequenceId(task.result.seqID);
        }
        AppController.post(new SavePrefSyncedRunnable(this));
        Log.d(ChatRepository.getTag(), "onSuccess: saveConversations ");
    }
}
