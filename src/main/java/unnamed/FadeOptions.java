package unnamed;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public final class FadeOptions {

    private FadeOptions() {
    }

    /**
     * Cross-fades a loaded drawable in over duration milliseconds.
     */
    public static DrawableTransitionOptions crossFade(int duration) {
        return DrawableTransitionOptions.withCrossFade(duration);
    }
}
