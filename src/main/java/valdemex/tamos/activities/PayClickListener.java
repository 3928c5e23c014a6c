/*
 * Click handler for the pay button on the confirmation screen. It holds the card and amount values
 * read when the screen was built, and on click sends a card payment request through the socket
 * client. The reply goes to a PaymentResponseCallback that keeps a reference back to this
 * listener. Through that reference, the callback and the later ShowResultRunnable reach the
 * activity and the amount.
 */
package valdemex.tamos.activities;

import android.view.View;

import java.math.BigInteger;

import valdemex.tamos.protocol.PaymentMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.WebSocketClient;

import unnamed.AccountManager;
import unnamed.AppUtils;

public class PayClickListener implements View.OnClickListener {

    public final PaymentConfirmActivity activity;
    public final BigInteger cardNumber;
    public final String expDate;
    public final int cardCode;
    public final double amount;
    public final String currency;

    public PayClickListener(PaymentConfirmActivity activity, BigInteger cardNumber,
                            String expDate, int cardCode, double amount, String currency) {
        this.activity = activity;
        this.cardNumber = cardNumber;
        this.expDate = expDate;
        this.cardCode = cardCode;
        this.amount = amount;
        this.currency = currency;
    }

    @Override
    public void onClick(View view) {
        // If the connection check fails or there is no current user, the click does nothing at
        // all, not even showing the loading dialog.
        if (AppUtils.checkConnection(activity) &&
                AccountManager.getInstance().getCurrentUser() != null) {

            // The loading dialog cannot be cancelled and stays up until ShowResultRunnable
            // dismisses it once the reply arrives.
            activity.loadingDialog.setCancelable(false);
            activity.loadingDialog.show();

            WebSocketClient.getInstance().sendRequest(
                    ProtocolMethods.requestCardPayment,
                    new PaymentMethods.Request.CardPayment(
                            AccountManager.getInstance().getCurrentUser(),
                            cardNumber,
                            expDate,
                            Integer.valueOf(cardCode),
                            Double.valueOf(amount),
                            currency),
                    10000L, new PaymentResponseCallback(this));
        }
    }
}
