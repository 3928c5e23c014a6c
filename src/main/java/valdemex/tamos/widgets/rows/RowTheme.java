/*
 * Builds one horizontal, clickable list row in code: a tinted leading icon, a title that takes the
 * remaining width, and a small check mark at the end that starts hidden. The constructor calls
 * init once to create all three children. Callers then fill the public titleView and icon fields
 * and show or hide checkIconEnd. Theme colors are read only while init runs, so the row keeps
 * those tints afterwards.
 */
package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.AppUtils;
import unnamed.ThemeColors;

public class RowTheme extends LinearLayout {

    public TextView titleView;
    public ImageView checkIconStart;
    public ImageView checkIconEnd;

    public RowTheme(Context context) {
        super(context);
        init(context);
    }

    /**
     * Adds all three children each time it runs, so it should run only once per row; the
     * constructor already makes that call.
     */
    public void init(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setPadding(AppController.scaleUp(10.0f), 0, AppController.scaleUp(10.0f), 0);
        setBackgroundResource(AppUtils.selectableBackground(context));

        checkIconStart = new ImageView(context);
        // The 45-scaled square gets 10-scaled padding on every side, so the image is drawn in a
        // 25-scaled inner area (45 - 10 - 10) that CENTER_CROP fills.
        LayoutParams params = new LinearLayout.LayoutParams(AppController.scaleUp(45.0f), AppController.scaleUp(45.0f));
        params.setMargins(0, 0, AppController.scaleUp(5.0f), 0);
        addView(checkIconStart, params);
        int dp = AppController.scaleUp(10.0f);
        checkIconStart.setPadding(dp, dp, dp, dp);
        checkIconStart.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // SRC_IN keeps the image's alpha shape but paints it fully in the theme color, so any icon
        // set later appears tinted.
        checkIconStart.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);

        titleView = new TextView(context);
        // Zero width with weight 1 gives the title all the width the two icons leave, which pushes
        // checkIconEnd to the far end.
        addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        titleView.setTypeface(AppUtils.getTypeface());
        titleView.setMinHeight((int) AppUtils.dpToPx(35.0f, context));
        titleView.setGravity(Gravity.CENTER_VERTICAL);

        checkIconEnd = new ImageView(context);
        addView(checkIconEnd, new LinearLayout.LayoutParams(AppController.scaleUp(20.0f), AppController.scaleUp(20.0f)));
        checkIconEnd.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
        checkIconEnd.setImageResource(R.drawable.ic_check);
        // GONE rather than INVISIBLE frees its 20-scaled width for the title until it is shown.
        checkIconEnd.setVisibility(GONE);
    }

}
