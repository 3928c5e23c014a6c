/*
 * Posted through AppController.post for each upload progress report. It forwards the byte counts
 * to every live observer registered for the upload's file path.
 */
package unnamed;

import static unnamed.FileManager.*;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class UploadProgressTask implements Runnable {

    private final UploadTaskListener uploadTaskListener;

    private final long total;

    private final long uploaded;

    UploadProgressTask(UploadTaskListener uploadTaskListener, long total, long u) {
        this.uploadTaskListener = uploadTaskListener;
        this.total = total;
        this.uploaded = u;
    }

    @Override
    public void run() {
        // Raised before the loop so observer changes made from onUploadProgress are deferred
        // instead of altering the list during the for-each. The flag is cleared before
        // flushPending replays those changes.
        setDispatching(this.uploadTaskListener.uploadFileTask.fileManager, true);
        ArrayList<WeakReference<TransferObserver>> arrayList = getObserversByPath(this.uploadTaskListener.uploadFileTask.fileManager).get(this.uploadTaskListener.uploadFileTask.filePath);
        if (arrayList != null) {
            for (WeakReference<TransferObserver> ref : arrayList) {
                if (ref.get() != null) {
                    TransferObserver observer = ref.get();
                    observer.onUploadProgress(this.uploadTaskListener.uploadFileTask.filePath, this.total, this.uploaded);
                }
            }
        }
        setDispatching(this.uploadTaskListener.uploadFileTask.fileManager, false);
        flushPending(this.uploadTaskListener.uploadFileTask.fileManager);
    }
}
