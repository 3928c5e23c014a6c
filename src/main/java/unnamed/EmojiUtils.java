package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Window and unit helpers of the emoji keyboard popup.
 */
public final class EmojiUtils {
    private EmojiUtils() {
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T reference, String message) {
        if (reference == null) {
            throw new IllegalArgumentException(message);
        }
        return reference;
    }

    public static int dpToPx(@NonNull Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * The part of the window not covered by the soft keyboard or the status bar.
     */
    @NonNull
    public static Rect getVisibleDisplayFrame(@NonNull Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    public static int getWindowHeight(@NonNull Activity activity) {
        return activity.getWindow().getDecorView().getHeight();
    }

    public static void removeOnGlobalLayoutListener(@NonNull View view, @NonNull ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * The activity behind a view's context, which may be wrapped (a theme wrapper, for example).
     */
    @NonNull
    public static Activity asActivity(@NonNull Context context) {
        Context result = context;
        while (result instanceof ContextWrapper) {
            if (result instanceof Activity) {
                return (Activity) result;
            }
            result = ((ContextWrapper) result).getBaseContext();
        }
        throw new IllegalArgumentException("The passed Context is not an Activity.");
    }

    /**
     * Some devices place a popup at other coordinates than asked; moves it back to the point.
     */
    public static void fixPopupLocation(@NonNull PopupWindow popupWindow, @NonNull Point desiredLocation) {
        final View contentView = popupWindow.getContentView();
        final int[] actualLocation = new int[2];
        contentView.getLocationOnScreen(actualLocation);
        if (actualLocation[0] != desiredLocation.x || actualLocation[1] != desiredLocation.y) {
            // Asking for the point shifted back by the error lands the popup on the point.
            final int fixedOffsetX = desiredLocation.x - (actualLocation[0] - desiredLocation.x);
            final int fixedOffsetY = desiredLocation.y - (actualLocation[1] - desiredLocation.y);
            popupWindow.update(fixedOffsetX, fixedOffsetY, -1, -1);
        }
    }
}
