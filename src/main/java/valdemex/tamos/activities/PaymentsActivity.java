/*
 * Builds a payments screen that shows the current balance and a list of payment choices taken from
 * the account settings. Tapping a choice picks an amount in one of four ways: a validated text
 * dialog, a sheet of preset amounts, the choice's default amount, or 10.0. processPayment then
 * sends that amount to a web view, the card payment screen or Google Pay. The Google Pay choice
 * appears only after the device answers that it can pay. Its result comes back through
 * onActivityResult with request code 42 and is forwarded as a token over the web socket. The
 * shared amount field carries the chosen value from processPayment to that later result handler
 * and to the analytics log.
 */
package valdemex.tamos.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import io.realm.Sort;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Optional;

import org.json.JSONObject;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.protocol.PaymentMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.protocol.WebSocketProtocol;
import valdemex.tamos.widgets.rows.RowPaymantsItem;

import unnamed.ActionItem;
import unnamed.ActionSheet;
import unnamed.AccountManager;
import unnamed.ApiRequest;
import unnamed.AppUtils;
import unnamed.Choice;
import unnamed.DividerDecoration;
import unnamed.NotificationCenter;
import unnamed.PaymentRequestBuilder;
import unnamed.Settings2;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

public class PaymentsActivity extends ThemedActivity {
    private static final String TAG = PaymentsActivity.class.getSimpleName();
    /**
     * Created in onCreate before the first loadPaymentMethods call, because that method calls
     * notifyDataSetChanged on it.
     */
    ItemAdapter adapter;
    /**
     * Written by processPayment before any payment screen opens; read after the Google Pay screen
     * returns, since the result intent carries no amount of its own.
     */
    private double amount = 0;
    /**
     * Set together with googlePayAvailable in the isReadyToPay callback; both must be true for the
     * Google Pay choice to be listed.
     */
    private boolean showGooglePay = false;
    private PaymentsClient paymentsClient;
    private boolean googlePayAvailable = false;
    /**
     * Backing list for ItemAdapter: rows map to it by index, and loadPaymentMethods rebuilds it in
     * place.
     */
    private ArrayList<Choice> orders = new ArrayList<>();
    /**
     * Kept so a second tap can dismiss an open dialog and onDestroy can close it; the text watcher
     * also reads it to toggle the OK button.
     */
    private AlertDialog amountDialog = null;

