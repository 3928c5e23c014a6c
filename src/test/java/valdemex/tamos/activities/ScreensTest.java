package valdemex.tamos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.SignedInApp.find;
import static server.SignedInApp.findText;
import static server.SignedInApp.open;
import static server.SignedInApp.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

import server.SignedInApp;
import server.StandInServer;
import unnamed.CallController;
import unnamed.ChatEntity;
import unnamed.ChatMessage2;
import unnamed.ChatRepository;
import unnamed.Contact;
import unnamed.PhoneNumber;
import unnamed.Realm;
import unnamed.RealmList;
import valdemex.tamos.app.AppController;
import valdemex.tamos.protocol.ChatMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.widgets.rows.RowItemImage;

/** The new-chat, dialpad, gallery, location and group-info screens, driven from their callers. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String APP_NUMBER = "+992900000001";
    private static final String OTHER_NUMBER = "+992900000002";

    private StandInServer server;
    private Realm realm;
    private Integer otherId;

    @Before
    public void signIn() throws Exception {
        server = new StandInServer(0).start();
        server.createSession(OTHER_NUMBER);
        otherId = server.getUserId(OTHER_NUMBER);
        SignedInApp.signIn(server, APP_NUMBER);
        realm = Realm.j0();
    }

    /** The database outlives the test: the chats and the other user's contact made here go. */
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

    /** Hands a finished picker's result back to the screen that started it, as Android would. */
    static void returnResult(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ChatActivity openChat(String uuid) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent(AppController.getApp(), ChatActivity.class)
                .putExtra(ChatActivity.extraChatId, uuid).setAction(ChatActivity.actionOpenChat)).setup().get();
    }

    /** A direct chat with the other user, made as the new-chat screen's result makes it. */
    private String storeChat() throws InterruptedException {
        final String[] uuid = {null};
        ChatRepository.getInstance().createNewChat(server.getUserId(OTHER_NUMBER), chatId -> uuid[0] = chatId);
        waitFor(() -> uuid[0] != null);
        return uuid[0];
    }

    private static ArrayList<ChatMessage2> messagesOf(String uuid, int type) {
        ArrayList<ChatMessage2> out = new ArrayList<>();
        for (ChatMessage2 message : ChatRepository.getInstance().getChatById(uuid).readItems()) {
            if (message.getType() == type) out.add(message);
        }
        return out;
    }

    private void storeAnn() {
        realm.b();
        PhoneNumber phone = new PhoneNumber("picked-1-p");
        phone.setNumber(OTHER_NUMBER);
        phone.setUserId(otherId);
        phone.setRegistered(true);
        Contact contact = new Contact();
        contact.setId("picked-1");
        contact.setContactId("picked-1");
        contact.setFirstName("Ann");
        contact.setPhoneNumbers(new RealmList<PhoneNumber>(phone));
        realm.copyToRealmOrUpdate(contact);
        realm.I();
    }

    @Test
    public void newChatWithAPickedContactOpensItsChat() throws Exception {
        storeAnn();
        TamosActivity main = Robolectric.buildActivity(TamosActivity.class).setup().get();
        SelectContactActivity.start(main, "ACTION_NEW_CHAT", null, 1001);
        SelectContactActivity picker = open(main, SelectContactActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        picker.contactsList.getChildAt(0).performClick();
        returnResult(main, picker);

        ChatActivity chat = open(main, ChatActivity.class);
        assertEquals(otherId, chat.chat.readUserId());
    }

    @Test
    public void aNumberTypedOnTheDialpadPlacesACall() throws Exception {
        storeAnn();
        shadowOf(AppController.getApp()).grantPermissions(Manifest.permission.READ_CONTACTS);
        TamosActivity main = Robolectric.buildActivity(TamosActivity.class).setup().get();
        DialpadActivity.start(main, "ACTION_OPEN", null);
        DialpadActivity dialpad = open(main, DialpadActivity.class);
        View root = dialpad.getWindow().getDecorView();
        findText(root, "0").performLongClick();
        // the first key already filters the contacts below: "+" matches no name or number
        assertEquals(0, dialpad.pickerFragment.adapter.getItemCount());
        for (char digit : OTHER_NUMBER.substring(1).toCharArray()) {
            findText(root, String.valueOf(digit)).performClick();
        }
        assertEquals(OTHER_NUMBER, dialpad.numberInput.getText().toString());
        assertEquals(1, dialpad.pickerFragment.adapter.getItemCount());

        dialpad.dialpadLayout.getChildAt(dialpad.dialpadLayout.getChildCount() - 1).performClick();
        waitFor(() -> CallController.getInstance().getCall() != null);
        CallController.getInstance().hangUp();
    }

    /** The device's gallery: one photo. */
    public static class GalleryProvider extends ContentProvider {
        static String photoPath;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.toString().contains("images")) {
                cursor.addRow(new Object[]{1, 10, "Camera", photoPath, 1000L, 0, new File(photoPath).length()});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Selects the gallery's one photo on the picker, as its badge is tapped. */
    static void selectTheGalleryPhoto(PhotosActivity photos) throws InterruptedException {
        waitFor(() -> photos.adapter.getItemCount() == 1);
        photos.grid.measure(0, 0);
        photos.grid.layout(0, 0, 600, 600);
        ((RowItemImage) photos.grid.getChildAt(0)).badgeFrame.performClick();
    }

    @Test
    public void aPickedPhotoComesBackToTheChatAsAnAttachment() throws Exception {
        File photo = new File(AppController.getApp().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        GalleryProvider.photoPath = photo.getAbsolutePath();
        Robolectric.buildContentProvider(GalleryProvider.class).create("media");
        shadowOf(AppController.getApp()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String uuid = storeChat();

        ChatActivity chat = openChat(uuid);
        chat.enterView.onRecentClick();
        PhotosActivity photos = open(chat, PhotosActivity.class);
        selectTheGalleryPhoto(photos);
        assertTrue(photos.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(1)));
        returnResult(chat, photos);

        waitFor(() -> messagesOf(uuid, 2).size() == 1);
        assertNotNull(messagesOf(uuid, 2).get(0).getMedia().getLocalPath());
    }

    @Test
    public void aPickedLocationComesBackWithItsCoordinates() throws Exception {
        shadowOf(AppController.getApp()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) AppController.getApp().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.5598);
        here.setLongitude(68.7870);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        String uuid = storeChat();

        ChatActivity chat = openChat(uuid);
        chat.enterView.onPlacesClick();
        MapActivity map = open(chat, MapActivity.class);
        assertEquals("38.559800, 68.787000", map.coordinatesText.getText().toString());
        map.actionButton.performClick();
        returnResult(chat, map);

        waitFor(() -> messagesOf(uuid, 6).size() == 1);
        assertEquals(38.5598, messagesOf(uuid, 6).get(0).getMedia().getLatitude(), 1e-9);
        assertEquals(68.7870, messagesOf(uuid, 6).get(0).getMedia().getLongitude(), 1e-9);
    }

    @Test
    public void leavingAGroupFromItsInfoScreenClosesTheChat() throws Exception {
        // the group, made on the server as the main screen's new-group dialog makes it
        final String[] uuid = {null};
        WebSocketClient.getInstance().socketProtocol.sendRequest(ProtocolMethods.requestCreateChat,
                new ChatMethods.Request.CreateChat("Team", new Integer[]{otherId}), UUID.randomUUID().toString(), 10000L,
                response -> ChatRepository.getInstance().onGroupChatCreated("Team", null,
                        (ChatMethods.Request.CreateChat.Result) response, chatId -> uuid[0] = chatId));
        waitFor(() -> uuid[0] != null);

        ChatActivity chat = openChat(uuid[0]);
        ChatDetailsActivity.start(chat, uuid[0], 212);
        ChatDetailsActivity details = open(chat, ChatDetailsActivity.class);
        assertEquals("Team", details.titleText.getText().toString());
        assertEquals(2, details.membersLayout.getChildCount());

        // a new title shows once it is stored
        details.titleText.performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        find(rename.getWindow().getDecorView(), EditText.class).setText("Team 2025");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Team 2025".equals(details.titleText.getText().toString()));

        findText(details.getWindow().getDecorView(), details.getString(valdemex.tamos.R.string.leave_group)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        returnResult(chat, details);

        assertTrue(chat.isFinishing());
        waitFor(() -> ChatRepository.getInstance().getChatById(uuid[0]) == null);
    }
}
