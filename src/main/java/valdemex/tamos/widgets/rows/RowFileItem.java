package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valdemex.tamos.app.AppController;

import unnamed.AppUtils;
import unnamed.ThemeColors;

/**
 * File row of the shared-media list: the file's icon (or preview) with its extension over it,
 * beside its name and size.
 */
public class RowFileItem extends LinearLayout {

    public ImageView iconView;
    public TextView extensionView;
    public TextView nameView;
    public TextView detailView;

    public RowFileItem(Context context) {
        super(context);
        int padding = AppController.scaleUp(10);
        int iconSize = AppController.scaleUp(48);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding / 2, padding, padding / 2);
        setBackgroundResource(AppUtils.getSelectableBackground(context));
        Typeface face = AppUtils.getTypeface();

        FrameLayout iconFrame = new FrameLayout(context);
        addView(iconFrame, new LinearLayout.LayoutParams(iconSize, iconSize));
        iconFrame.addView(iconView = new ImageView(context), new FrameLayout.LayoutParams(iconSize, iconSize));
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconFrame.addView(extensionView = new TextView(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        extensionView.setTextColor(0xffffffff);
        extensionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        extensionView.setTypeface(face, Typeface.BOLD);
        extensionView.setSingleLine(true);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        texts.addView(nameView = new TextView(context));
        nameView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameView.setTypeface(face);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        texts.addView(detailView = new TextView(context));
        detailView.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        detailView.setTypeface(face);
    }
}
