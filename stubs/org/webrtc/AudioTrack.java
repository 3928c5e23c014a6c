/* Stand-in for WebRTC's org.webrtc.AudioTrack: a track over an AudioSource; no audio flows. */
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    public final AudioSource source;

    AudioTrack(String id, AudioSource source) {
        super(id, AUDIO_TRACK_KIND);
        this.source = source;
    }
}
