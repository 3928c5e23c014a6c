package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * Moves the in-call end-call button, in its container, along the bottom of the screen and up or
 * down (slide), and changes its size (setDiameter), with or without animation.
 */
public class DialpadSlider {
    public static final int ALIGN_MIDDLE = 0;
    public static final int ALIGN_QUARTER_END = 1;
    public static final int ALIGN_END = 2;

    private static final int ANIMATION_DURATION = 250;

    private final View container;
    private final ImageButton button;
    private final int defaultDiameter;
    private int availableWidth;

    public DialpadSlider(Context context, View container, ImageButton button) {
        this.container = container;
        this.button = button;
        this.defaultDiameter = context.getResources().getDimensionPixelSize(valdemex.tamos.R.dimen.end_call_floating_action_button_diameter);
    }

    public void setAvailableWidth(int width) {
        availableWidth = width;
    }

    /**
     * Sets the container's size to diameter pixels; the animation scales the container from its
     * old size to the new one.
     */
    public void setDiameter(int diameter, boolean animate) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        int oldDiameter = params != null && params.width > 0 ? params.width : defaultDiameter;
        if (params != null) {
            params.width = diameter;
            params.height = diameter;
            container.setLayoutParams(params);
        }
        button.requestLayout();
        if (animate && oldDiameter > 0 && diameter > 0) {
            float scale = (float) oldDiameter / diameter;
            container.setScaleX(scale);
            container.setScaleY(scale);
            container.animate().scaleX(1f).scaleY(1f).setInterpolator(SlideInterpolators.SLIDE_IN).setDuration(ANIMATION_DURATION);
        } else {
            container.setScaleX(1f);
            container.setScaleY(1f);
        }
    }

    /**
     * Places the button: align picks the horizontal place (middle, a quarter from the end or at the
     * end of the available width), offsetX moves it along, and it rises by offsetY pixels.
     */
    public void slide(int align, int offsetX, int offsetY, boolean animate) {
        int translationX = offsetX;
        if (availableWidth > 0) {
            int half = availableWidth / 2;
            if (align == ALIGN_QUARTER_END) {
                translationX += half / 2;
            } else if (align == ALIGN_END) {
                translationX += half - container.getWidth() / 2;
            }
        }
        if (container.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            translationX = -translationX;
        }
        if (animate) {
            container.animate().translationX(translationX).translationY(-offsetY)
                    .setInterpolator(offsetY > 0 ? SlideInterpolators.SLIDE_IN : SlideInterpolators.SLIDE_OUT)
                    .setDuration(ANIMATION_DURATION);
        } else {
            container.setTranslationX(translationX);
            container.setTranslationY(-offsetY);
        }
    }
}
