package valdemex.tamos.activities;

import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONObject;

import valdemex.tamos.R;

import unnamed.AccountManager;
import unnamed.ApiRequest;
import unnamed.AppUtils;
import unnamed.NotificationCenter;
import unnamed.ThemedActivity;
import unnamed.Urls;

/**
 * Edits the account's e-mail address (UpdateAccount "email").
 */
public class EditEmailActivity extends ThemedActivity {

    public EditText emailInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject account = AccountManager.getInstance().getAccount();
        LinearLayout form = EditNameActivity.buildForm(this, getString(R.string.edit_email), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        emailInput = EditNameActivity.addInput(form, R.string.email_hint, account == null ? "" : account.optString("email", ""));
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    public void save() {
        String email = emailInput.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError(getString(R.string.wrong_email));
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showMessageDialog(this, "", getString(R.string.network_error), false);
            return;
        }
        loadingDialog.show();
        ApiRequest.send(NotificationCenter.ACCOUNT_UPDATED, Urls.getApiBaseUrl() + "UpdateAccount", true,
                new ApiRequest.Params().put("email", email).build());
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.ACCOUNT_UPDATED);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.ACCOUNT_UPDATED);
    }

    @Override
    public void onNotification(int id, Object... args) {
        super.onNotification(id, args);
        if (id == NotificationCenter.ACCOUNT_UPDATED) {
            loadingDialog.dismiss();
            if ((boolean) args[0] && (boolean) args[1]) {
                finish();
            } else {
                AppUtils.showMessageDialog(this, "", getString(R.string.account_not_updated), false);
            }
        }
    }
}
