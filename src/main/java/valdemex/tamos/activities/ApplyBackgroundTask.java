/*
 * Runs on the UI thread after a download finishes. It applies the written file as the background
 * and hides the progress dialog.
 */
package valdemex.tamos.activities;

public class ApplyBackgroundTask implements Runnable {
    public final DownloadTask task;

    public ApplyBackgroundTask (DownloadTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.applyBackground(task.path);
        task.activity.dismissProgress();
    }
}
