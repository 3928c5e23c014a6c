/*
 * Runnable holding the repository and a conversation-list result. Its run passes
 * executeTransaction a handler, a success callback and an error callback built around this task,
 * so all three read the same result.
 */
package unnamed;

import valdemex.tamos.protocol.MessageMethods;

public class SaveConversationsTask implements Runnable {
    public final ChatRepository chatRepository;
    public final MessageMethods.Request.GetConversation.Result result;

    public SaveConversationsTask(ChatRepository chatRepository, MessageMethods.Request.GetConversation.Result result) {
        this.chatRepository = chatRepository;
        this.result = result;
    }

    @Override
    public void run() {
        Realm.getInstance().executeTransaction(
                new SaveConversationsHandler(this),
                new SaveConversationsSuccess(this),
                new SaveConversationsError(this));
    }
}
