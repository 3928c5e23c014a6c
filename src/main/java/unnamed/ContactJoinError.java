/*
 * Error callback for the contact-joined transaction. It logs the failure and its throwable at
 * error level under the repository's tag.
 */
package unnamed;

import android.util.Log;

public class ContactJoinError implements Realm.Transaction.ErrorCallback {
    public final ContactJoinTask task;

    public ContactJoinError(ContactJoinTask task) {
        this.task = task;
    }

    @Override
    public void a(Throwable e) {
        Log.e(ChatRepository.getTag(), "contactJoined: OnError", e);
    }
}
