/*
 * Builds a card row with the same layout as the operator row: a 60-by-60 icon, a title/subtitle
 * stack and a right-arrow inside an inner FrameLayout that receives clicks. In this card the arrow
 * is hidden, the title uses the primary theme colour and the subtitle may wrap. Every constructor
 * calls initViews, and setOnClickListener is passed on to contentLayout.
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

public class RowPassportItem extends CardView {
    public FrameLayout contentLayout;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;

    public RowPassportItem(Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(Context context) {
        Typeface typeface = AppUtils.getAppTypeface();

        FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = AppController.scaleUp(5);
        layParams.setMargins(margin, margin, margin, margin);
        setLayoutParams(layParams);
        setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
        setCardElevation(AppController.scaleUp(1));
        // The radius is given in raw pixels, unlike the other sizes here, which go through
        // scaleUp.
        setRadius(2);

        addView(contentLayout = new FrameLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // contentLayout is clickable but is given no selectable background here, so it has no
        // built-in press feedback.
        contentLayout.setClickable(true);
        contentLayout.setFocusable(true);

        contentLayout.setPadding(AppController.scaleUp(10), margin, AppController.scaleUp(10), margin);
        contentLayout.addView(iconView = new ImageView(context), AppController.scaleUp(60), AppController.scaleUp(60));

        LinearLayout textLay = new LinearLayout(context);
        FrameLayout.LayoutParams textLayParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL);
        // The 70 left margin covers the icon plus a gap. The 30 right margin still reserves room
        // for the arrow even though the arrow is GONE.
        textLayParams.setMargins(AppController.scaleUp(70), 0, AppController.scaleUp(30), 0);
        contentLayout.addView(textLay, textLayParams);
        textLay.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, 0, 0, AppController.scaleUp(5));
        textLay.addView(titleView, titleParams);
        titleView.setTextColor(ThemeColors.getColor("key_tamosColor"));
        titleView.setMaxLines(1);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(typeface);

        // The subtitle has no single-line limit, so long text wraps and makes the card taller.
        textLay.addView(subtitleView = new TextView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleView.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        subtitleView.setTypeface(typeface);

        ImageView tools = new ImageView(context);
        // The arrow is created, tinted and added, but GONE keeps it from drawing or taking space.
        tools.setVisibility(GONE);
        layParams = new FrameLayout.LayoutParams(AppController.scaleUp(25), AppController.scaleUp(25), Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        contentLayout.addView(tools, layParams);
        tools.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
        tools.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        contentLayout.setOnClickListener(l);
    }

    public RowPassportItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RowPassportItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
