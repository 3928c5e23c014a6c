/*
 * Forwards each WebRTC video frame to a replaceable target sink and drops frames while none is
 * set. Setting and forwarding share one lock.
 */
package unnamed;

import org.webrtc.Logging;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class VideoRendererSink implements VideoSink {
    public VideoSink target;

    /**
     * Because this shares onFrame's lock, no frame reaches a target after setTarget has replaced
     * it.
     */
    synchronized public void setTarget(VideoSink target) {
        this.target = target;
    }

    @Override
    synchronized public void onFrame(VideoFrame frame) {
        if (target == null) {
            Logging.d("ProxyVideoSink", "Dropping frame in proxy because target is null.");
            return;
        }

        target.onFrame(frame);
    }
}
