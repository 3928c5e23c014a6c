/*
 * Downloads one URL into a file named fileName inside destination. startDownload posts the work to
 * AppController.stageQueue, where a Retrofit call fetches the body and streams it in 4096-byte
 * chunks into a RandomAccessFile. Progress, completion and stopping are reported through
 * DownloadListener on that queue's thread, except that cancel reports onStopped on the thread that
 * calls it. The volatile status field is shared between the caller and the queue and decides
 * whether a posted run may begin and whether cancel has any effect.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import valdemex.tamos.app.AppApiInterface;
import valdemex.tamos.app.AppController;

public class FileDownloadTask {
    public static interface DownloadListener {
        void onProgress(FileDownloadTask task, long total, long loaded);
        void onComplete(FileDownloadTask task, File file);
        void onStopped(FileDownloadTask task);
    }

    public String label;
    // 0 idle, 1 loading, 2 stopped, 3 finished
    public volatile int status = 0;
    public String url;
    public DownloadListener listener;
    public File destination;
    public String fileName;
    public int position;
    public boolean resumable;
    /**
     * Counts start attempts and cancels together: a fresh task goes 0 to 1 on tryStart and runs,
     * but a second tryStart gives 2 and is refused, and a cancel before the first start also
     * leaves tryStart refusing.
     */
    public int retryCount = 0;
    /**
     * Kept on the task so cancel, which may run on another thread, can abort the in-flight
     * request.
     */
    public Call<ResponseBody> call;
    public RandomAccessFile output = null;

    public FileDownloadTask(String url, String label, int position, File destination, String fileName) {
        this.url = url;
        this.destination = destination;
        this.fileName = fileName;
        this.label = label;
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public boolean tryStart() {
        if (++retryCount > 1) {
            return false;
        }
        // Status is set back to 0 because the posted runnable only proceeds from status 0.
        this.status = 0;
        startDownload();
        return true;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        // A finished download cannot be cancelled; in every other state, even before start, cancel
        // marks the task stopped and notifies onStopped.
        if (status == 3) {
            return;
        }
        retryCount++;
        if (call != null && !call.isCanceled()) {
            Log.d("AppFileDownloadTask", "cancel");
            call.cancel();
        }
        status = 2;
        if (listener != null) {
            listener.onStopped(this);
        }
    }

    public void startDownload() {
        AppController.stageQueue.post(new Runnable() {
            @Override
            public void run() {
                // A task cancelled or already running between posting and execution does nothing,
                // since cancel has already moved status away from 0.
                if (status != 0) {
                    return;
                }
                status = 1;
                Log.d("AppFileDownloadTask", "Start loading");
                File outputFile = new File(destination, fileName);
                // The request is built fresh on each run and stored in `call` before it executes,
                // so cancel can reach it during the blocking execute and read.
                call = FileManager.getApiService().create(AppApiInterface.class).downloadFile(url, ApiRequest.getHeaders2(true));
                InputStream inputStream = null;
                ResponseBody data;
                try {
                    Response<ResponseBody> response = call.execute();
                    // A 404 stops the task without creating the output file; for other
                    // unsuccessful codes Retrofit's body() is null, so byteStream() throws and the
                    // catch below stops the task instead.
                    if (response.code() == 404) {
                        status = 2;
                        if (listener != null) {
                            listener.onStopped(FileDownloadTask.this);
                        }
                        try {
                            if (output != null) {
                                output.close();
                                output = null;
                            }
                        } catch (Exception ignore) {

                        }
                        return;
                    }
                    data = response.body();
                    inputStream = data.byteStream();
                } catch (Exception e) {
                    try {
                        status = 2;
                        if (listener != null) {
                            listener.onStopped(FileDownloadTask.this);
                        }
                    } finally {
                        try {
                            if (output != null) {
                                output.close();
                                output = null;
                            }
                        } catch (Exception ignore) {

                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {

                            }
                        }
                    }
                    return;
                }
                try {
                    // "rws" writes content and metadata to storage synchronously on each write,
                    // and setLength(0) truncates any earlier file so it holds only this download's
                    // bytes.
                    output = new RandomAccessFile(outputFile, "rws");
                    output.setLength(0);
                    byte[] buffer = new byte[4096];
                    long loaded = 0;
                    // OkHttp reports -1 when the length is unknown, and that value is passed to
                    // onProgress as the total unchanged.
                    long total = data.contentLength();
                    if (listener != null) {
                        // An initial report with 0 loaded lets listeners show the total before the
                        // first chunk arrives.
                        listener.onProgress(FileDownloadTask.this, total, 0);
                    }
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        output.write(buffer, 0, read);
                        loaded += read;
                        if (listener != null) {
                            listener.onProgress(FileDownloadTask.this, total, loaded);
                        }
                    }
                    // Status becomes 3 before onComplete, so a cancel made from inside the
                    // listener is already a no-op.
                    status = 3;
                    if (listener != null) {
                        listener.onComplete(FileDownloadTask.this, outputFile);
                    }
                } catch (Exception ignore) {
                    status = 2;
                    if (listener != null) {
                        listener.onStopped(FileDownloadTask.this);
                    }
                } finally {
                    // Runs on success and failure alike, closing the file and the response stream
                    // and clearing `output`.
                    try {
                        if (output != null) {
                            output.close();
                            output = null;
                        }
                    } catch (Exception ignore) {

                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {

                        }
                    }
                }
            }
        });
    }
}
