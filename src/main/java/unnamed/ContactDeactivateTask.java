/*
 * Runnable holding the repository and the id of a deactivated contact. Its run passes
 * executeTransaction a handler, a success callback and an error callback, each built around this
 * task so that they read its fields.
 */
package unnamed;

public class ContactDeactivateTask implements Runnable {
    public final ChatRepository chatRepository;
    public final Integer userId;

    public ContactDeactivateTask(ChatRepository chatRepository, Integer userId) {
        this.chatRepository = chatRepository;
        this.userId = userId;
    }

    @Override
    public void run() {
        Realm.getInstance().executeTransaction(
                new ContactDeactivateHandler(this),
                new ContactDeactivateSuccess(this),
                new ContactDeactivateError(this));
    }
}