    /**
     * Rebuilds the list in ascending "order" and skips the "auth_googlepay" choice until both
     * Google Pay flags are true. It runs twice from onCreate: first with both flags false, then
     * after isReadyToPay answers. With null settings it leaves the list and adapter untouched.
     */
    private void loadPaymentMethods() {
        Settings2 settings = AccountManager.getInstance().getSettings();
        if (settings != null) {
            orders.clear();
            for (Choice choice : settings.getPaymentChoices().sort("order", Sort.ASCENDING)) {
                if (choice.getIdent().equals("auth_googlepay")) {
                    if (googlePayAvailable && showGooglePay) {
                        orders.add(choice);
                    }
                } else {
                    orders.add(choice);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs API 24 because of Optional. If the builder returns no JSON or the request is null,
     * nothing happens. Otherwise the Google Pay sheet opens with request code 42, so its outcome
     * arrives in the case 42 branch of onActivityResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void startGooglePay(double amount, String currencyCode) {
        Optional<JSONObject> paymentDataRequestJson =
                PaymentRequestBuilder.buildRequest(amount, currencyCode);
        if (!paymentDataRequestJson.isPresent()) {
            return;
        }
        PaymentDataRequest request =
                PaymentDataRequest.fromJson(paymentDataRequestJson.get().toString());
        if (request != null) {
            AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), this, 42);
        }
    }

    /**
     * Routes by the choice's payment method string, and a method matching none of the three
     * branches does nothing. The amount is stored first so the Google Pay result handler and
     * logGooglePay later see the value picked here.
     */
    private void processPayment(Choice choice, double amount) {
        String url;
        this.amount = amount;
        if (choice.getPaymentMethod().equals("webview")) {
            // When offline, the web view branch returns silently without an alert.
            if (AppUtils.isOnline(this)) {
                // A positive amount is passed as query parameters, for example
                // "?amount=10.0&payment_method=webview&ident=..." with "&currency=..." added when
                // the choice has a currency. A zero or negative amount opens the bare URL.
                if (amount > 0) {
                    url = choice.getUrl() + "?amount=" + amount + "&payment_method=" + choice.getPaymentMethod() + "&ident=" + choice.getIdent();
                    if (choice.getCurrency() != null) {
                        url += "&currency=" + choice.getCurrency();
                    }
                } else {
                    url = choice.getUrl();
                }
                // Request code 55 makes onActivityResult refresh account data once the web view
                // closes.
                WebViewActivity.startForResult(this, url, true, choice.getIdent(), 55);
            }
        } else if (choice.getPaymentMethod().equals("auth_card")) {
            CardPaymentActivity.startCardPayment(this, amount);
        } else if (choice.getPaymentMethod().equals("auth_googlepay")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Fixed currency, the same "USD" that logGooglePay records.
                String currencyCode = "USD";
                startGooglePay(amount, currencyCode);
            } else {
                AppUtils.showAlert(this, "", getString(R.string.google_pay_not_avialable), false);
            }
        }
    }

    /**
     * Shows a number field under a message made of the choice's title, or a generic prompt,
     * followed by its min and max limits. OK stays disabled until the text watcher finds a value
     * inside the limits, and pressing it sends the parsed value to processPayment.
     */
    private void showAmountDialog(Choice choice) {
        try {
            // Only one amount dialog is open at a time, and the field always refers to the visible
            // one.
            if (amountDialog != null && amountDialog.isShowing()) {
                amountDialog.dismiss();
            }
            StringBuilder message = new StringBuilder(choice.getTitle() != null ? choice.getTitle() : getString(R.string.enter_amount));
            message.append("\n").append(getString(R.string.min_amount)).append(" ").append(String.valueOf(choice.getMinAmount())).append("\n").append(getString(R.string.max_amount)).append(" ").append(String.valueOf(choice.getMaxAmount()));

            AlertDialog.Builder builder = AppUtils.createAlertBuilder(this);
            builder.setMessage(message.toString());
            final EditText amountInput = new EditText(this);
            amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            amountInput.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
            amountInput.setHintTextColor(ThemeColors.getColor("key_greyColor"));
            amountInput.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
            amountInput.setHint(R.string.amount);
            amountInput.setGravity(Gravity.CENTER);
            // Seven characters in total, counting any sign and decimal point.
            amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            builder.setView(amountInput);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Parsing is repeated here because the watcher only toggles the button. A
                        // parse failure is printed, and the dialog closes without starting a
                        // payment.
                        double amount = Double.parseDouble(amountInput.getText().toString().trim());
                        processPayment(choice, amount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Must be created before the watcher is attached, because the watcher reaches the OK
            // button through this field.
            amountDialog = builder.create();
            amountInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        String amountString = amountInput.getText().toString().trim();
                        // An empty string or a leading "." keeps OK disabled. Example with min 5
                        // and max 100: "50" enables it, "150" and "4.9" disable it, and "5."
                        // parses to 5.0, which enables it because both bounds are inclusive.
                        if (!TextUtils.isEmpty(amountString) && !amountString.startsWith(".")) {
                            double amount = Double.parseDouble(amountString);
                            if (amount >= choice.getMinAmount() && amount <= choice.getMaxAmount()) {
                                amountDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                                return;
                            }
                        }
                        amountDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    } catch (Exception e) {
                        // Text that Double.parseDouble rejects, such as a lone "-", ends up here.
                        Log.e(TAG, "onTextChanged: " + e.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // getButton gives a button only once the dialog is shown, so the initial disable must
            // follow show().
            amountDialog.show();
            amountDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        } catch (Exception e) {
            Log.e(TAG, "showAmountDialog: " + e.getMessage());
        }
    }
    /** Logs a Google Pay result with the stored amount. */
    private void logGooglePay(boolean success) {
        Bundle bundle = new Bundle();
        bundle.putString("currency", "USD");
        bundle.putString("item_name", "GooglePay");
        bundle.putDouble("value", amount);
        bundle.putBoolean("Success", success);
        AppController.logAddPaymentInfo("add_payment_info", bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A one-element array, so the anonymous callbacks below can set it while the variable
        // stays final.
        final boolean[] success = {false};
        switch (requestCode) {
            case 42:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // If the result is OK, the token is read from
                        // paymentMethodData.tokenizationData.token. That token is itself JSON,
                        // whose signedMessage is JSON holding encryptedMessage. A missing key
                        // throws, the catch below logs it, and no request is sent.
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        String json = null;
                        try {
                            json = paymentData.toJson();
                            JSONObject jsonObject = new JSONObject(json);
                            String paymentMethodToken = jsonObject.getJSONObject("paymentMethodData").getJSONObject("tokenizationData").getString("token");
                            JSONObject paymentData2 = new JSONObject(paymentMethodToken);
                            String signedMessage = paymentData2.getString("signedMessage");
                            JSONObject result = new JSONObject(signedMessage);
                            String msg = result.getString("encryptedMessage");
                            // loadingDialog comes from ThemedActivity. It cannot be cancelled, so
                            // the screen stays blocked until the server's reply dismisses it.
                            loadingDialog.setCancelable(false);
                            loadingDialog.show();
                            String sessionId = AccountManager.getInstance().getCurrentUser();
                            // Sends the whole token string, the session id and the stored amount,
                            // with 6000L as the wait argument; the reply arrives in the callback
                            // below.
                            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGooglePay, new PaymentMethods.Request.GooglePayPayment(sessionId, paymentMethodToken, amount), 6000L, new WebSocketProtocol.CallBack() {
                                @Override
                                public void onResponse(WebSocketProtocol.WSObject response) {
                                    // The callback may run off the main thread, so dismissing the
                                    // dialog and showing the alert are posted to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.dismiss();
                                            // The generic error text stays when the reply is not a
                                            // GooglePayPayment.Result. For a result, the text
                                            // comes from its response codes, and success needs a
                                            // code of exactly 1.
                                            String msg = getString(R.string.payment_error);
                                            if (response instanceof PaymentMethods.Request.GooglePayPayment.Result) {
                                                PaymentMethods.Request.GooglePayPayment.Result result = (PaymentMethods.Request.GooglePayPayment.Result) response;
                                                msg = AppUtils.getResponseMessage(PaymentsActivity.this, result.responseCodes);
                                                success[0] = result.responseCodes.intValue() == 1;
                                            }
                                            // The success log for an OK result happens here,
                                            // because success is known only once the server
                                            // answers.
                                            logGooglePay(success[0]);
                                            AlertDialog.Builder builder = AppUtils.createAlertBuilder(PaymentsActivity.this);
                                            builder.setMessage(msg);
                                            builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.create().show();
                                        }
                                    });
                                }
                            });
                        } catch (Exception e) {
                            AppController.logMessage("GooglePay", e.getMessage());
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                    case AutoResolveHelper.RESULT_ERROR:
                        // Shows an alert and logs the status message carried by the intent.
                        AppUtils.showAlert(this, getString(R.string.error), getString(R.string.payment_error), false);
                        Status status = AutoResolveHelper.getStatusFromIntent(data);
                        Log.e(TAG, "onActivityResult: " + status.getStatusMessage());
                        break;
                }


                // An analytics event is logged for every Google Pay result, including cancel and
                // error; a paid one is logged when the server's reply tells its success.
                if (resultCode != Activity.RESULT_OK) {
                    logGooglePay(false);
                }
                break;
            case 55:
                // Runs whatever the web view returned, so account data reloads each time the page
                // closes while the user is logged in.
                if (AppUtils.isLoggedIn(this)) {
                    ApiRequest.send(NotificationCenter.ACCOUNT_DATA, "GetAccountData", true, null);
                }
                break;
        }
    }

