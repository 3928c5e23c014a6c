package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;

import valdemex.tamos.app.AppApiInterface;
import valdemex.tamos.app.AppController;

/**
 * Uploads the file at filePath on AppController.stageQueue as one multipart part and reports
 * progress, the file id the server answers with, or a failure through listener. fieldName and
 * index are handed back unchanged: fieldName is the message or phone the file belongs to, index
 * the kind of upload (121 profile avatar, 131 group image, else message media).
 */
public class FileUploadTask {
    public static interface UploadListener {
        void onFailure(FileUploadTask task);
        void onSuccess(FileUploadTask task, String response);
        void onProgress(FileUploadTask task, long total, long uploaded);
    }

    public String filePath;
    public String fieldName;
    public int index;
    // 0 idle, 1 uploading, 2 stopped, 3 finished
    public volatile int status = 0;
    public int retryCount = 0;
    public UploadListener listener;

    public FileUploadTask(String filePath, String fieldName, int index) {
        this.filePath = filePath;
        this.fieldName = fieldName;
        this.index = index;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getIndex() {
        return index;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Restarts a failed upload once. retryCount also rises on cancel, so after a cancel or a second
     * failure this returns false and the failure is final.
     */
    public boolean start() {
        if (++retryCount > 1) {
            return false;
        }
        this.status = 0;
        upload();
        return true;
    }

    /**
     * A running upload stops at its next written chunk and reports onFailure.
     */
    public void cancel() {
        if (status == 3) {
            return;
        }
        retryCount++;
        status = 2;
    }

    /**
     * The work runs later on stageQueue. If status is no longer 0 by then, the posted job exits
     * without sending anything.
     */
    public void upload() {
        AppController.stageQueue.post(new Runnable() {
            @Override
            public void run() {
                if (status != 0) {
                    return;
                }
                status = 1;
                Log.d("AppFileUploadTask", "Start uploading " + filePath);
                String fileId = null;
                try {
                    File file = new File(filePath);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), new ProgressRequestBody(file));
                    ResponseBody data = FileManager.getApiService().create(AppApiInterface.class).uploadFile(Urls.getFilesBaseUrl() + "upload", ApiRequest.getHeaders2(true), part).execute().body();
                    // The reply body is the new file's id as plain text.
                    if (data != null) {
                        fileId = data.string().trim();
                    }
                } catch (Exception e) {
                    Log.e("AppFileUploadTask", "upload: " + filePath, e);
                }
                if (status == 1 && fileId != null && !fileId.isEmpty()) {
                    status = 3;
                    if (listener != null) {
                        listener.onSuccess(FileUploadTask.this, fileId);
                    }
                } else {
                    status = 2;
                    if (listener != null) {
                        listener.onFailure(FileUploadTask.this);
                    }
                }
            }
        });
    }

    /**
     * Streams the file and reports each written chunk; stops with an IOException once the task
     * has been cancelled.
     */
    public class ProgressRequestBody extends RequestBody {
        private final File file;

        public ProgressRequestBody(File file) {
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long uploaded = 0;
            byte[] buffer = new byte[4096];
            InputStream inputStream = new FileInputStream(file);
            try {
                if (listener != null) {
                    listener.onProgress(FileUploadTask.this, total, 0);
                }
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    if (status != 1) {
                        throw new IOException("upload cancelled");
                    }
                    sink.write(buffer, 0, read);
                    uploaded += read;
                    if (listener != null) {
                        listener.onProgress(FileUploadTask.this, total, uploaded);
                    }
                }
            } finally {
                inputStream.close();
            }
        }
    }
}
