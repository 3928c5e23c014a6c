package valdemex.tamos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import unnamed.AccountManager;
import unnamed.ApiClientProvider;
import unnamed.ChatMessage;
import unnamed.Decoder;
import unnamed.MainPagerAdapter;
import unnamed.ProfileFragment;
import unnamed.Realm;
import valdemex.tamos.activities.LoginActivity;
import valdemex.tamos.activities.TamosActivity;
import valdemex.tamos.activities.WelcomeActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.protocol.WebsocketService;

/**
 * The app as it starts from its launcher activity, on the stand-in server: a new user signs in
 * from the welcome screen to the main screen, and a restart finds the user signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StandInServer server;
    private AppController app;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0).start();
        app = AppController.getApp();
        app.setStringPref("pref_ws_url", AccountManager.wsUrl = server.getWebSocketUrl());
        app.setStringPref("pref_api_url", AccountManager.apiUrl = server.getApiUrl());
        app.setStringPref("pref_files_url", AccountManager.filesUrl = server.getFilesUrl());
        ApiClientProvider.retrofit = null;
        // a device has an id (X-Device-Id); Robolectric's has none
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        // the in-memory database outlives a test: the account data of earlier tests goes, as on a new install
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.where(ChatMessage.class).findAll().deleteAllFromRealm());
        realm.close();
    }

    @After
    public void stopServer() {
        WebSocketClient.getInstance().disconnect(0, "test end", false);
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The activity the launcher intent of the manifest starts. */
    private Activity launch() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = findButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private TamosActivity signIn(String number) throws Exception {
        Activity welcome = launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        findButton(welcome.getWindow().getDecorView()).performClick();
        LoginActivity login = (LoginActivity) start(next(welcome));

        login.phoneInput.setText(number);
        login.sendButton.performClick();
        waitFor(() -> login.codeLayout.getVisibility() == View.VISIBLE);
        login.codeInput.setText(server.lastCode("+" + login.phoneNumber));
        login.sendButton.performClick();
        waitFor(login::isFinishing);
        TamosActivity main = (TamosActivity) start(next(login));
        // the host starts the service that the main screen asks for, as Android would
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(WebsocketService.class, service).create().startCommand(0, 1);
        return main;
    }

    @Test
    public void newUserSignsInFromTheWelcomeScreen() throws Exception {
        TamosActivity main = signIn("2015550123");

        assertEquals(4, main.tabLayout.getTabCount());
        assertEquals(main.getString(R.string.tab_calls), main.tabLayout.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.tab_profile), main.tabLayout.getTabAt(3).getText().toString());
        waitFor(() -> WebSocketClient.connected && main.connectionStatusView.getVisibility() == View.GONE);

        main.viewPager.setCurrentItem(3);
        ProfileFragment profile = ((MainPagerAdapter) main.viewPager.getAdapter()).profileFragment;
        waitFor(() -> AccountManager.getInstance().getAccount() != null
                && Decoder.decode("+12015550123").equals(profile.phoneRow.text.getText().toString()));
        assertEquals(main.getString(R.string.balance) + " 0.0 EUR", profile.balanceView.getText().toString());
    }

    @Test
    public void restartFindsTheUserSignedIn() throws Exception {
        signIn("2015550124");

        Activity welcome = launch();
        assertTrue(welcome.isFinishing());
        assertEquals(TamosActivity.class.getName(), next(welcome).getComponent().getClassName());
    }
}
