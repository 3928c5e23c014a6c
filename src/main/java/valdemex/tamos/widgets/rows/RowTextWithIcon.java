/*
 * Builds a tappable row with a label on the left and a tinted icon on the right. The label is
 * preset to the contact-sync text and the icon to the sync image. Both are public fields, so
 * callers can replace the text or image after construction.
 */
package valdemex.tamos.widgets.rows;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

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

public class RowTextWithIcon extends LinearLayout {
    public TextView label;
    public ImageView icon;

    public RowTextWithIcon(Context context) {
        super(context);
        init(context);
    }

    public RowTextWithIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RowTextWithIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        setBackgroundResource(AppUtils.getSelectableBackground(context));
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(AppUtils.getSelectableBackground(context));
        setOrientation(HORIZONTAL);
        // p10 and p12 are the scaled horizontal and vertical label padding. p10 is also the icon's
        // right margin.
        int p10 = AppController.scaleUp(10), p12 = AppController.scaleUp(12);
        Typeface face = AppUtils.getTypeface();

        label = new TextView(context);
        label.setText(R.string.sync_contacts);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        label.setPadding(p10, p12, p10, p12);
        label.setTypeface(face);
        label.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        // Weight 1 makes the label take all width the icon does not use, which keeps the icon at
        // the end of the row.
        addView(label, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, 1));

        icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_sync_black_24dp);
        // SRC_IN recolors the icon drawable with the accent color.
        icon.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
        // The icon is a fixed square of 25 scaled units.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppController.scaleUp(25), AppController.scaleUp(25));
        layoutParams.setMargins(0, 0, p10, 0);
        addView(icon, layoutParams);

    }
}
