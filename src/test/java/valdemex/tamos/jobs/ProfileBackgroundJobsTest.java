package valdemex.tamos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.SignedInApp.clickText;
import static server.SignedInApp.open;
import static server.SignedInApp.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.service.chooser.ChooserTarget;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.firebase.iid.FirebaseInstanceId;

import server.OtherUser;
import server.SignedInApp;
import server.StandInServer;
import unnamed.AccountManager;
import unnamed.ActionSheet;
import unnamed.ApiClientProvider;
import unnamed.ApiRequest;
import unnamed.ChatEntity;
import unnamed.ChatMessage;
import unnamed.ChatRepository;
import unnamed.Decoder;
import unnamed.MainPagerAdapter;
import unnamed.NotificationCenter;
import unnamed.ProfileFragment;
import unnamed.Realm;
import unnamed.Urls;
import valdemex.tamos.R;
import valdemex.tamos.activities.AppearanceActivity;
import valdemex.tamos.activities.ChangeNumberActivity;
import valdemex.tamos.activities.ChangeNumberInfoActivity;
import valdemex.tamos.activities.ChatActivity;
import valdemex.tamos.activities.ChatBackgroundActivity;
import valdemex.tamos.activities.EditEmailActivity;
import valdemex.tamos.activities.NgnRegisterActivity;
import valdemex.tamos.activities.PaymentsActivity;
import valdemex.tamos.activities.SettingsAppActivity;
import valdemex.tamos.activities.TamosActivity;
import valdemex.tamos.activities.WebViewActivity;
import valdemex.tamos.app.AppChooserTargetService;
import valdemex.tamos.app.AppController;
import valdemex.tamos.app.AppFcmDeleteTokenService;
import valdemex.tamos.app.AppFcmMessagingsService;
import valdemex.tamos.protocol.WebsocketService;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.widgets.ColorPickerView;

