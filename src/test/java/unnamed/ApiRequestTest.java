package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import server.StandInServer;
import valdemex.tamos.app.AppController;

/**
 * The app's HTTP form API (ApiRequest over Retrofit) against the stand-in server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        // a device has an ANDROID_ID (the X-Device-Id header); Robolectric starts without one
        Settings.Secure.putString(AppController.getApp().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        server = new StandInServer(0).start();
        AccountManager.apiUrl = server.getApiUrl();
        ApiClientProvider.retrofit = null;
        String token = server.createSession("+992900000001");
        AccountManager.getInstance().setSession("{\"account_id\":1,\"auth_account_id\":1,\"token\":\"" + token + "\"}", false);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Object[] sendAndWait(int event, String path, java.util.Map<String, String> params) throws Exception {
        AtomicReference<Object[]> posted = new AtomicReference<>();
        NotificationCenter.NotificationObserver observer = (id, args) -> posted.set(args);
        NotificationCenter.getInstance().addObserver(observer, event);
        try {
            ApiRequest.send(event, Urls.getApiBaseUrl() + path, true, params);
            long end = System.currentTimeMillis() + 10000;
            while (posted.get() == null) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            NotificationCenter.getInstance().removeObserver(observer, event);
        }
        return posted.get();
    }

    @Test
    public void formPostWithResultTrueReply() throws Exception {
        AppController.getApp().setStringPref("pref_fcm", "");
        Object[] args = sendAndWait(NotificationCenter.PUSH_TOKEN_EVENT, "UpdatePushTokens",
                new ApiRequest.Params().put("fcm_token", "token-1").build());

        assertEquals(Boolean.TRUE, args[0]);
        assertEquals(Boolean.TRUE, args[1]);
        assertTrue(((JSONObject) args[2]).getBoolean("result"));
        assertEquals("sended", AppController.getApp().getStringPref("pref_fcm", null));
    }

    @Test
    public void missingFormFieldIsReportedAsFailure() throws Exception {
        Object[] args = sendAndWait(NotificationCenter.PUSH_TOKEN_EVENT, "UpdatePushTokens", null);

        assertEquals(Boolean.TRUE, args[0]);
        assertEquals(Boolean.FALSE, args[1]);
    }

    @Test
    public void accountDataIsStored() throws Exception {
        Object[] args = sendAndWait(NotificationCenter.ACCOUNT_DATA, "GetAccountData", null);

        assertEquals(Boolean.TRUE, args[1]);
        assertEquals("992900000001", AccountManager.getInstance().getCurrentUser());
    }
}
