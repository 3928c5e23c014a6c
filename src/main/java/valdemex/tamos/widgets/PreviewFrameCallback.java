/*
 * StartCameraTask installs this preview callback. It sets the view's frameReady on every frame, so
 * takePicture knows the preview is delivering frames.
 */
package valdemex.tamos.widgets;

import android.hardware.Camera;

public class PreviewFrameCallback implements Camera.PreviewCallback {
    public final StartCameraTask task;

    public PreviewFrameCallback(StartCameraTask task) {
        this.task = task;
    }

    @Override
    public     void onPreviewFrame(byte[] data, Camera camera) {
        task.cameraView.frameReady = true;
    }
}
