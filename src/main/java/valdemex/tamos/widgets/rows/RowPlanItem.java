/*
 * Builds a plan card entirely in code. The card has a header with an avatar, a title and price
 * column and a pay button, then a details box that can open and close, then a tap row that
 * controls it. The whole view tree is created once in init, which every constructor calls. The
 * created children are kept in public fields so callers can fill in text, images and listeners.
 * The details box starts hidden, and clicking the bottom row flips its visibility and swaps the
 * row's label and arrow to match. Colors come from ThemeColors keys, and most sizes go through
 * AppController.scaleUp.
 */
package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.AvatarImageView;

import unnamed.ThemeColors;
import unnamed.AppUtils;

/**
 * Child views are exposed as public fields, not through setters, so callers write to avatar,
 * title, price, payButton, minCount, validity and autoRenew directly after construction.
 */
public class RowPlanItem extends CardView {
    public AvatarImageView avatar;
    public TextView title;
    public TextView price;
    public AppCompatButton payButton;

    /**
     * moreInfoRow is the expand/collapse toggle. moreInfoText and arrowIcon show its current
     * state, and its click listener rewrites them.
     */
    public LinearLayout moreInfoRow;
    public TextView moreInfoText;
    public ImageView arrowIcon;

    public TextView minCount;
    public TextView validity;
    public SwitchCompat autoRenew;

    public RowPlanItem(Context context) {
        super(context);
        init(context);
    }

