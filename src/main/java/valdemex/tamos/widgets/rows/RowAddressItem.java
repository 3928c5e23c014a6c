/*
 * Builds a clickable list row with a square, padded, grey-tinted icon on the left and a title
 * above a one-line subtitle on the right. initLayout makes the views in code from every
 * constructor. The views are exposed as fields for the caller to fill.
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

import unnamed.ThemeColors;
import unnamed.AppUtils;

public class RowAddressItem extends LinearLayout {
    public RowAddressItem(Context context) {
        super(context);
        initLayout(context);
    }

    public RowAddressItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public RowAddressItem(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }
    public ImageView avatarView;
    public TextView titleView, subtitleView;

    public void initLayout(Context c) {

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setBackgroundResource(AppUtils.getSelectableItemBackground(c));

        // Fetched once and shared by the title and the subtitle.
        Typeface appBaseFont = AppUtils.getDefaultTypeface();

        avatarView = new ImageView(c);
        addView(avatarView, new LayoutParams(
                AppController.scaleUp(50),
                AppController.scaleUp(50)));

        // The same spacing_middle padding on all four sides shrinks the drawn icon inside its
        // 50-unit box.
        int px = AppController.getDimensionPx(R.dimen.spacing_middle);
        avatarView.setPadding(px, px, px, px);
        // SRC_IN keeps the icon's shape and alpha but paints all of it in key_greyColor.
        avatarView.setColorFilter(ThemeColors.getColor("key_greyColor"), PorterDuff.Mode.SRC_IN);

        LinearLayout textContainer = new LinearLayout(c);
        textContainer.setOrientation(VERTICAL);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Full width here takes the space left after the 50-unit icon.
        addView(textContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        textContainer.addView(
                titleView = new TextView(c),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        titleView.setTypeface(appBaseFont);

        textContainer.addView(
                subtitleView = new TextView(c),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Only the subtitle is held to one line, so long titles wrap.
        subtitleView.setSingleLine(true);
        // This color comes from a resource rather than from ThemeColors like the title, so it does
        // not follow the theme keys.
        subtitleView.setTextColor(AppController.getColorRes(R.color.color_text_secondary));
        subtitleView.setTypeface(appBaseFont);
    }
}
