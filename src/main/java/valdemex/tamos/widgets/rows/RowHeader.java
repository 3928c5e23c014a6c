package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import valdemex.tamos.app.AppController;

import unnamed.AppUtils;
import unnamed.ThemeColors;

/**
 * Contact header: the name over its status line. The status line hides when it is empty.
 */
public class RowHeader extends LinearLayout {

    public TextView title;
    public TextView subtitle;

    public RowHeader(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        int padding = AppController.scaleUp(10);
        setPadding(padding, 0, padding, 0);
        Typeface face = AppUtils.getTypeface();

        addView(title = new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setTextColor(ThemeColors.getColor("key_actionBarText"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(face, Typeface.BOLD);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);

        addView(subtitle = new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitle.setTextColor(ThemeColors.getColor("key_actionBarText"));
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitle.setTypeface(face);
        subtitle.setSingleLine(true);
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTitles(CharSequence titleText, CharSequence subtitleText) {
        title.setText(titleText);
        subtitle.setText(subtitleText);
        subtitle.setVisibility(TextUtils.isEmpty(subtitleText) ? View.GONE : View.VISIBLE);
    }
}
