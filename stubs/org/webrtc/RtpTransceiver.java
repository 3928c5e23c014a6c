/* Stand-in for WebRTC's org.webrtc.RtpTransceiver (unified plan only; the stand-in runs Plan B). */
package org.webrtc;

public class RtpTransceiver {
    private final RtpReceiver receiver;

    public RtpTransceiver(RtpReceiver receiver) {
        this.receiver = receiver;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }
}
