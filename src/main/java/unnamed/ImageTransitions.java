package unnamed;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

public final class ImageTransitions {

    private ImageTransitions() {
    }

    /**
     * Cross-fades a loaded bitmap in over duration milliseconds.
     */
    public static BitmapTransitionOptions withCrossFade(int duration) {
        return BitmapTransitionOptions.withCrossFade(duration);
    }
}
