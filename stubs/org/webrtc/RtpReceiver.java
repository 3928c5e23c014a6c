/* Stand-in for WebRTC's org.webrtc.RtpReceiver (unified plan only; the stand-in runs Plan B). */
package org.webrtc;

public class RtpReceiver {
    private final MediaStreamTrack track;

    public RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
