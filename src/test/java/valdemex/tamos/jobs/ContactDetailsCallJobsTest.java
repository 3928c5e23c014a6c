package valdemex.tamos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.SignedInApp.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.AudioTrack;
import org.webrtc.VideoTrack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.OtherUser;
import server.SignedInApp;
import server.StandInServer;
import unnamed.Call3;
import unnamed.CallController;
import unnamed.CallsAdapter;
import unnamed.ChatEntity;
import unnamed.CallsFragment;
import unnamed.ChatRepository;
import unnamed.Contact;
import unnamed.MainPagerAdapter;
import unnamed.PhoneNumber;
import unnamed.Realm;
import unnamed.RealmList;
import valdemex.tamos.R;
import valdemex.tamos.activities.ChatActivity;
import valdemex.tamos.activities.ChatMediaActivity;
import valdemex.tamos.activities.ContactDetailsActivity;
import valdemex.tamos.activities.PhotoViewerActivity;
import valdemex.tamos.activities.SelectContactActivity;
import valdemex.tamos.activities.TamosActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.voip.Call;
import valdemex.tamos.voip.CallActivity;
import valdemex.tamos.voip.CallService;
import valdemex.tamos.widgets.rows.RowCallsItem;
import valdemex.tamos.widgets.rows.RowNumbersItem;

