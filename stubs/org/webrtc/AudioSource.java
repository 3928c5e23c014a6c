/* Stand-in for WebRTC's org.webrtc.AudioSource: keeps the constraints it was made with; records nothing. */
package org.webrtc;

public class AudioSource {
    public final MediaConstraints constraints;
    private boolean disposed;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }
}
