package unnamed;

import android.util.Log;

/**
 * Logs failure only; the error details are not logged.
 */
class RemoveParticipantError implements RealmManager.Transaction.ErrorCallback {

    private final ParticipantRemovedTask task;

    public RemoveParticipantError(ParticipantRemovedTask task) {
        this.task = task;
    }

    @Override
    public void onError(Throwable error) {
        Log.d(CallHistory.getTag(), "onError: chatParticipantRemoved");

    }
}
