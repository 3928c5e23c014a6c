/*
 * Runs on uploadQueue when an upload reports failure, and first lets the task retry. Only when
 * start returns false does it unregister the path and tell the global listener. It then frees the
 * slot in the upload's pool, starts the next waiting upload, and posts the failure status update.
 */
package unnamed;

import static unnamed.FileManager.*;

import android.util.Log;

import valdemex.tamos.app.AppController;

class UploadFailedTask implements Runnable {

    private final UploadTaskListener uploadTaskListener;
    
    final FileUploadTask uploadTask;

    UploadFailedTask(UploadTaskListener uploadTaskListener, FileUploadTask uploadTask) {
        this.uploadTaskListener = uploadTaskListener;
        this.uploadTask = uploadTask;
    }

    @Override
    public void run() {
        FileUploadTask queueTask;
        
        // A true result means the upload was restarted, so the slot stays taken and nothing else
        // changes.
        if (!this.uploadTask.start()) {
            Log.d("AppFileDownloadUpload", "failedUploadingFile: try again = " + this.uploadTask.getFilePath());
            // Removing the path lets a later queueUpload of the same file register a new task.
            getUploadsByPath(this.uploadTaskListener.uploadFileTask.fileManager).remove(this.uploadTaskListener.uploadFileTask.filePath);

            if (getTransferListener(this.uploadTaskListener.uploadFileTask.fileManager) != null) {
                getTransferListener(this.uploadTaskListener.uploadFileTask.fileManager).onUploadFailed(this.uploadTaskListener.uploadFileTask.filePath);
            }
            // forceSmallFile picks the same pool that UploadFileTask counted this upload in.
            // Example: the counter goes from 1 to 0, so the head of the waiting queue is polled,
            // started and counted, bringing the counter back to 1. With an empty queue it stays at
            // 0.
            if (this.uploadTaskListener.uploadFileTask.forceSmallFile) {
                decrementActivePriorityUploads(this.uploadTaskListener.uploadFileTask.fileManager);
                if (getActivePriorityUploads(this.uploadTaskListener.uploadFileTask.fileManager) < 1) {
                    queueTask = getPriorityUploadQueue(this.uploadTaskListener.uploadFileTask.fileManager).poll();
                    if (queueTask != null) {
                        incrementActivePriorityUploads(this.uploadTaskListener.uploadFileTask.fileManager);
                        queueTask.upload();
                    }
                }
            } else {
                decrementActiveNormalUploads(this.uploadTaskListener.uploadFileTask.fileManager);
                if (getActiveNormalUploads(this.uploadTaskListener.uploadFileTask.fileManager) < 1) {
                    queueTask = getNormalUploadQueue(this.uploadTaskListener.uploadFileTask.fileManager).poll();
                    if (queueTask != null) {
                        incrementActiveNormalUploads(this.uploadTaskListener.uploadFileTask.fileManager);
                        queueTask.upload();
                    }
                }
            }
            AppController.post(new NotifyUploadFailedTask(this));
        }
    }
}
