/*
 * Holds the messaging protocol: integer error codes, action strings, a converter from ChatMessage2
 * to the Media payload, notification and request types, and shared records. getMedia reads the
 * message's ChatDetailOptions and copies the fields that match the message type into a new Media,
 * which the SendMessage constructor accepts. Each request class carries its fields and an inner
 * Result for the reply. Message bundles a Media and a DeliveryStatus of per-user MessageStatus
 * entries. GetConversation.Result returns messages, conversations, users and chat rooms in one
 * reply.
 */
package valdemex.tamos.protocol;

import unnamed.ChatDetailOptions;
import unnamed.ChatMessage2;
import unnamed.Urls;

public class MessageMethods {

    /**
     * Message method specific protocol errors
     */
    public static final int NoMessageID = 300;
    /**
     * Method errors occupy 300 to 308 and SMS errors 340 to 344, leaving 309 to 339 unused between
     * the two groups.
     */
    public static final int NoStatusSuppliedForACKMessage = 301;
    public static final int NoMessageFoundForACKUpdate = 302;
    public static final int MessageAlreadyMarkedReadOrFurtherInLifeCycle = 303;
    public static final int ConversationHasNotBeenFound = 304;
    public static final int MethodNotAllowed = 305;
    public static final int MessageNotFoundWithThisID = 306;
    public static final int DeleteMethodNotAllowedAfter24Hours = 307;
    public static final int NumberOfSequenceInRequestTooLarge = 308;

    /**
     * SMS errors
     */
    public static final int ErrorSendingSMS = 340;
    public static final int YouCannotConvertDeliveredMessageToSMS = 341;
    public static final int YouCannotConvertOtherMessageTypeExceptForText = 342;
    public static final int YouCanOnlyConvertYourMessages = 343;
    public static final int YouCannotConvertMessageFromChatRoom = 344;

    /**
     * Message actions
     */
    public static final String ACTION_TYPING = "typing";
    /**
     * Each value is a distinct lower camel-case string. The String action fields of
     * SendMessageAction and of the ContactMethods Action notification can hold these values, so
     * keep every value unique.
     */
    public static final String ACTION_CANCEL = "cancel";
    public static final String ACTION_GEO_LOACATION = "geoLocation";
    public static final String ACTION_UPLOADING_IMAGE = "uploadingImage";
    public static final String ACTION_UPLOADING_VIDEO = "uploadingVideo";
    public static final String ACTION_UPLOADING_AUDIO = "uploadingAudio";
    public static final String ACTION_UPLOADING_DOCUMENT = "uploadingDocument";
    public static final String ACTION_RECORDING_VIDEO = "recordingVideo";
    public static final String ACTION_RECORDING_AUDIO = "recordingAudio";
    public static final String ACTION_CHOOSING_CONTACT = "choosingContact";

