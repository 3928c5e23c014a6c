/*
 * Keeps one app-wide WebSocket connection to the server: it opens it with authentication and
 * device headers, reconnects after random delays, and tears it down when the network changes or
 * the app goes idle. wsCreate opens the socket, and the listener callbacks update the shared
 * connected, connecting and webSocket fields, flush socketProtocol's queued requests on connect,
 * and schedule new attempts through wsCreateDelayed after a disconnect or failure. Incoming binary
 * frames are decoded to text and passed to socketProtocol through AppController.post, and each
 * frame pushes back the idle kill timer. When the handler's delayed kill messages fire with the
 * app in the background or the screen off, they disconnect and stop WebsocketService. Typed
 * requests go through socketProtocol, while the ByteString overload writes raw bytes only while
 * connected.
 */
package valdemex.tamos.protocol;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okio.ByteString;

import valdemex.tamos.app.AppController;

import unnamed.AccountManager;
import unnamed.ActivityLifecycle;
import unnamed.CallController;
import unnamed.ChatRepository;
import unnamed.CountryDetector;
import unnamed.AppUtils;

import unnamed.NotificationCenter;
import unnamed.Urls;

public class WebSocketClient {

    private static final String TAG = "WSC";

    /**
     * Idle delay of 30 000 ms, used by updateKillTime with message code 30000 when the screen is
     * off.
     */
    private static final int KILL_INTERVAL_SCREEN_OFF = 30 * 1000;
    /**
     * Idle delay of 300 000 ms (five minutes), used with message code 300000 when the screen is
     * on.
     */
    private static final int KILL_INTERVAL_SCREEN_ON = 5 * 60 * 1000;
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile WebSocketClient instance;
    /**
     * Static and shared by all callbacks and the presence timer thread. It is true from
     * onConnected until disconnect, onDisconnected or onConnectError clears it, and it gates raw
     * sends and presence announcements.
     */
    public static boolean connected;
    public WebSocketProtocol socketProtocol = new WebSocketProtocol();
    private WebSocket webSocket = null;
    /**
     * Stops wsCreate from starting a second attempt while one is in flight. It is cleared on
     * connect, on disconnect callbacks, on connect errors and when wsCreate throws.
     */
    private boolean connecting = false;
    /**
     * Decides whether onDisconnected and onConnectError schedule a retry. wsCreate sets it to true
     * and every disconnect call overwrites it.
     */
    private boolean reconnect = true;
    private boolean ignoreFirst = false;
    /**
     * Last value given to setPresent, re-applied in onConnected so that presence announcements
     * resume after a reconnect.
     */
    private boolean present = false;
    private Timer presentTimer;

    /**
     * Time of the last pong in milliseconds. Zero means no pong has arrived on this connection,
     * which disables the pong timeout in onFrameSent.
     */
    private long lastPongTime = 0;

    private WebSocketClient() {
        BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // the first broadcast arrives right after registering and is skipped
                    if (ignoreFirst) {
                        Log.d(TAG, "onReceive: network state");
                        ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = null;
                        if (connectivityManager != null) {
                            networkInfo = connectivityManager.getActiveNetworkInfo();
                        }

                        if (networkInfo != null && networkInfo.isConnected()) {
                            if (Build.MANUFACTURER.toLowerCase().equals("samsung") && Build.MODEL.toLowerCase().equals("sm-j120f")) {
                                Log.d(TAG, "onReceive: samsung SM-J120F");
                            } else {
                                // The old socket's onDisconnected can schedule another attempt as
                                // well; wsCreate's connecting and connected checks make the later
                                // one return early.
                                disconnect(2, "SWITCHING NETWORK TYPE " + networkInfo.getType(), true);
                                wsCreateDelayed(1000);
                            }
                        } else {
                            // With no network the reconnect flag is false, so no retry is
                            // scheduled and pending kill messages are removed.
                            disconnect(2, "SWITCHING NETWORK OFF", false);
                        }
                    }
                    ignoreFirst = true;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        AppController.getApp().registerReceiver(networkStateReceiver, intentFilter);
    }

    public static WebSocketClient getInstance() {
        // The volatile field is read once into a local, so the fast path needs no lock.
        WebSocketClient localInstince = instance;
        if (localInstince == null) {
            synchronized(WebSocketClient.class) {
                localInstince = instance;
                if (localInstince == null) {
                    instance = localInstince = new WebSocketClient();
                }
            }
        }
        return localInstince;
    }

