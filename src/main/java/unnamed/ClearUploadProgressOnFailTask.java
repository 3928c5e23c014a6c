/*
 * Removes one failed upload's entry, keyed by its file path, from the shared progress map.
 * UploadTaskListener.onFailure posts this runnable to the stage queue.
 */
package unnamed;

class ClearUploadProgressOnFailTask implements Runnable {

    private final UploadTaskListener uploadTaskListener;

    ClearUploadProgressOnFailTask(UploadTaskListener uploadTaskListener) {
        this.uploadTaskListener = uploadTaskListener;
    }

    @Override
    public void run() {
        FileManager.getProgressByPath(this.uploadTaskListener.uploadFileTask.fileManager).remove(this.uploadTaskListener.uploadFileTask.filePath);
    }
}
