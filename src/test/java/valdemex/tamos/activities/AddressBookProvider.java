package valdemex.tamos.activities;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's address book for the tests (Robolectric has none): raw contacts with a name and one
 * number, inserted as AddContactActivity inserts them and read as the contact sync reads them.
 */
public class AddressBookProvider extends ContentProvider {

    static final class Entry {
        long id;
        String givenName = "";
        String familyName = "";
        String number;
        int type;
        int version = 1;
    }

    final List<Entry> entries = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
            Entry entry = new Entry();
            entry.id = entries.size() + 1;
            entries.add(entry);
            return ContentUris.withAppendedId(uri, entry.id);
        }
        Entry entry = entries.get(values.getAsInteger(ContactsContract.Data.RAW_CONTACT_ID) - 1);
        if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
            entry.number = values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER);
            entry.type = values.getAsInteger(ContactsContract.CommonDataKinds.Phone.TYPE);
        } else {
            entry.givenName = values.getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
            entry.familyName = values.getAsString(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
        }
        entry.version++;
        return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, entry.id * 10 + entry.version);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Entry entry : entries) {
            if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
                cursor.addRow(new Object[]{String.valueOf(entry.version)});
            } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                // the sync asks for one contact: "contact_id = N"
                if (selection.endsWith(" " + entry.id)) {
                    cursor.addRow(new Object[]{entry.id, entry.number, entry.type, null});
                }
            } else {
                cursor.addRow(new Object[]{entry.id, entry.givenName, entry.familyName, null,
                        (entry.givenName + " " + entry.familyName).trim(), null});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
