/*
 * Handles data pushes and token changes for a logged-in user. Every message received while logged
 * in first makes sure the websocket service is running, on the main thread. A data message then
 * has the JSON under its "data" key forwarded to the socket protocol, also on the main thread. A
 * new token is stored in pref_fcm and sent to the API when the user is logged in. It is also
 * pushed over the websocket when it differs from pref_fcm_ws and the socket is connected.
 */
package valdemex.tamos.app;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.SystemMethods;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.protocol.WebsocketService;

import unnamed.ApiRequest;
import unnamed.NotificationCenter;
import unnamed.Urls;

public class AppFcmMessagingsService extends FirebaseMessagingService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        if (!AppController.getApp().getBoolPref("pref_logined", false)) {
            return;
        }
        AppController.post(new Runnable() {
            @Override
            public void run() {
                WebsocketService.getInstance(AppController.getApp());
            }
        });
        try {
            if (remoteMessage.getData().size() > 0) {
                // The age is measured against the device clock, so any skew between server and
                // device moves the cutoff.
                if (System.currentTimeMillis() - remoteMessage.getSentTime() > 60000 /* 1 min */) {
                    return;
                }
                // Push data values are strings: "data" holds the JSON of the update.
                JSONObject jsonObject = new JSONObject(remoteMessage.getData());
                if (jsonObject.has("data")) {
                    final String json = jsonObject.getString("data");

                    AppController.post(new Runnable() {
                        @Override
                        public void run() {
                            WebSocketClient.getInstance().socketProtocol.receivedData(json);
                        }
                    });
                }
            }
        } catch (Exception e) {
            Log.e("FirebaseMessageService", "onMessageReceived: " + e.getMessage());
        }
    }

    /**
     * The token is stored in pref_fcm even when the user is logged out, so updatePushTokens can
     * send it later.
     */
    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);
        if (token != null) {
            if (AppController.getApp().getBoolPref("pref_logined", false)) {
                AppController.post(new Runnable() {
                    @Override
                    public void run() {
                        ApiRequest.send(NotificationCenter.PUSH_TOKEN_EVENT, Urls.getApiBaseUrl() + "UpdatePushTokens", true, new ApiRequest.Params().put("fcm_token", token).build());
                    }
                });
            }
            AppController.getApp().setStringPref("pref_fcm", token);
            // pref_fcm_ws records the last token queued over the websocket. It is updated only
            // when a send is queued, so while the socket is disconnected it keeps the older value.
            if (!token.equals(AppController.getApp().getStringPref("pref_fcm_ws", ""))) {
                if (WebSocketClient.connected) {
                    AppController.post(new Runnable() {
                        @Override
                        public void run() {
                            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestUpdatePushToken, new SystemMethods.Request.UpdateClientPush(true, "android", 0, token));
                        }
                    });
                    AppController.getApp().setStringPref("pref_fcm_ws", token);
                }
            }
        }
        Log.d("FirebaseMessageService", "FCM_TOKEN updated");
    }
}
