// Stand-in for Google Pay's PaymentsClient (play-services-wallet is not served). Google Pay is a
// billing service that can't be had: every request answers unpaid, with an error status, unless a
// test's own call to answerPaidForTest gave the payment data to answer with. It answers ready to
// pay, as a device with Google Pay set up would.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class PaymentsClient {
    private static String paidAnswerJson;
    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    /** For tests only: the next requests answer paid with this payment data JSON. */
    public static void answerPaidForTest(String paymentDataJson) {
        paidAnswerJson = paymentDataJson;
    }

    /**
     * Whether this device can pay with Google Pay: it answers as a device with Google Pay set up
     * would (ready), while the payment itself still answers unpaid.
     */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        source.setResult(request != null);
        return source.getTask();
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        TaskCompletionSource<PaymentData> source = new TaskCompletionSource<>();
        if (paidAnswerJson != null) {
            source.setResult(PaymentData.fromJson(paidAnswerJson));
        } else {
            source.setException(new ApiException(new Status(CommonStatusCodes.ERROR,
                    "Google Pay is not available: the payment was not made")));
        }
        return source.getTask();
    }
}
