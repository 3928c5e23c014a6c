/*
 * Posted through AppController.post after a download has failed for good. Unless its position is
 * 121 or 131, it sets the label's download status to 2 with no file in ChatRepository.
 */
package unnamed;

class NotifyDownloadFailedTask implements Runnable {

    private final DownloadTaskListener downloadTaskListener;

    private final FileDownloadTask downloadTask;

    NotifyDownloadFailedTask(DownloadTaskListener downloadTaskListener, FileDownloadTask downloadTask) {
        this.downloadTaskListener = downloadTaskListener;
        this.downloadTask = downloadTask;
    }

    @Override
    public void run() {
        if (!(this.downloadTask.getPosition() == 121
                || this.downloadTask.getPosition() == 131)) {
            ChatRepository.getInstance().updateFileDownloadStatus(this.downloadTask.getLabel(), 2, null, this.downloadTaskListener.downloadFileTask.useAppFolder);
        }
    }
}
