package valdemex.tamos.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Keeps a header view at the bottom edge of the app bar while it collapses, and fades it out as
 * the bar closes, so that the toolbar's own header takes over once the bar is collapsed.
 */
public class HeaderBehavior extends CoordinatorLayout.Behavior<View> {

    public HeaderBehavior(Context context) {
        super();
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        AppBarLayout appBar = (AppBarLayout) dependency;
        int bottom = appBar.getBottom();
        child.setTranslationY(bottom - child.getHeight() - child.getTop());
        int range = appBar.getTotalScrollRange();
        float visible = range == 0 ? 1f : 1f + appBar.getTop() / (float) range;
        child.setAlpha(Math.max(0f, Math.min(1f, visible)));
        return true;
    }
}