    /**
     * Public methods
     */
    public static Media getMedia(ChatMessage2 message) {
        // Always builds a fresh Media, so the method never returns null. When the media option is
        // null or the type is unmatched, the caller gets a Media with every field null.
        Media media = new Media();

        // message itself must be non-null, since getMedia() is called on it before any check.
        if (message.getMedia() != null) {
            ChatDetailOptions mediaOption = message.getMedia();
            // The switch has no default. A type outside 2 to 9, say 1, matches no case and returns
            // the empty Media even when media options exist.
            switch (message.getType()) {
                // Type 2 is the only case that copies thumbURL and the h and w dimensions.
                case 2:
                    media.fileName = mediaOption.getFileName();
                    // Every case that fills url (2, 3, 4, 5 and 9) calls buildFileUrl the same
                    // way, with the file id, the MIME type and true.
                    media.url = Urls.buildFileUrl(mediaOption.getFileId(), mediaOption.getMimeType(), true);
                    media.fileid = mediaOption.getFileId();
                    media.thumbURL = mediaOption.getThumbUrl();
                    media.h = mediaOption.getHeight();
                    media.w = mediaOption.getWidth();
                    media.size = mediaOption.getSize();
                    media.mimeType = mediaOption.getMimeType();
                    break;
                // Types 3, 4 and 5 run identical bodies, copying duration but no thumbnail or
                // dimensions. Keep the three in step when editing any of them.
                case 3:
                    media.fileName = mediaOption.getFileName();
                    media.url = Urls.buildFileUrl(mediaOption.getFileId(), mediaOption.getMimeType(), true);
                    media.fileid = mediaOption.getFileId();
                    media.duration = mediaOption.getDuration();
                    media.mimeType = mediaOption.getMimeType();
                    media.size = mediaOption.getSize();
                    break;
                case 4:
                    media.fileName = mediaOption.getFileName();
                    media.url = Urls.buildFileUrl(mediaOption.getFileId(), mediaOption.getMimeType(), true);
                    media.fileid = mediaOption.getFileId();
                    media.duration = mediaOption.getDuration();
                    media.mimeType = mediaOption.getMimeType();
                    media.size = mediaOption.getSize();
                    break;
                case 5:
                    media.fileName = mediaOption.getFileName();
                    media.url = Urls.buildFileUrl(mediaOption.getFileId(), mediaOption.getMimeType(), true);
                    media.fileid = mediaOption.getFileId();
                    media.duration = mediaOption.getDuration();
                    media.mimeType = mediaOption.getMimeType();
                    media.size = mediaOption.getSize();
                    break;
                // Type 6 builds no url. It wraps the option's lat and lang values in a new Geo and
                // keeps only the file name beside it.
                case 6:
                    Geo geo = new Geo();
                    geo.lang = mediaOption.getLang();
                    geo.lat = mediaOption.getLat();
                    media.geo = geo;
                    media.fileName = mediaOption.getFileName();
                    break;
                // Type 7 sets only first_name, taken from the option's file name, and
                // phone_number. last_name is left null.
                case 7:
                    media.first_name = mediaOption.getFileName();
                    media.phone_number = mediaOption.getPhoneNumber();
                    break;
                // Type 8 copies the name and MIME type only, with no url, file id or size.
                case 8:
                    media.fileName = mediaOption.getFileName();
                    media.mimeType = mediaOption.getMimeType();
                    break;
                // Type 9 matches type 2 minus the thumbnail and dimensions.
                case 9:
                    media.fileName = mediaOption.getFileName();
                    media.url = Urls.buildFileUrl(mediaOption.getFileId(), mediaOption.getMimeType(), true);
                    media.fileid = mediaOption.getFileId();
                    media.size = mediaOption.getSize();
                    media.mimeType = mediaOption.getMimeType();
                    break;
            }

        }

        return media;
    }
    /**
     * Namespace for notification payloads. NewMessage carries a whole Message, while the status
     * notifications below carry only an Integer message reference with a seqID.
     */
    public static class Notifications implements WebSocketProtocol.WSObject {

        /**
         * NewMessage: A message has arrived
         */
        public static class NewMessage implements WebSocketProtocol.WSObject {

            @JsonRequired
            public Message message;
            @JsonRequired
            public Integer seqID;
        }

        /**
         * Names the user whose conversation is affected instead of a message.
         */
        public static class ConversationRemoved implements WebSocketProtocol.WSObject{
            @JsonRequired
            public Integer seqID;
            @JsonRequired
            public Integer userID;

        }

        /**
         * ReadMessages : A message has changed to a certain status
         */
        public static class ReadMessages implements WebSocketProtocol.WSObject {

            /**
             * ReadMessages, ReadMessagesContent, ReceivedMessages and RestoreMessages share this
             * exact shape, so only the class identifies the status change.
             */
            @JsonRequired
            public Integer message;
            @JsonRequired
            public Integer seqID;

        }


        /**
         * ReadMessagesContent : A message content  has changed to a certain status
         */
        public static class ReadMessagesContent implements WebSocketProtocol.WSObject {

            @JsonRequired
            public Integer message;
            @JsonRequired
            public Integer seqID;

        }

        /**
         * ReceivedMessages : A message has changed to a certain status
         */
        public static class ReceivedMessages implements WebSocketProtocol.WSObject {

            @JsonRequired
            public Integer message;
            @JsonRequired
            public Integer seqID;

        }

        /**
         * RestoreMessages : A message has changed to a certain status
         */
        public static class RestoreMessages implements WebSocketProtocol.WSObject {

            @JsonRequired
            public Integer message;
            @JsonRequired
            public Integer seqID;

        }

        public static class MessageUpdate implements WebSocketProtocol.WSObject {