    // random reconnect delay, taken from the call range while a call is active
    private int getRandom() {
        if (CallController.getInstance().getCall() != null) {
            // Example: min 1000 and max 3000 give Math.random() in [0,1) times 2001, truncated to
            // 0..2000, so the delay is 1000..3000 ms inclusive.
            return AccountManager.callReconnectDelayMin + (int) (Math.random() * (AccountManager.callReconnectDelayMax - AccountManager.callReconnectDelayMin + 1));
        } else {
            return AccountManager.reconnectDelayMin + (int) (Math.random() * (AccountManager.reconnectDelayMax - AccountManager.reconnectDelayMin + 1));
        }
    }

    /**
     * Checks run in order: network, existing live socket, logged-in preference, attempt already in
     * progress. Only after all of them pass is a new socket built and connected.
     */
    private void wsCreate() {
        if (!AppUtils.isNetworkAvailable(AppController.getApp())) {
            Log.d(TAG, "wsCreate: No internet connection.");
            return;
        }

        // This blocks only a socket that is both present and connected; a socket that is still
        // connecting is caught by the connecting check below.
        if (webSocket != null && connected) {
            Log.d(TAG, "wsCreate: ws already setup. Must be disconnected first");
            return;
        }

        if (!AppController.getApp().getBoolPref("pref_logined", false)) {
            connected = false;
            return;
        }

        if (connecting) {
            Log.d(TAG, "wsCreate: connecting");
            return;
        }
        // Reset to true so that a failure of this attempt retries even after an earlier disconnect
        // that passed false.
        reconnect = true;
        connecting = true;

        Log.d(TAG, "wsCreate: try connecting");
        try {
            WebSocketFactory factory = new WebSocketFactory();
            factory.setVerifyHostname(true);
            factory.setConnectionTimeout(10000);
            String authToken = AccountManager.getInstance().getAuthToken();
            String fcm_ws_token = AppController.getApp().getStringPref("pref_fcm_ws", null);
            String url = Urls.getWebSocketUrl();
            Log.d(TAG, "connect to: " + url);
            webSocket = factory.createSocket(url);
            webSocket.addHeader("X-Dev-Token", Boolean.toString(false));
            // Missing push and auth tokens are sent as empty header values rather than left out.
            webSocket.addHeader("X-Push-Token", fcm_ws_token == null ? "" : fcm_ws_token);
            webSocket.addHeader("X-Device-ID", CountryDetector.getInstance(AppController.getApp()).getDeviceId());
            webSocket.addHeader("X-Auth-Token", authToken == null ? "" : authToken);
            webSocket.addHeader("Accept", "application/json");
            webSocket.addHeader("X-Token-Type", "3");
            webSocket.addHeader("X-Api-Key","YOUR_API_KEY");
            webSocket.addHeader("X-Platform", "android");
            webSocket.addHeader("X-App-Version", AppUtils.getAppVersion());
            webSocket.addHeader("X-Device-Name", AppUtils.getDeviceName());
            // The library pings every 25 s; onFrameSent measures each ping against a 35 s pong
            // deadline.
            webSocket.setPingInterval(25 * 1000);
            webSocket.addListener(new WebSocketAdapter() {

                @Override
                public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
                    Log.d(TAG, "onConnected: Websockets service connected");
                    // Zeroed so that the pong timeout stays off until this connection's first
                    // pong.
                    lastPongTime = 0;
                    connected = true;
                    connecting = false;
                    // connected is already true here, so a stored present flag starts the presence
                    // timer.
                    setPresent(present);
                    AppController.post(new Runnable() {
                        @Override
                        public void run() {
                            ChatRepository.getInstance().resetSendingMessages();
                            NotificationCenter.getInstance().postNotification(NotificationCenter.connectionStateChanged, 1);
                        }
                    });
                    socketProtocol.sendQueuedRequests();
                }

                @Override
                public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
                    Log.d(TAG, "onDisconnected: Websockets disconnected and closed by server = "+closedByServer);
                    // Skips events from a socket that a newer one has replaced; when webSocket is
                    // null, for example after disconnect, the event is still handled.
                    if (webSocket != null && websocket != webSocket) {
                        return;
                    }
                    connected = false;
                    connecting = false;
                    webSocket = null;

                    // False after an explicit disconnect with reconnect false, so the socket stays
                    // down.
                    if (reconnect) {
                        wsCreateDelayed(getRandom());
                    }
                }

                @Override
                public void onStateChanged(WebSocket websocket, WebSocketState newState) throws Exception {
                    super.onStateChanged(websocket, newState);
                    Log.d(TAG, "onStateChanged: " + newState);
                }

                @Override
                public void handleCallbackError(WebSocket websocket, Throwable cause) throws Exception {
                    super.handleCallbackError(websocket, cause);
                    Log.d(TAG, "handleCallbackError: " + cause);

                }

                @Override
                public void onPongFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
                    super.onPongFrame(websocket, frame);
                    lastPongTime = System.currentTimeMillis();
                }

                @Override
                public void onFrameSent(WebSocket websocket, WebSocketFrame frame) throws Exception {
                    super.onFrameSent(websocket, frame);
                    // after sending a ping, drop the connection if no pong came in time
                    if (frame != null && frame.isPingFrame()) {
                        long dt = System.currentTimeMillis();
                        long dtt = lastPongTime;
                        // Example: last pong at 10 000 ms, ping sent at 50 000 ms gives 40 000 >
                        // 35 000, so the socket is dropped with reconnect true.
                        if (lastPongTime > 0 && System.currentTimeMillis() - lastPongTime > 35 * 1000 && websocket != null) {
                            disconnect(5, "PONG NOT RECEIVED AT TIME", true);
                        }
                    }
                }

                @Override
                public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
                    super.onError(websocket, cause);
                    Log.d(TAG, "onError: " + cause);
                }

