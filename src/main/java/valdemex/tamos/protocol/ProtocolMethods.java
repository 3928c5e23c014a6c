/*
 * Lists the method names exchanged over the WebSocket protocol, grouped by the dotted prefix of
 * their wire string: call, contact, user, chat, message, sync, system and payment, plus one string
 * with no prefix. Gson reads the @SerializedName value, so the annotation string is what appears
 * in JSON, and the Java constant name is used only in code. Renaming a constant leaves the wire
 * format unchanged, but editing an annotation string changes what is sent and matched. A JSON
 * string that matches no annotation is read by Gson as null rather than as a constant, so callers
 * switching on the result must handle null.
 */
package valdemex.tamos.protocol;

import com.google.gson.annotations.SerializedName;

public enum ProtocolMethods {
    @SerializedName("call.requestInvite")
    requestInvite,
    /**
     * The wire string here is "call.receivedInvite", with no "request" in it, even though the
     * constant name has that prefix; code that looks up constants by name will not match the
     * string.
     */
    @SerializedName("call.receivedInvite")
    requestReceivedInvite,
    @SerializedName("call.requestBye")
    requestBye,
    @SerializedName("call.requestAnswer")
    requestAnswer,
    @SerializedName("call.requestMedia")
    requestMedia,
    @SerializedName("call.requestDisplay")
    requestDisplay,
    @SerializedName("call.requestInfo")
    requestInfo,
    @SerializedName("call.requestModify")
    requestModify,
    @SerializedName("call.requestCandidateUpdate")
    requestCandidateUpdate,


    /**
     * Call notifications begin here; their wire strings keep the "notification" word after the
     * "call." prefix.
     */
    @SerializedName("call.notificationInvite")
    notificationInvite,
    @SerializedName("call.notificationUpdate")
    notificationUpdate,
    @SerializedName("call.notificationBye")
    notificationBye,
    @SerializedName("call.notificationAnswer")
    notificationAnswer,
    @SerializedName("call.notificationMedia")
    notificationMedia,
    @SerializedName("call.notificationDisplay")
    notificationDisplay,
    @SerializedName("call.notificationInfo")
    notificationInfo,
    @SerializedName("call.notificationModify")
    notificationModify,
    @SerializedName("call.notificationAnsweredElsewhere")
    notificationAnsweredElsewhere,
    @SerializedName("call.notificationDeclined")
    notificationDeclined,
    @SerializedName("call.notificationCandidateUpdate")
    notificationCandidateUpdate,




    /**
     * Each wire string must stay byte-for-byte as the peer expects, including spelling and case,
     * so this one is kept exactly as written.
     */
    @SerializedName("contact.getStatutes")
    requestGetStatutes,

    @SerializedName("contact.getContacts")
    requestGetContacts,

    @SerializedName("contact.importContacts")
    requestImportContacts,

    @SerializedName("contact.deleteContacts")
    requestDeleteContacts,

    @SerializedName("contact.getNumberInfo")
    requestGetNumberInfo,

    /**
     * "contact.Block" and "contact.Unblock" start with a capital letter after the dot, unlike the
     * lower-camel names around them; case must be preserved.
     */
    @SerializedName("contact.Block")
    requestBlock,

    @SerializedName("contact.Unblock")
    requestUnblock,

    @SerializedName("contact.notificationContactBlocked")
    notificationContactBlocked,

    @SerializedName("contact.notificationContactUnblocked")
    notificationContactUnblocked,

    @SerializedName("contact.notificationContactChangedPhoneNumber")
    notificationContactChangedPhoneNumber,

    @SerializedName("contact.notificationContactRegistered")
    notificationContactRegistered,

    /**
     * The constant adds "Contact" to its name, but the wire string is just
     * "contact.notificationAction".
     */
    @SerializedName("contact.notificationAction")
    notificationContactAction,

    @SerializedName("contact.notificationStatus")
    notificationStatus,

    /**
     * This constant and notificationUserProfileUpdated share the suffix
     * "notificationProfileUpdated"; only the "contact." and "user." prefixes tell them apart, so
     * the two are distinct constants.
     */
    @SerializedName("contact.notificationProfileUpdated")
    notificationContactProfileUpdated,


    @SerializedName("user.getProfile")
    requestGetProfile,

    @SerializedName("user.updateProfile")
    requestUpdateProfile,

    @SerializedName("user.checkUsername")
    requestCheckUsername,

