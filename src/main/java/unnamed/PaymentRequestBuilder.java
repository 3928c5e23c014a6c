package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;

/**
 * Builds the Google Pay request (API version 2) for a card payment of the given amount. The card
 * is tokenized for the payment gateway, and the token is sent on to the server. The gateway ids
 * are Google Pay's test values.
 */
public class PaymentRequestBuilder {

    private static JSONObject cardPaymentMethod() throws JSONException {
        JSONObject parameters = new JSONObject()
                .put("allowedAuthMethods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                .put("allowedCardNetworks", new JSONArray().put("MASTERCARD").put("VISA"));
        JSONObject tokenization = new JSONObject()
                .put("type", "PAYMENT_GATEWAY")
                .put("parameters", new JSONObject()
                        .put("gateway", "example")
                        .put("gatewayMerchantId", "exampleGatewayMerchantId"));
        return new JSONObject()
                .put("type", "CARD")
                .put("parameters", parameters)
                .put("tokenizationSpecification", tokenization);
    }

    /** The isReadyToPay request for the same card payment method, or null when it can't be built. */
    public static JSONObject buildReadyToPayRequest() {
        try {
            return new JSONObject()
                    .put("apiVersion", 2)
                    .put("apiVersionMinor", 0)
                    .put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod()));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The request, or empty when it can't be built. */
    public static Optional<JSONObject> buildRequest(double amount, String currencyCode) {
        try {
            JSONObject transactionInfo = new JSONObject()
                    .put("totalPrice", new BigDecimal(amount).setScale(2, RoundingMode.HALF_EVEN).toString())
                    .put("totalPriceStatus", "FINAL")
                    .put("currencyCode", currencyCode);
            JSONObject request = new JSONObject()
                    .put("apiVersion", 2)
                    .put("apiVersionMinor", 0)
                    .put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod()))
                    .put("transactionInfo", transactionInfo)
                    .put("merchantInfo", new JSONObject().put("merchantName", "Tamos"));
            return Optional.of(request);
        } catch (JSONException e) {
            return Optional.empty();
        }
    }
}
