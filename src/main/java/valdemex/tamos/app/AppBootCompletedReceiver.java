/*
 * Logs each broadcast it receives under the AppBootCompleted tag and does nothing else.
 */
package valdemex.tamos.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppBootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AppBootCompleted", "onReceive");
    }
}
