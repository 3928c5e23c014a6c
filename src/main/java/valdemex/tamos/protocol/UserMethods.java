/*
 * Defines the user-profile protocol payloads: fetching a profile, updating profile fields,
 * checking and changing a username, and reporting presence. It also defines the notification for a
 * profile update. Each request class holds the fields sent, and its inner Result class holds the
 * fields read from the reply. The file ends with two user-specific error codes.
 */
package valdemex.tamos.protocol;

import unnamed.Urls;

public class UserMethods {

    public static class Request {

        public static class GetProfile implements WebSocketProtocol.WSObject {
            /**
             * There is no constructor, so the caller must assign userID after creating the object;
             * it starts as null.
             */
            @JsonRequired
            public Integer userID = null;

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Integer userID;

                public String firstName;
                public String lastName;
                public String bio;
                public String username;
                public String avatarfileid;
                public String avatarUrl;

                public Double lastOnline;

                @JsonRequired
                public ContactMethods.ChatUserPhoneNumber[] phones;
            }
        }

        public static class UpdateProfile implements WebSocketProtocol.WSObject {
            public String firstName;
            public String lastName;
            public String bio;
            public String username;
            public String avatarfileid;
            public String profileImage;

            /**
             * Parameter order (names, then avatar file id, then bio, then username) differs from
             * the field order above, so positional calls must follow the signature and not the
             * field list.
             */
            public UpdateProfile(String firstname, String lastname, String avatar_file_id, String bio, String username) {
                this.firstName = firstname;
                this.lastName = lastname;
                // profileImage is derived from the same file id stored in avatarfileid, built with
                // a "jpg" extension and a false flag, so both fields refer to one image.
                this.profileImage = Urls.buildFileUrl(avatar_file_id, "jpg", false);
                this.avatarfileid = avatar_file_id;
                this.bio = bio;
                this.username = username;
            }

            /**
             * The reply returns a seqID for the profile change.
             */
            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Integer seqID;
            }
        }

        public static class CheckUsername implements WebSocketProtocol.WSObject {
            @JsonRequired
            public String username;

            public CheckUsername(String username) {
                this.username = username;
            }

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Boolean available;
            }
        }

        public static class UpdateUsername implements WebSocketProtocol.WSObject {
            @JsonRequired
            public String username;

            public UpdateUsername(String username) {
                this.username = username;
            }

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Boolean result;
            }
        }

        public static class SetPresents implements WebSocketProtocol.WSObject {

            @JsonRequired
            public String platform;


            @JsonRequired
            public Double duration;

            /**
             * Both values are required; duration is a Double, with no unit stated in this code.
             */
            public SetPresents(String platform, Double duration){
                this.platform = platform;
                this.duration = duration;
            }

            public class Result implements WebSocketProtocol.WSObject {

            }
        }
    }


    public static class Notifications implements WebSocketProtocol.WSObject {
        /**
         * The update is delivered as a ContactMethods.Update along with its seqID.
         */
        public static class ProfileUpdated implements WebSocketProtocol.WSObject {
            @JsonRequired
            public ContactMethods.Update contact;

            @JsonRequired
            public Integer seqID;

        }
    }

    /**
     * 100 and 101 do not overlap the system codes in SystemMethods (-1 and 1 to 6).
     */
    public static final int userNotFoundInDB = 100;
    public static final int contactHasNotBeenImportedYet = 101;

}
