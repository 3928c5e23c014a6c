package valdemex.tamos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.SignedInApp.clickText;
import static server.SignedInApp.open;
import static server.SignedInApp.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import server.SignedInApp;
import server.StandInServer;
import unnamed.AccountManager;
import unnamed.ActionSheet;
import unnamed.ApiRequest;
import unnamed.ChatMessage;
import unnamed.MainPagerAdapter;
import unnamed.NotificationCenter;
import unnamed.ProfileFragment;
import unnamed.Realm;
import unnamed.RecordRealmProxy;
import unnamed.Urls;
import valdemex.tamos.R;
import valdemex.tamos.activities.ListDidsActivity;
import valdemex.tamos.activities.MyNgnActivity;
import valdemex.tamos.activities.NgnRegisterActivity;
import valdemex.tamos.activities.OldNgnRegisterActivity;
import valdemex.tamos.activities.PhotosActivity;
import valdemex.tamos.activities.TamosActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.widgets.rows.RowMyNgnNumber;
import valdemex.tamos.widgets.rows.RowNumbersList;

/** The local (NGN) numbers of the profile tab, as a signed-in user runs them on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NgnJobsTest.ShadowPictureImageView.class)
public class NgnJobsTest {
    /**
     * The host's image decoder opens a file:// picture through a file descriptor whose close needs
     * --add-opens java.base/java.io under Java 17; the picture preview decodes the file directly.
     */
    @Implements(ImageView.class)
    public static class ShadowPictureImageView extends ShadowView {
        @RealObject
        private ImageView imageView;

        @Implementation
        protected void setImageURI(Uri uri) throws IOException {
            byte[] picture = Files.readAllBytes(Paths.get(uri.getPath()));
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
        }
    }

    private static final String APP_NUMBER = "+992900000041";

    private StandInServer server;
    private Realm realm;

    @Before
    public void signIn() throws Exception {
        server = new StandInServer(0).start();
        SignedInApp.startSession(server, APP_NUMBER);
        AppController.getApp().setCurrentUserId(server.getUserId(APP_NUMBER));
        SignedInApp.connect();
        realm = Realm.j0();
        // the device: a back and a front camera, and the user allows the app to use them
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the account data that the app's start fetches
        ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
        waitFor(() -> AccountManager.getInstance().getNgnNumbers() != null);
    }

    /** The database outlives the test: the account rows and numbers stored here go. */
    @After
    public void signOut() {
        WebSocketClient.getInstance().disconnect(0, "test end", false);
        server.stop();
        AppController.getApp().setIntPref("pref_new_reg_ngn_error_count", 0);
        realm.b();
        for (RecordRealmProxy did : new ArrayList<>(realm.r0(RecordRealmProxy.class).u())) did.G6();
        for (ChatMessage crm : new ArrayList<>(realm.r0(ChatMessage.class).u())) crm.G6();
        realm.I();
    }

    /** A JPEG as the camera hands it to a picture callback. */
    private static byte[] cameraPicture() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The camera takes a picture: the page's capture callback gets it and shows its preview dialog. */
    private static Dialog takePicture(Camera.PictureCallback callback) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        callback.onPictureTaken(cameraPicture(), null);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static MyNgnActivity openMyNumbers() throws InterruptedException {
        TamosActivity main = Robolectric.buildActivity(TamosActivity.class).setup().get();
        main.viewPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        ProfileFragment profile = ((MainPagerAdapter) main.viewPager.getAdapter()).profileFragment;
        profile.ngnRow.performClick();
        return open(main, MyNgnActivity.class);
    }

    @Test
    public void newNumberIsRegisteredWithDocumentPictures() throws Exception {
        MyNgnActivity myNumbers = openMyNumbers();
        assertEquals(0, myNumbers.accounts.size());
        assertEquals(View.VISIBLE, myNumbers.emptyView.getVisibility());
        assertNotNull(shadowOf(myNumbers).getOptionsMenu().findItem(1));
        shadowOf(myNumbers).clickMenuItem(1);
        assertTrue(myNumbers.isFinishing());
        NgnRegisterActivity wizard = open(myNumbers, NgnRegisterActivity.class);
        NgnRegisterActivity.StepPagerAdapter pages = wizard.adapter;

        clickText(pages.welcomeFragment.getView(), R.string.contune);
        assertEquals(1, wizard.pager.getCurrentItem());
        waitFor(() -> pages.selectNumberFragment.recyclerView.getChildCount() == 4);
        // a free number shows as a Tajik number
        assertEquals("+992 372 00 0001", ((RowNumbersList) pages.selectNumberFragment.recyclerView.getChildAt(0)).titleView.getText().toString());
        pages.selectNumberFragment.recyclerView.getChildAt(0).performClick();
        assertEquals("992372000001", wizard.selectedDid.getNumber());
        assertEquals(2, wizard.pager.getCurrentItem());

        // the international passport: one picture of it, then the selfie
        clickText(pages.addressFragment.getView(), R.string.doc_type_international);
        assertEquals(3, wizard.pager.getCurrentItem());
        // a picture the user takes again is not sent: the page stays
        Dialog preview = takePicture(pages.frontIdFragment.pictureCallback);
        clickText(preview.getWindow().getDecorView(), R.string.once_again);
        assertFalse(preview.isShowing());
        assertFalse(wizard.loadingDialog.isShowing());
        assertEquals(3, wizard.pager.getCurrentItem());

        preview = takePicture(pages.frontIdFragment.pictureCallback);
        clickText(preview.getWindow().getDecorView(), R.string.send);
        waitFor(() -> wizard.pager.getCurrentItem() == 4);
        preview = takePicture(pages.selfieFragment.pictureCallback);
        clickText(preview.getWindow().getDecorView(), R.string.send);
        waitFor(() -> wizard.pager.getCurrentItem() == 5);
        waitFor(() -> AccountManager.getInstance().getNgnNumbers().size() == 1);
        clickText(pages.endFragment.getView(), R.string.contune);
        assertTrue(wizard.isFinishing());

        // the new number is listed, its documents under review
        myNumbers = openMyNumbers();
        RecordRealmProxy number = myNumbers.accounts.first();
        assertEquals("992372000001", number.readName());
        assertEquals(2, (int) number.readSize());
        myNumbers.recyclerView.measure(0, 0);
        myNumbers.recyclerView.layout(0, 0, 480, 800);
        RowMyNgnNumber row = (RowMyNgnNumber) myNumbers.recyclerView.getChildAt(0);
        assertEquals(myNumbers.getString(R.string.did_doc_review), row.contentText.getText().toString());
    }

    /** The account takes a free number from the server, as the wizard's last step does, and the app gets the account data. */
    private void allocateNumber(String number) throws InterruptedException {
        final boolean[] allocated = {false};
        NotificationCenter.NotificationObserver observer = (id, args) -> allocated[0] = true;
        NotificationCenter.getInstance().addObserver(observer, NotificationCenter.didAllocated);
        ApiRequest.send(NotificationCenter.didAllocated, Urls.getApiBaseUrl() + "DIDAllocate", true, new ApiRequest.Params()
                .put("sip_user", AccountManager.getInstance().getSipUser()).put("did_number", number).put("did_class", "1").build());
        waitFor(() -> allocated[0]);
        NotificationCenter.getInstance().removeObserver(observer, NotificationCenter.didAllocated);
        ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
        waitFor(() -> AccountManager.getInstance().getNgnNumbers().size() == 1);
    }

    private static ActionSheet openNumberSheet(MyNgnActivity myNumbers) {
        myNumbers.recyclerView.measure(0, 0);
        myNumbers.recyclerView.layout(0, 0, 480, 800);
        ((RowMyNgnNumber) myNumbers.recyclerView.getChildAt(0)).contentLayout.performClick();
        return (ActionSheet) ShadowDialog.getLatestDialog();
    }

    @Test
    public void declinedDocumentsAreUploadedAgain() throws Exception {
        allocateNumber("992372000002");
        server.reviewDocuments("992372000002", false);
        ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
        waitFor(() -> AccountManager.getInstance().getNgnNumbers().first().readSize() == 1);

        // the screen asks for new documents; "cancel" leaves the user on the list
        MyNgnActivity myNumbers = openMyNumbers();
        android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(myNumbers.getString(R.string.did_desc_decline), shadowOf(prompt).getMessage().toString());
        prompt.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(myNumbers).getNextStartedActivity());

        openNumberSheet(myNumbers).listener.onItemSelected(0);
        NgnRegisterActivity wizard = open(myNumbers, NgnRegisterActivity.class);
        NgnRegisterActivity.StepPagerAdapter pages = wizard.adapter;
        assertEquals(4, pages.getCount());
        // the national passport: its photo page and its address page, then the selfie
        clickText(pages.addressFragment.getView(), R.string.doc_type_national);
        assertEquals(1, wizard.pager.getCurrentItem());
        clickText(takePicture(pages.frontIdFragment.pictureCallback).getWindow().getDecorView(), R.string.send);
        waitFor(() -> NgnRegisterActivity.currentStep == NgnRegisterActivity.Step.BACK_ID);
        clickText(takePicture(pages.frontIdFragment.pictureCallback).getWindow().getDecorView(), R.string.send);
        waitFor(() -> wizard.pager.getCurrentItem() == 2);
        clickText(takePicture(pages.selfieFragment.pictureCallback).getWindow().getDecorView(), R.string.send);
        waitFor(() -> wizard.pager.getCurrentItem() == 3);
        // the documents are under review again
        waitFor(() -> AccountManager.getInstance().getNgnNumbers().first().readSize() == 2);
    }

    @Test
    public void numberIsRemovedOnlyWhenOnline() throws Exception {
        allocateNumber("992372000003");
        MyNgnActivity myNumbers = openMyNumbers();
        assertEquals(1, myNumbers.accounts.size());
        ConnectivityManager connectivity = (ConnectivityManager) myNumbers.getSystemService(Context.CONNECTIVITY_SERVICE);

        // offline, nothing is sent and no loading dialog waits
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openNumberSheet(myNumbers).listener.onItemSelected(1);
        assertFalse(myNumbers.loadingDialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        openNumberSheet(myNumbers).listener.onItemSelected(1);
        assertTrue(myNumbers.loadingDialog.isShowing());
        waitFor(() -> myNumbers.accounts.size() == 0);
        assertEquals(myNumbers.getString(R.string.did_deleted), shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, myNumbers.emptyView.getVisibility());
        // with no number left, the menu offers "add" again
        assertNotNull(shadowOf(myNumbers).getOptionsMenu().findItem(1));
    }

    @Test
    public void oldFormRegistersANumberAfterCameraErrors() throws Exception {
        // the document camera failed three times on this device: "add" opens the old form
        AppController.getApp().setIntPref("pref_new_reg_ngn_error_count", 3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        MyNgnActivity myNumbers = openMyNumbers();
        shadowOf(myNumbers).clickMenuItem(1);
        ListDidsActivity list = open(myNumbers, ListDidsActivity.class);
        waitFor(() -> list.didList.getAdapter() != null);
        list.didList.measure(0, 0);
        list.didList.layout(0, 0, 480, 800);
        list.didList.getChildAt(1).performClick();
        OldNgnRegisterActivity form = open(list, OldNgnRegisterActivity.class);
        assertEquals("992372000002", form.ngnNumber);

        // the international passport needs no address page
        Spinner passportType = find(form.getWindow().getDecorView(), Spinner.class, new ArrayList<>()).get(0);
        passportType.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, form.addressPageCheck.getVisibility());
        // its picture from the gallery
        form.frontPageCheck.performClick();
        ((ActionSheet) ShadowDialog.getLatestDialog()).listener.onItemSelected(1);
        Intent gallery = startedForResult(form, intent -> intent.getComponent() != null
                && PhotosActivity.class.getName().equals(intent.getComponent().getClassName()));
        ArrayList<String> picked = new ArrayList<>();
        File picture = File.createTempFile("passport", ".jpg");
        Files.write(picture.toPath(), cameraPicture());
        picked.add(picture.getAbsolutePath());
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("RETRUN_EXTRA_NAME", picked));
        waitFor(() -> form.frontPageCheck.isChecked());
        // the selfie from the camera app, written where the form asked
        form.selfieCheck.performClick();
        ((ActionSheet) ShadowDialog.getLatestDialog()).listener.onItemSelected(0);
        Intent capture = startedForResult(form, intent -> MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()));
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())).toPath(), cameraPicture());
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent());
        waitFor(() -> form.selfieCheck.isChecked());

        // empty names are refused
        clickText(form.getWindow().getDecorView(), R.string.register);
        assertEquals(form.getString(R.string.error_empty_fields), shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(form.loadingDialog.isShowing());

        List<EditText> fields = find(form.getWindow().getDecorView(), EditText.class, new ArrayList<>());
        fields.get(0).setText("Rustam");
        fields.get(1).setText("Nazarov");
        fields.get(2).setText("A1234567");
        clickText(form.getWindow().getDecorView(), R.string.register);
        waitFor(() -> AccountManager.getInstance().getNgnNumbers().size() == 1);
        assertEquals("992372000002", AccountManager.getInstance().getNgnNumbers().first().readName());
        assertEquals(form.getString(R.string.did_success_add), shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    /** The next activity started for a result that is the one asked for (earlier starts are passed over). */
    private static Intent startedForResult(Activity caller, Predicate<Intent> which) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            if (which.test(next.intent)) return next.intent;
        }
        throw new AssertionError("not started");
    }

    private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }
}
