/*
 * Error callback for the participant-removal transaction; it logs a debug line and ignores the
 * throwable and the task.
 */
package unnamed;

import android.util.Log;

class RemoveParticipantError implements Realm.Transaction.ErrorCallback {

    private final ParticipantRemovedTask task;

    public RemoveParticipantError(ParticipantRemovedTask task) {
        this.task = task;
    }

    @Override
    public void a(Throwable error) {
        Log.d(ChatRepository.getTag(), "onError: chatParticipantRemoved");

    }
}
