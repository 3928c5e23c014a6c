/*
 * Receives one FileDownloadTask's callbacks and turns each into FileManager bookkeeping: calls to
 * the global TransferListener, posted runnables for observers and status updates, and changes to
 * the progress map. Completion and final failure both lead to checkDownloadQueue with queueIndex,
 * so the download's slot is released in the pool that counted it.
 */
package unnamed;

import static unnamed.FileManager.*;

import android.util.Log;

import java.io.File;

import valdemex.tamos.app.AppController;

class DownloadTaskListener implements FileDownloadTask.DownloadListener {
    final DownloadFileTask downloadFileTask;
    /**
     * The media-folder position from DownloadFileTask, used as the pool selector for
     * checkDownloadQueue.
     */
    final int queueIndex;

    DownloadTaskListener(DownloadFileTask downloadFileTask, int queueIndex) {
        this.downloadFileTask = downloadFileTask;
        this.queueIndex = queueIndex;
    }

    @Override
    public void onStopped(FileDownloadTask downloadTask) {
        Log.d("AppFileDownloadUpload", "failedDownloadingFile: " + downloadTask.getUrl());
        // When tryStart returns true the download is retried, so none of the failure handling
        // below runs.
        if (!downloadTask.tryStart()) {
            // Releases this download's slot, removes it from downloadsByPath and lets the next
            // waiting download start.
            checkDownloadQueueFor(downloadFileTask.fileManager, downloadFileTask.url, queueIndex);
            if (getTransferListener(downloadFileTask.fileManager) != null) {
                getTransferListener(downloadFileTask.fileManager).onDownloadFailed(downloadFileTask.url);
            }
            // Both runnables go through AppController.post. The first unregisters the URL's
            // observers; the second reports the failure for positions other than 121 and 131.
            AppController.post(new DownloadFailedTask(DownloadTaskListener.this));
            AppController.post(new NotifyDownloadFailedTask(DownloadTaskListener.this, downloadTask));
            getProgressByPath(downloadFileTask.fileManager).remove(downloadTask.getUrl());
        }
    }

    @Override
    public void onProgress(FileDownloadTask downloadTask, long t, long d) {
        Log.d("AppFileDownloadUpload", "changedDownloadProgress: t = " + t + " d = " + d);
        if (getTransferListener(downloadFileTask.fileManager) != null)
            getTransferListener(downloadFileTask.fileManager).onDownloadProgress(downloadFileTask.url, t, d);
        AppController.post(new DownloadProgressTask(DownloadTaskListener.this, t, d));

        // The division is done on longs before the result becomes a float, so the percentage is
        // whole. For example, t = 300 and d = 100 give 10000 / 300 = 33, stored as 33.0, and an
        // unknown total of 0 stores 0.
        float progress = t > 0 ? (d * 100) / t : 0;
        getProgressByPath(downloadFileTask.fileManager).put(downloadTask.getUrl(), progress);

        long currentTime = System.currentTimeMillis();
        // Records the time at most once per 500 ms, or on the first report while the stored time
        // is still 0.
        if (getLastProgressTime(downloadFileTask.fileManager) == 0 || getLastProgressTime(downloadFileTask.fileManager) < currentTime - 500) {
            setLastProgressTime(downloadFileTask.fileManager, currentTime);
        }
    }

    @Override
    public void onComplete(FileDownloadTask downloadTask, File file) {
        Log.d("AppFileDownloadUpload", "finishdownloadingFile: " + downloadTask.getUrl());

        if (getTransferListener(downloadFileTask.fileManager) != null) {
            getTransferListener(downloadFileTask.fileManager).onDownloadFinished(downloadFileTask.url, file);
        }
        AppController.post(new DownloadFinishedTask(DownloadTaskListener.this));

        // The completion status is reported only for a file that exists, but observers are
        // unregistered and progress is cleared in every case.
        if (file != null && file.exists()) {
            AppController.post(new NotifyDownloadCompleteTask(DownloadTaskListener.this, downloadTask, file));
        }
        getProgressByPath(downloadFileTask.fileManager).remove(downloadTask.getUrl());
        // Posted in every case; SaveToGalleryTask itself skips a null file.
        AppController.post(new SaveToGalleryTask(DownloadTaskListener.this, downloadTask, file));
    }
}
