/*
 * Posted through AppController.post once a download has failed for good, this runnable unregisters
 * the observers of that download's URL. The dispatching flag is raised first, so addObserver and
 * removeObserver calls made in the meantime go to the pending collections. Each live observer's
 * tag is then dropped from the tag-to-path map, and the URL's whole list is removed. The flag is
 * cleared before flushPending, so the replayed calls are applied rather than deferred again.
 */
package unnamed;

import static unnamed.FileManager.*;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class DownloadFailedTask implements Runnable {

    private final DownloadTaskListener downloadTaskListener;

    DownloadFailedTask(DownloadTaskListener downloadTaskListener) {
        this.downloadTaskListener = downloadTaskListener;
    }

    @Override
    public void run() {
        setDispatching(this.downloadTaskListener.downloadFileTask.fileManager, true);
        ArrayList<WeakReference<TransferObserver>> arrayList = getObserversByPath(this.downloadTaskListener.downloadFileTask.fileManager).get(this.downloadTaskListener.downloadFileTask.url);
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                WeakReference<TransferObserver> ref = arrayList.get(i);
                // Cleared references are skipped, since their observers' tags can no longer be
                // read.
                if (ref.get() != null) {
                    TransferObserver observer = ref.get();
                    getObserverTagToPath(this.downloadTaskListener.downloadFileTask.fileManager).remove(observer.getObserverTag());
                }
            }
            getObserversByPath(this.downloadTaskListener.downloadFileTask.fileManager).remove(this.downloadTaskListener.downloadFileTask.url);
        }
        setDispatching(this.downloadTaskListener.downloadFileTask.fileManager, false);
        flushPending(this.downloadTaskListener.downloadFileTask.fileManager);
    }
}
