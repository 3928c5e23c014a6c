/*
 * Runnable that builds a ReceivedMessages request from the single message id given at construction
 * and sends it under requestReceivedMessages through the WebSocketClient singleton. Each run sends
 * exactly one such request.
 */
package unnamed;

import valdemex.tamos.protocol.MessageMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.WebSocketClient;

public class SendReceivedMessagesRequest implements Runnable {
    public final MessageRequestSender sender;
    public final int messageId;

    public SendReceivedMessagesRequest(MessageRequestSender sender, int messageId) {
        this.sender = sender;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        MessageMethods.Request.ReceivedMessages request = new MessageMethods.Request.ReceivedMessages(messageId);
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestReceivedMessages, request);
    }
}
