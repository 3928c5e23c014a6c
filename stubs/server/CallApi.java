// Stand-in for the app's server (the real one can't be had): the call.* signalling methods of its
// websocket. The caller's invite reaches every socket of the user who has the dialled number; the
// callee's receipt, answer, bye, DTMF and ICE candidates go back to the other party. Media never
// passes through here (WebRTC is peer to peer); there is no SIP/PSTN gateway, so a number with no
// account gets error 404.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.ServerState.Call;
import server.ServerState.User;
import server.SocketApi.ApiError;

import static server.SocketApi.bool;
import static server.SocketApi.reqStr;
import static server.SocketApi.str;

final class CallApi {

    static final String CREATED = "CREATED";
    static final String INITIATED = "INITIATED";
    static final String RINGING = "RINGING";
    static final String CONNECTED = "CONNECTED";
    static final String ENDED = "ENDED";

    private final StandInServer server;
    private final ServerState state;

    CallApi(StandInServer server, ServerState state) {
        this.server = server;
        this.state = state;
    }

    /** Null when the method is none of this class's. */
    JsonObject dispatch(WebSocket conn, User user, String method, JsonObject p) {
        switch (method) {
            case "call.requestInvite":
                return invite(conn, user, p);
            case "call.receivedInvite":
                return receivedInvite(user, reqStr(p, "callID"));
            case "call.requestAnswer":
                return answer(conn, user, reqStr(p, "callID"), reqStr(p, "sdp"));
            case "call.requestBye":
                return bye(conn, user, reqStr(p, "callID"), str(p, "cause"));
            case "call.requestInfo": {
                Call call = ownCall(user, reqStr(p, "callID"));
                JsonObject params = new JsonObject();
                params.addProperty("CallID", call.callID);
                params.addProperty("callID", call.callID);
                params.addProperty("dtmf", reqStr(p, "dtmf"));
                return relay(call, user, conn, "call.notificationInfo", params);
            }
            case "call.requestCandidateUpdate": {
                Call call = ownCall(user, reqStr(p, "callID"));
                JsonObject params = new JsonObject();
                params.addProperty("callID", call.callID);
                params.add("didGenerateCandidate", p.has("didGenerateCandidate") ? p.get("didGenerateCandidate") : new JsonArray());
                params.add("didRemoveCandidate", p.has("didRemoveCandidate") ? p.get("didRemoveCandidate") : new JsonArray());
                return relay(call, user, conn, "call.notificationCandidateUpdate", params);
            }
            case "call.requestMedia": {
                Call call = ownCall(user, reqStr(p, "callID"));
                JsonObject params = new JsonObject();
                params.addProperty("callID", call.callID);
                params.addProperty("sdp", reqStr(p, "sdp"));
                return relay(call, user, conn, "call.notificationMedia", params);
            }
            case "call.requestDisplay": {
                Call call = ownCall(user, reqStr(p, "callID"));
                JsonObject params = new JsonObject();
                params.addProperty("CallID", call.callID);
                return relay(call, user, conn, "call.notificationDisplay", params);
            }
            case "call.requestModify": {
                Call call = ownCall(user, reqStr(p, "callID"));
                JsonObject result = new JsonObject();
                result.addProperty("callID", call.callID);
                result.addProperty("isSuccess", !ENDED.equals(call.status));
                result.addProperty("action", SocketApi.reqInt(p, "action"));
                return result;
            }
            default:
                return null;
        }
    }

    private static ApiError callError(String callID, int cause, String description) {
        ApiError error = new ApiError(cause, description);
        error.extra.addProperty("callID", callID);
        error.extra.addProperty("message", description);
        error.extra.addProperty("causeCode", cause);
        return error;
    }

    private JsonObject invite(WebSocket conn, User user, JsonObject p) {
        String callID = reqStr(p, "callID");
        String sdp = reqStr(p, "sdp");
        String destination = reqStr(p, "destinationNumber");
        Call existing = state.calls.get(callID);
        if (existing != null) {
            if (existing.callerId != user.id) throw callError(callID, 500, "ServerInternalError: callID in use");
            return callResult(callID);
        }
        User callee = state.userByPhone(ServerState.phoneKey(destination, null));
        if (callee == null || callee == user) throw callError(callID, 404, "NotRoute");
        if (callee.blocked.contains(user.id)) throw callError(callID, 503, "ServiceUnavailable");
        Call call = new Call();
        call.callID = callID;
        call.callerId = user.id;
        call.calleeId = callee.id;
        call.callerSocket = conn;
        call.offerSdp = sdp;
        call.useVideo = Boolean.TRUE.equals(bool(p, "useVideo"));
        call.status = INITIATED;
        state.calls.put(callID, call);
        JsonObject params = new JsonObject();
        params.addProperty("callID", callID);
        params.addProperty("userCallerID", user.phone != null ? user.phone : String.valueOf(user.id));
        params.addProperty("destinationNumber", destination);
        params.addProperty("useVideo", call.useVideo);
        params.addProperty("useStereo", Boolean.TRUE.equals(bool(p, "useStereo")));
        params.addProperty("screenShare", Boolean.TRUE.equals(bool(p, "screenShare")));
        params.addProperty("sdp", sdp);
        if (p.has("userVariables")) params.add("userVariables", p.get("userVariables"));
        if (p.has("videoParams")) params.add("videoParams", p.get("videoParams"));
        ServerState.push(callee, "call.notificationInvite", params, null);
        server.log("call " + callID + ": " + user.id + " invites " + callee.id);
        server.scheduler.schedule(() -> ringTimeout(callID), server.ringTimeoutMillis, TimeUnit.MILLISECONDS);
        return callResult(callID);
    }

