/*
 * Builds the payment confirmation screen in code and starts the pay flow. launchForResult packs
 * the card and amount values into intent extras, and onCreate reads them back. onCreate then lays
 * out a scrolling column of label, value and divider rows, wiring a pay button to PayClickListener
 * and a cancel button to finish. When the reply arrives, ShowResultRunnable calls the static
 * reportPayment, and ResultDismissListener calls finishConfirm. These delegate to logPaymentInfo
 * and finishWithResult, so the caller gets RESULT_OK.
 */
package valdemex.tamos.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.math.BigInteger;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.ThemeColors;
import unnamed.AppUtils;
import unnamed.ThemedActivity;

public class PaymentConfirmActivity extends ThemedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.confirm_payment), true);

        // The card number travels as a string extra. new BigInteger throws NullPointerException if
        // the extra is missing and NumberFormatException if it is not a plain optionally signed
        // integer; for example, "12 34" with a space fails.
        final BigInteger cardNumber = new BigInteger(getIntent().getStringExtra("CARD_NUMBER"));
        // Missing CARD_CODE and AMOUNT extras fall back to 0 and 0.0 instead of failing.
        final int cardCode = getIntent().getIntExtra("CARD_CODE", 0);
        final String expDate = getIntent().getStringExtra("EXP_DATE");
        final double amount = getIntent().getDoubleExtra("AMOUNT", 0);
        final String currency = getIntent().getStringExtra("CURRENCY");

        Typeface typeface = AppUtils.getDefaultTypeface();
        int padLeft = AppController.scaleUp(15);
        int padTopDef = AppController.scaleUp(5);
        int desLeft = AppController.scaleUp(10);

        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        scrollView.setVerticalScrollBarEnabled(false);
        // fillViewport stretches the single child column to at least the screen height when its
        // content is shorter.
        scrollView.setFillViewport(true);
        scrollView.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        setContentView(scrollView);

        // Vertical column holding every row below; a ScrollView allows only one direct child, so
        // all rows are added here.
        LinearLayout frameLayout1 = new LinearLayout(this);
        scrollView.addView(frameLayout1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        frameLayout1.setOrientation(LinearLayout.VERTICAL);
        frameLayout1.setPadding(0, AppController.scaleUp(10), 0, AppController.scaleUp(10));

        TextView textView1 = new TextView(this);
        frameLayout1.addView(textView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        textView1.setPadding(0, AppController.scaleUp(10), 0, AppController.scaleUp(20));
        textView1.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView1.setTypeface(typeface);

        textView1.setText(R.string.payment_info);
        textView1.setGravity(Gravity.CENTER_HORIZONTAL);

        // A 1-pixel, full-width line under the title. The later dividers have the same height but
        // are inset on the left by padLeft.
        View deviderGrey = new View(this);
        frameLayout1.addView(deviderGrey, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1
        ));
        deviderGrey.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        TextView textView2 = new TextView(this);
        frameLayout1.addView(textView2, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        textView2.setPadding(padLeft, 0, desLeft, padTopDef);
        textView2.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView2.setTypeface(typeface);

        textView2.setText(R.string.to_pay);

        TextView c2_secTextView = new TextView(this);
        frameLayout1.addView(c2_secTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        c2_secTextView.setPadding(padLeft, 0, desLeft, padTopDef);
        c2_secTextView.setTextColor(ThemeColors.getColor("key_tamosColor"));
        c2_secTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        c2_secTextView.setTypeface(typeface);

        // The amount is formatted with %s, which uses Double.toString, with no rounding or locale
        // grouping. With "EUR", 12.5 gives "12.5 EUR", 10 gives "10.0 EUR" and 10000000 gives
        // "1.0E7 EUR".
        c2_secTextView.setText(String.format("%s %s", amount, currency));

        View paragVew = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(padLeft,0,0,0);
        frameLayout1.addView(paragVew, params);
        paragVew.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        TextView c3_1TextView = new TextView(this);
        frameLayout1.addView(c3_1TextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        c3_1TextView.setPadding(padLeft, 0, desLeft, padTopDef);
        c3_1TextView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        c3_1TextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        c3_1TextView.setTypeface(typeface);

        c3_1TextView.setText(R.string.commission);

        TextView c3_secTextView = new TextView(this);
        frameLayout1.addView(c3_secTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        c3_secTextView.setPadding(padLeft, 0, desLeft, padTopDef);
        c3_secTextView.setTextColor(ThemeColors.getColor("key_tamosColor"));
        c3_secTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        c3_secTextView.setTypeface(typeface);
        // The commission is shown as a fixed zero in the payment currency; nothing here computes
        // it.
        c3_secTextView.setText(String.format("0.0 %s", currency));

        View paragVew2 = new View(this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params2.setMargins(padLeft,0,0,0);
        frameLayout1.addView(paragVew2, params2);
        paragVew2.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        TextView c4_1TextView = new TextView(this);
        frameLayout1.addView(c4_1TextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        c4_1TextView.setPadding(padLeft, 0, desLeft, padTopDef);
        c4_1TextView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        c4_1TextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        c4_1TextView.setTypeface(typeface);

        c4_1TextView.setText(R.string.with_commission);

        TextView c4_secTextView = new TextView(this);
        frameLayout1.addView(c4_secTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        c4_secTextView.setPadding(padLeft, 0, desLeft, padTopDef);
        c4_secTextView.setTextColor(ThemeColors.getColor("key_tamosColor"));
        c4_secTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        c4_secTextView.setTypeface(typeface);
        // The total row shows the same raw amount as the to-pay row, matching the zero commission
        // shown above.
        c4_secTextView.setText(String.format("%s %s", amount, currency));

        View paragVew3 = new View(this);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Only this last divider has a bottom margin, which separates the rows from the button
        // row.
        params3.setMargins(padLeft,0,0,AppController.scaleUp(40));
        frameLayout1.addView(paragVew3, params3);
        paragVew3.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        // Horizontal row that centres the two buttons. The pay button's right margin and the
        // cancel button's left margin are each desLeft, leaving a gap of 2 × desLeft between them.
        LinearLayout linearLayout1 = new LinearLayout(this);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
        frameLayout1.addView(linearLayout1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btn1 = new Button(this);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.setMargins(0, 0, desLeft, 0);
        linearLayout1.addView(btn1, btnParams);
        btn1.setText(R.string.pay_now);
        btn1.setBackground(AppUtils.createButtonBackground(ThemeColors.getColor("key_tamosColor"),
                ThemeColors.getColor("key_colorPrimaryLight"), ThemeColors.getColor("key_tamosColor")));
        btn1.setTextColor(ThemeColors.getColor("key_whiteColor"));
        btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btn1.setTypeface(typeface);
        btn1.setMinHeight(AppController.scaleUp(38));
        btn1.setAllCaps(false);
        // The listener gets copies of the values read from the intent in onCreate, and each click
        // sends them in a new request.
        btn1.setOnClickListener(new PayClickListener(this, cardNumber, expDate, cardCode, amount, currency));

        Button btn2 = new Button(this);
        LinearLayout.LayoutParams btnParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams2.setMargins(desLeft, 0, 0, 0);
        linearLayout1.addView(btn2, btnParams2);
        btn2.setText(R.string.cancel);
        btn2.setBackground(AppUtils.createButtonBackground(ThemeColors.getColor("key_greyColor"),
                ThemeColors.getColor("key_greyColor"), ThemeColors.getColor("key_greyColor")));
        btn2.setTextColor(ThemeColors.getColor("key_whiteColor"));
        btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btn2.setTypeface(typeface);
        btn2.setMinHeight(AppController.scaleUp(38));
        btn2.setAllCaps(false);
        // Cancel finishes without calling setResult, so the caller receives
        // Activity.RESULT_CANCELED, the default result.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Static entry used by ShowResultRunnable to record the outcome on a given instance; it only
     * delegates to logPaymentInfo.
     */
    public static void reportPayment(PaymentConfirmActivity a, double amount, boolean isSuccess, String description) {

        a.logPaymentInfo(amount, isSuccess, description);
    }

    /**
     * Static entry used by ResultDismissListener after the result dialog's OK button is pressed.
     */
    public static void finishConfirm(PaymentConfirmActivity a) {

        a.finishWithResult();
    }

    /**
     * Starts this screen for a result. The extra keys must match those read in onCreate, and
     * cardNumber must be a decimal integer string because onCreate parses it with BigInteger.
     */
    public static void launchForResult(Activity parentActivity, String cardNumber, int cardCode, String expDate,
                                       double amount, String currency) {

        Intent intent = new Intent(parentActivity, PaymentConfirmActivity.class);

        intent.putExtra("CARD_NUMBER", cardNumber);
        intent.putExtra("CARD_CODE", cardCode);
        intent.putExtra("EXP_DATE", expDate);
        intent.putExtra("AMOUNT", amount);
        intent.putExtra("CURRENCY", currency);

        // The caller's onActivityResult receives request code 5050. The result is RESULT_OK via
        // finishWithResult, or RESULT_CANCELED via the cancel button or back navigation.
        parentActivity.startActivityForResult(intent, 5050);
    }

    /**
     * Returns the activity's own starting intent as the result data, so the caller gets back the
     * same extras it passed in, card values included. This runs after every result dialog, whether
     * the payment succeeded or failed.
     */
    public final void finishWithResult() {

        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    /**
     * Builds a bundle for AppController.logAddPaymentInfo under the event name add_payment_info.
     * The currency and item_name entries are constant strings, while price, Success and
     * Description come from the reply handled in ShowResultRunnable.
     */
    public final void logPaymentInfo(double amount, boolean isSuccess, String description) {
        Bundle params = new Bundle();
        params.putString("currency", "USD");
        params.putString("item_name", "Credit Card");
        params.putString("Description", description);
        params.putBoolean("Success", isSuccess);
        params.putDouble("price", amount);

        AppController.logAddPaymentInfo("add_payment_info", params);
    }
}