            /**
             * Names its Integer field messageID, while the sibling notifications name theirs
             * message.
             */
            @JsonRequired
            public Integer messageID;
            @JsonRequired
            public Integer seqID;
        }


        public static class DeleteMessages implements WebSocketProtocol.WSObject {

            /**
             * everyone is required here, matching the flag sent in Request.DeleteMessages.
             */
            @JsonRequired
            public Boolean everyone;
            @JsonRequired
            public Integer message;
            @JsonRequired
            public Integer seqID;
        }

    }
    /**
     * Request is a plain namespace and does not implement WSObject. Each nested request has a
     * non-static Result inner class for its reply.
     */
    public static class Request {

        /**
         * Send a new message
         */

        public static class SendMessage implements WebSocketProtocol.WSObject {

            /**
             * Only type is required, so body, toUser, toChat and media may each be null. media can
             * come from getMedia.
             */
            public SendMessage(String body,
                               Integer type,
                               Integer toUser,
                               Integer toChat,
                               Media media) {

                this.body = body;
                this.type = type;
                this.toUser = toUser;
                this.toChat = toChat;
                this.media = media;

            }

            public String body;
            @JsonRequired
            public Integer type;
            public Integer toUser;
            public Integer toChat;
            public Media media;

            /**
             * The reply gives the new message id and a Double date, with seqID optional.
             */
            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Integer id;
                @JsonRequired
                public Double date;
                public Integer seqID;
            }
        }




        /**
         * Send a message action such as typing
         *
         */

        public static class SendMessageAction implements WebSocketProtocol.WSObject {

