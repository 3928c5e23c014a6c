package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StandInServer;
import valdemex.tamos.app.AppController;

/**
 * Uploads as the app queues them (FileManager.queueUpload), against the stand-in file server.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {

    private StandInServer server;
    private final List<long[]> progress = new CopyOnWriteArrayList<>();
    private final List<String> finished = new CopyOnWriteArrayList<>();
    private final List<String> failed = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        // A device always has an id; the request headers carry it.
        Settings.Secure.putString(AppController.getApp().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        server = new StandInServer(0).start();
        AccountManager.filesUrl = server.getFilesUrl();
        FileManager.apiService = null;
        FileManager.getInstance().transferListener = new FileManager.TransferListener() {
            @Override public void onUploadFinished(String filePath) { finished.add(filePath); }
            @Override public void onUploadFailed(String filePath) { failed.add(filePath); }
            @Override public void onUploadProgress(String filePath, long totalBytes, long bytesUploaded) {
                progress.add(new long[]{totalBytes, bytesUploaded});
            }
            @Override public void onDownloadFailed(String url) { }
            @Override public void onDownloadFinished(String url, File file) { }
            @Override public void onDownloadProgress(String url, long totalBytes, long bytesDownloaded) { }
        };
    }

    @After
    public void stop() {
        FileManager.getInstance().transferListener = null;
        server.stop();
    }

    private static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static File file(int size) throws Exception {
        File file = new File(AppController.getAppCacheDir(), "upload_" + size + ".bin");
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) data[i] = (byte) i;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void uploadReportsProgressAndTheServersFileId() throws Exception {
        String token = server.createSession("+992900000001");
        AccountManager.getInstance().setSession("{\"account_id\":1,\"auth_account_id\":1,\"token\":\"" + token + "\"}", false);
        File file = file(10000);
        Realm realm = Realm.getDefaultInstance();
        realm.b();
        final String messageId = realm.Z(new ChatMessage2()).getId();
        realm.I();

        FileManager.getInstance().queueUpload(file.getPath(), messageId, 9, false);
        await(() -> {
            ChatMessage2 message = Realm.getDefaultInstance().where(ChatMessage2.class).equalTo("id", messageId).findFirst();
            return message.getMedia() != null && message.getMedia().getFileId() != null;
        });

        long[] last = progress.get(progress.size() - 1);
        assertEquals(10000, last[0]);
        assertEquals(10000, last[1]);
        assertEquals(1, finished.size());
        // The stored id is the server's: the file comes back under it.
        String fileId = Realm.getDefaultInstance().where(ChatMessage2.class).equalTo("id", messageId).findFirst().getMedia().getFileId();
        byte[] body = new OkHttpClient().newCall(new Request.Builder().url(Urls.buildUrl(fileId)).build()).execute().body().bytes();
        assertArrayEquals(java.nio.file.Files.readAllBytes(file.toPath()), body);
    }

    @Test
    public void failedUploadIsRetriedOnceThenReported() throws Exception {
        // No session: the server refuses the upload both times.
        AccountManager.getInstance().setSession("{\"account_id\":1,\"auth_account_id\":1,\"token\":\"unknown\"}", false);
        File file = file(100);

        FileManager.getInstance().queueUpload(file.getPath(), "no-message", 9, false);
        await(() -> failed.size() == 1);

        int attempts = 0;
        for (long[] p : progress) {
            if (p[1] == 0) attempts++;
        }
        assertEquals(2, attempts);
        assertTrue(finished.isEmpty());
    }
}
