/*
 * Gives native callers fixed answers about any VideoEncoder: a frame count of 0, and ready always
 * true.
 */
package unnamed;

import org.webrtc.CalledByNative;
import org.webrtc.VideoEncoder;

/**
 * Helper for the Encoder classes stubs
 */
public final class VideoEncoderStubs {

    @CalledByNative
    public static long getFrameCount(VideoEncoder instance) {
        return 0;
    }

    @CalledByNative
    public static boolean isEncoderReady(VideoEncoder instance) {
        return true;
    }
}
