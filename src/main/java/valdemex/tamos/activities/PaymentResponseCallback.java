/*
 * Receives the payment reply and passes it to runOnUiThread, so ShowResultRunnable's dialog work
 * runs on the confirm activity's UI thread.
 */
package valdemex.tamos.activities;

import valdemex.tamos.protocol.WebSocketProtocol;

public class PaymentResponseCallback implements WebSocketProtocol.CallBack {

    public final PayClickListener payClickListener;

    public PaymentResponseCallback(PayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    @Override
    public void onResponse(WebSocketProtocol.WSObject response) {

        payClickListener.activity.runOnUiThread(new ShowResultRunnable(this, response));
    }
}
