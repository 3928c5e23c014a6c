package valdemex.tamos.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import valdemex.tamos.R;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.widgets.rows.RowTextWithIcon;

import unnamed.AppUtils;
import unnamed.NotificationCenter;
import unnamed.ThemedActivity;

/**
 * Contact settings: syncs the address book with the server on request.
 */
public class ContactsActivity extends ThemedActivity {

    public RowTextWithIcon syncRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = PrivacyActivity.buildPage(this, getString(R.string.contacts));
        LinearLayout card = PrivacyActivity.addCard(page, getString(R.string.contacts_sync_text));
        syncRow = new RowTextWithIcon(this);
        card.addView(syncRow, -1, -2);
        syncRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 comes back to onRequestPermissionsResult, which syncs then.
                if (AppUtils.checkContactsPermission(ContactsActivity.this, 2)) {
                    sync();
                }
            }
        });
    }

    public void sync() {
        ContactsRepository.getInstance().syncContacts(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            sync();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.contactsSync);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.contactsSync);
    }

    /**
     * ContactsRepository posts "loading" when a sync starts and "loaded" when it ends.
     */
    @Override
    public void onNotification(int id, Object... args) {
        super.onNotification(id, args);
        if (id == NotificationCenter.contactsSync && "loaded".equals(args[0])) {
            Toast.makeText(this, R.string.contacts_sync_done, Toast.LENGTH_SHORT).show();
        }
    }
}
