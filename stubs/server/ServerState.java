// Stand-in for the app's server (the real one can't be had): its in-memory state. Users, sessions,
// sign-in codes, contact imports, messages, conversations, group chats, calls, files, DIDs and the
// per-user sequence log that sync.getUpdates / sync.getSequences read. Every caller holds the
// lock of this object while it reads or changes anything here.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.java_websocket.WebSocket;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ServerState {

    static final SecureRandom random = new SecureRandom();

    int nextUserId = 1001;
    int nextMessageId = 1;
    int nextChatId = 1;
    int nextConversationId = 1;
    int nextFileId = 1;
    int nextDidId = 1;
    int nextPaymentId = 1;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> usersByPhone = new HashMap<>();
    final Map<String, Session> sessionsByToken = new HashMap<>();
    final Map<String, CodeRequest> codes = new HashMap<>();
    final Map<Integer, Message> messages = new LinkedHashMap<>();
    final Map<String, Conversation> conversations = new HashMap<>();
    final Map<Integer, Chat> chats = new LinkedHashMap<>();
    final Map<String, Call> calls = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final List<Did> freeDids = new ArrayList<>();
    /** The sticker store's catalogue; HttpApi makes it on the first GetStickerPacks. */
    final List<StickerPack> stickerPacks = new ArrayList<>();

    static final class User {
        final int id;
        String phone;
        String email;
        String firstName;
        String lastName;
        String bio;
        String username;
        String avatarfileid;
        String avatarUrl;
        long lastOnline;
        long presenceUntil;
        String platform = "android";
        int seq;
        final List<JsonObject> events = new ArrayList<>();
        /** Imported address-book entries, by phone key. */
        final Map<String, ImportedEntry> imports = new LinkedHashMap<>();
        final Set<Integer> blocked = new HashSet<>();
        final Set<WebSocket> sockets = new LinkedHashSet<>();
        // the account (CRM) side
        String crmFirstName = "";
        String crmSurname = "";
        double balance;
        String currency = "EUR";
        final String sipPassword = token(8);
        final List<Did> dids = new ArrayList<>();
        final List<JsonObject> documents = new ArrayList<>();
        final List<JsonObject> payments = new ArrayList<>();
        final List<JsonObject> postCallData = new ArrayList<>();
        final long createdAt = System.currentTimeMillis();

        User(int id) {
            this.id = id;
        }

        boolean online() {
            return !sockets.isEmpty() || presenceUntil > System.currentTimeMillis();
        }

        /** Milliseconds: while online, when the presence runs out; else when the user was last seen. */
        long expires() {
            return online() ? Math.max(presenceUntil, System.currentTimeMillis() + 30000L) : lastOnline;
        }
    }

    static final class ImportedEntry {
        String contactID;
        String clientID;
        String firstName;
        String lastName;
        String phone;
    }

    static final class Session {
        final String id = java.util.UUID.randomUUID().toString().toUpperCase();
        final String token = token(32);
        final int userId;
        String deviceId = "";
        String deviceName = "";
        String platform = "android";
        String appVersion = "";
        String pushToken;
        String remoteIp = "";
        int projectId;
        final long createdAt = System.currentTimeMillis();
        long lastActivity = createdAt;
        final Set<WebSocket> sockets = new LinkedHashSet<>();

        Session(int userId) {
            this.userId = userId;
        }
    }

    static final class CodeRequest {
        final String codeID = java.util.UUID.randomUUID().toString();
        final String target;
        String code;
        long createdAt = System.currentTimeMillis();
        int attempts;

        CodeRequest(String target) {
            this.target = target;
        }
    }

    static final class Message {
        int id;
        int fromUser;
        int type;
        Integer toUser;
        Integer toChat;
        String toPhone;
        String body;
        JsonObject media;
        long createdAt;
        long updatedAt;
        /** Delivery status per recipient: 1 sent, 2 delivered, 3 read, 4 contents played. */
        final Map<Integer, Integer> status = new LinkedHashMap<>();
        final Map<Integer, Long> statusAt = new HashMap<>();
        boolean deletedForEveryone;
        final Set<Integer> hiddenFor = new HashSet<>();

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("fromUser", fromUser);
            o.addProperty("type", type);
            if (toUser != null) o.addProperty("toUser", toUser);
            if (toChat != null) o.addProperty("toChat", toChat);
            if (toPhone != null) o.addProperty("toPhone", toPhone);
            if (body != null) o.addProperty("body", body);
            o.addProperty("createdAt", (double) createdAt);
            o.addProperty("updatedAt", (double) updatedAt);
            if (media != null) o.add("media", media.deepCopy());
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Integer> e : status.entrySet()) {
                JsonObject s = new JsonObject();
                s.addProperty("userID", e.getKey());
                s.addProperty("deliveryStatus", e.getValue());
                s.addProperty("updatedAt", (double) statusAt.getOrDefault(e.getKey(), updatedAt));
                list.add(s);
            }
            JsonObject deliveryStatus = new JsonObject();
            deliveryStatus.add("deliveryStatus", list);
            o.add("status", deliveryStatus);
            if (deletedForEveryone) o.addProperty("messageState", 2);
            return o;
        }
    }

    static final class Conversation {
        int id;
        int initiatorUser;
        int messagingUser;
        long createdAt;
        long updatedAt;
        final Set<Integer> removedFor = new HashSet<>();

        int peerOf(int userId) {
            return initiatorUser == userId ? messagingUser : initiatorUser;
        }
    }

    static final class Chat {
        int id;
        String title;
        String avatarfileid;
        String avatarUrl;
        long createdAt;
        long updatedAt;
        /** userID to level: 0 member, 1 admin, 2 owner. */
        final Map<Integer, Integer> members = new LinkedHashMap<>();

        JsonArray participants() {
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Integer> e : members.entrySet()) {
                JsonObject p = new JsonObject();
                p.addProperty("userID", e.getKey());
                p.addProperty("userLevel", e.getValue());
                list.add(p);
            }
            return list;
        }
    }

    static final class Call {
        String callID;
        int callerId;
        int calleeId;
        WebSocket callerSocket;
        WebSocket answerSocket;
        String offerSdp;
        String answerSdp;
        String status;
        boolean useVideo;
        long createdAt = System.currentTimeMillis();
        long answeredAt;
        String endCause;
    }

    /** A sticker pack of the store; its icon and stickers are files of the file store. */
    static final class StickerPack {
        String id;
        String name;
        boolean trend;
        StoredFile icon;
        final List<StoredFile> stickers = new ArrayList<>();
        long createdAt = System.currentTimeMillis();
    }

    static final class StoredFile {
        String id;
        int ownerId;
        String fileName;
        String contentType;
        byte[] data;
        byte[] small;
    }

    static final class Did {
        int id;
        String number;
        int didClass;
        String currency;
        double setupCost;
        double monthlyCost;
        String sipUser;
        int status;
        int documentsStatus;
        long allocatedAt;
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String randomCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /**
     * A phone number as E.164 digits without the "+" (the form the client keeps, digits only), so
     * that a number signed in with and the same number imported from an address book (digits
     * only, with the device's region) meet.
     */
    static String phoneKey(String raw, String region) {
        if (raw == null) return null;
        String digits = raw.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) return null;
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        String trimmed = raw.trim();
        try {
            Phonenumber.PhoneNumber number;
            if (trimmed.startsWith("+") || trimmed.startsWith("00") || region == null || region.isEmpty()) {
                number = util.parse("+" + (trimmed.startsWith("00") ? digits.substring(2) : digits), "ZZ");
            } else {
                number = util.parse(trimmed, region.toUpperCase());
                if (!util.isValidNumber(number)) {
                    try {
                        Phonenumber.PhoneNumber international = util.parse("+" + digits, "ZZ");
                        if (util.isValidNumber(international)) number = international;
                    } catch (NumberParseException ignored) {
                    }
                }
            }
            return util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);
        } catch (NumberParseException e) {
            return digits;
        }
    }

    static boolean phoneValid(String key) {
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            return util.isValidNumber(util.parse("+" + key, "ZZ"));
        } catch (NumberParseException e) {
            return false;
        }
    }

    static String phoneFormatted(String key) {
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            return util.format(util.parse("+" + key, "ZZ"), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            return key;
        }
    }

    User newUser(String phone, String email) {
        User user = new User(nextUserId++);
        user.phone = phone;
        user.email = email;
        users.put(user.id, user);
        if (phone != null) usersByPhone.put(phone, user);
        return user;
    }

    /** Appends one event to the user's sequence log and returns its seqID. */
    int addEvent(User user, JsonObject update) {
        user.seq++;
        JsonObject event = update == null ? new JsonObject() : update.deepCopy();
        event.addProperty("seqID", user.seq);
        user.events.add(event);
        return user.seq;
    }

    static JsonObject messageEvent(Message message) {
        JsonObject update = new JsonObject();
        update.add("message", message.toJson());
        return update;
    }

    static JsonObject userEvent(int initiator, int type) {
        JsonObject userEvents = new JsonObject();
        userEvents.addProperty("initiatorUserID", initiator);
        userEvents.addProperty("type", type);
        JsonObject update = new JsonObject();
        update.add("userEvents", userEvents);
        return update;
    }

    static JsonObject chatEvent(Chat chat, int initiator, int event, List<Integer> added, List<Integer> removed,
                                List<Integer> addedAdmin) {
        JsonObject changes = new JsonObject();
        changes.add("addedParticipants", ints(added));
        changes.add("removedParticipants", ints(removed));
        changes.add("addedAdmin", ints(addedAdmin));
        changes.add("removedAdmin", new JsonArray());
        JsonObject chatRoomEvent = new JsonObject();
        chatRoomEvent.addProperty("chatRoomID", chat.id);
        chatRoomEvent.addProperty("initiatorUserID", initiator);
        chatRoomEvent.addProperty("event", event);
        if (chat.title != null) chatRoomEvent.addProperty("title", chat.title);
        if (chat.avatarfileid != null) chatRoomEvent.addProperty("avatarfileid", chat.avatarfileid);
        if (chat.avatarUrl != null) chatRoomEvent.addProperty("avatarUrl", chat.avatarUrl);
        chatRoomEvent.addProperty("createdAt", (double) chat.createdAt);
        chatRoomEvent.addProperty("updatedAt", (double) chat.updatedAt);
        chatRoomEvent.add("changes", changes);
        JsonObject update = new JsonObject();
        update.add("chatRoomEvent", chatRoomEvent);
        return update;
    }

    static JsonArray ints(Iterable<Integer> values) {
        JsonArray array = new JsonArray();
        if (values != null) {
            for (Integer v : values) array.add(v);
        }
        return array;
    }

    JsonArray phones(User user) {
        JsonArray phones = new JsonArray();
        if (user.phone != null) {
            JsonObject phone = new JsonObject();
            phone.addProperty("number", user.phone);
            phone.addProperty("original_number", user.phone);
            phone.addProperty("userID", user.id);
            phone.addProperty("registered", true);
            phone.addProperty("type", 0);
            phones.add(phone);
        }
        for (Did did : user.dids) {
            JsonObject phone = new JsonObject();
            phone.addProperty("number", did.number);
            phone.addProperty("userID", user.id);
            phone.addProperty("registered", true);
            phone.addProperty("type", 1);
            phones.add(phone);
        }
        return phones;
    }

    /** The profile fields shared by User, Update, GetProfile.Result and GetNumberInfo.Result. */
    static void addProfile(JsonObject o, User user) {
        o.addProperty("userID", user.id);
        if (user.firstName != null) o.addProperty("firstName", user.firstName);
        if (user.lastName != null) o.addProperty("lastName", user.lastName);
        if (user.bio != null) o.addProperty("bio", user.bio);
        if (user.username != null) o.addProperty("username", user.username);
        if (user.avatarfileid != null) o.addProperty("avatarfileid", user.avatarfileid);
        if (user.avatarUrl != null) o.addProperty("avatarUrl", user.avatarUrl);
        o.addProperty("lastOnline", (double) (user.online() ? System.currentTimeMillis() : user.lastOnline));
    }

    JsonObject userJson(User user) {
        JsonObject o = new JsonObject();
        addProfile(o, user);
        o.add("phones", phones(user));
        return o;
    }

    /** Users who have this user's number in their imported contacts. */
    List<User> watchers(User user) {
        List<User> list = new ArrayList<>();
        for (User other : users.values()) {
            if (other == user) continue;
            for (ImportedEntry entry : other.imports.values()) {
                if (entry.phone.equals(user.phone) || isDidOf(user, entry.phone)) {
                    list.add(other);
                    break;
                }
            }
        }
        return list;
    }

    private static boolean isDidOf(User user, String phone) {
        for (Did did : user.dids) {
            if (did.number.equals(phone)) return true;
        }
        return false;
    }

    /** Registered users among this user's imported contacts. */
    List<User> contactsOf(User user) {
        Set<User> set = new LinkedHashSet<>();
        for (ImportedEntry entry : user.imports.values()) {
            User other = userByPhone(entry.phone);
            if (other != null && other != user) set.add(other);
        }
        return new ArrayList<>(set);
    }

    /** Watchers, the peers of the user's conversations and the members of the user's chats. */
    Set<User> audience(User user) {
        Set<User> set = new LinkedHashSet<>(watchers(user));
        for (Conversation c : conversations.values()) {
            if (c.initiatorUser == user.id || c.messagingUser == user.id) {
                User peer = users.get(c.peerOf(user.id));
                if (peer != null) set.add(peer);
            }
        }
        for (Chat chat : chats.values()) {
            if (chat.members.containsKey(user.id)) {
                for (Integer member : chat.members.keySet()) {
                    User u = users.get(member);
                    if (u != null && u != user) set.add(u);
                }
            }
        }
        return set;
    }

    User userByPhone(String phone) {
        if (phone == null) return null;
        User user = usersByPhone.get(phone);
        if (user != null) return user;
        for (User u : users.values()) {
            if (isDidOf(u, phone)) return u;
        }
        return null;
    }

    Conversation conversation(int a, int b, boolean create) {
        String key = Math.min(a, b) + ":" + Math.max(a, b);
        Conversation c = conversations.get(key);
        if (c == null && create) {
            c = new Conversation();
            c.id = nextConversationId++;
            c.initiatorUser = a;
            c.messagingUser = b;
            c.createdAt = System.currentTimeMillis();
            c.updatedAt = c.createdAt;
            conversations.put(key, c);
        }
        return c;
    }

    /** Whether the user may see the message: its sender, its addressee, or a member of its chat. */
    boolean visibleTo(Message m, int userId) {
        if (m.hiddenFor.contains(userId)) return false;
        if (m.fromUser == userId) return true;
        if (m.toUser != null && m.toUser == userId) return true;
        if (m.toChat != null) {
            Chat chat = chats.get(m.toChat);
            return chat != null && chat.members.containsKey(userId);
        }
        return false;
    }

    /** Sends one JSON message as a binary frame, as the client only reads binary frames. */
    static void send(WebSocket socket, JsonObject message) {
        if (socket != null && socket.isOpen()) {
            socket.send(message.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static JsonObject notification(String method, JsonElement params) {
        JsonObject o = new JsonObject();
        o.addProperty("version", 2);
        o.addProperty("method", method);
        o.add("params", params);
        return o;
    }

    /** Pushes a notification to every open socket of the user but the one left out. */
    static void push(User user, String method, JsonObject params, WebSocket except) {
        if (user == null) return;
        JsonObject message = notification(method, params);
        for (WebSocket socket : new ArrayList<>(user.sockets)) {
            if (socket != except) send(socket, message);
        }
    }
}
