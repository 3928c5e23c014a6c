package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.AppUtils;
import unnamed.ThemeColors;

/**
 * One of the user's local numbers: operator logo, label, title and number, the document status
 * with an info icon, the error line for a denied document, and the registration date.
 */
public class RowMyNgnNumber extends LinearLayout {

    public LinearLayout contentLayout;
    public ImageView ttkLogo;
    public TextView primaryText;
    public TextView secondaryText;
    public TextView tertiaryText;
    public TextView contentText;
    public ImageView infoIcon;
    public TextView errorText;
    public TextView linkText;

    public RowMyNgnNumber(Context context) {
        super(context);
        int padding = AppController.scaleUp(10);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        Typeface face = AppUtils.getTypeface();

        addView(contentLayout = new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setPadding(padding, padding, padding, padding);
        contentLayout.setBackgroundResource(AppUtils.getSelectableBackground(context));

        int logoSize = AppController.scaleUp(48);
        contentLayout.addView(ttkLogo = new ImageView(context), new LinearLayout.LayoutParams(logoSize, logoSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        contentLayout.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        primaryText = addText(texts, face, 16, Typeface.BOLD, "key_rowTextBlack");
        secondaryText = addText(texts, face, 14, Typeface.NORMAL, "key_textSecondaryColor");
        tertiaryText = addText(texts, face, 16, Typeface.NORMAL, "key_rowTextBlack");

        LinearLayout status = new LinearLayout(context);
        status.setOrientation(LinearLayout.HORIZONTAL);
        status.setGravity(Gravity.CENTER_VERTICAL);
        texts.addView(status);
        contentText = addText(status, face, 14, Typeface.NORMAL, "key_rowTextBlack");
        int iconSize = AppController.scaleUp(24);
        status.addView(infoIcon = new ImageView(context), new LinearLayout.LayoutParams(iconSize, iconSize));
        infoIcon.setImageResource(R.drawable.ic_info__black_24dp);
        infoIcon.setPadding(AppController.scaleUp(4), 0, 0, 0);

        errorText = addText(texts, face, 13, Typeface.NORMAL, "key_textSecondaryColor");
        errorText.setTextColor(0xffd32f2f);
        errorText.setText(R.string.did_desc_decline);
        errorText.setVisibility(View.GONE);
        linkText = addText(texts, face, 13, Typeface.NORMAL, "key_textSecondaryColor");
    }

    private static TextView addText(LinearLayout parent, Typeface face, int sizeSp, int style, String colorKey) {
        TextView text = new TextView(parent.getContext());
        text.setTextColor(ThemeColors.getColor(colorKey));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTypeface(face, style);
        parent.addView(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return text;
    }
}
