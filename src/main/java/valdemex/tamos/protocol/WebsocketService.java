/*
 * Runs a started Android service that drives the WebSocketClient singleton: each start command
 * schedules a connection attempt, and destroying the service disconnects without reconnecting. On
 * Android O and later it enters the foreground with notification 30303 in onCreate. Below O at
 * creation, and on task removal or memory trim, chackeSaveMode puts it in the foreground only in
 * power save mode and otherwise cancels that notification.
 */
package valdemex.tamos.protocol;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.Nullable;

import valdemex.tamos.app.AppController;

import unnamed.AppNotificationManager;

public class WebsocketService extends Service {
    private static final String TAG = "WSS";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                startForeground(30303, AppNotificationManager.buildAppNotification());
            } catch (Exception e) {
                AppController.logMessage("StartForeground", e.getMessage());
            }
        } else {
            chackeSaveMode();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Passing false blocks reconnects and clears the pending kill messages.
        WebSocketClient.getInstance().disconnect(44, "FORM onDestroy", false);
        WebSocketClient.getInstance().removeAllMessages();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        WebSocketClient.getInstance().wsCreateDelayed(2000);
        // START_STICKY asks the system to recreate the service after it is killed, and each
        // restart schedules another connection after 2 s.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(TAG, "onTaskRemoved");
        chackeSaveMode();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        Log.d(TAG, "onTrimMemory");
        chackeSaveMode();
        super.onTrimMemory(level);
    }

    /**
     * Starts the service and returns nothing. On O and later it uses startForegroundService, whose
     * required startForeground call is made in onCreate.
     */
    public static void getInstance(Context context) {
        Intent service = new Intent(context, WebsocketService.class);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            context.startService(service);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            }
            else context.startService (service);
        }
    }

    public void chackeSaveMode() {
        // The power save check needs API 23; on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // in power save mode the service is kept in the foreground
            if (powerManager != null && powerManager.isPowerSaveMode()) {
                try {
                    startForeground(30303, AppNotificationManager.buildAppNotification());
                } catch (Exception e) {
                    AppController.logMessage("StartForeground", e.getMessage());
                }
            } else {
                AppNotificationManager.getInstance().cancelNotification(30303, false);
            }
        }
    }

}
