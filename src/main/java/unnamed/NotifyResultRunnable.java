/*
 * Runs on the UI thread after a save attempt. It hides the spinner, restarts the camera and
 * re-enables the capture button, then shows a preview dialog for the saved file, or only logs when
 * savedPath is null.
 */
package unnamed;

import android.util.Log;
import android.view.View;

public class NotifyResultRunnable implements Runnable {
    public final SavePictureTask task;
    public final String savedPath;

    public NotifyResultRunnable(SavePictureTask task, String savedPath) {
        this.task = task;
        this.savedPath = savedPath;
    }

    @Override
    public void run() {
        FrontIdFragment.getProgressBar(this.task.handler.fragment).setVisibility(View.GONE);
        FrontIdFragment.triggerStartCamera(this.task.handler.fragment);
        FrontIdFragment.getCaptureButton(this.task.handler.fragment).setEnabled(true);
        if (savedPath != null) {
            // The send and dismiss listeners keep this runnable so they can reach the saved path
            // and, through task and handler, the fragment and its dialog.
            FrontIdFragment.setDialog(this.task.handler.fragment, AppUtils.createImagePreviewDialog(this.task.handler.fragment.getContext(), savedPath, new SendClickListener(this), new DismissClickListener(this)));
            FrontIdFragment.getDialog(this.task.handler.fragment).show();
        } else {
            Log.d(FrontIdFragment.LOGTAG, "Picture not Saved!");
        }
    }
}
