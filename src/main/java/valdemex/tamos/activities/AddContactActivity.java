package valdemex.tamos.activities;

import android.content.ContentProviderOperation;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import valdemex.tamos.R;
import valdemex.tamos.data.chat.ContactsRepository;

import unnamed.AppUtils;
import unnamed.Decoder;
import unnamed.ThemedActivity;

/**
 * Adds a contact to the phone's address book; the contact sync then finds it and imports it to
 * the server (contact.importContacts), which tells whether the number uses the app.
 */
public class AddContactActivity extends ThemedActivity {

    public static final String TAG = AddContactActivity.class.getSimpleName();

    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText phoneInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = EditNameActivity.buildForm(this, getString(R.string.menu_add_contact), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 comes back to onRequestPermissionsResult, which saves then.
                if (AppUtils.requestWriteContactsPermissions(AddContactActivity.this, 1)) {
                    save();
                }
            }
        });
        firstNameInput = EditNameActivity.addInput(form, R.string.first_name_no, "");
        lastNameInput = EditNameActivity.addInput(form, R.string.last_name_no, "");
        phoneInput = EditNameActivity.addInput(form, R.string.phone_number_hint, "");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            save();
        }
    }

    public void save() {
        String firstName = firstNameInput.getText().toString().trim();
        String lastName = lastNameInput.getText().toString().trim();
        String number = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            firstNameInput.setError(getString(R.string.enter_name));
            return;
        }
        if (Decoder.normalizePhone(number).length() < 4) {
            phoneInput.setError(getString(R.string.enter_number));
            return;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstName)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, lastName)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, "+" + Decoder.formatNumber(number))
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());
        try {
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            Log.e(TAG, "save: ", e);
            AppUtils.showMessageDialog(this, "", getString(R.string.add_contact_failed), false);
            return;
        }
        ContactsRepository.getInstance().syncContacts(true);
        Toast.makeText(this, R.string.add_contact_saved, Toast.LENGTH_SHORT).show();
        finish();
    }
}
