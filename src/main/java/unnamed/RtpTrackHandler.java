package unnamed;

import org.webrtc.MediaStreamTrack;
import org.webrtc.RtpTransceiver;
import org.webrtc.VideoTrack;

import valdemex.tamos.voip.Call;

/**
 * The onTrack hook of a call (unified plan): a remote video track is shown through the call's
 * remote renderer. With Plan B, remote video comes through onAddStream instead.
 */
public class RtpTrackHandler {
    public static void handleTrack(Call call, RtpTransceiver transceiver) {
        if (transceiver == null || transceiver.getReceiver() == null) {
            return;
        }
        MediaStreamTrack track = transceiver.getReceiver().track();
        if (track instanceof VideoTrack && call.remoteRenderer != null) {
            ((VideoTrack) track).addSink(call.remoteRenderer);
        }
    }
}
