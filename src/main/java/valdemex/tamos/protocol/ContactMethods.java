/*
 * Describes contact traffic as plain public-field classes: integer error and phone-type codes,
 * notification payloads under Notifications, request types under Request, and shared records such
 * as User, Update and ChatUserPhoneNumber that those payloads reference. Each request has an inner
 * Result that holds its reply. Fields marked @JsonRequired are flagged as mandatory for that
 * message, and unmarked ones may be left null. No class holds logic, so a request is built by its
 * constructor or by setting fields, and the reply is read from the matching Result.
 */
package valdemex.tamos.protocol;

public class ContactMethods {



    /**
     * Integer protocol error code. MessageMethods uses 300 to 308 and 340 to 344, so 400 stays
     * clear of those codes.
     */
    public static final int ContactsNotImportedForThisAccount = 400;

    /**
     * Phone number type codes run consecutively from 0 to 6, with TYPE_UNKNOWN as the highest. A
     * new type needs an unused value so that existing codes keep their meaning.
     */
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_NGN = 1;

    public static final int TYPE_HOME = 2;
    public static final int TYPE_WORK = 3;
    public static final int TYPE_IPHONE = 4;
    public static final int TYPE_MAIN = 5;
    public static final int TYPE_UNKNOWN = 6;


    /**
     * Has no fields of its own and only serves as a namespace for the nested payload types.
     */
    public static class Notifications implements WebSocketProtocol.WSObject {

        /**
         * Registered and ChangedPhoneNumber have the same two required fields, so only the class
         * chosen tells them apart.
         */
        public static class Registered implements WebSocketProtocol.WSObject {

            @JsonRequired
            public SyncMethods.UserEvents event;
            @JsonRequired
            public Integer seqID;
        }

        public static class ChangedPhoneNumber implements WebSocketProtocol.WSObject {

            @JsonRequired
            public SyncMethods.UserEvents event;
            @JsonRequired
            public Integer seqID;
        }

        /**
         * Unlike the other notifications here, seqID is optional, so code reading it must allow
         * null.
         */
        public static class ProfileUpdated implements WebSocketProtocol.WSObject {

            @JsonRequired
            public Update contact;
            public Integer seqID;
        }
        public static class Action implements WebSocketProtocol.WSObject {

            @JsonRequired
            public String action;
            public Integer chatID;
            @JsonRequired
            public Integer userID;

        }
        public static class Block implements WebSocketProtocol.WSObject {

            @JsonRequired
            public Boolean blocked;
            @JsonRequired
            public Integer userID;

        }
        /**
         * Has the same three fields as UserStatus but is a separate class, so a change to one
         * shape is not picked up by the other.
         */
        public static class Status implements WebSocketProtocol.WSObject {

            public Double expires;
            public String platform;
            @JsonRequired
            public Integer userID;

        }



    }




    public static class Request {


        public static class GetStatutes implements WebSocketProtocol.WSObject {

            public GetStatutes(){}

            public GetStatutes(Integer contactIDs[]){
                this.UserIDs = contactIDs;
            }

            public Integer UserIDs[];

            /**
             * Result is a non-static inner class, so each instance belongs to an enclosing
             * GetStatutes instance. Every Result in this file follows the same pattern.
             */
            public class Result implements WebSocketProtocol.WSObject {

                @JsonRequired
                public UserStatus contacts[];

            }

        }

        public static class GetContacts implements WebSocketProtocol.WSObject {

            public GetContacts(){}

            public GetContacts(Integer contactIDs[]){
                this.UserIDs = contactIDs;
            }
            public Integer UserIDs[];

            public class Result implements WebSocketProtocol.WSObject {

                @JsonRequired
                public User users[];

            }

        }

        public static class ImportContacts implements WebSocketProtocol.WSObject {

            /**
             * The country code parameter is stored under regionCode. Both fields are required, so
             * neither argument should be null.
             */
            public ImportContacts(ImportableContact contacts[], String countryOficialOIS2Code){
                this.contacts = contacts;
                this.regionCode = countryOficialOIS2Code;
            }

            @JsonRequired
            public ImportableContact contacts[];
            @JsonRequired
            public String regionCode;

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public ImportedContact importedContact[];
            }

        }

