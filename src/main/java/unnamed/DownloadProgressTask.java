/*
 * Posted through AppController.post for each progress report of a download. It forwards the byte
 * counts to every live observer registered for the download's URL.
 */
package unnamed;

import static unnamed.FileManager.*;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class DownloadProgressTask implements Runnable {

    private final DownloadTaskListener downloadTaskListener;

    /**
     * Total size as reported to DownloadTaskListener.onProgress.
     */
    private final long total;

    private final long downloaded;

    DownloadProgressTask(DownloadTaskListener downloadTaskListener, long total, long downloaded) {
        this.downloadTaskListener = downloadTaskListener;
        this.total = total;
        this.downloaded = downloaded;
    }

    @Override
    public void run() {
        // Raised before the loop so that an observer adding or removing observers from
        // onDownloadProgress is deferred to the pending collections. Without this, such a change
        // would alter the list during the for-each and throw ConcurrentModificationException.
        setDispatching(this.downloadTaskListener.downloadFileTask.fileManager, true);
        ArrayList<WeakReference<TransferObserver>> arrayList = getObserversByPath(this.downloadTaskListener.downloadFileTask.fileManager).get(this.downloadTaskListener.downloadFileTask.url);
        if (arrayList != null) {
            for (WeakReference<TransferObserver> ref : arrayList) {
                if (ref.get() != null) {
                    TransferObserver observer = ref.get();
                    observer.onDownloadProgress(this.downloadTaskListener.downloadFileTask.url, this.total, this.downloaded);
                }
            }
        }
        setDispatching(this.downloadTaskListener.downloadFileTask.fileManager, false);
        flushPending(this.downloadTaskListener.downloadFileTask.fileManager);
    }
}
