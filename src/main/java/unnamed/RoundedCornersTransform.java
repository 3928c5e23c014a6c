package unnamed;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Blurs a low-resolution thumbnail while the full image loads. Callers put it only in thumbnail
 * requests, ahead of CornerRadiusTransform where the corners are rounded, and never in the full
 * image's request, so it stands for a blur (radius, sampling) rather than a second rounding.
 */
public class RoundedCornersTransform extends BlurTransformation {

    public RoundedCornersTransform(int radius, int sampling) {
        super(radius, sampling);
    }
}
