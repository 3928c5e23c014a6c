// Stand-in for the app's server (the real one can't be had): the message.* and chat.* methods of
// its websocket. A message sent by one user is stored, logged in every party's sequence log and
// pushed to the other party's sockets; receipts go back to the sender; group chats keep their
// members and tell every member of a change.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.ServerState.Chat;
import server.ServerState.Conversation;
import server.ServerState.Message;
import server.ServerState.User;
import server.SocketApi.ApiError;

import static server.SocketApi.bool;
import static server.SocketApi.integer;
import static server.SocketApi.intList;
import static server.SocketApi.reqInt;
import static server.SocketApi.reqStr;
import static server.SocketApi.str;

final class MessageApi {

    static final int HISTORY_PAGE = 50;
    static final int CONVERSATION_MESSAGES = 20;
    static final long DAY = 24L * 3600 * 1000;

    private final ServerState state;

    MessageApi(ServerState state) {
        this.state = state;
    }

    /** Null when the method is none of this class's. */
    JsonObject dispatch(WebSocket conn, User user, String method, JsonObject p) {
        switch (method) {
            case "message.sendMessage":
                return sendMessage(conn, user, p);
            case "message.sendMessageAction":
                return sendMessageAction(user, p);
            case "message.getMessages":
                return getMessages(user, p);
            case "message.getHistory":
                return getHistory(user, p);
            case "message.getConversations":
                return getConversations(user);
            case "message.deleteConversation":
                return deleteConversation(conn, user, reqInt(p, "userID"));
            case "message.receivedMessages":
                return acknowledge(user, reqInt(p, "id"), 2, "message.notificationReceivedMessages");
            case "message.readMessage":
                return acknowledge(user, reqInt(p, "id"), 3, "message.notificationReadMessages");
            case "message.readMessageContents":
                return acknowledge(user, reqInt(p, "id"), 4, "message.notificationReadContent");
            case "message.deleteMessages":
                return deleteMessage(conn, user, reqInt(p, "id"), Boolean.TRUE.equals(bool(p, "everyone")));
            case "message.requestConvertToSMS":
                return convertToSms(user, reqInt(p, "id"), reqStr(p, "toPhone"));
            case "message.readHistory":
                return new JsonObject();
            case "chat.createChat":
                return createChat(conn, user, reqStr(p, "title"), intList(p, "userIDs"));
            case "chat.getChats":
                return getChats(user, intList(p, "id"));
            case "chat.editChatTitle":
                return editChat(conn, user, p, true);
            case "chat.editChatImage":
                return editChat(conn, user, p, false);
            case "chat.addChatUser":
                return addChatUsers(conn, user, reqInt(p, "chatID"), intList(p, "userID"));
            case "chat.deleteChatUser":
                return deleteChatUsers(conn, user, reqInt(p, "chatID"), intList(p, "userIDs"));
            default:
                return null;
        }
    }

    // ---- messages ----

    private JsonObject sendMessage(WebSocket conn, User user, JsonObject p) {
        int type = reqInt(p, "type");
        Integer toUser = integer(p, "toUser");
        Integer toChat = integer(p, "toChat");
        String toPhone = str(p, "toPhone");
        List<User> recipients = new ArrayList<>();
        if (toChat != null) {
            Chat chat = memberChat(user, toChat);
            for (Integer member : chat.members.keySet()) {
                if (member != user.id && state.users.containsKey(member)) recipients.add(state.users.get(member));
            }
            toUser = null;
        } else {
            User recipient;
            if (toUser != null) {
                recipient = state.users.get(toUser);
                if (recipient == null) throw new ApiError(100, "userNotFoundInDB");
            } else if (toPhone != null) {
                recipient = state.userByPhone(ServerState.phoneKey(toPhone, null));
                // No SMS gateway here: a text to a number that has no account can't be sent.
                if (recipient == null) throw new ApiError(340, "ErrorSendingSMS");
                toUser = recipient.id;
            } else {
                throw new ApiError(5, "IncorrectMessageRequestStructure: no toUser, toChat or toPhone");
            }
            if (recipient.blocked.contains(user.id)) throw new ApiError(305, "MethodNotAllowed: blocked");
            recipients.add(recipient);
        }
        long now = System.currentTimeMillis();
        Message m = new Message();
        m.id = state.nextMessageId++;
        m.fromUser = user.id;
        m.type = type;
        m.toUser = toUser;
        m.toChat = toChat;
        m.toPhone = toPhone;
        m.body = str(p, "body");
        m.media = p.has("media") && p.get("media").isJsonObject() ? p.getAsJsonObject("media").deepCopy() : null;
        m.createdAt = now;
        m.updatedAt = now;
        for (User r : recipients) {
            m.status.put(r.id, 1);
            m.statusAt.put(r.id, now);
        }
        state.messages.put(m.id, m);
        if (toChat == null) {
            Conversation c = state.conversation(user.id, toUser, true);
            c.updatedAt = now;
            c.removedFor.clear();
        }
        for (User r : recipients) {
            notify(r, "message.notificationNewMessage", m, null);
        }
        int seqID = notify(user, "message.notificationNewMessage", m, conn);
        JsonObject result = new JsonObject();
        result.addProperty("id", m.id);
        result.addProperty("date", (double) now);
        result.addProperty("seqID", seqID);
        return result;
    }

