package valdemex.tamos.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import org.json.JSONObject;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.Country;
import valdemex.tamos.protocol.AuthMethods;

import unnamed.AccountManager;
import unnamed.ApiRequest;
import unnamed.AppUtils;
import unnamed.Decoder;
import unnamed.NotificationCenter;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;
import unnamed.Urls;

/**
 * Signs the user in: the phone number with its country goes to SendCode, the code the server sent
 * goes to ValidCode with the returned codeID, and the session of the reply is stored as
 * ApiRequest stores a created session. Then the main screen opens.
 */
public class LoginActivity extends ThemedActivity {

    public static final String TAG = LoginActivity.class.getSimpleName();

    public TextView countryNameView;
    public TextView countryCodeView;
    public EditText phoneInput;
    public LinearLayout codeLayout;
    public TextView codeText;
    public EditText codeInput;
    public TextView errorView;
    public AppCompatButton sendButton;
    public Country selectedCountry;
    public PhoneNumberFormattingTextWatcher phoneFormatter;
    // The number in its dialling form and the codeID that SendCode returned for it
    public String phoneNumber;
    public String codeID;

    public void setCountry(Country country) {
        selectedCountry = country;
        countryNameView.setText(country.getName());
        countryCodeView.setText(country.getNumberCode());
        if (phoneFormatter != null) {
            phoneInput.removeTextChangedListener(phoneFormatter);
        }
        phoneInput.addTextChangedListener(phoneFormatter = new PhoneNumberFormattingTextWatcher(country.getCode()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 12 && data != null) {
            Country country = (Country) data.getSerializableExtra("object");
            if (country != null) {
                setCountry(country);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface qf = AppUtils.getTypeface();
        int margin = AppController.scaleUp(10);
        int m20 = AppController.scaleUp(20);

        ScrollView parentScroll = new ScrollView(this);
        parentScroll.setVerticalScrollBarEnabled(false);
        parentScroll.setFillViewport(true);
        if (!ThemeColors.getThemeName().equals("default")) {
            parentScroll.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        }
        setContentView(parentScroll, new FrameLayout.LayoutParams(-1, -1));
        setActionBarTitle(getString(R.string.login_title), false);

        LinearLayout parent = new LinearLayout(this);
        parentScroll.addView(parent, -1, -2);
        parent.setOrientation(LinearLayout.VERTICAL);

        TextView about = new TextView(this);
        parent.addView(about, -1, -2);
        about.setGravity(Gravity.CENTER);
        about.setPadding(margin, m20, margin, m20);
        about.setTextColor(AppController.getColorRes(R.color.color_for_content_text));
        about.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        about.setTypeface(qf);
        about.setText(R.string.login_text);

        CardView card = new CardView(this);
        parent.addView(card, -1, -2);
        card.setCardElevation(AppController.scaleUp(1));
        card.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));

        LinearLayout cardLayout = new LinearLayout(this);
        card.addView(cardLayout, -1, -2);
        cardLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout countryRow = new LinearLayout(this);
        cardLayout.addView(countryRow, -1, AppController.scaleUp(48));
        countryRow.setGravity(Gravity.CENTER_VERTICAL);
        countryRow.setBackgroundResource(AppUtils.getSelectableBackground(this));
        countryRow.setClickable(true);
        countryRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginActivity.this, SelectCountryActivity.class), 12);
            }
        });

        ImageView globe = new ImageView(this);
        countryRow.addView(globe, new LinearLayout.LayoutParams(0, -1, 0.8f));
        globe.setPadding(0, margin, 0, margin);
        globe.setImageResource(R.drawable.ic_lang);
        globe.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);

        countryNameView = new TextView(this);
        countryRow.addView(countryNameView, new LinearLayout.LayoutParams(0, -2, 3f));
        countryNameView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        countryNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        countryNameView.setTypeface(qf);

        View divider = new View(this);
        cardLayout.addView(divider, -1, 1);
        divider.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        LinearLayout numberRow = new LinearLayout(this);
        cardLayout.addView(numberRow, -1, AppController.scaleUp(48));
        numberRow.setGravity(Gravity.CENTER_VERTICAL);

        countryCodeView = new TextView(this);
        numberRow.addView(countryCodeView, new LinearLayout.LayoutParams(0, -2, 0.8f));
        countryCodeView.setGravity(Gravity.CENTER);
        countryCodeView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        countryCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        countryCodeView.setTypeface(qf);

        phoneInput = new EditText(this);
        numberRow.addView(phoneInput, new LinearLayout.LayoutParams(0, -1, 3f));
        phoneInput.setHint(R.string.phone_number_hint);
        phoneInput.setHintTextColor(AppController.getColorRes(R.color.color_text_secondary));
        phoneInput.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        phoneInput.setSingleLine(true);
        phoneInput.setTypeface(qf);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setBackgroundColor(AppController.getColorRes(R.color.transparent));
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        // Shown once SendCode has answered with a codeID
        codeLayout = new LinearLayout(this);
        parent.addView(codeLayout, -1, -2);
        codeLayout.setOrientation(LinearLayout.VERTICAL);
        codeLayout.setVisibility(View.GONE);

        codeText = new TextView(this);
        codeLayout.addView(codeText, -1, -2);
        codeText.setGravity(Gravity.CENTER);
        codeText.setPadding(margin, m20, margin, margin);
        codeText.setTextColor(AppController.getColorRes(R.color.color_for_content_text));
        codeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        codeText.setTypeface(qf);

        codeInput = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppController.scaleUp(160), -2);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        codeLayout.addView(codeInput, lp);
        codeInput.setGravity(Gravity.CENTER);
        codeInput.setHint(R.string.login_code_hint);
        codeInput.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        codeInput.setSingleLine(true);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setTypeface(qf);

        errorView = new TextView(this);
        parent.addView(errorView, -1, -2);
        errorView.setGravity(Gravity.CENTER);
        errorView.setPadding(margin, margin, margin, 0);
        errorView.setTextColor(AppController.getColorRes(R.color.red_color));
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        errorView.setTypeface(qf);
        errorView.setVisibility(View.GONE);

        sendButton = new AppCompatButton(this);
        lp = new LinearLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, m20, 0, m20);
        parent.addView(sendButton, lp);
        sendButton.setPadding(m20, 0, m20, 0);
        sendButton.setTypeface(qf, Typeface.BOLD);
        sendButton.setTextColor(ThemeColors.getColor("key_tamosColor"));
        sendButton.setText(R.string.login_send_code);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeID == null) {
                    sendCode();
                } else {
                    checkCode();
                }
            }
        });

        setCountry(Decoder.getCountry(null));
    }

    /**
     * The typed digits after the country's dialling code, in dialling form, go to SendCode.
     */
    public void sendCode() {
        String entered = Decoder.normalizePhone(phoneInput.getText().toString());
        if (entered.length() < 4) {
            showError(getString(R.string.login_wrong_number));
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            showError(getString(R.string.network_error));
            return;
        }
        hideError();
        phoneNumber = Decoder.formatNumber(selectedCountry.getNumberCode() + entered, selectedCountry.getCode());
        AppController.getApp().setStringPref("pref_country_code", selectedCountry.getCode());
        loadingDialog.show();
        ApiRequest.send(NotificationCenter.codeSent, Urls.getApiBaseUrl() + "SendCode", false,
                new ApiRequest.Params().put("phoneNumber", phoneNumber).build());
    }

    public void checkCode() {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showError(getString(R.string.auth_error_result));
            return;
        }
        hideError();
        loadingDialog.show();
        ApiRequest.send(NotificationCenter.codeValidated, Urls.getApiBaseUrl() + "ValidCode", AccountManager.getInstance().getAuthToken() != null,
                new ApiRequest.Params().put("phoneNumber", phoneNumber).put("codeID", codeID).put("code", code).build());
    }

    /**
     * The reply to ValidCode is a created session: stored whole, or its "session" object when it
     * carries one, as ApiRequest stores sessionCreated and sessionLoaded replies.
     */
    public void onSignedIn(JSONObject reply) {
        JSONObject session = reply.optJSONObject("session");
        AccountManager.getInstance().setSession((session != null ? session : reply).toString(), true);
        ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
        Intent intent = new Intent(this, TamosActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public static int getErrorText(int errorId) {
        switch (errorId) {
            case AuthMethods.Request.ErrorDecoding:
                return R.string.auth_error_decoding;
            case AuthMethods.Request.ErrorIp:
                return R.string.auth_error_ip;
            case AuthMethods.Request.ErrorPlatform:
                return R.string.auth_error_platform;
            case AuthMethods.Request.ErrorAppVersion:
                return R.string.auth_error_app_version;
            case AuthMethods.Request.ErrorDeviceName:
                return R.string.auth_error_device_name;
            case AuthMethods.Request.ErrorDeviceId:
                return R.string.auth_error_device_id;
            case AuthMethods.Request.ErrorDb:
                return R.string.auth_error_db;
            case AuthMethods.Request.ErrorGeneretaResult:
                return R.string.auth_error_result;
            default:
                return R.string.login_failed;
        }
    }

    public void showError(String text) {
        errorView.setText(text);
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.codeSent);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.codeValidated);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.codeSent);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.codeValidated);
    }

    /**
     * ApiRequest posts (reachedServer, resultOk[, reply]).
     */
    @Override
    public void onNotification(int id, Object... args) {
        super.onNotification(id, args);
        if (id != NotificationCenter.codeSent && id != NotificationCenter.codeValidated) {
            return;
        }
        loadingDialog.dismiss();
        boolean reached = (boolean) args[0];
        boolean success = (boolean) args[1];
        JSONObject reply = args.length > 2 ? (JSONObject) args[2] : null;
        if (!reached) {
            showError(getString(R.string.network_error));
        } else if (!success || reply == null) {
            JSONObject error = reply == null ? null : reply.optJSONObject("error");
            showError(getString(getErrorText(error == null ? 0 : error.optInt("id"))));
        } else if (id == NotificationCenter.codeSent) {
            codeID = reply.optString("codeID");
            codeText.setText(getString(R.string.login_code_text, Decoder.decode("+" + phoneNumber)));
            codeLayout.setVisibility(View.VISIBLE);
            phoneInput.setEnabled(false);
            sendButton.setText(R.string.login_check_code);
            codeInput.requestFocus();
        } else {
            onSignedIn(reply);
        }
    }
}
