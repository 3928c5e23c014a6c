/*
 * Runnable that requests the details of one chat. It takes the target chat id of the stored
 * message, wraps it as the single entry of a GetChats id array, and sends it under requestGetChats
 * through the WebSocketClient singleton.
 */
package unnamed;

import valdemex.tamos.protocol.ChatMethods;
import valdemex.tamos.protocol.MessageMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.WebSocketClient;

public class SendGetChatsRequest implements Runnable {
    public final MessageRequestSender sender;
    public final MessageMethods.Message message;

    public SendGetChatsRequest(MessageRequestSender sender, MessageMethods.Message message) {
        this.sender = sender;
        this.message = message;
    }

    @Override
    public void run() {
        ChatMethods.Request.GetChats request = new ChatMethods.Request.GetChats(new Integer[]{message.toChat});
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetChats, request);
    }
}
