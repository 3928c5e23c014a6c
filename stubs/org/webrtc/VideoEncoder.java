/* Stand-in for WebRTC's org.webrtc.VideoEncoder: no encoding happens in the stand-in. */
package org.webrtc;

public interface VideoEncoder {
}
