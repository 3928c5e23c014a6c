/*
 * Builds, entirely in code, an information screen shown before the user changes their phone
 * number. onCreate stacks a tinted illustration, an HTML-formatted explanation and a link-styled
 * label in a vertical LinearLayout inside a ScrollView, with colors looked up in ThemeColors by
 * string key. Tapping the label opens ChangeNumberActivity, and this screen keeps no state of its
 * own.
 */
package valdemex.tamos.activities;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.chat.ChatTextView;

import unnamed.AppUtils;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

public class ChangeNumberInfoActivity extends ThemedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        // Fill-viewport stretches the MATCH_PARENT child to at least the screen height, so the
        // CENTER_VERTICAL gravity set below centers short content while longer text still scrolls.
        scrollView.setFillViewport(true);
        setContentView(scrollView);
        setActionBarTitle(getString(R.string.number_change), true);
        LinearLayout linearLayout = new LinearLayout(this);
        scrollView.addView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, AppController.scaleUp(10.0F), 0, AppController.scaleUp(10.0F));
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppController.scaleUp(180.0F), AppController.scaleUp(70.0F));
        lp.setMargins(0, AppController.scaleUp(30.0F), 0, AppController.scaleUp(30.0F));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.addView(imageView, lp);
        // With adjustViewBounds and FIT_CENTER the drawable keeps its aspect ratio inside the 180
        // by 70 box instead of being stretched, and the color filter then tints it grey.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setColorFilter(ThemeColors.getColor("key_greyColor"));
        imageView.setImageResource(R.drawable.change_number);
        ChatTextView site = new ChatTextView(this);
        // Here -2 is WRAP_CONTENT for both width and height.
        linearLayout.addView(site, -2, -2);
        site.setGravity(Gravity.CENTER);
        int padding = AppController.scaleUp(30.0F);
        site.setPadding(padding, padding, padding, padding);
        site.setTextColor(AppController.getColorRes(R.color.color_for_content_text));
        site.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The flags overload of Html.fromHtml exists only from API 24, so earlier devices fall
        // back to the single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            site.setText(Html.fromHtml(getString(R.string.change_number_text), 0x0000003f));
        } else
            site.setText(Html.fromHtml(getString(R.string.change_number_text)));
        ChatTextView contact = new ChatTextView(this);
        // A new LayoutParams is needed because the image's params object is still attached to the
        // image, and changing it would move the image; the top margin reuses the same 30-unit
        // padding value.
        lp = new LinearLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, padding, 0, 0);
        linearLayout.addView(contact, lp);
        contact.setGravity(Gravity.CENTER);
        contact.setTextColor(ThemeColors.getColor("key_tamosColor"));
        contact.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        contact.setAllCaps(true);
        contact.setText(R.string.number_change);
        // Clickable plus the selectable background give the label touch feedback, and bold,
        // underlined caps make it read as a link.
        contact.setClickable(true);
        contact.setBackgroundResource(AppUtils.getSelectableBackground(this));
        contact.setTypeface(contact.getTypeface(), Typeface.BOLD);
        contact.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified ChangeNumberInfoActivity.this is required because a bare this here
                // would be the anonymous listener, not the activity.
                ChangeNumberActivity.startFrom(ChangeNumberInfoActivity.this);
            }
        });
    }
}
