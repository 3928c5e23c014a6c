/*
 * Closes the preview dialog held by the fragment without sending the photo, reaching the fragment
 * through the result runnable, its task and its handler.
 */
package unnamed;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final NotifyResultRunnable runnable;

    public DismissClickListener(NotifyResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        FrontIdFragment.getDialog(runnable.task.handler.fragment).dismiss();
    }
}
