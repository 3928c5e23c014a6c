/*
 * Transaction body for a contact who joined. It finds or creates the private chat with that user,
 * adds chat event 91 stamped with the current time, and sets the chat note to the localized
 * greeting string.
 */
package unnamed;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

public class ContactJoinHandler implements Realm.Transaction {
    public final ContactJoinTask task;

    public ContactJoinHandler(ContactJoinTask task) {
        this.task = task;
    }

    @Override
    public void a(Realm realm) {
        ChatEntity chat = realm.where(ChatEntity.class).equalTo("type", 0).equalTo("userId", task.userId).findFirst();
        // A newly created chat starts at version 0, takes the contact's id as its sort order, and
        // lists both the contact and the current user as members.
        if (chat == null) {
            chat = realm.copyToRealm(new ChatEntity());
            chat.setVersion2(0);
            chat.setSortOrder2(task.userId);
            chat.readIds().add(task.userId);
            chat.readIds().add(task.chatRepository.getCurrentUserId());
        }
        // The event and the note are written for existing chats as well as new ones.
        task.chatRepository.addChatEvent(realm, chat, 91, task.userId, null, System.currentTimeMillis(), true);
        chat.setNote2(AppController.getStringRes(R.string.hi));
    }
}
