/*
 * Static entry points marked @CalledByNative connect WebRTC native code to a Java
 * VideoDecoderFactory. createDecoder forwards the codec's name to the factory, getSupportedCodecs
 * always returns an empty array, and the legacy method always throws.
 */
package unnamed;

import org.webrtc.CalledByNative;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoDecoderFactory;

public final class DecoderFactoryBridge {
  @Deprecated
  public static VideoDecoder createLegacyDecoder(VideoDecoderFactory factory, String codecName) {
    throw new UnsupportedOperationException("Deprecated and not implemented.");
  }

  @CalledByNative
  public static VideoDecoder createDecoder(VideoDecoderFactory factory, VideoCodecInfo codec) {
    return factory.createDecoder(codec.getName());
  }

  @CalledByNative
  public static VideoCodecInfo[] getSupportedCodecs(VideoDecoderFactory v) {
    return new VideoCodecInfo[0];
  }
}
