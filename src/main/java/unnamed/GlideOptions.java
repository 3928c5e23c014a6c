package unnamed;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

public final class GlideOptions {

    private GlideOptions() {
    }

    /**
     * Cross-fades a loaded bitmap in over duration milliseconds.
     */
    public static BitmapTransitionOptions crossFade(int duration) {
        return BitmapTransitionOptions.withCrossFade(duration);
    }
}
