/*
 * Lays out a tappable profile row in code: a tinted icon, a name, a right-aligned value and a
 * trailing arrow. init builds the children once and is called from every constructor. The setters
 * write straight into those children. The int overloads load string resources, and the String
 * overloads set the text as given.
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

public class RowProfileItem extends LinearLayout {
    public ImageView icon;
    public TextView name;
    public TextView text;

    public RowProfileItem(Context context) {
        super(context);
        init(context);
    }

    public RowProfileItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RowProfileItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // The row sets its own MATCH_PARENT by WRAP_CONTENT params. A parent that adds it with
        // other params overrides them.
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        setClickable(true);
        setBackgroundResource(AppUtils.getSelectableBackground(context));
        Typeface face = AppUtils.getTypeface();

        // The icon is a 50-unit scaled square with 12 units of padding on every side, which leaves
        // about 26 units for the image itself.
        addView(icon = new ImageView(context), AppController.scaleUp(50), AppController.scaleUp(50));
        int p = AppController.scaleUp(12);
        icon.setPadding(p, p, p, p);
        icon.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
        LinearLayout lr = new LinearLayout(context);
        lr.setOrientation(HORIZONTAL);
        // The inner row gets weight 1 so it fills the space between the icon and the trailing
        // arrow.
        addView(lr, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(AppController.scaleUp(10), 0, 0, 0);
        lr.addView(name = new TextView(context), linearLayoutParams);

        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        name.setTextColor(ThemeColors.getColor("key_tamosColor"));
        name.setTypeface(face);
        // A minimum height of 50 scaled units matches the icon, so a short name still centers
        // beside it.
        name.setMinHeight(AppController.scaleUp(50));
        name.setGravity(Gravity.CENTER_VERTICAL);

        // text takes the rest of the inner row with weight 1 and right gravity, so its value sits
        // against the arrow.
        lr.addView(text = new TextView(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        text.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        text.setPadding(0, 0, AppController.scaleUp(10), 0);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(ThemeColors.getColor("key_textContenColor"));
        text.setTypeface(face);

        // Trailing chevron, fixed at 20 scaled units, with a 10-unit right margin.
        ImageView iv0 = new ImageView(context);
        LinearLayout.LayoutParams lLParams = new LinearLayout.LayoutParams(
                AppController.scaleUp(20), AppController.scaleUp(20));
        lLParams.setMargins(0, 0, AppController.scaleUp(10), 0);
        addView(iv0, lLParams);
        iv0.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
        iv0.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
    }

    public void setImage(int resId) {
        icon.setImageResource(resId);
    }

    /**
     * Takes a string resource id. A number meant as literal text must go through setName(String)
     * instead.
     */
    public void setName(int resid) {
        name.setText(resid);
    }

    /**
     * Takes a string resource id. A number meant as literal text must go through setText(String)
     * instead.
     */
    public void setText(int resid) {
        text.setText(resid);
    }

    public void setName(String name) {
        this.name.setText(name);
    }

    public void setText(String text) {
        this.text.setText(text);
    }
}
