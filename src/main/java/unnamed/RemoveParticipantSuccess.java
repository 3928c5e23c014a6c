/*
 * Success callback for the participant-removal transaction; its only action is writing a debug log
 * line.
 */
package unnamed;

import android.util.Log;

class RemoveParticipantSuccess implements Realm.Transaction.SuccessCallback {

    private final ParticipantRemovedTask task;

    public RemoveParticipantSuccess(ParticipantRemovedTask task) {
        this.task = task;
    }

    @Override
    public void a() {
        Log.d(ChatRepository.getTag(), "onSuccess: chatParticipantRemoved ");
    }
}
