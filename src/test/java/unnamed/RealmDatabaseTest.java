package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.realm.Case;
import io.realm.OrderedCollectionChangeSet;
import io.realm.Sort;
import io.realm.internal.OsSharedRealm;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The in-memory store driven through the first commit's proxies, as the app drives Realm. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RealmDatabaseTest {
    private String name;
    private Realm realm;

    @Before
    public void open() {
        name = "test-" + UUID.randomUUID() + ".realm";
        Realm.n0(RuntimeEnvironment.getApplication());
        Realm.q0(new RealmConfiguration.Builder().f(name).g(7L).e(new DatabaseMigration()).a());
        realm = Realm.j0();
    }

    @After
    public void close() {
        realm.close();
        OsSharedRealm.delete(name);
    }

    private static PhoneNumber number(String id, String digits, Integer userId) {
        PhoneNumber number = new PhoneNumber(id);
        number.setNumber(digits);
        number.setUserId(userId);
        return number;
    }

    private ChatMessage2 message(String id, int type, long time) {
        ChatMessage2 message = new ChatMessage2();
        message.setId(id);
        message.setType(type);
        message.setTimeStamp(time);
        return message;
    }

    @Test
    public void contactWithTwoNumbersIsFoundThroughItsLink() {
        Contact contact = new Contact();
        contact.setId("c1");
        contact.setFirstName("Ann");
        contact.setLastName("Lee");
        contact.setPhoneNumbers(new RealmList<PhoneNumber>(number("p1", "+1001", 7), number("p2", "+1002", null)));
        realm.b();
        realm.copyToRealmOrUpdate(contact);
        realm.I();

        Contact found = realm.r0(Contact.class).o("phoneNumbers.userId", 7).w();
        assertTrue(found instanceof ContactRealmProxy);
        assertEquals("Ann Lee", found.getFullName());
        assertEquals(2, found.getPhoneNumbers().size());
        assertEquals("+1002", found.getPhoneNumbers().get(1).getNumber());
        assertNull(realm.r0(Contact.class).o("phoneNumbers.userId", 8).w());

        // The same primary key updates the row and its links instead of adding a contact.
        contact.setFirstName("Anna");
        contact.setPhoneNumbers(new RealmList<PhoneNumber>(number("p1", "+1001", 7)));
        realm.b();
        realm.copyToRealmOrUpdate(contact);
        realm.I();
        assertEquals(1, realm.r0(Contact.class).e());
        assertEquals("Anna Lee", found.getFullName());
        assertEquals(1, found.getPhoneNumbers().size());
        assertEquals(2, realm.r0(PhoneNumber.class).e());
    }

    @Test
    public void messageIsSavedThenUpdatedByItsPrimaryKey() {
        ChatMessage2 message = message("m1", 0, 100);
        message.setBody("hello");
        realm.b();
        ChatMessage2 saved = realm.Z(message);
        ChatDetailOptions media = realm.a0(new ChatDetailOptions("m1"));
        media.setFileId("file-1");
        saved.setMedia(media);
        realm.I();
        assertEquals(-1, saved.getStatus());

        ChatMessage2 edited = message("m1", 0, 100);
        edited.setBody("edited");
        edited.setStatus(2);
        edited.setMedia(realm.r0(ChatDetailOptions.class).p("detailId", "m1").w());
        realm.b();
        realm.a0(edited);
        realm.I();

        assertEquals(1, realm.r0(ChatMessage2.class).e());
        assertEquals("edited", saved.getBody());
        assertEquals(2, saved.getStatus());
        assertEquals("file-1", saved.getMedia().getFileId());
        assertEquals(1, realm.r0(ChatDetailOptions.class).e());

        // Changing the primary key of a stored message is refused.
        realm.b();
        try {
            saved.setId("m2");
            throw new AssertionError("primary key changed");
        } catch (io.realm.exceptions.RealmException expected) {
            realm.cancelTransaction();
        }
    }

    @Test
    public void resultsListenerIsToldOfAnInsertionAndADeletion() throws Exception {
        RealmResults<ChatMessage2> messages = realm.where(ChatMessage2.class).sort("timeStamp", Sort.ASCENDING).findAll();
        final List<OrderedCollectionChangeSet> changes = new ArrayList<>();
        messages.addChangeListener(new CollectionChangeListener<RealmResults<ChatMessage2>>() {
            @Override
            public void onChange(RealmResults<ChatMessage2> results, OrderedCollectionChangeSet changeSet) {
                changes.add(changeSet);
            }
        });
        realm.b();
        realm.Z(message("m2", 0, 200));
        realm.I();
        shadowOf(Looper.getMainLooper()).idle();

        final boolean[] done = new boolean[1];
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm background) {
                background.Z(message("m1", 0, 100));
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                done[0] = true;
            }
        }, null);
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
        assertEquals(2, changes.size());
        assertEquals(0, changes.get(1).getInsertionRanges()[0].startIndex);
        assertEquals("m1", messages.first().getId());

        realm.b();
        messages.get(1).G6();
        realm.I();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, changes.size());
        assertEquals(1, changes.get(2).getDeletionRanges()[0].startIndex);
        assertEquals(0, changes.get(2).getInsertionRanges().length);
        assertEquals(1, messages.size());
    }

    private void chat(String title, int type, boolean kicked, boolean pinned, long time) {
        ChatEntity chat = new ChatEntity();
        chat.setLabel(title);
        chat.setVersion(type);
        chat.setVisible(kicked);
        chat.setActive(pinned);
        chat.setTimestamp(time);
        realm.Z(chat);
    }

    @Test
    public void queryBranchesOfTheLists() {
        realm.b();
        chat("Anna", 0, false, false, 10);
        chat("Hannah group", 2, false, true, 5);
        chat("Bob", 0, false, false, 30);
        chat("Ann kicked", 2, true, false, 40);
        chat("Ann deal", 1, false, false, 50);
        for (int type : new int[] {0, 92, 97, 10}) {
            realm.Z(message("t" + type, type, type));
        }
        ChatSummary pack = new ChatSummary();
        pack.packageId = "pack";
        pack.setDownloaded(true);
        pack.setOrder(4);
        realm.Z(pack);
        realm.I();

        // Not kicked, private or group, title containing "an" in any case, pinned first, then newest.
        RealmResults<ChatEntity> chats = realm.r0(ChatEntity.class).n("kicked", false)
                .c().o("type", 0).R().o("type", 2).l()
                .K("chatTitle", "*an*", Case.INSENSITIVE)
                .V("pinned", Sort.DESCENDING, "timeStamp", Sort.DESCENDING).u();
        assertEquals(2, chats.size());
        assertEquals("Hannah group", chats.get(0).getLabel());
        assertEquals("Anna", chats.get(1).getLabel());

        // not() before in(): the messages whose type is none of the service types.
        RealmResults<ChatMessage2> plain = realm.r0(ChatMessage2.class).M().A("type", new Integer[] {92, 97, 99}).T("type").u();
        assertEquals(2, plain.size());
        assertEquals(10, plain.get(1).getType());

        assertEquals(3, realm.r0(ChatEntity.class).o("type", 0).R().n("kicked", true).e());
        assertEquals(4, realm.r0(ChatSummary.class).n("isDownloaded", true).L("order").intValue());
        assertNull(realm.r0(ChatSummary.class).n("isDownloaded", false).L("order"));
        assertFalse(realm.r0(ChatEntity.class).p("chatTitle", "Bob").w().isActive());
        assertNotNull(realm.r0(ChatEntity.class).p("chatTitle", "Bob").w().readUuid());
    }
}