            /**
             * No field is required here, so toUser, toChat and action may all be null. action can
             * hold one of the ACTION_ strings above.
             */
            public SendMessageAction(Integer toUser, Integer toChat,
                               String action) {
                this.toUser = toUser;
                this.toChat = toChat;
                this.action = action;
            }
            public Integer toUser;
            public Integer toChat;
            public String action;

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Boolean result;
            }
        }

        public static class ReadMessage implements WebSocketProtocol.WSObject {
            /**
             * The constructor parameter message is stored in id, and the reply's seqID is
             * optional.
             */
            public ReadMessage(Integer message) {
                this.id = message;
            }
            @JsonRequired
            public Integer id;

            public class Result implements WebSocketProtocol.WSObject {
                public Integer seqID;
            }
        }
        public static class ReadMessageContents implements WebSocketProtocol.WSObject {
            public ReadMessageContents(Integer message) {
                this.id = message;
            }
            @JsonRequired
            public Integer id;

            public class Result implements WebSocketProtocol.WSObject {
                public Integer seqID;
            }
        }

        /**
         * Shares its name with Notifications.ReceivedMessages, so refer to it through Request to
         * avoid picking the notification type.
         */
        public static class ReceivedMessages implements WebSocketProtocol.WSObject {
            public ReceivedMessages(Integer message) {
                this.id = message;
            }
            @JsonRequired
            public Integer id;

            public class Result implements WebSocketProtocol.WSObject {
                public Integer seqID;
            }
        }
        public static class DeleteMessages implements WebSocketProtocol.WSObject {
            public DeleteMessages(Integer message, Boolean everyone) {
                this.id = message;
                this.everyone = everyone;
            }
            @JsonRequired
            public Integer id;
            @JsonRequired
            public Boolean everyone;

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Integer seqID;
            }
        }

        public static class GetMessages implements WebSocketProtocol.WSObject {
            /**
             * The array field is named id in the singular, and the reply returns a Message array.
             */
            public GetMessages(Integer ids[]) {
                this.id = ids;
            }
            @JsonRequired
            public Integer id[];

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Message messages[];

            }
        }

        public static class GetHistory implements WebSocketProtocol.WSObject {
            /**
             * Parameters come in the order user, chat, last message, while the fields are declared
             * chat first, so pass arguments in the constructor's order. Only lastMessageID is
             * required, so userID or chatID may be null.
             */
            public GetHistory(Integer userId, Integer chatId, Integer lastMessage) {

                this.userID = userId;
                this.chatID = chatId;
                this.lastMessageID = lastMessage;

            }
            public Integer chatID;
            public Integer userID;
            @JsonRequired
            public Integer lastMessageID;

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Message messages[];

            }
        }

        /**
         * Has no fields and no explicit constructor, so the implicit no-argument constructor
         * builds it and all data arrives in the Result.
         */
        public static class GetConversation implements WebSocketProtocol.WSObject {


            /**
             * Messages, conversations, users and chat rooms are required arrays, and seqID alone
             * is optional.
             */
            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Message messages[];
                @JsonRequired
                public ChatUserConversation conversations[];
                public Integer seqID;
                @JsonRequired
                public UsersInfo users[];
                @JsonRequired
                public ChatRoom chat[];

            }
        }

        public static class DeleteConversations implements WebSocketProtocol.WSObject {
            public DeleteConversations(Integer userId) {

                this.userID = userId;

            }
            @JsonRequired
            public Integer userID;

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Integer seqID;
            }
        }

        /**
         * Both the message id and the target phone are required, and the reply returns an id and a
         * required seqID.
         */
        public static class ConvertToSMS implements WebSocketProtocol.WSObject {

            public ConvertToSMS(Integer id, String phone){
                this.id = id;
                this.toPhone = phone;
            }
            @JsonRequired
            public Integer id;
            @JsonRequired
            public String toPhone;

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public Integer id;
                @JsonRequired
                public Integer seqID;
            }
        }

    }


    /**
     * Only fromUser and type are required, so id, both recipients, timestamps, body, media and
     * status may be null. createdAt and updatedAt are Doubles.
     */
    public static class Message implements WebSocketProtocol.WSObject {
        public Integer id;
        @JsonRequired
        public Integer fromUser;
        @JsonRequired
        public Integer type;
        public Integer toUser;
        public Integer toChat;
        public Double createdAt;
        public Double updatedAt;
        public String toPhone;
        public String body;


        public Media media;
        public DeliveryStatus status;
        /**
         * messageState is a bare Integer with no constants defined here.
         */
        public Integer messageState;

    }



    /**
     * Phones reuse ContactMethods.ChatUserPhoneNumber, so that class's required number, registered
     * and type fields apply here too.
     */
    public static class UsersInfo implements WebSocketProtocol.WSObject {
        @JsonRequired
        public ContactMethods.ChatUserPhoneNumber phones[];
        public String avatarUrl;
        public String firstName;
        public String lastName;
        public String avatarfileid;
    }


    /**
     * Wraps the per-user MessageStatus list, and the array itself is optional.
     */
    public static class DeliveryStatus implements WebSocketProtocol.WSObject {
        public MessageStatus deliveryStatus[];
    }

    public static class MessageStatus implements WebSocketProtocol.WSObject {

        @JsonRequired
        public Integer userID;
        /**
         * deliveryStatus is a bare Integer per user, with updatedAt as an optional Double.
         */
        @JsonRequired
        public Integer deliveryStatus;
        public Double updatedAt;

    }

    /**
     * Every field is optional. getMedia fills only the subset each message type needs and never
     * sets last_name.
     */
    public static class Media implements WebSocketProtocol.WSObject {
        public String fileName;
        public String url;
        public String mimeType;
        public String fileid;
        public String thumbURL;
        public Geo geo;
        public String phone_number;
        public String first_name;
        public String last_name;

        public Integer duration;
        public Integer h;
        public Integer w;
        public Integer size;

    }

    /**
     * Both coordinates are required Doubles, and getMedia copies them from the option's lat and
     * lang values.
     */
    public static class Geo implements WebSocketProtocol.WSObject {
        @JsonRequired
        public Double lat;
        @JsonRequired
        public Double lang;
    }

    /**
     * Wraps the ChatMethods.Participant array, so ChatRoom can require the wrapper while the array
     * inside stays optional.
     */
    public static class Participants implements WebSocketProtocol.WSObject {


        public ChatMethods.Participant participants[];

        }

    public static class ChatRoom implements WebSocketProtocol.WSObject {
        @JsonRequired
        public Participants participants;
        @JsonRequired
        public Integer id;
        public String avatarUrl;
        public String avatarfileid;
        public String title;

    }

    /**
     * active, initiatorUser and messagingUser are required, while id and the Double timestamps may
     * be null.
     */
    public static class ChatUserConversation implements WebSocketProtocol.WSObject {
        public Integer id;
        @JsonRequired
        public Boolean active;
        @JsonRequired
        public Integer initiatorUser;
        @JsonRequired
        public Integer messagingUser;
        public Double createdAt;
        public Double updatedAt;

    }
}
