/*
 * Posted through AppController.post after a download completes with an existing file, this
 * runnable reports the result to ChatRepository. Positions 121 and 131 are passed to
 * onAvatarDownloaded along with the label and file. Any other position updates the label's
 * download status to 3 with the file. The original request's useAppFolder flag is passed along in
 * every case.
 */
package unnamed;

import java.io.File;

class NotifyDownloadCompleteTask implements Runnable {

    private final DownloadTaskListener downloadTaskListener;

    private final FileDownloadTask downloadTask;

    private final File file;

    NotifyDownloadCompleteTask(DownloadTaskListener downloadTaskListener, FileDownloadTask downloadTask, File file) {
        this.downloadTaskListener = downloadTaskListener;
        this.downloadTask = downloadTask;
        this.file = file;
    }

    @Override
    public void run() {
        if (this.downloadTask.getPosition() == 121) {
            ChatRepository.getInstance().onAvatarDownloaded(121, this.downloadTask.getLabel(), this.file, this.downloadTaskListener.downloadFileTask.useAppFolder);
        } else if (this.downloadTask.getPosition() == 131) {
            ChatRepository.getInstance().onAvatarDownloaded(131, this.downloadTask.getLabel(), this.file, this.downloadTaskListener.downloadFileTask.useAppFolder);
        } else {
            ChatRepository.getInstance().updateFileDownloadStatus(this.downloadTask.getLabel(), 3, this.file, this.downloadTaskListener.downloadFileTask.useAppFolder);
        }
    }
}
