/*
 * Sets up process-wide state when the app starts and exposes it through static members: the
 * preferences store, a main-thread Handler, display density, analytics, and whether the opus
 * native library is loaded. onCreate must run before the static helpers are used, because post,
 * the resource getters and the preference accessors read fields that it assigns. Preferences are
 * read and written through typed wrappers, and some writes have side effects: clearing the login
 * flag restarts the UI at the welcome screen. The database key is generated once and kept in
 * preferences in base-36 form. A lifecycle listener keeps the websocket service and the presence
 * flag in step with foreground and background.
 */
package valdemex.tamos.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import valdemex.tamos.activities.WelcomeActivity;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.protocol.WebsocketService;
import valdemex.tamos.utils.ImageUtils;

import unnamed.ActivityLifecycle;
import unnamed.AccountManager;
import unnamed.ApiRequest;
import unnamed.AppNotificationManager;
import unnamed.AppUtils;
import unnamed.FileManager;
import unnamed.CallController;
import unnamed.ChatRepository;
import unnamed.DatabaseMigration;
import unnamed.DefaultErrorHandler;
import unnamed.ErrorHooks;
import unnamed.NotificationCenter;
import unnamed.ScreenReceiver;
import unnamed.DispatchQueue;
import unnamed.Urls;
import unnamed.Realm;
import unnamed.RealmConfiguration;

public class AppController extends MultiDexApplication {

    public static volatile DispatchQueue stageQueue = new DispatchQueue("stageQueue");
    public static volatile DispatchQueue realmQueue = new DispatchQueue("realmQueue");

    /**
     * Set by every successful load in initNativeLibs and extractOpusLib; initNativeLibs returns at
     * once when it is already true.
     */
    public static volatile boolean nativeLoaded = false;
    /**
     * Seeded from PowerManager in onCreate; a failure there leaves it false.
     */
    public static volatile boolean screenOn = false;
    /**
     * Mirrors pref_save_to_gallery, but only when setBooleanPref writes that key.
     */
    public static boolean saveToGallery = false;
    /**
     * Set in attachBaseContext when the stored language differs from the device default;
     * wrapLocale does nothing unless it is true.
     */
    public static boolean langChanged = false;
    public static boolean debugMode = false;
    /**
     * Display density, assigned in onCreate. It stays 1 until then, and scaleUp and scaleDown use
     * it as their multiplier.
     */
    public static float density = 1;

    public static volatile AppController instance;
    public static SharedPreferences prefs;
    public static volatile Handler mainHandler;
    public static FirebaseAnalytics analytics;
    /**
     * Starts true and is flipped by lifecycleListener.
     */
    public static boolean inBackground = true;

    /**
     * Registered with ActivityLifecycle in onCreate. Both callbacks start the websocket service
     * only for a logged-in user, and the background callback also skips it while CallController
     * has a current call. Both callbacks set the presence flag on WebSocketClient and update
     * inBackground.
     */
    public ActivityLifecycle.Listener lifecycleListener = new ActivityLifecycle.Listener() {
        @Override
        public void onBackground() {
            Log.i("AppController", "Background");
            if (CallController.getInstance().getCall() == null && getBoolPref("pref_logined", false)) {
                WebsocketService.getInstance(AppController.this);
            }
            WebSocketClient.getInstance().setPresent(false);
            AppController.inBackground = true;
        }

        @Override
        public void onForeground() {
            Log.i("AppController", "Foreground");
            if (getBoolPref("pref_logined", false)) {
                WebsocketService.getInstance(AppController.this);
            }
            WebSocketClient.getInstance().setPresent(true);
            AppController.inBackground = false;
        }
    };

    public static void logMessage(String tag, String message) {
    }

    /**
     * Only the throwable is passed on; the tag and message go no further.
     */
    public static void reportError(Throwable t, String tag, String message) {
        logException(t);
    }

    public static void logException(Throwable t) {
    }

    /**
     * Queues the runnable on the main looper with no delay. mainHandler is assigned in onCreate,
     * so it must not be called before then.
     */
    public static void post(Runnable r) {
        postDelayed(r, 0);
    }

