// Stand-in for the app's server (the real one can't be had): its websocket endpoint /wssclientv2.
// Binary frames of JSON in both directions; the X-Auth-Token header of the upgrade is checked
// against the sessions that sign-in issued, and check_auth_token is pushed right after connect.
// Requests are answered by their id with a result or an error; this class carries the system,
// user, contact, sync and payment methods and hands message, chat and call methods on.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import server.ServerState.ImportedEntry;
import server.ServerState.Session;
import server.ServerState.User;

final class SocketApi extends WebSocketServer {

    static final String PATH = "/wssclientv2";
    static final List<String> CURRENCIES = Arrays.asList("EUR", "USD", "RUB", "TJK");
    /** The most events one sync request may return; more gives error 308. */
    static final int MAX_SYNC_EVENTS = 1000;

    /** A request that fails: answered as {"error":{"id":code,"description":...}} plus any extra fields. */
    static final class ApiError extends RuntimeException {
        final int code;
        final JsonObject extra = new JsonObject();

        ApiError(int code, String description) {
            super(description);
            this.code = code;
        }
    }

    private final StandInServer server;
    private final ServerState state;
    private final MessageApi messageApi;
    private final CallApi callApi;
    final CountDownLatch started = new CountDownLatch(1);
    volatile Exception startError;

    SocketApi(StandInServer server, ServerState state, InetSocketAddress address) {
        super(address);
        this.server = server;
        this.state = state;
        this.messageApi = new MessageApi(state);
        this.callApi = new CallApi(server, state);
        setReuseAddr(true);
        // No server-side pings: the client pings every 25 s itself, and inside a Robolectric test
        // the library's own clock would be the test's fake one.
        setConnectionLostTimeout(0);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        if (path == null || !path.startsWith(PATH)) {
            conn.close(CloseFrame.POLICY_VALIDATION, "unknown path " + path);
            return;
        }
        String token = handshake.getFieldValue("X-Auth-Token");
        synchronized (state) {
            Session session = state.sessionsByToken.get(token);
            User user = session == null ? null : state.users.get(session.userId);
            JsonObject result = new JsonObject();
            if (user == null) {
                server.log("ws: connect refused, unknown X-Auth-Token");
                JsonObject params = new JsonObject();
                params.addProperty("description", "The auth token is not valid");
                params.addProperty("cause", "403");
                JsonObject message = new JsonObject();
                message.addProperty("action", "logout");
                message.addProperty("method", "check_auth_token");
                message.addProperty("version", 2);
                message.add("params", params);
                result.addProperty("authorization", false);
                result.add("message", message);
                ServerState.send(conn, response("check_auth_token", null, result, null));
                conn.close(CloseFrame.NORMAL, "unauthorized");
                return;
            }
            conn.setAttachment(session);
            session.deviceId = header(handshake, "X-Device-ID", session.deviceId);
            session.deviceName = header(handshake, "X-Device-Name", session.deviceName);
            session.platform = header(handshake, "X-Platform", session.platform);
            session.appVersion = header(handshake, "X-App-Version", session.appVersion);
            String pushToken = handshake.getFieldValue("X-Push-Token");
            if (pushToken != null && !pushToken.isEmpty()) session.pushToken = pushToken;
            if (conn.getRemoteSocketAddress() != null) {
                session.remoteIp = conn.getRemoteSocketAddress().getAddress().getHostAddress();
            }
            session.lastActivity = System.currentTimeMillis();
            boolean wasOnline = user.online();
            session.sockets.add(conn);
            user.sockets.add(conn);
            user.platform = session.platform;
            server.log("ws: user " + user.id + " connected (session " + session.id + ")");
            result.addProperty("authorization", true);
            result.addProperty("ep_uuid", session.id);
            ServerState.send(conn, response("check_auth_token", null, result, null));
            if (!wasOnline) notifyStatus(user);
        }
    }

