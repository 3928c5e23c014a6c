/*
 * Builds a settings row in one of two shapes, chosen once inside init. With checkable true, the
 * row is a title and subtitle column beside a switch. Otherwise it is a title and an end-aligned
 * value text that share the width. Only the (Context, boolean) constructor sets checkable before
 * init reads it, so the attribute constructors always build the plain shape. The switch methods
 * check checkable first, so they do nothing on a plain row, where toggleSwitch is never created.
 */
package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.ThemeColors;
import unnamed.AppUtils;

public class RowSettingsItem extends LinearLayout {
    public TextView title;
    public TextView subText;
    /**
     * init reads this to choose the layout, and the switch methods use it as a guard. Changing it
     * after construction does not rebuild the row.
     */
    public boolean checkable = false;
    public SwitchCompat toggleSwitch;

    /**
     * Field initializers run after super(), so checkable is false until this assignment. The
     * assignment must come before init.
     */
    public RowSettingsItem(Context context, boolean checkable) {
        super(context);
        this.checkable = checkable;
        init(context);
    }

    public RowSettingsItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public RowSettingsItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * Only ever shows subText; passing false leaves its visibility as it is. In the checkable
     * shape subText starts GONE, so this is how it appears. In the plain shape it is already
     * visible.
     */
    public void setSubTextVisible(boolean bool) {
        if (bool) {
            subText.setVisibility(View.VISIBLE);
        }
    }

    public void init(Context context) {
        this.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setClickable(true);
        // The whole row is clickable with touch feedback. title and subText are made non-clickable
        // so taps reach the row.
        this.setBackgroundResource(AppUtils.getSelectableBackground(context));

        int p = AppController.scaleUp(10);
        this.setPadding(p, p, p, p);

        Typeface face = AppUtils.getTypeface();

        if (this.checkable) {

            // The column has zero width and weight 1, so it takes all space the switch leaves.
            LinearLayout layout = new LinearLayout(context);
            this.addView(
                    layout,
                    new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            layout.setOrientation(LinearLayout.VERTICAL);

            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(this.title = new TextView(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            this.title.setClickable(false);
            this.title.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
            this.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            this.title.setTypeface(face);

            layout.addView(this.subText = new TextView(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT

            );
            this.subText.setClickable(false);
            this.subText.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
            this.subText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            this.subText.setVisibility(GONE);
            this.subText.setTypeface(face);

            this.addView(this.toggleSwitch = new SwitchCompat(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            this.toggleSwitch.setBackgroundColor(AppController.getColorRes(R.color.transparent));
            this.toggleSwitch.setTextOff("");
            this.toggleSwitch.setTextOn("");
            // The thumb gets the accent tint only when the theme name is "costum". Other themes
            // keep the switch's default colors.
            if (ThemeColors.getThemeName().equals("costum")) {
                Drawable thumbDrawable = this.toggleSwitch.getThumbDrawable();
                thumbDrawable = DrawableCompat.wrap(thumbDrawable);
                DrawableCompat.setTintList(thumbDrawable, ColorStateList.valueOf(ThemeColors.getColor("key_tamosColor")));
            }

            // The return skips the plain layout below. Both shapes assign title and subText, so
            // setName and setSubText work either way.
            return;
        }
        this.addView(this.title = new TextView(context),
                new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        this.title.setClickable(false);
        this.title.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        this.title.setTypeface(face);

        // title and subText both have zero width and weight 1, so they split the row equally. For
        // example, 300 units of free width gives each 150.
        this.addView(
                this.subText = new TextView(context),
                new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        this.subText.setClickable(false);
        this.subText.setTextColor(ThemeColors.getColor("key_tamosColor"));
        this.subText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Starts with a default value string so the row is not blank before a caller sets one.
        this.subText.setText(R.string.defaultt);
        this.subText.setSingleLine(true);
        // A single line with an end ellipsis keeps a long value from making the row taller.
        this.subText.setEllipsize(TextUtils.TruncateAt.END);
        this.subText.setGravity(Gravity.END);
        this.subText.setMaxLines(1);
        this.subText.setTypeface(face);
    }

    /**
     * Flipping the switch fires any listener set through setOnCheckedChangeListener.
     */
    public void toggle() {
        if (this.checkable) {
            this.toggleSwitch.toggle();
        }
    }

    /**
     * Fires the checked-change listener only when the state actually changes.
     */
    public void setChecked(boolean b) {
        if (this.checkable) {
            this.toggleSwitch.setChecked(b);
        }
    }


    public void setName(int resId) {
        title.setText(resId);
    }


    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (this.checkable) {
            this.toggleSwitch.setOnCheckedChangeListener(listener);
        }
    }

    public void setSubText(int resId) {
        subText.setText(resId);
    }



    public void setSubText(String text) {
        subText.setText(text);
    }
}
