// Stand-in for Google Pay's IsReadyToPayRequest (play-services-wallet is not served).
package com.google.android.gms.wallet;

public class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return json == null ? null : new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return json;
    }
}
