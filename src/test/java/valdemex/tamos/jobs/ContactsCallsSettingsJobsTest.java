package valdemex.tamos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.SignedInApp.clickText;
import static server.SignedInApp.open;
import static server.SignedInApp.waitFor;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;

import server.SignedInApp;
import server.StandInServer;
import unnamed.AccountManager;
import unnamed.ActionSheet;
import unnamed.ApiRequest;
import unnamed.Call3;
import unnamed.CallController;
import unnamed.CallsFragment;
import unnamed.ChatEntity;
import unnamed.ChatRepository;
import unnamed.Contact;
import unnamed.MainPagerAdapter;
import unnamed.NotificationCenter;
import unnamed.PhoneNumber;
import unnamed.Realm;
import unnamed.RealmList;
import unnamed.Urls;
import valdemex.tamos.R;
import valdemex.tamos.activities.ActiveSessionsActivity;
import valdemex.tamos.activities.ContactDetailsActivity;
import valdemex.tamos.activities.DataStorageActivity;
import valdemex.tamos.activities.DeactivateAccountActivity;
import valdemex.tamos.activities.LogoutActivity;
import valdemex.tamos.activities.PrivacyActivity;
import valdemex.tamos.activities.SettingsAppActivity;
import valdemex.tamos.activities.TamosActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.widgets.rows.RowCallsItem;

