package unnamed;

import android.hardware.Camera;

import valdemex.tamos.widgets.CameraView;

/**
 * Knows whether the device has a camera to take document pictures with, and runs the picture and
 * close requests on a camera view's open session.
 */
public class CameraPermissionManager {
    private static CameraPermissionManager instance;
    private boolean ready;

    public static synchronized CameraPermissionManager getInstance() {
        if (instance == null) {
            instance = new CameraPermissionManager();
        }
        return instance;
    }

    /** Looks for the device's cameras; called once the camera permission is held. */
    public void prepare() {
        ready = Camera.getNumberOfCameras() > 0;
    }

    public boolean isReady() {
        return ready;
    }

    public void takePicture(CameraView session, Camera.PictureCallback callback) {
        session.takePicture(callback);
    }

    /** Releases the session's camera, then runs the given actions (either may be null). */
    public void closeSession(CameraView session, Runnable beforeRelease, Runnable afterRelease) {
        if (beforeRelease != null) {
            beforeRelease.run();
        }
        session.releaseCamera();
        if (afterRelease != null) {
            afterRelease.run();
        }
    }
}
