/*
 * Saves a batch of protocol messages by running SaveMessagesTransaction through
 * executeTransactionAsync, with SaveMessagesSuccess and SaveMessagesError as callbacks. The
 * transaction and the success callback both read the silent flag, which changes the delivery
 * replies and suppresses the notification refresh.
 */
package unnamed;

import valdemex.tamos.protocol.MessageMethods;

class SaveMessagesTask implements Runnable {

    final ChatRepository callHistory;
    final MessageMethods.Message[] messages;
    final boolean silent;

    public SaveMessagesTask(ChatRepository callHistory, MessageMethods.Message[] messages, boolean silent) {
        this.callHistory = callHistory;
        this.messages = messages;
        this.silent = silent;
    }

    @Override
    public void run() {
        Realm.getDefaultInstance().executeTransactionAsync(
                new SaveMessagesTransaction(this),
                new SaveMessagesSuccess(this),
                new SaveMessagesError(this)
        );
    }
}
