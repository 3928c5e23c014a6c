/*
 * Send action of the preview dialog: it passes the saved path to the fragment's listener when one
 * is set, then dismisses the dialog.
 */
package unnamed;

import android.util.Log;
import android.view.View;

public class SendClickListener implements View.OnClickListener {
    public final NotifyResultRunnable runnable;

    public SendClickListener(NotifyResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        Log.d(FrontIdFragment.LOGTAG, "Picture Send: " + runnable.task.savedFile);
        // A missing listener only skips the callback; the dialog is still dismissed.
        if (FrontIdFragment.getListener(runnable.task.handler.fragment) != null) {
            FrontIdFragment.getListener(runnable.task.handler.fragment).onPhotoSelected(runnable.savedPath);
        }
        FrontIdFragment.getDialog(runnable.task.handler.fragment).dismiss();
    }
}
