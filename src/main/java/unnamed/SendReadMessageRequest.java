/*
 * Runnable that builds a ReadMessage request for the message id fixed at construction and sends it
 * under requestReadMessage through the WebSocketClient singleton. The runnable can therefore be
 * posted and run later.
 */
package unnamed;

import valdemex.tamos.protocol.MessageMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.WebSocketClient;

public class SendReadMessageRequest implements Runnable {
    public final MessageRequestSender sender;
    public final int messageId;

    public SendReadMessageRequest(MessageRequestSender sender, int messageId) {
        this.sender = sender;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        MessageMethods.Request.ReadMessage request = new MessageMethods.Request.ReadMessage(messageId);
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestReadMessage, request);
    }
}
