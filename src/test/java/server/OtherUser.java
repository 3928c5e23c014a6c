package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A websocket client of the stand-in server, for tests: the other user, or another device of the app's user. */
public class OtherUser extends WebSocketClient {
    public final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();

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
}
