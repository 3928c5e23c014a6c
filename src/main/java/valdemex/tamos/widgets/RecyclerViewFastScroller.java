/*
 * Provides a vertical fast-scroll strip for a RecyclerView, with a draggable handle and an
 * optional bubble that shows the current section name. setViewsToUse must run first to inflate the
 * handle and bubble, and setRecyclerView attaches a scroll listener. List scrolls move the handle
 * to match through syncBubbleWithScroll. Touches on the strip move the handle and scroll the list
 * to the matching item, and the bubble fades in on touch down and out on release. The handle's
 * selected state tells the scroll listener to leave the handle alone while the user drags it.
 */
package valdemex.tamos.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ThemeColors;

public class RecyclerViewFastScroller extends LinearLayout {
    public View handle;
    public TextView bubble;
    public RecyclerView recyclerView;
    /**
     * Height of this view in pixels, set in onSizeChanged; every position calculation is scaled
     * against it.
     */
    public int viewHeight;
    public boolean initialized = false;
    /**
     * The fade currently running on the bubble, or null. Its listener clears this field when it
     * ends or is cancelled.
     */
    public ObjectAnimator bubbleAnimator = null;
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            syncBubbleWithScroll();
        }
    };

    public RecyclerViewFastScroller(Context context) {
        super(context);
        init(context);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Centres the handle on y, clamped to the strip. With viewHeight 1000 and a 100 px handle, y
     * 980 gives 930, clamped to 900. The bubble's bottom edge sits at y, kept above the handle's
     * lower half.
     */
    private void setBubbleAndHandlePosition(float y) {
        int handleHeight = handle.getHeight();
        handle.setY(clamp(0, viewHeight - handleHeight, (int) (y - handleHeight / 2)));

        if (bubble != null) {
            int bubbleHeight = bubble.getHeight();
            bubble.setY(clamp(0, viewHeight - bubbleHeight - handleHeight / 2, (int) (y - bubbleHeight)));
        }
    }

    /**
     * Maps a touch y to an adapter position. The layout manager must be a LinearLayoutManager and
     * the adapter must implement SectionNameProvider, or the casts throw.
     */
    private void setRecyclerViewPosition(float y) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            int itemCount = recyclerView.getAdapter().getItemCount();
            float relativePos;
            // Handle at the top, or within 5 px of the bottom, snaps to the first or last item, so
            // both ends of the list can be reached exactly.
            if (handle.getY() == 0) {
                relativePos = 0;
            } else if (handle.getY() + handle.getHeight() >= viewHeight - 5) {
                relativePos = 1.0f;
            } else {
                relativePos = y / (float) viewHeight;
            }
            // With 50 items and relativePos 1.0 the product is 50, which is clamped to 49, the
            // last valid index.
            int position = clamp(0, itemCount - 1, (int) ((float) itemCount * relativePos));
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            String sectionName = ((SectionNameProvider) recyclerView.getAdapter()).getSectionName(position);
            if (bubble != null) {
                bubble.setText(sectionName);
            }
        }
    }

    /**
     * Limits value to min..max. When min exceeds max the result is max, because the outer Math.min
     * is applied last.
     */
    public final int clamp(int min, int max, int value) {
        return Math.min(Math.max(min, value), max);
    }

    public final void hideBubble() {
        if (bubble == null) {
            return;
        }

        // Cancelling the running fade runs its listener, which clears bubbleAnimator before the
        // new fade is assigned.
        if (bubbleAnimator != null) {
            bubbleAnimator.cancel();
        }
        bubbleAnimator = ObjectAnimator.ofFloat(bubble, "alpha", 1f, 0f).setDuration(100);
        bubbleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both the end and the cancel callbacks hide the bubble, so a cancelled fade-out
                // still leaves it invisible.
                super.onAnimationEnd(animation);
                bubble.setVisibility(INVISIBLE);
                bubbleAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                bubble.setVisibility(INVISIBLE);
                bubbleAnimator = null;
            }
        });
        bubbleAnimator.start();
    }

    public void init(Context context) {
        // Every constructor calls init; the flag makes any later call a no-op.
        if (initialized) {
            return;
        }

        initialized = true;

        setOrientation(HORIZONTAL);
        // Lets children draw past their own bounds without being clipped.
        setClipChildren(false);
    }

    public final void showBubble() {
        if (bubble == null) {
            return;
        }

        // The bubble is made visible before the fade starts, since the fade only changes alpha.
        bubble.setVisibility(VISIBLE);

        if (bubbleAnimator != null) {
            bubbleAnimator.cancel();
        }
        bubbleAnimator = ObjectAnimator.ofFloat(bubble, "alpha", 0f, 1f).setDuration(100);
        bubbleAnimator.start();
    }

    /**
     * Only reacts while the handle is not being dragged. Without a bubble it returns before the
     * handle is moved, so the handle then follows touches only.
     */
    public final void syncBubbleWithScroll() {
        if (bubble == null) {
            return;
        }
        if (handle.isSelected()) {
            return;
        }

        int verticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        int verticalScrollRange = recyclerView.computeVerticalScrollRange();
        // Offset divided by the part of the content that can be scrolled. For example, offset 500
        // with range 3000 and viewHeight 1000 gives 0.25, which puts the handle centre at y 250.
        float proportion = (float) verticalScrollOffset / ((float) verticalScrollRange - viewHeight);
        float y = viewHeight * proportion;
        setBubbleAndHandlePosition(y);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (recyclerView != null) {
            // Drops the listener and the list reference, so a later setRecyclerView attaches
            // again.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView = null;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        // Repositions the handle for the new height.
        syncBubbleWithScroll();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches left of the handle's padded left edge return false, leaving them to
                // views underneath.
                if (event.getX() < handle.getX() - ViewCompat.getPaddingStart(handle)) {
                    return false;
                }

                // The old fade is cancelled first so that a fade-out's cancel callback, which
                // hides the bubble, runs before the visibility test below and the bubble then
                // fades back in.
                if (bubbleAnimator != null) {
                    bubbleAnimator.cancel();
                }
                if (bubble != null && bubble.getVisibility() == INVISIBLE) {
                    showBubble();
                }
                handle.setSelected(true);
                ((ImageView) handle).setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
            // ACTION_DOWN falls through into this case, so a press also moves the handle and
            // scrolls the list at once.
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                setBubbleAndHandlePosition(y);
                setRecyclerViewPosition(y);

                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Deselecting lets the scroll listener move the handle again, and the handle's
                // tint goes back to its idle colour.
                handle.setSelected(false);
                ((ImageView) handle).setColorFilter(ThemeColors.getColor("key_handleFastScroll"), PorterDuff.Mode.SRC_IN);
                hideBubble();

                return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Passing the list already attached does nothing. Passing null detaches the old list and
     * leaves none.
     */
    public void setRecyclerView(RecyclerView _recyclerView) {
        if (recyclerView != _recyclerView) {
            if (recyclerView != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            recyclerView = _recyclerView;

            if (_recyclerView == null) {
                return;
            }

            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public void setViewsToUse(@LayoutRes int layoutResId, @IdRes int bubbleResId, @IdRes int handleResId) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflates the layout straight into this view, so both ids must be found among the
        // inflated children. The handle must be present, and it must be an ImageView for the
        // tinting in onTouchEvent.
        layoutInflater.inflate(layoutResId, this, true);

        bubble = findViewById(bubbleResId);
        if (bubble != null) {
            bubble.getBackground().setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_ATOP);
            // The bubble starts hidden and only appears on touch down.
            bubble.setVisibility(View.INVISIBLE);
        }

        handle = findViewById(handleResId);
    }

    /**
     * Must be implemented by the adapter; called with each position the handle is dragged to, and
     * its text goes into the bubble.
     */
    public interface SectionNameProvider {
        String getSectionName(int position);
    }
}
