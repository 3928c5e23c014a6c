/*
 * A ViewPager whose swipe handling can be switched off: while pagingEnabled is false it neither
 * intercepts nor consumes touches, so swipes do not turn pages.
 */
package valdemex.tamos.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonScrollViewPager extends ViewPager {

    public boolean pagingEnabled;

    /**
     * Built in code, it starts with paging off; inflated from XML, it starts with paging on.
     */
    public NonScrollViewPager(Context context) {
        super(context);
        pagingEnabled = false;
    }

    public NonScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagingEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(pagingEnabled)
            return super.onInterceptTouchEvent(ev);

        // Returning false leaves the gesture to the child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(pagingEnabled)
            return super.onTouchEvent(ev);

        return false;
    }
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
