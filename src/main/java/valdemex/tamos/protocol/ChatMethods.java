/*
 * Declares chat message payloads as WSObject types: integer error codes 200 to 204, user level
 * constants 0 to 2, notification payloads, and request payloads whose nested Result classes
 * describe the replies. Chats and users are referred to by Integer IDs. Every notification and
 * most results carry a seqID. ChatInfo and Participant are shared shapes reused across
 * notifications, results and the GetChats reply.
 */
package valdemex.tamos.protocol;

import valdemex.tamos.protocol.WebSocketProtocol.WSObject;
import unnamed.Urls;

public class ChatMethods {

    /**
     * The error codes 200 to 204 are consecutive; CallMethods uses a separate set of values.
     */
    public static final int UserAlreadyInTheRoom = 200;
    public static final int NoChatRoomFoundWithThisID = 201;
    public static final int EventActionNotImplemented = 202;
    public static final int FromUserNotFoundInRequest = 203;
    public static final int UserDoNotParticipateInThisChatRoom = 204;

    /**
     * Three level values, 0 to 2, of the same int kind as Participant.userLevel.
     */
    public static final int LAVEL_NONE   = 0;
    public static final int LAVEL_ADMIN  = 1;
    public static final int LAVEL_OWNER  = 2;

    public static class Notifications implements WSObject {
        public static class ChatRoomCreated implements WSObject {
            /**
             * The participant array is keyed Users with a capital U here, whereas ChatInfo uses
             * users; default Gson naming treats these as different keys.
             */
            @JsonRequired public Participant[] Users;
            public String                avatarUrl;
            public String                avatarfileid;
            @JsonRequired public Integer         chatID;
            @JsonRequired public Integer         initiatorUserID;
            @JsonRequired public Integer         seqID;
            public String                title;
        }

        public static class TitleChanged implements WSObject {
            @JsonRequired public Integer changerUserID;
            @JsonRequired public Integer chatID;
            @JsonRequired public Integer seqID;
            public String                title;
        }

        public static class ImageChanged implements WSObject {
            @JsonRequired public Integer changerUserID;
            @JsonRequired public Integer chatID;
            @JsonRequired public Integer         seqID;
            public String                avatarUrl;
            public String                avatarfileid;
        }

        public static class ParticipantAdded implements WSObject {
            /**
             * addedUsers, and removedUsers below, hold bare Integer IDs, not Participant entries
             * with levels.
             */
            @JsonRequired public Integer[]       addedUsers;
            @JsonRequired public Integer         chatID;
            @JsonRequired public Integer         inviterID;
            @JsonRequired public Integer         seqID;

        }

        public static class ParticipantRemoved implements WSObject {
            @JsonRequired public Integer   chatID;
            @JsonRequired public Integer[]  removedUsers;
            @JsonRequired public Integer  removerID;
            @JsonRequired public Integer    seqID;
        }

    }

    public static class Request {

        public static class CreateChat implements WSObject {

            public CreateChat(String title, Integer[] userIDs) {
                this.title = title;
                this.userIDs = userIDs;
            }

            /**
             * The create, delete-user and add-user replies share one shape: chatID, seqID and a
             * participant array.
             */
            public class Result implements WSObject {
                @JsonRequired public Integer         chatID;
                @JsonRequired public Integer         seqID;
                @JsonRequired public Participant[]   participants;
            }
            @JsonRequired public String         title;
            @JsonRequired public Integer[]   userIDs;
        }

        public static class DeleteChatUser implements WSObject {

            public DeleteChatUser(Integer chatID, Integer[] userIDs) {
                this.chatID = chatID;
                this.userIDs = userIDs;
            }

            public class Result implements WSObject {
                @JsonRequired public Integer         chatID;
                @JsonRequired public Integer         seqID;
                @JsonRequired public Participant[]   participants;
            }
            @JsonRequired public Integer  chatID;
            @JsonRequired public Integer[]   userIDs;

        }

        public static class AddChatUser implements WSObject {

            /**
             * The field is named userID though it holds an array, so it serializes under a
             * different key from the userIDs of CreateChat and DeleteChatUser.
             */
            public AddChatUser(Integer chatID, Integer[] userID) {
                this.chatID = chatID;
                this.userID = userID;
            }

            public class Result implements WSObject {
                @JsonRequired public Integer         chatID;
                @JsonRequired public Integer         seqID;
                @JsonRequired public Participant[]   participants;
            }
            @JsonRequired public Integer           chatID;
            @JsonRequired public Integer[]         userID;

        }

        public static class EditChatImage implements WSObject {

            /**
             * Stores both the raw file id and a URL built from it by Urls.buildFileUrl with the
             * arguments jpg and false; both are optional in the message.
             */
            public EditChatImage(Integer chatID, String avatarfileid) {
                this.chatID = chatID;
                this.url = Urls.buildFileUrl(avatarfileid, "jpg", false);
                this.avatarfileid = avatarfileid;
            }

            public class Result implements WSObject {
                @JsonRequired public Integer chatID;
                @JsonRequired public Integer seqID;

            }
            @JsonRequired public Integer    chatID;
            public String                   avatarfileid;
            public String                   url;
        }

        public static class EditChatTitle implements WSObject {

            public EditChatTitle(Integer chatID, String title) {
                this.chatID = chatID;
                this.title = title;
            }

            public class Result implements WSObject {
                @JsonRequired public Integer chatID;
                @JsonRequired public Integer seqID;
            }

            @JsonRequired public Integer    chatID;
             @JsonRequired public String     title;
        }

        public static class GetChats implements WSObject {

            /**
             * Takes an array of chat IDs; the reply lists ChatInfo entries in its chat array.
             */
            public GetChats(Integer[] id) {
                this.id = id;
            }

            public class Result implements WSObject {
                @JsonRequired public ChatInfo[] chat;
            }

            @JsonRequired public Integer[] id;
        }
    }


    /**
     * Only chatID and users are required; title and both avatar fields may be null.
     */
    public static class ChatInfo implements WSObject {
        public String          avatarUrl;
        public String          avatarfileid;
        @JsonRequired public Integer   chatID;
        public String          title;

        @JsonRequired public Participant[] users;
    }

    /**
     * Both fields are required boxed Integers, so a missing key fails parsing through
     * AnnotatedDeserializer rather than defaulting to 0.
     */
    public static class Participant implements WSObject {

        @JsonRequired public Integer   userID;

        @JsonRequired public Integer   userLevel;
    }



}
