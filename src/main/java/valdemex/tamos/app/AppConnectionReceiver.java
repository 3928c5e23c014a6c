/*
 * Turns connectivity-change broadcasts into networkStateChanged notifications with a numeric
 * state. The state is 1 when there is no connected network, 3 for mobile, 2 for Wi-Fi and 4 for
 * any other connected type. On any connected network it also calls WebsocketService.getInstance
 * with the application whenever the logged-in preference is set.
 */
package valdemex.tamos.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import valdemex.tamos.protocol.WebsocketService;

import unnamed.NotificationCenter;

public class AppConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager is treated the same as having no active network,
            // giving state 1.
            NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            if(networkInfo == null || !networkInfo.isConnected()){
                NotificationCenter.getInstance().postNotification(NotificationCenter.networkStateChanged, 1);
            }else {
                Log.d("AppConnectionReceiver", networkInfo.getTypeName());
                if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    NotificationCenter.getInstance().postNotification(NotificationCenter.networkStateChanged, 3);
                }else if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    NotificationCenter.getInstance().postNotification(NotificationCenter.networkStateChanged, 2);
                }else {
                    NotificationCenter.getInstance().postNotification(NotificationCenter.networkStateChanged, 4);
                }
                // Only connected states reach this branch, so a disconnect never calls into
                // WebsocketService.
                if(AppController.getApp().getBoolPref("pref_logined", false)) {
                    WebsocketService.getInstance(AppController.getApp());
                }
            }
        }
    }
}
