/*
 * Posted through AppController.post after each completed download. It hands the saved file to
 * ImageUtils.scanFile only when the save-to-gallery preference is on and the file qualifies.
 */
package unnamed;

import static unnamed.FileManager.*;

import java.io.File;

import valdemex.tamos.app.AppController;
import valdemex.tamos.utils.ImageUtils;

class SaveToGalleryTask implements Runnable {

    private final DownloadTaskListener downloadTaskListener;

    private final FileDownloadTask fileDownloadTask;

    private final File file;

    SaveToGalleryTask(DownloadTaskListener downloadTaskListener, FileDownloadTask fileDownloadTask, File file) {
        this.downloadTaskListener = downloadTaskListener;
        this.fileDownloadTask = fileDownloadTask;
        this.file = file;
    }

    @Override
    public void run() {
        // The negated chain lists every reason to skip: position 121 or 131, the
        // "pref_save_to_gallery" preference off, no external folder, no file, a name not ending in
        // .mp4 or .jpg, or a path outside the external folder. Example: a .jpg inside the external
        // folder with the preference on is scanned, but a .png there is not.
        if (!(this.fileDownloadTask.getPosition() == 121
                || this.fileDownloadTask.getPosition() == 131
                || !AppController.getApp().getBoolPref("pref_save_to_gallery", false)
                || getExternalFolder(this.downloadTaskListener.downloadFileTask.fileManager) == null
                || this.file == null
                || this.file.getPath() == null
                || !(this.file.toString().endsWith(".mp4") || this.file.toString().endsWith(".jpg"))
                || !this.file.toString().startsWith(getExternalFolder(this.downloadTaskListener.downloadFileTask.fileManager).toString()))) {
            ImageUtils.scanFile(this.file.toString());
        }
    }
}
