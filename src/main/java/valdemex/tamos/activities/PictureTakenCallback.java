/*
 * Camera callback that shows the spinner, disables capture and switch, and queues a
 * PictureSaveTask with the bytes on AppController.stageQueue; the outcome returns through
 * runOnUiThread.
 */
package valdemex.tamos.activities;

import android.hardware.Camera;
import android.view.View;

import valdemex.tamos.app.AppController;

public class PictureTakenCallback implements Camera.PictureCallback {
  public final CameraActivity activity;

  public PictureTakenCallback(CameraActivity activity) {
    this.activity = activity;
  }

  @Override public void onPictureTaken(byte[] bytes, Camera camera) {
    activity.progressBar.setVisibility(View.VISIBLE);
    activity.switchButton.setEnabled(false);
    activity.captureButton.setEnabled(false);
    AppController.stageQueue.postRunnable(new PictureSaveTask(this, bytes));
  }
}
