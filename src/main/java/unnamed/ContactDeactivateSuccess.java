package unnamed;

import android.util.Log;

/**
 * Runs after the deactivation transaction commits; it only logs.
 */
public class ContactDeactivateSuccess implements LocalDatabase.DbCallback.DbSuccessCallback {
    public final ContactDeactivateTask task;

    public ContactDeactivateSuccess(ContactDeactivateTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        Log.d(ChatRepository.getTag(), "contactDeactivated: OnSuccess");
    }
}
