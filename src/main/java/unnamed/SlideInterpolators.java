package unnamed;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * The interpolators of views that slide in and out (the in-call dialpad, the contact picker), and
 * the listener of a view's fade transition.
 */
public class SlideInterpolators {
    /** Slides in fast and settles softly. */
    public static final Interpolator SLIDE_IN = new DecelerateInterpolator(1.5f);
    /** Leaves softly and speeds up. */
    public static final Interpolator SLIDE_OUT = new AccelerateInterpolator(1.5f);

    public interface TransitionListener {
        void onTransitionStart();

        void onTransitionEnd();
    }
}
