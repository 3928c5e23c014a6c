/*
 * Declares the system-level protocol constants and payloads: error codes, platform and client
 * identifiers, and the request and reply shapes for token checks, session listing and removal, and
 * push-token registration. It also defines the server notifications for service messages, logout
 * and required updates. The session listing reply nests EndpointMetadata, then IPLocation, then
 * Location, then Language. Fields in these payloads are boxed types, so values absent from the
 * JSON stay null.
 */
package valdemex.tamos.protocol;

public class SystemMethods {

    /**
     * -1 lies outside the range 1 to 6 used by the specific codes below, so it cannot clash with
     * them.
     */
    public static final int unknownError = -1;

    public static final int NoUserAccountIDRequest = 1;
    public static final int InitiatingUserNotFoundInRequest = 2;
    public static final int InitiatingUserNotFoundInChatDatabase = 3;
    public static final int MethodIsNotYetImplemented = 4;
    public static final int IncorrectMessageRequestStructure = 5;
    public static final int GeneralInternalError = 6;

    public static final String REASON_SESSION_REMOVED = "SessionRemoved";

    /**
     * Case differs among these values ("macOS" against the all-lower-case others); reuse the
     * constants rather than retyping the strings.
     */
    public static final String PLATFORM_ANDROID = "android";
    public static final String PLATFORM_WINDOWS = "windows";
    public static final String PLATFORM_MAC_OS = "macOS";
    public static final String PLATFORM_IOS = "ios";
    public static final String PLATFORM_WEB = "web";
    public static final String PLATFORM_BOT = "bot";
    public static final String PLATFORM_UNKNOWN = "unknown";

    /**
     * These are numeric client identifiers from 0 to 3, separate from the platform strings above.
     */
    public static final int CLIENT_TAMOS = 0;
    public static final int CLIENT_MATRIX_CONNECT = 1;
    public static final int CLIENT_CARD_TEL = 2;
    public static final int CLIENT_TCELL = 3;

    public static class Request {

        /**
         * The request itself has no fields; only the reply shape is defined. ep_uuid and message
         * are not marked required and may be null.
         */
        public static class CheckAuthToken implements WebSocketProtocol.WSObject {
            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Boolean authorization;

                public String ep_uuid;

                public AuthMessage message;
            }
        }

        /**
         * The empty constructor creates a request with no payload fields.
         */
        public static class GetSession implements WebSocketProtocol.WSObject {

            public GetSession() {
            }

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public EndpointMetadata[] sessions;
            }
        }

        public static class RemoveSession implements WebSocketProtocol.WSObject {
            @JsonRequired
            public String[] sessionIDs;

            public RemoveSession(String[] sessionIDs) {
                this.sessionIDs = sessionIDs;
            }

            /**
             * The reply has no fields, so nothing is read from it beyond its arrival.
             */
            public class Result implements WebSocketProtocol.WSObject {

            }
        }

        public static class UpdateClientPush implements WebSocketProtocol.WSObject {

            @JsonRequired
            public Boolean dev_token;

            @JsonRequired
            public String os_type;

            @JsonRequired
            public Integer project_id;

            @JsonRequired
            public String token;

            /**
             * The constructor parameters are in the same order as the four required fields.
             */
            public UpdateClientPush(Boolean dev_token, String os_type, Integer project_id, String token) {
                this.dev_token = dev_token;
                this.os_type = os_type;
                this.project_id = project_id;
                this.token = token;
            }

            public class Result implements WebSocketProtocol.WSObject {

            }
        }
    }


    public static class Notifications implements WebSocketProtocol.WSObject {
        public static class ServiceNotification implements WebSocketProtocol.WSObject {
            @JsonRequired
            public String message;

            @JsonRequired
            public Boolean popup;

            @JsonRequired
            public String type;

            @JsonRequired
            public String media;
        }

        /**
         * Logout carries cause and description, while LoggedOut carries an auth_token and a
         * reason; they are separate shapes and not interchangeable.
         */
        public static class Logout implements WebSocketProtocol.WSObject {
            @JsonRequired
            public String cause;

            @JsonRequired
            public String description;
        }

        public static class LoggedOut implements WebSocketProtocol.WSObject {
            @JsonRequired
            public String auth_token;

            @JsonRequired
            public String reason;
        }


        /**
         * This has the same field names as Logout, but neither field is marked required, so both
         * may be null.
         */
        public static class UpdateRequired implements WebSocketProtocol.WSObject {
            public String cause;
            public String description;
        }
    }

    /**
     * This is the nested message inside CheckAuthToken.Result, with params holding its description
     * and cause.
     */
    public static class AuthMessage implements WebSocketProtocol.WSObject {
        public String action;
        public String method;
        public AuthParams params;
        public Integer version;
    }

    public static class AuthParams implements WebSocketProtocol.WSObject {
        public String description;
        public String cause;
    }

    /**
     * Each element of GetSession.Result.sessions has this shape. deviceName, project_id and
     * IPLocation are the only fields not marked required.
     */
    public static class EndpointMetadata implements WebSocketProtocol.WSObject {

        @JsonRequired
        public String app_version;

        @JsonRequired
        public Boolean currentSession;

        public String deviceName;

        @JsonRequired
        public String device_id;

        @JsonRequired
        public String id;

        @JsonRequired
        public Long lastActivity;

        @JsonRequired
        public String lastRemoteIP;

        @JsonRequired
        public String platform;

        public Integer project_id;

        public IPLocation IPLocation;
    }

    /**
     * None of these fields is marked required, so any of them may be null, including the nested
     * location.
     */
    public static class IPLocation implements WebSocketProtocol.WSObject {

        public String country_code;
        public String country_name;
        public String city;
        public String zip;
        public String region_code;
        public String region_name;
        public String continent_code;
        public String continent_name;

        public Double latitude;
        public Double longitude;
        public String ip;
        public String type;

        public Location location;
    }

    public static class Location implements WebSocketProtocol.WSObject {

        public Integer geonameID;
        public String capital;
        public Language[] languages;
        public String countryFlag;
        public String countryFlagEmoji;
        public String countryFlagEmojiUnicode;
        public String callingCode;
        public Boolean isEu;
    }

    public static class Language implements WebSocketProtocol.WSObject {
        public String code;
        public String name;
    }
}
