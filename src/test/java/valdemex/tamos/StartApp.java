package valdemex.tamos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.AccountManager;
import valdemex.tamos.app.AppController;

/**
 * Starts the app in its host, Robolectric: the Application (AppController) and the launcher
 * activity from the manifest, with the URL settings pointed at the stand-in server, keeps the main
 * looper running for tamos.seconds, hands each activity and service that the app starts on to the host
 * as Android would, and saves a screenshot of each screen it shows under target/screens. It is not
 * part of the test run; the README says how to start it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        app.setStringPref("pref_ws_url", AccountManager.wsUrl = System.getProperty("tamos.ws"));
        app.setStringPref("pref_api_url", AccountManager.apiUrl = System.getProperty("tamos.api"));
        app.setStringPref("pref_files_url", AccountManager.filesUrl = System.getProperty("tamos.files"));

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File(System.getProperty("tamos.screens", "target/screens"));
        screens.mkdirs();
        long end = System.currentTimeMillis() + 1000L * Long.getLong("tamos.seconds", 30);
        int shown = 0;
        while (intent != null && System.currentTimeMillis() < end) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = null;
            while (intent == null && !activity.isFinishing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                intent = shadowOf(activity).getNextStartedActivity();
                for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                    Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
                }
            }
            screenshot(activity, new File(screens, String.format("%02d-%s.png", ++shown, type.getSimpleName())));
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
