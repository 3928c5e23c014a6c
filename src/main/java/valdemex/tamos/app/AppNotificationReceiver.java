/*
 * Saves the "lasttime" long extra to pref_notification_last, using 0 when the extra is absent; a
 * null intent is ignored.
 */
package valdemex.tamos.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            long lastTimeStamp = intent.getLongExtra("lasttime", 0);
            Log.d("AppNotificationReceiver", "lastTimeStamp = " + lastTimeStamp);
            AppController.getApp().setLongPref("pref_notification_last", lastTimeStamp);
        }

    }
}
