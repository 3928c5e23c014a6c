/*
 * Removes a finished upload's file path from the shared progress map. It reaches the path through
 * the UploadFinishedTask that posts this runnable to the stage queue.
 */
package unnamed;

class ClearUploadProgressOnFinishTask implements Runnable {

    private final UploadFinishedTask uploadFinishedTask;

    ClearUploadProgressOnFinishTask(UploadFinishedTask uploadFinishedTask) {
        this.uploadFinishedTask = uploadFinishedTask;
    }

    @Override
    public void run() {
        FileManager.getProgressByPath(this.uploadFinishedTask.uploadTaskListener.uploadFileTask.fileManager).remove(this.uploadFinishedTask.uploadTaskListener.uploadFileTask.filePath);
    }
}
