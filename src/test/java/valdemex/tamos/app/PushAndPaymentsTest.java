package valdemex.tamos.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Year;
import java.util.Collections;
import java.util.UUID;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.SignedInApp;
import server.StandInServer;
import unnamed.AccountManager;
import unnamed.ApiClientProvider;
import unnamed.ApiRequest;
import unnamed.ChatEntity;
import unnamed.ChatRepository;
import unnamed.NotificationCenter;
import unnamed.Urls;
import valdemex.tamos.R;
import valdemex.tamos.activities.CardPaymentActivity;
import valdemex.tamos.activities.PaymentConfirmActivity;
import valdemex.tamos.activities.PaymentsActivity;

/**
 * Push, the notification's inline reply and the payment screen, on the stand-in server with a
 * signed-in user; the other user is a websocket client of the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndPaymentsTest {
    private static final String APP_NUMBER = "+992900000011";
    private static final String OTHER_NUMBER = "+992900000012";

    private StandInServer server;
    private int me;
    private int otherId;
    private Peer other;

    /** A websocket client of the server: the other user, or another device of the app's user. */
    static class Peer extends WebSocketClient {
        final Queue<String> received = new ConcurrentLinkedQueue<>();

        Peer(String url, String token) {
            super(URI.create(url), Collections.singletonMap("X-Auth-Token", token));
        }

        @Override public void onOpen(ServerHandshake handshake) { }
        @Override public void onMessage(String message) { }
        @Override public void onMessage(ByteBuffer bytes) {
            received.add(StandardCharsets.UTF_8.decode(bytes).toString());
        }
        @Override public void onClose(int code, String reason, boolean remote) { }
        @Override public void onError(Exception ex) { }

        void request(String method, JSONObject params) throws Exception {
            send(new JSONObject().put("version", 2).put("id", UUID.randomUUID().toString().toUpperCase())
                    .put("method", method).put("params", params).toString().getBytes(StandardCharsets.UTF_8));
        }

        /** The text of the next message of this method; messages of other methods are kept. */
        String next(String method) throws Exception {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                for (String message : received) {
                    if (method.equals(new JSONObject(message).optString("method")) && received.remove(message)) {
                        return message;
                    }
                }
                Thread.sleep(10);
            }
            throw new AssertionError("no " + method);
        }
    }

    @Before
    public void signIn() throws Exception {
        server = new StandInServer(0).start();
        AccountManager.apiUrl = server.getApiUrl();
        AccountManager.wsUrl = server.getWebSocketUrl();
        AccountManager.filesUrl = server.getFilesUrl();
        ApiClientProvider.retrofit = null;
        Settings.Secure.putString(AppController.getApp().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        String token = server.createSession(APP_NUMBER);
        me = server.getUserId(APP_NUMBER);
        AccountManager.getInstance().setSession("{\"account_id\":" + me + ",\"auth_account_id\":" + me + ",\"token\":\"" + token + "\"}", true);
        ChatRepository.getInstance().setUserId(me);
        other = new Peer(server.getWebSocketUrl(), server.createSession(OTHER_NUMBER));
        otherId = server.getUserId(OTHER_NUMBER);
        assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
    }

    @After
    public void signOut() throws Exception {
        valdemex.tamos.protocol.WebSocketClient.getInstance().disconnect(0, "test end", false);
        other.closeBlocking();
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        SignedInApp.waitFor(condition, 10000);
    }

    /** The other user writes to the app's user; returns the notification the server pushed for it. */
    private String otherWrites(String text) throws Exception {
        Peer device = new Peer(server.getWebSocketUrl(), server.createSession(APP_NUMBER));
        assertTrue(device.connectBlocking(5, TimeUnit.SECONDS));
        other.request("message.sendMessage", new JSONObject().put("type", 1).put("toUser", me).put("body", text));
        String notification = device.next("message.notificationNewMessage");
        device.closeBlocking();
        return notification;
    }

    /** Hands the push to the app's messaging service as the platform would. */
    private static void push(String notification, long sentTime) {
        AppFcmMessagingsService service = Robolectric.buildService(AppFcmMessagingsService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("data", notification), sentTime));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ChatEntity chatWithOther() {
        return ChatRepository.getInstance().getPrivateChatByUserId(otherId);
    }

    private long messagesInChat(String body) {
        ChatEntity chat = chatWithOther();
        return chat == null ? 0 : chat.readItems().where().equalTo("text", body).count();
    }

    private Notification chatNotification() {
        NotificationManager manager = (NotificationManager) AppController.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (notification.actions != null && notification.actions.length > 0) {
                return notification;
            }
        }
        return null;
    }

    @Test
    public void pushOfANewMessageReachesTheChatAndNotifies() throws Exception {
        String notification = otherWrites("salom from push");

        // a push that waited more than a minute is dropped
        push(notification, System.currentTimeMillis() - 61000);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, messagesInChat("salom from push"));

        push(notification, System.currentTimeMillis());
        waitFor(() -> messagesInChat("salom from push") == 1);
        waitFor(() -> chatNotification() != null);
        assertEquals(chatWithOther().readUuid(), shadowOf(chatNotification().actions[0].actionIntent).getSavedIntent().getStringExtra("EXTRA_CHAT_ID"));
    }

    @Test
    public void inlineReplySendsTheTextAndMarksTheChatRead() throws Exception {
        push(otherWrites("are you there?"), System.currentTimeMillis());
        waitFor(() -> chatNotification() != null);
        valdemex.tamos.protocol.WebSocketClient.getInstance().wsCreateDelayed(0);
        waitFor(() -> valdemex.tamos.protocol.WebSocketClient.connected);
        Notification.Action reply = chatNotification().actions[0];

        // an empty reply sends nothing, then the typed one goes out
        for (String text : new String[]{"", "yes, here"}) {
            Bundle results = new Bundle();
            results.putCharSequence("EXTRA_VOICE_REPLY", text);
            Intent fillIn = new Intent();
            RemoteInput.addResultsToIntent(reply.getRemoteInputs(), fillIn, results);
            reply.actionIntent.send(AppController.getApp(), 0, fillIn);
            shadowOf(Looper.getMainLooper()).idle();
        }

        JSONObject message = new JSONObject(other.next("message.notificationNewMessage")).getJSONObject("params").getJSONObject("message");
        assertEquals("yes, here", message.getString("body"));
        assertEquals(me, message.getInt("fromUser"));
        other.next("message.notificationReadMessages");
        waitFor(() -> chatWithOther().readItems().where().notEqualTo("fromUser", me).notEqualTo("status", 3).count() == 0);
    }

    /** The payment screen's row of this name. */
    private static View row(Activity activity, String name) {
        return find(activity.getWindow().getDecorView(), name);
    }

    private static View find(View view, String name) {
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void googlePayAndCardAnswerUnpaidUntilPaidAndTheEnteredAmountReachesTheServer() throws Exception {
        ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
        waitFor(() -> AccountManager.getInstance().getSettings() != null);
        valdemex.tamos.protocol.WebSocketClient.getInstance().wsCreateDelayed(0);
        waitFor(() -> valdemex.tamos.protocol.WebSocketClient.connected);
        PaymentsActivity payments = Robolectric.buildActivity(PaymentsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        click(row(payments, "Google Pay"));
        assertEquals(payments.getString(R.string.payment_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the card takes an amount the user enters within the server's limits
        click(row(payments, "Card"));
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("25");
        View ok = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ok.isEnabled());
        click(ok);
        CardPaymentActivity card = Robolectric.buildActivity(CardPaymentActivity.class, shadowOf(payments).getNextStartedActivity()).setup().get();
        card.cardNumberInput.setText("4111 1111 1111 1111");
        card.cardCodeInput.setText("123");
        // a month that doesn't exist is refused before anything is sent
        card.expiryInput.setText("13/30");
        card.pay();
        assertNotNull(card.expiryInput.getError());
        assertNull(shadowOf(card).getNextStartedActivity());

        card.expiryInput.setText("12/" + (Year.now().getValue() % 100 + 2));
        card.pay();
        PaymentConfirmActivity confirm = Robolectric.buildActivity(PaymentConfirmActivity.class, shadowOf(card).getNextStartedActivityForResult().intent).setup().get();
        // billing answers declined until the test sets payments paid
        click(row(confirm, confirm.getString(R.string.pay_now)));
        waitFor(() -> !confirm.loadingDialog.isShowing());
        assertEquals(confirm.getString(R.string.payment_declined), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        server.setPaymentsPaid(true);
        click(row(confirm, confirm.getString(R.string.pay_now)));
        waitFor(() -> "25.0 EUR".equals(AccountManager.getInstance().getBalance()));
        assertEquals(confirm.getString(R.string.data_processing), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
