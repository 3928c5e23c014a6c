/*
 * Defines the payment protocol: currency code strings, integer result codes, an empty
 * PaymentUpdate notification, and two request types, CardPayment and GooglePayPayment. Each
 * request is filled through its constructor. Its reply is a nested Result holding a required
 * responseCodes Integer and an optional localizedDescription.
 */
package valdemex.tamos.protocol;

import java.math.BigInteger;

public class PaymentMethods {

    public static final String EUR = "EUR";
    public static final String USD = "USD";
    public static final String RUB = "RUB";
    public static final String TJK = "TJK";

    /**
     * Result codes run from 0 to 8, with UNKNOWN at 0. Nothing here restricts responseCodes to
     * this set, so compare against these constants.
     */
    public static final int UNKNOWN = 0;
    public static final int SUCCESS = 1;
    public static final int DECLINED = 2;
    public static final int INVALID_CARD_NUMBER = 3;
    public static final int INVALID_EXPIRATION_NUMBER = 4;
    public static final int CARD_EXPIRED = 5;
    public static final int CARD_NOT_ACCEPTED = 6;
    public static final int PAYMENT_NOT_ALLOWED = 7;
    public static final int SERVER_ERROR = 8;

    public static class Notifications implements WebSocketProtocol.WSObject {

        /**
         * Declares no fields, so it carries no data beyond its type.
         */
        public static class PaymentUpdate implements WebSocketProtocol.WSObject {


        }
    }

    public static class Request {

        public static class CardPayment implements WebSocketProtocol.WSObject {
            /**
             * Parameter names differ from the fields: phone becomes phoneNumber, code becomes
             * cardCode and total becomes amount. Every field is required.
             */
            public CardPayment(String phone, BigInteger cardNumber, String expiration, Integer code, Double total, String currency) {
                this.phoneNumber = phone;
                this.cardNumber = cardNumber;
                this.expirationDate = expiration;
                this.cardCode = code;
                this.amount = total;
                this.currency = currency;
            }

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Integer responseCodes;
                public String localizedDescription;

            }

            @JsonRequired
            public String phoneNumber;

            @JsonRequired
            public BigInteger cardNumber;

            @JsonRequired
            public String expirationDate;

            @JsonRequired
            public Integer cardCode;

            @JsonRequired
            public Double amount;

            @JsonRequired
            public String currency;
        }

        public static class GooglePayPayment implements WebSocketProtocol.WSObject {
            /**
             * Carries no currency field, unlike CardPayment. data is stored as opaqueData, and all
             * three fields are required.
             */
            public GooglePayPayment(String phone, String data, Double amount) {
                this.phoneNumber = phone;
                this.opaqueData = data;
                this.amount = amount;
            }

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Integer responseCodes;
                public String localizedDescription;

            }

            @JsonRequired
            public String phoneNumber;

            @JsonRequired
            public String opaqueData;

            @JsonRequired
            public Double amount;
        }
    }
}