    /**
     * A delay of zero uses post; any other value is passed to postDelayed, in milliseconds.
     */
    static public void postDelayed(Runnable r, long delay) {
        if (delay == 0) {
            mainHandler.post(r);
        } else {
            mainHandler.postDelayed(r, delay);
        }
    }

    /**
     * Reverses toBase36. The parsed number's bytes begin with the marker byte 1, which is dropped.
     * Example: the string "1ekl" parses to 65541, toByteArray gives {1,0,5}, and the result is
     * {0,5}.
     */
    public static byte[] fromBase36(String data) {
        byte[] value = new BigInteger(data, 36).toByteArray();
        return  Arrays.copyOfRange(value, 1, value.length);
    }

    public static AppController getInstance() {
        return instance;
    }

    /**
     * Prefixes a 1 byte so that leading zero bytes survive and the number stays positive, then
     * prints it in base 36. Example: {0,5} becomes {1,0,5}, which is 65541 and prints as "1ekl".
     */
    public static String toBase36(byte[] data) {
        byte[] value = new byte[data.length + 1];
        value[0] = 1;
        System.arraycopy(data, 0, value, 1, data.length);
        return new BigInteger(value).toString(36);
    }

    public static void removeCallbacks(Runnable r) {
        mainHandler.removeCallbacks(r);
    }

    /**
     * Rounds the scaled size up: 3 at density 1.5 gives 4.5, which becomes 5. A size of zero
     * returns 0 without touching density.
     */
    public static int scaleUp(float size) {
        if (size == 0) {
            return 0;
        }
        return (int) Math.ceil(size * density);
    }

    /**
     * Rounds the same product down, so 3 at density 1.5 gives 4.
     */
    public static int scaleDown(float size) {
        if (size == 0) {
            return 0;
        }
        return (int) Math.floor(size * density);
    }

