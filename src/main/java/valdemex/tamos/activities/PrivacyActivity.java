package valdemex.tamos.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.ContactItem;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.protocol.ContactMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.protocol.WebSocketProtocol;
import valdemex.tamos.widgets.rows.RowProfileItem;

import unnamed.AppUtils;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

/**
 * Privacy and security: blocking and unblocking a contact (contact.Block / contact.Unblock), the
 * active sessions and the account's deletion.
 */
public class PrivacyActivity extends ThemedActivity {

    /**
     * A page of cards in the settings style; returns the page's layout.
     */
    public static LinearLayout buildPage(ThemedActivity activity, String title) {
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        if (!ThemeColors.getThemeName().equals("default")) {
            scrollView.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        }
        activity.setContentView(scrollView, new FrameLayout.LayoutParams(-1, -1));
        activity.setActionBarTitle(title, true);
        LinearLayout page = new LinearLayout(activity);
        scrollView.addView(page, -1, -2);
        page.setOrientation(LinearLayout.VERTICAL);
        return page;
    }

    /**
     * Adds a card with its coloured title to the page; returns the card's layout.
     */
    public static LinearLayout addCard(LinearLayout page, String title) {
        int padding = AppController.scaleUp(10);
        CardView card = new CardView(page.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.setMargins(0, padding, 0, 0);
        page.addView(card, lp);
        card.setCardElevation(AppController.scaleUp(1));
        card.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
        LinearLayout layout = new LinearLayout(page.getContext());
        card.addView(layout, -1, -2);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(page.getContext());
        layout.addView(textView, -1, -2);
        textView.setTypeface(AppUtils.getDefaultTypeface());
        textView.setText(title);
        textView.setTextColor(ThemeColors.getColor("key_tamosColor"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(padding, AppController.scaleUp(5), padding, 0);
        return layout;
    }

    public static RowProfileItem addRow(LinearLayout card, int nameRes, int imageRes, View.OnClickListener listener) {
        RowProfileItem row = new RowProfileItem(card.getContext());
        row.setName(nameRes);
        row.name.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        row.setImage(imageRes);
        row.setOnClickListener(listener);
        card.addView(row, -1, -2);
        return row;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = buildPage(this, getString(R.string.privacy_security));

        LinearLayout privacy = addCard(page, getString(R.string.privacy_title));
        addRow(privacy, R.string.blocked_users, R.drawable.ic_person_black_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContacts();
            }
        });

        LinearLayout security = addCard(page, getString(R.string.security));
        addRow(security, R.string.active_sessions, R.drawable.ic_smartphone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivacyActivity.this, ActiveSessionsActivity.class));
            }
        });
        addRow(security, R.string.delete_account, R.drawable.ic_delete_black_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivacyActivity.this, DeactivateAccountActivity.class));
            }
        });
    }

    /**
     * The contacts who use the app; one of them is then blocked or unblocked.
     */
    public void showContacts() {
        final ArrayList<ContactItem> users = new ArrayList<>();
        for (ContactItem item : ContactsRepository.getInstance().getAllContactItems(ContactsRepository.ContactListType.TYPE_ONE_NUMBER)) {
            if (item.isRegistered() && item.getUserId() != null) {
                users.add(item);
            }
        }
        if (users.isEmpty()) {
            AppUtils.showMessageDialog(this, "", getString(R.string.no_registered_contacts), false);
            return;
        }
        String[] names = new String[users.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = users.get(i).getFullName();
        }
        AlertDialog.Builder builder = AppUtils.createDialogBuilder(this);
        builder.setTitle(R.string.blocked_users);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final ContactItem user = users.get(which);
                AlertDialog.Builder choice = AppUtils.createDialogBuilder(PrivacyActivity.this);
                choice.setTitle(user.getFullName());
                choice.setPositiveButton(R.string.block_user, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setBlocked(user, true);
                    }
                });
                choice.setNegativeButton(R.string.unblock_user, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setBlocked(user, false);
                    }
                });
                choice.show();
            }
        });
        builder.show();
    }

    public void setBlocked(final ContactItem user, final boolean block) {
        if (!AppUtils.checkServerConnectedOrShowError(this)) {
            return;
        }
        WebSocketProtocol.CallBack callBack = new WebSocketProtocol.CallBack() {
            @Override
            public void onResponse(final WebSocketProtocol.WSObject response) {
                AppController.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response instanceof WebSocketProtocol.WSError) {
                            AppUtils.showMessageDialog(PrivacyActivity.this, "", ((WebSocketProtocol.WSError) response).description, false);
                        } else {
                            Toast.makeText(PrivacyActivity.this, getString(block ? R.string.user_blocked : R.string.user_unblocked, user.getFullName()), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        if (block) {
            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestBlock, new ContactMethods.Request.Block(user.getUserId()), callBack);
        } else {
            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestUnblock, new ContactMethods.Request.UnBlock(user.getUserId()), callBack);
        }
    }
}
