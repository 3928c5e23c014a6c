/*
 * Handles the OK button of the payment result dialog. It closes the dialog, then finishes the
 * confirm activity with RESULT_OK, reaching the activity through the runnable, callback and
 * click-listener chain.
 */
package valdemex.tamos.activities;

import android.content.DialogInterface;

public class ResultDismissListener implements DialogInterface.OnClickListener {

    public final ShowResultRunnable showResultRunnable;

    public ResultDismissListener(ShowResultRunnable showResultRunnable) {
        this.showResultRunnable = showResultRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        PaymentConfirmActivity.finishConfirm(showResultRunnable.responseCallback.payClickListener.activity);
    }
}
