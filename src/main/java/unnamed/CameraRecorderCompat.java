/*
 * Two static deprecated methods take a camera capturer, a recorder and a handler but use none of
 * them. Each one always throws UnsupportedOperationException, so no caller can rely on it
 * returning.
 */
package unnamed;

import android.media.MediaRecorder;

import org.webrtc.CameraVideoCapturer;

public final class CameraRecorderCompat {

    @Deprecated
    public static void addMediaRecorder(CameraVideoCapturer cameraVideoCapturer, MediaRecorder recorder, CameraVideoCapturer.MediaRecorderHandler handler) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }

    @Deprecated
    public static void removeMediaRecorder(CameraVideoCapturer cameraVideoCapturer, CameraVideoCapturer.MediaRecorderHandler handler) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }
}
