package valdemex.tamos.widgets.dialpad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import unnamed.SlideInterpolators;

/**
 * The search box: a text field that is collapsed until expanded, and that fades out and in as a
 * whole (the fade out tells a listener when it starts and ends).
 */
public class SearchEditTextLayout extends FrameLayout {
    private static final int FADE_DURATION = 200;

    private final EditText searchView;
    private boolean expanded;
    private boolean fadedOut;

    public SearchEditTextLayout(Context context) {
        this(context, null);
    }

    public SearchEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchView = new EditText(context);
        searchView.setSingleLine(true);
        searchView.setVisibility(View.GONE);
        addView(searchView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isFadedOut() {
        return fadedOut;
    }

    /**
     * Shows the text field; with requestFocus it takes the focus and the keyboard.
     */
    public void expand(boolean animate, boolean requestFocus) {
        searchView.setVisibility(View.VISIBLE);
        if (animate) {
            searchView.setAlpha(0f);
            searchView.animate().alpha(1f).setInterpolator(SlideInterpolators.SLIDE_IN).setDuration(FADE_DURATION);
        } else {
            searchView.setAlpha(1f);
        }
        expanded = true;
        if (requestFocus && searchView.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(searchView, 0);
            }
        }
    }

    public void setVisible(boolean visible) {
        animate().cancel();
        setAlpha(visible ? 1f : 0f);
        setVisibility(visible ? View.VISIBLE : View.GONE);
        fadedOut = !visible;
    }

    public void fadeIn() {
        fadedOut = false;
        setVisibility(View.VISIBLE);
        animate().alpha(1f).setInterpolator(SlideInterpolators.SLIDE_IN).setDuration(FADE_DURATION).setListener(null);
    }

    public void fadeOut(final SlideInterpolators.TransitionListener listener) {
        fadedOut = true;
        animate().alpha(0f).setInterpolator(SlideInterpolators.SLIDE_OUT).setDuration(FADE_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null) {
                            listener.onTransitionStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onTransitionEnd();
                        }
                    }
                });
    }
}
