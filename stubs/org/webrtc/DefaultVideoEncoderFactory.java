/* Stand-in for WebRTC's org.webrtc.DefaultVideoEncoderFactory: holds its options, encodes nothing. */
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public final boolean enableIntelVp8Encoder;
    public final boolean enableH264HighProfile;

    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }
}
