/*
 * Opens and configures a camera for a CameraView. When no camera is started, it opens one, picks
 * preview and picture sizes and a focus mode, installs a PreviewFrameCallback, starts the preview
 * and then posts NotifyListenerTask. When a camera is started or held, it requests a release and
 * posts a retry instead.
 */
package valdemex.tamos.widgets;

import android.hardware.Camera;
import android.util.Log;

import java.util.List;

import valdemex.tamos.app.AppController;

/**
 * Runs on the thread made by startPreview. It uses measuredWidth and measuredHeight as they
 * are when it runs.
 */
public class StartCameraTask implements Runnable
{
    public final CameraView cameraView;
    public final int cameraId;

    public StartCameraTask(CameraView cameraView, int cameraId)
    {
        this.cameraView = cameraView;
        this.cameraId = cameraId;
    }

    @Override
    public void run()
    {
        if (!CameraView.cameraStarted && cameraView.camera == null)
        {
            cameraView.camera = cameraView.openCamera(cameraId);
            try
            {
                if (cameraView.camera != null && cameraView.camera.getParameters() != null)
                {
                    cameraView.supportedSizes = cameraView.camera.getParameters().getSupportedPreviewSizes();
                    // When findOptimalSize returns null, setPreviewSize throws. The outer catch
                    // then logs it, and the preview is not started.
                    cameraView.previewSize = cameraView.findOptimalSize(cameraView.supportedSizes, cameraView.measuredWidth, cameraView.measuredHeight);

                    Camera.Parameters params = cameraView.camera.getParameters();
                    // Cleared before the preview restarts, so takePicture waits for a frame from
                    // the new settings.
                    cameraView.frameReady = false;
                    cameraView.camera.stopPreview();
                    params.setPreviewSize(cameraView.previewSize.width, cameraView.previewSize.height);

                    List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
                    CameraView.Resolution size = cameraView.selectPictureSize(pictureSizes);

                    params.setPictureSize(size.width, size.height);

                    List<String> FocusModes = params.getSupportedFocusModes();
                    // Continuous picture focus is preferred, then plain auto. If neither is
                    // supported, the focus mode is left unchanged.
                    if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    } else if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }

                    // A rejected parameter set is only logged, and the preview still starts with
                    // the camera's previous parameters.
                    try {
                        cameraView.camera.setParameters(params);
                    } catch (Exception e) {
                        Log.e("ContentValues", "setParameters: " + e.getMessage());
                    }

                    // The frame callback is installed before startPreview so that the first frame
                    // sets frameReady.
                    cameraView.camera.setPreviewCallback(new PreviewFrameCallback(this));
                    cameraView.camera.startPreview();
                    cameraView.camera.setPreviewDisplay(cameraView.surfaceHolder);
                    cameraView.previewActive = true;
                    Log.d("ContentValues", "surfaceChanged: mCamera.width: " + cameraView.previewSize.width + " mCamera.height: " + cameraView.previewSize.height);
                    Log.d("ContentValues", "surfaceChanged: Picture.width: " + size.width + " Picture.height: " + size.height);
                }
            } catch (Exception e) {
                Log.e("ContentValues", "startCamera: " + e);
            }
            finally {
                // Posted in finally, so the listener hears onCameraSetup even when opening failed.
                // In that case camera is null.
                AppController.post(new NotifyListenerTask(this));
            }
        }
        else
        {
            if (!CameraView.cameraStopping) // stop the camera unless it is already stopping, then retry
                cameraView.releaseCamera();
            // Every retry runs startPreview, which makes a new thread and task. That task takes
            // this path again until the release finishes, and it skips a second release while
            // cameraStopping is true.
            AppController.postDelayed(new RestartCameraTask(this), 500L);
        }
    }
}
