/*
 * Shows a long network error toast on the download's activity when DownloadTask's request or file
 * write throws any exception.
 */
package valdemex.tamos.activities;

import android.widget.Toast;

import valdemex.tamos.R;

public class ShowNetworkErrorTask implements Runnable {
    public final DownloadTask task;

    public ShowNetworkErrorTask (DownloadTask task){
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity, R.string.network_error, Toast.LENGTH_LONG).show();
    }
}