    private static String header(ClientHandshake handshake, String name, String fallback) {
        String value = handshake.getFieldValue(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (state) {
            Session session = conn.getAttachment();
            if (session == null) return;
            session.sockets.remove(conn);
            User user = state.users.get(session.userId);
            if (user != null && user.sockets.remove(conn)) {
                server.log("ws: user " + user.id + " disconnected");
                if (user.sockets.isEmpty()) {
                    user.lastOnline = System.currentTimeMillis();
                    user.presenceUntil = 0;
                    notifyStatus(user);
                }
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        handle(conn, new String(bytes, StandardCharsets.UTF_8));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        handle(conn, message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
        server.log("ws: error " + ex);
    }

    private void handle(WebSocket conn, String text) {
        JsonObject request;
        try {
            request = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            server.log("ws: not JSON: " + text);
            return;
        }
        String id = str(request, "id");
        String method = str(request, "method");
        if (method == null) return;
        JsonObject params = request.has("params") && request.get("params").isJsonObject()
                ? request.getAsJsonObject("params") : new JsonObject();
        synchronized (state) {
            Session session = conn.getAttachment();
            User user = session == null ? null : state.users.get(session.userId);
            if (user == null || !state.sessionsByToken.containsKey(session.token)) {
                ServerState.send(conn, error(method, id, new ApiError(1, "NoUserAccountID")));
                return;
            }
            session.lastActivity = System.currentTimeMillis();
            server.log("ws: user " + user.id + " " + method);
            try {
                JsonObject result = dispatch(conn, session, user, method, params);
                if (id != null) ServerState.send(conn, response(method, id, result, null));
            } catch (ApiError e) {
                if (id != null) ServerState.send(conn, error(method, id, e));
            } catch (RuntimeException e) {
                server.log("ws: " + method + " failed: " + e);
                if (id != null) ServerState.send(conn, error(method, id, new ApiError(5, "IncorrectMessageRequestStructure: " + e.getMessage())));
            }
        }
    }

    private JsonObject dispatch(WebSocket conn, Session session, User user, String method, JsonObject p) {
        switch (method) {
            case "system.updatePushToken": {
                session.pushToken = reqStr(p, "token");
                Integer project = integer(p, "project_id");
                session.projectId = project == null ? 0 : project;
                return new JsonObject();
            }
            case "system.getSessions":
                return getSessions(session, user);
            case "system.removeSession":
                return removeSessions(user, p);
            case "user.getProfile":
                return getProfile(user, p);
            case "user.updateProfile":
                return updateProfile(conn, user, p);
            case "user.checkUsername": {
                JsonObject result = new JsonObject();
                result.addProperty("available", usernameFree(reqStr(p, "username"), user));
                return result;
            }
            case "user.updateUsername": {
                String username = reqStr(p, "username");
                boolean free = usernameFree(username, user);
                if (free) user.username = username;
                JsonObject result = new JsonObject();
                result.addProperty("result", free);
                return result;
            }
            case "user.setPresents": {
                Double duration = number(p, "duration");
                user.presenceUntil = System.currentTimeMillis() + (long) ((duration == null ? 30 : duration) * 1000);
                String platform = str(p, "platform");
                if (platform != null) user.platform = platform;
                return new JsonObject();
            }
            case "contact.importContacts":
                return importContacts(user, p);
            case "contact.getContacts": {
                JsonArray users = new JsonArray();
                for (User u : selectUsers(user, p)) users.add(state.userJson(u));
                JsonObject result = new JsonObject();
                result.add("users", users);
                return result;
            }
            case "contact.getStatutes": {
                JsonArray contacts = new JsonArray();
                for (User u : selectUsers(user, p)) contacts.add(status(u));
                JsonObject result = new JsonObject();
                result.add("contacts", contacts);
                return result;
            }
            case "contact.deleteContacts":
                return deleteContacts(user, p);
            case "contact.getNumberInfo":
                return getNumberInfo(p);
            case "contact.Block":
            case "contact.Unblock":
                return block(user, reqInt(p, "userID"), method.equals("contact.Block"));
            case "sync.getUpdates":
                return getUpdates(user, reqInt(p, "seqID"));
            case "sync.getSequences":
                return getSequences(user, intList(p, "seqIDs"));
            case "payment.requestCardPayment":
                return cardPayment(user, p);
            case "payment.requestGooglePay":
                return googlePay(user, p);
            default: {
                JsonObject result = messageApi.dispatch(conn, user, method, p);
                if (result == null) result = callApi.dispatch(conn, user, method, p);
                if (result == null) throw new ApiError(4, "MethodIsNotYetImplemented: " + method);
                return result;
            }
        }
    }

    // ---- system ----

    private JsonObject getSessions(Session current, User user) {
        JsonArray sessions = new JsonArray();
        for (Session s : state.sessionsByToken.values()) {
            if (s.userId != user.id) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("device_id", s.deviceId);
            o.addProperty("app_version", s.appVersion);
            o.addProperty("platform", s.platform);
            o.addProperty("currentSession", s == current);
            o.addProperty("lastActivity", s.lastActivity);
            o.addProperty("lastRemoteIP", s.remoteIp);
            o.addProperty("deviceName", s.deviceName);
            o.addProperty("project_id", s.projectId);
            sessions.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("sessions", sessions);
        return result;
    }

    private JsonObject removeSessions(User user, JsonObject p) {
        List<String> ids = strList(p, "sessionIDs");
        for (Session s : new ArrayList<>(state.sessionsByToken.values())) {
            if (s.userId == user.id && ids.contains(s.id)) {
                server.endSession(s, "SessionRemoved");
            }
        }
        return new JsonObject();
    }

    // ---- users ----

    private JsonObject getProfile(User me, JsonObject p) {
        Integer userID = integer(p, "userID");
        User user = userID == null ? me : state.users.get(userID);
        if (user == null) throw new ApiError(100, "userNotFoundInDB");
        return state.userJson(user);
    }

    private boolean usernameFree(String username, User me) {
        for (User u : state.users.values()) {
            if (u != me && username.equalsIgnoreCase(u.username)) return false;
        }
        return true;
    }

    private JsonObject updateProfile(WebSocket conn, User user, JsonObject p) {
        String username = str(p, "username");
        if (username != null && !usernameFree(username, user)) throw new ApiError(305, "MethodNotAllowed: username taken");
        if (p.has("firstName")) user.firstName = str(p, "firstName");
        if (p.has("lastName")) user.lastName = str(p, "lastName");
        if (p.has("bio")) user.bio = str(p, "bio");
        if (username != null) user.username = username;
        if (str(p, "avatarfileid") != null) {
            user.avatarfileid = str(p, "avatarfileid");
            user.avatarUrl = str(p, "profileImage");
        }
        JsonObject update = new JsonObject();
        ServerState.addProfile(update, user);
        JsonObject event = ServerState.userEvent(user.id, 0);
        JsonObject userEvents = event.getAsJsonObject("userEvents");
        for (String key : new String[]{"firstName", "lastName", "username", "bio", "avatarfileid", "avatarUrl"}) {
            if (update.has(key)) userEvents.add(key, update.get(key));
        }
        int seqID = state.addEvent(user, event);
        JsonObject own = new JsonObject();
        own.add("contact", update);
        own.addProperty("seqID", seqID);
        ServerState.push(user, "user.notificationProfileUpdated", own, conn);
        for (User other : state.audience(user)) {
            JsonObject params = new JsonObject();
            params.add("contact", update);
            params.addProperty("seqID", state.addEvent(other, event));
            ServerState.push(other, "contact.notificationProfileUpdated", params, null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("seqID", seqID);
        return result;
    }

    // ---- contacts ----

    private JsonObject importContacts(User user, JsonObject p) {
        String region = reqStr(p, "regionCode");
        JsonArray imported = new JsonArray();
        for (JsonElement element : p.getAsJsonArray("contacts")) {
            JsonObject c = element.getAsJsonObject();
            String key = ServerState.phoneKey(str(c, "phone"), region);
            if (key == null) continue;
            ImportedEntry entry = new ImportedEntry();
            entry.contactID = str(c, "contactID");
            entry.clientID = str(c, "clientID");
            entry.firstName = str(c, "firstName");
            entry.lastName = str(c, "lastName");
            entry.phone = key;
            user.imports.put(key, entry);
            User other = state.userByPhone(key);
            JsonObject o = new JsonObject();
            o.addProperty("number", key);
            o.addProperty("registered", other != null);
            o.addProperty("isValid", ServerState.phoneValid(key));
            if (entry.contactID != null) o.addProperty("contactID", entry.contactID);
            if (other != null) o.addProperty("userID", other.id);
            o.addProperty("formattedNumber", ServerState.phoneFormatted(key));
            imported.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("importedContact", imported);
        return result;
    }

    /** The users named in UserIDs, or, when none are named, the user's registered contacts. */
    private List<User> selectUsers(User user, JsonObject p) {
        List<Integer> ids = intList(p, "UserIDs");
        if (ids.isEmpty()) return state.contactsOf(user);
        List<User> list = new ArrayList<>();
        for (Integer id : ids) {
            User u = state.users.get(id);
            if (u != null) list.add(u);
        }
        return list;
    }

    static JsonObject status(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userID", u.id);
        o.addProperty("expires", (double) u.expires());
        o.addProperty("platform", u.platform);
        return o;
    }

    private void notifyStatus(User user) {
        JsonObject params = status(user);
        for (User other : state.audience(user)) {
            ServerState.push(other, "contact.notificationStatus", params, null);
        }
    }

    private JsonObject deleteContacts(User user, JsonObject p) {
        List<Integer> ids = intList(p, "userIDs");
        Iterator<ImportedEntry> it = user.imports.values().iterator();
        boolean removed = false;
        while (it.hasNext()) {
            User other = state.userByPhone(it.next().phone);
            if (other != null && ids.contains(other.id)) {
                it.remove();
                removed = true;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", removed);
        return result;
    }

    private JsonObject getNumberInfo(JsonObject p) {
        String key = ServerState.phoneKey(reqStr(p, "number"), str(p, "regionCode"));
        if (key == null) throw new ApiError(5, "IncorrectMessageRequestStructure: number");
        User user = state.userByPhone(key);
        JsonObject result = new JsonObject();
        if (user != null) {
            ServerState.addProfile(result, user);
        } else {
            result.addProperty("userID", 0);
        }
        result.addProperty("number", key);
        result.addProperty("isValid", ServerState.phoneValid(key));
        result.addProperty("registered", user != null);
        return result;
    }

    private JsonObject block(User user, int userID, boolean blocked) {
        User other = state.users.get(userID);
        if (other == null) throw new ApiError(100, "userNotFoundInDB");
        if (blocked) user.blocked.add(userID);
        else user.blocked.remove(userID);
        JsonObject params = new JsonObject();
        params.addProperty("blocked", blocked);
        params.addProperty("userID", user.id);
        ServerState.push(other, blocked ? "contact.notificationContactBlocked" : "contact.notificationContactUnblocked", params, null);
        JsonObject result = new JsonObject();
        result.addProperty("seqID", state.addEvent(user, new JsonObject()));
        return result;
    }

    // ---- sync ----

    private JsonObject getUpdates(User user, int seqID) {
        if (seqID < 0) throw new ApiError(5, "IncorrectMessageRequestStructure: seqID");
        int from = Math.min(seqID, user.events.size());
        if (user.events.size() - from > MAX_SYNC_EVENTS) throw new ApiError(308, "NumberOfSequenceInRequestTooLarge");
        JsonArray events = new JsonArray();
        for (JsonObject event : user.events.subList(from, user.events.size())) events.add(event);
        JsonObject result = new JsonObject();
        result.add("events", events);
        return result;
    }

    private JsonObject getSequences(User user, List<Integer> seqIDs) {
        if (seqIDs.size() > MAX_SYNC_EVENTS) throw new ApiError(308, "NumberOfSequenceInRequestTooLarge");
        Set<Integer> wanted = new LinkedHashSet<>(seqIDs);
        JsonArray events = new JsonArray();
        for (Integer seq : wanted) {
            if (seq != null && seq >= 1 && seq <= user.events.size()) events.add(user.events.get(seq - 1));
        }
        JsonObject result = new JsonObject();
        result.add("events", events);
        return result;
    }

    // ---- payments ----

    private JsonObject cardPayment(User user, JsonObject p) {
        String cardNumber = p.has("cardNumber") ? p.get("cardNumber").getAsString().replaceAll("[^0-9]", "") : "";
        String expiration = reqStr(p, "expirationDate");
        Integer cardCode = integer(p, "cardCode");
        Double amount = number(p, "amount");
        String currency = reqStr(p, "currency");
        int code;
        String description;
        YearMonth expiry = parseExpiry(expiration);
        if (!luhn(cardNumber)) {
            code = 3;
            description = "Invalid card number";
        } else if (expiry == null) {
            code = 4;
            description = "Invalid expiration date";
        } else if (expiry.isBefore(YearMonth.now())) {
            code = 5;
            description = "The card has expired";
        } else if (cardCode == null || cardCode < 0 || cardCode > 9999) {
            code = 2;
            description = "Declined";
        } else if (!CURRENCIES.contains(currency)) {
            code = 6;
            description = "Currency not accepted";
        } else if (amount == null || amount <= 0) {
            code = 7;
            description = "Payment not allowed";
        } else if (!server.paymentsPaid()) {
            code = 2;
            description = "Declined";
        } else {
            recordPayment(user, "card", "****" + cardNumber.substring(cardNumber.length() - 4), amount, currency);
            code = 1;
            description = "Payment accepted";
        }
        JsonObject result = new JsonObject();
        result.addProperty("responseCodes", code);
        result.addProperty("localizedDescription", description);
        return result;
    }

    private JsonObject googlePay(User user, JsonObject p) {
        String opaqueData = reqStr(p, "opaqueData");
        Double amount = number(p, "amount");
        JsonObject result = new JsonObject();
        // Google Pay can't be had here: it stays unpaid unless a test has said otherwise.
        if (!server.paymentsPaid()) {
            result.addProperty("responseCodes", 2);
            result.addProperty("localizedDescription", "Google Pay is not available");
        } else if (amount == null || amount <= 0 || opaqueData.isEmpty()) {
            result.addProperty("responseCodes", 7);
            result.addProperty("localizedDescription", "Payment not allowed");
        } else {
            recordPayment(user, "googlepay", "", amount, user.currency);
            result.addProperty("responseCodes", 1);
            result.addProperty("localizedDescription", "Payment accepted");
        }
        return result;
    }

    private void recordPayment(User user, String method, String card, double amount, String currency) {
        JsonObject payment = new JsonObject();
        payment.addProperty("id", state.nextPaymentId++);
        payment.addProperty("method", method);
        payment.addProperty("card", card);
        payment.addProperty("amount", amount);
        payment.addProperty("currency", currency);
        payment.addProperty("ts", System.currentTimeMillis());
        user.payments.add(payment);
        user.balance += amount;
        server.log("payment: user " + user.id + " +" + amount + " " + currency + " by " + method);
        ServerState.push(user, "payment.notificationPaymentUpdate", new JsonObject(), null);
    }

    static boolean luhn(String digits) {
        if (digits.length() < 12 || digits.length() > 19) return false;
        int sum = 0;
        boolean twice = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    /** "MM/YY", "MMYY", "MM/YYYY" or "MM-YY"; null when it is none of them. */
    static YearMonth parseExpiry(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() != 4 && digits.length() != 6) return null;
        int month = Integer.parseInt(digits.substring(0, 2));
        int year = Integer.parseInt(digits.substring(2));
        if (month < 1 || month > 12) return null;
        return YearMonth.of(digits.length() == 4 ? 2000 + year : year, month);
    }

    // ---- envelope ----

    static JsonObject response(String method, String id, JsonObject result, JsonObject error) {
        JsonObject o = new JsonObject();
        o.addProperty("version", 2);
        if (id != null) o.addProperty("id", id);
        o.addProperty("method", method);
        if (result != null) o.add("result", result);
        if (error != null) o.add("error", error);
        return o;
    }

    static JsonObject error(String method, String id, ApiError e) {
        JsonObject error = new JsonObject();
        error.addProperty("id", e.code);
        error.addProperty("description", e.getMessage());
        for (String key : e.extra.keySet()) error.add(key, e.extra.get(key));
        return response(method, id, null, error);
    }

    // ---- JSON fields ----

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Integer integer(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    static Double number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsDouble();
    }

    static Boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    static String reqStr(JsonObject o, String key) {
        String value = str(o, key);
        if (value == null) throw new ApiError(5, "IncorrectMessageRequestStructure: missing " + key);
        return value;
    }

    static int reqInt(JsonObject o, String key) {
        Integer value = integer(o, key);
        if (value == null) throw new ApiError(5, "IncorrectMessageRequestStructure: missing " + key);
        return value;
    }

    static List<Integer> intList(JsonObject o, String key) {
        List<Integer> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (!item.isJsonNull()) list.add(item.getAsInt());
            }
        }
        return list;
    }

    static List<String> strList(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (!item.isJsonNull()) list.add(item.getAsString());
            }
        }
        return list;
    }
}
