/*
 * Wraps a Bitmap resource as a BitmapDrawable resource by passing it, with the held Resources, to
 * BitmapDrawableResource.obtain. The options argument is not read.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    public final Resources resources;

    public BitmapDrawableTranscoder(@NonNull Resources resources) {
        // Resources must be non-null at construction, because every transcode call hands them on.
        this.resources = Checks.requireNonNull(resources);
    }

    @Nullable
    @Override
    public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode,
                                              @NonNull Options options) {
        return BitmapDrawableResource.obtain(resources, toTranscode);
    }
}
