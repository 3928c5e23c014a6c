package valdemex.tamos.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import org.json.JSONObject;

import java.util.ArrayList;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.widgets.AvatarImageView;

import unnamed.AccountManager;
import unnamed.ApiRequest;
import unnamed.AppUtils;
import unnamed.Contact;
import unnamed.ImageLoader2;
import unnamed.NotificationCenter;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;
import unnamed.Urls;

/**
 * Edits the account's first and last name: the profile (user.updateProfile, through
 * ContactsRepository.updateAccountInfo) and the account data (UpdateAccount) both get them. The
 * avatar opens the photo picker; the picked photo goes to ContactsRepository.updateAccountImage.
 */
public class EditNameActivity extends ThemedActivity {

    public EditText firstNameInput;
    public EditText lastNameInput;
    public AvatarImageView avatarView;

    public static EditText addInput(LinearLayout layout, int hintRes, String text) {
        EditText input = new EditText(layout.getContext());
        int margin = AppController.scaleUp(10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.setMargins(margin, margin, margin, 0);
        layout.addView(input, lp);
        input.setHint(hintRes);
        input.setText(text);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        input.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        input.setTypeface(AppUtils.getTypeface());
        return input;
    }

    /**
     * A scrolling page with one card for the fields and a save button under it; returns the
     * card's layout.
     */
    public static LinearLayout buildForm(ThemedActivity activity, String title, View.OnClickListener onSave) {
        ScrollView parentScroll = new ScrollView(activity);
        parentScroll.setVerticalScrollBarEnabled(false);
        parentScroll.setFillViewport(true);
        if (!ThemeColors.getThemeName().equals("default")) {
            parentScroll.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        }
        activity.setContentView(parentScroll, new FrameLayout.LayoutParams(-1, -1));
        activity.setActionBarTitle(title, true);

        LinearLayout parent = new LinearLayout(activity);
        parentScroll.addView(parent, -1, -2);
        parent.setOrientation(LinearLayout.VERTICAL);
        int margin = AppController.scaleUp(10);

        CardView card = new CardView(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.setMargins(0, margin, 0, 0);
        parent.addView(card, lp);
        card.setCardElevation(AppController.scaleUp(1));
        card.setContentPadding(0, 0, 0, margin);
        card.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
        LinearLayout cardLayout = new LinearLayout(activity);
        card.addView(cardLayout, -1, -2);
        cardLayout.setOrientation(LinearLayout.VERTICAL);

        AppCompatButton save = new AppCompatButton(activity);
        lp = new LinearLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, AppController.scaleUp(20), 0, 0);
        parent.addView(save, lp);
        save.setTypeface(AppUtils.getTypeface(), Typeface.BOLD);
        save.setTextColor(ThemeColors.getColor("key_tamosColor"));
        save.setText(R.string.save);
        save.setOnClickListener(onSave);
        return cardLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String firstName = "";
        String lastName = "";
        Contact self = ContactsRepository.getInstance().getSelfContact();
        JSONObject account = AccountManager.getInstance().getAccount();
        if (self != null) {
            firstName = self.getFirstName();
            lastName = self.getLastName();
        } else if (account != null) {
            firstName = account.optString("firstname", "");
            lastName = account.optString("surname", "");
        }
        LinearLayout form = buildForm(this, getString(R.string.edit_name), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        avatarView = new AvatarImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppController.scaleUp(100), AppController.scaleUp(100));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        form.addView(avatarView, lp);
        avatarView.setImageResource(R.drawable.ic_avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 3003 returns the picked photo, as in the new-group dialog.
                PhotosActivity.launch(EditNameActivity.this, 2, false, 3003);
            }
        });
        firstNameInput = addInput(form, R.string.first_name_no, firstName);
        lastNameInput = addInput(form, R.string.last_name_no, lastName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 3003 && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("RETRUN_EXTRA_NAME");
            if (paths != null && paths.size() > 0) {
                ContactsRepository.getInstance().updateAccountImage(paths.get(0));
                ImageLoader2.with(this).load(paths.get(0)).circleCrop().placeholder(R.drawable.ic_avatar).into(avatarView);
            }
        }
    }

    public void save() {
        String firstName = firstNameInput.getText().toString().trim();
        String lastName = lastNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            firstNameInput.setError(getString(R.string.enter_name));
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showMessageDialog(this, "", getString(R.string.network_error), false);
            return;
        }
        ContactsRepository.getInstance().updateAccountInfo(firstName, lastName, null);
        loadingDialog.show();
        ApiRequest.send(NotificationCenter.ACCOUNT_UPDATED, Urls.getApiBaseUrl() + "UpdateAccount", true,
                new ApiRequest.Params().put("first_name", firstName).put("last_name", lastName).build());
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
