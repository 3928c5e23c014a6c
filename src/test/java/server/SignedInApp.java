package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import unnamed.AccountManager;
import unnamed.ChatRepository;
import valdemex.tamos.activities.ChatActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.widgets.chat.ChatMessageView;

/** For tests: the app's user signed in on the stand-in server, and the waits and clicks that drive the app's screens. */
public final class SignedInApp {
    private SignedInApp() {
    }

    /** Signs the app in as this number's user, as a finished sign-in leaves it, and waits for its websocket; the session's token. */
    public static String signIn(StandInServer server, String number) throws Exception {
        String token = startSession(server, number);
        connect();
        return token;
    }

    /** The session that a finished sign-in leaves, before the websocket opens, with the user id that user.getProfile would bring; its token. */
    public static String startSession(StandInServer server, String number) throws Exception {
        String token = server.createSession(number);
        int userId = server.getUserId(number);
        AccountManager.apiUrl = server.getApiUrl();
        AccountManager.wsUrl = server.getWebSocketUrl();
        AccountManager.filesUrl = server.getFilesUrl();
        Settings.Secure.putString(AppController.getApp().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        AccountManager.getInstance().setSession(new JSONObject().put("token", token).put("account_id", userId)
                .put("auth_account_id", userId).toString(), true);
        AppController.getApp().setBooleanPref("pref_logined", true);
        ChatRepository.getInstance().setUserId(userId);
        return token;
    }

    /** Opens the app's websocket and waits for it. */
    public static void connect() throws InterruptedException {
        WebSocketClient.getInstance().wsCreateDelayed(0);
        waitFor(() -> WebSocketClient.connected);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 15000);
    }

    /** Runs the main looper until the condition holds, failing after this many milliseconds. */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the activity that a caller asked for (the next one of that type), as Android would. */
    public static <T extends Activity> T open(Activity caller, Class<T> type) throws InterruptedException {
        final Intent[] intent = {null};
        waitFor(() -> {
            Intent next = shadowOf(caller).getNextStartedActivity();
            if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) intent[0] = next;
            return intent[0] != null;
        });
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** The chat screen's bubble of the message with this text, once the list shows it. */
    public static ChatMessageView bubble(ChatActivity screen, String text) throws InterruptedException {
        final ChatMessageView[] found = {null};
        waitFor(() -> {
            screen.recyclerView.measure(0, 0);
            screen.recyclerView.layout(0, 0, 600, 1200);
            for (int i = 0; i < screen.recyclerView.getChildCount(); i++) {
                View child = screen.recyclerView.getChildAt(i);
                if (child instanceof ChatMessageView && text.equals(((ChatMessageView) child).chatDetails.getText())) {
                    found[0] = (ChatMessageView) child;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first view, the root or under it, that passes the test. */
    public static View find(View root, Predicate<View> test) {
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of this type. */
    public static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    /** The first text view that shows this text. */
    public static TextView findText(View root, String text) {
        return (TextView) find(root, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
    }

    /** Clicks the link, else the row (the first clickable view from the text up), that shows this text, and runs what the click posted. */
    public static void clickText(View root, String text) {
        View view = find(root, link -> link.isClickable() && link instanceof TextView && text.contentEquals(((TextView) link).getText()));
        if (view == null) view = findText(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickText(View root, int textRes) {
        clickText(root, root.getContext().getString(textRes));
    }

    public static void clickText(Activity activity, int textRes) {
        clickText(activity.getWindow().getDecorView(), textRes);
    }
}
