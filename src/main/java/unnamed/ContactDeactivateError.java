/*
 * Error callback for the contact-deactivation transaction. It logs the failure and its throwable
 * at error level under the repository's log tag.
 */
package unnamed;

import android.util.Log;

public class ContactDeactivateError implements Realm.Transaction.ErrorCallback {
    public final ContactDeactivateTask task;

    public ContactDeactivateError(ContactDeactivateTask task) {
        this.task = task;
    }

    @Override
    public void a(Throwable e) {
        Log.e(ChatRepository.getTag(), "contactDeactivated: OnError", e);
    }
}
