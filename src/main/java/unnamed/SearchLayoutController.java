/*
 * Keeps a search bar in step with a host's scroll offset, where an offset of 0 is one end and
 * host.getMaxOffset() is the other. showSearch and hideSearch pick between fading the search
 * layout and moving the offset, depending on the host. animateExpand either jumps the offset or
 * animates it frame by frame through onScrollOffset. onScrollOffset is the only place that passes
 * offsets to the host, and it also recomputes expanded.
 */
package unnamed;

import android.animation.ValueAnimator;

import valdemex.tamos.widgets.dialpad.SearchEditTextLayout;

/**
 * Shows and hides the search box and slides the bar by a scroll offset.
 */
public class SearchLayoutController {

    /**
     * Supplies the offset range, receives every offset, and decides whether animation and the
     * list-at-top path apply.
     */
    public interface ScrollHost {
        int getMaxOffset();
        void setScrollOffset(int offset);
        boolean isListAtTop();
        boolean isAnimationEnabled();
    }

    /**
     * True once the offset has reached the host's maximum; onScrollOffset and animateExpand both
     * set it.
     */
    public boolean expanded;
    public ScrollHost host;
    public SearchEditTextLayout searchLayout;

    /**
     * Both the start and the end of a fade-out snap the offset straight to the maximum, without
     * animation.
     */
    public final SlideInterpolators.TransitionListener transitionListener = new SlideInterpolators.TransitionListener() {
        @Override
        public void onTransitionStart() {
            animateExpand(true, false);
        }
        @Override
        public void onTransitionEnd() {
            animateExpand(true, false);
        }
    };

    public SearchLayoutController(ScrollHost host, SearchEditTextLayout searchLayout) {
        this.host = host;
        this.searchLayout = searchLayout;
    }

    /**
     * Collapsible only while the offset is below the maximum and the search layout is not faded
     * out.
     */
    public boolean isCollapsible() {
        return !expanded && !searchLayout.isFadedOut();
    }

    /**
     * Does nothing when the host has animation disabled.
     */
    public void showSearch() {
        if (host.isAnimationEnabled()) {
            // At the top of the list, the layout is made visible and expanded first, and then the
            // offset animates down to 0.
            if (host.isListAtTop()) {
                if (searchLayout.isFadedOut()) {
                    searchLayout.setVisible(true);
                }
                if (!searchLayout.isExpanded()) {
                    searchLayout.expand(false, false);
                }
                animateExpand(false, true);
            } else {
                // Away from the top, the layout only fades in, and the offset is left unchanged.
                searchLayout.fadeIn();
            }
        }
    }

    public void hideSearch() {
        if (host.isAnimationEnabled()) {
            animateExpand(true, true);
        } else {
            // With animation off, the fade-out listener moves the offset to the maximum when the
            // transition starts and again when it ends.
            searchLayout.fadeOut(transitionListener);
        }
    }

    /**
     * Example: with a maximum of 200, an offset of 200 or more sets expanded to true, while 150
     * leaves it false; the offset is passed to the host either way.
     */
    public void onScrollOffset(int offset) {
        expanded = offset >= host.getMaxOffset();
        host.setScrollOffset(offset);
    }

    /**
     * With animate true, the offset runs from 0 to the maximum when expanding, or from the maximum
     * to 0 when collapsing; with animate false, it jumps straight to the end value.
     */
    public void animateExpand(final boolean expand, boolean animate) {
        if (animate) {
            ValueAnimator valueAnimator;
            if (expand) {
                valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            } else {
                valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            }
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // Each frame maps the animated fraction onto the offset; with a maximum of 200
                    // and a fraction of 0.5, the host gets 100 and expanded becomes false.
                    onScrollOffset((int)(host.getMaxOffset() * value));
                }
            });
            valueAnimator.start();
        } else {
            onScrollOffset(expand ? host.getMaxOffset() : 0);
        }
        // Set as soon as the animator starts; later frames then overwrite it through
        // onScrollOffset until the last frame settles it, at the maximum when expanding and at 0
        // when collapsing.
        expanded = expand;
    }
}