/** The profile tab, appearance and chat background settings, and the background jobs, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileBackgroundJobsTest {
    private static final String APP_NUMBER = "+992900000031";
    private static final String OTHER_NUMBER = "+992900000032";

    private StandInServer server;
    private String token;
    private Integer otherId;
    private final List<ActivityController<TamosActivity>> mainScreens = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        server = new StandInServer(0).start();
        server.createSession(OTHER_NUMBER);
        otherId = server.getUserId(OTHER_NUMBER);
        ApiClientProvider.retrofit = null;
        // the app's lifecycle tracker is one for the JVM: it follows the first test's application only
        AppController.inBackground = false;
        token = SignedInApp.startSession(server, APP_NUMBER);
        AppController.getApp().setCurrentUserId(server.getUserId(APP_NUMBER));
        SignedInApp.connect();
    }

    /** The database outlives the test: the chats and the account data (table Crm) made here go. */
    @After
    public void signOut() {
        valdemex.tamos.protocol.WebSocketClient.getInstance().disconnect(0, "test end", false);
        server.stop();
        AppController.debugMode = false;
        AppearanceActivity.appearanceChanged = false;
        AppController.getApp().setStringPref("pref_theme", null);
        // a main screen left open would still take the account data of the next test
        for (ActivityController<TamosActivity> main : mainScreens) main.pause();
        Realm realm = Realm.j0();
        realm.b();
        for (ChatEntity chat : new ArrayList<>(realm.r0(ChatEntity.class).u())) chat.G6();
        for (ChatMessage account : new ArrayList<>(realm.r0(ChatMessage.class).u())) account.G6();
        realm.I();
    }

    /** The intent of the next activity of that type that the caller started. */
    private static Intent started(Activity caller, Class<?> type) throws InterruptedException {
        final Intent[] intent = {null};
        waitFor(() -> {
            Intent next = shadowOf(caller).getNextStartedActivity();
            if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) intent[0] = next;
            return intent[0] != null;
        });
        return intent[0];
    }

    private static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void loadAccountData() throws InterruptedException {
        ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
        waitFor(() -> AccountManager.getInstance().getSettings() != null);
    }

    private ProfileFragment openProfileTab() {
        ActivityController<TamosActivity> controller = Robolectric.buildActivity(TamosActivity.class).setup();
        mainScreens.add(controller);
        TamosActivity main = controller.get();
        main.viewPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((MainPagerAdapter) main.viewPager.getAdapter()).profileFragment;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) AppController.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    @Test
    public void pullToRefreshShowsTheAccountAndWelcomesOnlyOnce() throws Exception {
        server.setOfferRegisterText("Get a local number");
        AppController.getApp().setBooleanPref("pref_first_open", true);
        ProfileFragment profile = openProfileTab();
        profile.refreshLayout.setRefreshing(true);
        profile.onRefresh();
        waitFor(() -> !AppController.getApp().getBoolPref("pref_first_open", true));
        waitFor(() -> profile.phoneRow.text.getText().length() > 0 && !profile.refreshLayout.isRefreshing());
        assertTrue(profile.balanceView.getText().toString().contains("0.0"));

        // the welcome message comes three seconds later; its OK opens the local-number registration
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Get a local number", shadowOf((AlertDialog) profile.dialog).getMessage().toString());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNotNull(started(profile.getActivity(), NgnRegisterActivity.class));

        // a second refresh does not welcome again
        Object welcome = profile.dialog;
        profile.refreshLayout.setRefreshing(true);
        profile.onRefresh();
        waitFor(() -> !profile.refreshLayout.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(welcome, profile.dialog);
    }

    @Test
    public void emailRowSavesOnlyAValidAddress() throws Exception {
        loadAccountData();
        ProfileFragment profile = openProfileTab();
        profile.emailRow.performClick();
        EditEmailActivity edit = open(profile.getActivity(), EditEmailActivity.class);

        edit.emailInput.setText("ann.example.tj");
        clickText(edit, R.string.save);
        assertNotNull(edit.emailInput.getError());
        assertFalse(edit.isFinishing());

        edit.emailInput.setText("Ann@Example.tj");
        clickText(edit, R.string.save);
        waitFor(edit::isFinishing);
        waitFor(() -> "ann@example.tj".contentEquals(profile.emailRow.text.getText()));
    }

    @Test
    public void numberChangeMovesTheAccountToTheNewNumber() throws Exception {
        // the other user has the app's user in its contacts
        OtherUser other = new OtherUser(server.getWebSocketUrl(), server.createSession(OTHER_NUMBER));
        assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
        other.request("contact.importContacts", new JSONObject().put("regionCode", "TJ").put("contacts", new JSONArray().put(new JSONObject()
                .put("contactID", "1").put("clientID", "C1").put("firstName", "Ann").put("lastName", "").put("phone", APP_NUMBER))));
        other.next("contact.importContacts");
        // started offline, the app has no account data and does not know the number: the change starts at once
        setOnline(false);
        ProfileFragment profile = openProfileTab();
        profile.phoneRow.performClick();
        assertNotNull(started(profile.getActivity(), ChangeNumberActivity.class));

        setOnline(true);
        profile.onRefresh();
        waitFor(() -> profile.phoneNumber != null);
        profile.phoneRow.performClick();
        ChangeNumberInfoActivity info = open(profile.getActivity(), ChangeNumberInfoActivity.class);
        clickText(info, R.string.number_change);
        ChangeNumberActivity change = open(info, ChangeNumberActivity.class);
        change.phoneInput.setText("2015550177");
        change.sendButton.performClick();
        waitFor(() -> change.codeLayout.getVisibility() == View.VISIBLE);
        change.codeInput.setText(server.lastCode("+" + change.phoneNumber));
        change.sendButton.performClick();
        waitFor(change::isFinishing);

        // the same account has the new number, which the profile shows; the old number no longer signs in to it
        waitFor(() -> Decoder.decode("+" + change.phoneNumber).contentEquals(profile.phoneRow.text.getText()));
        assertEquals(server.getUserId("+" + change.phoneNumber), AppController.getApp().getCurrentUserId());
        assertNull(server.getUserId(APP_NUMBER));
        JSONObject event = other.next("contact.notificationContactChangedPhoneNumber").getJSONObject("params").getJSONObject("event");
        assertEquals(change.phoneNumber, event.getString("phoneNumberAdded"));
        other.closeBlocking();
    }

    @Test
    public void webPagePaymentTopsUpTheBalance() throws Exception {
        loadAccountData();
        ProfileFragment profile = openProfileTab();
        profile.paymentsRow.performClick();
        PaymentsActivity payments = open(profile.getActivity(), PaymentsActivity.class);

        // offline, the web page does not open
        while (shadowOf(payments).getNextStartedActivityForResult() != null) ;
        setOnline(false);
        clickText(payments.getWindow().getDecorView(), "Web");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "25.00 EUR");
        assertNull(shadowOf(payments).getNextStartedActivityForResult());

        // the amount is one of the server's list
        setOnline(true);
        clickText(payments.getWindow().getDecorView(), "Web");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "25.00 EUR");
        Intent pageIntent = shadowOf(payments).getNextStartedActivityForResult().intent;
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, pageIntent).setup().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        Map<String, String> headers = shadowOf(page.webView).getLastAdditionalHttpHeaders();
        assertEquals(token, headers.get("X-Auth-Token"));

        // the page is fetched as the web view would: unpaid its answer leads to the cancelled page, once
        // the test has set payments paid to the done page
        String done = null;
        for (String next : new String[]{"cancelled", "done"}) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            for (Map.Entry<String, String> header : headers.entrySet()) connection.setRequestProperty(header.getKey(), header.getValue());
            assertEquals(303, connection.getResponseCode());
            done = connection.getHeaderField("Location");
            assertTrue(done.endsWith(next));
            server.setPaymentsPaid(true);
        }
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, done);
        assertEquals(page.getString(R.string.payment_success_web), shadowOf((AlertDialog) page.paymentDialog).getMessage().toString());
        // the message is readable: its colour is not the dialog's background
        TypedValue background = new TypedValue();
        page.paymentDialog.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertNotEquals(background.data, ((TextView) page.paymentDialog.findViewById(android.R.id.message)).getCurrentTextColor());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());

        shadowOf(payments).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor(() -> "25.0 EUR".equals(AccountManager.getInstance().getBalance()));
    }

    @Test
    public void appearanceChangesTheTextSizeAndTheTheme() throws Exception {
        ActivityController<SettingsAppActivity> settingsScreen = Robolectric.buildActivity(SettingsAppActivity.class).setup();
        clickText(settingsScreen.get(), R.string.appearance);
        AppearanceActivity appearance = open(settingsScreen.get(), AppearanceActivity.class);
        appearance.textSizeRow.performClick();
        ((ActionSheet) ShadowDialog.getLatestDialog()).listener.onItemSelected(4);
        assertEquals(20, AppController.getApp().getIntPref("pref_msg_text_size", 16));
        assertEquals("20", appearance.textSizeRow.subText.getText().toString());

        // the theme in use again changes nothing
        clickText(appearance, R.string.defaultt);
        assertFalse(appearance.isFinishing());

        clickText(appearance, R.string.dark);
        assertEquals("dark", AppController.getApp().getStringPref("pref_theme", null));
        assertTrue(appearance.isFinishing());
        assertNotNull(started(appearance, AppearanceActivity.class));
        // back on the settings screen, it restarts once in the new theme
        settingsScreen.pause().resume();
        assertTrue(settingsScreen.get().isFinishing());
        assertTrue(AppearanceActivity.restartHandled);
    }

    /** The chat background screen, from the appearance screen. Its strip is hidden: its thumbnails come from docs.google.com, which no test may reach. */
    private ActivityController<ChatBackgroundActivity> openChatBackground() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppearanceActivity appearance = Robolectric.buildActivity(AppearanceActivity.class).setup().get();
        clickText(appearance, R.string.chat_background);
        ActivityController<ChatBackgroundActivity> controller = Robolectric.buildActivity(ChatBackgroundActivity.class, started(appearance, ChatBackgroundActivity.class)).create();
        controller.get().recyclerView.setVisibility(View.GONE);
        return controller.start().resume().visible();
    }

    /** Clicks the strip's first cell, which opens the background menu, and picks an item. */
    private static void backgroundMenu(ChatBackgroundActivity background, int item) {
        ChatBackgroundActivity.BackgroundAdapter.ItemHolder menuCell = background.adapter.createViewHolder(background.recyclerView, 0);
        background.adapter.bindViewHolder(menuCell, 0);
        menuCell.itemView.performClick();
        ((ActionSheet) ShadowDialog.getLatestDialog()).listener.onItemSelected(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View root, Class<T> type, java.util.function.Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ColorPickerView colourPicker() {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ColorPickerView.class, view -> true);
    }

    /** The chat screen's image view that shows the wallpaper this way. */
    private ImageView chatWallpaper(java.util.function.Predicate<ImageView> shown) throws Exception {
        final String[] uuid = {null};
        ChatRepository.getInstance().createNewChat(otherId, chatId -> uuid[0] = chatId);
        waitFor(() -> uuid[0] != null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(AppController.getApp(), ChatActivity.class)
                .putExtra(ChatActivity.extraChatId, uuid[0]).setAction(ChatActivity.actionOpenChat)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return find(chat.findViewById(android.R.id.content), ImageView.class, shown);
    }

    @Test
    public void chatBackgroundColourShowsInTheChat() throws Exception {
        ActivityController<ChatBackgroundActivity> controller = openChatBackground();
        int colour = 0xFF336699;
        // a colour picked and then cancelled is not kept
        backgroundMenu(controller.get(), 1);
        colourPicker().setColor(colour);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, AppController.getApp().getIntPref("pref_chat_bg_color", 0));

        backgroundMenu(controller.get(), 1);
        colourPicker().setColor(colour);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(colour, AppController.getApp().getIntPref("pref_chat_bg_color", 0));
        assertNull(AppController.getApp().getStringPref("pref_chat_bg", null));

        controller.pause().stop();
        waitFor(() -> ImageUtils.getCurrentWallpaper() == null);
        assertNotNull(chatWallpaper(view -> view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == colour));
    }

    @Test
    public void chatBackgroundFromTheGalleryShowsInTheChat() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<ChatBackgroundActivity> controller = openChatBackground();
        ChatBackgroundActivity background = controller.get();
        backgroundMenu(background, 0);
        Intent pick = shadowOf(background).getNextStartedActivityForResult().intent;
        assertEquals("valdemex.tamos.activities.PhotosActivity", pick.getComponent().getClassName());

        // a picker closed without a picture changes nothing
        shadowOf(background).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(AppController.getApp().getStringPref("pref_chat_bg", null));

        shadowOf(background).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("RETRUN_EXTRA_NAME", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picture.getPath(), AppController.getApp().getStringPref("pref_chat_bg", null));
        File copy = new File(AppController.getAppFilesDir(), "wallpaper.jpg");
        waitFor(() -> copy.length() == picture.length());

        controller.pause().stop();
        waitFor(() -> ImageUtils.getCurrentWallpaper() != null
                && ((android.graphics.drawable.BitmapDrawable) ImageUtils.getCurrentWallpaper()).getBitmap().getWidth() == 40);
        assertNotNull(chatWallpaper(view -> view.getDrawable() == ImageUtils.getCurrentWallpaper()));
    }

    @Test
    public void rateAndPrivacyRowsOpenTheirPages() throws Exception {
        SettingsAppActivity settings = Robolectric.buildActivity(SettingsAppActivity.class).setup().get();
        clickText(settings, R.string.rate_this_app);
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=valdemex.tamos", rate.getDataString());

        // with no browser on the device, the link only says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickText(settings, R.string.privacy);
        assertEquals(settings.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        clickText(settings, R.string.privacy);
        assertEquals(settings.getString(R.string.privacy_url), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void connectivityChangeStartsTheWebsocketService() throws Exception {
        final List<Object> states = new ArrayList<>();
        NotificationCenter.NotificationObserver observer = (id, args) -> states.add(args[0]);
        NotificationCenter.getInstance().addObserver(observer, NotificationCenter.networkStateChanged);
        try {
            // the network lost: said so, and the service is not started
            setOnline(false);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(states.contains(1));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

            setOnline(true);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(states.contains(2));
            assertEquals(WebsocketService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        } finally {
            NotificationCenter.getInstance().removeObserver(observer, NotificationCenter.networkStateChanged);
        }
    }

    @Test
    public void websocketServiceConnectsAfterTwoSecondsAndDisconnectsWhenStopped() throws Exception {
        valdemex.tamos.protocol.WebSocketClient.getInstance().disconnect(0, "test", false);
        waitFor(() -> !valdemex.tamos.protocol.WebSocketClient.connected);
        ServiceController<WebsocketService> service = Robolectric.buildService(WebsocketService.class).create();
        assertEquals(30303, shadowOf(service.get()).getLastForegroundNotificationId());

        long start = System.currentTimeMillis();
        service.startCommand(0, 1);
        waitFor(() -> valdemex.tamos.protocol.WebSocketClient.connected);
        assertTrue(System.currentTimeMillis() - start >= 2000);

        // stopped, it does not come back on its own
        service.destroy();
        waitFor(() -> !valdemex.tamos.protocol.WebSocketClient.connected);
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(valdemex.tamos.protocol.WebSocketClient.connected);
    }

    /** The other user, as a websocket client of the server, writes to the app's user. */
    private void otherWrites(String text) throws Exception {
        OtherUser other = new OtherUser(server.getWebSocketUrl(), server.createSession(OTHER_NUMBER));
        assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
        other.request("message.sendMessage", new JSONObject().put("type", 1).put("toUser", AppController.getApp().getCurrentUserId()).put("body", text));
        other.closeBlocking();
    }

    private static Notification summaryNotification() {
        NotificationManager manager = (NotificationManager) AppController.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (notification.deleteIntent != null) return notification;
        }
        return null;
    }

    @Test
    public void dismissedNotificationIsNotShownAgain() throws Exception {
        otherWrites("are you there?");
        waitFor(() -> summaryNotification() != null);

        // a broadcast without an intent is ignored
        new valdemex.tamos.app.AppNotificationReceiver().onReceive(AppController.getApp(), null);
        assertEquals(0, AppController.getApp().getLongPref("pref_notification_last", 0L));

        summaryNotification().deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        long last = AppController.getApp().getLongPref("pref_notification_last", 0L);
        assertTrue(last > 0);

        NotificationManager manager = (NotificationManager) AppController.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        ChatRepository.getInstance().showChatNotifications();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(summaryNotification());
    }

    @Test
    public void directShareTargetOpensItsChat() throws Exception {
        final String[] uuid = {null};
        ChatRepository.getInstance().createNewChat(otherId, chatId -> uuid[0] = chatId);
        waitFor(() -> uuid[0] != null);
        AppChooserTargetService service = Robolectric.buildService(AppChooserTargetService.class).create().get();
        ComponentName main = new ComponentName(AppController.getApp(), TamosActivity.class);

        // signed out, there are no targets
        AppController.getApp().setBooleanPref("pref_logined", false);
        assertTrue(service.onGetChooserTargets(main, new IntentFilter(Intent.ACTION_SEND)).isEmpty());
        AppController.getApp().setBooleanPref("pref_logined", true);

        // the service waits for the main thread, as the share sheet's call does
        final List<List<ChooserTarget>> targets = new ArrayList<>();
        new Thread(() -> targets.add(service.onGetChooserTargets(main, new IntentFilter(Intent.ACTION_SEND)))).start();
        waitFor(() -> !targets.isEmpty());
        assertEquals(1, targets.get(0).size());
        ChooserTarget target = targets.get(0).get(0);
        assertEquals(uuid[0], target.getIntentExtras().getString("EXTRA_CHAT_ID"));

        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this")
                .setComponent(target.getComponentName()).putExtras(target.getIntentExtras());
        ActivityController<TamosActivity> controller = Robolectric.buildActivity(TamosActivity.class, share).setup();
        mainScreens.add(controller);
        TamosActivity activity = controller.get();
        Intent chat = started(activity, ChatActivity.class);
        assertEquals(uuid[0], chat.getStringExtra(ChatActivity.extraChatId));
        waitFor(() -> ChatRepository.getInstance().getChatById(uuid[0]).readItems().where().equalTo("text", "look at this").count() == 1);
    }

    @Test
    public void newPushTokenReachesTheServer() throws Exception {
        AppFcmMessagingsService service = Robolectric.buildService(AppFcmMessagingsService.class).create().get();
        // no token, nothing sent
        service.onNewToken(null);
        assertNull(AppController.getApp().getStringPref("pref_fcm", null));

        service.onNewToken("push-token-1");
        waitFor(() -> "sended".equals(AppController.getApp().getStringPref("pref_fcm", null)));
        assertEquals("push-token-1", AppController.getApp().getStringPref("pref_fcm_ws", null));
        waitFor(() -> "push-token-1".equals(server.getPushToken(token)));
    }

    @Test
    public void resetPushTokenGetsANewOne() throws Exception {
        // a token the server already has is not renewed
        AppController.getApp().setStringPref("pref_fcm", "sended");
        AppController.getApp().updatePushTokens();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        String old = FirebaseInstanceId.getInstance().getToken();
        AppController.getApp().setStringPref("pref_fcm", "deleted");
        AppController.getApp().updatePushTokens();
        Intent reset = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppFcmDeleteTokenService.class.getName(), reset.getComponent().getClassName());
        Robolectric.buildService(AppFcmDeleteTokenService.class, reset).create().get().onHandleIntent(reset);
        String renewed = FirebaseInstanceId.getInstance().getToken();
        assertFalse(old.equals(renewed));

        // the platform hands the new token to the app's messaging service
        Robolectric.buildService(AppFcmMessagingsService.class).create().get().onNewToken(renewed);
        waitFor(() -> renewed.equals(server.getPushToken(token)));
    }
}
