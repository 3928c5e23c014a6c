/*
 * Builds a session row: a left column with a bold title, a subtitle and a grey detail, plus a
 * small accent footer on the right. Every view sits inside an inner container that carries the
 * padding and the selectable background. Click listeners are redirected to that container, so the
 * touch feedback and the click come from the same view.
 */
package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import valdemex.tamos.app.AppController;

import unnamed.ThemeColors;
import unnamed.AppUtils;

public class RowSessionItem extends LinearLayout {

    /**
     * Inner horizontal row that holds every visible child and receives the click listener.
     */
    public LinearLayout container;
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    public TextView footer;

    public RowSessionItem(Context context) {
        super(context);
        init(context);
    }

    public RowSessionItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RowSessionItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // pp0 is the horizontal padding. pp1 is both the vertical padding and the gap below the
        // title and the subtitle.
        int pp0 = AppController.scaleUp(10);
        int pp1 = AppController.scaleUp(4);
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        Typeface face = AppUtils.getTypeface();
        addView(container = new LinearLayout(context),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setPadding(pp0, pp1, pp0, pp1);
        LinearLayout lti = new LinearLayout(context);
        container.setBackgroundResource(AppUtils.getSelectableBackground(context));

        lti.setOrientation(LinearLayout.VERTICAL);
        lti.setPadding(0, 0, AppController.scaleUp(5), 0);
        // Weight 1 lets the text column take all width the footer does not use.
        container.addView(lti, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        lti.addView(title = new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTypeface(face, Typeface.BOLD);
        title.setPadding(0, 0, 0, pp1);
        lti.addView(subtitle = new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitle.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        subtitle.setTypeface(face);
        subtitle.setPadding(0, 0, 0, pp1);
        lti.addView(detail = new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detail.setTextColor(ThemeColors.getColor("key_greyColor"));
        detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        detail.setTypeface(face);
        // The footer sits beside the text column at 12sp, smaller than the 16sp lines on its left.
        container.addView(footer = new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footer.setTextColor(ThemeColors.getColor("key_tamosColor"));
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        footer.setTypeface(face);
    }

    /**
     * Sends the listener to container instead of this view. Every constructor runs init first, so
     * container exists by the time a caller gets here. Passing null clears container's listener.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        container.setOnClickListener(l);
    }
}
