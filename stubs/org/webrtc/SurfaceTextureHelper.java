/* Stand-in for WebRTC's org.webrtc.SurfaceTextureHelper: no texture; it only names the capture thread. */
package org.webrtc;

public class SurfaceTextureHelper {
    public final String threadName;
    private boolean disposed;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public void dispose() {
        disposed = true;
    }
}
