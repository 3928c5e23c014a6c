package valdemex.tamos.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.AccountManager;
import unnamed.AppUtils;
import unnamed.Decoder;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

/**
 * The card form of a top-up: card number, expiry and security code, handed on to
 * PaymentConfirmActivity, which sends the payment. Its result closes this screen.
 */
public class CardPaymentActivity extends ThemedActivity {

    public EditText cardNumberInput;
    public EditText expiryInput;
    public EditText cardCodeInput;
    public double amount;
    public String currency;

    public static void startCardPayment(Activity activity, double amount) {
        Intent intent = new Intent(activity, CardPaymentActivity.class);
        intent.putExtra("AMOUNT", amount);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amount = getIntent().getDoubleExtra("AMOUNT", 0);
        // The account's currency, as GetAccountData gives it
        JSONObject account = AccountManager.getInstance().getAccount();
        currency = account == null ? "USD" : account.optString("currency_shortname", "USD");

        LinearLayout form = EditNameActivity.buildForm(this, getString(R.string.card_payment), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        TextView amountView = new TextView(this);
        form.addView(amountView, -1, -2);
        int padding = AppController.scaleUp(10);
        amountView.setPadding(padding, padding, padding, 0);
        amountView.setGravity(Gravity.CENTER);
        amountView.setTextColor(ThemeColors.getColor("key_tamosColor"));
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        amountView.setTypeface(AppUtils.getTypeface());
        amountView.setText(getString(R.string.card_amount, amount + " " + currency));

        cardNumberInput = EditNameActivity.addInput(form, R.string.card_number_hint, "");
        cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
        expiryInput = EditNameActivity.addInput(form, R.string.card_exp_hint, "");
        expiryInput.setInputType(InputType.TYPE_CLASS_DATETIME);
        expiryInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        cardCodeInput = EditNameActivity.addInput(form, R.string.card_cvc_hint, "");
        cardCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        cardCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    }

    public void pay() {
        String cardNumber = Decoder.normalizePhone(cardNumberInput.getText().toString());
        String expiry = expiryInput.getText().toString().trim();
        String cardCode = cardCodeInput.getText().toString().trim();
        if (cardNumber.length() < 12) {
            cardNumberInput.setError(getString(R.string.invalid_card_number));
            return;
        }
        if (!expiry.matches("(0[1-9]|1[0-2])/?[0-9]{2}")) {
            expiryInput.setError(getString(R.string.card_invalid_exp));
            return;
        }
        if (!cardCode.matches("[0-9]{3,4}")) {
            cardCodeInput.setError(getString(R.string.card_invalid_cvc));
            return;
        }
        if (!expiry.contains("/")) {
            expiry = expiry.substring(0, 2) + "/" + expiry.substring(2);
        }
        PaymentConfirmActivity.launchForResult(this, cardNumber, Integer.parseInt(cardCode), expiry, amount, currency);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5050 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
