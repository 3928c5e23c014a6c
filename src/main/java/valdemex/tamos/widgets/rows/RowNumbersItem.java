/*
 * Builds a list row entirely in code. A weighted, clickable container on the left holds a two-line
 * title/subtitle stack and a fixed-width icon. Two more icons, video and chat, sit to the right of
 * it as separate tap targets. Every constructor calls initViews, which creates all children and
 * fills the public fields, so callers set text and listeners on those fields directly.
 * setRegistered later shows or hides the two trailing icons, and until it is called with true the
 * chat icon has no image.
 */
package valdemex.tamos.widgets.rows;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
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

import unnamed.AppUtils;
import unnamed.ThemeColors;

public class RowNumbersItem extends LinearLayout {
    public TextView titleView, subtitleView;
    public LinearLayout container;
    /**
     * didIcon is placed inside container, so a tap on it counts as a tap on the row. videoIcon and
     * chatIcon are siblings of container, each with its own clickable, focusable background, so
     * their taps stay separate from the row's.
     */
    public ImageView  didIcon, chatIcon, videoIcon;

    public RowNumbersItem(Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(Context context) {
        int iconPadding = AppController.scaleUp(8);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumHeight(AppController.getDimensionPx(R.dimen.row_item_min_heigth));
        Typeface typeface = AppUtils.getAppTypeface();

        // Width 0 with weight 1 lets the container take whatever width is left after the two
        // fixed-width trailing icons are measured. The background from the style attribute is
        // replaced a few lines later.
        container = new LinearLayout(context, null, android.R.attr.selectableItemBackground);
        addView(container, new LinearLayout.LayoutParams(0, MATCH_PARENT, 1f));
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Only left padding is set, so the container's right edge runs straight up to didIcon.
        container.setPadding(AppController.scaleUp(16), 0, 0, 0);
        container.setBackgroundResource(AppUtils.getSelectableBackground(context));
        container.setClickable(true);
        container.setFocusable(true);

        LinearLayout nameLay = new LinearLayout(context);
        // Weight 1 inside the container gives the text stack all the width except didIcon's fixed
        // 40 scaled units.
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, 1f);
        nameParams.gravity = Gravity.CENTER_VERTICAL;

        container.addView(nameLay, nameParams);
        nameLay.setOrientation(LinearLayout.VERTICAL);
        nameLay.setGravity(Gravity.CENTER_VERTICAL);

        nameLay.addView(titleView = new TextView(context), WRAP_CONTENT, WRAP_CONTENT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(ThemeColors.getColor("key_tamosColor"));
        // Single-line text with one max line keeps every row at the same height whatever the text
        // length.
        titleView.setSingleLine(true);
        titleView.setMaxLines(1);
        titleView.setTypeface(typeface);

        nameLay.addView(subtitleView = new TextView(context), WRAP_CONTENT, WRAP_CONTENT);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        subtitleView.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        subtitleView.setSingleLine(true);
        subtitleView.setMaxLines(1);
        subtitleView.setTypeface(typeface);

        didIcon = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppController.scaleUp(40), MATCH_PARENT);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        container.addView(didIcon, iconParams);
        // Not clickable, so touches fall through to the container and trigger its ripple and
        // listener.
        didIcon.setClickable(false);
        didIcon.setPadding(iconPadding, 0, iconPadding, 0);
        didIcon.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
        didIcon.setImageResource(R.drawable.ic_did_black_24dp);

        videoIcon = new ImageView(context);
        LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(AppController.scaleUp(45), MATCH_PARENT);
        videoParams.gravity = Gravity.CENTER_VERTICAL;
        addView(videoIcon, videoParams);
        videoIcon.setClickable(false);
        videoIcon.setPadding(iconPadding, 0, iconPadding, 0);
        videoIcon.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
        videoIcon.setImageResource(R.drawable.ic_video_camera);
        videoIcon.setClickable(true);
        videoIcon.setFocusable(true);
        // API 21 and above get the ripple background. Older versions fall back to the plain
        // selectable background.
        if (Build.VERSION.SDK_INT >= 21) {
            videoIcon.setBackgroundResource(AppUtils.getRippleBackground(context));
        } else {
            videoIcon.setBackgroundResource(AppUtils.getSelectableBackground(context));
        }

        // No image is set here; setRegistered(true) supplies the chat drawable.
        chatIcon = new ImageView(context);
        LinearLayout.LayoutParams chatParams = new LinearLayout.LayoutParams(AppController.scaleUp(40), MATCH_PARENT);
        chatParams.gravity = Gravity.CENTER_VERTICAL;
        addView(chatIcon, chatParams);
        chatIcon.setPadding(iconPadding, 0, iconPadding, 0);
        chatIcon.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= 21) {
            chatIcon.setBackgroundResource(AppUtils.getRippleBackground(context));
        } else {
            chatIcon.setBackgroundResource(AppUtils.getSelectableBackground(context));
        }
        chatIcon.setClickable(true);
        chatIcon.setFocusable(true);

    }

    /**
     * GONE removes both trailing icons from layout rather than just hiding them, so the weighted
     * container widens to fill the whole row. The chat drawable is set again on every registered
     * call.
     */
    public void setRegistered(boolean registered) {
        if (registered) {
            videoIcon.setVisibility(VISIBLE);
            chatIcon.setVisibility(VISIBLE);
            chatIcon.setImageResource(R.drawable.ic_buble_chat_24dp);
        } else {
            videoIcon.setVisibility(GONE);
            chatIcon.setVisibility(GONE);
        }
    }

    /**
     * Constructors used from XML still build every child in code through initViews; attrs reach
     * only the LinearLayout itself.
     */
    public RowNumbersItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RowNumbersItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

}
