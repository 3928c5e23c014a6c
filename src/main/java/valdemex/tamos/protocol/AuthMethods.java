/*
 * Declares the payload types for authentication requests exchanged as WSObject messages, together
 * with integer error codes in the 300021 to 300028 range. Each request class takes its fields
 * through a constructor and nests a Result class for the reply. That reply's single field is
 * marked @JsonRequired, so parsing through AnnotatedDeserializer fails when it is absent.
 */
package valdemex.tamos.protocol;

import valdemex.tamos.protocol.WebSocketProtocol.WSObject;

public class AuthMethods {
    public static class Request {
        /**
         * The codes are declared out of numeric order; each value is distinct, from 300021 up to
         * 300028.
         */
        public static final int ErrorIp = 300022;
        public static final int ErrorAppVersion = 300024;
        public static final int ErrorDeviceName = 300025;
        public static final int ErrorDeviceId = 300026;
        public static final int ErrorPlatform = 300023;
        public static final int ErrorDecoding = 300021;
        public static final int ErrorGeneretaResult = 300028;
        public static final int ErrorDb = 300027;
        public static class ValidCodeEmail implements WSObject{
            public ValidCodeEmail(String email, String codeID, String code) {
                this.email          = email;
                this.codeID = codeID;
                this.code       = code;
            }

            public String   email;
            public String       codeID;
            public String        code;

            /**
             * Result is a non-static inner class, so creating one in Java code needs an enclosing
             * ValidCodeEmail instance; the same holds for every Result below.
             */
            public class Result implements WSObject {
                @JsonRequired
                public String        sessionID;
            }
        }
        /**
         * Unlike SendCode, the caller supplies a codeID up front, and the reply returns a codeID
         * as well.
         */
        public static class SendSMS implements WSObject{
            public SendSMS(String phoneNumber, String codeID) {
                this.phoneNumber = phoneNumber;
                this.codeID = codeID;
            }

            public String   phoneNumber;
            public String       codeID;
            public class Result implements WSObject {
                @JsonRequired
                public String       codeID;
            }
        }
        public static class SendCodeToEmail implements WSObject{


            public SendCodeToEmail(String email) {
                this.email = email;
            }

            public String       email;

            public class Result implements WSObject {
                @JsonRequired
                public String       codeID;
            }
        }
        /**
         * Carries the same phoneNumber and codeID fields as SendSMS plus the entered code, and its
         * reply yields a sessionID rather than a codeID.
         */
        public static class ValidCode implements WSObject{
            public ValidCode(String phoneNumber, String codeID, String code) {
                this.phoneNumber    = phoneNumber;
                this.codeID         = codeID;
                this.code           = code;
            }
            public String   phoneNumber;
            public String       codeID;
            public String       code;

            public class Result implements WSObject {
                @JsonRequired
                public String       sessionID;
            }
        }
        public static class SendCode implements WSObject{
            public SendCode(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public String       phoneNumber;

            public class Result implements WSObject {
                @JsonRequired
                public String       codeID;
            }
        }
    }
}
