/*
 * Lets the signed-in user delete their account after retyping their phone number. onCreate builds
 * the layout in code, then loads the current user's number from AccountManager and preselects its
 * country, or closes the screen when there is no user. The country row starts
 * SelectCountryActivity, and its result comes back through onActivityResult into setCountry.
 * Tapping delete compares the typed number, prefixed with the selected country's code, with the
 * stored one; only a match lets OK send the DELETE_ACCOUNT request. The reply is handled in
 * onNotification, registered in onStart and removed in onStop, and success logs the app out.
 */
package valdemex.tamos.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.cardview.widget.CardView;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.Country;

import unnamed.AccountManager;
import unnamed.AppUtils;
import unnamed.ApiRequest;
import unnamed.Decoder;
import unnamed.NotificationCenter;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

public class DeactivateAccountActivity extends ThemedActivity implements NotificationCenter.NotificationObserver {

    public static final String TAG = DeactivateAccountActivity.class.getSimpleName();

    public EditText phoneInput;
    public TextView countryCodeView;
    public TextView countryNameView;
    /**
     * Current user's number from AccountManager, compared with the normalized input; set at the
     * end of onCreate.
     */
    public String savedPhone = null;
    /**
     * Country whose dialing code prefixes the typed number; null until setCountry gets past its
     * first line.
     */
    public Country selectedCountry = null;
    /**
     * Last confirmation dialog, kept so repeat taps are ignored while it shows and so onDestroy
     * can dismiss it.
     */
    public Dialog confirmDialog = null;
    /**
     * Whether the last confirmation allows deletion. It is set on each tap and read later by the
     * dialog's OK button, which is why it is a field rather than a local.
     */
    public boolean hasEnteredNumber = false;


    /**
     * Shows the country's dialing code and name and adds a formatting watcher to the phone field.
     * From API 21 the watcher formats for that country's code; older versions use the
     * default-locale constructor. Any exception is logged, and steps done before it keep their
     * effect.
     */
    public void setCountry(Country country) {
        try {
            selectedCountry = country;
            countryCodeView.setText(country.getNumberCode());
            countryNameView.setText(country.getName());
            if (Build.VERSION.SDK_INT >= 21) {
                phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher(country.getCode()));
            } else {
                phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            }
        } catch (Exception e) {
            Log.e(TAG, "setCountry: ", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 12 is the request code the country row passes to startActivityForResult; the picked
        // Country comes back as the serializable extra "object", and a missing intent or extra
        // leaves the selection as it was.
        if (resultCode == RESULT_OK && requestCode == 12) {
            if (data != null) {
                final Country c = (Country) data.getSerializableExtra("object");
                if (c != null) {
                    setCountry(c);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Typeface qf = AppUtils.getTypeface();

        int margin = AppController.scaleUp(10);
        int margin1 = AppController.scaleUp(15);
        // Holds scaleUp(20); used for the description's vertical padding and the gap above the
        // delete button.
        int m40 = AppController.scaleUp(20);

        final ScrollView parentScroll = new ScrollView(this);
        parentScroll.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parentScroll.setVerticalScrollBarEnabled(false);
        if (!ThemeColors.getThemeName().equals("default")) {
            parentScroll.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        }
        parentScroll.setFillViewport(true);
        setContentView(parentScroll);


        setActionBarTitle(getString(R.string.account_deleting), true);

        LinearLayout parent = new LinearLayout(this);
        parentScroll.addView(parent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.setOrientation(LinearLayout.VERTICAL);

        TextView aboutTitle = new TextView(this);
        parent.addView(aboutTitle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        aboutTitle.setGravity(Gravity.CENTER);
        aboutTitle.setPadding(margin, m40, margin, m40);
        aboutTitle.setTextColor(AppController.getColorRes(R.color.color_for_content_text));
        aboutTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        aboutTitle.setTypeface(qf);
        // The FROM_HTML_MODE flags exist only from API 24; earlier versions use the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= 24) {
            aboutTitle.setText(Html.fromHtml(getString(R.string.deactivate_desc), Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT));
        } else {
            aboutTitle.setText(Html.fromHtml(getString(R.string.deactivate_desc)));
        }


        CardView cardTop = new CardView(this);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(0, margin, 0, 0);
        parent.addView(cardTop, lparams);
        cardTop.setCardElevation(AppController.scaleUp(1));
        cardTop.setContentPadding(0, margin1, 0, margin1);
        cardTop.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));

        LinearLayout layout14 = new LinearLayout(this);
        cardTop.addView(layout14, -1, -2);
        layout14.setOrientation(LinearLayout.VERTICAL);

        TextView askCountry = new TextView(this);
        layout14.addView(askCountry, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        askCountry.setGravity(Gravity.CENTER);
        askCountry.setPadding(AppController.scaleUp(5), 0, AppController.scaleUp(5), margin);
        askCountry.setTextColor(AppController.getColorRes(R.color.color_for_content_text));
        askCountry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        askCountry.setTypeface(qf);
        askCountry.setText(R.string.to_deactivate_enter_code);


        LinearLayout selectCountryParent = new LinearLayout(this);
        // The whole 48-unit row is the click target, so the icon and text views inside it are made
        // non-clickable and taps fall through to it.
        layout14.addView(selectCountryParent, -1, AppController.scaleUp(48));
        selectCountryParent.setOrientation(LinearLayout.HORIZONTAL);
        selectCountryParent.setBackgroundResource(AppUtils.getSelectableBackground(this));
        selectCountryParent.setClickable(true);
        selectCountryParent.setFocusable(true);
        selectCountryParent.setGravity(Gravity.CENTER);

        selectCountryParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(DeactivateAccountActivity.this, SelectCountryActivity.class), 12);
            }
        });

        ImageView globe = new ImageView(this);
        // Width 0 with weights 0.8, 3 and 0.5 splits the row width among the globe, the name and
        // the arrow.
        selectCountryParent.addView(globe, new LinearLayout.LayoutParams(0, -1, 0.8f));
        globe.setScaleType(ImageView.ScaleType.FIT_CENTER);
        globe.setClickable(false);
        globe.setPadding(0, margin, 0, margin);
        globe.setImageResource(R.drawable.ic_lang);
        globe.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);

