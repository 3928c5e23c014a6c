/*
 * Downloads one background image on a worker queue and reports back to ChatBackgroundActivity
 * through small Runnable tasks. A 404 shows a not-found message. Otherwise the response body is
 * streamed into the destination file, and ApplyBackgroundTask applies it on the UI thread. Any
 * exception shows a network error, and every path ends by posting HideProgressTask.
 */
package valdemex.tamos.activities;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;

import valdemex.tamos.app.AppApiInterface;
import valdemex.tamos.app.AppController;

import unnamed.FileManager;
import retrofit2.Call;
import retrofit2.Response;

public class DownloadTask implements Runnable{
    public final ChatBackgroundActivity activity;
    public final String path;
    public final String url;

    public DownloadTask (ChatBackgroundActivity activity, String path, String url){
        this.activity = activity;
        this.path = path;
        this.url = url;
    }

    @Override
    public void run() {
        InputStream in = null;
        RandomAccessFile out = null;
        Log.d("ChatBackground", "downloadBg: Start loading");

        File destFile = new File(path);

        // call.execute blocks until the response arrives, so run must not be called on the UI
        // thread.
        Call<ResponseBody> call = FileManager.getApiService().create(AppApiInterface.class).downloadBground(url);
        try {
            Response<ResponseBody> r = call.execute();

            // The return still runs the finally block, so the dialog is hidden twice, which
            // dismissProgress allows. Other failing codes give a null body, whose
            // NullPointerException reaches the catch as a network error.
            if (r.code() == 404) {
                AppController.post(new ShowNotFoundTask(this));
                return ;
            }

            in = r.body().byteStream();
            // The "rws" mode writes each chunk through to storage; it does not truncate an
            // existing longer file, so setLength(0) empties it first.
            out = new RandomAccessFile(destFile,"rws");
            out.setLength(0);
            byte[] buf = new byte[4096];
            int n;

            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }

            // The background is applied only after the whole body has been written.
            activity.runOnUiThread(new ApplyBackgroundTask(this));
        } catch (Exception e) {
            AppController.post(new ShowNetworkErrorTask(this));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            AppController.post(new HideProgressTask(this));
        }
    }
}
