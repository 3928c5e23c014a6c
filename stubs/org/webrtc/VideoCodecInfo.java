/* Stand-in for WebRTC's org.webrtc.VideoCodecInfo: a codec name. */
package org.webrtc;

public class VideoCodecInfo {
    public final String name;

    public VideoCodecInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
