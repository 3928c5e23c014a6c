/*
 * Keeps an Android foreground service alive while a call lasts. start() launches it with the call
 * id and direction. onCreate registers for call-state notifications, posts a placeholder
 * foreground notification on Android O and later, and takes a partial wake lock. onStartCommand
 * may open the call screen and shows the call notification, which call-state notifications keep
 * updating until the call connects. onDestroy unregisters, drops the notification and releases the
 * lock.
 */
package valdemex.tamos.voip;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import valdemex.tamos.app.AppController;

import unnamed.AppNotificationManager;
import unnamed.CallController;
import unnamed.NotificationCenter;

public class CallService extends Service implements NotificationCenter.NotificationObserver {
    public PowerManager.WakeLock wakeLock;

    /**
     * On O and later startForegroundService obliges the service to call startForeground soon,
     * which onCreate does.
     */
    public static void start(Context context, String callId, boolean incoming) {
        Intent intent = new Intent(context, CallService.class);
        intent.putExtra("EXTRA_CALL_ID", callId);
        intent.putExtra("EXTRA_INCOMING", incoming);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Set from connectTime > 0; once true, onNotification stops refreshing the notification.
     */
    public boolean callConnected;

    /**
     * Builds the notification from the call's direction, info, connect time and video flag and
     * posts it as the foreground notification under id 10101. A null call or a failing build
     * leaves the earlier notification in place, and failures are only logged.
     */
    public final void showCallNotification(Call call, boolean showAnswer) {
        Log.d("CallService", "start showAnswer: " + showAnswer);
        if (call != null) {
            try {
                Notification notification = AppNotificationManager.buildCallNotification(
                        this,
                        call.incoming,
                        call.callInfo,
                        call.connectTime,
                        showAnswer,
                        call.config.videoEnabled
                );

                startForeground(10101, notification);
            } catch (Exception e) {
                AppController.logMessage("StartForeground", e.getMessage());
            }
        }
    }

    public CallService() {
        callConnected = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("CallService", "onCreate");
        super.onCreate();

        NotificationCenter.getInstance().addObserver(this, NotificationCenter.callStateChanged);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Notification notification = AppNotificationManager.buildAppNotification();
                // This placeholder meets the foreground requirement before any call notification
                // exists, and the later one under 10101 takes its place.
                startForeground(30303, notification);
            } catch (Exception e) {
                AppController.logMessage("StartForeground", e.getMessage());
            }
        }

        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                // Acquired with no timeout, so it is held until onDestroy releases it.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "tamos:CallServiceWakeLock");
                wakeLock.acquire();
            }
        } catch (Exception e) {
            Log.d("CallService", "onCreate: wakeLock", e);
        }
    }

    @Override
    public void onDestroy() {
        Log.d("CallService", "onDestroy");
        super.onDestroy();

        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.callStateChanged);
        stopForeground(true);
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Assumes a non-null intent, since with START_NOT_STICKY the system does not restart a
        // killed service with a null one.
        String callId = intent.getStringExtra("EXTRA_CALL_ID");
        boolean incoming = intent.getBooleanExtra("EXTRA_INCOMING", false);

        Log.d("CallService", "onStartCommand: callId: " + callId);

        // Incoming calls open the call screen here only on Lollipop and older, while outgoing
        // calls always do.
        if (incoming) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                Intent activityIntent = CallActivity.createIntent(this);
                startActivity(activityIntent);
            }
        } else {
            Intent activityIntent = CallActivity.createIntent(this);
            startActivity(activityIntent);
        }

        Call call = CallController.getInstance().getCall();
        if (call != null) {
            // For example, connectTime 0 gives callConnected false and an answer button.
            callConnected = call.connectTime > 0;
            showCallNotification(call, !callConnected);
        }

        return Service.START_NOT_STICKY;
    }

    @Override
    public void onNotification(int id, Object... args) {
        Log.d("CallService", "receivedNotification: CallStateChanged");
        if (id == NotificationCenter.callStateChanged) {
            Call call = CallController.getInstance().getCall();
            // Once connected, later state changes leave the notification untouched.
            if (call != null && !callConnected) {
                callConnected = call.connectTime > 0;
                if (callConnected) {
                    showCallNotification(call, false);
                } else {
                    // Before connection, only the Ringing state shows the answer button.
                    if (call.state == Call.State.Ringing) {
                        showCallNotification(call, true);
                    } else {
                        showCallNotification(call, false);
                    }
                }
            }
        }
    }
}
