package valdemex.tamos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.SignedInApp.bubble;
import static server.SignedInApp.find;
import static server.SignedInApp.open;
import static server.SignedInApp.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import server.OtherUser;
import server.SignedInApp;
import server.StandInServer;
import unnamed.AccountManager;
import unnamed.CallController;
import unnamed.ActionSheet;
import unnamed.ApiRequest;
import unnamed.ChatEntity;
import unnamed.ChatMessage2;
import unnamed.ChatRepository;
import unnamed.Contact;
import unnamed.NotificationCenter;
import unnamed.PhoneNumber;
import unnamed.Realm;
import unnamed.RealmList;
import unnamed.Urls;
import valdemex.tamos.R;
import valdemex.tamos.activities.ChatActivity;
import valdemex.tamos.activities.ContactDetailsActivity;
import valdemex.tamos.activities.DialpadActivity;
import valdemex.tamos.activities.EditNameActivity;
import valdemex.tamos.activities.PhotosActivity;
import valdemex.tamos.activities.SelectContactActivity;
import valdemex.tamos.activities.SettingsAppActivity;
import valdemex.tamos.activities.TamosActivity;
import valdemex.tamos.activities.WelcomeActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.chat.ChatMessageView;
import valdemex.tamos.widgets.rows.RowProfileItem;

