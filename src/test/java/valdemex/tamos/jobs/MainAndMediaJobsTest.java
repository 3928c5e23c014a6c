package valdemex.tamos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.SignedInApp.find;
import static server.SignedInApp.open;
import static server.SignedInApp.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import server.OtherUser;
import server.SignedInApp;
import server.StandInServer;
import unnamed.ActionSheet;
import unnamed.CallController;
import unnamed.ChatEntity;
import unnamed.ChatMessage2;
import unnamed.ChatRepository;
import unnamed.Contact;
import unnamed.NotificationCenter;
import unnamed.PhoneNumber;
import unnamed.Realm;
import unnamed.RealmList;
import valdemex.tamos.activities.ChatActivity;
import valdemex.tamos.activities.SearchActivity;
import valdemex.tamos.activities.SelectContactActivity;
import valdemex.tamos.activities.SelectFileActivity;
import valdemex.tamos.activities.TamosActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.voip.Call;
import valdemex.tamos.widgets.TamosRatingBar;
import valdemex.tamos.widgets.chat.ChatMessageView;
import valdemex.tamos.widgets.rows.RowChatItem;

/** Main-screen dialogs and chat attachments, run as a signed-in user runs them, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainAndMediaJobsTest {
    private static final String APP_NUMBER = "+992900000001";
    private static final String OTHER_NUMBER = "+992900000002";

    private StandInServer server;
    private Realm realm;
    private Integer otherId;
    private String otherToken;

    @Before
    public void signIn() throws Exception {
        server = new StandInServer(0).start();
        otherToken = server.createSession(OTHER_NUMBER);
        otherId = server.getUserId(OTHER_NUMBER);
        SignedInApp.signIn(server, APP_NUMBER);
        realm = Realm.j0();
    }

    @After
    public void signOut() {
        WebSocketClient.getInstance().disconnect(0, "test end", false);
        server.stop();
        realm.b();
        for (ChatEntity chat : new ArrayList<>(realm.r0(ChatEntity.class).u())) chat.G6();
        for (Contact contact : new ArrayList<>(realm.r0(Contact.class).o("phoneNumbers.userId", otherId).u())) {
            contact.getPhoneNumbers().l();
            contact.G6();
        }
        realm.I();
    }

    private static void returnResult(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void storeContact(String id, String name, String number) {
        realm.b();
        PhoneNumber phone = new PhoneNumber(id + "-p");
        phone.setNumber(number);
        phone.setUserId(otherId);
        phone.setRegistered(true);
        Contact contact = new Contact();
        contact.setId(id);
        contact.setContactId(id);
        contact.setFirstName(name);
        contact.setPhoneNumbers(new RealmList<PhoneNumber>(phone));
        realm.copyToRealmOrUpdate(contact);
        realm.I();
    }

    private ChatActivity openChatWithTheOtherUser() throws InterruptedException {
        final String[] uuid = {null};
        ChatRepository.getInstance().createNewChat(otherId, chatId -> uuid[0] = chatId);
        waitFor(() -> uuid[0] != null);
        return Robolectric.buildActivity(ChatActivity.class, new Intent(AppController.getApp(), ChatActivity.class)
                .putExtra(ChatActivity.extraChatId, uuid[0]).setAction(ChatActivity.actionOpenChat)).setup().get();
    }

    private static ArrayList<ChatMessage2> messagesOf(ChatActivity chat, int type) {
        ArrayList<ChatMessage2> out = new ArrayList<>();
        for (ChatMessage2 message : ChatRepository.getInstance().getChatById(chat.chatId).readItems()) {
            if (message.getType() == type) out.add(message);
        }
        return out;
    }

    private static AlertDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void forcedUpdateDialogStaysUntilTheUserGoesToTheStore() {
        TamosActivity main = Robolectric.buildActivity(TamosActivity.class).setup().get();
        NotificationCenter.getInstance().postNotification(NotificationCenter.updateAvailable);
        AlertDialog dialog = shownDialog();

        // back does not close it
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=valdemex.tamos", shadowOf(main).getNextStartedActivity().getData().toString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void sessionRevokedElsewhereSignsOutOnce() {
        Robolectric.buildActivity(TamosActivity.class).setup().get();
        NotificationCenter.getInstance().postNotification(NotificationCenter.sessionDeleted);
        AlertDialog dialog = shownDialog();
        // a second notice while the dialog shows adds no second dialog
        NotificationCenter.getInstance().postNotification(NotificationCenter.sessionDeleted);
        assertEquals(dialog, shownDialog());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppController.getApp().getBoolPref("pref_logined", true));
    }

    @Test
    public void aFinishedCallIsRatedAndTheRatingSent() throws Exception {
        Robolectric.buildActivity(TamosActivity.class).setup().get();
        // the call controller is made anew for this test's application, with its receiver registered there
        CallController.instance = null;
        OtherUser other = new OtherUser(server.getWebSocketUrl(), otherToken);
        assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
        other.next("check_auth_token");
        other.invite(APP_NUMBER);
        waitFor(() -> CallController.getInstance().getCall() != null && CallController.getInstance().getCall().getLocalDescription2() != null);
        // the user answers from the notification
        AppController.getApp().sendBroadcast(new Intent("_CALL_ACTION_ANSWER"));
        other.takeAnswer();
        waitFor(() -> CallController.getInstance().getCall().state == Call.State.Active);
        // the call has lasted 31 s when the other user hangs up
        CallController.getInstance().getCall().connectTime -= 31000;
        other.hangUp();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        other.close();
        AlertDialog dialog = shownDialog();
        find(dialog.getWindow().getDecorView(), TamosRatingBar.class).setRating(5);
        final Object[] submitted = {null};
        NotificationCenter.getInstance().addObserver((id, args) -> submitted[0] = args[1], NotificationCenter.postCallDataSubmitted);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> Boolean.TRUE.equals(submitted[0]));
    }

    @Test
    public void aPickedContactCardIsSentToTheChat() throws Exception {
        storeContact("card-1", "Ann", OTHER_NUMBER);
        shadowOf(AppController.getApp()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        ChatActivity chat = openChatWithTheOtherUser();

        // a picker that returns no number sends nothing
        chat.onActivityResult(4, Activity.RESULT_OK, new Intent());
        chat.enterView.onNatureClick();
        SelectContactActivity picker = open(chat, SelectContactActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        picker.contactsList.getChildAt(0).performClick();
        returnResult(chat, picker);

        waitFor(() -> messagesOf(chat, 7).size() == 1);
    }

    @Test
    public void aFileChosenInAFolderIsSentToTheChat() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Documents");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "notes.txt"))) {
            out.write("notes".getBytes());
        }
        shadowOf(AppController.getApp()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatActivity chat = openChatWithTheOtherUser();

        chat.enterView.onObjectsClick();
        SelectFileActivity picker = open(chat, SelectFileActivity.class);
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, 0, 0);
        // back in a folder goes up a folder, not out of the picker
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        returnResult(chat, picker);

        waitFor(() -> messagesOf(chat, 9).size() == 1);
        assertEquals("notes.txt", new File(messagesOf(chat, 9).get(0).getMedia().getLocalPath()).getName());
    }

    @Test
    public void aLinkSharedFromAnotherAppGoesToTheChosenChat() throws Exception {
        ChatActivity chat = openChatWithTheOtherUser();
        // a share with neither text nor a stream is refused
        Robolectric.buildActivity(TamosActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra("EXTRA_CHAT_ID", chat.chatId)).setup();
        assertEquals(AppController.getApp().getString(valdemex.tamos.R.string.unsupported_content), ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(TamosActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://example.org/a").putExtra(Intent.EXTRA_SUBJECT, "Look")
                .putExtra("EXTRA_CHAT_ID", chat.chatId)).setup();
        waitFor(() -> messagesOf(chat, 1).size() == 1);
        assertEquals("Look\nhttps://example.org/a", messagesOf(chat, 1).get(0).getText());

        // a contact card whose quoted-printable name gives no charset: read as UTF-8
        File card = new File(AppController.getApp().getCacheDir(), "card.vcf");
        try (FileOutputStream out = new FileOutputStream(card)) {
            out.write("BEGIN:VCARD\nFN;ENCODING=QUOTED-PRINTABLE:=D0=90=D0=BD=D0=B8\nTEL;CELL:+992900000003\nEND:VCARD\n".getBytes());
        }
        Robolectric.buildActivity(TamosActivity.class, new Intent(Intent.ACTION_SEND).setType("text/x-vcard")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(card)).putExtra("EXTRA_CHAT_ID", chat.chatId)).setup();
        waitFor(() -> messagesOf(chat, 7).size() == 1);
        assertEquals("\u0410\u043d\u0438", messagesOf(chat, 7).get(0).getMedia().getName());
    }

    @Test
    public void searchFromTheMainScreenFindsAContactByName() throws Exception {
        storeContact("search-1", "Ann", OTHER_NUMBER);
        storeContact("search-2", "Bob", "+992900000003");
        TamosActivity main = Robolectric.buildActivity(TamosActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(main.searchMenuId));
        SearchActivity search = open(main, SearchActivity.class);
        // a blank query starts no search and leaves the list as it was
        search.searchView.setQuery("  ", false);
        assertEquals(View.GONE, search.progressView.getVisibility());
        assertEquals(0, search.contactsAdapter.getItemCount());
        search.searchView.setQuery("bo", false);
        waitFor(() -> search.contactsAdapter.getItemCount() == 1);
        assertEquals("Bob", search.contactsAdapter.contacts.get(0).getFullName());

        // a group whose newest item is the app's user joining it is found by its title, in any case
        OtherUser other = new OtherUser(server.getWebSocketUrl(), server.createSession(OTHER_NUMBER));
        assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
        other.request("chat.createChat", new JSONObject().put("title", "Pamir").put("userIDs", new JSONArray().put(server.getUserId(APP_NUMBER))));
        waitFor(() -> realm.r0(ChatMessage2.class).o("type", 96).w() != null);
        other.closeBlocking();
        search.searchView.setQuery("PAMIR", false);
        waitFor(() -> search.chatsAdapter.getItemCount() == 1);
        search.chatsList.measure(0, 0);
        search.chatsList.layout(0, 0, 600, 800);
        assertEquals("Pamir", ((RowChatItem) search.chatsList.getChildAt(0)).titleText.getText().toString());
    }

    @Test
    public void aReceivedFileIsSavedToDownloadsUnderAFreeName() throws Exception {
        File file = new File(AppController.getApp().getCacheDir(), "report.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("report".getBytes());
        }
        shadowOf(AppController.getApp()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatActivity chat = openChatWithTheOtherUser();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        ChatRepository.getInstance().sendFiles(chat.chatId, paths);
        waitFor(() -> messagesOf(chat, 9).size() == 1);

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        for (int i = 0; i < 2; i++) {
            // the list shows the message once the database's change reaches the screen
            waitFor(() -> {
                chat.recyclerView.measure(0, 0);
                chat.recyclerView.layout(0, 0, 720, 1280);
                return find(chat.recyclerView, ChatMessageView.class) != null;
            });
            find(chat.recyclerView, ChatMessageView.class).bubbleLayout.performLongClick();
            // the sheet of a file: resend, share, save, delete
            ((ActionSheet) ShadowDialog.getLatestDialog()).listener.onItemSelected(2);
        }
        // the second save does not overwrite the first
        waitFor(() -> new File(downloads, "report.txt").exists() && new File(downloads, "report(1).txt").length() == 6);
    }
}
