/*
 * Transaction body for a chat-room-created notification. It finds or creates the chat by chat id,
 * hides it, and refreshes its position, version, label and avatar. It then merges participants,
 * updating each one's contact, and adds chat event 96 when someone other than the current user
 * started the room.
 */
package unnamed;

import valdemex.tamos.protocol.ChatMethods;
import valdemex.tamos.protocol.SyncMethods;

public class SaveNewChatHandler implements Realm.Transaction {
    public final SaveNewChatTask task;

    public SaveNewChatHandler(SaveNewChatTask task) {
        this.task = task;
    }

    @Override
    public void a(Realm realm) {
        // The notification's sequence id is checked before any database write.
        SyncMethods.checkSequensec(task.chatRoom.seqID);
        ChatEntity chat = realm.where(ChatEntity.class).equalTo("chatId", task.chatRoom.chatID).findFirst();
        if (chat == null) {
            chat = realm.copyToRealm(new ChatEntity());
        }

        // Visibility always ends false; the check only skips the write when it is already false.
        if (chat.isVisible()) {
            chat.setVisible2(false);
        }

        chat.setPosition2(task.chatRoom.chatID);
        chat.setVersion2(2);
        // A null title keeps the existing label, whereas the sync path falls back to a default
        // label.
        if (task.chatRoom.title != null) {
            chat.setLabel2(task.chatRoom.title);
        }
        ChatRepository.updateChatAvatarFor(task.chatRepository, chat, task.chatRoom.avatarUrl, task.chatRoom.avatarfileid);

        for (ChatMethods.Participant user : task.chatRoom.Users) {
            ChatRepository.updateOrInsertContactFor(task.chatRepository, user.userID);
            if (!chat.readIds().contains(user.userID)) {
                chat.readIds().add(user.userID);
            }
            if (user.userLevel == 1) {
                if (!chat.readSelectedIds().contains(user.userID)) {
                    chat.readSelectedIds().add(user.userID);
                }
            } else if (user.userLevel == 2) {
                chat.setSortOrder2(user.userID);
            }
        }

        // The initiator's id overwrites any sort order set by a level 2 participant in the loop
        // above.
        if (task.chatRoom.initiatorUserID != null) {
            chat.setSortOrder2(task.chatRoom.initiatorUserID);
            // No event is added when the current user created the room.
            if (!task.chatRepository.getCurrentUserId().equals(task.chatRoom.initiatorUserID)) {
                task.chatRepository.addChatEvent(realm, chat, 96, task.chatRoom.initiatorUserID, task.chatRepository.getCurrentUserId(), System.currentTimeMillis(), true);
            }
        }
    }
}
