/*
 * Runs on uploadQueue after a successful upload. It unregisters the path, frees the upload's slot
 * and starts the next waiting upload in the same pool, then tells the global listener. Finally it
 * posts the status update to ChatRepository through AppController.post and clears the progress
 * entry on the stage queue.
 */
package unnamed;

import static unnamed.FileManager.*;

import valdemex.tamos.app.AppController;

class UploadFinishedTask implements Runnable {

    final UploadTaskListener uploadTaskListener;
    
    /**
     * Kept for NotifyUploadCompleteTask, which reads the index and field name from it.
     */
    final FileUploadTask uploadTask;
    
    /**
     * Server response, passed on to ChatRepository.
     */
    final String response;

    UploadFinishedTask(UploadTaskListener uploadTaskListener, FileUploadTask uploadTask, String response) {
        this.uploadTaskListener = uploadTaskListener;
        this.uploadTask = uploadTask;
        this.response = response;
    }

    @Override
    public void run() {
        FileUploadTask queueTask;

        // Removing the path first lets a later request for the same file register a new upload.
        getUploadsByPath(this.uploadTaskListener.uploadFileTask.fileManager).remove(this.uploadTaskListener.uploadFileTask.filePath);
        // Example: a forced upload ends with 1 priority upload running. The counter drops to 0,
        // the priority queue's head is polled and started, and the counter returns to 1, or stays
        // at 0 if the queue is empty. Unforced uploads do the same with the normal pool.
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
        if (getTransferListener(this.uploadTaskListener.uploadFileTask.fileManager) != null) {
            getTransferListener(this.uploadTaskListener.uploadFileTask.fileManager).onUploadFinished(this.uploadTaskListener.uploadFileTask.filePath);
        }
        AppController.post(new NotifyUploadCompleteTask(this));
        AppController.stageQueue.postRunnable(new ClearUploadProgressOnFinishTask(this));
    }
}
