/*
 * Builds one row of the recent-call list in code: an avatar, a weighted text column, a selection
 * checkbox and an action area holding a video icon and didIcon. initViews creates all the views
 * once and is called by every constructor. The views are kept in public fields, so the code that
 * binds a call entry can set their text, images, visibility and listeners directly. Colors are
 * looked up in ThemeColors by key, and sizes pass through AppController.scaleUp or dimension
 * resources.
 */
package valdemex.tamos.widgets.rows;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.CheckBox;
import valdemex.tamos.widgets.chat.ChatImageView;

import unnamed.ThemeColors;
import unnamed.AppUtils;

/**
 * row of the recent call list
 */
public class RowCallsItem extends LinearLayout {

    public LinearLayout actionsLayout;
    public TextView nameText, subtitleText,callTypeText;
    public ImageView didIcon, callTypeIcon, videoIcon;
    public ChatImageView avatarView;
    public CheckBox checkBox;

    public RowCallsItem(Context context) {
        super(context);
        initViews(context);
    }

    public RowCallsItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public RowCallsItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Creates and attaches every child in display order. The order of the addView calls on this
     * horizontal LinearLayout is the left-to-right order on screen, so moving a block of code
     * moves that part of the row.
     */
    public void initViews(Context context) {
        Typeface typeface = AppUtils.getTypeface();
        this.setBackgroundResource(AppUtils.getSelectableItemBackground(context));
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The transition animates the row's direct children, such as the checkbox or the action
        // area, when they are added, removed or change visibility.
        setLayoutTransition(new LayoutTransition());
        this.setOrientation(HORIZONTAL);
        this.setClickable(true);
        this.setFocusable(true);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // A 72 minimum matches the avatar column: 52 for the avatar plus a 10 margin above and
        // below gives 72. A row with short text still fits the avatar and its margins.
        this.setMinimumHeight(AppController.scaleUp(72.0f));


        // avatar
        avatarView = new ChatImageView(context);
        // The avatar is clickable on its own, so a tap on it can get a listener separate from the
        // row's own.
        avatarView.setClickable(true);
        int avatarSize = AppController.scaleUp(52.0f);
        int margin = AppController.scaleUp(10.0f);
        LinearLayout.LayoutParams avatarLayoutParam = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        avatarLayoutParam.setMargins(margin, margin, margin, margin);
        addView(avatarView, avatarLayoutParam);

        //msg text layout
        LinearLayout msgTextLayout = new LinearLayout(context);
        // Width 0 with weight 1 gives the text column whatever width the avatar, checkbox and
        // actions leave. Long text shrinks this column instead of pushing the icons off the row.
        LinearLayout.LayoutParams msgTextLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        addView(msgTextLayout, msgTextLayoutParam);
        msgTextLayout.setOrientation(LinearLayout.VERTICAL);

        // message name
        nameText = new TextView(context);
        msgTextLayout.addView(nameText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameText.setSingleLine(true);
        nameText.setLines(1);
        nameText.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        nameText.setPadding(0, 0, AppController.getDimensionPx(R.dimen.row_item_padding_right), 0);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        nameText.setTypeface(typeface);


        // Second line of the text column: a small call-type icon followed by its label.
        LinearLayout callTypeLayout = new LinearLayout(context);
        msgTextLayout.addView(callTypeLayout, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        callTypeLayout.setOrientation(LinearLayout.HORIZONTAL);

        callTypeIcon = new ImageView(context);
        // The icon is 10 by 10 scaled; CENTER_CROP fills that square and trims any part of the
        // drawable that does not fit.
        LayoutParams callTypeIconParam = new LayoutParams(AppController.scaleUp(10),AppController.scaleUp(10));
        callTypeIconParam.gravity = Gravity.CENTER;
        callTypeLayout.addView(callTypeIcon,callTypeIconParam);

        callTypeIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

        callTypeText = new TextView(context);
       // Width 0 with weight 1 lets the label take the rest of the line after the icon and its
       // left margin.
       LayoutParams callTypeTextParam =  new LayoutParams(0,
               ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);

        callTypeTextParam.setMargins(AppController.getDimensionPx(R.dimen.row_item_call_type_margin_left),0,0,0);

        callTypeLayout.addView(callTypeText,callTypeTextParam);


        callTypeText.setGravity(Gravity.CENTER_VERTICAL);
        callTypeText.setMaxLines(1);
        callTypeText.setSingleLine(true);
        callTypeText.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        callTypeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        callTypeText.setTypeface(typeface);


        //subtitle
        subtitleText = new TextView(context);
        msgTextLayout.addView(subtitleText, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        subtitleText.setSingleLine(true);
        subtitleText.setMaxLines(1);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitleText.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        subtitleText.setTypeface(typeface);


        // The checkbox sits between the text column and the actions, with the same dimension as
        // margin on both sides. It is created visible and unchecked.
        checkBox = new CheckBox(context);
        LayoutParams checkboxParam = new LayoutParams(AppController.scaleUp(30f), AppController.scaleUp(30f));
        checkboxParam.gravity = Gravity.CENTER;
        checkboxParam.setMargins(AppController.getDimensionPx(R.dimen.row_item_margin_left_right), 0, AppController.getDimensionPx(R.dimen.row_item_margin_left_right), 0);

        this.addView(checkBox, checkboxParam);

        // The 30 here matches the 30 passed through scaleUp for its layout size.
        checkBox.setSize(30);
        checkBox.setCheckOffset(AppController.scaleUp(1));
        checkBox.setDrawBackground(true);
        checkBox.setChecked(false, false);
        checkBox.setColor(ThemeColors.getColor("key_tamosColor"), Color.WHITE);
        checkBox.setVisibility(View.VISIBLE);



        // Holds the action icons at the right end of the row. MATCH_PARENT height lets each icon
        // span the full row height, so its touch area is as tall as the row.
        actionsLayout = new LinearLayout(context);
        actionsLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams l1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        l1.setMargins(margin, 0, margin, 0);
        addView(actionsLayout, l1);


        videoIcon = new ImageView(context);
        // Starts GONE, which removes its 45 width from actionsLayout so didIcon takes its place
        // until binding code shows it.
        actionsLayout.addView(videoIcon, AppController.scaleUp(45), LayoutParams.MATCH_PARENT);
        videoIcon.setVisibility(GONE);
        videoIcon.setClickable(true);
        videoIcon.setFocusable(true);
        videoIcon.setPadding(margin, margin, margin, margin);
        videoIcon.setImageResource(R.drawable.ic_video_camera);
        // SRC_IN keeps the drawable's shape and replaces its colors with the theme color.
        videoIcon.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
        // On API 21 and later the icon uses the borderless selectable background for press
        // feedback; older versions get the bounded one that the row uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoIcon.setBackgroundResource(AppUtils.getSelectableItemBackgroundBorderless(context));
        } else {
            videoIcon.setBackgroundResource(AppUtils.getSelectableItemBackground(context));
        }

        didIcon = new ImageView(context);

        actionsLayout.addView(didIcon, AppController.scaleUp(45), LayoutParams.MATCH_PARENT);
        didIcon.setClickable(true);
        didIcon.setFocusable(true);
        // The 12 padding on each side inside the 45 width leaves about 21 scaled units for the
        // drawable horizontally, with no vertical padding.
        didIcon.setPadding(AppController.scaleUp(12), 0, AppController.scaleUp(12), 0);
        didIcon.setImageResource(R.drawable.ic_did_black_24dp);
        didIcon.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            didIcon.setBackgroundResource(AppUtils.getSelectableItemBackgroundBorderless(context));
        } else {
            didIcon.setBackgroundResource(AppUtils.getSelectableItemBackground(context));
        }
    }
}
