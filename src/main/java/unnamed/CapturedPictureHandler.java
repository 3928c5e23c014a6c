/*
 * Camera callback for a captured picture: it shows the fragment's spinner and hands the bytes to a
 * SavePictureTask posted on AppController.stageQueue.
 */
package unnamed;

import android.hardware.Camera;
import android.view.View;

import valdemex.tamos.app.AppController;

public class CapturedPictureHandler implements Camera.PictureCallback {
    public final FrontIdFragment fragment;
    public CapturedPictureHandler(FrontIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
        // A null array produces no spinner and no save task.
        if (bytes == null) {
            return;
        }
        FrontIdFragment.getProgressBar(this.fragment).setVisibility(View.VISIBLE);
        AppController.stageQueue.post(new SavePictureTask(this, bytes));
    }
}
