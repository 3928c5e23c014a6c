package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapTools {

    private BitmapTools() {
    }

    /**
     * A copy of the bitmap scaled to width x height; filter smooths it.
     */
    public static Bitmap scale(Bitmap source, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(source, width, height, filter);
    }

    /**
     * The given area of the bitmap, drawn through the matrix (rotation, scale, mirroring).
     */
    public static Bitmap transform(Bitmap source, int x, int y, int width, int height, Matrix matrix, boolean filter) {
        return Bitmap.createBitmap(source, x, y, width, height, matrix, filter);
    }
}
