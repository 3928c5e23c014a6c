package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.SignedInApp.waitFor;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.webrtc.AudioTrack;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.OtherUser;
import server.SignedInApp;
import server.StandInServer;
import valdemex.tamos.app.AppController;
import valdemex.tamos.protocol.CallMethods;
import valdemex.tamos.voip.Call;
import valdemex.tamos.voip.CallActivity;

/**
 * Calls through CallController as the app makes and takes them, on the stand-in server; the other
 * user is a second websocket client whose media side is a Call of its own (the WebRTC stand-in
 * connects the two once each has the other's description).
 */
@RunWith(RobolectricTestRunner.class)
public class CallControllerTest {
    private static final String APP_NUMBER = "+992900000001";
    private static final String OTHER_NUMBER = "+992900000002";

    private StandInServer server;
    private OtherUser other;

    @Before
    public void signIn() throws Exception {
        server = new StandInServer(0).start();
        // a controller of this test's application, with its receiver registered there
        CallController.instance = null;
        CallController.getInstance();
        valdemex.tamos.protocol.WebSocketClient.getInstance().disconnect(0, "test setup", false);
        SignedInApp.signIn(server, APP_NUMBER);

        other = new OtherUser(server.getWebSocketUrl(), server.createSession(OTHER_NUMBER));
        assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
        other.next("check_auth_token");
    }

    @After
    public void signOut() throws Exception {
        CallController.getInstance().hangUp();
        valdemex.tamos.protocol.WebSocketClient.getInstance().disconnect(0, "test end", false);
        other.closeBlocking();
        server.stop();
    }

    private static Call appCall() {
        return CallController.getInstance().getCall();
    }

    /** The app calls the other user, who answers with its own Call; returns the call's id. */
    private String callOtherAndAnswer() throws Exception {
        String callId = CallController.getInstance().startCall(OTHER_NUMBER, false);

        JSONObject invite = other.next("call.notificationInvite").getJSONObject("params");
        assertEquals(callId, invite.getString("callID"));
        assertFalse(invite.getBoolean("useVideo"));
        other.request("call.receivedInvite", new JSONObject().put("callID", callId));
        waitFor(() -> appCall().state == Call.State.Ringing);

        other.call = new Call(callId, OTHER_NUMBER, invite.getString("userCallerID"), invite.getString("sdp"), other, false);
        other.call.connect();
        String answer = other.localDescription();
        other.call.setState(Call.State.Connecting);
        other.request("call.requestAnswer", new JSONObject().put("callID", callId).put("sdp", answer));
        waitFor(() -> appCall() != null && appCall().state == Call.State.Active && other.call.state == Call.State.Active);
        return callId;
    }

    @Test
    public void outgoingCallConnectsAndHangUpEndsItOnBothSides() throws Exception {
        String callId = callOtherAndAnswer();
        assertTrue(appCall().connectTime > 0);

        // the call screen's end button
        AppController.getApp().sendBroadcast(new Intent("_CALL_ACTION_HANDUP"));
        JSONObject bye = other.next("call.notificationBye").getJSONObject("params");
        assertEquals(callId, bye.getString("callID"));
        assertEquals("HANG_UP", bye.getString("cause"));
        other.call.disconnect();

        waitFor(() -> appCall() == null);
        assertEquals(Call.State.Disconnected, other.call.state);
    }

    @Test
    public void callScreenDialpadSendsToneDigits() throws Exception {
        callOtherAndAnswer();
        CallActivity activity = Robolectric.buildActivity(CallActivity.class, CallActivity.createIntent(AppController.getApp())).setup().get();
        activity.dialpadButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.dialpadFragment.isVisible());
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) activity.dialpadFragment.getView()).getChildAt(2);
        firstRow.getChildAt(1).performClick();
        assertEquals("5", other.next("call.notificationInfo").getJSONObject("params").getString("dtmf"));
    }

    @Test
    public void incomingCallRingsAndIsAnswered() throws Exception {
        // the default ringtone, as a device has it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppController.getApp(), Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        other.invite(APP_NUMBER);

        waitFor(() -> appCall() != null && appCall().state == Call.State.Ringing);
        assertTrue(appCall().incoming);
        waitFor(() -> CallController.getInstance().timers.isPlaying());
        assertEquals("RINGING", other.next("call.notificationUpdate").getJSONObject("params").getString("CallStatus"));

        // the user swipes to answer once the app's answer is ready
        waitFor(() -> appCall().getLocalDescription2() != null);
        AppController.getApp().sendBroadcast(new Intent("_CALL_ACTION_ANSWER"));
        other.takeAnswer();
        assertFalse(CallController.getInstance().timers.isPlaying());
        waitFor(() -> appCall().state == Call.State.Active && other.call.state == Call.State.Active);

        // the caller hangs up
        other.hangUp();
        waitFor(() -> appCall() == null);
    }

    @Test
    public void callToANumberWithoutAccountEndsWithAnError() throws Exception {
        AtomicReference<Object> error = new AtomicReference<>();
        NotificationCenter.NotificationObserver observer = (id, args) -> error.set(args[0]);
        NotificationCenter.getInstance().addObserver(observer, NotificationCenter.SHOW_ERROR);
        try {
            CallController.getInstance().startCall("+992900000099", false);
            waitFor(() -> appCall() == null);
        } finally {
            NotificationCenter.getInstance().removeObserver(observer, NotificationCenter.SHOW_ERROR);
        }
        assertEquals(CallMethods.getCallErrorDescriptions(404), error.get());
    }

    @Test
    public void muteAndSpeakerChangeTheAudioTrackAndTheRoute() throws Exception {
        callOtherAndAnswer();
        Field field = Call.class.getDeclaredField("localAudioTrack");
        field.setAccessible(true);
        AudioTrack track = (AudioTrack) field.get(appCall());
        AudioManager audioManager = (AudioManager) AppController.getApp().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());

        // the call screen's mute button: pressed once the mic is off, twice it is on again
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, CallActivity.createIntent(AppController.getApp())).setup().get();
        screen.muteButton.performClick();
        waitFor(() -> !track.enabled());
        screen.muteButton.performClick();
        waitFor(track::enabled);

        CallController.getInstance().setSpeakerphone(true);
        assertTrue(audioManager.isSpeakerphoneOn());
        CallController.getInstance().setSpeakerphone(false);
        assertFalse(audioManager.isSpeakerphoneOn());
    }
}
