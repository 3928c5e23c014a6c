// Stand-in for Google Pay's PaymentDataRequest (play-services-wallet is not served).
package com.google.android.gms.wallet;

public class PaymentDataRequest {
    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return json == null ? null : new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }
}
