/*
 * Builds a card row with a 60-by-60 icon at the left, a title/subtitle stack in the middle and a
 * right-arrow at the right edge. All three sit in an inner FrameLayout, contentLayout, which
 * carries the click target and the selectable background. initViews is called by every constructor
 * and fills the public fields. Click listeners given to the card are passed on to contentLayout,
 * so presses show its ripple.
 */
package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.AppUtils;
import unnamed.ThemeColors;

public class RowOperatorItem extends CardView {
    public FrameLayout contentLayout;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;

    public RowOperatorItem(Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(Context context) {
        Typeface typeface = AppUtils.getAppTypeface();

        FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = AppController.scaleUp(5);
        // Five scaled units on each side, which keeps stacked cards apart.
        layParams.setMargins(margin, margin, margin, margin);
        setLayoutParams(layParams);
        setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
        setCardElevation(AppController.scaleUp(1));

        addView(contentLayout = new FrameLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setClickable(true);
        contentLayout.setFocusable(true);
        contentLayout.setBackgroundResource(AppUtils.getSelectableBackground(context));
        contentLayout.setPadding(AppController.scaleUp(10), margin, AppController.scaleUp(10), margin);
        // The icon has no gravity, so it sits at the frame's top-left inside the padding.
        contentLayout.addView(iconView = new ImageView(context), AppController.scaleUp(60), AppController.scaleUp(60));

        LinearLayout textLay = new LinearLayout(context);
        FrameLayout.LayoutParams textLayParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        Gravity.CENTER_VERTICAL);
        // The left margin of 70 equals the 60-wide icon plus a 10 gap. The right margin of 30
        // equals the 25-wide arrow plus a 5 gap, so the text never runs under either.
        textLayParams.setMargins(AppController.scaleUp(70), 0, AppController.scaleUp(30), 0);
        contentLayout.addView(textLay, textLayParams);
        textLay.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, 0, 0, AppController.scaleUp(5));
        textLay.addView(titleView, titleParams);
        titleView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        titleView.setMaxLines(1);
        // Both text lines are limited to a single line, which keeps the card height fixed.
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(typeface);

        textLay.addView(subtitleView = new TextView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleView.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        subtitleView.setMaxLines(1);
        subtitleView.setSingleLine(true);
        subtitleView.setTypeface(typeface);

        ImageView tools = new ImageView(context);
        // The local variable is reused for the arrow. The card already holds the earlier params
        // object from setLayoutParams, so this reassignment leaves the card's margins unchanged.
        layParams = new FrameLayout.LayoutParams(AppController.scaleUp(25), AppController.scaleUp(25), Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        contentLayout.addView(tools, layParams);
        tools.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
        tools.setColorFilter(ThemeColors.getColor("key_rowTextBlack"), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        contentLayout.setOnClickListener(l);
    }

    /**
     * The XML constructors also build the children in code; attrs apply only to the CardView.
     */
    public RowOperatorItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RowOperatorItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