    private static JsonObject callResult(String callID) {
        JsonObject result = new JsonObject();
        result.addProperty("callID", callID);
        return result;
    }

    private void ringTimeout(String callID) {
        synchronized (state) {
            Call call = state.calls.get(callID);
            if (call == null || CONNECTED.equals(call.status) || ENDED.equals(call.status)) return;
            call.status = ENDED;
            call.endCause = "NO_ANSWER";
            server.log("call " + callID + ": no answer");
            JsonObject params = byeParams(call, "NO_ANSWER");
            ServerState.send(callerSocket(call), ServerState.notification("call.notificationBye", params));
            ServerState.push(state.users.get(call.calleeId), "call.notificationBye", params, null);
        }
    }

    /** The call, when the user is one of its two parties. */
    private Call ownCall(User user, String callID) {
        Call call = state.calls.get(callID);
        if (call == null || (call.callerId != user.id && call.calleeId != user.id)) throw callError(callID, 404, "NotRoute: no such call");
        return call;
    }

    private JsonObject receivedInvite(User user, String callID) {
        Call call = state.calls.get(callID);
        JsonObject result = new JsonObject();
        if (call == null || call.calleeId != user.id) {
            result.addProperty("isSuccess", false);
            result.addProperty("callStatus", ENDED);
            return result;
        }
        if (INITIATED.equals(call.status) || CREATED.equals(call.status)) {
            call.status = RINGING;
            JsonObject params = new JsonObject();
            params.addProperty("callID", callID);
            params.addProperty("CallStatus", RINGING);
            ServerState.send(callerSocket(call), ServerState.notification("call.notificationUpdate", params));
        }
        result.addProperty("isSuccess", true);
        result.addProperty("callStatus", call.status);
        result.addProperty("sdp", call.offerSdp);
        return result;
    }

    private JsonObject answer(WebSocket conn, User user, String callID, String sdp) {
        Call call = state.calls.get(callID);
        JsonObject result = new JsonObject();
        if (call == null || call.calleeId != user.id || ENDED.equals(call.status) || CONNECTED.equals(call.status)) {
            result.addProperty("isSuccess", false);
            result.addProperty("callStatus", call == null ? ENDED : call.status);
            return result;
        }
        call.status = CONNECTED;
        call.answerSocket = conn;
        call.answerSdp = sdp;
        call.answeredAt = System.currentTimeMillis();
        JsonObject params = new JsonObject();
        params.addProperty("callID", callID);
        params.addProperty("isPeer", true);
        params.addProperty("sdp", sdp);
        ServerState.send(callerSocket(call), ServerState.notification("call.notificationAnswer", params));
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("callID", callID);
        ServerState.push(user, "call.notificationAnsweredElsewhere", elsewhere, conn);
        server.log("call " + callID + ": answered by " + user.id);
        result.addProperty("isSuccess", true);
        result.addProperty("callStatus", CONNECTED);
        return result;
    }

    private JsonObject bye(WebSocket conn, User user, String callID, String cause) {
        Call call = state.calls.get(callID);
        JsonObject result = new JsonObject();
        if (call == null || (call.callerId != user.id && call.calleeId != user.id)) {
            result.addProperty("isSuccess", false);
            return result;
        }
        result.addProperty("isSuccess", true);
        if (ENDED.equals(call.status)) {
            // the other party's own bye after ours: nothing more to tell anyone
            return result;
        }
        boolean answered = CONNECTED.equals(call.status);
        call.status = ENDED;
        call.endCause = cause == null ? "HANG_UP" : cause;
        JsonObject params = byeParams(call, call.endCause);
        for (WebSocket socket : peerSockets(call, user, conn)) {
            ServerState.send(socket, ServerState.notification("call.notificationBye", params));
        }
        if (call.calleeId == user.id && !answered) {
            // declined on one device: the callee's other devices stop ringing
            ServerState.push(user, "call.notificationBye", params, conn);
        }
        server.log("call " + callID + ": bye from " + user.id + " (" + call.endCause + ")");
        return result;
    }

    private static JsonObject byeParams(Call call, String cause) {
        JsonObject params = new JsonObject();
        params.addProperty("callID", call.callID);
        params.addProperty("cause", cause);
        return params;
    }

    private JsonObject relay(Call call, User user, WebSocket conn, String method, JsonObject params) {
        JsonObject result = new JsonObject();
        if (ENDED.equals(call.status)) {
            result.addProperty("isSuccess", false);
            return result;
        }
        JsonObject message = ServerState.notification(method, params);
        for (WebSocket socket : peerSockets(call, user, conn)) ServerState.send(socket, message);
        result.addProperty("isSuccess", true);
        return result;
    }

    /** The socket the caller called from, or, after a reconnect, the caller's open sockets' first. */
    private WebSocket callerSocket(Call call) {
        if (call.callerSocket != null && call.callerSocket.isOpen()) return call.callerSocket;
        User caller = state.users.get(call.callerId);
        return caller == null || caller.sockets.isEmpty() ? null : caller.sockets.iterator().next();
    }

    /** Where the other party of the call listens. */
    private List<WebSocket> peerSockets(Call call, User user, WebSocket conn) {
        List<WebSocket> sockets = new ArrayList<>();
        if (call.calleeId == user.id) {
            sockets.add(callerSocket(call));
        } else if (call.answerSocket != null && call.answerSocket.isOpen()) {
            sockets.add(call.answerSocket);
        } else {
            User callee = state.users.get(call.calleeId);
            if (callee != null) sockets.addAll(callee.sockets);
        }
        sockets.remove(conn);
        return sockets;
    }
}
