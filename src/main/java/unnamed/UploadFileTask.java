/*
 * Runs on uploadQueue to register one upload and then start or queue it. A path already in
 * uploadsByPath is ignored. Otherwise a FileUploadTask with an UploadTaskListener is registered.
 * It starts if its pool has nothing running; if not, it is appended to the pool's waiting queue,
 * which UploadFinishedTask and UploadFailedTask drain.
 */
package unnamed;

import static unnamed.FileManager.*;

import android.util.Log;

 class UploadFileTask implements Runnable {
     final FileManager fileManager;
    private final String fieldName;
    final String filePath;
    
    private final int index;
    
     /**
      * Set from queueUpload's force flag; selects the priority pool instead of the normal one.
      */
     final boolean forceSmallFile;

    UploadFileTask(FileManager fileManager, String path, String key, int classGuid, boolean force) {
        this.fileManager = fileManager;
        this.filePath = path;
        this.fieldName = key;
        this.index = classGuid;
        this.forceSmallFile = force;
    }

    @Override
    public void run() {
        if (getUploadsByPath(this.fileManager).containsKey(this.filePath)) {
            return;
        }
        Log.d("AppFileDownloadUpload", "uploadFile: " + this.filePath);
        FileUploadTask uploadObject = new FileUploadTask(this.filePath, this.fieldName, this.index);
        // Registered before starting, so a repeat request for the same path is ignored while this
        // upload runs or waits.
        getUploadsByPath(this.fileManager).put(this.filePath, uploadObject);
        uploadObject.setListener(new UploadTaskListener(this));
        // Each pool runs one upload at a time, and a counter below 1 means the pool is free.
        // Example: with one priority upload running, a forced request is appended to the priority
        // queue, while an unforced one can still start in the normal pool.
        if (this.forceSmallFile) {
            if (getActivePriorityUploads(this.fileManager) < 1) {
                incrementActivePriorityUploads(this.fileManager);
                uploadObject.upload();
            } else {
                getPriorityUploadQueue(this.fileManager).add(uploadObject);
            }
        } else if (getActiveNormalUploads(this.fileManager) < 1) {
            incrementActiveNormalUploads(this.fileManager);
            uploadObject.upload();
        } else {
            getNormalUploadQueue(this.fileManager).add(uploadObject);
        }
    }
}
