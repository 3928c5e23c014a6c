/*
 * Builds a call log row in code. A small icon sits on the left. On the right, a clickable content
 * area holds the name and number stacked beside a time label, with a divider line under it. Only
 * the content area is clickable, so the touch highlight and the divider stay out of the icon
 * column. Widths are split by weights against a weight sum of 1.
 */
package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import valdemex.tamos.app.AppController;

import unnamed.ThemeColors;
import unnamed.AppUtils;

public class RowCallLogsItem extends LinearLayout {
    public RowCallLogsItem(Context context) {
        super(context);
        initLayout(context);
    }

    public RowCallLogsItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public RowCallLogsItem(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }
    public ImageView iconView;
    public TextView titleView, subtitleView, timeView;
    public LinearLayout contentRow;
    public View divider;

    public void initLayout(Context c) {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With a weight sum of 1, leftover width splits 0.1 to the icon and 0.9 to the right side.
        // For example, in a 400 px row where scaleUp(20) gives 20 px, the leftover is 380 px. The
        // icon then gets 20 + 38 = 58 px and the right side 342 px.
        setWeightSum(1);
        Typeface f = AppUtils.getDefaultTypeface();

        iconView = new ImageView(c);
        addView(iconView, new LayoutParams(
                AppController.scaleUp(20),
                AppController.scaleUp(20), 0.1f));
        iconView.setScaleType(ImageView.ScaleType.CENTER);

        LinearLayout rightSide = new LinearLayout(c);
        addView(rightSide, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f));
        rightSide.setOrientation(LinearLayout.VERTICAL);
        rightSide.setGravity(Gravity.CENTER_VERTICAL);

        rightSide.addView(
                contentRow = new LinearLayout(c),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentRow.setOrientation(LinearLayout.HORIZONTAL);
        contentRow.setBackgroundResource(AppUtils.getSelectableItemBackground(c));
        // Clickable and focusable with the ripple background, so it owns the row's touch feedback.
        contentRow.setClickable(true);
        contentRow.setGravity(Gravity.CENTER_VERTICAL);
        contentRow.setFocusable(true);

        // Added after contentRow, so the line sits under it and spans the right side only. Its
        // height is 1 raw pixel, not a scaled size.
        rightSide.addView(
                divider = new View(c),
                ViewGroup.LayoutParams.MATCH_PARENT,
                1);

        divider.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        LinearLayout nameAndNumber = new LinearLayout(c);
        // Zero width with weight 1 lets name and number fill the free space, keeping the time
        // label at the right edge.
        contentRow.addView(nameAndNumber, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        nameAndNumber.setOrientation(VERTICAL);
        nameAndNumber.setGravity(Gravity.CENTER_VERTICAL);
        nameAndNumber.setPadding(
                AppController.scaleUp(8), AppController.scaleUp(4),
                AppController.scaleUp(8), AppController.scaleUp(4));
        // Not clickable or focusable, so taps pass through to contentRow and its highlight shows.
        nameAndNumber.setClickable(false);
        nameAndNumber.setFocusable(false);

        nameAndNumber.addView(
                titleView = new TextView(c),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setTextColor(ThemeColors.getColor("key_tamosColor"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTypeface(f);

        nameAndNumber.addView(
                subtitleView = new TextView(c),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleView.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subtitleView.setTypeface(f);

        timeView = new TextView(c);
        contentRow.addView(timeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {{
            gravity = Gravity.CENTER_VERTICAL;
        }});
        timeView.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        timeView.setTypeface(f);
        // The right padding of 5 units keeps the time off the row's edge.
        timeView.setPadding(0, 0, AppController.scaleUp(5), 0);
    }
}
