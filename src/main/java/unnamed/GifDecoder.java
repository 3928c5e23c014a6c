/*
 * Declares a decoder over a ByteBuffer that yields Bitmap frames through getNextFrame, which may
 * return null. It nests a provider that implementations use to obtain bitmaps of a given size and
 * config, and byte and int arrays by size.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

public interface GifDecoder {
    interface BitmapProvider {
        @NonNull
        Bitmap a(int width, int height, @NonNull Bitmap.Config config);

        void c(@NonNull Bitmap bitmap);

        @NonNull
        byte[] obtainByteArray(int size);

        void d(@NonNull byte[] bytes);

        @NonNull
        int[] obtainIntArray(int size);

        void f(@NonNull int[] array);
    }

    void a();

    void clear();

    @NonNull
    ByteBuffer getData();

    int b();

    int c();

    @Nullable
    Bitmap getNextFrame();

    void setDefaultBitmapConfig(@NonNull Bitmap.Config config);

    int g();
    int h();

    void f();
}
