package valdemex.tamos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.SignedInApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import server.SignedInApp;
import server.StandInServer;
import unnamed.ChatEntity;
import unnamed.ChatListFragment;
import unnamed.ChatRepository;
import unnamed.ChatSummary;
import unnamed.EmojiKeyboardPopup;
import unnamed.Realm;
import unnamed.Record;
import unnamed.TrendingStickersFragment;
import valdemex.tamos.R;
import valdemex.tamos.activities.ChatActivity;
import valdemex.tamos.activities.ShowAccauntStickersActivity;
import valdemex.tamos.activities.ShowStickersActivity;
import valdemex.tamos.activities.StickersActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.chat.ChatStickerView;
import valdemex.tamos.widgets.rows.RowStickerPackItem;
import valdemex.tamos.widgets.sticker.StickerView;

/** The sticker store, my packs, a pack's screen and sending a sticker, as a signed-in user runs them on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StickersJobsTest {
    private static final String APP_NUMBER = "+992900000011";
    private static final String OTHER_NUMBER = "+992900000012";

    private StandInServer server;
    private OtherUser other;
    private Integer otherId;

    /** The other user: a websocket client speaking the protocol. */
    static class OtherUser extends server.OtherUser {
        OtherUser(String url, String token) {
            super(url, token);
        }

        /** The next message that reaches this user, or null if none comes within the wait. */
        JSONObject nextMessage(long wait) throws Exception {
            try {
                return next("message.notificationNewMessage", wait).getJSONObject("params").getJSONObject("message");
            } catch (AssertionError none) {
                return null;
            }
        }
    }

    @Before
    public void signIn() throws Exception {
        server = new StandInServer(0).start();
        SignedInApp.signIn(server, APP_NUMBER);

        other = new OtherUser(server.getWebSocketUrl(), server.createSession(OTHER_NUMBER));
        otherId = server.getUserId(OTHER_NUMBER);
        assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
        other.next("check_auth_token", 10000);
    }

    /** The database outlives the test: its chats, packs and stickers go. */
    @After
    public void signOut() throws Exception {
        valdemex.tamos.protocol.WebSocketClient.getInstance().disconnect(0, "test end", false);
        other.closeBlocking();
        server.stop();
        Realm realm = Realm.j0();
        realm.b();
        for (ChatEntity chat : new ArrayList<>(realm.r0(ChatEntity.class).u())) chat.G6();
        for (ChatSummary pack : new ArrayList<>(realm.r0(ChatSummary.class).u())) pack.G6();
        for (Record sticker : new ArrayList<>(realm.r0(Record.class).u())) sticker.G6();
        realm.I();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** The list's rows once it shows count of them. */
    private static RecyclerView rows(RecyclerView list, int count) throws InterruptedException {
        waitFor(() -> {
            layout(list, 720, 1600);
            return list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        return list;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The other user writes to the app; opens the app's chat with the other user. */
    private ChatActivity openChatWithOther() throws Exception {
        other.request("message.sendMessage", new JSONObject().put("type", 1).put("toUser", server.getUserId(APP_NUMBER)).put("body", "Hi"));
        waitFor(() -> chatWithOther() != null && chatWithOther().readItems().size() > 0);
        return Robolectric.buildActivity(ChatActivity.class, new Intent(AppController.getApp(), ChatActivity.class)
                .putExtra(ChatActivity.extraChatId, chatWithOther().readUuid()).setAction(ChatActivity.actionOpenChat)).setup().get();
    }

    private ChatEntity chatWithOther() {
        return ChatRepository.getInstance().getPrivateChatByUserId(otherId);
    }

    /** Opens the chat's emoji keyboard with its button and swipes to its sticker page. */
    private static EmojiKeyboardPopup stickerKeyboard(ChatActivity chat) throws Exception {
        ((View) field(chat.enterView, "emojiButton")).performClick();
        EmojiKeyboardPopup keyboard = (EmojiKeyboardPopup) field(chat.enterView, "emojiPopup");
        // the host has no soft keyboard to wait for: the popup takes its place as it does once one opens
        keyboard.popupWindow.setWidth(720);
        keyboard.popupWindow.setHeight(800);
        keyboard.showAtBottom();
        shadowOf(Looper.getMainLooper()).idle();
        layout(keyboard.viewPager, 720, 800);
        keyboard.viewPager.setCurrentItem(1, false);
        layout(keyboard.viewPager, 720, 800);
        assertNotNull("the sticker page is there", keyboard.categoryBar);
        return keyboard;
    }

    /** The store, opened the way a user does: the keyboard's settings button, then "more stickers". */
    private static StickersActivity openStore(ChatActivity chat) throws Exception {
        EmojiKeyboardPopup keyboard = stickerKeyboard(chat);
        keyboard.categoryBar.getChildAt(keyboard.categoryBar.getChildCount() - 1).performClick();
        ShowAccauntStickersActivity myPacks = Robolectric.buildActivity(ShowAccauntStickersActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        withText(myPacks.findViewById(android.R.id.content), myPacks.getString(R.string.more_stickers)).performClick();
        return Robolectric.buildActivity(StickersActivity.class, shadowOf(myPacks).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView tabList(StickersActivity store, Class<? extends Fragment> tab) {
        for (Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) return (RecyclerView) ((ViewGroup) fragment.getView()).getChildAt(0);
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static ChatSummary pack(String name) {
        for (ChatSummary pack : ChatRepository.getInstance().getStickerPacks()) {
            if (name.equals(pack.getTitle())) return pack;
        }
        return null;
    }

    /** The store's packs come from the server (the store screen asks for them). */
    private static void loadStore() throws InterruptedException {
        Robolectric.buildActivity(StickersActivity.class).setup();
        waitFor(() -> pack("Tamos") != null && pack("Shapes") != null);
    }

    @Test
    public void theStoreListsAllAndTrendingPacksAndAddsOne() throws Exception {
        StickersActivity store = openStore(openChatWithOther());
        RecyclerView all = rows(tabList(store, ChatListFragment.class), 2);
        rows(tabList(store, TrendingStickersFragment.class), 1);
        ChatSummary tamos = pack("Tamos");
        assertEquals(4, tamos.getStickers().size());

        RowStickerPackItem row = rowOf(all, tamos);
        assertEquals("Tamos", row.title.getText().toString());
        row.addButton.performClick();
        waitFor(() -> tamos.isDownloaded() && rowOf(all, tamos).addButton.getVisibility() == View.GONE);
        // the only added pack can't be deleted: its row shows no delete icon
        assertEquals(View.GONE, rowOf(all, tamos).deleteIcon.getVisibility());
    }

    private static RowStickerPackItem rowOf(RecyclerView list, ChatSummary pack) {
        layout(list, 720, 1600);
        return (RowStickerPackItem) list.getChildAt(ChatRepository.getInstance().getStickerPacks().indexOf(pack));
    }

    @Test
    public void myPacksListsTheAddedPacksAndDeletesOne() throws Exception {
        loadStore();
        ShowAccauntStickersActivity myPacks = Robolectric.buildActivity(ShowAccauntStickersActivity.class).setup().get();
        RecyclerView list = withList(myPacks);
        // nothing added yet: the list's card is hidden
        assertEquals(View.GONE, ((View) list.getParent()).getVisibility());

        ChatRepository.getInstance().markStickerPackDownloaded(pack("Tamos").getPackageId());
        ChatRepository.getInstance().markStickerPackDownloaded(pack("Shapes").getPackageId());
        RowStickerPackItem first = (RowStickerPackItem) rows(list, 2).getChildAt(0);
        assertEquals(View.VISIBLE, ((View) list.getParent()).getVisibility());
        assertEquals("Tamos", first.title.getText().toString());
        first.deleteIcon.performClick();
        waitFor(() -> !pack("Tamos").isDownloaded());
        assertEquals("Shapes", ((RowStickerPackItem) rows(list, 1).getChildAt(0)).title.getText().toString());

        // a change was seen: the keyboard is told to reload its packs
        myPacks.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(myPacks).getResultCode());
    }

    private static RecyclerView withList(Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (RecyclerView) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void aPackIsDownloadedAndDeletedOnItsScreen() throws Exception {
        loadStore();
        // a pack that isn't there: its screen closes
        Intent unknown = new Intent(AppController.getApp(), ShowStickersActivity.class).putExtra("packageId", "no-such-pack");
        assertTrue(Robolectric.buildActivity(ShowStickersActivity.class, unknown).create().get().isFinishing());

        ChatRepository.getInstance().markStickerPackDownloaded(pack("Shapes").getPackageId());
        StickersActivity store = Robolectric.buildActivity(StickersActivity.class).setup().get();
        RecyclerView all = rows(tabList(store, ChatListFragment.class), 2);
        all.getChildAt(ChatRepository.getInstance().getStickerPacks().indexOf(pack("Tamos"))).performClick();
        ShowStickersActivity screen = Robolectric.buildActivity(ShowStickersActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        rows(screen.recyclerView, 4);
        assertTrue(screen.recyclerView.getChildAt(0) instanceof StickerView);
        assertEquals(View.GONE, screen.deleteButton.getVisibility());

        screen.downloadButton.performClick();
        waitFor(() -> screen.pack.isDownloaded() && screen.deleteButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.downloadButton.getVisibility());
        // its stickers are kept on the device now
        assertTrue(new File(screen.pack.getStickers().get(0).getTitleValue()).length() > 0);
        screen.deleteButton.performClick();
        waitFor(() -> !screen.pack.isDownloaded() && screen.downloadButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aStickerIsSentFromTheKeyboardAndOneIsReceived() throws Exception {
        loadStore();
        ChatSummary tamos = pack("Tamos");
        ChatRepository.getInstance().markStickerPackDownloaded(tamos.getPackageId());
        waitFor(tamos::isDownloaded);
        ChatActivity chat = openChatWithOther();
        EmojiKeyboardPopup keyboard = stickerKeyboard(chat);
        RecyclerView grid = rows((RecyclerView) ((ViewGroup) keyboard.categoryBar.getParent().getParent()).getChildAt(0), 4);

        StickerView sticker = (StickerView) grid.getChildAt(1);
        sticker.imageView.performClick();
        // a second tap while the sticker fades back in sends nothing more
        sticker.imageView.performClick();
        JSONObject sent = other.nextMessage(10000);
        assertEquals(8, sent.getInt("type"));
        assertEquals(tamos.getStickers().get(1).getLabelValue(), sent.getJSONObject("media").getString("fileName"));
        assertNull(other.nextMessage(1000));

        // the other user sends one back: the chat shows it as a sticker
        String stickerId = tamos.getStickers().get(2).getLabelValue();
        other.request("message.sendMessage", new JSONObject().put("type", 8).put("toUser", server.getUserId(APP_NUMBER))
                .put("media", new JSONObject().put("fileName", stickerId).put("mimeType", "image/png")));
        waitFor(() -> {
            layout(chat.recyclerView, 720, 1600);
            int stickers = 0;
            for (int i = 0; i < chat.recyclerView.getChildCount(); i++) {
                if (chat.recyclerView.getChildAt(i) instanceof ChatStickerView) stickers++;
            }
            return stickers == 2;
        });
    }
}
