package valdemex.tamos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.SignedInApp;
import server.StandInServer;
import unnamed.ActionSheet;
import unnamed.ChatDetailOptions;
import unnamed.ChatEntity;
import unnamed.ChatMediaFragment;
import unnamed.ChatMessage2;
import unnamed.ChatRepository;
import unnamed.Contact;
import unnamed.EmojiGridView;
import unnamed.FileManager;
import unnamed.EmojiKeyboardPopup;
import unnamed.EmojiPopup;
import unnamed.SmileysEmojiCategory;
import valdemex.tamos.data.chat.ContactsRepository;
import unnamed.Realm;
import valdemex.tamos.activities.ChatActivity;
import valdemex.tamos.activities.ChatMediaActivity;
import valdemex.tamos.activities.MessageInfoActivity;
import valdemex.tamos.activities.MapActivity;
import valdemex.tamos.activities.PhotoViewerActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.app.AppMediaController;
import valdemex.tamos.widgets.chat.ChatMessageView;
import valdemex.tamos.widgets.emoji.ui.EmojiView;
import valdemex.tamos.protocol.ChatMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.widgets.rows.RowChatMedia;
import valdemex.tamos.widgets.rows.RowItemImage;

/** Camera, voice, emoji and media viewing in the chat screen, run as a signed-in user runs them, with a second user on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaJobsTest {
    private static final String APP_NUMBER = "+992900000001";
    private static final String OTHER_NUMBER = "+992900000002";

    private StandInServer server;
    private OtherUser other;
    private String otherToken;
    private Integer otherId;

    /** The other user: a websocket client speaking the protocol. */
    static class OtherUser extends server.OtherUser {
        OtherUser(String url, String token) {
            super(url, token);
        }

        /** The next message the app sent this user. */
        JSONObject nextMessage() throws Exception {
            return next("message.notificationNewMessage", 20000).getJSONObject("params").getJSONObject("message");
        }

        boolean getsMessage() {
            try {
                next("message.notificationNewMessage", 1500);
                return true;
            } catch (AssertionError none) {
                return false;
            }
        }
    }

    @Before
    public void signIn() throws Exception {
        // a device's storage: mounted, its public folders inside it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the folders of an earlier test's device: it reads this one's,
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // and the file manager too, as after a storage change
        FileManager.getInstance().mediaDirs = null;
        FileManager.getInstance().refreshMediaDirs();
        waitFor(() -> FileManager.getInstance().mediaDirs != null);
        server = new StandInServer(0).start();
        SignedInApp.signIn(server, APP_NUMBER);

        otherToken = server.createSession(OTHER_NUMBER);
        other = new OtherUser(server.getWebSocketUrl(), otherToken);
        otherId = server.getUserId(OTHER_NUMBER);
        assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
        other.next("check_auth_token", 10000);
        shadowOf(AppController.getApp()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Chat screens stay observers until they stop: an earlier test's must not see this one's rows. */
    private final ArrayList<ActivityController<ChatActivity>> chatScreens = new ArrayList<>();

    private ChatActivity shown(Intent intent) {
        chatScreens.add(Robolectric.buildActivity(ChatActivity.class, intent).setup());
        return chatScreens.get(chatScreens.size() - 1).get();
    }

    /** The database outlives the test: its chats, messages and the other user's contact go. */
    @After
    public void signOut() throws Exception {
        for (ActivityController<ChatActivity> screen : chatScreens) screen.pause().stop();
        valdemex.tamos.protocol.WebSocketClient.getInstance().disconnect(0, "test end", false);
        other.closeBlocking();
        server.stop();
        Realm realm = Realm.j0();
        realm.b();
        for (ChatEntity chat : new ArrayList<>(realm.r0(ChatEntity.class).u())) chat.G6();
        // with their messages: the next server hands out the same message ids
        for (ChatMessage2 message : new ArrayList<>(realm.r0(ChatMessage2.class).u())) message.G6();
        for (ChatDetailOptions media : new ArrayList<>(realm.r0(ChatDetailOptions.class).u())) media.G6();
        for (Contact contact : new ArrayList<>(realm.r0(Contact.class).o("phoneNumbers.userId", otherId).u())) {
            contact.getPhoneNumbers().l();
            contact.G6();
        }
        realm.I();
    }

    static void waitFor(BooleanSupplier condition) {
        try {
            SignedInApp.waitFor(condition, 20000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private ChatActivity openChatWithTheOtherUser() {
        final String[] uuid = {null};
        ChatRepository.getInstance().createNewChat(otherId, chatId -> uuid[0] = chatId);
        waitFor(() -> uuid[0] != null);
        return shown(new Intent(AppController.getApp(), ChatActivity.class)
                .putExtra(ChatActivity.extraChatId, uuid[0]).setAction(ChatActivity.actionOpenChat));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Shows a popup's content in the chat's window: the popup itself waits for a soft keyboard, which isn't here. */
    private static void host(ChatActivity chat, View content) {
        ((ViewGroup) chat.findViewById(android.R.id.content)).addView(content, new FrameLayout.LayoutParams(720, 800));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EmojiPopup attachPanel(ChatActivity chat) throws Exception {
        EmojiPopup panel = (EmojiPopup) field(chat.enterView, "attachPopup");
        host(chat, panel.popupWindow.getContentView());
        return panel;
    }

    /** Answers the camera app the chat started: writes the picture or video at its EXTRA_OUTPUT. */
    private static void answerCamera(ChatActivity chat, String action, byte[] content) throws Exception {
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(action, capture.getAction());
        // the FileProvider uri's "external" root is the device's storage
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("external", output.getPathSegments().get(0));
        java.nio.file.Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())).toPath(), content);
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The file the stand-in's file store holds under this id. */
    private byte[] storedFile(String fileId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getFilesUrl() + "file/" + fileId).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aPhotoTakenWithTheCameraIsUploadedAndSent() throws Exception {
        ChatActivity chat = openChatWithTheOtherUser();
        EmojiPopup panel = attachPanel(chat);

        // the camera closed without a picture: nothing is sent
        panel.pickerItems.cameraButton.fab.performClick();
        Intent cancelled = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        assertFalse(other.getsMessage());

        panel.pickerItems.cameraButton.fab.performClick();
        byte[] photo = jpeg();
        answerCamera(chat, MediaStore.ACTION_IMAGE_CAPTURE, photo);
        JSONObject message = other.nextMessage();
        assertEquals(2, message.getInt("type"));
        assertTrue(storedFile(message.getJSONObject("media").getString("fileid")).length > 0);
    }

    @Test
    public void aVideoRecordedWithTheCameraIsUploadedAndSent() throws Exception {
        shadowOf(AppController.getApp()).denyPermissions(Manifest.permission.CAMERA);
        ChatActivity chat = openChatWithTheOtherUser();
        EmojiPopup panel = attachPanel(chat);

        // no camera permission yet: the app asks for it and starts no camera
        panel.pickerItems.videoButton.fab.performClick();
        assertEquals(88, shadowOf(chat).getNextStartedActivityForResult().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(chat).getNextStartedActivityForResult());

        // granted: the video camera starts
        shadowOf(AppController.getApp()).grantPermissions(Manifest.permission.CAMERA);
        chat.onRequestPermissionsResult(88, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        byte[] video = "a short video".getBytes(StandardCharsets.UTF_8);
        answerCamera(chat, MediaStore.ACTION_VIDEO_CAPTURE, video);
        // the grant started the camera once
        assertNull(shadowOf(chat).getNextStartedActivityForResult());
        JSONObject message = other.nextMessage();
        assertEquals(3, message.getInt("type"));
        assertEquals(video.length, storedFile(message.getJSONObject("media").getString("fileid")).length);
    }

    private static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aVoiceMessageRecordedWhileTheMicIsHeldIsSent() throws Exception {
        ChatActivity chat = openChatWithTheOtherUser();
        View mic = (View) field(chat.enterView, "micButton");
        AppMediaController recorder = AppMediaController.getInstance();

        // slid away to cancel: nothing is sent
        touch(mic, MotionEvent.ACTION_DOWN, 10);
        assertTrue(recorder.recordingFile != null);
        touch(mic, MotionEvent.ACTION_MOVE, -1000);
        assertNull(recorder.recorder);
        assertFalse(other.getsMessage());

        touch(mic, MotionEvent.ACTION_DOWN, 10);
        // the microphone's sound, as the recorder writes it
        java.nio.file.Files.write(recorder.recordingFile.toPath(), "voice".getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        touch(mic, MotionEvent.ACTION_UP, 10);
        JSONObject message = other.nextMessage();
        assertEquals(5, message.getInt("type"));
        assertEquals(2, message.getJSONObject("media").getInt("duration"));
        assertEquals("voice", new String(storedFile(message.getJSONObject("media").getString("fileid")), StandardCharsets.UTF_8));

        // its bubble plays it
        ChatMessageView voice = bubble(chat, 5);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.chatDetails.getMedia().getFilePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        voice.actionIcon.performClick();
        assertTrue(recorder.isCurrent(voice.chatDetails.getMessageId()));
        recorder.stopPlaying();
    }

    /** The device's gallery: a photo, and a video too large to send. */
    public static class GalleryProvider extends ContentProvider {
        static String photoPath;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.toString().contains("images")) {
                cursor.addRow(new Object[]{1, 10, "Camera", photoPath, 2000L, 0, new File(photoPath).length()});
            } else {
                cursor.addRow(new Object[]{2, 10, "Camera", photoPath + ".mp4", 1000L, 60000, 300L * 1024 * 1024});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPhotoPickedOnTheAttachPanelsStripIsSent() throws Exception {
        File photo = new File(AppController.getApp().getCacheDir(), "strip.jpg");
        java.nio.file.Files.write(photo.toPath(), jpeg());
        GalleryProvider.photoPath = photo.getAbsolutePath();
        Robolectric.buildContentProvider(GalleryProvider.class).create("media");
        ChatActivity chat = openChatWithTheOtherUser();
        EmojiPopup panel = attachPanel(chat);
        waitFor(() -> panel.pagerAdapter.photoAdapter.getItemCount() == 2);
        RecyclerView strip = (RecyclerView) panel.pagerAdapter.emptyView.getChildAt(0);
        strip.measure(0, 0);
        strip.layout(0, 0, 720, 800);

        // the video is over the size limit: it can't be picked
        ((RowItemImage) strip.getChildAt(1)).badgeFrame.performClick();
        assertEquals(chat.getString(valdemex.tamos.R.string.max_file_size), ShadowToast.getTextOfLatestToast());
        View send = (View) field(chat.enterView, "sendButton");
        assertFalse(send.isEnabled());

        ((RowItemImage) strip.getChildAt(0)).badgeFrame.performClick();
        send.performClick();
        JSONObject message = other.nextMessage();
        assertEquals(2, message.getInt("type"));
        assertTrue(storedFile(message.getJSONObject("media").getString("fileid")).length > 0);
    }

    @Test
    public void anEmojiPickedOnTheKeyboardIsSentAsText() throws Exception {
        ChatActivity chat = openChatWithTheOtherUser();
        EmojiKeyboardPopup keyboard = (EmojiKeyboardPopup) field(chat.enterView, "emojiPopup");
        host(chat, keyboard.viewPager);
        EmojiView emojis = (EmojiView) keyboard.viewPager.getChildAt(0);
        ViewPager pages = emojis.findViewById(valdemex.tamos.R.id.emojis_pager);
        EmojiGridView smileys = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            EmojiGridView page = (EmojiGridView) pages.getChildAt(i);
            if (page.emojiAdapter.getCount() > 0 && page.emojiAdapter.getItem(0) == SmileysEmojiCategory.emojis[0]) smileys = page;
        }

        // one too many: backspace takes the whole emoji away
        smileys.getChildAt(0).performClick();
        smileys.getChildAt(0).performClick();
        View backspace = emojis.tabButtons[emojis.tabButtons.length - 1];
        touch(backspace, MotionEvent.ACTION_DOWN, 1);
        touch(backspace, MotionEvent.ACTION_UP, 1);
        assertEquals("\uD83D\uDE00", chat.enterView.messageInput.getText().toString());

        ((View) field(chat.enterView, "sendButton")).performClick();
        JSONObject message = other.nextMessage();
        assertEquals(1, message.getInt("type"));
        assertEquals("\uD83D\uDE00", message.getString("body"));
    }

    /** A file the other user put in the stand-in's file store: its id. */
    private String uploadAsTheOther(byte[] data, String type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUploadUrl()).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("X-Auth-Token", otherToken);
        connection.setRequestProperty("Content-Type", type);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data);
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The other user sends the app a message; returns the app's chat once it is there. */
    private ChatActivity receive(int type, JSONObject media) throws Exception {
        other.request("message.sendMessage", new JSONObject().put("type", type).put("toUser", server.getUserId(APP_NUMBER)).put("media", media));
        waitFor(() -> {
            ChatEntity chat = ChatRepository.getInstance().getPrivateChatByUserId(otherId);
            return chat != null && !chat.readItems().x().o("type", type).u().isEmpty();
        });
        return shown(new Intent(AppController.getApp(), ChatActivity.class)
                .putExtra(ChatActivity.extraChatId, ChatRepository.getInstance().getPrivateChatByUserId(otherId).readUuid())
                .setAction(ChatActivity.actionOpenChat));
    }

    /** The screen's bubble of the message of this type. */
    private static ChatMessageView bubble(ChatActivity screen, int type) {
        final ChatMessageView[] found = {null};
        waitFor(() -> {
            screen.recyclerView.measure(0, 0);
            screen.recyclerView.layout(0, 0, 720, 1280);
            for (int i = 0; i < screen.recyclerView.getChildCount(); i++) {
                View child = screen.recyclerView.getChildAt(i);
                if (child instanceof ChatMessageView && ((ChatMessageView) child).chatDetails.getType() == type) {
                    found[0] = (ChatMessageView) child;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aReceivedFileIsDownloadedOnATapAndOpens() throws Exception {
        // files are fetched when the user asks
        AppController.getApp().setBooleanPref("pref_auto_download_media", false);
        String fileId = uploadAsTheOther("minutes".getBytes(StandardCharsets.UTF_8), "text/plain");
        ChatActivity chat = receive(9, new JSONObject().put("fileid", fileId).put("fileName", "minutes.txt").put("mimeType", "text/plain").put("size", 7));
        ChatMessageView file = bubble(chat, 9);
        assertNull(file.chatDetails.getMedia().getLocalPath());

        file.bubbleLayout.performClick();
        waitFor(() -> file.chatDetails.getMedia().getLocalPath() != null && new File(file.chatDetails.getMedia().getLocalPath()).exists());
        File local = new File(file.chatDetails.getMedia().getLocalPath());
        assertEquals("minutes", new String(java.nio.file.Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));

        waitFor(() -> bubble(chat, 9).fileExists);
        ChatMessageView downloaded = bubble(chat, 9);
        downloaded.bubbleLayout.performClick();
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());

        // the file was deleted from the device meanwhile: nothing opens
        assertTrue(local.delete());
        downloaded.bubbleLayout.performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void tappedPhotoAndLocationBubblesOpenTheirViewers() throws Exception {
        AppController.getApp().setBooleanPref("pref_auto_download_media", false);
        String fileId = uploadAsTheOther(jpeg(), "image/jpeg");
        ChatActivity chat = receive(2, new JSONObject().put("fileid", fileId).put("mimeType", "image/jpeg").put("w", 64).put("h", 48));

        // the photo isn't on the device yet: a tap fetches it and opens nothing
        bubble(chat, 2).bubbleLayout.performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());
        waitFor(() -> bubble(chat, 2).fileExists);
        ChatMessageView photo = bubble(chat, 2);
        photo.bubbleLayout.performClick();
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals(1, viewer.viewPager.getAdapter().getCount());
        assertEquals(photo.chatDetails.getMessageId(), viewer.mediaMessages.get(0).getMessageId());

        other.request("message.sendMessage", new JSONObject().put("type", 6).put("toUser", server.getUserId(APP_NUMBER))
                .put("media", new JSONObject().put("geo", new JSONObject().put("lat", 38.56).put("lang", 68.78))));
        bubble(chat, 6).bubbleLayout.performClick();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertFalse(map.pick);
        assertEquals(38.56, map.lat, 0.0001);
        assertEquals(68.78, map.lng, 0.0001);
    }

    @Test
    public void theChatsMediaGalleryListsItsPhotosAndOpensThem() throws Exception {
        String fileId = uploadAsTheOther(jpeg(), "image/jpeg");
        ChatActivity chat = receive(2, new JSONObject().put("fileid", fileId).put("mimeType", "image/jpeg").put("w", 64).put("h", 48));
        chat.onOptionsItemSelected(new RoboMenuItem(chat.menuMedia));
        ChatMediaActivity gallery = Robolectric.buildActivity(ChatMediaActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatMediaFragment media = null;
        ChatMediaFragment files = null;
        for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            if (((ChatMediaFragment) fragment).type == 0) media = (ChatMediaFragment) fragment;
            else files = (ChatMediaFragment) fragment;
        }

        // no files were shared: the files tab says so
        assertEquals(View.VISIBLE, files.emptyView.getVisibility());
        assertEquals(gallery.getString(valdemex.tamos.R.string.no_files), files.emptyView.getText().toString());

        assertEquals(1, media.items.size());
        media.mediaList.measure(0, 0);
        media.mediaList.layout(0, 0, 720, 1280);
        RowChatMedia row = null;
        for (int i = 0; i < media.mediaList.getChildCount(); i++) {
            if (media.mediaList.getChildAt(i) instanceof RowChatMedia) row = (RowChatMedia) media.mediaList.getChildAt(i);
        }
        row.performClick();
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(media.items.get(0).getMessageId(), viewer.getStringExtra("EXTRA_MESSAGE_ID"));
    }

    @Test
    public void aGroupMessagesInfoListsWhoGotIt() throws Exception {
        final String[] uuid = {null};
        valdemex.tamos.protocol.WebSocketClient.getInstance().socketProtocol.sendRequest(ProtocolMethods.requestCreateChat,
                new ChatMethods.Request.CreateChat("Team", new Integer[]{otherId}), UUID.randomUUID().toString(), 10000L,
                response -> ChatRepository.getInstance().onGroupChatCreated("Team", null,
                        (ChatMethods.Request.CreateChat.Result) response, chatId -> uuid[0] = chatId));
        waitFor(() -> uuid[0] != null);
        ChatActivity chat = shown(new Intent(AppController.getApp(), ChatActivity.class)
                .putExtra(ChatActivity.extraChatId, uuid[0]).setAction(ChatActivity.actionOpenChat));
        chat.enterView.messageInput.setText("Hello team");
        ((View) field(chat.enterView, "sendButton")).performClick();
        other.nextMessage();
        waitFor(() -> bubble(chat, 1).chatDetails.getDetailId() != null);

        // the other member isn't among the contacts yet: not listed, the app asks for them
        MessageInfoActivity first = info(chat);
        waitFor(() -> first.notSeenView.getVisibility() == View.VISIBLE);
        assertTrue(first.statuses.isEmpty());

        waitFor(() -> ContactsRepository.getInstance().findContactByUserId(otherId) != null);
        MessageInfoActivity second = info(chat);
        waitFor(() -> second.statuses.size() == 1);
        assertEquals(otherId, second.statuses.get(0).userId);
    }

    /** Long-presses the chat's text message and opens the info screen its menu starts. */
    private static MessageInfoActivity info(ChatActivity chat) throws Exception {
        bubble(chat, 1).bubbleLayout.performLongClick();
        ActionSheet sheet = (ActionSheet) ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(valdemex.tamos.R.string.info), sheet.items.get(0).label);
        sheet.listener.onItemSelected(0);
        return Robolectric.buildActivity(MessageInfoActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
    }
}
