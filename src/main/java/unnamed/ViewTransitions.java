package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Slides one page of a dialog out to the left and the next one in from the right.
 */
public class ViewTransitions {

    public static void animateIn(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, valdemex.tamos.R.anim.slide_from_right));
    }

    public static void animateOut(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, valdemex.tamos.R.anim.slide_to_left));
    }
}
