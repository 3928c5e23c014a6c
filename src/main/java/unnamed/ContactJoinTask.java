/*
 * Runnable carrying the repository, user id, display name and photo URL of a contact who joined.
 * Its run passes executeTransaction a handler, a success callback and an error callback built
 * around this task; the notifier later reads the name and photo from it.
 */
package unnamed;

public class ContactJoinTask implements Runnable {
    public final ChatRepository chatRepository;
    public final Integer userId;
    public final String name;
    public final String photoUrl;

    public ContactJoinTask(ChatRepository chatRepository, Integer userId, String name, String photoUrl) {
        this.chatRepository = chatRepository;
        this.userId = userId;
        this.name = name;
        this.photoUrl = photoUrl;
    }

    @Override
    public void run() {
        Realm.getInstance().executeTransaction(
                new ContactJoinHandler(this),
                new ContactJoinSuccess(this),
                new ContactJoinError(this));
    }
}
