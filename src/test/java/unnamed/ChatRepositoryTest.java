package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import valdemex.tamos.app.AppController;
import valdemex.tamos.protocol.MessageMethods;

/**
 * The chat repository as the websocket protocol calls it, on the stand-in database: server
 * replies are parsed from JSON into the protocol's own classes and handed on as the protocol does.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRepositoryTest {

    private static final int ME = 5;
    private ChatRepository repository;

    @Before
    public void signIn() {
        repository = ChatRepository.getInstance();
        repository.setUserId(ME);
    }

    /** Waits until the chat queue, the database's async transactions and the main looper are idle. */
    private static void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            CountDownLatch queued = new CountDownLatch(1);
            ChatRepository.chatQueue.post(queued::countDown);
            assertTrue(queued.await(5, TimeUnit.SECONDS));
            CountDownLatch committed = new CountDownLatch(1);
            Realm.getDefaultInstance().executeTransactionAsync(realm -> { }, committed::countDown, null);
            long end = System.currentTimeMillis() + 5000;
            while (committed.getCount() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T> T parse(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void savesConversationListFromServerReply() throws Exception {
        // a chat entry without participants fails the transaction: the sequence id stays too
        repository.onConversationsLoaded(parse("{\"seqID\":6,\"users\":[],\"conversations\":[],\"messages\":[],\"chat\":[{\"id\":76}]}",
                MessageMethods.Request.GetConversation.Result.class));
        settle();
        assertEquals(0, AppController.getApp().getSequenceId());

        MessageMethods.Request.GetConversation.Result result = parse("{\"seqID\":7,"
                + "\"users\":[{\"firstName\":\"Ali\",\"lastName\":\"Karimov\",\"phones\":[{\"number\":\"992900000019\",\"type\":1,\"registered\":true,\"userID\":19}]}],"
                + "\"chat\":[{\"id\":77,\"title\":\"Team\",\"participants\":{\"participants\":[{\"userID\":5,\"userLevel\":1},{\"userID\":19,\"userLevel\":2}]}}],"
                + "\"conversations\":[{\"active\":true,\"initiatorUser\":19,\"messagingUser\":5,\"createdAt\":1000}],"
                + "\"messages\":[]}", MessageMethods.Request.GetConversation.Result.class);

        repository.onConversationsLoaded(result);
        settle();

        ChatEntity group = Realm.getDefaultInstance().where(ChatEntity.class).equalTo("chatId", 77).findFirst();
        assertNotNull(group);
        assertEquals("Team", group.readLabel());
        assertTrue(group.readIds().contains(19));
        ChatEntity peer = repository.getPrivateChatByUserId(19);
        assertNotNull(peer);
        assertEquals(1000L, peer.readTimestamp());
        // The server's phone type is stored where every reader looks for it.
        assertEquals(Integer.valueOf(1), Realm.getDefaultInstance().where(PhoneNumber.class).equalTo("number", "992900000019").findFirst().getTypeInt());
        assertTrue(AppController.getApp().getBoolPref("pref_synced", false));
        assertEquals(7, AppController.getApp().getSequenceId());
    }

    @Test
    public void sentMessageIsMarkedSentWhenTheServerConfirms() throws Exception {
        repository.onConversationsLoaded(parse("{\"users\":[],\"chat\":[],\"messages\":[],"
                + "\"conversations\":[{\"active\":true,\"initiatorUser\":5,\"messagingUser\":29}]}", MessageMethods.Request.GetConversation.Result.class));
        settle();
        ChatEntity chat = repository.getPrivateChatByUserId(29);

        repository.sendTextMessage("salom", chat.readUuid());
        settle();
        ChatMessage2 message = Realm.getDefaultInstance().where(ChatMessage2.class).equalTo("fromUser", ME).equalTo("type", 1).findFirst();
        assertEquals(-1, message.getStatus());

        // The protocol answers with the request id, which is the message id upper-cased on the wire.
        repository.onMessageSent(message.getId().toUpperCase(), parse("{\"id\":501,\"date\":2000,\"seqID\":8}", MessageMethods.Request.SendMessage.Result.class));
        settle();

        message = Realm.getDefaultInstance().where(ChatMessage2.class).equalTo("fromUser", ME).equalTo("type", 1).findFirst();
        assertEquals(1, message.getStatus());
        assertEquals(Integer.valueOf(501), message.getDetailId());
    }

    @Test
    public void readReceiptLowersTheUnreadCount() throws Exception {
        int before = repository.getUnseenCounts()[1];
        repository.saveNewIncomingMessage(parse("{\"seqID\":1,\"message\":{\"id\":601,\"fromUser\":39,\"toUser\":5,\"type\":1,\"body\":\"a\",\"createdAt\":1000}}", MessageMethods.Notifications.NewMessage.class));
        repository.saveNewIncomingMessage(parse("{\"seqID\":2,\"message\":{\"id\":602,\"fromUser\":39,\"toUser\":5,\"type\":1,\"body\":\"b\",\"createdAt\":2000}}", MessageMethods.Notifications.NewMessage.class));
        settle();
        assertEquals(before + 2, repository.getUnseenCounts()[1]);

        // Read on another device: the server reports status 3 for one of them.
        repository.onMessageStatusUpdated(601, 3, 3);
        settle();
        assertEquals(before + 1, repository.getUnseenCounts()[1]);
    }

    @Test
    public void redeliveredMessageIsUpdatedAndKept() throws Exception {
        repository.saveNewIncomingMessage(parse("{\"seqID\":4,\"message\":{\"id\":701,\"fromUser\":49,\"toUser\":5,\"type\":1,\"body\":\"first\",\"createdAt\":1000}}", MessageMethods.Notifications.NewMessage.class));
        settle();
        repository.saveNewIncomingMessage(parse("{\"seqID\":5,\"message\":{\"id\":701,\"fromUser\":49,\"toUser\":5,\"type\":1,\"body\":\"edited\",\"createdAt\":1000}}", MessageMethods.Notifications.NewMessage.class));
        settle();

        ChatEntity chat = repository.getPrivateChatByUserId(49);
        assertEquals(1, chat.readItems().where().equalTo("detailId", 701).findAll().size());
        assertEquals("edited", chat.readItems().where().equalTo("detailId", 701).findFirst().getBody());
    }
}
