package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.CheckBox;

import unnamed.AppUtils;
import unnamed.ThemeColors;

/**
 * Gallery cell of the attach panel: the thumbnail, a check box in its corner (its frame is the
 * touch target) and, for a video, its duration at the bottom.
 */
public class RowItemImage extends FrameLayout {

    public ImageView imageView;
    public FrameLayout badgeFrame;
    public CheckBox checkBox;
    public FrameLayout durationFrame;
    public TextView durationText;

    public RowItemImage(Context context) {
        super(context);
        int size = AppController.scaleUp(100);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));

        addView(imageView = new ImageView(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        int frameSize = AppController.scaleUp(40);
        addView(badgeFrame = new FrameLayout(context), new FrameLayout.LayoutParams(frameSize, frameSize, Gravity.TOP | Gravity.END));
        badgeFrame.addView(checkBox = new CheckBox(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        checkBox.setDrawBackground(true);
        checkBox.setHasBorder(true);
        checkBox.setColor(ThemeColors.getColor("key_tamosColor"), Color.WHITE);

        addView(durationFrame = new FrameLayout(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        durationFrame.setBackgroundColor(0x80000000);
        durationFrame.addView(durationText = new TextView(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        durationText.setTextColor(Color.WHITE);
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        durationText.setTypeface(AppUtils.getTypeface());
        durationText.setPadding(AppController.scaleUp(4), 0, AppController.scaleUp(4), 0);
    }

    public void setChecked(boolean checked, boolean animated) {
        checkBox.setChecked(checked, animated);
    }
}
