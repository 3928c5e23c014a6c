package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class CornerRadiusTransform extends BitmapTransformation {
    /**
     * Mixed into the disk cache key, so changing this string makes earlier cached results
     * unreachable.
     */
    private static final String ID =
            "com.bumptech.glide.load.resource.bitmap.RoundedCorners";

    public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    public final int roundingRadius;

    public CornerRadiusTransform(int roundingRadius) {
        // Only a positive radius is accepted; 0 or negative values are rejected.
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
        this.roundingRadius = roundingRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as 4 big-endian bytes, e.g. 16 becomes 00 00 00 10, so each radius
        // gets its own cache key.
        byte[] radiusData = ByteBuffer.allocate(4).putInt(roundingRadius).array();
        messageDigest.update(radiusData);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                            int outHeight) {
        // outWidth and outHeight are not used; only the radius affects the result.
        return TransformationUtils.roundedCorners(pool, toTransform, roundingRadius);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CornerRadiusTransform) {
            CornerRadiusTransform other = (CornerRadiusTransform) o;
            return roundingRadius == other.roundingRadius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A fixed constant combined with the radius hash. Equal radii give equal hashes, which
        // matches equals.
        return Util.hashCode(-569625254, Util.hashCode(roundingRadius));
    }
}
