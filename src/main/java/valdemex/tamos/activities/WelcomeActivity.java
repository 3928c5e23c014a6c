/*
 * Shows the entry screen for users who are not yet logged in, built entirely in code. A saved
 * "pref_logined" flag starts TamosActivity and finishes this activity. The layout is a full-screen
 * background image under a column pinned to the bottom: the app name, welcome text, a continue
 * button that opens LoginActivity and finishes, and small HTML footer text. setHtmlText and
 * makeLinkClickable turn the footer's HTML links into spans that open through LinkOpener instead
 * of the default link handling.
 */
package valdemex.tamos.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.AppUtils;
import unnamed.LinkOpener;
import unnamed.ThemedActivity;

public class WelcomeActivity extends ThemedActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        hasActionBar = false;
        super.onCreate(savedInstanceState);
        // The flag defaults to false, so a missing preference keeps the user on this screen.
        if (AppController.getApp().getBoolPref("pref_logined", false)) {
            Intent intent = new Intent(WelcomeActivity.this, TamosActivity.class);
            startActivity(intent);
            finish();
        }
        Typeface typeface = AppUtils.getDefaultTypeface();
        FrameLayout frameLayout = new FrameLayout(this);
        addContentView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        AppCompatImageView imageView = new AppCompatImageView(this);
        // CENTER_CROP fills the whole frame, cropping whichever side of the image overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        imageView.setImageResource(R.drawable.background_welcome);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(AppController.scaleUp(20), 0, AppController.scaleUp(20), AppController.scaleUp(5));
        // Wrap-content height with BOTTOM gravity keeps the column at the foot of the screen,
        // leaving the image visible above it.
        frameLayout.addView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        AppCompatTextView title = new AppCompatTextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(AppController.getColorRes(R.color.white_color));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        title.setTypeface(typeface, Typeface.BOLD);
        title.setAllCaps(true);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, 0, 0, AppController.scaleUp(10));

        linearLayout.addView(title, lp);
        title.setText(R.string.app_name);

        AppCompatTextView text = new AppCompatTextView(this);
        text.setPadding(AppController.scaleUp(10), 0, AppController.scaleUp(10), 0);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(AppController.getColorRes(R.color.white_color));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setTypeface(typeface);

        lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, 0, 0, AppController.scaleUp(10));

        linearLayout.addView(text, lp);
        text.setText(R.string.welcome_text);

        AppCompatButton btn = new AppCompatButton(this);
        btn.setPadding(AppController.scaleUp(20), 0, AppController.scaleUp(20), 0);
        btn.setTypeface(typeface, Typeface.BOLD);
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btn.setTextColor(AppController.getColorRes(R.color.white_color));

        lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, AppController.scaleUp(10));
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        linearLayout.addView(btn, lp);
        btn.setText(R.string.contune);
        btn.setBackground(AppController.getDrawableRes(R.drawable.bg_button_border));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing here means pressing back on the login screen does not return to this
                // one.
                finish();
            }
        });

        AppCompatTextView bottomText = new AppCompatTextView(this);
        bottomText.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        bottomText.setTypeface(typeface);
        bottomText.setTextColor(AppController.getColorRes(R.color.white_color));
        // The link colour applies to the footer's clickable spans.
        bottomText.setLinkTextColor(AppController.getColorRes(R.color.btn_color));

        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        linearLayout.addView(bottomText, lp);

        // The resource string holds HTML; its anchors become clickable through setHtmlText.
        setHtmlText(bottomText, this.getResources().getString(R.string.bottom_text));
    }

    /**
     * Swaps one URLSpan for a ClickableSpan with the same start, end and flags, so the new link
     * covers exactly the same text. Removing the URLSpan matters: both are ClickableSpans, and
     * LinkMovementMethod would otherwise run the URLSpan's own handler as well. Example: in "Read
     * terms" with a link on "terms", both spans run from 5 to 10.
     */
    public void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan urlSpan) {
        int start = strBuilder.getSpanStart(urlSpan);
        int end = strBuilder.getSpanEnd(urlSpan);
        int flags = strBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                LinkOpener.openUrl(WelcomeActivity.this, urlSpan.getURL());
            }
        };
        strBuilder.setSpan(clickableSpan, start, end, flags);
        strBuilder.removeSpan(urlSpan);
    }

    public void setHtmlText(TextView editText, String html) {
        // Html.fromHtml turns each anchor into a URLSpan over its link text.
        CharSequence charSequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(charSequence);
        // The spans are collected into an array first, so editing the builder inside the loop does
        // not disturb the iteration.
        URLSpan[] urls = strBuilder.getSpans(0, charSequence.length(), URLSpan.class);
        for (URLSpan urlSpan : urls)
            makeLinkClickable(strBuilder, urlSpan);
        editText.setText(strBuilder);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // would not respond.
        editText.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