                @Override
                public void onUnexpectedError(WebSocket websocket, WebSocketException cause) throws Exception {
                    super.onUnexpectedError(websocket, cause);
                    Log.d(TAG, "onUnexpectedError: " + cause);
                }

                @Override
                public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
                    Log.e(TAG, "onConnectError: ", exception);
                    AppController.reportError(exception, TAG, "onConnectError");
                    if (connected) {
                        connected = false;
                    }
                    connecting = false;
                    // Nulled before disconnect, so disconnect does not try to close the failed
                    // socket; the current reconnect flag is passed on unchanged and listeners
                    // still get state 2.
                    webSocket = null;
                    disconnect(3,"ON FAILURE WS "+exception.getMessage(), reconnect);
                    if (reconnect) {
                        wsCreateDelayed(getRandom());
                    }
                }

                @Override
                public void onBinaryMessage(WebSocket websocket, byte[] binary) throws Exception {
                    // Bytes are decoded with the platform default charset.
                    final String text = new String(binary);
                    Log.d(TAG, "onBinaryMessage: " + text);
                    // Any incoming frame postpones the idle kill.
                    updateKillTime();
                    AppController.post(new Runnable() {
                        @Override
                        public void run() {
                            socketProtocol.receivedData(text);
                        }
                    });
                }
            });
            webSocket.connect();
        } catch (Exception ex) {
            // No retry is scheduled on this path; a later wsCreateDelayed or a network broadcast
            // has to start the next attempt.
            connecting = false;
            connected = false;
            ex.printStackTrace();
            AppController.reportError(ex, TAG, "wsCreate() Websockets create exception");
        }
    }

    /**
     * i and log are only logged, and log is also sent as the close reason with code 1000.
     * reconnect is stored for the disconnect callbacks, which decide whether to retry.
     */
    public void disconnect(int i, String log, boolean reconnect) {
        Log.d(TAG, "disconnectedCleanup: i: " + i + " log: " + log);
        if (connected) {
            connected = false;
        }
        this.reconnect = reconnect;
        if (!reconnect) {
            // When the socket should stay down, the pending idle kill messages are dropped as
            // well.
            removeAllMessages();
        }
        if (webSocket != null) {
            try {
                webSocket.disconnect(1000, log);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Nulled even if closing threw, so later callbacks from the old socket pass the
        // stale-socket check in onDisconnected.
        webSocket = null;
        AppController.post(new Runnable() {
            @Override
            public void run() {
                ChatRepository.getInstance().resetSendingMessages();
                // Listeners get state 2 here and state 1 from onConnected.
                NotificationCenter.getInstance().postNotification(NotificationCenter.connectionStateChanged, 2);
            }
        });
    }

    public void removeAllMessages() {
        if (handler != null) {
            // Only the two kill codes are removed; any other messages stay queued.
            handler.removeMessages(300000);
            handler.removeMessages(30000);
        }
    }

    public boolean sendRequest(ByteString bytes) {
        // Nothing is queued when not connected; the caller must handle the false result.
        if (webSocket != null && connected) {
            webSocket.sendBinary(bytes.toByteArray());
            return true;
        } else {
            return false;
        }
    }


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message message) {
            // Posted after the screen-on interval. It stops only if the app is in the background
            // when it fires; otherwise nothing happens and nothing is rescheduled.
            if (message.what == 300000) {
                if (ActivityLifecycle.getInstance(AppController.getApp()).isInBackground()) {
                    Log.d(TAG, "handleMessage kill message and app in background");
                    disconnect(1, "STOPING WS SERVICE AFTER " + message.what, false);
                    Intent intent = new Intent(AppController.getApp(), WebsocketService.class);
                    try {
                        AppController.getApp().stopService(intent);
                    } catch (Exception e) {
                        AppController.logMessage("StopService", e.getMessage());
                    }
                }
            } else if (message.what == 30000) {
                // Posted after the screen-off interval. It stops only if the screen is still off
                // and no call is active.
                if (!AppController.screenOn && CallController.getInstance().getCall() == null) {
                    Log.d(TAG, "handleMessage kill message and screen off: " + AppController.screenOn);
                    disconnect(1, "STOPING WS SERVICE AFTER " + message.what, false);
                    Intent intent = new Intent(AppController.getApp(), WebsocketService.class);
                    try {
                        AppController.getApp().stopService(intent);
                    } catch (Exception e) {
                        AppController.logMessage("StopService", e.getMessage());
                    }
                }
            }
        }
    };

    /**
     * Presence is announced every 30 s from the moment it is set, but only while connected. If the
     * connection is lost, the timer task stops itself.
     */
    public void setPresent(boolean isPresent) {
        Log.d(TAG, "setPresent: " + isPresent);
        this.present = isPresent;
        if (this.present && connected) {
            // The timer is created only once, so repeated calls with true do not add a second
            // announcer.
            if (presentTimer == null) {
                presentTimer = new Timer();
                // Runs at once (delay 0) and then every 30 000 ms on the timer's own thread, which
                // reads the static connected flag.
                presentTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                            if(connected)
                              sendRequest(ProtocolMethods.requestSetPresents, new UserMethods.Request.SetPresents("android", 30.0));
                            else if (presentTimer != null) {
                                presentTimer.cancel();
                                presentTimer = null;
                            }
                    }
                }, 0, 30000);
            }
        } else {
            // Both a false argument and a missing connection cancel the announcer.
            if (presentTimer != null) {
                presentTimer.cancel();
                presentTimer = null;
            }
        }
    }

    /**
     * Replaces any pending kill message with one chosen by the screen state at call time: code
     * 300000 after 5 minutes with the screen on, or code 30000 after 30 s with it off.
     */
    public void updateKillTime() {
        if (handler != null) {
            removeAllMessages();
            if (AppController.screenOn) {
                handler.sendEmptyMessageDelayed(300000, KILL_INTERVAL_SCREEN_ON);
            } else {
                handler.sendEmptyMessageDelayed(30000, KILL_INTERVAL_SCREEN_OFF);
            }
        }
    }

    /**
     * Refreshes the kill timer, then runs wsCreate on a new Timer thread after delay milliseconds;
     * each call creates its own Timer.
     */
    public void wsCreateDelayed(long delay) {
        updateKillTime();
        Timer timer = new Timer();
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        wsCreate();
                    }
                },
                delay);
    }

    public void sendRequest(ProtocolMethods requestMethod, WebSocketProtocol.WSObject requestData) {
        // Each request gets a random UUID as its id.
        sendRequest(requestMethod, requestData, UUID.randomUUID().toString());
    }

    public void sendRequest(ProtocolMethods requestMethod, WebSocketProtocol.WSObject requestData, long timeout) {
        sendRequest(requestMethod, requestData, timeout, null);
    }

    public void sendRequest(ProtocolMethods requestMethod, WebSocketProtocol.WSObject requestData, WebSocketProtocol.CallBack callBack) {
        sendRequest(requestMethod, requestData, UUID.randomUUID().toString(), callBack);
    }

    public void sendRequest(ProtocolMethods requestMethod, WebSocketProtocol.WSObject requestData, String requestId) {
        sendRequest(requestMethod, requestData, requestId, null);
    }

    public void sendRequest(ProtocolMethods requestMethod, WebSocketProtocol.WSObject requestData, long timeout, WebSocketProtocol.CallBack callBack) {
        // Uses the given timeout but always creates a fresh random request id.
        socketProtocol.sendRequest(requestMethod, requestData, UUID.randomUUID().toString(), timeout, callBack);
    }

    public void sendRequest(ProtocolMethods requestMethod, WebSocketProtocol.WSObject requestData, String requestId, WebSocketProtocol.CallBack callBack) {
        // Overloads without a timeout use 30 000.
        socketProtocol.sendRequest(requestMethod, requestData, requestId, 30000, callBack);
    }

}