    public RowPlanItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RowPlanItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Adds a fresh set of child views each time it runs, so it is meant to be called only from the
     * constructors. A second call would add another card body below the first.
     */
    public void init(final Context context) {
        // edit is scaled once below and then used already scaled everywhere. edit2 stays raw and
        // goes through scaleUp at each use, so a change to either must keep that difference in
        // mind.
        int edit = 5;
        int edit2 = 10;
        Typeface face = AppUtils.getTypeface();

        FrameLayout.LayoutParams frameLayoutParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout contentLayout;
        LinearLayout headerLayout;
        LinearLayout infoBoxLayout;
        LinearLayout linearLayout;
        LinearLayout starSLayout;

        edit = AppController.scaleUp(edit);
        // The card sets its own outer margin of one scaled edit on every side. A parent that
        // passes its own layout params when adding the card replaces these.
        frameLayoutParam.setMargins(edit, edit, edit, edit);
        setLayoutParams(frameLayoutParam);
        setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
        setCardElevation(AppController.scaleUp(1));
        // The radius of 2f is in raw pixels and is not scaled, unlike the elevation above.
        setRadius(2f);
        addView(contentLayout = new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(headerLayout = new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setPadding(edit, AppController.scaleUp(edit2), edit, AppController.scaleUp(edit2));
        // The avatar is a fixed square of 50 scaled units.
        headerLayout.addView(avatar = new AvatarImageView(context), AppController.scaleUp(50), AppController.scaleUp(50));

        // Weight 1 lets the title and price column take the width left between the avatar and the
        // pay button.
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        linearLayoutParam.setMargins(AppController.scaleUp(edit2), 0, AppController.scaleUp(5), 0);
        headerLayout.addView(starSLayout = new LinearLayout(context), linearLayoutParam);
        starSLayout.setOrientation(LinearLayout.VERTICAL);
        // linearLayoutParam now names a fresh params object that belongs to title. The bottom
        // margin set just after lands on it and leaves a small gap above price.
        starSLayout.addView(title = new TextView(context), linearLayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayoutParam.setMargins(0, 0, 0, AppController.scaleUp(5));
        title.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(face);
        starSLayout.addView(price = new TextView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        price.setTextColor(AppController.getColorRes(R.color.buy_color));
        price.setMaxLines(1);
        price.setSingleLine(true);
        price.setTypeface(face);
        // The pay button wraps its text width at a fixed height of 42 scaled units. Caps are
        // turned off so the string resource shows as written.
        headerLayout.addView(payButton = new AppCompatButton(context), linearLayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                AppController.scaleUp(42)));
        payButton.setTypeface(face, Typeface.BOLD);
        payButton.setGravity(Gravity.CENTER);
        payButton.setText(R.string.pay);
        payButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        payButton.setTextColor(AppController.getColorRes(R.color.white_color));
        // The background is built by AppUtils from three theme colors; the role of each argument
        // is defined there.
        payButton.setBackground(AppUtils.createButtonBackground(ThemeColors.getColor("key_tamosColor"), ThemeColors.getColor("key_colorPrimaryLight"), ThemeColors.getColor("key_whiteColor")));
        payButton.setAllCaps(false);

        // infoBoxLayout is assigned only once, which keeps it effectively final so the click
        // listener below can capture it. Reassigning it would stop that capture from compiling.
        contentLayout.addView(infoBoxLayout = new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoBoxLayout.setOrientation(LinearLayout.VERTICAL);
        infoBoxLayout.setPadding(AppController.scaleUp(edit2), edit, AppController.scaleUp(edit2), edit);
        // The box starts collapsed. The moreInfoRow listener is the only code here that shows it
        // again.
        infoBoxLayout.setVisibility(View.GONE);

        infoBoxLayout.addView(linearLayout = new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(0, edit, 0, edit);
        TextView minCountTitle = new TextView(context);
        linearLayout.addView(minCountTitle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        minCountTitle.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        minCountTitle.setText(R.string.min_count);
        minCountTitle.setTypeface(face);
        // Weight 1 lets the value take the rest of the row beside its label.
        linearLayout.addView(minCount = new TextView(context), linearLayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        minCount.setTextColor(AppController.getColorRes(R.color.red_color));
        minCount.setGravity(8388613);
        minCount.setTypeface(face);
        View deviderLine = new View(context);
        // A width of -1 is MATCH_PARENT. The 1 px height is not scaled, unlike the full-width
        // divider above moreInfoRow.
        infoBoxLayout.addView(deviderLine, -1, 1);
        deviderLine.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        infoBoxLayout.addView(linearLayout = new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(0, edit, 0, edit);
        TextView validityTitle = new TextView(context);
        linearLayout.addView(validityTitle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        validityTitle.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        validityTitle.setText(R.string.validity);
        validityTitle.setTypeface(face);
        linearLayout.addView(validity = new TextView(context), linearLayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        validity.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        validity.setGravity(8388613);
        validity.setTypeface(face);
        deviderLine = new View(context);
        infoBoxLayout.addView(deviderLine, -1, 1);
        deviderLine.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        infoBoxLayout.addView(linearLayout = new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(0, edit, 0, edit);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        TextView autoRenewTitle = new TextView(context);
        // The label gets weight 1, which pushes the switch added after it to the end of the row.
        linearLayout.addView(autoRenewTitle, linearLayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        autoRenewTitle.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        autoRenewTitle.setText(R.string.auto_renew);
        autoRenewTitle.setTypeface(face);
        linearLayout.addView(autoRenew = new SwitchCompat(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tints the switch thumb with the accent color.
        DrawableCompat.setTintList(DrawableCompat.wrap(autoRenew.getThumbDrawable()),
                ColorStateList.valueOf(ThemeColors.getColor("key_tamosColor")));
        // Empty on and off labels mean the switch draws no text beside its track and thumb.
        autoRenew.setTextOff("");
        autoRenew.setTextOn("");

        deviderLine = new View(context);
        // This divider is scaleUp(1) tall, so it grows with scale, unlike the 1 px dividers inside
        // the box.
        contentLayout.addView(deviderLine, -1, AppController.scaleUp(1));
        deviderLine.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        contentLayout.addView(moreInfoRow = new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreInfoRow.setOrientation(LinearLayout.HORIZONTAL);
        moreInfoRow.setGravity(Gravity.CENTER_HORIZONTAL);
        moreInfoRow.setPadding(edit, edit, edit, edit);
        moreInfoRow.setClickable(true);
        moreInfoRow.setFocusable(true);
        // The row is clickable and focusable and has a selectable background, so it gives touch
        // feedback.
        moreInfoRow.setBackgroundResource(AppUtils.getSelectableBackground(context));

        // add onClickListener
        moreInfoRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides by reading the box's current visibility, so the label and arrow always
                // follow it. GONE becomes VISIBLE with the hide text and an up arrow. Any other
                // state becomes GONE with the more-info text and a down arrow.
                if (infoBoxLayout.getVisibility() == View.GONE) {
                    infoBoxLayout.setVisibility(View.VISIBLE);
                    // moreInfoText and arrowIcon are read through the static getters at click
                    // time. They are created after this listener is attached, but init has
                    // finished by the time a click is handled.
                    getMoreInfoText(RowPlanItem.this).setText(R.string.hide);
                    getArrowIcon(RowPlanItem.this).setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                } else {
                    infoBoxLayout.setVisibility(View.GONE);
                    getMoreInfoText(RowPlanItem.this).setText(R.string.more_info);
                    getArrowIcon(RowPlanItem.this).setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                }
            }
        });

        // The initial text and arrow must match the collapsed state set on infoBoxLayout.
        moreInfoRow.addView(this.moreInfoText = new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.moreInfoText.setText(R.string.more_info);
        this.moreInfoText.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        this.moreInfoText.setTypeface(face);

        moreInfoRow.addView(this.arrowIcon = new ImageView(context), AppController.scaleUp(20), AppController.scaleUp(20));
        // SRC_IN recolors the arrow drawable in the label's text color so the two match.
        this.arrowIcon.setColorFilter(ThemeColors.getColor("key_rowTextBlack"), PorterDuff.Mode.SRC_IN);
        this.arrowIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

    }

    /**
     * Static accessor used by the click listener; it returns the same object as the public field.
     */
    public static TextView getMoreInfoText(RowPlanItem rowPlanItem) {
        return rowPlanItem.moreInfoText;
    }

    public static ImageView getArrowIcon(RowPlanItem rowPlanItem) {
        return rowPlanItem.arrowIcon;
    }

}
