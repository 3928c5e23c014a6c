package server;

import static org.robolectric.Shadows.shadowOf;
import static server.SignedInApp.waitFor;

import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import valdemex.tamos.voip.Call;

/**
 * A websocket client of the stand-in server, for tests: the other user, or another device of the app's user. Its
 * side of a call is a Call of its own (the WebRTC stand-in connects the two once each has the other's description).
 */
public class OtherUser extends WebSocketClient implements Call.CallListener {
    public final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
    public volatile Call call;

    public OtherUser(String url, String token) {
        super(URI.create(url), Collections.singletonMap("X-Auth-Token", token));
    }

    @Override public void onOpen(ServerHandshake handshake) { }
    @Override public void onMessage(String message) { }
    @Override public void onMessage(ByteBuffer bytes) {
        try {
            received.add(new JSONObject(StandardCharsets.UTF_8.decode(bytes).toString()));
        } catch (JSONException ignored) {
        }
    }
    @Override public void onClose(int code, String reason, boolean remote) { }
    @Override public void onError(Exception ex) { }
    @Override public void onError(Call call, String error) { }
    @Override public void onIceCandidate2(Call call, IceCandidate candidate) { }
    @Override public void onRemovedCandidates(Call call, IceCandidate[] candidates) { }
    @Override public void onCallStateChanged(Call call) { }

    public void request(String method, JSONObject params) {
        try {
            send(new JSONObject().put("version", 2).put("id", UUID.randomUUID().toString().toUpperCase())
                    .put("method", method).put("params", params).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The next message of this method (responses and notifications alike). */
    public JSONObject next(String method) {
        return next(method, 10000);
    }

    public JSONObject next(String method, long wait) {
        long end = System.currentTimeMillis() + wait;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject message;
            try {
                message = received.poll(10, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (message != null && method.equals(message.optString("method"))) return message;
        }
        throw new AssertionError("no " + method);
    }

    /** Whether a message of this method comes within a second. */
    public boolean gets(String method) {
        try {
            next(method, 1000);
            return true;
        } catch (AssertionError none) {
            return false;
        }
    }

    /** Waits until the Call has a local description with its gathered candidates. */
    public String localDescription() throws InterruptedException {
        waitFor(() -> call.getLocalDescription2() != null && call.getLocalDescription2().description.contains("a=candidate"));
        return call.getLocalDescription2().description;
    }

    /** Calls this number with a Call of its own, as the other user's device does; the call's id. */
    public String invite(String number) throws Exception {
        String callId = UUID.randomUUID().toString().toUpperCase();
        call = new Call(callId, number, null, null, this, false);
        call.connect();
        call.setState(Call.State.Dialing);
        request("call.requestInvite", new JSONObject().put("callID", callId).put("sdp", localDescription())
                .put("destinationNumber", number).put("useVideo", false).put("useStereo", false).put("screenShare", false));
        return callId;
    }

    /** Takes the answer to this user's call, which then connects. */
    public void takeAnswer() throws JSONException {
        call.applyRemoteAnswer(next("call.notificationAnswer").getJSONObject("params").getString("sdp"), true);
    }

    /** Hangs up this user's call. */
    public void hangUp() throws JSONException {
        request("call.requestBye", new JSONObject().put("callID", call.callerName));
        call.disconnect();
    }
}
