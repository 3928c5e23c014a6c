/*
 * Decodes an image file, limits its size and applies its EXIF rotation. decodeScaledRotated
 * decodes and rescales the bitmap, then passes it to rotateBitmap when the Orientation tag asks
 * for a turn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ImageScaler {

   public static Bitmap decodeScaledRotated(int height, File file) {
      Bitmap result = null;
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = false;
      // The whole file is decoded; an unreadable file gives null.
      result = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
      if (result == null) {
         return null;
      }

      int rotate;
      try {
         ExifInterface exif = new ExifInterface(file.getAbsolutePath());
         // A missing tag reads 0 and a read failure sets 1; neither one rotates.
         rotate = exif.getAttributeInt("Orientation", 0);
      } catch (IOException e) {
         e.printStackTrace();
         rotate = 1;
      }

      int width = options.outWidth;
      int widthThreshold = options.outHeight;
      float ratio = (float) width / (float) widthThreshold;
      int newHeight;
      // Images up to 1080px keep their size; larger ones get the given size on one side, keeping the aspect ratio
      if (widthThreshold <= 1080 && width <= 1080) {
         width = options.outWidth;
         newHeight = options.outHeight;
      } else if (width > widthThreshold) {
         // For example, 4000×3000 with height 1280 gives ratio 1.333 and a 1280×960 result.
         newHeight = Math.round((float) height / ratio);
         width = height;
      } else {
         // For example, 3000×4000 with height 1280 gives a width of round(1280 × 0.75) = 960, so
         // 960×1280; a square gets height on both sides.
         width = Math.round((float) height / (1.0F / ratio));
         newHeight = height;
      }

      // If decoding failed, the method has already returned null, so result is set here.
      result = Bitmap.createScaledBitmap(result, width, newHeight, true);

      // Values 3, 6 and 8 turn the bitmap by 180, 90 and 270 degrees; any other value keeps it as
      // scaled.
      switch (rotate) {
         case 3:
            result = rotateBitmap(result, 180.0F);
            break;
         case 6:
            result = rotateBitmap(result, 90.0F);
            break;
         case 8:
            result = rotateBitmap(result, 270.0F);
      }

      return result;
   }

   /**
    * Returns a new filtered bitmap turned by angle degrees; a 90 or 270 turn swaps width and
    * height.
    */
   public static Bitmap rotateBitmap(Bitmap source, float angle) {
      Matrix matrix = new Matrix();
      matrix.postRotate(angle);
      return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
   }
}
