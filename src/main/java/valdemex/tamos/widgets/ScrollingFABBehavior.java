/*
 * Moves a FloatingActionButton in a CoordinatorLayout in step with an AppBarLayout and a Snackbar.
 * While the app bar scrolls upward the button slides down by the same fraction of its height plus
 * bottom margin, and while a Snackbar is showing the button is lifted above it.
 */
package valdemex.tamos.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import unnamed.AppUtils;

public class ScrollingFABBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
    public int toolbarHeight;

    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
        toolbarHeight = AppUtils.getActionBarHeight(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        boolean ret = super.onDependentViewChanged(parent, child, dependency);

        if (dependency instanceof AppBarLayout) {
            int fabBottomMargin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
            int distanceToScroll = child.getHeight() + fabBottomMargin;
            // The app bar's y goes negative as it scrolls away, so the ratio is negative and the
            // translation positive. With toolbarHeight 168 and y -84 the ratio is -0.5, and a 168
            // px button with a 48 px margin moves down 108 px.
            float ratio = dependency.getY() / (float) toolbarHeight;
            child.setTranslationY(-distanceToScroll * ratio);
        } else if (dependency instanceof Snackbar.SnackbarLayout) {
            // Lifts the button by the part of the Snackbar that is on screen. A 150 px Snackbar at
            // rest gives -150, while one still offset by 150 gives 0, which the min clamps so the
            // button is never pushed down.
            child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        }

        return ret;
    }
}
