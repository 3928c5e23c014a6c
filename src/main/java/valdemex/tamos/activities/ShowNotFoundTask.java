/*
 * Posted when the download request answers 404. It hides the loading dialog and shows a long
 * file-not-found toast on the download's activity.
 */
package valdemex.tamos.activities;

import android.widget.Toast;

import valdemex.tamos.R;

public class ShowNotFoundTask implements Runnable {
    public final DownloadTask task;

    public ShowNotFoundTask (DownloadTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.dismissProgress();
        Toast.makeText(task.activity, R.string.file_not_found, Toast.LENGTH_LONG).show();
    }
}
