/*
 * Runs when a participant-removed notification names a chat that is not stored locally: it sends a
 * GetChats request for that single chat id through the WebSocketClient singleton, using
 * ProtocolMethods.requestGetChats.
 */
package unnamed;

import valdemex.tamos.protocol.ChatMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.WebSocketClient;

class RequestChatsTask implements Runnable {

    private final RemoveParticipantsTransaction parent;

    public RequestChatsTask(RemoveParticipantsTransaction parent) {
        this.parent = parent;
    }


    @Override
    public void run() {
        ChatMethods.Request.GetChats request = new ChatMethods.Request.GetChats(
                new Integer[]{parent.task.removed.chatID});
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetChats, request);
    }
}
