package valdemex.tamos.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.SignedInApp;
import unnamed.AccountManager;
import unnamed.NotificationCenter;
import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

/**
 * The websocket client and WebSocketProtocol as the app joins them, against a loopback server
 * that answers in binary frames like the real one.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketProtocolTest {

    static class LoopbackServer extends WebSocketServer {
        final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
        final AtomicInteger opened = new AtomicInteger();
        final CountDownLatch started = new CountDownLatch(1);
        volatile WebSocket last;

        LoopbackServer() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
            last = conn;
            opened.incrementAndGet();
        }
        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
        @Override public void onMessage(WebSocket conn, String message) { }
        @Override public void onMessage(WebSocket conn, ByteBuffer bytes) {
            try {
                received.add(new JSONObject(StandardCharsets.UTF_8.decode(bytes).toString()));
            } catch (Exception ignored) {
            }
        }
        @Override public void onError(WebSocket conn, Exception ex) { }
        @Override public void onStart() {
            started.countDown();
        }

        void push(String json) {
            last.send(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private LoopbackServer server;

    @Before
    public void connect() throws Exception {
        server = new LoopbackServer();
        server.start();
        assertTrue(server.started.await(5, TimeUnit.SECONDS));
        AccountManager.wsUrl = "ws://127.0.0.1:" + server.getPort() + "/wssclientv2";
        AppController.getApp().setBooleanPref("pref_logined", true);
        WebSocketClient.getInstance().disconnect(0, "test setup", false);
        WebSocketClient.getInstance().wsCreateDelayed(0);
        waitFor(() -> WebSocketClient.connected && server.opened.get() == 1);
    }

    @After
    public void close() throws Exception {
        WebSocketClient.getInstance().disconnect(0, "test end", false);
        server.stop(1000);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        SignedInApp.waitFor(condition, 10000);
    }

    private static String numberInfo(String id, String number, boolean withRegistered) {
        return "{\"version\":2,\"id\":\"" + id + "\",\"method\":\"contact.getNumberInfo\",\"result\":{\"number\":\""
                + number + "\",\"isValid\":true," + (withRegistered ? "\"registered\":true," : "") + "\"userID\":5}}";
    }

    @Test
    public void responsesReachTheirRequestsById() throws Exception {
        AtomicReference<WebSocketProtocol.WSObject> first = new AtomicReference<>();
        AtomicReference<WebSocketProtocol.WSObject> second = new AtomicReference<>();
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetNumberInfo,
                new ContactMethods.Request.GetNumberInfo("111", "TJ"), first::set);
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetNumberInfo,
                new ContactMethods.Request.GetNumberInfo("222", "TJ"), second::set);
        JSONObject request1 = server.received.poll(5, TimeUnit.SECONDS);
        JSONObject request2 = server.received.poll(5, TimeUnit.SECONDS);
        assertEquals(request1.getString("id").toUpperCase(), request1.getString("id"));
        // answered in reverse order
        server.push(numberInfo(request2.getString("id"), request2.getJSONObject("params").getString("number"), true));
        server.push(numberInfo(request1.getString("id"), request1.getJSONObject("params").getString("number"), true));
        waitFor(() -> first.get() != null && second.get() != null);

        assertEquals("111", ((ContactMethods.Request.GetNumberInfo.Result) first.get()).number);
        assertEquals("222", ((ContactMethods.Request.GetNumberInfo.Result) second.get()).number);
    }

    @Test
    public void notificationReachesItsHandler() throws Exception {
        AtomicReference<Object[]> posted = new AtomicReference<>();
        NotificationCenter.NotificationObserver observer = (id, args) -> posted.set(args);
        NotificationCenter.getInstance().addObserver(observer, NotificationCenter.chatActionReceived);
        try {
            server.push("{\"version\":2,\"method\":\"contact.notificationAction\",\"params\":{\"action\":\"typing\",\"userID\":5,\"chatID\":7}}");
            waitFor(() -> posted.get() != null);
        } finally {
            NotificationCenter.getInstance().removeObserver(observer, NotificationCenter.chatActionReceived);
        }

        assertEquals(7, posted.get()[0]);
        assertEquals(5, posted.get()[1]);
        assertEquals(AppController.getApp().getString(R.string.typing), posted.get()[2]);
        assertEquals(2, posted.get()[3]);
    }

    @Test
    public void resultWithoutRequiredFieldIsDropped() throws Exception {
        AtomicReference<WebSocketProtocol.WSObject> answer = new AtomicReference<>();
        WebSocketProtocol.CallBack callBack = answer::set;
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetNumberInfo,
                new ContactMethods.Request.GetNumberInfo("333", "TJ"), 1500, callBack);
        JSONObject request = server.received.poll(5, TimeUnit.SECONDS);
        server.push(numberInfo(request.getString("id"), "333", false));
        waitFor(() -> answer.get() != null);

        // only the client's own timeout answers
        WebSocketProtocol.WSError error = (WebSocketProtocol.WSError) answer.get();
        assertEquals(Integer.valueOf(-1), error.id);
        assertEquals("TimeOut", error.description);
    }

    @Test
    public void reconnectsAfterTheServerClosesTheSocket() throws Exception {
        AccountManager.reconnectDelayMin = 100;
        AccountManager.reconnectDelayMax = 200;
        server.last.close();
        waitFor(() -> server.opened.get() == 2 && WebSocketClient.connected);
    }
}