/** Contact details and calls, as a signed-in user runs them on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsCallJobsTest {
    private static final String APP_NUMBER = "+992900000021";
    private static final String OTHER_NUMBER = "+992900000022";

    private StandInServer server;
    private Realm realm;
    private Integer otherId;
    private String otherToken;
    private OtherUser other;

    private OtherUser connectOther() throws Exception {
        other = new OtherUser(server.getWebSocketUrl(), otherToken);
        assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
        other.next("check_auth_token");
        return other;
    }

    @Before
    public void signIn() throws Exception {
        server = new StandInServer(0).start();
        otherToken = server.createSession(OTHER_NUMBER);
        otherId = server.getUserId(OTHER_NUMBER);
        // a call controller of this test's application, with its receiver registered there
        CallController.instance = null;
        CallController.getInstance();
        SignedInApp.startSession(server, APP_NUMBER);
        AppController.getApp().setCurrentUserId(server.getUserId(APP_NUMBER));
        SignedInApp.connect();
        realm = Realm.j0();
    }

    /** The database outlives the test: the calls, chats and contact made here go. */
    @After
    public void signOut() {
        CallController.getInstance().hangUp();
        if (other != null) other.close();
        WebSocketClient.getInstance().disconnect(0, "test end", false);
        server.stop();
        realm.b();
        for (Call3 call : new ArrayList<>(realm.r0(Call3.class).u())) call.G6();
        for (ChatEntity chat : new ArrayList<>(realm.r0(ChatEntity.class).u())) chat.G6();
        for (Contact contact : new ArrayList<>(realm.r0(Contact.class).u())) contact.G6();
        for (PhoneNumber phone : new ArrayList<>(realm.r0(PhoneNumber.class).u())) phone.G6();
        realm.I();
    }

    /** The intent of the next activity of that type that the caller started. */
    private static Intent started(Activity caller, Class<? extends Activity> type) throws InterruptedException {
        final Intent[] intent = {null};
        waitFor(() -> {
            Intent next = shadowOf(caller).getNextStartedActivity();
            if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) intent[0] = next;
            return intent[0] != null;
        });
        return intent[0];
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The other user, stored as an address-book contact that also has a home number. */
    private void storeOtherContact(String contactId) {
        realm.b();
        PhoneNumber phone = new PhoneNumber("cdc-other-p");
        phone.setNumber(OTHER_NUMBER);
        phone.setUserId(otherId);
        phone.setRegistered(true);
        PhoneNumber home = new PhoneNumber("cdc-other-h");
        home.setNumber("+992372000022");
        Contact contact = new Contact();
        contact.setId("cdc-other");
        contact.setContactId(contactId);
        contact.setFirstName("Ann");
        contact.setPhoneNumbers(new RealmList<PhoneNumber>(phone, home));
        realm.copyToRealmOrUpdate(contact);
        realm.I();
    }

    private static CallActivity callScreen() {
        return Robolectric.buildActivity(CallActivity.class, CallActivity.createIntent(AppController.getApp())).setup().get();
    }

    /** The private chat with the other user, made as the app makes it; returns its id. */
    private String chatWithOther() throws InterruptedException {
        final String[] uuid = {null};
        ChatRepository.getInstance().createNewChat(otherId, chatId -> uuid[0] = chatId);
        waitFor(() -> uuid[0] != null);
        return uuid[0];
    }

    /** The other user's details screen, created and started. */
    private ActivityController<ContactDetailsActivity> contactDetails() {
        Intent intent = new Intent(AppController.getApp(), ContactDetailsActivity.class).putExtra(ContactDetailsActivity.USER_ID_EXTRA, otherId);
        return Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup();
    }

    private ContactDetailsActivity openContactDetails() {
        ContactDetailsActivity details = contactDetails().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    @Test
    public void contactDetailsNumbersCallAndOpenTheChat() throws Exception {
        storeOtherContact("1");
        ContactDetailsActivity details = openContactDetails();
        // the server's copy of the number (digits only) is linked to the same user: listed too
        assertEquals(3, details.contactsList.getAdapter().getItemCount());
        RowNumbersItem mobile = (RowNumbersItem) details.contactsList.getChildAt(0);
        RowNumbersItem home = (RowNumbersItem) details.contactsList.getChildAt(2);
        assertEquals(OTHER_NUMBER, mobile.titleView.getText().toString());
        // a number without an account offers neither chat nor video
        assertEquals(View.GONE, home.chatIcon.getVisibility());
        assertEquals(View.GONE, home.videoIcon.getVisibility());

        mobile.chatIcon.performClick();
        String chatId = started(details, ChatActivity.class).getStringExtra(ChatActivity.extraChatId);
        assertEquals(chatId, ChatRepository.getInstance().getPrivateChatByUserId(otherId).getUuid());

        mobile.container.performClick();
        waitFor(() -> CallController.getInstance().getCall() != null);
        Call call = CallController.getInstance().getCall();
        assertFalse(call.config.videoEnabled);
        // a second call while one runs: an alert, and the running call stays
        mobile.videoIcon.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(call, CallController.getInstance().getCall());
    }

    @Test
    public void videoCallTurnsItsVideoOffAndOnAndSwitchesCamera() throws Exception {
        storeOtherContact("1");
        ContactDetailsActivity details = openContactDetails();
        ((RowNumbersItem) details.contactsList.getChildAt(0)).videoIcon.performClick();
        waitFor(() -> CallController.getInstance().getCall() != null);
        Call call = CallController.getInstance().getCall();
        assertTrue(call.config.videoEnabled);
        CallActivity screen = callScreen();
        Field field = Call.class.getDeclaredField("localVideoTrack");
        field.setAccessible(true);
        final VideoTrack[] track = {null};
        waitFor(() -> {
            try {
                return (track[0] = (VideoTrack) field.get(call)) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(screen.videoCall);
        screen.muteButton.performClick();
        waitFor(() -> !track[0].enabled());
        // the camera switch (one camera here) leaves the video off as it was
        screen.dialpadButton.performClick();
        screen.muteButton.performClick();
        waitFor(track[0]::enabled);
        // the video layout's mic button, pressed once, mutes the mic
        Field mic = Call.class.getDeclaredField("localAudioTrack");
        mic.setAccessible(true);
        AudioTrack micTrack = (AudioTrack) mic.get(call);
        screen.audioButton.performClick();
        waitFor(() -> !micTrack.enabled());
        assertSame(call, CallController.getInstance().getCall());
    }

    @Test
    public void contactDetailsEditsOrAddsThePhoneContact() throws Exception {
        storeOtherContact("5");
        ContactDetailsActivity details = openContactDetails();
        Menu menu = shadowOf(details).getOptionsMenu();
        // without the right to write contacts, nothing opens
        details.onOptionsItemSelected(menu.findItem(details.editItemId));
        assertNull(shadowOf(details).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        details.onOptionsItemSelected(menu.findItem(details.editItemId));
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 5), edit.getData());

        // a contact known from the server only is added instead
        storeOtherContact(null);
        details = openContactDetails();
        menu = shadowOf(details).getOptionsMenu();
        assertNull(menu.findItem(details.editItemId));
        details.onOptionsItemSelected(menu.findItem(details.addItemId));
        Intent insert = shadowOf(details).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals(OTHER_NUMBER, insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void closedContactDetailsNoLongerFollowTheContact() {
        storeOtherContact("1");
        ActivityController<ContactDetailsActivity> screen = contactDetails();
        Contact shown = screen.get().resolvedUser;
        screen.pause().stop().destroy();
        storeOtherContact("1");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, screen.get().resolvedUser);
    }

    /** The phone's address book (Robolectric has none): contacts of one number each, deleted as the app deletes them. */
    public static class AddressBook extends ContentProvider {
        final List<String[]> entries = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] entry : entries) {
                if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
                    cursor.addRow(new Object[]{entry[0]});
                } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                    if (selection.endsWith(" " + entry[0])) cursor.addRow(new Object[]{entry[0], entry[2], 2, null});
                } else {
                    cursor.addRow(new Object[]{entry[0], entry[1], "", null, entry[1], null});
                }
            }
            return cursor;
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
            int before = entries.size();
            entries.removeIf(entry -> entry[0].equals(selectionArgs[0]));
            return before - entries.size();
        }
    }

    /** How many of the app user's contacts the server knows, asked from a second device of the user. */
    private int contactsOnServer() throws Exception {
        OtherUser device = new OtherUser(server.getWebSocketUrl(), server.createSession(APP_NUMBER));
        assertTrue(device.connectBlocking(5, TimeUnit.SECONDS));
        device.next("check_auth_token");
        device.request("contact.getContacts", new JSONObject());
        int count = device.next("contact.getContacts").getJSONObject("result").getJSONArray("users").length();
        device.closeBlocking();
        return count;
    }

    @Test
    public void deletedContactLeavesThePhoneTheAppAndTheServer() throws Exception {
        AddressBook book = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        book.entries.add(new String[]{"1", "Ann", OTHER_NUMBER});
        book.entries.add(new String[]{"2", "Bob", "+992900000029"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsRepository.getInstance().syncContacts(true);
        waitFor(() -> ContactsRepository.getInstance().findPhoneByUserId(otherId) != null);
        assertEquals(1, contactsOnServer());
        ContactDetailsActivity details = openContactDetails();
        Menu menu = shadowOf(details).getOptionsMenu();

        // without the right to write contacts, the app asks for it and deletes nothing
        details.onOptionsItemSelected(menu.findItem(details.deleteItemId));
        assertEquals(455, shadowOf(details).getLastRequestedPermission().requestCode);
        assertEquals(2, book.entries.size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        details.onOptionsItemSelected(menu.findItem(details.deleteItemId));
        confirm();
        assertTrue(details.isFinishing());
        assertEquals(1, book.entries.size());
        waitFor(() -> realm.r0(Contact.class).p("contactId", "1").w() == null);
        long end = System.currentTimeMillis() + 5000;
        while (contactsOnServer() != 0) assertTrue(System.currentTimeMillis() < end);
    }

    @Test
    public void contactDetailsOpensTheSharedMediaOfTheChat() throws Exception {
        storeOtherContact("1");
        String chatId = chatWithOther();
        ContactDetailsActivity details = openContactDetails();
        Menu menu = shadowOf(details).getOptionsMenu();
        details.onOptionsItemSelected(menu.findItem(details.sharedMediaItemId));
        assertEquals(chatId, started(details, ChatMediaActivity.class).getStringExtra("EXTRA_CHAT_ID"));

        // the chat deleted while the screen is open: a note, no screen
        realm.b();
        realm.r0(ChatEntity.class).p("id", chatId).w().G6();
        realm.I();
        details.onOptionsItemSelected(menu.findItem(details.sharedMediaItemId));
        assertEquals(details.getString(R.string.not_shared_media), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void avatarOpensThePhotoViewerOnlyWhenThereIsAPhoto() throws Exception {
        storeOtherContact("1");
        ContactDetailsActivity details = openContactDetails();
        details.avatar.performClick();
        assertNull(shadowOf(details).getNextStartedActivity());

        String url = server.getFilesUrl() + "avatar.jpg";
        realm.b();
        ContactsRepository.getInstance().findPhoneById("cdc-other-p").setRemouteAvatarUrl(url);
        realm.I();
        details.avatar.performClick();
        Intent intent = started(details, PhotoViewerActivity.class);
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();
        assertEquals(url, viewer.avatarSource);
    }

    @Test
    public void callsTabListsNewestFirstAndOpensTheCallersDetails() throws Exception {
        AddressBook book = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        book.entries.add(new String[]{"7", "Ann", OTHER_NUMBER});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ContactsRepository.getInstance().syncContacts(true);
        waitFor(() -> ContactsRepository.getInstance().findPhoneByUserId(otherId) != null);
        // a call to a number with no account, then Ann's call, answered and ended
        CallController.getInstance().startCall("+992900000029", false);
        waitFor(() -> CallController.getInstance().getCall() == null);
        connectOther().invite(APP_NUMBER);
        waitFor(() -> CallController.getInstance().getCall() != null && CallController.getInstance().getCall().getLocalDescription2() != null);
        AppController.getApp().sendBroadcast(new Intent("_CALL_ACTION_ANSWER"));
        other.takeAnswer();
        waitFor(() -> CallController.getInstance().getCall().state == Call.State.Active);
        other.hangUp();
        waitFor(() -> CallController.getInstance().getCall() == null);

        TamosActivity main = Robolectric.buildActivity(TamosActivity.class).setup().get();
        main.viewPager.setCurrentItem(0, false);
        CallsFragment tab = (CallsFragment) ((MainPagerAdapter) main.viewPager.getAdapter()).callsFragment;
        waitFor(() -> tab.recyclerView.getAdapter() != null && tab.recyclerView.getAdapter().getItemCount() == 2);
        RowCallsItem newest = (RowCallsItem) tab.recyclerView.getChildAt(0);
        assertEquals("Ann", newest.nameText.getText().toString());
        assertEquals(main.getString(R.string.posted_just_now), newest.subtitleText.getText().toString());

        newest.performClick();
        Intent intent = started(main, ContactDetailsActivity.class);
        ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann", details.floatingHeader.title.getText().toString());
        assertEquals("+992 90 000 0022", ((RowNumbersItem) details.contactsList.getChildAt(0)).titleView.getText().toString());
        assertEquals(1, details.callLogsList.getAdapter().getItemCount());
        details.onOptionsItemSelected(shadowOf(details).getOptionsMenu().findItem(details.editItemId));
        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7), shadowOf(details).getNextStartedActivity().getData());

        // a call whose number is no longer stored opens nothing
        realm.b();
        ((CallsAdapter) tab.recyclerView.getAdapter()).getItem(0).getOwner().getPhoneNumbers().l();
        realm.I();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        tab.recyclerView.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void repeatedCallShowsTheTimeOfTheNewestCallInItsRow() throws Exception {
        CallController.getInstance().startCall("+992900000029", false);
        waitFor(() -> CallController.getInstance().getCall() == null);
        waitFor(() -> realm.r0(Call3.class).u().size() == 1);
        // that call was made a minute and more ago; the same number is called again now
        realm.b();
        Call3 first = realm.r0(Call3.class).w();
        first.setTimeStamp(first.getTimeStamp() - 65000);
        first.getCallDetails().get(0).setTimeStamp(first.getTimeStamp());
        realm.I();
        CallController.getInstance().startCall("+992900000029", false);
        waitFor(() -> CallController.getInstance().getCall() == null);
        waitFor(() -> realm.r0(Call3.class).w().getCallDetails().size() == 2);

        TamosActivity main = Robolectric.buildActivity(TamosActivity.class).setup().get();
        main.viewPager.setCurrentItem(0, false);
        CallsFragment tab = (CallsFragment) ((MainPagerAdapter) main.viewPager.getAdapter()).callsFragment;
        waitFor(() -> tab.recyclerView.getAdapter() != null && tab.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals(main.getString(R.string.posted_just_now), ((RowCallsItem) tab.recyclerView.getChildAt(0)).subtitleText.getText().toString());
    }

    @Test
    public void incomingCallIsDeclinedBySwipe() throws Exception {
        String callId = connectOther().invite(APP_NUMBER);
        waitFor(() -> CallController.getInstance().getCall() != null && CallController.getInstance().getCall().state == Call.State.Ringing);
        CallActivity screen = callScreen();
        assertEquals(View.VISIBLE, screen.answerButton.getVisibility());

        screen.answerButton.stateListener.onStateChanged(1);
        JSONObject bye = other.next("call.notificationBye").getJSONObject("params");
        assertEquals(callId, bye.getString("callID"));
        assertEquals("DECLINE", bye.getString("cause"));
        waitFor(() -> CallController.getInstance().getCall() == null);

        // the notification's decline pressed too late finds no call and sends nothing more
        AppController.getApp().sendBroadcast(new Intent("_CALL_ACTION_DECLINE"));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        for (JSONObject message : other.received) assertFalse(message.toString(), "call.notificationBye".equals(message.optString("method")));
    }

    @Test
    public void callNotificationAnswersAndHangsUp() throws Exception {
        String callId = connectOther().invite(APP_NUMBER);
        // the system starts the call service that the app asked for once the call already rings, as on a device
        waitFor(() -> CallController.getInstance().getCall() != null && CallController.getInstance().getCall().state == Call.State.Ringing);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        CallService service = Robolectric.buildService(CallService.class, start).create().startCommand(0, 1).get();
        Notification ringing = shadowOf(service).getLastForegroundNotification();
        assertEquals(2, ringing.actions.length);
        assertNotNull(ringing.fullScreenIntent);

        ringing.actions[1].actionIntent.send();
        other.takeAnswer();
        waitFor(() -> CallController.getInstance().getCall().state == Call.State.Active);
        Notification connected = shadowOf(service).getLastForegroundNotification();
        assertEquals(1, connected.actions.length);

        // the ringing notification's answer pressed again leaves the running call as it is
        Call call = CallController.getInstance().getCall();
        ringing.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(call, CallController.getInstance().getCall());
        assertEquals(Call.State.Active, call.state);

        connected.actions[0].actionIntent.send();
        assertEquals(callId, other.next("call.notificationBye").getJSONObject("params").getString("callID"));
        waitFor(() -> CallController.getInstance().getCall() == null);
    }

    @Test
    public void mainScreenBannerReturnsToTheRunningCall() throws Exception {
        TamosActivity main = Robolectric.buildActivity(TamosActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String returnText = main.getString(R.string.retrun_to);
        assertFalse(returnText.contentEquals(main.connectionStatusView.getText()));

        CallController.getInstance().startCall(OTHER_NUMBER, false);
        waitFor(() -> returnText.contentEquals(main.connectionStatusView.getText()));
        assertEquals(View.VISIBLE, main.connectionStatusView.getVisibility());
        shadowOf(main).clearNextStartedActivities();
        main.connectionStatusView.performClick();
        started(main, CallActivity.class);

        // once the call ends, the banner goes
        CallController.getInstance().hangUp();
        waitFor(() -> main.connectionStatusView.getVisibility() == View.GONE);
    }

    @Test
    public void contactIsSharedIntoAChatOnlyWhenOneIsPicked() throws Exception {
        storeOtherContact("1");
        connectOther();
        String chatId = chatWithOther();
        ContactDetailsActivity details = openContactDetails();
        Menu menu = shadowOf(details).getOptionsMenu();

        // the picker closed without a choice sends nothing
        details.onOptionsItemSelected(menu.findItem(details.shareItemId));
        Intent pick = started(details, SelectContactActivity.class);
        shadowOf(details).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(0, ChatRepository.getInstance().getChatById(chatId).readItems().size());

        details.onOptionsItemSelected(menu.findItem(details.shareItemId));
        pick = started(details, SelectContactActivity.class);
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_CHAT_ID", chatId));
        JSONObject message = other.next("message.notificationNewMessage").getJSONObject("params").getJSONObject("message");
        assertTrue(message.toString(), message.toString().contains(OTHER_NUMBER.substring(1)));
    }

    @Test
    public void contactIsBlockedOnlyWhileConnected() throws Exception {
        storeOtherContact("1");
        connectOther();
        ContactDetailsActivity details = openContactDetails();
        Menu menu = shadowOf(details).getOptionsMenu();

        // offline: an alert, and the server hears nothing
        WebSocketClient.getInstance().disconnect(0, "test", false);
        waitFor(() -> !WebSocketClient.connected);
        details.onOptionsItemSelected(menu.findItem(details.blockItemId));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        WebSocketClient.getInstance().wsCreateDelayed(0);
        waitFor(() -> WebSocketClient.connected);
        details.onOptionsItemSelected(menu.findItem(details.blockItemId));
        JSONObject blocked = other.next("contact.notificationContactBlocked").getJSONObject("params");
        assertTrue(blocked.getBoolean("blocked"));
        waitFor(() -> details.getString(R.string.user_blocked, "Ann").equals(ShadowToast.getTextOfLatestToast()));
    }
}
