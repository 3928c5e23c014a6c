/*
 * Runs on the IntentService worker thread, deleting the Firebase instance ID and then asking for a
 * new token. AppController starts it on logout and when the stored token is empty or marked
 * "deleted". Errors are logged and otherwise ignored.
 */
package valdemex.tamos.app;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public class AppFcmDeleteTokenService extends IntentService {

    public AppFcmDeleteTokenService() {
        super("FirebaseDeleteService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            Log.d("FirebaseDeleteService", "deleting firebase token");
            FirebaseInstanceId.getInstance().deleteInstanceId();
            Log.d("FirebaseDeleteService", "getting new firebase token");
            FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            Log.e("FirebaseDeleteService", "error on geting new firebase token", e);
        }
    }

}
