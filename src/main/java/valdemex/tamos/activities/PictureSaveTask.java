/*
 * Runnable that turns the camera's JPEG bytes into a rotated bitmap, writes it as an 80-quality
 * JPEG to a new DCIM path and asks ImageUtils to scan it into the media store. Whatever happens,
 * the finally block posts SaveResultRunnable to the UI thread, which passes savedFile's path, or
 * null, to showPicture.
 */
package valdemex.tamos.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import valdemex.tamos.utils.ImageUtils;

public class PictureSaveTask implements Runnable {
  /**
   * Stays null unless an output path was obtained; SaveResultRunnable reads it after run ends.
   */
  public File savedFile;
  public final PictureTakenCallback callback;
  public final byte[] data;

  public PictureSaveTask(PictureTakenCallback callback, byte[] data) {
    this.callback = callback;
    this.data = data;
    savedFile = null;
  }

  @Override public void run() {
    try {
      Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      Matrix matrix = new Matrix();
      // Every picture turns 90 degrees; for the front camera the x axis is then negated and a
      // further 180 degree turn applied, giving the mirrored image.
      matrix.postRotate(90);
      if (bitmap != null) {
        if (callback.activity.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
          // mirror the front camera image
          float[] mirrorY = { -1, 0, 0, 0, 1, 0, 0, 0, 1};
          Matrix matrixMirrorY = new Matrix();
          matrixMirrorY.setValues(mirrorY);
          matrix.postConcat(matrixMirrorY);
          matrix.postRotate(180);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        String outputPath = callback.activity.createOutputFile(2);
        // No output file could be made: savedFile stays null and is reported as a failure.
        if (outputPath == null) return;
        savedFile = new File(outputPath);
        FileOutputStream fos = new FileOutputStream(savedFile);
        result.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        fos.flush();
        fos.close();
        Log.d(CameraActivity.TAG, "onPictureTaken - wrote bytes: " + data.length + " to " + savedFile.getAbsolutePath());
        ImageUtils.scanMediaFile(Uri.fromFile(savedFile));
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Runs after the early return and after a caught exception too, so the activity always hears
      // back.
      callback.activity.runOnUiThread(new SaveResultRunnable(this));
    }
  }
}
