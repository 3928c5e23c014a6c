/*
 * Stacks a floating action button above a text label, both centered horizontally, and provides
 * setters for the button's tint, icon and click listener and for the label text. All three
 * constructors run the same init, so both children exist as soon as the view is created.
 */
package valdemex.tamos.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import valdemex.tamos.app.AppController;

import unnamed.ThemeColors;

public class PickerFloatingButton extends LinearLayout {

    public TextView label;
    public FloatingActionButton fab;

    public PickerFloatingButton(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PickerFloatingButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PickerFloatingButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Gives itself wrap-content frame layout params; a parent that adds it with its own params
        // replaces them.
        setLayoutParams((new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)));
        setOrientation(LinearLayout.VERTICAL);

        // The same params object serves both children, so the label is also centered horizontally.
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        fab = new FloatingActionButton(context);
        addView(fab, buttonParams);
        fab.setClickable(true);
        fab.setFocusable(true);

        // SRC_IN with white recolors every opaque pixel of the icon white, whatever its own
        // colors.
        fab.setColorFilter(ContextCompat.getColor(context, android.R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
        fab.setCompatElevation(AppController.scaleUp(3));
        fab.setSize(FloatingActionButton.SIZE_NORMAL);
        fab.setUseCompatPadding(true);

        label = new TextView(context);
        addView(label, buttonParams);
        label.setTextColor(ThemeColors.getColor("key_textContenColor"));
        label.setGravity(Gravity.CENTER);

    }

    public void setBtnClickListener(OnClickListener onClickListener) {
        fab.setOnClickListener(onClickListener);
    }

    /**
     * Tints the button background with one color for every state; from Lollipop on this goes
     * through ViewCompat, and below it through the button's own setter.
     */
    public void setColor(int color) {
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setBackgroundTintList(fab, colorStateList);
        } else {
            fab.setBackgroundTintList(colorStateList);
        }
    }

    public void setImage(int imgId) {
        fab.setImageResource(imgId);
    }


    /**
     * Takes a string resource id; the String overload sets the text as given.
     */
    public void setName(int id) {
        label.setText(id);
    }

    public void setName(String name) {
        label.setText(name);
    }
}
