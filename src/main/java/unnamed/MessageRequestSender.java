package unnamed;

/**
 * The transaction that posts a message request (get chats, read, received) hands itself to the
 * request as its sender.
 */
public interface MessageRequestSender {
}
