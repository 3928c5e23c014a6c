/*
 * Runnable that builds a ReadMessage request for its stored message id and sends it under
 * requestReadMessage through the WebSocketClient singleton. Its run body matches
 * SendReadMessageRequest, so each run sends one more request for that id.
 */
package unnamed;

import valdemex.tamos.protocol.MessageMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.WebSocketClient;

public class SendReadMessageRetry implements Runnable {
    public final MessageRequestSender sender;
    public final int messageId;

    public SendReadMessageRetry(MessageRequestSender sender, int messageId) {
        this.sender = sender;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        MessageMethods.Request.ReadMessage request = new MessageMethods.Request.ReadMessage(messageId);
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestReadMessage, request);
    }
}
