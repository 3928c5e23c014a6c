/*
 * Estimates the height taken by the soft keyboard from the window's visible frame. After every
 * layout pass it reports that height, and whether the screen is landscape, to a KeyboardDelegate.
 * onLayout calls notifyDelegate, which stores the estimate in keyboardHeight and then posts the
 * callback so the delegate runs after layout completes. withoutWindow switches between two
 * formulas. Nothing is computed or reported while no delegate is set.
 */
package valdemex.tamos.widgets.viewer;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import valdemex.tamos.app.AppController;
import valdemex.tamos.utils.ImageUtils;

import unnamed.AppUtils;

public class SizeNotifierFrameLayoutPhoto extends FrameLayout {

    /**
     * Reused buffer that getWindowVisibleDisplayFrame refills on each estimate.
     */
    public Rect windowVisibleRect = new Rect();
    public KeyboardDelegate delegate;
    public boolean withoutWindow;
    public int keyboardHeight;

    public SizeNotifierFrameLayoutPhoto(Context context) {
        super(context);
    }

    public void notifyDelegate() {
        if (delegate != null) {
            keyboardHeight = getKeyboardHeight();
            Point displaySize = ImageUtils.screenSize;
            // Orientation comes from ImageUtils.screenSize, not from this view's own size.
            boolean isLandscape = displaySize.x > displaySize.y;
            // The runnable checks delegate again because it may be cleared before the post runs.
            // It reads the keyboardHeight field at run time, so a newer layout's value may be the
            // one delivered.
            post(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.onKeyboardHeightChanged(keyboardHeight, isLandscape);
                    }
                }
            });
        }
    }

    public int getKeyboardHeight() {
        View rootView = getRootView();
        getWindowVisibleDisplayFrame(windowVisibleRect);
        // Root height minus the status bar (counted only when the visible top is nonzero), minus
        // the nav bar, minus the visible height. For example, 2000 - 60 - 100 - (1200 - 60) = 700.
        if (withoutWindow) {
            return (rootView.getHeight() - (windowVisibleRect.top != 0 ? ImageUtils.statusBarHeight : 0) - AppUtils.getNavBarHeight(rootView)) - (windowVisibleRect.bottom - windowVisibleRect.top);
        }
        int usableViewHeight = rootView.getHeight() - AppUtils.getNavBarHeight(rootView);
        // For example, a screen height of 2000, a visible top of 60, a root of 1900 and a nav bar
        // of 100 give usable 1800 and a difference of 1940 - 1800 = 140.
        int heightDiff = (ImageUtils.screenSize.y - windowVisibleRect.top) - usableViewHeight;
        // Small differences (status bar and the like) are not treated as a keyboard
        if (heightDiff > Math.max(AppController.scaleUp(10.0f), ImageUtils.statusBarHeight)) {
            return heightDiff;
        }
        return 0;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        notifyDelegate();
    }

    public void setDelegate(KeyboardDelegate delegate) {
        this.delegate = delegate;
    }

    public void setWithoutWindow(boolean withoutWindow) {
        this.withoutWindow = withoutWindow;
    }

    public interface KeyboardDelegate {
        void onKeyboardHeightChanged(int keyboardHeight, boolean isLandscape);
    }
}
