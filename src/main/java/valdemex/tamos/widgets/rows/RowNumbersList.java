/*
 * Builds a vertical, horizontally centred two-line cell: a theme-coloured title above a
 * secondary-coloured subtitle, both on a selectable background. Every constructor calls initViews,
 * and callers fill the public titleView and subtitleView directly.
 */
package valdemex.tamos.widgets.rows;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.AppUtils;
import unnamed.ThemeColors;

public class RowNumbersList extends LinearLayout {
    public TextView titleView, subtitleView;


    public RowNumbersList(Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(Context context) {
        setBackgroundResource(AppUtils.getSelectableBackground(context));
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        setBackgroundResource(AppUtils.getSelectableBackground(context));
        setOrientation(LinearLayout.VERTICAL);
        // Ten scaled units of padding on all four sides.
        int p = AppController.scaleUp(10);
        setPadding(p, p, p, p);

        Typeface typeface = AppUtils.getAppTypeface();

        titleView = new TextView(context);
        // Height 0 with weight 1 gives each text view an equal share of the cell's height. This
        // single params object is also passed for subtitleView below, so changing it later changes
        // both views.
        LayoutParams titleParams = new LayoutParams(WRAP_CONTENT, 0, 1f);
        titleParams.gravity = Gravity.CENTER;
        addView(titleView, titleParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(ThemeColors.getColor("key_tamosColor"));
        // Style 0 is Typeface.NORMAL.
        titleView.setTypeface(typeface, 0);

        addView(subtitleView = new TextView(context), titleParams);
        subtitleView.setTypeface(subtitleView.getTypeface(), Typeface.ITALIC);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // This colour comes from a resource id, while the title colour comes from a theme key.
        subtitleView.setTextColor(AppController.getColorRes(R.color.color_text_secondary));
        subtitleView.setTypeface(typeface);
    }

    public RowNumbersList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RowNumbersList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
