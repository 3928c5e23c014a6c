/*
 * Builds a clickable bottom sheet option row in code. It holds a tinted icon, a title that takes
 * the remaining width, and a small check mark at the end that starts hidden. The icon and the
 * check share the key_tamosColor tint.
 */
package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.ThemeColors;
import unnamed.AppUtils;

public class RowBottomSheetItem extends LinearLayout {
    public RowBottomSheetItem(Context context) {
        super(context);
        initLayout(context);
    }

    public ImageView iconView, checkView;
    public TextView titleView;

    public void initLayout(Context c) {

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Inner padding of 10 units at the sides and 5 at top and bottom, inside the ripple
        // background.
        setPadding(
                AppController.scaleUp(10),
                AppController.scaleUp(5),
                AppController.scaleUp(10),
                AppController.scaleUp(5));
        setBackgroundResource(AppUtils.getSelectableItemBackground(c));

        iconView = new ImageView(c);
        addView(iconView, new LayoutParams(
                AppController.scaleUp(45),
                AppController.scaleUp(45)) {{
            setMargins(0, 0, AppController.scaleUp(5), 0);
        }});

        int px = AppController.getDimensionPx(R.dimen.spacing_middle);
        iconView.setPadding(px, px, px, px);
        // CENTER_CROP fills the padded 45-unit box and crops the image if its aspect ratio
        // differs.
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconView.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);

        titleView = new TextView(c);
        // Zero width with weight 1 gives the title all the space the icon and the check leave,
        // which pushes the check to the row's end.
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1));

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        titleView.setTypeface(AppUtils.getDefaultTypeface());
        // At least 35 dp tall, converted to pixels by dpToPx, so short titles still give a
        // comfortable touch height.
        titleView.setMinHeight((int) AppUtils.dpToPx(35, c));
        titleView.setGravity(Gravity.CENTER_VERTICAL);

        checkView = new ImageView(c);
        addView(checkView, new LayoutParams(
                AppController.scaleUp(20),
                AppController.scaleUp(20)));
        checkView.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
        checkView.setImageResource(R.drawable.ic_check);
        // Hidden by default. A caller shows it to mark the chosen option.
        checkView.setVisibility(GONE);
    }
}