    @SerializedName("user.updateUsername")
    requestUpdateUsername,

    /**
     * The wire string is spelled "setPresents", and the payload class
     * UserMethods.Request.SetPresents uses the same spelling.
     */
    @SerializedName("user.setPresents")
    requestSetPresents,

    @SerializedName("user.notificationProfileUpdated")
    notificationUserProfileUpdated,


    @SerializedName("chat.getChats")
    requestGetChats,

    @SerializedName("chat.editChatTitle")
    requestEditChatTitle,

    @SerializedName("chat.editChatImage")
    requestEditChatImage,

    @SerializedName("chat.addChatUser")
    requestAddChatUser,

    @SerializedName("chat.deleteChatUser")
    requestDeleteChatUser,

    @SerializedName("chat.createChat")
    requestCreateChat,

    @SerializedName("chat.notificationChatParticipantAdded")
    notificationChatParticipantAdded,

    @SerializedName("chat.notificationChatParticipantRemoved")
    notificationChatParticipantRemoved,

    @SerializedName("chat.notificationChatRoomCreated")
    notificationChatRoomCreated,

    @SerializedName("chat.notificationChatRoomTitleChanged")
    notificationChatRoomTitleChanged,

    @SerializedName("chat.notificationChatRoomImageChanged")
    notificationChatRoomImageChanged,


    @SerializedName("message.sendMessage")
    requestSendMessage,

    @SerializedName("message.sendMessageAction")
    requestSendMessageAction,

    @SerializedName("message.getMessages")
    requestGetMessages,

    @SerializedName("message.readHistory")
    requestReadHistory,

    @SerializedName("message.readMessage")
    requestReadMessage,

    @SerializedName("message.readMessageContents")
    requestReadMessageContents,

    @SerializedName("message.deleteMessages")
    requestDeleteMessages,

    @SerializedName("message.receivedMessages")
    requestReceivedMessages,

    /**
     * The constant name is plural, while the wire string "message.deleteConversation" is singular.
     */
    @SerializedName("message.deleteConversation")
    requestDeleteConversations,

    @SerializedName("message.getConversations")
    requestGetConversations,

    @SerializedName("message.getHistory")
    requestGetHistory,

    /**
     * This is the only message-group wire string that itself contains the word "request" after the
     * prefix.
     */
    @SerializedName("message.requestConvertToSMS")
    requestConvertToSMS,


    @SerializedName("message.notificationDeletedConversation")
    notificationDeletedConversation,

    @SerializedName("message.notificationNewMessage")
    notificationNewMessage,

    @SerializedName("message.notificationReadMessages")
    notificationReadMessages,

    @SerializedName("message.notificationReceivedMessages")
    notificationReceivedMessages,

    @SerializedName("message.notificationDeleteMessages")
    notificationDeleteMessages,

    @SerializedName("message.notificationRestoreMessages")
    notificationRestoreMessages,

    @SerializedName("message.notificationReadContent")
    notificationReadContent,

    @SerializedName("message.notificationMessageUpdate")
    notificationMessageUpdate,


    /**
     * requestGetSequences is the constant SyncMethods.checkSequensec sends when it finds a gap in
     * sequence ids.
     */
    @SerializedName("sync.getUpdates")
    requestGetUpdates,

    @SerializedName("sync.getSequences")
    requestGetSequences,




    /**
     * Unlike every other entry, this wire string has no dotted group prefix and uses snake_case.
     */
    @SerializedName("check_auth_token")
    checkAuthToken,


    @SerializedName("system.updatePushToken")
    requestUpdatePushToken,

    @SerializedName("system.getSessions")
    requestGetSessions,

    @SerializedName("system.removeSession")
    requestRemoveSession,

    @SerializedName("system.notificationNotifySettings")
    notificationNotifySettings,

    @SerializedName("system.notificationServiceNotification")
    notificationServiceNotification,

    @SerializedName("system.notificationLoggedOut")
    notificationLoggedOut,

    @SerializedName("system.notificationUpdateRequired")
    notificationUpdateRequired,


    @SerializedName("payment.requestCardPayment")
    requestCardPayment,

    @SerializedName("payment.requestGooglePay")
    requestGooglePay,


    /**
     * The last constant has no trailing comma; a constant added after it needs one added here.
     */
    @SerializedName("payment.notificationPaymentUpdate")
    notificationPaymentUpdate


}
