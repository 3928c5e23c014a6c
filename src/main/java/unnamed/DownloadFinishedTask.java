/*
 * Posted through AppController.post after a download completes, this runnable removes the
 * observers registered for the URL. The dispatching flag is raised meanwhile, so observer changes
 * made during this time are deferred and then replayed by flushPending. It then asks FileManager
 * to drop the finished task and start the next waiting download in its pool.
 */
package unnamed;

import static unnamed.FileManager.*;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class DownloadFinishedTask implements Runnable {

    private final DownloadTaskListener downloadTaskListener;

    DownloadFinishedTask(DownloadTaskListener downloadTaskListener) {
        this.downloadTaskListener = downloadTaskListener;
    }

    @Override
    public void run() {
        setDispatching(this.downloadTaskListener.downloadFileTask.fileManager, true);
        ArrayList<WeakReference<TransferObserver>> arrayList = getObserversByPath(this.downloadTaskListener.downloadFileTask.fileManager).get(this.downloadTaskListener.downloadFileTask.url);
        if (arrayList != null) {
            int a = 0;
            while (a < arrayList.size()) {
                WeakReference<TransferObserver> ref = arrayList.get(a);
                // Cleared references are skipped, because only a live observer's tag can be read
                // and removed from the tag-to-path map.
                if (ref.get() != null) {
                    getObserverTagToPath(this.downloadTaskListener.downloadFileTask.fileManager).remove(ref.get().getObserverTag());
                }
                a++;
            }
            getObserversByPath(this.downloadTaskListener.downloadFileTask.fileManager).remove(this.downloadTaskListener.downloadFileTask.url);
        }
        setDispatching(this.downloadTaskListener.downloadFileTask.fileManager, false);
        flushPending(this.downloadTaskListener.downloadFileTask.fileManager);
        // queueIndex holds the media-folder position chosen in DownloadFileTask. This lets
        // checkDownloadQueue free the slot in the same avatar, video or general pool that counted
        // the download.
        checkDownloadQueueFor(this.downloadTaskListener.downloadFileTask.fileManager, this.downloadTaskListener.downloadFileTask.url, this.downloadTaskListener.queueIndex);
    }
}
