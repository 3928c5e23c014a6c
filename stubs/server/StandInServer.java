// Stand-in for the app's server (the real one can't be had): a small working replacement on
// loopback that keeps its state in memory. The websocket (Java-WebSocket) carries chat, contacts,
// call signalling, sync, sessions and payments; the JDK's HttpServer carries the form API and the
// files. Started by Main for a manual run, or inside a test:
//     StandInServer server = new StandInServer(0).start();
//     ... point the app's pref_ws_url / pref_api_url / pref_files_url at getWebSocketUrl(),
//     getApiUrl(), getFilesUrl() ...
//     server.stop();
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import server.ServerState.Chat;
import server.ServerState.CodeRequest;
import server.ServerState.Did;
import server.ServerState.Session;
import server.ServerState.User;

public final class StandInServer {

    private final ServerState state = new ServerState();
    private final InetAddress host = InetAddress.getLoopbackAddress();
    private final int requestedPort;
    private HttpServer httpServer;
    private ExecutorService httpExecutor;
    private SocketApi socketApi;
    final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "stand-in-timer");
        thread.setDaemon(true);
        return thread;
    });
    /** How long an unanswered call rings before both sides get a NO_ANSWER bye. */
    long ringTimeoutMillis = 60000L;
    private volatile boolean paymentsPaid;
    /** v2settings.offer_register_text: the message the app shows once after its first sign-in. */
    volatile String offerRegisterText = "";
    volatile int supportUserId;

    /**
     * port is the HTTP port; the websocket takes the next one. 0 gives two free ports (for tests).
     */
    public StandInServer(int port) {
        this.requestedPort = port;
        // the numbers the ListFreeDIDs / DIDAllocate calls hand out: Dushanbe numbers, valid in TJ
        for (int i = 0; i < 6; i++) {
            Did did = new Did();
            did.id = state.nextDidId++;
            did.number = "99237" + (2000001 + i);
            did.didClass = i < 4 ? 1 : 2;
            did.currency = "EUR";
            did.setupCost = did.didClass == 1 ? 0.0 : 5.0;
            did.monthlyCost = did.didClass == 1 ? 1.0 : 3.0;
            state.freeDids.add(did);
        }
    }

    public StandInServer start() throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(host, requestedPort), 0);
        HttpApi httpApi = new HttpApi(this, state);
        httpServer.createContext(HttpApi.API_PATH, httpApi::handleApi);
        httpServer.createContext(HttpApi.FILES_PATH, httpApi::handleFiles);
        httpServer.createContext(HttpApi.PAY_PATH, httpApi::handlePay);
        httpExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-http");
            thread.setDaemon(true);
            return thread;
        });
        httpServer.setExecutor(httpExecutor);
        httpServer.start();
        int wsPort = requestedPort == 0 ? 0 : requestedPort + 1;
        socketApi = new SocketApi(this, state, new InetSocketAddress(host, wsPort));
        socketApi.start();
        try {
            if (!socketApi.started.await(10, TimeUnit.SECONDS)) throw new IOException("websocket server did not start");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (socketApi.startError != null) {
            stop();
            throw new IOException("websocket server did not start", socketApi.startError);
        }
        log("http " + getApiUrl() + " and " + getFilesUrl() + ", websocket " + getWebSocketUrl());
        return this;
    }

    public void stop() {
        if (socketApi != null) {
            try {
                socketApi.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (httpServer != null) httpServer.stop(0);
        if (httpExecutor != null) httpExecutor.shutdownNow();
        scheduler.shutdownNow();
    }

    public int getHttpPort() {
        return httpServer.getAddress().getPort();
    }

    public int getWebSocketPort() {
        return socketApi.getPort();
    }

    private String hostName() {
        String address = host.getHostAddress();
        return address.contains(":") ? "[" + address + "]" : address;
    }

    /** For the pref pref_ws_url. */
    public String getWebSocketUrl() {
        return "ws://" + hostName() + ":" + getWebSocketPort() + SocketApi.PATH;
    }

    /** For the pref pref_api_url. */
    public String getApiUrl() {
        return "http://" + hostName() + ":" + getHttpPort() + HttpApi.API_PATH;
    }

    /** For the pref pref_files_url. */
    public String getFilesUrl() {
        return "http://" + hostName() + ":" + getHttpPort() + HttpApi.FILES_PATH;
    }

    /** The top-up page of the "webview" payment choice, and its done and cancelled pages. */
    public String getPayUrl() {
        return "http://" + hostName() + ":" + getHttpPort() + HttpApi.PAY_PATH;
    }

    /** Sets the welcome message (v2settings.offer_register_text) that accounts get. */
    public void setOfferRegisterText(String text) {
        offerRegisterText = text;
    }

    /** Makes the account of this phone number the support user (v2settings.support_user_id) that accounts get. */
    public void setSupportUser(String phoneNumber) {
        supportUserId = getUserId(phoneNumber);
    }

    /** The push token that the session of this auth token last told the server, or null. */
    public String getPushToken(String authToken) {
        synchronized (state) {
            ServerState.Session session = state.sessionsByToken.get(authToken);
            return session == null ? null : session.pushToken;
        }
    }

    /** v2settings.files_upload_url: the multipart upload that answers the new file's id. */
    public String getUploadUrl() {
        return getFilesUrl() + "upload";
    }

    /**
     * The sign-in code last made for a phone number (any spelling with its country code) or an
     * e-mail address, as an SMS or mail would have carried it; null when none is waiting.
     */
    public String lastCode(String phoneNumberOrEmail) {
        String target = phoneNumberOrEmail.contains("@") ? phoneNumberOrEmail.trim().toLowerCase()
                : ServerState.phoneKey(phoneNumberOrEmail, null);
        synchronized (state) {
            CodeRequest last = null;
            for (CodeRequest request : state.codes.values()) {
                if (request.target.equals(target) && (last == null || request.createdAt >= last.createdAt)) last = request;
            }
            return last == null ? null : last.code;
        }
    }

    /** The user id of the account that has this phone number, or null. */
    public Integer getUserId(String phoneNumber) {
        synchronized (state) {
            User user = state.userByPhone(ServerState.phoneKey(phoneNumber, null));
            return user == null ? null : user.id;
        }
    }

    /**
     * The operator's review of a local number's documents: approved makes the number active (the
     * app's state 0), otherwise the documents are declined (state 1) and the app asks for new ones.
     */
    public void reviewDocuments(String didNumber, boolean approved) {
        synchronized (state) {
            for (User user : state.users.values()) {
                for (ServerState.Did did : user.dids) {
                    if (did.number.equals(ServerState.phoneKey(didNumber, null))) did.status = approved ? 0 : 1;
                }
            }
        }
    }

    /**
     * Signs in as ValidCode does, without the code round trip, and returns the session's token
     * (the X-Auth-Token), for a test that seeds the app's session directly.
     */
    public String createSession(String phoneNumber) {
        synchronized (state) {
            return openSession(ServerState.phoneKey(phoneNumber, null)).token;
        }
    }

    /** Billing can't be had: card, Google Pay and the top-up page answer unpaid unless a test sets paid here. */
    public void setPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    boolean paymentsPaid() {
        return paymentsPaid;
    }

    void log(String message) {
        System.out.println("[stand-in server] " + message);
    }

    /** Finds or registers the account of a phone key or e-mail address and opens a session. Holds the state lock. */
    Session openSession(String target) {
        boolean email = target.contains("@");
        User user = null;
        if (email) {
            for (User u : state.users.values()) {
                if (target.equals(u.email)) user = u;
            }
        } else {
            user = state.userByPhone(target);
        }
        if (user == null) {
            user = state.newUser(email ? null : target, email ? target : null);
            log("user " + user.id + " registered for " + target);
            if (!email) {
                JsonObject event = ServerState.userEvent(user.id, 3);
                event.getAsJsonObject("userEvents").addProperty("registeredPhoneNumber", target);
                for (User watcher : state.watchers(user)) {
                    JsonObject params = new JsonObject();
                    params.add("event", event.getAsJsonObject("userEvents"));
                    params.addProperty("seqID", state.addEvent(watcher, event));
                    ServerState.push(watcher, "contact.notificationContactRegistered", params, null);
                }
            }
        }
        Session session = new Session(user.id);
        state.sessionsByToken.put(session.token, session);
        return session;
    }

    /** Ends a session: its sockets are told why and closed. Holds the state lock. */
    void endSession(Session session, String reason) {
        state.sessionsByToken.remove(session.token);
        JsonObject params = new JsonObject();
        params.addProperty("auth_token", session.token);
        params.addProperty("reason", reason);
        for (WebSocket socket : new ArrayList<>(session.sockets)) {
            ServerState.send(socket, ServerState.notification("system.notificationLoggedOut", params));
            socket.close(CloseFrame.NORMAL, reason);
        }
        log("session " + session.id + " of user " + session.userId + " ended: " + reason);
    }

    /** Deletes an account with its sessions, its group memberships and its numbers. Holds the state lock. */
    void deleteUser(User user) {
        for (Session session : new ArrayList<>(state.sessionsByToken.values())) {
            if (session.userId == user.id) endSession(session, "AccountDeleted");
        }
        for (Chat chat : state.chats.values()) chat.members.remove(user.id);
        state.freeDids.addAll(user.dids);
        user.dids.clear();
        state.users.remove(user.id);
        if (user.phone != null) state.usersByPhone.remove(user.phone);
        log("user " + user.id + " deleted");
    }
}