        countryNameView = new TextView(this);
        selectCountryParent.addView(countryNameView, new LinearLayout.LayoutParams(0, -1, 3f));
        countryNameView.setClickable(false);
        countryNameView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        countryNameView.setHint(R.string.select_country);
        countryNameView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        countryNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        countryNameView.setTypeface(qf);
        // Starts with the same string as the hint until setCountry replaces it with the country
        // name.
        countryNameView.setText(R.string.select_country);

        ImageView arrow = new ImageView(this);
        selectCountryParent.addView(arrow, new LinearLayout.LayoutParams(0, -1, 0.5f));
        arrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
        arrow.setClickable(false);
        arrow.setPadding(0, margin, 0, margin);
        arrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        arrow.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);

        View divider1 = new View(this);
        layout14.addView(divider1, new ViewGroup.LayoutParams(-1, 1));
        divider1.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        LinearLayout numberLocation = new LinearLayout(this);
        layout14.addView(numberLocation, -1, AppController.scaleUp(48));
        numberLocation.setOrientation(LinearLayout.HORIZONTAL);

        countryCodeView = new TextView(this);
        // Same 0.8 and 3 weights as the country row, so the code lines up under the globe and the
        // number under the name.
        numberLocation.addView(countryCodeView, new LinearLayout.LayoutParams(0, -1, 0.8f));
        countryCodeView.setFocusable(true);
        countryCodeView.setClickable(true);
        countryCodeView.setFocusableInTouchMode(true);
        countryCodeView.setGravity(Gravity.CENTER);
        countryCodeView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        countryCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        countryCodeView.setTypeface(qf);

        phoneInput = new EditText(this);
        numberLocation.addView(phoneInput, new LinearLayout.LayoutParams(0, -1, 3f));
        phoneInput.setHint(R.string.phone_number_hint);
        phoneInput.setHintTextColor(AppController.getColorRes(R.color.color_text_secondary));
        phoneInput.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        phoneInput.setSingleLine(true);
        phoneInput.setEms(9);
        phoneInput.setTypeface(qf);
        phoneInput.setSelectAllOnFocus(true);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setBackgroundColor(AppController.getColorRes(R.color.transparent));
        // Limits the field to 15 characters.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        View divider2 = new View(this);
        layout14.addView(divider2, new ViewGroup.LayoutParams(-1, 1));
        divider2.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));


        TextView deleteAccount = new TextView(this);
        lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(0, m40, 0, 0);
        lparams.gravity = Gravity.CENTER_HORIZONTAL;
        layout14.addView(deleteAccount, lparams);

        deleteAccount.setTextColor(AppController.getColorRes(R.color.red_color));
        deleteAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        deleteAccount.setAllCaps(true);
        deleteAccount.setText(R.string.delete_account);
        deleteAccount.setClickable(true);
        deleteAccount.setBackgroundResource(AppUtils.getSelectableBackground(this));
        deleteAccount.setTypeface(qf, Typeface.BOLD);
        deleteAccount.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Shows one of three messages: empty input asks for a number, a mismatch says the numbers
        // differ, and a match shows the deletion warning with OK and Cancel.
        deleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a confirmation is already showing, so one dialog is open at a
                // time.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    return;
                }

                String enteredPhone = phoneInput.getText().toString();
                hasEnteredNumber = !TextUtils.isEmpty(enteredPhone);
                int messageId = R.string.enter_number;
                if (hasEnteredNumber) {
                    // The entered number must match the account's number before deletion is allowed
                    if (selectedCountry != null) {
                        // Drops the first character of the dialing code, joins the typed text to
                        // it and normalizes the result so it can be compared with savedPhone.
                        enteredPhone = Decoder.normalizePhone(selectedCountry.getNumberCode().substring(1) + enteredPhone);
                    }

                    // When no country is selected, the typed text is compared as it is.
                    if (savedPhone.equals(enteredPhone)) {
                        messageId = R.string.deactivate_warning;
                    } else {
                        messageId = R.string.dont_match_number;
                        // Cleared so that OK on the mismatch message only closes the dialog.
                        hasEnteredNumber = false;
                    }
                }
                final AlertDialog.Builder builder = AppUtils.createDialogBuilder(DeactivateAccountActivity.this);
                builder.setMessage(messageId);

                // OK sends the request only when the number matched and the network is reachable;
                // otherwise it just closes. The loading dialog stays up until onNotification
                // dismisses it.
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (hasEnteredNumber) {
                            if (AppUtils.isNetworkAvailable(DeactivateAccountActivity.this)) {
                                loadingDialog.show();
                                ApiRequest.send(NotificationCenter.DELETE_ACCOUNT, "DeleteMyAccount", true, null);
                            }
                        }
                    }
                });

                // Cancel is offered only with the deletion warning; the two error messages have OK
                // alone.
                if (hasEnteredNumber) {
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                }
                confirmDialog = builder.create();
                confirmDialog.show();
            }
        });

        // Done last, after the views exist, because setCountry writes to countryCodeView,
        // countryNameView and phoneInput.
        savedPhone = AccountManager.getInstance().getCurrentUser();
        if (savedPhone != null) {
            setCountry(Decoder.getCountry(savedPhone));
        } else {
            // Without a signed-in user there is no account to delete, so the screen closes.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses a showing confirmation so it is not left attached to the destroyed activity.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with removeObserver in onStop, so this screen is registered for the reply only
        // while it is started.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.DELETE_ACCOUNT);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.DELETE_ACCOUNT);
    }

    @Override
    public void onNotification(int id, Object... args) {
        // The first argument tells that the server answered, the second that it accepted the
        // request (ApiRequest.send). Both are cast straight to boolean.
        super.onNotification(id, args);
        if (id == NotificationCenter.DELETE_ACCOUNT) {
            loadingDialog.dismiss();
            // Either flag false shows the not-deactivated message; only both true log the app out.
            boolean success = (boolean) args[0];
            boolean accepted = (boolean) args[1];
            if (!success || !accepted) {
                AppUtils.showMessageDialog(this, "", getString(R.string.not_deactivated), false);
            } else {
                AppController.getApp().logout();
            }
        }
    }
}
