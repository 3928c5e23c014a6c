/*
 * Runs on a background queue to turn captured picture bytes into a saved JPEG and report the
 * result to the UI thread. It decodes the bytes, rotates them, writes them to the file chosen by
 * ImageUtils.newCameraPhotoFile and asks for a media scan. Its finally block then posts
 * NotifyResultRunnable with the path or null whenever the fragment still has an activity.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import valdemex.tamos.utils.ImageUtils;

public class SavePictureTask implements Runnable{
    public final CapturedPictureHandler handler;
    public final byte[] data;
    /**
     * Set once a target file is chosen and reset to null on an I/O failure, so the result then
     * reports no path; SendClickListener reads it later.
     */
    public File savedFile;

    public SavePictureTask(CapturedPictureHandler handler, byte[] data) {
        this.handler = handler;
        this.data = data;
        this.savedFile = null;
    }

    @Override
    public void run() {
        try {
            Bitmap loadedImage = BitmapFactory.decodeByteArray(data, 0, data.length);
            Matrix rotateMatrix = new Matrix();
            // The 90-degree turn is applied only from API level O (26) upward; below that the
            // matrix stays the identity and the copy keeps the decoded orientation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                rotateMatrix.postRotate(90);
            }

            // Bytes that do not decode leave savedFile null, so no preview is shown.
            if (loadedImage != null) {
                Bitmap rotatedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), rotateMatrix, false);
                File store = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "Camera");
                store.mkdirs();
                this.savedFile = ImageUtils.newCameraPhotoFile();
                if (this.savedFile != null) {
                    FileOutputStream fileOutputStream = new FileOutputStream(this.savedFile);
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    Log.d(FrontIdFragment.LOGTAG, "onPictureTaken - wrote bytes: " + data.length + " to " + savedFile.getAbsolutePath());
                    ImageUtils.scanMediaFile(Uri.fromFile(this.savedFile));
                }
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            this.savedFile = null;
        } catch (IOException ex2) {
            ex2.printStackTrace();
            this.savedFile = null;
        } catch (OutOfMemoryError ex3) {
            ex3.printStackTrace();
        } finally {
            String savedPath = null;
            if (this.savedFile != null) {
                savedPath = this.savedFile.getAbsolutePath();
            }
            // With no activity attached, the result is dropped and the spinner and button are not
            // reset.
            if (this.handler.fragment.getActivity() != null) {
                this.handler.fragment.getActivity().runOnUiThread(new NotifyResultRunnable(this, savedPath));
            }
        }
    }
}