/** Contact details, the calls tab and the settings screens, as a signed-in user runs them on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsCallsSettingsJobsTest {
    private static final String APP_NUMBER = "+992900000011";
    private static final String OTHER_NUMBER = "+992900000012";

    private StandInServer server;
    private Realm realm;
    private Integer otherId;

    @Before
    public void signIn() throws Exception {
        server = new StandInServer(0).start();
        server.createSession(OTHER_NUMBER);
        otherId = server.getUserId(OTHER_NUMBER);
        SignedInApp.startSession(server, APP_NUMBER);
        AppController.getApp().setCurrentUserId(server.getUserId(APP_NUMBER));
        SignedInApp.connect();
        realm = Realm.j0();
    }

    /** The database outlives the test: the calls, chats and contact made here go. */
    @After
    public void signOut() {
        WebSocketClient.getInstance().disconnect(0, "test end", false);
        server.stop();
        AppController.langChanged = false;
        AppController.debugMode = false;
        realm.b();
        for (Call3 call : new ArrayList<>(realm.r0(Call3.class).u())) call.G6();
        for (ChatEntity chat : new ArrayList<>(realm.r0(ChatEntity.class).u())) chat.G6();
        for (Contact contact : new ArrayList<>(realm.r0(Contact.class).p("id", "jobs-other").u())) {
            contact.getPhoneNumbers().l();
            contact.G6();
        }
        realm.I();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The other user, stored as an address-book contact that also has a home number. */
    private void storeOtherContact() {
        realm.b();
        PhoneNumber phone = new PhoneNumber("jobs-other-p");
        phone.setNumber(OTHER_NUMBER);
        phone.setUserId(otherId);
        phone.setRegistered(true);
        PhoneNumber home = new PhoneNumber("jobs-other-h");
        home.setNumber("+992372000012");
        Contact contact = new Contact();
        contact.setId("jobs-other");
        contact.setContactId("1");
        contact.setFirstName("Ann");
        contact.setPhoneNumbers(new RealmList<PhoneNumber>(phone, home));
        realm.copyToRealmOrUpdate(contact);
        realm.I();
    }

    private ContactDetailsActivity openContactDetails() {
        Intent intent = new Intent(AppController.getApp(), ContactDetailsActivity.class).putExtra(ContactDetailsActivity.USER_ID_EXTRA, otherId);
        return Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().visible().get();
    }

    @Test
    public void contactDetailsMutesTheChatForAnHour() throws Exception {
        storeOtherContact();
        // no chat with the contact yet: the menu has no notification item
        ContactDetailsActivity details = openContactDetails();
        assertNull(shadowOf(details).getOptionsMenu().findItem(details.notificationItemId));

        final String[] uuid = {null};
        ChatRepository.getInstance().createNewChat(otherId, chatId -> uuid[0] = chatId);
        waitFor(() -> uuid[0] != null);
        details = openContactDetails();
        Menu menu = shadowOf(details).getOptionsMenu();
        details.onOptionsItemSelected(menu.findItem(details.notificationItemId));
        ((ActionSheet) ShadowDialog.getLatestDialog()).listener.onItemSelected(0);
        ChatEntity chat = ChatRepository.getInstance().getChatById(uuid[0]);
        waitFor(() -> chat.readCount() == 1);

        assertFalse(chat.readSelectable());
        assertFalse(ChatRepository.getInstance().checkChatExpired(chat));
    }

    private static CallsFragment openCallsTab() {
        shadowOf(Looper.getMainLooper()).idle();
        TamosActivity main = Robolectric.buildActivity(TamosActivity.class).setup().get();
        main.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (CallsFragment) ((MainPagerAdapter) main.viewPager.getAdapter()).callsFragment;
    }

    @Test
    public void callsTabCopiesTheNumberOfACall() throws Exception {
        ChatRepository.getInstance().saveNewCall("jobs-call-1", false, 60000L, OTHER_NUMBER, false, true);
        CallsFragment tab = openCallsTab();
        ClipboardManager clipboard = (ClipboardManager) tab.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        tab.recyclerView.getChildAt(0).performLongClick();
        ((ActionSheet) ShadowDialog.getLatestDialog()).listener.onItemSelected(0);
        assertEquals(OTHER_NUMBER.substring(1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a call deleted while its menu is open copies nothing
        clipboard.setText("");
        tab.recyclerView.getChildAt(0).performLongClick();
        ChatRepository.getInstance().deleteCalls(new ArrayList<>(Collections.singletonList("jobs-call-1")));
        shadowOf(Looper.getMainLooper()).idle();
        ((ActionSheet) ShadowDialog.getLatestDialog()).listener.onItemSelected(0);
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void callsTabCallsTheNumberBackOnceConnected() throws Exception {
        ChatRepository.getInstance().saveNewCall("jobs-call-2", false, 60000L, OTHER_NUMBER, false, true);
        CallsFragment tab = openCallsTab();

        // not connected to the server: an alert and no call
        WebSocketClient.getInstance().disconnect(0, "test", false);
        waitFor(() -> !WebSocketClient.connected);
        ((RowCallsItem) tab.recyclerView.getChildAt(0)).didIcon.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(CallController.getInstance().getCall());

        WebSocketClient.getInstance().wsCreateDelayed(0);
        waitFor(() -> WebSocketClient.connected);
        ((RowCallsItem) tab.recyclerView.getChildAt(0)).didIcon.performClick();
        waitFor(() -> CallController.getInstance().getCall() != null);
        CallController.getInstance().hangUp();
    }

    @Test
    public void activeSessionsTerminatesTheOtherDevice() throws Exception {
        server.createSession(APP_NUMBER);
        SettingsAppActivity settings = Robolectric.buildActivity(SettingsAppActivity.class).setup().get();
        clickText(settings, R.string.privacy_security);
        PrivacyActivity privacy = open(settings, PrivacyActivity.class);
        clickText(privacy, R.string.active_sessions);
        ActiveSessionsActivity sessions = open(privacy, ActiveSessionsActivity.class);
        waitFor(() -> sessions.sessions.size() == 1);
        assertEquals(View.VISIBLE, sessions.terminateAllButton.getVisibility());

        sessions.terminateAllButton.performClick();
        confirm();
        waitFor(() -> sessions.terminateAllButton.getVisibility() == View.GONE);
        assertTrue(sessions.sessions.isEmpty());

        // with no other session left, "terminate all" sends nothing and the screen stays
        sessions.terminateAllButton.performClick();
        confirm();
        assertFalse(sessions.loadingDialog.isShowing());
        assertFalse(sessions.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionOnlyWhenOnline() throws Exception {
        SettingsAppActivity settings = Robolectric.buildActivity(SettingsAppActivity.class).setup().get();
        clickText(settings, R.string.logout);
        LogoutActivity logout = open(settings, LogoutActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) logout.getSystemService(Context.CONNECTIVITY_SERVICE);

        // offline, OK does nothing
        shadowOf(connectivity).setActiveNetworkInfo(null);
        clickText(logout, R.string.logout);
        confirm();
        assertFalse(AppController.getApp().getBoolPref("pref_logout", false));

        shadowOf(connectivity).setDefaultNetworkActive(true);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        clickText(logout, R.string.logout);
        confirm();
        waitFor(() -> !AppController.getApp().getBoolPref("pref_logined", true));
    }

    /** Unticks an item of the open multi-choice dialog; its rows show their ticks once laid out. */
    private static void untick(int position) {
        ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        shadowOf(list).performItemClick(position);
    }

    @Test
    public void accountIsDeletedOnlyWithItsOwnNumber() throws Exception {
        // the account data that the app's start fetches
        ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
        waitFor(() -> AccountManager.getInstance().getCurrentUser() != null);
        SettingsAppActivity settings = Robolectric.buildActivity(SettingsAppActivity.class).setup().get();
        clickText(settings, R.string.privacy_security);
        PrivacyActivity privacy = open(settings, PrivacyActivity.class);
        clickText(privacy, R.string.delete_account);
        DeactivateAccountActivity deactivate = open(privacy, DeactivateAccountActivity.class);
        assertEquals("+992", deactivate.countryCodeView.getText().toString());

        // another number is refused
        deactivate.phoneInput.setText("900000099");
        clickText(deactivate, R.string.delete_account);
        assertEquals(deactivate.getString(R.string.dont_match_number),
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        confirm();
        assertFalse(deactivate.loadingDialog.isShowing());

        deactivate.phoneInput.setText(APP_NUMBER.substring(4));
        clickText(deactivate, R.string.delete_account);
        confirm();
        waitFor(() -> !AppController.getApp().getBoolPref("pref_logined", true));
        assertNull(server.getUserId(APP_NUMBER));
    }

    @Test
    public void dataAndStorageStopsAutoDownloadOfVideosOnMobile() throws Exception {
        SettingsAppActivity settings = Robolectric.buildActivity(SettingsAppActivity.class).setup().get();
        clickText(settings, R.string.data_storage);
        DataStorageActivity storage = open(settings, DataStorageActivity.class);

        // a tick that is cancelled is not kept
        storage.mobileDownloadRow.performClick();
        untick(2);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppController.getApp().getBoolPref("pref_down_mobile_video", true));
        assertEquals(storage.getString(R.string.all_media), storage.mobileDownloadRow.subText.getText().toString());

        storage.mobileDownloadRow.performClick();
        untick(2);
        confirm();
        assertFalse(AppController.getApp().getBoolPref("pref_down_mobile_video", true));
        assertTrue(AppController.getApp().getBoolPref("pref_down_mobile_photo", false));
        assertFalse(storage.mobileDownloadRow.subText.getText().toString().contains(storage.getString(R.string.videos)));
    }

    @Test
    public void languageRowSwitchesTheAppToEnglish() throws Exception {
        SettingsAppActivity settings = Robolectric.buildActivity(SettingsAppActivity.class).setup().get();
        // a sheet closed without a choice changes nothing
        clickText(settings, R.string.lang);
        ShadowDialog.getLatestDialog().cancel();
        assertNull(AppController.getApp().getStringPref("pref_lang", null));
        assertFalse(settings.isFinishing());

        clickText(settings, R.string.lang);
        ((ActionSheet) ShadowDialog.getLatestDialog()).listener.onItemSelected(1);

        assertEquals("en", AppController.getApp().getStringPref("pref_lang", null));
        assertTrue(settings.isFinishing());
        assertEquals(SettingsAppActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
