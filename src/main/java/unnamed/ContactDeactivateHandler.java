/*
 * Transaction body for a deactivated contact. It marks that user's existing private chat (type 0)
 * visible and adds chat event 90 for the user, stamped with the current time.
 */
package unnamed;

public class ContactDeactivateHandler implements Realm.Transaction {
    public final ContactDeactivateTask task;

    public ContactDeactivateHandler(ContactDeactivateTask task) {
        this.task = task;
    }

    @Override
    public void a(Realm realm) {
        ChatEntity chat = realm.where(ChatEntity.class).equalTo("type", 0).equalTo("userId", task.userId).findFirst();
        // With no type 0 chat for this user id, nothing is written and no event is added.
        if (chat != null) {
            chat.setVisible2(true);
            task.chatRepository.addChatEvent(realm, chat, 90, task.userId, null, System.currentTimeMillis(), false);
        }
    }
}
