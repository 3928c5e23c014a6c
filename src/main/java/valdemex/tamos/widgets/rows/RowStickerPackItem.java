/*
 * Builds a fixed-height sticker pack row on a FrameLayout. An icon is pinned at the left, and a
 * column to its right holds the title and subtitle, an add button, a hidden delete icon and a
 * hairline divider along the bottom. init creates everything once from each constructor. The
 * children are kept in public fields so callers can fill them and show or hide them.
 */
package valdemex.tamos.widgets.rows;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.ThemeColors;
import unnamed.AppUtils;

public class RowStickerPackItem extends FrameLayout {
    public TextView title;
    public ImageView icon;
    public TextView subtitle;
    public AppCompatButton addButton;
    public ImageView deleteIcon;
    public View divider;

    public RowStickerPackItem(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RowStickerPackItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RowStickerPackItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        int sp1 = 2;
        // The height is fixed at 60 scaled units, and the 55-unit icon and the weighted top row
        // fit within it.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppController.scaleUp(60)));

        setBackgroundResource(AppUtils.getSelectableBackground(context));
        setClickable(true);
        setFocusable(true);
        Typeface face = AppUtils.getTypeface();

        icon = new ImageView(context);
        // The icon is a 55-unit scaled square, centered vertically with a 10-unit left margin, so
        // it spans about 10 to 65 units from the left edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppController.scaleUp(55), AppController.scaleUp(55), Gravity.CENTER_VERTICAL);
        layoutParams.setMargins(AppController.scaleUp(10), 0, 0, 0);
        addView(icon, layoutParams);
        icon.setImageResource(R.drawable.ic_sticker);

        LinearLayout layout0 = new LinearLayout(context),
                layout1;
        // -1 for both sizes is MATCH_PARENT, so the column fills the frame apart from its margin.
        layoutParams = new FrameLayout.LayoutParams(-1, -1);
        // A left margin of 75 units puts the column about 10 units past the icon's right edge at
        // 65.
        layoutParams.setMargins(AppController.scaleUp(70 + 5), 0, 0, 0);

        addView(layout0, layoutParams);
        layout0.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives this row all the height left after the 1 px divider.
        layout0.addView(layout1 = new LinearLayout(context), new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        layout1.setOrientation(LinearLayout.HORIZONTAL);

        // Second level layout
        LinearLayout layout2 = new LinearLayout(context);
        // The text column takes all width the button and the delete icon do not use.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layout1.addView(layout2, layoutParams1);
        layout2.setOrientation(LinearLayout.VERTICAL);

        title = new TextView(context);
        layoutParams1 = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // sp1 is scaled here to give a 2-unit gap under the title.
        layoutParams1.setMargins(0, 0, 0, AppController.scaleUp(sp1));
        layout2.addView(title, layoutParams1);
        title.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        title.setMaxLines(1);
        title.setSingleLine(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A long title is cut off with an ellipsis instead of growing the row.
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTypeface(face);
        layout2.addView(subtitle = new TextView(context), MATCH_PARENT, WRAP_CONTENT);
        subtitle.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        subtitle.setMaxLines(1);
        subtitle.setSingleLine(true);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subtitle.setTypeface(face);

        addButton = new AppCompatButton(context);
        layoutParams1 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layout1.addView(addButton, layoutParams1);
        addButton.setTextColor(AppController.getColorRes(R.color.white));
        addButton.setText(R.string.add);
        // The delete icon starts GONE beside the add button. It has its own selectable background,
        // so its touch feedback is separate from the row's.
        deleteIcon = new ImageView(context);
        layoutParams1 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layoutParams1.setMargins(0, 0, AppController.scaleUp(10), 0);
        layout1.addView(deleteIcon, layoutParams1);
        deleteIcon.setVisibility(GONE);
        deleteIcon.setBackgroundResource(AppUtils.getSelectableBackground(context));
        deleteIcon.setImageResource(R.drawable.ic_btn_delete);

        // Add devider
        layout0.addView(divider = new View(context), MATCH_PARENT, 1);
        divider.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));
    }
}
