/*
 * Declares a store of Bitmap objects: put one in, take a non-null one by size and config, or
 * release memory.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BitmapPool {
    void put(Bitmap bitmap);

    @NonNull
    Bitmap get(int width, int height, Bitmap.Config config);
    @NonNull
    Bitmap getDirty(int width, int height, Bitmap.Config config);
    void clearMemory();
    void trimMemory(int level);
}
