package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import valdemex.tamos.activities.TamosActivity;
import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.RecyclerViewFastScroller;
import valdemex.tamos.widgets.rows.RowCallsItem;
import valdemex.tamos.widgets.rows.RowChatItem;
import valdemex.tamos.widgets.rows.RowContactItem;

/** The main screen's contacts, chats and calls tabs over the stored data, as a signed-in user sees them. */
@RunWith(RobolectricTestRunner.class)
public class ListTabsTest {
    private Realm realm;

    @Before
    public void signIn() {
        AppController.getApp().setBooleanPref("pref_logined", true);
        ChatRepository.getInstance().setUserId(1);
        realm = Realm.j0();
    }

    private TamosActivity openTab(int tab) {
        TamosActivity activity = Robolectric.buildActivity(TamosActivity.class).setup().get();
        activity.viewPager.setCurrentItem(tab, false);
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(RecyclerView list, int which) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (which == 0) out.add(((RowContactItem) row).nameText.getText().toString());
            if (which == 1) out.add(((RowChatItem) row).titleText.getText().toString());
            if (which == 2) out.add(((RowCallsItem) row).nameText.getText().toString());
        }
        return out;
    }

    private Contact contact(String id, String first, String last, String number, Integer userId) {
        PhoneNumber phone = new PhoneNumber(id + "-p");
        phone.setNumber(number);
        phone.setUserId(userId);
        Contact contact = new Contact();
        contact.setId(id);
        contact.setContactId(id);
        contact.setFirstName(first);
        contact.setLastName(last);
        contact.setPhoneNumbers(new RealmList<PhoneNumber>(phone));
        return realm.copyToRealmOrUpdate(contact);
    }

    @Test
    public void contactsTabListsTheStoredContactsAndFiltersByATypedName() {
        realm.b();
        contact("c1", "Ann", "Lee", "+992901000001", null);
        contact("c2", "Bob", "Stone", "+992901000002", null);
        realm.I();

        ContactsFragment tab = (ContactsFragment) ((MainPagerAdapter) openTab(2).viewPager.getAdapter()).contactsFragment;
        assertEquals(Arrays.asList("Ann Lee", "Bob Stone"), texts(tab.contactList, 0));

        tab.searchView.setText("bo");
        idle();
        assertEquals(Arrays.asList("Bob Stone"), texts(tab.contactList, 0));

        // a name typed with a space too many still lists
        realm.b();
        contact("c3", "Cat  Ann", "Moss", "+992901000003", null);
        realm.I();
        tab.searchView.setText("cat");
        idle();
        assertEquals(Arrays.asList("Cat  Ann Moss"), texts(tab.contactList, 0));

        // the scroller's bubble is optional: a layout used without one still gives the handle
        RecyclerViewFastScroller scroller = new RecyclerViewFastScroller(tab.getContext());
        scroller.setViewsToUse(R.layout.fast_scroller, View.NO_ID, R.id.fastscroller_handle);
        assertNotNull(scroller.handle);
    }

    private void chat(Integer userId, long lastMessageTime, int... statuses) {
        ChatEntity chat = new ChatEntity();
        chat.setVersion2(0);
        chat.setSortOrder2(userId);
        chat.setTimestamp2(lastMessageTime);
        for (int i = 0; i < statuses.length; i++) {
            ChatMessage2 message = new ChatMessage2();
            message.setId(userId + "-" + i);
            message.setFromUser(userId);
            message.setStatus(statuses[i]);
            message.setType(0);
            message.setTimeStamp(lastMessageTime - statuses.length + i);
            chat.readItems().add(message);
        }
        realm.copyToRealmOrUpdate(chat);
    }

    @Test
    public void chatsTabOrdersChatsByTheirLastMessageAndShowsTheUnreadBadge() {
        realm.b();
        contact("c1", "Ann", "Lee", "+992901000001", 7);
        contact("c2", "Bob", "Stone", "+992901000002", 8);
        chat(7, 1000L, 3);        // Ann's message was read
        chat(8, 5000L, 3, 2, 2);  // Bob wrote last, two messages unread
        realm.I();

        ChatsFragment tab = (ChatsFragment) ((MainPagerAdapter) openTab(1).viewPager.getAdapter()).chatsFragment;
        assertEquals(Arrays.asList("Bob Stone", "Ann Lee"), texts(tab.chatList, 1));
        RowChatItem bob = (RowChatItem) tab.chatList.getChildAt(0);
        assertEquals(View.VISIBLE, bob.unreadBadge.getVisibility());
        assertEquals("2", bob.unreadBadge.getText().toString());
        assertEquals(View.GONE, ((RowChatItem) tab.chatList.getChildAt(1)).unreadBadge.getVisibility());
    }

    @Test
    public void callHistoryListsTheCallsAndDeletesASelectedOne() {
        ChatRepository.getInstance().saveNewCall("call-1", false, 60000L, "+992901000001", false, true);
        ChatRepository.getInstance().saveNewCall("call-2", true, 0L, "+992901000002", false, true);
        idle();

        TamosActivity activity = openTab(0);
        CallsFragment tab = (CallsFragment) ((MainPagerAdapter) activity.viewPager.getAdapter()).callsFragment;
        assertEquals(2, tab.recyclerView.getAdapter().getItemCount());

        // long press, the menu's "delete" (more than one row: selection mode), the toolbar's delete
        tab.recyclerView.getChildAt(1).performLongClick();
        ActionSheet sheet = (ActionSheet) ShadowDialog.getLatestDialog();
        sheet.listener.onItemSelected(1);
        assertEquals(1, tab.selectedIds.size());
        activity.onOptionsItemSelected(new RoboMenuItem(activity.deleteMenuId));
        idle();

        assertEquals(1, tab.recyclerView.getAdapter().getItemCount());
        assertEquals(1, ChatRepository.getInstance().getCallDetailsList().size());
    }
}