    /** Logs the message in the user's sequence log and pushes {message, seqID} to the user. */
    private int notify(User user, String method, Message m, WebSocket except) {
        int seqID = state.addEvent(user, ServerState.messageEvent(m));
        JsonObject params = new JsonObject();
        params.add("message", m.toJson());
        params.addProperty("seqID", seqID);
        ServerState.push(user, method, params, except);
        return seqID;
    }

    private JsonObject sendMessageAction(User user, JsonObject p) {
        String action = reqStr(p, "action");
        Integer toUser = integer(p, "toUser");
        Integer toChat = integer(p, "toChat");
        JsonObject params = new JsonObject();
        params.addProperty("action", action);
        params.addProperty("userID", user.id);
        if (toChat != null) {
            Chat chat = memberChat(user, toChat);
            params.addProperty("chatID", chat.id);
            for (Integer member : chat.members.keySet()) {
                if (member != user.id) ServerState.push(state.users.get(member), "contact.notificationAction", params, null);
            }
        } else if (toUser != null) {
            User other = state.users.get(toUser);
            if (other == null) throw new ApiError(100, "userNotFoundInDB");
            ServerState.push(other, "contact.notificationAction", params, null);
        } else {
            throw new ApiError(5, "IncorrectMessageRequestStructure: no toUser or toChat");
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        return result;
    }

    private JsonObject getMessages(User user, JsonObject p) {
        JsonArray messages = new JsonArray();
        for (Integer id : intList(p, "id")) {
            Message m = state.messages.get(id);
            if (m != null && state.visibleTo(m, user.id)) messages.add(m.toJson());
        }
        JsonObject result = new JsonObject();
        result.add("messages", messages);
        return result;
    }

    private JsonObject getHistory(User user, JsonObject p) {
        Integer chatID = integer(p, "chatID");
        Integer userID = integer(p, "userID");
        int lastMessageID = reqInt(p, "lastMessageID");
        if (chatID != null) memberChat(user, chatID);
        else if (userID == null) throw new ApiError(5, "IncorrectMessageRequestStructure: no userID or chatID");
        List<Message> page = new ArrayList<>();
        for (Message m : state.messages.values()) {
            if (lastMessageID > 0 && m.id >= lastMessageID) continue;
            if (m.deletedForEveryone || !state.visibleTo(m, user.id)) continue;
            if (chatID != null ? chatID.equals(m.toChat) : inConversation(m, user.id, userID)) page.add(m);
        }
        JsonArray messages = new JsonArray();
        for (Message m : page.subList(Math.max(0, page.size() - HISTORY_PAGE), page.size())) messages.add(m.toJson());
        JsonObject result = new JsonObject();
        result.add("messages", messages);
        return result;
    }

    private static boolean inConversation(Message m, int a, int b) {
        return m.toChat == null && m.toUser != null
                && ((m.fromUser == a && m.toUser == b) || (m.fromUser == b && m.toUser == a));
    }

    private JsonObject getConversations(User user) {
        JsonArray conversations = new JsonArray();
        JsonArray messages = new JsonArray();
        JsonArray chats = new JsonArray();
        Set<Integer> people = new LinkedHashSet<>();
        for (Conversation c : state.conversations.values()) {
            if ((c.initiatorUser != user.id && c.messagingUser != user.id) || c.removedFor.contains(user.id)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("active", true);
            o.addProperty("initiatorUser", c.initiatorUser);
            o.addProperty("messagingUser", c.messagingUser);
            o.addProperty("createdAt", (double) c.createdAt);
            o.addProperty("updatedAt", (double) c.updatedAt);
            conversations.add(o);
            people.add(c.peerOf(user.id));
            List<Message> recent = new ArrayList<>();
            for (Message m : state.messages.values()) {
                if (!m.deletedForEveryone && state.visibleTo(m, user.id) && inConversation(m, user.id, c.peerOf(user.id))) recent.add(m);
            }
            for (Message m : recent.subList(Math.max(0, recent.size() - CONVERSATION_MESSAGES), recent.size())) messages.add(m.toJson());
        }
        for (Chat chat : state.chats.values()) {
            if (!chat.members.containsKey(user.id)) continue;
            chats.add(chatRoom(chat));
            people.addAll(chat.members.keySet());
            List<Message> recent = new ArrayList<>();
            for (Message m : state.messages.values()) {
                if (!m.deletedForEveryone && Integer.valueOf(chat.id).equals(m.toChat) && state.visibleTo(m, user.id)) recent.add(m);
            }
            for (Message m : recent.subList(Math.max(0, recent.size() - CONVERSATION_MESSAGES), recent.size())) messages.add(m.toJson());
        }
        people.remove(user.id);
        JsonArray users = new JsonArray();
        for (Integer id : people) {
            User u = state.users.get(id);
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.add("phones", state.phones(u));
            if (u.avatarUrl != null) o.addProperty("avatarUrl", u.avatarUrl);
            if (u.firstName != null) o.addProperty("firstName", u.firstName);
            if (u.lastName != null) o.addProperty("lastName", u.lastName);
            if (u.avatarfileid != null) o.addProperty("avatarfileid", u.avatarfileid);
            users.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("messages", messages);
        result.add("conversations", conversations);
        result.add("users", users);
        result.add("chat", chats);
        result.addProperty("seqID", user.seq);
        return result;
    }

    private static JsonObject chatRoom(Chat chat) {
        JsonObject participants = new JsonObject();
        participants.add("participants", chat.participants());
        JsonObject o = new JsonObject();
        o.addProperty("id", chat.id);
        o.add("participants", participants);
        if (chat.title != null) o.addProperty("title", chat.title);
        if (chat.avatarUrl != null) o.addProperty("avatarUrl", chat.avatarUrl);
        if (chat.avatarfileid != null) o.addProperty("avatarfileid", chat.avatarfileid);
        return o;
    }

    private JsonObject deleteConversation(WebSocket conn, User user, int userID) {
        Conversation c = state.conversation(user.id, userID, false);
        if (c == null || c.removedFor.contains(user.id)) throw new ApiError(304, "ConversationHasNotBeenFound");
        for (Message m : state.messages.values()) {
            if (inConversation(m, user.id, userID)) m.hiddenFor.add(user.id);
        }
        c.removedFor.add(user.id);
        JsonObject event = ServerState.userEvent(user.id, 4);
        event.getAsJsonObject("userEvents").addProperty("conversationRemoved", userID);
        int seqID = state.addEvent(user, event);
        JsonObject params = new JsonObject();
        params.addProperty("seqID", seqID);
        params.addProperty("userID", userID);
        ServerState.push(user, "message.notificationDeletedConversation", params, conn);
        JsonObject result = new JsonObject();
        result.addProperty("seqID", seqID);
        return result;
    }

    /** A recipient's receipt: raises its delivery status and tells the sender. */
    private JsonObject acknowledge(User user, int id, int level, String method) {
        Message m = state.messages.get(id);
        if (m == null || m.deletedForEveryone || !state.visibleTo(m, user.id)) throw new ApiError(306, "MessageNotFoundWithThisID");
        if (m.fromUser == user.id) throw new ApiError(305, "MethodNotAllowed: own message");
        Integer current = m.status.get(user.id);
        if (current != null && current >= level) throw new ApiError(303, "MessageAlreadyMarkedReadOrFurtherInLifeCycle");
        long now = System.currentTimeMillis();
        m.status.put(user.id, level);
        m.statusAt.put(user.id, now);
        m.updatedAt = now;
        int seqID = state.addEvent(user, ServerState.messageEvent(m));
        User sender = state.users.get(m.fromUser);
        if (sender != null) {
            JsonObject params = new JsonObject();
            params.addProperty("message", m.id);
            params.addProperty("seqID", state.addEvent(sender, ServerState.messageEvent(m)));
            ServerState.push(sender, method, params, null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("seqID", seqID);
        return result;
    }

    private JsonObject deleteMessage(WebSocket conn, User user, int id, boolean everyone) {
        Message m = state.messages.get(id);
        if (m == null || m.deletedForEveryone || !state.visibleTo(m, user.id)) throw new ApiError(306, "MessageNotFoundWithThisID");
        int seqID;
        if (everyone) {
            if (m.fromUser != user.id) throw new ApiError(305, "MethodNotAllowed: not the sender");
            if (System.currentTimeMillis() - m.createdAt > DAY) throw new ApiError(307, "DeleteMethodNotAllowedAfter24Hours");
            m.deletedForEveryone = true;
            m.updatedAt = System.currentTimeMillis();
            seqID = deleted(user, m, true, conn);
            for (Integer recipient : m.status.keySet()) {
                User r = state.users.get(recipient);
                if (r != null) deleted(r, m, true, null);
            }
        } else {
            m.hiddenFor.add(user.id);
            seqID = deleted(user, m, false, conn);
        }
        JsonObject result = new JsonObject();
        result.addProperty("seqID", seqID);
        return result;
    }

    private int deleted(User user, Message m, boolean everyone, WebSocket except) {
        JsonObject update = everyone ? ServerState.messageEvent(m) : new JsonObject();
        int seqID = state.addEvent(user, update);
        JsonObject params = new JsonObject();
        params.addProperty("everyone", everyone);
        params.addProperty("message", m.id);
        params.addProperty("seqID", seqID);
        ServerState.push(user, "message.notificationDeleteMessages", params, except);
        return seqID;
    }

    private JsonObject convertToSms(User user, int id, String toPhone) {
        Message m = state.messages.get(id);
        if (m == null || !state.visibleTo(m, user.id)) throw new ApiError(306, "MessageNotFoundWithThisID");
        if (m.fromUser != user.id) throw new ApiError(343, "YouCanOnlyConvertYourMessages");
        if (m.toChat != null) throw new ApiError(344, "YouCannotConvertMessageFromChatRoom");
        if (m.type != 1) throw new ApiError(342, "YouCannotConvertOtherMessageTypeExceptForText");
        for (Integer status : m.status.values()) {
            if (status >= 2) throw new ApiError(341, "YouCannotConvertDeliveredMessageToSMS");
        }
        // No SMS gateway here: the message is kept as an SMS (type 10) to that number.
        m.type = 10;
        m.toPhone = toPhone;
        m.updatedAt = System.currentTimeMillis();
        JsonObject result = new JsonObject();
        result.addProperty("id", m.id);
        result.addProperty("seqID", state.addEvent(user, ServerState.messageEvent(m)));
        return result;
    }

    // ---- group chats ----

    /** The chat, when it exists and the user is a member of it. */
    private Chat memberChat(User user, int chatID) {
        Chat chat = state.chats.get(chatID);
        if (chat == null) throw new ApiError(201, "NoChatRoomFoundWithThisID");
        if (!chat.members.containsKey(user.id)) throw new ApiError(204, "UserDoNotParticipateInThisChatRoom");
        return chat;
    }

    private JsonObject createChat(WebSocket conn, User user, String title, List<Integer> userIDs) {
        for (Integer id : userIDs) {
            if (!state.users.containsKey(id)) throw new ApiError(100, "userNotFoundInDB");
        }
        Chat chat = new Chat();
        chat.id = state.nextChatId++;
        chat.title = title;
        chat.createdAt = System.currentTimeMillis();
        chat.updatedAt = chat.createdAt;
        chat.members.put(user.id, 2);
        for (Integer id : userIDs) chat.members.putIfAbsent(id, 0);
        state.chats.put(chat.id, chat);
        List<Integer> members = new ArrayList<>(chat.members.keySet());
        JsonObject event = ServerState.chatEvent(chat, user.id, 0, members, null, List.of(user.id));
        int seqID = 0;
        for (Integer member : members) {
            User u = state.users.get(member);
            int seq = state.addEvent(u, event);
            if (u == user) seqID = seq;
            JsonObject params = new JsonObject();
            params.add("Users", chat.participants());
            params.addProperty("chatID", chat.id);
            params.addProperty("initiatorUserID", user.id);
            params.addProperty("seqID", seq);
            params.addProperty("title", chat.title);
            ServerState.push(u, "chat.notificationChatRoomCreated", params, conn);
        }
        JsonObject result = new JsonObject();
        result.addProperty("chatID", chat.id);
        result.addProperty("seqID", seqID);
        result.add("participants", chat.participants());
        return result;
    }

    private JsonObject getChats(User user, List<Integer> ids) {
        JsonArray list = new JsonArray();
        for (Integer id : ids) {
            Chat chat = state.chats.get(id);
            if (chat == null || !chat.members.containsKey(user.id)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("chatID", chat.id);
            o.add("users", chat.participants());
            if (chat.title != null) o.addProperty("title", chat.title);
            if (chat.avatarUrl != null) o.addProperty("avatarUrl", chat.avatarUrl);
            if (chat.avatarfileid != null) o.addProperty("avatarfileid", chat.avatarfileid);
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("chat", list);
        return result;
    }

    private JsonObject editChat(WebSocket conn, User user, JsonObject p, boolean title) {
        Chat chat = memberChat(user, reqInt(p, "chatID"));
        if (title) {
            chat.title = reqStr(p, "title");
        } else {
            chat.avatarfileid = str(p, "avatarfileid");
            chat.avatarUrl = str(p, "url");
        }
        chat.updatedAt = System.currentTimeMillis();
        JsonObject event = ServerState.chatEvent(chat, user.id, title ? 1 : 3, null, null, null);
        int seqID = 0;
        for (Integer member : chat.members.keySet()) {
            User u = state.users.get(member);
            int seq = state.addEvent(u, event);
            if (u == user) seqID = seq;
            JsonObject params = new JsonObject();
            params.addProperty("changerUserID", user.id);
            params.addProperty("chatID", chat.id);
            params.addProperty("seqID", seq);
            if (title) {
                params.addProperty("title", chat.title);
            } else {
                if (chat.avatarUrl != null) params.addProperty("avatarUrl", chat.avatarUrl);
                if (chat.avatarfileid != null) params.addProperty("avatarfileid", chat.avatarfileid);
            }
            ServerState.push(u, title ? "chat.notificationChatRoomTitleChanged" : "chat.notificationChatRoomImageChanged", params, conn);
        }
        JsonObject result = new JsonObject();
        result.addProperty("chatID", chat.id);
        result.addProperty("seqID", seqID);
        return result;
    }

    private JsonObject addChatUsers(WebSocket conn, User user, int chatID, List<Integer> userIDs) {
        Chat chat = memberChat(user, chatID);
        for (Integer id : userIDs) {
            if (!state.users.containsKey(id)) throw new ApiError(100, "userNotFoundInDB");
            if (chat.members.containsKey(id)) throw new ApiError(200, "UserAlreadyInTheRoom");
        }
        for (Integer id : userIDs) chat.members.put(id, 0);
        chat.updatedAt = System.currentTimeMillis();
        int seqID = changeMembers(conn, user, chat, new ArrayList<>(chat.members.keySet()), userIDs, true);
        JsonObject result = new JsonObject();
        result.addProperty("chatID", chat.id);
        result.addProperty("seqID", seqID);
        result.add("participants", chat.participants());
        return result;
    }

    private JsonObject deleteChatUsers(WebSocket conn, User user, int chatID, List<Integer> userIDs) {
        Chat chat = memberChat(user, chatID);
        for (Integer id : userIDs) {
            if (!chat.members.containsKey(id)) throw new ApiError(204, "UserDoNotParticipateInThisChatRoom");
            // Anyone may leave; only an admin or the owner removes someone else.
            if (id != user.id && chat.members.get(user.id) < 1) throw new ApiError(305, "MethodNotAllowed");
        }
        List<Integer> before = new ArrayList<>(chat.members.keySet());
        for (Integer id : userIDs) chat.members.remove(id);
        chat.updatedAt = System.currentTimeMillis();
        int seqID = changeMembers(conn, user, chat, before, userIDs, false);
        JsonObject result = new JsonObject();
        result.addProperty("chatID", chat.id);
        result.addProperty("seqID", seqID);
        result.add("participants", chat.participants());
        return result;
    }

    private int changeMembers(WebSocket conn, User user, Chat chat, List<Integer> notified, List<Integer> changed, boolean added) {
        JsonObject event = ServerState.chatEvent(chat, user.id, added ? 2 : 5, added ? changed : null, added ? null : changed, null);
        int seqID = 0;
        for (Integer member : notified) {
            User u = state.users.get(member);
            if (u == null) continue;
            int seq = state.addEvent(u, event);
            if (u == user) seqID = seq;
            JsonObject params = new JsonObject();
            params.addProperty("chatID", chat.id);
            params.add(added ? "addedUsers" : "removedUsers", ServerState.ints(changed));
            params.addProperty(added ? "inviterID" : "removerID", user.id);
            params.addProperty("seqID", seq);
            ServerState.push(u, added ? "chat.notificationChatParticipantAdded" : "chat.notificationChatParticipantRemoved", params, conn);
        }
        return seqID;
    }
}
