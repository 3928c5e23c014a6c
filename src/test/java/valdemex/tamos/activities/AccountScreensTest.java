package valdemex.tamos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.SignedInApp.clickText;
import static server.SignedInApp.findText;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import server.SignedInApp;
import server.StandInServer;
import unnamed.AccountManager;
import unnamed.ApiClientProvider;
import unnamed.AppNotificationManager;
import unnamed.ChatRepository;
import unnamed.Contact;
import unnamed.MainPagerAdapter;
import unnamed.ProfileFragment;
import unnamed.Realm;
import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.ContactItem;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.widgets.rows.RowSettingsItem;

/**
 * The sign-in, account and settings screens as a user drives them, on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0).start();
        AccountManager.apiUrl = server.getApiUrl();
        AccountManager.wsUrl = server.getWebSocketUrl();
        AccountManager.filesUrl = server.getFilesUrl();
        ApiClientProvider.retrofit = null;
        // a device has an id (X-Device-Id); Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        // the repository and the in-memory database outlive a test: the user id and contacts of earlier tests go, as on a new install
        ChatRepository.getInstance().currentUserId = null;
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.where(Contact.class).findAll().deleteAllFromRealm());
        realm.close();
    }

    @After
    public void stopServer() {
        WebSocketClient.getInstance().disconnect(0, "test end", false);
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        SignedInApp.waitFor(condition, 10000);
    }

    /** Picks Tajikistan in the country list and enters the number, then asks for the code. */
    private LoginActivity requestCode(String number) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((View) login.countryNameView.getParent()).performClick();
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        SelectCountryActivity countries = Robolectric.buildActivity(SelectCountryActivity.class, pick).setup().get();
        countries.searchInput.setText("Tajik");
        assertEquals(1, countries.adapter.getCount());
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, pickFirst(countries));
        assertEquals("+992", login.countryCodeView.getText().toString());

        login.phoneInput.setText(number);
        login.sendButton.performClick();
        waitFor(() -> login.codeLayout.getVisibility() == View.VISIBLE);
        return login;
    }

    private static Intent pickFirst(SelectCountryActivity countries) {
        ListView list = (ListView) ((ViewGroup) countries.searchInput.getParent()).getChildAt(1);
        shadowOf(list).performItemClick(0);
        return shadowOf(countries).getResultIntent();
    }

    @Test
    public void signInWithTheCodeTheServerSent() throws Exception {
        LoginActivity login = requestCode("900000002");
        login.codeInput.setText(server.lastCode("+992900000002"));
        login.sendButton.performClick();
        waitFor(login::isFinishing);

        assertTrue(AppController.getApp().getBoolPref("pref_logined", false));
        assertEquals(TamosActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsItsErrorAndStays() throws Exception {
        LoginActivity login = requestCode("900000003");
        String code = server.lastCode("+992900000003");
        login.codeInput.setText(code.equals("000000") ? "111111" : "000000");
        login.sendButton.performClick();
        waitFor(() -> login.errorView.getVisibility() == View.VISIBLE);

        assertEquals(login.getString(R.string.auth_error_result), login.errorView.getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(AppController.getApp().getBoolPref("pref_logined", false));
    }

    private void signIn(String number) throws Exception {
        String token = server.createSession(number);
        int userId = server.getUserId(number);
        AccountManager.getInstance().setSession("{\"account_id\":" + userId + ",\"auth_account_id\":" + userId + ",\"token\":\"" + token + "\"}", true);
        AppController.getApp().setCurrentUserId(userId);
        WebSocketClient.getInstance().wsCreateDelayed(0);
        waitFor(() -> WebSocketClient.connected);
    }

    /** Signs in through the sign-in screen; the main screen's profile tab, once the app has its own profile (user.getProfile). */
    private ProfileFragment signInToTheProfile(String number) throws Exception {
        LoginActivity login = requestCode(number);
        login.codeInput.setText(server.lastCode("+992" + number));
        login.sendButton.performClick();
        waitFor(login::isFinishing);
        TamosActivity main = SignedInApp.open(login, TamosActivity.class);
        SignedInApp.connect();
        waitFor(() -> ContactsRepository.getInstance().getSelfContact() != null);
        main.viewPager.setCurrentItem(3, false);
        return ((MainPagerAdapter) main.viewPager.getAdapter()).profileFragment;
    }

    @Test
    public void changeOfNameShowsInTheProfile() throws Exception {
        ProfileFragment profile = signInToTheProfile("900000004");
        profile.nameView.performClick();
        EditNameActivity edit = SignedInApp.open(profile.getActivity(), EditNameActivity.class);
        edit.firstNameInput.setText("Dilshod");
        edit.lastNameInput.setText("Karimov");
        clickText(edit, R.string.save);
        waitFor(edit::isFinishing);
        waitFor(() -> "Dilshod Karimov".contentEquals(profile.nameView.getText()));
        // UpdateAccount's reply makes the app reload the account data
        waitFor(() -> "Karimov".equals(AccountManager.getInstance().getAccount().optString("surname")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeOfAvatarShowsInTheProfile() throws Exception {
        // a camera photo in the device's gallery, picked under the graphics that the README's start uses
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ScreensTest.GalleryProvider.photoPath = picture.getPath();
        Robolectric.buildContentProvider(ScreensTest.GalleryProvider.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileFragment profile = signInToTheProfile("900000007");
        profile.avatarView.performClick();
        EditNameActivity edit = SignedInApp.open(profile.getActivity(), EditNameActivity.class);
        edit.avatarView.performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class, pick).setup().get();
        ScreensTest.selectTheGalleryPhoto(photos);
        ScreensTest.returnResult(edit, photos);

        // the profile shows the picture, and the server serves the account's new avatar file
        waitFor(() -> profile.avatarPath != null && new File(profile.avatarPath).exists());
        waitFor(() -> ContactsRepository.getInstance().getSelfContact().getPhoneNumbers().first().getAvatarUrl() != null);
        URL avatar = new URL(server.getFilesUrl() + "file/" + ContactsRepository.getInstance().getSelfContact().getPhoneNumbers().first().getAvatarUrl());
        assertEquals(new File(profile.avatarPath).length(), avatar.openConnection().getContentLengthLong());
    }

    @Test
    public void addingAContact() throws Exception {
        server.createSession("+992900000006");
        Integer friend = server.getUserId("+992900000006");
        signIn("+992900000005");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        AddressBookProvider book = Robolectric.setupContentProvider(AddressBookProvider.class, ContactsContract.AUTHORITY);
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        add.firstNameInput.setText("Rustam");
        add.lastNameInput.setText("Nazarov");
        add.phoneInput.setText("+992 900 000 006");
        clickText(add, R.string.save);

        assertTrue(add.isFinishing());
        assertEquals("+992900000006", book.entries.get(0).number);
        // the sync imports it and the server tells it uses the app
        waitFor(() -> {
            for (ContactItem item : ContactsRepository.getInstance().getAllContactItems(ContactsRepository.ContactListType.TYPE_ONE_NUMBER)) {
                if (friend.equals(item.getUserId()) && item.isRegistered()) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void notificationSettingIsKeptAfterRestart() throws Exception {
        ActivityController<NotificationsActivity> controller = Robolectric.buildActivity(NotificationsActivity.class).setup();
        clickText(controller.get(), R.string.notify_call_vibrate);
        assertFalse(AppController.getApp().getBoolPref("pref_call_vibrate", true));
        // the picker's silent entry (no uri) gives the chat channel no sound, not the default tone
        clickText(controller.get(), R.string.notify_sound);
        shadowOf(controller.get()).receiveResult(shadowOf(controller.get()).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        NotificationManager manager = controller.get().getSystemService(NotificationManager.class);
        assertEquals(Uri.EMPTY, manager.getNotificationChannel(AppNotificationManager.chatChannelId).getSound());
        controller.pause().stop().destroy();

        NotificationsActivity again = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        View label = findText(again.getWindow().getDecorView(), again.getString(R.string.notify_call_vibrate));
        RowSettingsItem row = null;
        for (View v = label; row == null; v = (View) v.getParent()) {
            if (v instanceof RowSettingsItem) {
                row = (RowSettingsItem) v;
            }
        }
        assertFalse(row.toggleSwitch.isChecked());
    }
}
