/* Stand-in for WebRTC's org.webrtc.Camera1Enumerator: one front camera, see StandInCamera. */
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return StandInCamera.deviceNames();
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return StandInCamera.FRONT.equals(deviceName);
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return false;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return StandInCamera.open(deviceName, eventsHandler);
    }
}
