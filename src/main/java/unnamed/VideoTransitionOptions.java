package unnamed;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

public final class VideoTransitionOptions {

    private VideoTransitionOptions() {
    }

    /**
     * Cross-fades a loaded video frame in over duration milliseconds.
     */
    public static BitmapTransitionOptions crossFade(int duration) {
        return BitmapTransitionOptions.withCrossFade(duration);
    }
}
