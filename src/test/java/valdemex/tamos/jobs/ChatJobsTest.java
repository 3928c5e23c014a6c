package valdemex.tamos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.SignedInApp.bubble;
import static server.SignedInApp.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import server.OtherUser;
import server.SignedInApp;
import server.StandInServer;
import unnamed.ActionSheet;
import unnamed.ChatEntity;
import unnamed.ChatMessage2;
import unnamed.ChatRepository;
import unnamed.ChatsFragment;
import unnamed.MainPagerAdapter;
import unnamed.Realm;
import valdemex.tamos.activities.ChatActivity;
import valdemex.tamos.activities.SelectContactActivity;
import valdemex.tamos.activities.TamosActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.chat.ChatMessageView;
import valdemex.tamos.widgets.rows.RowChatItem;

/** The chats tab and the chat screen, as a signed-in user runs them, with a second user on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private static final String APP_NUMBER = "+992900000001";
    private static final String OTHER_NUMBER = "+992900000002";

    private StandInServer server;
    private OtherUser other;
    private Integer otherId;

    /** The other user: a websocket client speaking the protocol. */

    @Before
    public void signIn() throws Exception {
        server = new StandInServer(0).start();
        SignedInApp.signIn(server, APP_NUMBER);

        other = new OtherUser(server.getWebSocketUrl(), server.createSession(OTHER_NUMBER));
        otherId = server.getUserId(OTHER_NUMBER);
        assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
        other.next("check_auth_token");
    }

    /** The database outlives the test: its chats go. */
    @After
    public void signOut() throws Exception {
        valdemex.tamos.protocol.WebSocketClient.getInstance().disconnect(0, "test end", false);
        other.closeBlocking();
        server.stop();
        Realm realm = Realm.j0();
        realm.b();
        for (ChatEntity chat : new ArrayList<>(realm.r0(ChatEntity.class).u())) chat.G6();
        realm.I();
    }

    /** The other user writes to the app; returns the app's chat with the other user once the text is there. */
    private ChatEntity receive(String text) throws Exception {
        other.request("message.sendMessage", new JSONObject().put("type", 1).put("toUser", server.getUserId(APP_NUMBER)).put("body", text));
        waitFor(() -> textOf(chatWithOther(), text) != null);
        return chatWithOther();
    }

    private ChatEntity chatWithOther() {
        return ChatRepository.getInstance().getPrivateChatByUserId(otherId);
    }

    private static ChatMessage2 textOf(ChatEntity chat, String text) {
        if (chat == null || !chat.isValid()) return null;
        for (ChatMessage2 message : chat.readItems()) {
            if (text.equals(message.getText())) return message;
        }
        return null;
    }

    private static ChatsFragment chatsTab() {
        TamosActivity activity = Robolectric.buildActivity(TamosActivity.class).setup().get();
        activity.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (ChatsFragment) ((MainPagerAdapter) activity.viewPager.getAdapter()).chatsFragment;
    }

    /** Long-presses the tab's first chat as a finger does (down, hold, up): the menu shows, no chat opens; picks the menu's item. */
    private static void choose(ChatsFragment tab, int which) throws InterruptedException {
        View row = firstRow(tab);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());
        ((ActionSheet) ShadowDialog.getLatestDialog()).listener.onItemSelected(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View firstRow(ChatsFragment tab) throws InterruptedException {
        waitFor(() -> {
            tab.chatList.measure(0, 0);
            tab.chatList.layout(0, 0, 600, 800);
            return tab.chatList.getChildCount() > 0 && tab.chatList.getChildAdapterPosition(tab.chatList.getChildAt(0)) == 0;
        });
        return ((RowChatItem) tab.chatList.getChildAt(0)).contentLayout;
    }

    private static ActivityController<ChatActivity> chatController(String uuid) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent(AppController.getApp(), ChatActivity.class)
                .putExtra(ChatActivity.extraChatId, uuid).setAction(ChatActivity.actionOpenChat));
    }

    private static ChatActivity openChat(String uuid) {
        return chatController(uuid).setup().get();
    }

    @Test
    public void aReceivedChatOpensFromTheChatsTab() throws Exception {
        receive("Hi");
        String uuid = receive("How are you?").readUuid();
        ChatsFragment tab = chatsTab();
        View row = firstRow(tab);
        // the row previews the newest message
        assertEquals("How are you?", ((RowChatItem) tab.chatList.getChildAt(0)).messageText.getText().toString());
        row.performClick();
        Intent started = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(uuid, started.getStringExtra(ChatActivity.extraChatId));
        assertEquals("Hi", textOf(Robolectric.buildActivity(ChatActivity.class, started).setup().get().chat, "Hi").getText());

        // a chat that is gone opens an empty screen
        assertNull(openChat("no-such-chat").chat);
    }

    @Test
    public void pinningFromTheChatsTab() throws Exception {
        ChatEntity chat = receive("Hi");
        ChatsFragment tab = chatsTab();
        choose(tab, 0);
        waitFor(chat::isActive2);
        choose(tab, 0);
        waitFor(() -> !chat.isActive2());

        // a menu left open on a chat deleted meanwhile: picking does nothing
        firstRow(tab).performLongClick();
        ChatRepository.getInstance().deleteChat(chat.readUuid());
        waitFor(() -> !chat.isValid());
        ((ActionSheet) ShadowDialog.getLatestDialog()).listener.onItemSelected(0);
    }

    @Test
    public void mutingFromTheChatsTab() throws Exception {
        ChatEntity chat = receive("Hi");
        ChatsFragment tab = chatsTab();
        // notifications off from now, then on again
        choose(tab, 1);
        waitFor(() -> !chat.isSelectable() && chat.readLastAccess() > 0);
        choose(tab, 1);
        waitFor(chat::isSelectable);
    }

    @Test
    public void clearingAChatFromTheChatsTabKeepsTheChat() throws Exception {
        ChatEntity chat = receive("Hi");
        ChatsFragment tab = chatsTab();
        choose(tab, 2);
        waitFor(() -> chat.readItems().isEmpty());
        // clearing it again, with nothing left
        choose(tab, 2);
        assertTrue(chat.isValid());
    }

    @Test
    public void deletingAChatFromTheChatsTab() throws Exception {
        ChatEntity chat = receive("Hi");
        ChatsFragment tab = chatsTab();
        ConnectivityManager connectivity = (ConnectivityManager) AppController.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // offline: the choice does nothing
        shadowOf(connectivity).setActiveNetworkInfo(null);
        choose(tab, 3);
        assertFalse(other.gets("message.notificationDeletedConversation"));
        assertTrue(chat.isValid());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // the app's first conversation list is stored first, or storing it late brings the chat back
        waitFor(() -> AppController.getApp().getBoolPref("pref_synced", false));
        choose(tab, 3);
        waitFor(() -> chatWithOther() == null);
        assertFalse(chat.isValid());
    }

    @Test
    public void aTypedTextIsSentToTheOtherUser() throws Exception {
        ChatActivity screen = openChat(receive("Hi").readUuid());
        View send = sendButton(screen);

        // blank text: nothing to send
        screen.enterView.messageInput.setText("   ");
        assertFalse(send.isEnabled());

        screen.enterView.messageInput.setText("Hello there");
        send.performClick();
        assertEquals("Hello there", other.next("message.notificationNewMessage").getJSONObject("params").getJSONObject("message").getString("body"));
        assertEquals("", screen.enterView.messageInput.getText().toString());
    }

    private static View sendButton(ChatActivity screen) throws Exception {
        Field field = screen.enterView.getClass().getDeclaredField("sendButton");
        field.setAccessible(true);
        return (View) field.get(screen.enterView);
    }

    @Test
    public void openingAChatSendsReadReceiptsOnce() throws Exception {
        String uuid = receive("Hi").readUuid();
        ChatActivity screen = openChat(uuid);
        bubble(screen, "Hi");
        other.next("message.notificationReadMessages");
        waitFor(() -> textOf(chatWithOther(), "Hi").getStatus() == 3);

        // opened again: already read, no second receipt
        bubble(openChat(uuid), "Hi");
        assertFalse(other.gets("message.notificationReadMessages"));
    }

    @Test
    public void typingIsShownToTheOtherUser() throws Exception {
        ChatActivity screen = openChat(receive("Hi").readUuid());
        screen.enterView.messageInput.setText("  ");
        assertFalse(other.gets("contact.notificationAction"));
        screen.enterView.messageInput.setText("H");
        assertEquals("typing", other.next("contact.notificationAction").getJSONObject("params").getString("action"));

        // and the other user's typing shows under the chat's title
        other.request("message.sendMessageAction", new JSONObject().put("action", "typing").put("toUser", server.getUserId(APP_NUMBER)));
        waitFor(() -> screen.getString(valdemex.tamos.R.string.typing).equals(screen.actionBar.subtitleView.getText().toString()));
    }

    @Test
    public void anUnsentTextStaysAsADraft() throws Exception {
        String uuid = receive("Hi").readUuid();
        ActivityController<ChatActivity> first = chatController(uuid).setup();
        first.get().enterView.messageInput.setText("see you ");
        first.pause().stop().destroy();
        waitFor(() -> "see you".equals(chatWithOther().readNote()));

        ActivityController<ChatActivity> second = chatController(uuid).setup();
        assertEquals("see you", second.get().enterView.messageInput.getText().toString());
        // an emptied input drops the draft
        second.get().enterView.messageInput.setText("");
        second.pause().stop().destroy();
        waitFor(() -> "".equals(chatWithOther().readNote()));
    }

    @Test
    public void aMessageIsCopiedFromItsMenu() throws Exception {
        ChatActivity screen = openChat(receive("Hi there").readUuid());
        ChatMessageView hi = bubble(screen, "Hi there");
        // a short tap shows no menu
        hi.bubbleLayout.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        hi.bubbleLayout.performLongClick();
        ((ActionSheet) ShadowDialog.getLatestDialog()).listener.onItemSelected(0);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hi there", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anOwnMessageIsDeletedForEveryone() throws Exception {
        ChatActivity screen = openChat(receive("Hi").readUuid());
        // the other user's message may be deleted only for me
        bubble(screen, "Hi").bubbleLayout.performLongClick();
        ((ActionSheet) ShadowDialog.getLatestDialog()).listener.onItemSelected(2);
        AlertDialog forMe = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(valdemex.tamos.R.string.delete_for_me), forMe.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        forMe.dismiss();

        screen.enterView.messageInput.setText("Bye");
        sendButton(screen).performClick();
        other.next("message.notificationNewMessage");
        waitFor(() -> textOf(chatWithOther(), "Bye").getDetailId() != null);
        bubble(screen, "Bye").bubbleLayout.performLongClick();
        ActionSheet sheet = (ActionSheet) ShadowDialog.getLatestDialog();
        sheet.listener.onItemSelected(sheet.items.size() - 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(other.next("message.notificationDeleteMessages").getJSONObject("params").getBoolean("everyone"));
        // the bubble turns into a deleted-message line
        waitFor(() -> textOf(chatWithOther(), "Bye").getType() == 97);
    }

    /** Long-presses the message and opens the contact picker its "forward" item starts. */
    private static SelectContactActivity forward(ChatActivity screen, String text) throws InterruptedException {
        bubble(screen, text).bubbleLayout.performLongClick();
        ((ActionSheet) ShadowDialog.getLatestDialog()).listener.onItemSelected(1);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(SelectContactActivity.class, picker).setup().get();
    }

    @Test
    public void aMessageIsForwardedToAPickedChat() throws Exception {
        String uuid = receive("Hi").readUuid();
        ChatActivity screen = openChat(uuid);

        // the picker closed with nothing picked: nothing is sent
        SelectContactActivity cancelled = forward(screen, "Hi");
        cancelled.finish();
        shadowOf(screen).receiveResult(cancelled.getIntent(), Activity.RESULT_CANCELED, null);
        assertFalse(other.gets("message.notificationNewMessage"));

        SelectContactActivity picker = forward(screen, "Hi");
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView chats = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof RecyclerView && content.getChildAt(i) != picker.contactsList) {
                chats = (RecyclerView) content.getChildAt(i);
            }
        }
        chats.measure(0, 0);
        chats.layout(0, 0, 600, 800);
        ((RowChatItem) chats.getChildAt(0)).contentLayout.performClick();
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("Hi", other.next("message.notificationNewMessage").getJSONObject("params").getJSONObject("message").getString("body"));
    }
}
