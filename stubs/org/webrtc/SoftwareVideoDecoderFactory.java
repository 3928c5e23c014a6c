/* Stand-in for WebRTC's org.webrtc.SoftwareVideoDecoderFactory: decodes nothing. */
package org.webrtc;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
    @Override
    public VideoDecoder createDecoder(String codecName) {
        return null;
    }
}
