/*
 * Applies a participant-removed notification inside a transaction. It first passes the sequence id
 * to SyncMethods.checkSequensec and then looks up the chat by chatId. For each removed user still
 * in the chat's readIds, it drops the id and records a type-95 chat event. If the chat is not
 * stored locally, it posts RequestChatsTask instead.
 */
package unnamed;

import valdemex.tamos.app.AppController;
import valdemex.tamos.protocol.SyncMethods;

class RemoveParticipantsTransaction implements Realm.Transaction {

    final ParticipantRemovedTask task;

    public RemoveParticipantsTransaction(ParticipantRemovedTask task) {
        this.task = task;
    }

    @Override
    public void a(Realm realm) {
        SyncMethods.checkSequensec(task.removed.seqID);

        ChatEntity chat = realm.where(ChatEntity.class).equalTo("chatId", task.removed.chatID).findFirst();


        // addmessage is false when the current user did the removal, and it is passed unchanged to
        // every addChatEvent call below.
        boolean addmessage = !task.callHistory.getCurrentUserId().equals(task.removed.removerID);


        if (chat != null) {

            for (Integer id : task.removed.removedUsers) {
                if (chat.readIds().contains(id)) {
                    chat.readIds().remove(id);
                    task.callHistory.addChatEvent(realm, chat, 95, task.removed.removerID, id, System.currentTimeMillis(), addmessage);
                }
            }

            if (!chat.readIds().contains(task.callHistory.getCurrentUserId())){
                chat.setVisible(true);
            }

        } else {
            AppController.post(new RequestChatsTask(this));
        }
    }
}
