/*
 * A tab layout whose tabs show a title and a count badge. setupBages must run after the tabs
 * exist: it gives each tab a RowBadgeTab custom view with the page title and a hidden counter.
 * setCount later casts that custom view back to update one tab's counter.
 */
package valdemex.tamos.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;

import valdemex.tamos.widgets.rows.RowBadgeTab;

public class BadgeTabLayout extends TabLayout
{
    public BadgeTabLayout(Context context)
    {
        super(context);
    }

    @Override
    public Tab newTab() {
        return super.newTab();
    }

    /**
     * A count below 1 hides the counter, and a count above 99 shows 99+. For example, 150 displays
     * as 99+ and 7 as 7. Any failure, such as no tab at itemIndex or a custom view of another
     * type, is caught and printed.
     */
    public void setCount(int count, int itemIndex)
    {
        try
        {
            RowBadgeTab tabView = (RowBadgeTab)getTabAt(itemIndex).getCustomView();
            if (tabView != null)
            {
                if (count < 1) {
                    tabView.counterView.setVisibility(View.GONE);
                } else {
                    tabView.counterView.setVisibility(View.VISIBLE);
                    if (count > 99) {
                        tabView.counterView.setText("99+");
                    } else {
                        tabView.counterView.setText(String.valueOf(count));
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setupBages(FragmentStatePagerAdapter adapter)
    {
        if (adapter != null)
        {
            try
            {
                int i=0;
                while (i < adapter.getCount())
                {
                    RowBadgeTab row = new RowBadgeTab(getContext());
                    row.counterView.setVisibility(GONE);
                    row.badgeView.setText(adapter.getPageTitle(i));
                    // No tabs are created here, so a page index with no tab gets no badge row.
                    if (getTabAt(i) != null){
                        getTabAt(i).setCustomView(row);
                    }
                    i++;
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public BadgeTabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BadgeTabLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
