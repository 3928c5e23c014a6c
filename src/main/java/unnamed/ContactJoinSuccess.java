/*
 * Success callback for the contact-joined transaction. It hands a ContactJoinNotifier to
 * AppController.post so the notice is raised there, then writes a debug log line.
 */
package unnamed;

import android.util.Log;

import valdemex.tamos.app.AppController;

public class ContactJoinSuccess implements Realm.Transaction.SuccessCallback {
    public final ContactJoinTask task;

    public ContactJoinSuccess(ContactJoinTask task) {
        this.task = task;
    }

    @Override
    public void a() {
        AppController.post(new ContactJoinNotifier(this));
        Log.d(ChatRepository.getTag(), "contactJoined: OnSuccess");
    }
}
