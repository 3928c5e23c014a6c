/*
 * Runnable carrying the repository and a chat-room-created notification. Its run passes
 * executeTransaction a handler, a success callback and an error callback built around this task,
 * and the handler reads the room from it.
 */
package unnamed;

import valdemex.tamos.protocol.ChatMethods;

public class SaveNewChatTask implements Runnable {
    public final ChatRepository chatRepository;
    public final ChatMethods.Notifications.ChatRoomCreated chatRoom;

    public SaveNewChatTask(ChatRepository chatRepository, ChatMethods.Notifications.ChatRoomCreated chatRoom) {
        this.chatRepository = chatRepository;
        this.chatRoom = chatRoom;
    }

    @Override
    public void run() {
        Realm.getInstance().executeTransaction(
                new SaveNewChatHandler(this),
                new SaveNewChatSuccess(this),
                new SaveNewChatError(this));
    }
}
