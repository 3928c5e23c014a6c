/*
 * Posted at the end of every DownloadTask run to hide the loading dialog of that task's activity.
 */
package valdemex.tamos.activities;

public class HideProgressTask implements Runnable{
    public final DownloadTask task;

    public HideProgressTask (DownloadTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.dismissProgress();
    }
}