/** Receiving, history, SMS fallback, groups, the chat's menu and the main screen's intents, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatFlowJobsTest {
    private static final String APP_NUMBER = "+992900000001";
    private static final String OTHER_NUMBER = "+992900000002";
    private static final String THIRD_NUMBER = "+992900000003";

    private StandInServer server;
    private OtherUser other;
    private Integer otherId;
    private Integer thirdId;
    private Realm realm;

    @Before
    public void signIn() throws Exception {
        server = new StandInServer(0).start();
        SignedInApp.signIn(server, APP_NUMBER);

        other = new OtherUser(server.getWebSocketUrl(), server.createSession(OTHER_NUMBER));
        otherId = server.getUserId(OTHER_NUMBER);
        server.createSession(THIRD_NUMBER);
        thirdId = server.getUserId(THIRD_NUMBER);
        assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
        other.next("check_auth_token");
        realm = Realm.j0();
    }

    /** The database and the preferences outlive the test: its rows go, the preferences come back. */
    @After
    public void signOut() throws Exception {
        valdemex.tamos.protocol.WebSocketClient.getInstance().disconnect(0, "test end", false);
        other.closeBlocking();
        server.stop();
        AppController.getApp().setBooleanPref("pref_send_sms", true);
        AccountManager.supportUserId = 0;
        realm.b();
        for (ChatEntity chat : new ArrayList<>(realm.r0(ChatEntity.class).u())) chat.G6();
        for (ChatMessage2 message : new ArrayList<>(realm.r0(ChatMessage2.class).u())) message.G6();
        for (Contact contact : new ArrayList<>(realm.r0(Contact.class).u())) {
            contact.getPhoneNumbers().l();
            contact.G6();
        }
        realm.I();
    }

    /** Another user: a websocket client speaking the protocol. */

    private void storeContact(String id, String name, String number, Integer userId, boolean registered) {
        realm.b();
        PhoneNumber phone = new PhoneNumber(id + "-p");
        // digits only, as the address-book import keeps a number and the server sends it back
        phone.setNumber(PhoneNumberUtil.normalizeDigitsOnly(number));
        phone.setUserId(userId);
        phone.setRegistered(registered);
        Contact contact = new Contact();
        contact.setId(id);
        contact.setContactId(id);
        contact.setFirstName(name);
        contact.setPhoneNumbers(new RealmList<PhoneNumber>(phone));
        realm.copyToRealmOrUpdate(contact);
        realm.I();
    }

    private ChatActivity openChatWith(Integer userId) throws InterruptedException {
        final String[] uuid = {null};
        ChatRepository.getInstance().createNewChat(userId, chatId -> uuid[0] = chatId);
        waitFor(() -> uuid[0] != null);
        return openChat(uuid[0]);
    }

    private static ChatActivity openChat(String uuid) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent(AppController.getApp(), ChatActivity.class)
                .putExtra(ChatActivity.extraChatId, uuid).setAction(ChatActivity.actionOpenChat)).setup().get();
    }

    private static ChatMessage2 textOf(ChatEntity chat, String text) {
        if (chat == null || !chat.isValid()) return null;
        for (ChatMessage2 message : chat.readItems()) {
            if (text.equals(message.getText())) return message;
        }
        return null;
    }

    private void otherSends(String text, Integer toUser, Integer toChat) throws Exception {
        JSONObject params = new JSONObject().put("type", 1).put("body", text);
        other.request("message.sendMessage", toChat != null ? params.put("toChat", toChat) : params.put("toUser", toUser));
    }

    private static void type(ChatActivity screen, String text) throws Exception {
        screen.enterView.messageInput.setText(text);
        java.lang.reflect.Field field = screen.enterView.getClass().getDeclaredField("sendButton");
        field.setAccessible(true);
        ((View) field.get(screen.enterView)).performClick();
    }

    private static AlertDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aMessageReceivedInTheOpenChatShowsAndIsRead() throws Exception {
        storeContact("flow-c2", "Bob", OTHER_NUMBER, otherId, true);
        ChatActivity screen = openChatWith(otherId);
        otherSends("How are you?", server.getUserId(APP_NUMBER), null);
        bubble(screen, "How are you?");
        other.next("message.notificationReadMessages");
        waitFor(() -> textOf(screen.chat, "How are you?").getStatus() == 3);

        // a message of another chat does not show here and stays unread
        OtherUser third = new OtherUser(server.getWebSocketUrl(), server.createSession(THIRD_NUMBER));
        assertTrue(third.connectBlocking(5, TimeUnit.SECONDS));
        third.request("message.sendMessage", new JSONObject().put("type", 1).put("body", "Elsewhere").put("toUser", server.getUserId(APP_NUMBER)));
        waitFor(() -> textOf(ChatRepository.getInstance().getPrivateChatByUserId(thirdId), "Elsewhere") != null);
        assertNull(textOf(screen.chat, "Elsewhere"));
        assertFalse(other.gets("message.notificationReadMessages") || third.gets("message.notificationReadMessages"));
        third.closeBlocking();
    }

    private ChatEntity chatWithOther() {
        return ChatRepository.getInstance().getPrivateChatByUserId(otherId);
    }

    @Test
    public void olderMessagesComeFromTheServerWhenTheChatOpens() throws Exception {
        storeContact("flow-c2", "Bob", OTHER_NUMBER, otherId, true);
        otherSends("Old news", server.getUserId(APP_NUMBER), null);
        waitFor(() -> textOf(chatWithOther(), "Old news") != null);
        String uuid = chatWithOther().readUuid();
        // a file goes out after it; then the text is gone from the phone, as on a new phone
        File file = new File(AppController.getApp().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("notes".getBytes());
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        ChatRepository.getInstance().sendFiles(uuid, paths);
        other.next("message.notificationNewMessage");
        waitFor(() -> {
            for (ChatMessage2 message : chatWithOther().readItems()) if (message.getType() == 9 && message.getDetailId() != null) return true;
            return false;
        });
        realm.b();
        textOf(chatWithOther(), "Old news").G6();
        realm.I();

        ChatActivity screen = openChat(uuid);
        bubble(screen, "Old news");
        // pulled again: the spinner turns until the server's answer
        screen.swipeRefresh.setRefreshing(true);
        screen.onRefresh();
        assertTrue(screen.swipeRefresh.isRefreshing());
        waitFor(() -> !screen.swipeRefresh.isRefreshing());

        // offline, pulling to refresh only stops the spinner
        ConnectivityManager connectivity = (ConnectivityManager) AppController.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.swipeRefresh.setRefreshing(true);
        screen.onRefresh();
        assertFalse(screen.swipeRefresh.isRefreshing());
        assertEquals(screen.getString(R.string.network_offline), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    @Test
    public void olderTextsComeBackInAChatWithoutFiles() throws Exception {
        storeContact("flow-c2", "Bob", OTHER_NUMBER, otherId, true);
        otherSends("Old news", server.getUserId(APP_NUMBER), null);
        waitFor(() -> textOf(chatWithOther(), "Old news") != null);
        otherSends("Later news", server.getUserId(APP_NUMBER), null);
        waitFor(() -> textOf(chatWithOther(), "Later news") != null && textOf(chatWithOther(), "Later news").getDetailId() != null);
        realm.b();
        textOf(chatWithOther(), "Old news").G6();
        realm.I();

        bubble(openChat(chatWithOther().readUuid()), "Old news");
    }

    @Test
    public void aTextToAContactWithoutTheAppGoesAsSms() throws Exception {
        storeContact("flow-c2", "Bob", OTHER_NUMBER, otherId, false);
        ChatActivity screen = openChatWith(otherId);
        type(screen, "Call me");
        // cancelled: nothing is sent
        shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(other.gets("message.notificationNewMessage"));

        type(screen, "Call me");
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject sms = other.next("message.notificationNewMessage").getJSONObject("params").getJSONObject("message");
        assertEquals(10, sms.getInt("type"));
        assertEquals("Call me", sms.getString("body"));
    }

    private static int itemOf(ActionSheet sheet, String label) {
        for (int i = 0; i < sheet.items.size(); i++) {
            if (label.equals(sheet.items.get(i).label)) return i;
        }
        return -1;
    }

    @Test
    public void anUndeliveredTextIsSentAgainAsSms() throws Exception {
        storeContact("flow-c2", "Bob", OTHER_NUMBER, otherId, true);
        otherSends("Hi", server.getUserId(APP_NUMBER), null);
        waitFor(() -> textOf(chatWithOther(), "Hi") != null);
        ChatActivity screen = openChat(chatWithOther().readUuid());
        String sendAsSms = screen.getString(R.string.send_as_sms);
        // the other user's message can't be sent as SMS
        bubble(screen, "Hi").bubbleLayout.performLongClick();
        ActionSheet sheet = (ActionSheet) ShadowDialog.getLatestDialog();
        assertEquals(-1, itemOf(sheet, sendAsSms));
        sheet.dismiss();

        type(screen, "Are you there?");
        other.next("message.notificationNewMessage");
        waitFor(() -> textOf(screen.chat, "Are you there?").getDetailId() != null && textOf(screen.chat, "Are you there?").getDirection() == 1);
        bubble(screen, "Are you there?").bubbleLayout.performLongClick();
        sheet = (ActionSheet) ShadowDialog.getLatestDialog();
        sheet.listener.onItemSelected(itemOf(sheet, sendAsSms));
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> textOf(screen.chat, "Are you there?").getType() == 10);
    }

    @Test
    public void aGroupIsMadeFromTheNewChatButton() throws Exception {
        storeContact("flow-c2", "Bob", OTHER_NUMBER, otherId, true);
        storeContact("flow-c3", "Carl", THIRD_NUMBER, thirdId, true);
        TamosActivity main = Robolectric.buildActivity(TamosActivity.class).setup().get();
        main.viewPager.setCurrentItem(1, false);
        main.fab.performClick();
        SelectContactActivity picker = open(main, SelectContactActivity.class);
        picker.newGroupRow.performClick();
        picker.contactsList.measure(0, 0);
        picker.contactsList.layout(0, 0, 600, 1200);
        for (int i = 0; i < picker.contactsList.getChildCount(); i++) picker.contactsList.getChildAt(i).performClick();
        assertEquals(2, picker.contactsAdapter.selectedIds.size());
        picker.onOptionsItemSelected(new RoboMenuItem(1));
        shadowOf(main).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        AlertDialog dialog = shownDialog();
        EditText name = (EditText) find(dialog.getWindow().getDecorView(), view -> view instanceof EditText);
        // an empty name can't be confirmed
        name.setText("  ");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        name.setText("Team");
        main.avatarView.performClick();
        Intent photos = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotosActivity.class.getName(), photos.getComponent().getClassName());
        File picture = new File(AppController.getApp().getCacheDir(), "group.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(picture.getAbsolutePath()));
        shadowOf(main).receiveResult(photos, Activity.RESULT_OK, new Intent().putStringArrayListExtra("RETRUN_EXTRA_NAME", picked));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("Team", other.next("chat.notificationChatRoomCreated").getJSONObject("params").getString("title"));
        ChatActivity chat = open(main, ChatActivity.class);
        assertEquals("Team", chat.actionBar.titleView.getText().toString());
        other.next("chat.notificationChatRoomImageChanged");
    }

    /** The other user makes a group of the three; returns the app's chat once it is there. */
    private int groupByTheOtherUser() throws Exception {
        other.request("chat.createChat", new JSONObject().put("title", "Friends")
                .put("userIDs", new JSONArray().put(server.getUserId(APP_NUMBER)).put(thirdId)));
        int chatId = other.next("chat.createChat").getJSONObject("result").getInt("chatID");
        waitFor(() -> realm.r0(ChatEntity.class).o("chatId", chatId).w() != null);
        return chatId;
    }

    @Test
    public void aGroupMembersAvatarOpensTheirDetails() throws Exception {
        int chatId = groupByTheOtherUser();
        otherSends("Hello all", null, chatId);
        ChatActivity screen = openChat(realm.r0(ChatEntity.class).o("chatId", chatId).w().readUuid());
        ChatMessageView hello = bubble(screen, "Hello all");
        assertEquals(View.VISIBLE, hello.avatarImage.getVisibility());
        hello.avatarImage.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(otherId.intValue(), details.getIntExtra(ContactDetailsActivity.USER_ID_EXTRA, 0));

        // my own avatar opens my name instead
        type(screen, "Me too");
        ChatMessageView mine = bubble(screen, "Me too");
        assertEquals(View.VISIBLE, mine.avatarImage.getVisibility());
        mine.avatarImage.performClick();
        assertEquals(EditNameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGroupThatDroppedMeIsDeletedFromItsBottomBar() throws Exception {
        int chatId = groupByTheOtherUser();
        String uuid = realm.r0(ChatEntity.class).o("chatId", chatId).w().readUuid();
        ChatActivity screen = openChat(uuid);
        assertEquals(View.GONE, screen.deleteGroupContainer.getVisibility());
        other.request("chat.deleteChatUser", new JSONObject().put("chatID", chatId)
                .put("userIDs", new JSONArray().put(server.getUserId(APP_NUMBER))));
        waitFor(() -> screen.deleteGroupContainer.getVisibility() == View.VISIBLE);
        // the header of a group I'm no longer in opens nothing
        screen.actionBar.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.deleteButton.performClick();
        assertTrue(screen.isFinishing());
        waitFor(() -> realm.r0(ChatEntity.class).p("id", uuid).w() == null);
    }

    @Test
    public void theChatMenuCallsTheContact() throws Exception {
        storeContact("flow-c2", "Bob", OTHER_NUMBER, otherId, true);
        ChatActivity screen = openChatWith(otherId);
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(screen.menuVideoCall));
        waitFor(() -> CallController.getInstance().getCall() != null);
        CallController.getInstance().hangUp();

        // a contact without the app gets no video call
        storeContact("flow-c2", "Bob", OTHER_NUMBER, otherId, false);
        RoboMenu second = new RoboMenu(screen);
        screen.onCreateOptionsMenu(second);
        assertNull(second.findItem(screen.menuVideoCall));
    }

    @Test
    public void clearingTheOpenChatFromItsMenu() throws Exception {
        otherSends("Hi", server.getUserId(APP_NUMBER), null);
        waitFor(() -> textOf(chatWithOther(), "Hi") != null);
        ChatActivity screen = openChat(chatWithOther().readUuid());
        // cancelled: the messages stay
        screen.onOptionsItemSelected(new RoboMenuItem(screen.menuClearChat));
        shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hi", textOf(screen.chat, "Hi").getText());

        screen.onOptionsItemSelected(new RoboMenuItem(screen.menuClearChat));
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.chat.readItems().isEmpty());
    }

    @Test
    public void inviteFriendsSharesTheInviteText() {
        TamosActivity main = Robolectric.buildActivity(TamosActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(main.inviteMenuId));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.invite_text), send.getStringExtra(Intent.EXTRA_TEXT));

        // while items are selected the menu holds no invite
        main.setSelectionMode(true, null, false);
        RoboMenu selecting = new RoboMenu(main);
        main.onCreateOptionsMenu(selecting);
        assertNull(selecting.findItem(main.inviteMenuId));
    }

    private static View helpRow(SettingsAppActivity settings) {
        return find(settings.getWindow().getDecorView(), view -> view instanceof RowProfileItem
                && settings.getString(R.string.help).equals(((RowProfileItem) view).name.getText().toString()));
    }

    @Test
    public void helpOpensAChatWithSupport() throws Exception {
        // with no support user, the settings have no help row
        assertNull(helpRow(Robolectric.buildActivity(SettingsAppActivity.class).setup().get()));

        server.setSupportUser(THIRD_NUMBER);
        ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
        waitFor(() -> AccountManager.supportUserId == thirdId);
        SettingsAppActivity settings = Robolectric.buildActivity(SettingsAppActivity.class).setup().get();
        helpRow(settings).performClick();
        ChatActivity chat = open(settings, ChatActivity.class);
        assertEquals(thirdId, chat.chat.readUserId());
    }

    /** The intent a tap on the posted notification of this action starts, or null. */
    private static Intent notificationIntent(String action) {
        NotificationManager notifications = (NotificationManager) AppController.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            Intent saved = notification.contentIntent == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
            if (saved != null && saved.getAction().startsWith(action)) return saved;
        }
        return null;
    }

    @Test
    public void aChatNotificationOpensTheChat() throws Exception {
        otherSends("Ping", server.getUserId(APP_NUMBER), null);
        final Intent[] tapped = {null};
        waitFor(() -> (tapped[0] = notificationIntent("ACTION_OPEN_CHAT_BY_ID")) != null);
        TamosActivity main = Robolectric.buildActivity(TamosActivity.class, tapped[0]).setup().get();
        assertEquals(chatWithOther().readUuid(), open(main, ChatActivity.class).chatId);

        // an intent that lost its chat id opens no chat
        TamosActivity plain = Robolectric.buildActivity(TamosActivity.class, new Intent(AppController.getApp(), TamosActivity.class)
                .setAction("ACTION_OPEN_CHAT_BY_ID")).setup().get();
        assertNull(shadowOf(plain).getNextStartedActivity());
    }

    @Test
    public void contactJoinedOpensTheMainScreen() throws Exception {
        unnamed.AppNotificationManager.getInstance().notifyContactJoined("Bob joined", otherId, null);
        Intent joined = notificationIntent("ACTION_OPEN_CONTACT");
        TamosActivity main = Robolectric.buildActivity(TamosActivity.class, joined).setup().get();
        assertEquals(1, main.viewPager.getCurrentItem());

        // with no user id it stays on the first page
        joined.removeExtra("EXTRA_USER_ID");
        assertEquals(0, Robolectric.buildActivity(TamosActivity.class, joined).setup().get().viewPager.getCurrentItem());
    }

    private static Intent started(Intent shortcut) {
        assertEquals(TamosActivity.class.getName(), shortcut.getComponent().getClassName());
        TamosActivity main = Robolectric.buildActivity(TamosActivity.class, shortcut).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void shortcutsOpenTheDialpadTheContactPickerAndTheChatsTab() throws Exception {
        // the launcher activity's static shortcuts, read as a launcher reads them
        Context app = AppController.getApp();
        ActivityInfo launcher = app.getPackageManager().getActivityInfo(
                new ComponentName(app, WelcomeActivity.class), PackageManager.GET_META_DATA);
        XmlResourceParser xml = app.getResources().getXml(launcher.metaData.getInt("android.app.shortcuts"));
        String ns = "http://schemas.android.com/apk/res/android";
        ArrayList<Intent> shortcuts = new ArrayList<>();
        for (int e = xml.next(); e != XmlResourceParser.END_DOCUMENT; e = xml.next()) {
            if (e == XmlResourceParser.START_TAG && xml.getName().equals("shortcut")) {
                assertFalse(app.getString(xml.getAttributeResourceValue(ns, "shortcutShortLabel", 0)).isEmpty());
            } else if (e == XmlResourceParser.START_TAG && xml.getName().equals("intent")) {
                shortcuts.add(new Intent(xml.getAttributeValue(ns, "action")).setClassName(
                        xml.getAttributeValue(ns, "targetPackage"), xml.getAttributeValue(ns, "targetClass")));
            }
        }
        assertEquals(3, shortcuts.size());
        assertEquals(DialpadActivity.class.getName(), started(shortcuts.get(0)).getComponent().getClassName());
        Intent picker = started(shortcuts.get(1));
        assertEquals(SelectContactActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(SelectContactActivity.ACTION_NEW_CHAT, picker.getAction());
        // the chats shortcut shows the main screen on its Chats tab
        assertEquals("ACTION_OPEN_CHATS", shortcuts.get(2).getAction());
        TamosActivity main = Robolectric.buildActivity(TamosActivity.class, shortcuts.get(2)).setup().get();
        assertEquals(1, main.viewPager.getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
