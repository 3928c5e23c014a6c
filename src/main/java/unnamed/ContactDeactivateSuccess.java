/*
 * Success callback for the contact-deactivation transaction. Its only action is a debug log line
 * under the repository's tag.
 */
package unnamed;

import android.util.Log;

public class ContactDeactivateSuccess implements Realm.Transaction.SuccessCallback {
    public final ContactDeactivateTask task;

    public ContactDeactivateSuccess(ContactDeactivateTask task) {
        this.task = task;
    }

    @Override
    public void a() {
        Log.d(ChatRepository.getTag(), "contactDeactivated: OnSuccess");
    }
}
