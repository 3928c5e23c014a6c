/*
 * Handles a participant-removed notification by running RemoveParticipantsTransaction through
 * Realm.getDefaultInstance().executeTransactionAsync, with RemoveParticipantSuccess and
 * RemoveParticipantError as callbacks; those three classes read the repository and notification
 * fields.
 */
package unnamed;

import valdemex.tamos.protocol.ChatMethods;

class ParticipantRemovedTask implements Runnable {

    final ChatRepository callHistory;
    final ChatMethods.Notifications.ParticipantRemoved removed;

    public ParticipantRemovedTask(ChatRepository callHistory, ChatMethods.Notifications.ParticipantRemoved removed) {
        this.callHistory = callHistory;
        this.removed = removed;
    }

    @Override
    public void run() {
        Realm.getDefaultInstance().executeTransactionAsync(
                new RemoveParticipantsTransaction(this),
                new RemoveParticipantSuccess(this),
                new RemoveParticipantError(this)
        );
    }
}
