/*
 * Builds a clickable horizontal row: a tinted 50-by-50 icon, a title that takes the leftover width
 * and a right-arrow at the end, on a selectable background. Every constructor calls initViews. The
 * small setters then fill the icon and title from resource ids or a string.
 */
package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.AppUtils;
import unnamed.ThemeColors;

public class RowPaymantsItem extends LinearLayout {
    public ImageView iconView;
    public TextView titleView;

    public RowPaymantsItem(Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setBackgroundResource(AppUtils.getSelectableBackground(context));

        Typeface typeface = AppUtils.getAppTypeface();
        // Ten scaled units of right margin separate the icon from the title. The cast on the next
        // line is valid because the params just passed are LinearLayout.LayoutParams.
        addView(iconView = new ImageView(context), new LinearLayout.LayoutParams(AppController.scaleUp(50), AppController.scaleUp(50)));
        ((LinearLayout.LayoutParams) iconView.getLayoutParams()).setMargins(0, 0, AppController.scaleUp(10), 0);
        int p = AppController.getDimensionPx(R.dimen.spacing_middle);
        // The padding shrinks the drawn image inside the fixed 50-unit box, so the icon's size
        // depends on the spacing_middle dimension.
        iconView.setPadding(p,p,p,p);
        iconView.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
        // Weight 1 lets the title absorb the spare width, which pushes the arrow to the right
        // edge.
        addView(titleView = new TextView(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(ThemeColors.getColor("key_tamosColor"));
        titleView.setTypeface(typeface);

        ImageView arrowRight = new ImageView(context);
        LinearLayout.LayoutParams arrowRightParams = new LinearLayout.LayoutParams(AppController.scaleUp(20), AppController.scaleUp(20));
        arrowRightParams.setMargins(0, 0, AppController.scaleUp(10), 0);
        addView(arrowRight, arrowRightParams);
        arrowRight.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
        arrowRight.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
    }

    public void setImage(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * The int is used as a string resource id, not shown as a number. The String overload shows
     * its text as given.
     */
    public void setName(int resId) {
        titleView.setText(resId);
    }

    public void setName(String name) {
        titleView.setText(name);
    }

    public RowPaymantsItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RowPaymantsItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
