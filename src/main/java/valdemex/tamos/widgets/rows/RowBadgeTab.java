/*
 * Builds a tab cell, scaleUp(48) high, whose centered row holds a bold, upper-case label with a
 * small counter badge beside it that starts hidden. The label's text color is a state list of two
 * theme colors, so it can change with the tab's state. The counter sits on a badge background in
 * its own theme color.
 */
package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.ThemeColors;
import unnamed.AppUtils;

public class RowBadgeTab extends RelativeLayout {
    public RowBadgeTab(Context context) {
        super(context);
        initLayout(context);
    }

    public RowBadgeTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public RowBadgeTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public TextView badgeView, counterView;

    public void initLayout(Context c) {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppController.scaleUp(48)));
        // Loaded once and used for both the label and the counter.
        Typeface fontBold = ResourcesCompat.getFont(c, R.font.opensans_bold);

        LinearLayout badgeContainer = new LinearLayout(c);
        addView(badgeContainer, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT) {{ addRule(CENTER_VERTICAL); }});
        badgeContainer.setGravity(Gravity.CENTER);
        badgeContainer.setOrientation(LinearLayout.HORIZONTAL);

        badgeView = new TextView(c);
        badgeContainer.addView(badgeView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) {{ gravity = Gravity.CENTER; }});
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setAllCaps(true);
        badgeView.setTypeface(fontBold, Typeface.BOLD);
        // Built from key_badgeDefault and key_badgeSelect, so the label color follows the view
        // state with no code in the caller.
        badgeView.setTextColor(AppUtils.createColorStateList(ThemeColors.getColor("key_badgeDefault"), ThemeColors.getColor("key_badgeSelect")));
        badgeView.setVisibility(VISIBLE);
        // The size is read through getDimensionPx and passed as COMPLEX_UNIT_PX, so TextView
        // applies no further scaling to it.
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppController.getDimensionPx(R.dimen.large_text));

        counterView = new TextView(c);
        // The counter has a fixed scaleUp(20) height and a 4-unit margin on each side of the
        // label.
        badgeContainer.addView(counterView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                AppController.scaleUp(20))
        {{
            gravity = Gravity.CENTER;
            setMargins(AppController.scaleUp(4), 0, AppController.scaleUp(4), 0);
        }});

        counterView.setGravity(Gravity.CENTER);
        // A minimum width equal to the height keeps a one-digit count in a box that is at least
        // square. Longer counts widen it.
        counterView.setMinimumWidth(AppController.scaleUp(20));
        counterView.setTypeface(fontBold);
        counterView.setTextColor(ThemeColors.getColor("key_tabCounterText"));
        // Hidden until a caller has a count to show.
        counterView.setVisibility(GONE);
        counterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppController.getDimensionPx(R.dimen.medium_text));
        counterView.setBackground(AppUtils.createBadgeBackground(ThemeColors.getColor("key_tabCounter")));
    }
}
