/*
 * Receives one FileUploadTask's callbacks. Success and failure are handed to uploadQueue as
 * UploadFinishedTask or UploadFailedTask, which do the slot and queue bookkeeping; a failure also
 * clears the progress entry on the stage queue. Progress reports go straight to the global
 * listener, are posted to observers, and update the progress map.
 */
package unnamed;

import static unnamed.FileManager.*;

import android.util.Log;

import valdemex.tamos.app.AppController;

 class UploadTaskListener implements FileUploadTask.UploadListener {
    final UploadFileTask uploadFileTask;

    UploadTaskListener(UploadFileTask uploadFileTask) {
        this.uploadFileTask = uploadFileTask;
    }

    @Override
    public void onFailure(FileUploadTask uploadTask) {
        Log.d("AppFileDownloadUpload", "failedUploadingFile: " + uploadTask.getFilePath());

        // Posted separately from UploadFailedTask, so the progress entry is cleared whether or not
        // the upload is restarted.
        getUploadQueue(uploadFileTask.fileManager).postRunnable(new UploadFailedTask(UploadTaskListener.this, uploadTask));
        AppController.stageQueue.postRunnable(new ClearUploadProgressOnFailTask(UploadTaskListener.this));
    }

    @Override
    public void onSuccess(FileUploadTask uploadTask, String response) {
        Log.d("AppFileDownloadUpload", "finishUploadingFile: " + uploadTask.getFilePath());

        getUploadQueue(uploadFileTask.fileManager).postRunnable(new UploadFinishedTask(UploadTaskListener.this, uploadTask, response));
    }

    @Override
    public void onProgress(FileUploadTask uploadTask, long t, long u) {
        Log.d("AppFileDownloadUpload", "changedUploadProgress: t = " + t + " u =" + u);
        if (getTransferListener(uploadFileTask.fileManager) != null)
            getTransferListener(uploadFileTask.fileManager).onUploadProgress(uploadFileTask.filePath, t, u);
        AppController.post(new UploadProgressTask(UploadTaskListener.this, t, u));

        // Integer division on longs happens before the conversion to float: t = 300 and u = 100
        // give 33.0, and t = 0 gives 0.
        float progress = t > 0 ? (u * 100) / t : 0;
        getProgressByPath(uploadFileTask.fileManager).put(uploadFileTask.filePath, progress);

        long currentTime = System.currentTimeMillis();
        // Records the time at most once per 500 ms, or on the first report while the stored time
        // is 0.
        if (getLastProgressTime(uploadFileTask.fileManager) == 0 || getLastProgressTime(uploadFileTask.fileManager) < currentTime - 500) {

            setLastProgressTime(uploadFileTask.fileManager, currentTime);
        }
    }
}
