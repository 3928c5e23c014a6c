/* Stand-in for WebRTC's org.webrtc.SoftwareVideoEncoderFactory: encodes nothing. */
package org.webrtc;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
}