    /**
     * Logs only the bundle; the type argument is not used.
     */
    public static void logAddPaymentInfo(String type, Bundle data) {
        analytics.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, data);
    }

    public static AppController getApp() {
        return instance;
    }

    /**
     * Uses the external cache when storage reports a mounted state, or when its state could not be
     * read. Otherwise it falls back to the internal cache, and finally to an empty relative path.
     * Each lookup is wrapped, so an exception only moves the search on to the next choice.
     */
    public static File getAppCacheDir() {
        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // startsWith also accepts the read-only state "mounted_ro".
        if (state == null || state.startsWith(Environment.MEDIA_MOUNTED)) {
            try {
                File file = getApp().getExternalCacheDir();
                if (file != null) {
                    return file;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            File file = getApp().getCacheDir();
            if (file != null) {
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File("");
    }

    public static int getColorRes(int res) {
        return instance.getResources().getColor(res);
    }

    public static int getDimensionPx(int res) {
        return instance.getResources().getDimensionPixelSize(res);
    }

    public static Drawable getDrawableRes(int res) {
        return instance.getResources().getDrawable(res);
    }

    /**
     * Calls getFilesDir up to ten times while it returns null. It then builds and creates
     * <dataDir>/files, and uses the fixed /data/data path only if that step throws.
     */
    public static File getAppFilesDir() {
        for (int i = 0; i < 10; i++) {
            File dir = getApp().getFilesDir();
            if (dir != null) {
                return dir;
            }
        }
        try {
            ApplicationInfo info = getApp().getApplicationInfo();
            File path = new File(info.dataDir, "files");
            path.mkdirs();
            return path;
        } catch (Exception e) {
            Log.e("AppController", "getFilesDirFixed: ", e);
        }
        return new File("/data/data/valdemex.tamos/files");
    }

    /**
     * Reads ApplicationInfo.nativeLibraryDir by reflection and falls back to <dataDir>/lib if that
     * fails. Returns null when the chosen path is not a directory, which initNativeLibs treats as
     * having no installed library to check.
     */
    public static File getNativeLibDir(Context context) {
        File f = null;
        if (context != null) {
            try {
                f = new File((String) ApplicationInfo.class.getField("nativeLibraryDir").get(context.getApplicationInfo()));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (f == null) {
            f = new File(context.getApplicationInfo().dataDir, "lib");
        }
        if (f.isDirectory()) {
            return f;
        }
        return null;
    }

    public static String getStringRes(int res) {
        return instance.getResources().getString(res);
    }

    /**
     * Loads libopus and initialises AppMediaController. It tries, in order: the library in the
     * native library directory, a copy already extracted to files/lib/libopusloc.so, a fresh
     * extraction from the APK, and a plain loadLibrary. Because the method is synchronized and
     * checks nativeLoaded first, calls made after any success return early.
     */
    public static synchronized void initNativeLibs(Context context) {
        if (nativeLoaded) {
            return;
        }

        String folder = null;

        try {
            // Picks the APK lib subfolder from the primary ABI. An unknown ABI or an exception
            // leaves folder null, and it then defaults to armeabi.
            if (Build.CPU_ABI.equalsIgnoreCase("armeabi-v7a")) {
                folder = "armeabi-v7a";
            } else if (Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
                folder = "armeabi";
            } else if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
                folder = "x86";
            } else if (Build.CPU_ABI.equalsIgnoreCase("mips")) {
                folder = "mips";
            } else {
                Log.d("AppController", "initNativeLibs: Unsupported arch: " + Build.CPU_ABI);
            }
        } catch (Exception e) {
            Log.e("AppController", "initNativeLibs: ", e);
        }

        if (folder == null) {
            folder = "armeabi";
        }

        // An os.arch value containing "686", such as i686, overrides the choice with x86.
        String javaArch = System.getProperty("os.arch");
        if (javaArch != null && javaArch.contains("686")) {
            folder = "x86";
        }

        try {
            File nativeDir = getNativeLibDir(context);
            if (nativeDir != null) {
                File opus = new File(nativeDir, "libopus.so");
                if (opus.exists()) {
                    Log.d("AppController", "initNativeLibs: load noraml lib");
                    try {
                        System.loadLibrary("opus");
                        AppMediaController.init("path", false);
                        nativeLoaded = true;
                        return;
                    } catch (Error error) {
                        Log.e("AppController", "initNativeLibs: ", error);
                    }
                }
            }

            File destFile = new File(context.getFilesDir(), "lib");
            destFile.mkdirs();

            File destLocalFile = new File(destFile, "libopusloc.so");
            if (destLocalFile.exists()) {
                try {
                    Log.d("AppController", "initNativeLibs: Load local lib");
                    System.load(destLocalFile.getAbsolutePath());
                    AppMediaController.init("path", false);
                    nativeLoaded = true;
                    return;
                } catch (Error e) {
                    Log.e("AppController", "initNativeLibs: ", e);
                    // A local copy that fails to load is deleted, and extraction below then writes
                    // a fresh one.
                    destLocalFile.delete();
                }
            }

            Log.d("AppController", "initNativeLibs: Library not found, arch = " + folder);

            // true means the file was copied, even if loading it then failed, so the final
            // loadLibrary below is skipped in that case.
            if (extractOpusLib(context, destFile, destLocalFile, folder)) {
                return;
            }
        } catch (Throwable e) {
            Log.e("AppController", "initNativeLibs: ", e);
        }

        // Reached when extraction returned false or an earlier step threw.
        try {
            System.loadLibrary("opus");
            AppMediaController.init("path", false);
            nativeLoaded = true;
        } catch (Error e) {
            Log.e("AppController", "initNativeLibs: ", e);
        }
    }

    /**
     * Empties destFile, copies lib/<folder>/libopus.so out of the installed APK into
     * destLocalFile, makes it world-readable and executable, and loads it. Returns true once the
     * copy is written, whether or not the load succeeds. Returns false when the entry is missing
     * or an I/O step throws. The streams and the zip are always closed in finally.
     */
    public static boolean extractOpusLib(Context context, File destFile, File destLocalFile, String folder) {
        InputStream inputStream = null;
        FileOutputStream out = null;
        ZipFile zipFile = null;
        try {
            // If listFiles returns null, the catch ends the cleanup and the copy still runs.
            File[] files = destFile.listFiles();
            for (File file : files) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            ZipEntry entry = zipFile.getEntry("lib/" + folder + "/libopus.so");
            if (entry == null) {
                throw new Exception("Unable to find file in apk:" + "lib/" + folder + "/" + "opus");
            }
            inputStream = zipFile.getInputStream(entry);
            out = new FileOutputStream(destLocalFile);
            byte[] buf = new byte[4096];
            int len;
            // Reads up to 4096 bytes at a time; a read returning 0 or -1 ends the loop.
            while ((len = inputStream.read(buf)) > 0) {
                Thread.yield();
                out.write(buf, 0, len);
            }
            out.close();
            // Cleared after the explicit close so that finally does not close the stream again.
            out = null;

            destLocalFile.setReadable(true, false);
            destLocalFile.setExecutable(true, false);
            destLocalFile.setWritable(true);

            try {
                System.load(destLocalFile.getAbsolutePath());
                AppMediaController.init("path", false);
                nativeLoaded = true;
            } catch (Error e) {
                e.printStackTrace();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public AppController() {
    }

    /**
     * Runs when pref_logined is true or unset. It resets the account, the server URLs and the
     * media and notification preferences to their defaults. It then stops the websocket service
     * and starts AppFcmDeleteTokenService to discard the push token.
     */
    public void logout() {
        if (getBoolPref("pref_logined", true)) {
            setBooleanPref("pref_logout", false);
            AccountManager.getInstance().clear();

            // updatePushTokens treats "deleted" as a sign that the delete-token service must run.
            setStringPref("pref_fcm", "deleted");
            setStringPref("pref_fcm_ws", "");
            setStringPref("pref_last_dialed_num", "");
            setStringPref("pref_last_contacts_version", "");
            setStringPref("pref_chat_bg", "default");
            setStringPref("pref_theme", null);
            setStringPref("pref_api_url", null);
            setStringPref("pref_ws_url", null);
            setStringPref("pref_files_url", null);
            setStringPref("pref_webrtc_stats", null);

            // getCurrentUserId reads 0 back as no user.
            setCurrentUserId(0);
            setSequenceId(0);
            setIntPref("pref_chat_bg_color", 0);
            setIntPref("pref_msg_text_size", 16);
            setIntPref("pref_app_open_count", 0);
            setLongPref("pref_notification_last", 0);
            setBooleanPref("pref_auto_download_media", true);
            setBooleanPref("pref_down_mobile_photo", true);
            setBooleanPref("pref_down_mobile_audio", true);
            setBooleanPref("pref_down_mobile_video", true);
            setBooleanPref("pref_down_mobile_files", true);
            setBooleanPref("pref_down_wifi_photo", true);
            setBooleanPref("pref_down_wifi_audio", true);
            setBooleanPref("pref_down_wifi_video", true);
            setBooleanPref("pref_down_wifi_files", true);
            setBooleanPref("pref_save_to_gallery", false);
            // Through setBooleanPref, this also launches WelcomeActivity in a cleared task, before
            // the services below are stopped.
            setBooleanPref("pref_logined", false);
            setBooleanPref("pref_first_open", true);
            setBooleanPref("pref_synced", false);

            stopService(new Intent(this, WebsocketService.class));
            startService(new Intent(this, AppFcmDeleteTokenService.class));


            AppNotificationManager.getInstance().cancelNotification(0, true);
            AppUtils.clearAppData();
            resetNotificationPrefs();
        }
    }

    /**
     * Resets both chat sounds to null and sets every alert, preview and vibrate switch back to
     * true, along with the contact-joined switch.
     */
    public void resetNotificationPrefs() {
        // Chat
        setStringPref("pref_chat_sound", null);
        setStringPref("pref_group_chat_sound", null);
        setBooleanPref("pref_chat_alert", true);
        setBooleanPref("pref_chat_preview", true);
        setBooleanPref("pref_chat_vibrate", true);
        setBooleanPref("pref_group_chat_alert", true);
        setBooleanPref("pref_group_chat_preview", true);
        setBooleanPref("pref_group_chat_vibrate", true);
        // In app
        setBooleanPref("pref_in_app_alert", true);
        setBooleanPref("pref_in_app_preview", true);
        setBooleanPref("pref_in_app_vibrate", true);

        setBooleanPref("pref_call_vibrate", true);
        setBooleanPref("pref_contact_joined", true);

    }

    /**
     * Writes asynchronously with apply, then runs effects tied to particular keys. Writing false
     * to pref_logined starts WelcomeActivity with NEW_TASK and CLEAR_TASK, which replaces the back
     * stack. Writing pref_save_to_gallery updates the static saveToGallery.
     */
    public void setBooleanPref(String pref, boolean value) {
        prefs.edit().putBoolean(pref, value).apply();

        if (pref.equals("pref_logined") && !value) {
            Intent intent = new Intent(instance, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            instance.startActivity(intent);
        } else if (pref.equals("pref_save_to_gallery")) {
            saveToGallery = value;
        }
    }

    public void setCurrentUserId(Integer id) {
        setIntPref("pref_current_user_id", id);
    }

    public void setIntPref(String pref, int value) {
        prefs.edit().putInt(pref, value).apply();
    }

    public void setLongPref(String pref, long value) {
        prefs.edit().putLong(pref, value).apply();
    }

    public void setSequenceId(int value) {
        setIntPref("pref_sequence_id", value);
        Log.d("AppController", "setSequencId: " + value);
    }

    public void setStringPref(String pref, String value) {
        prefs.edit().putString(pref, value).apply();
    }

    @Override
    public void attachBaseContext(Context base) {
        // Preferences are opened here, before onCreate, because the locale has to be chosen before
        // the base context is attached.
        prefs = base.getSharedPreferences("tamos_pref", 0);
        String lang = prefs.getString("pref_lang", Locale.getDefault().getLanguage());
        // Only a stored language that differs from the device default sets langChanged and wraps
        // the context.
        if (!lang.equals(Locale.getDefault().getLanguage())) {
            langChanged = true;
            super.attachBaseContext(wrapLocale(base, prefs.getString("pref_lang", Locale.getDefault().getLanguage())));
        } else {
            super.attachBaseContext(base);
        }
    }

    /**
     * Returns the context unchanged unless langChanged is set. Otherwise it saves the language in
     * lowercase and makes it the JVM default. On API 24 and above it returns a new configuration
     * context; on older versions it updates the existing resources in place and returns the same
     * context.
     */
    public Context wrapLocale(Context context, String language) {
        if (!langChanged) {
            return context;
        }
        // A null language falls back to the stored pref_lang, or to the device default.
        if (language == null) {
            language = getStringPref("pref_lang", Locale.getDefault().getLanguage());
        }
        setStringPref("pref_lang", language.toLowerCase());
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources res;
        Configuration cfg;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cfg = context.getResources().getConfiguration();
            cfg.setLocale(locale);
            cfg.setLayoutDirection(locale);
            return context.createConfigurationContext(cfg);
        } else {
            res = context.getResources();
            cfg = res.getConfiguration();
            cfg.locale = locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                cfg.setLayoutDirection(locale);
            }
            res.updateConfiguration(cfg, res.getDisplayMetrics());
        }
        return context;
    }

    /**
     * pref_fcm holds either a token or a marker. A real token is sent to UpdatePushTokens, and
     * "sended" does nothing. "deleted" or an empty value starts the delete-token service so that a
     * new token is requested.
     */
    public void updatePushTokens() {
        String fcmToken = prefs.getString("pref_fcm", "");
        if (!fcmToken.equals("") && !fcmToken.equals("sended") && !fcmToken.equals("deleted")) {
            ApiRequest.send(NotificationCenter.PUSH_TOKEN_EVENT, Urls.getApiBaseUrl() + "UpdatePushTokens", true, new ApiRequest.Params().put("fcm_token", fcmToken).build());
        } else if (fcmToken.equals("deleted")) {
            startService(new Intent(this, AppFcmDeleteTokenService.class));
        } else if (fcmToken.equals("")) {
            startService(new Intent(this, AppFcmDeleteTokenService.class));
        }
    }

    /**
     * Returns true only for SUCCESS. Otherwise it asks GoogleApiAvailability to make the services
     * available on the given activity and returns false, as it also does when an exception is
     * thrown.
     */
    public boolean checkPlayServices(Activity activity) {
        try {
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            if (resultCode == ConnectionResult.SUCCESS) {
                return true;
            }
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getBoolPref(String pref, boolean defaultValue) {
        return prefs.getBoolean(pref, defaultValue);
    }

    /**
     * 0, which is also the default for a missing key, maps to null.
     */
    public Integer getCurrentUserId() {
        Integer id = getIntPref("pref_current_user_id", 0);
        if (id == 0) {
            return null;
        }
        return id;
    }

    public int getIntPref(String pref, int defaultValue) {
        return prefs.getInt(pref, defaultValue);
    }

    /**
     * Returns the 64-byte database key. The first call draws it from SecureRandom, stores it
     * base-36 encoded in pref_realm and returns it. Later calls decode the stored string with
     * fromBase36, which restores the same 64 bytes, leading zeros included. apply updates the
     * in-memory map at once, so a second call in the same process reads the saved key.
     */
    public byte[] getRealmKey() {
        String str = prefs.getString("pref_realm", "");
        if (str.equals("")) {
            byte[] key = new byte[64];
            new SecureRandom().nextBytes(key);
            str = toBase36(key);

            prefs.edit().putString("pref_realm", str).apply();
            return key;
        } else {
            return fromBase36(str);
        }
    }

    public long getLongPref(String pref, long defaultValue) {
        return prefs.getLong(pref, defaultValue);
    }

    public int getSequenceId() {
        return getIntPref("pref_sequence_id", 0);
    }

    public String getStringPref(String pref, String defaultValue) {
        return prefs.getString(pref, defaultValue);
    }

    /**
     * Display metrics are refreshed before super is called; a failure is passed to reportError and
     * does not stop the call.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            ImageUtils.updateDisplayMetrics(getApp(), newConfig);
        } catch (Exception e) {
            reportError(e, "AppController", "onConfigurationChanged");
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The order of steps matters. instance, prefs, mainHandler and density come first, because the
     * static helpers and later steps read them. Native libraries and the Realm database follow,
     * then the repositories and the lifecycle and broadcast listeners, and finally deferred and
     * bookkeeping work.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = getSharedPreferences("tamos_pref", Context.MODE_PRIVATE);
        mainHandler = new Handler(getApplicationContext().getMainLooper());
        density = getResources().getDisplayMetrics().density;
        analytics = FirebaseAnalytics.getInstance(this);

        try {
            initNativeLibs(getApplicationContext());
        } catch (Exception e) {
            AppController.reportError(e, "AppController", "onCreate");
        }

        // Encrypted database; if opening it fails, switch to a configuration without the migration
        Realm.n0(this);
        Realm.q0(new RealmConfiguration.Builder().c(getRealmKey()).f("tamos.realm").g(7L).e(new DatabaseMigration()).a());
        try {
            Realm.j0();
        } catch (Exception e) {
            Log.d("AppController", "REALM_UPDATED:" + e.getMessage());
            RealmConfiguration config = new RealmConfiguration.Builder().c(getRealmKey())
                    .f("tamos.realm")
                    .g(7L)
                    .b().a();
            Realm.p0();
            Realm.q0(config);
        }

        // Calling getInstance here creates these singletons during startup.
        ChatRepository.getInstance();
        ContactsRepository.getInstance();

        ActivityLifecycle.getInstance(this).addListener(lifecycleListener);
        ErrorHooks.setErrorHandler(new DefaultErrorHandler());

        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(new ScreenReceiver(), filter);
            registerReceiver(new AppConnectionReceiver(), new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            Log.e("AppController", "onCreate: ", e);
        }
        try {
            screenOn = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();
        } catch (Exception e) {
        }

        FileManager.getInstance();
        AppMediaController.getInstance();

        ContactsRepository.getInstance().syncContacts(false);

        // Five seconds after start, fetches account data if the network is available and the user
        // is logged in.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isNetworkAvailable(AppController.getInstance()) && getBoolPref("pref_logined", false))
                    ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
            }
        }, 5000);

        // Restores the server URLs saved in preferences; logout sets them to null.
        AccountManager.apiUrl = getStringPref("pref_api_url", null);
        AccountManager.wsUrl = getStringPref("pref_ws_url", null);
        AccountManager.filesUrl = getStringPref("pref_files_url", null);

        // Counts app launches; logout resets the count to 0.
        int c = getIntPref("pref_app_open_count", 0);
        c++;
        setIntPref("pref_app_open_count", c);

        AppNotificationManager.getInstance();

        Log.d("AppController", "onCreate()");
    }

}