    /**
     * Builds the layout in code: a scroll view holding a vertical layout with a balance card, and
     * a payment types card made of a header, a divider and the choice list. It then loads the
     * choices and asks Google Pay whether it can be used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client must exist before isReadyToPay below and before any call to startGooglePay.
        paymentsClient = Wallet.getPaymentsClient(this, new Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_TEST).build());
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        scrollView.setVerticalScrollBarEnabled(false);
        // Only non-default themes get an explicit background; the default theme keeps the window's
        // own.
        if (!ThemeColors.getThemeName().equals("default")) {
            scrollView.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        }
        setContentView(scrollView);
        setActionBarTitle(getString(R.string.payments), true);
        Typeface typeface = AppUtils.getTypeface();

        LinearLayout mainLayout = new LinearLayout(this);
        scrollView.addView(mainLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        CardView currentBalanceLayout = new CardView(this);
        LinearLayout.LayoutParams currentBalLp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        currentBalLp.setMargins(0, AppController.scaleUp(10), 0, 0);
        mainLayout.addView(currentBalanceLayout, currentBalLp);
        currentBalanceLayout.setCardElevation(AppController.scaleUp(1));
        currentBalanceLayout.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
        currentBalanceLayout.setRadius(0f);

        TextView leftLabel = new TextView(this);
        currentBalanceLayout.addView(leftLabel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START));
        int textPadding = AppController.getDimensionPx(R.dimen.text_padding);
        leftLabel.setPadding(textPadding, textPadding, textPadding, textPadding);
        leftLabel.setTypeface(typeface);
        leftLabel.setText(R.string.current_balance);
        leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        leftLabel.setTextColor(ThemeColors.getColor("key_tamosColor"));

        TextView rightLabel = new TextView(this);
        currentBalanceLayout.addView(rightLabel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        rightLabel.setPadding(textPadding, textPadding, textPadding, textPadding);
        rightLabel.setTypeface(typeface);
        // The balance text is read once here; nothing in this class updates it afterwards.
        rightLabel.setText(AccountManager.getInstance().getBalance());
        rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightLabel.setTextColor(ThemeColors.getColor("key_textContenColor"));

        CardView paymentTypesLayout = new CardView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, AppController.scaleUp(10), 0, AppController.scaleUp(10));
        mainLayout.addView(paymentTypesLayout, lp);
        paymentTypesLayout.setCardElevation(AppController.scaleUp(1));
        paymentTypesLayout.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
        paymentTypesLayout.setRadius(0f);

        // layouts ==================================
        LinearLayout linearLayout = new LinearLayout(this);
        paymentTypesLayout.addView(linearLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
// header
        LinearLayout header = new LinearLayout(this);
        linearLayout.addView(header, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(textPadding, 0, textPadding, 0);
        ImageView iconView = new ImageView(this);
        LinearLayout.LayoutParams iLp = new LinearLayout.LayoutParams(AppController.getDimensionPx(R.dimen.icon_size), AppController.getDimensionPx(R.dimen.icon_size));
        iLp.gravity = Gravity.CENTER_VERTICAL;
        iLp.setMargins(AppController.scaleUp(5), 0, 0, 0);
        header.addView(iconView, iLp);
        iconView.setImageResource(R.drawable.ic_dollar);
        iconView.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
        TextView title = new TextView(this);
        // A weight of 1 lets the title take the header width left over beside the icon.
        header.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        title.setPadding(textPadding, textPadding, textPadding, textPadding);
        title.setText(R.string.payment_types);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(ThemeColors.getColor("key_tamosColor"));
        title.setTypeface(typeface);

// devider
        View devider = new View(this);
        linearLayout.addView(devider, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1));
        devider.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));
        RecyclerView recyclerView = new RecyclerView(this);
        linearLayout.addView(recyclerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(AppUtils.getDividerDrawable(), AppController.scaleUp(60)));
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        // First fill, with both Google Pay flags still false, so every choice except Google Pay
        // shows at once.
        loadPaymentMethods();
        // Google Pay is listed once the device tells that it can pay with it.
        paymentsClient.isReadyToPay(IsReadyToPayRequest.fromJson(PaymentRequestBuilder.buildReadyToPayRequest().toString())).addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // A failed task, a null result or false leaves both flags false and Google Pay
                // hidden; otherwise the list reloads with it included.
                googlePayAvailable = showGooglePay = task.isSuccessful() && Boolean.TRUE.equals(task.getResult());
                loadPaymentMethods();
            }
        });
    }

    /**
     * Dismissing the amount dialog before the activity is destroyed keeps its window from
     * outliving the activity.
     */
    @Override
    public void onDestroy() {
        if (amountDialog != null && amountDialog.isShowing()) {
            amountDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * One row per entry of orders, each a RowPaymantsItem. onBindViewHolder casts to that type, so
     * onCreateViewHolder must keep creating it.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
        class ItemViewHolder extends ChatActivity.MessageViewHolder {
            ItemViewHolder(View v) {
                super(v);
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(new RowPaymantsItem(PaymentsActivity.this));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            final Choice order = orders.get(position);
            RowPaymantsItem rowPaymantsItem = (RowPaymantsItem) holder.itemView;
            rowPaymantsItem.setName(order.getName());
            rowPaymantsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Amount selection order: a "manual" amount type opens the dialog. Otherwise a
                    // non-empty amount list opens a sheet, then comes the default amount, and
                    // finally 10.0. Example: amounts [5.0, 20.0] with currency "EUR" list "5.00
                    // EUR" and "20.00 EUR", and picking the second pays 20.0.
                    if (order.getAmountType() != null && order.getAmountType().equals("manual")) {
                        showAmountDialog(order);
                    } else if (order.getAmounts() != null && order.getAmounts().size() > 0) {
                        ArrayList<ActionItem> actionItems = new ArrayList<>();
                        for (Double amount : order.getAmounts()) {
                            actionItems.add(new ActionItem(String.format("%s %s", new DecimalFormat("#0.00").format(amount), order.getCurrency()), R.drawable.ic_payment_24dp));
                        }
                        ActionSheet actionSheet = new ActionSheet(PaymentsActivity.this, getString(R.string.amount), actionItems);
                        actionSheet.show(new ActionSheet.ChoiceListener() {
                            @Override
                            public void onItemSelected(int which) {
                                // which indexes the same amount list that built the sheet items,
                                // so the picked label and the paid value match.
                                processPayment(order, order.getAmounts().get(which));
                            }
                        });
                    } else if (order.getDefaultAmount() != null) {
                        processPayment(order, order.getDefaultAmount());
                    } else {
                        processPayment(order, 10.0);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts come straight from orders, so any change to it must be followed by
            // notifyDataSetChanged, as loadPaymentMethods does.
            return orders.size();
        }
    }
}
