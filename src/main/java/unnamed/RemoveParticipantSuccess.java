package unnamed;

import android.util.Log;

/**
 * Logs success only.
 */
class RemoveParticipantSuccess implements RealmManager.Transaction.SuccessCallback {

    private final ParticipantRemovedTask task;

    public RemoveParticipantSuccess(ParticipantRemovedTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        Log.d(CallHistory.getTag(), "onSuccess: chatParticipantRemoved ");
    }
}