        public static class DeleteContacts implements WebSocketProtocol.WSObject {

            public DeleteContacts(Integer contactIDs[]){
                this.userIDs = contactIDs;
            }
            @JsonRequired
            public Integer userIDs[];

            /**
             * The reply is a single required Boolean rather than a seqID, unlike Block and
             * UnBlock.
             */
            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Boolean result;
            }

        }

        public static class GetNumberInfo implements WebSocketProtocol.WSObject {

            public GetNumberInfo(String number, String regioncode){
                this.number = number;
                this.regionCode = regioncode;
            }

            @JsonRequired
            public String number;
            @JsonRequired
            public String regionCode;

            /**
             * Only number, isValid, registered and userID are required. Every profile field may be
             * null, so readers must check each one.
             */
            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public String number;
                @JsonRequired
                public Boolean isValid;
                public String firstName;
                public String lastName;
                public String avatarUrl;
                public String avatarfileid;
                public String bio;
                public Double lastOnline;
                public String username;
                @JsonRequired
                public Boolean registered;
                @JsonRequired
                public Integer userID;

            }

        }


        /**
         * Block and UnBlock share one shape, a required userID, and both reply with a required
         * seqID. Only the class chosen says which action is requested.
         */
        public static class Block implements WebSocketProtocol.WSObject {

            public Block(Integer id){
                this.userID = id;

            }
            @JsonRequired
            public Integer userID;

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Integer seqID;

            }

        }
        public static class UnBlock implements WebSocketProtocol.WSObject {

            public UnBlock(Integer id){
                this.userID = id;

            }
            @JsonRequired
            public Integer userID;

            public class Result implements WebSocketProtocol.WSObject {

                @JsonRequired
                public Integer seqID;

            }

        }

    }

    /**
     * A full user record in which phones and userID are required and the profile fields are
     * optional. GetContacts.Result returns an array of these.
     */
    public static class User implements WebSocketProtocol.WSObject {
        public String avatarUrl;
        public String firstName;
        public String lastName;
        public String avatarfileid;
        public String bio;
        @JsonRequired
        public ChatUserPhoneNumber phones[];
        @JsonRequired
        public Integer userID;
        public Double lastOnline;
        public String username;

    }

    /**
     * Carries the same profile fields as User but no phones, and only userID is required.
     * ProfileUpdated delivers it as its contact field.
     */
    public static class Update implements WebSocketProtocol.WSObject {
        public String avatarUrl;
        public String firstName;
        public String lastName;
        public String avatarfileid;
        public String bio;
        public String username;
        @JsonRequired
        public Integer userID;
        public Double lastOnline;
    }

    /**
     * type is an Integer, while the phone type constants above are ints 0 to 6. Nothing here
     * checks that a value falls in that range.
     */
    public static class ChatUserPhoneNumber implements WebSocketProtocol.WSObject {

        @JsonRequired
        public String number;
        public String original_number;
        public Integer userID;
        @JsonRequired
        public Boolean registered;
        @JsonRequired
        public Integer type;

    }

    public static class UserStatus implements WebSocketProtocol.WSObject {

        public Double expires;
        public String platform;
        @JsonRequired
        public Integer userID;

    }
    /**
     * Every field is a required String, including contactID and clientID, so ids travel as text.
     * ImportContacts sends an array of these.
     */
    public static class ImportableContact implements WebSocketProtocol.WSObject {

        @JsonRequired
        public String contactID;
        @JsonRequired
        public String clientID;
        @JsonRequired
        public String firstName;
        @JsonRequired
        public String lastName;
        @JsonRequired
        public String phone;

    }
    /**
     * Reply entry for an imported contact. contactID and userID are optional, while number,
     * registered and isValid are required.
     */
    public static class ImportedContact implements WebSocketProtocol.WSObject {

        public String contactID;
        public Integer userID;
        @JsonRequired
        public String number;
        public String formattedNumber;
        @JsonRequired
        public Boolean registered;
        @JsonRequired
        public Boolean isValid;

    }

    public static class Contact implements WebSocketProtocol.WSObject {

        @JsonRequired
        public Integer userID;
        public String phoneNumberRemoved;
        public String phoneNumberAdded;
        public String registeredPhoneNumber;

    }

}
