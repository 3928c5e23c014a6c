/* Stand-in for WebRTC's org.webrtc.VideoDecoder: no decoding happens in the stand-in. */
package org.webrtc;

public interface VideoDecoder {
}
