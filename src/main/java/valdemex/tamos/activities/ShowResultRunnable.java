/*
 * Runs on the UI thread after a payment reply. It closes the loading dialog, picks the message to
 * show, and records the outcome when the reply is a card payment result. It then shows an alert
 * whose single OK button ends the confirm screen through ResultDismissListener.
 */
package valdemex.tamos.activities;

import android.app.AlertDialog;

import valdemex.tamos.R;
import valdemex.tamos.protocol.PaymentMethods;
import valdemex.tamos.protocol.WebSocketProtocol;

import unnamed.AppUtils;

public class ShowResultRunnable implements Runnable {

    public final PaymentResponseCallback responseCallback;
    public final WebSocketProtocol.WSObject response;

    public ShowResultRunnable(PaymentResponseCallback responseCallback, WebSocketProtocol.WSObject response) {
        this.responseCallback = responseCallback;
        this.response = response;
    }

    @Override
    public void run() {

        responseCallback.payClickListener.activity.loadingDialog.dismiss();

        // This default text is kept when the reply is any other WSObject type, so an unexpected
        // reply still ends in a dialog.
        String alertText = responseCallback.payClickListener.activity.getString(R.string.payment_error);

        if (response instanceof PaymentMethods.Request.CardPayment.Result) {
            PaymentMethods.Request.CardPayment.Result result = (PaymentMethods.Request.CardPayment.Result) response;
            alertText = AppUtils.getPaymentResultMessage(responseCallback.payClickListener.activity,
                    result.responseCodes);

            // Success means a responseCodes value of 1: a code of 1 logs Success as true, and any
            // other code logs false. Both cases pass along the result's localizedDescription.
            PaymentConfirmActivity.reportPayment(responseCallback.payClickListener.activity,
                    responseCallback.payClickListener.amount, result.responseCodes.intValue() == 1,
                    result.localizedDescription);
        }

        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(responseCallback.payClickListener.activity);

        builder.setMessage(alertText);

        builder.setNegativeButton(R.string.ok, new ResultDismissListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
