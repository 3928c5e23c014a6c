/*
 * Keeps a local store of Contact and PhoneNumber records in step with the device contacts provider
 * and with the chat server. syncContacts reads ContactsContract, rewrites the records, marks
 * changed contacts as modified, sends the user ids of vanished entries for deletion and then calls
 * importContacts(true), which sends the modified numbers in batches split at 200 entries.
 * handleImportedContacts maps the server's reply back by phone id and clears the modified flags.
 * Server replies and notifications (profiles, statuses, registration, number changes) are written
 * by methods that post work to AppController.realmQueue and open their own Realm, while the lookup
 * and list-building methods use the Realm held by the singleton. The syncing flag, guarded by
 * syncLock, keeps sync runs from overlapping, and updateAvatarFile is the shared rule for when an
 * avatar download is started.
 */
package valdemex.tamos.data.chat;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import io.realm.Case;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import valdemex.tamos.app.AppController;
import valdemex.tamos.data.ContactItem;
import valdemex.tamos.protocol.ContactMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.SyncMethods;
import valdemex.tamos.protocol.UserMethods;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.protocol.WebSocketProtocol;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.voip.Call;

import unnamed.AppUtils;
import unnamed.FileManager;
import unnamed.ChatDetailOptions;
import unnamed.ChatRepository;
import unnamed.Contact;
import unnamed.Decoder;
import unnamed.NotificationCenter;
import unnamed.PhoneNumber;
import unnamed.ChatEntity;
import unnamed.RealmResults;
import unnamed.Realm;
import unnamed.RealmList;

public class ContactsRepository {

    /**
     * Column order is fixed because syncContacts reads the cursor by position: index 0 is read
     * with getInt as the contact id, 1 to 3 as given, family and middle name, 4 as the display
     * name and 5 as the account type used to detect SIM or phone-local entries.
     */
    public static String[] phoneProjection = new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, ContactsContract.Data.DISPLAY_NAME, ContactsContract.RawContacts.ACCOUNT_TYPE};
    /**
     * syncContacts reads the number at index 1 by position but looks up TYPE and LABEL with
     * getColumnIndex, so only the NUMBER position must stay put if columns are added or reordered.
     */
    public static String[] dataProjection = new String[]{ContactsContract.RawContacts.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL};

    /**
     * Shared instance created lazily by getInstance; it is public and not final, so any code can
     * replace it.
     */
    public static ContactsRepository instance;
    public final Realm realm;

    /**
     * Checks instance once without locking and again inside the class lock, so two threads that
     * both see null still end with a single object stored in instance.
     */
    public static ContactsRepository getInstance() {
        ContactsRepository result = instance;
        if (result == null) {
            synchronized (ContactsRepository.class) {
                result = instance;
                if (result == null) {
                    instance = result = new ContactsRepository();
                }
            }
        }
        return result;
    }


    /**
     * The Realm obtained here is kept for the object's lifetime and is what the read methods,
     * getSelfContact, updateAccountImage's image branch and deleteContactBook2 use; the methods
     * posted to realmQueue open their own Realm instead.
     */
    public ContactsRepository() {
        realm = Realm.j0();
    }


    /**
     * Static lock shared by every ContactsRepository, guarding the per-instance syncing flag in
     * syncContacts.
     */
    public final static Object syncLock = new Object();
    /**
     * True while a syncContacts run is rewriting contacts; a run that finds it set returns without
     * doing anything, and the run that set it clears it when done or on an exception.
     */
    public boolean syncing = false;


    /**
     * Returns the size of the Contact results left after the contactId condition in the chain, the
     * same condition importContacts, sendDeletedContacts and the list builders use.
     */
    public int getContactCount() {
        RealmResults<Contact> items = realm.r0(Contact.class).E("contactId").u();

        return items.size();
    }

    /**
     * Looks first through the contact found by the phoneNumbers.userId lookup, so a number
     * attached to that contact is preferred; only when no such contact exists does it fall back to
     * the PhoneNumber table directly.
     */
    public PhoneNumber findPhoneByUserId(Integer userID) {

        Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", userID).U("contactId", Sort.DESCENDING).w();
        if (contact != null) {
            // Searches only this contact's own phone list, with the same userId filter and the
            // typeInt argument as the fallback query below, so both paths return a number of the
            // given user.
            return contact.getPhoneNumbers().x().o("userId", userID).T("typeInt").w();
        } else {

            return realm.r0(PhoneNumber.class).o("userId", userID).T("typeInt").w();
        }

    }

    /**
     * The id matched here is the same value importContacts sends as contactID, which
     * handleImportedContacts uses to find the number again.
     */
    public PhoneNumber findPhoneById(String phoneId) {
        return realm.r0(PhoneNumber.class).p("id", phoneId).w();
    }

    /**
     * Matches the stored number string as-is; numbers written by syncContacts are digits only, so
     * a formatted string such as one with spaces or a plus sign will not match those rows.
     */
    public PhoneNumber findPhoneByNumber(String number) {
        return realm.r0(PhoneNumber.class).p("number", number).w();
    }


    /**
     * Returns the results of a query naming the number field and the given userId; the caller
     * receives the live result object, not a copy.
     */
    public RealmResults<PhoneNumber> getPhoneNumbersByUserId(Integer userID) {

        return realm.r0(PhoneNumber.class).j("number").o("userId", userID).u();
    }

    /**
     * Sends the contact book to the server; with idModifiedOnly true only contacts whose modified
     * flag is set are sent, which is how syncContacts pushes just what changed.
     */
    public void importContacts(final boolean idModifiedOnly) {

        // Nothing is sent while no user is signed in or the socket is down; the modified flags
        // stay set, so a later call with idModifiedOnly true still picks those contacts up.
        if (AppController.getApp().getCurrentUserId() == null || !WebSocketClient.connected)
            return;

        // Upper size of a request batch; see the flush check inside the loop for how the list is
        // split.
        final int contactsForImport = 200;

        // Runs on realmQueue with a Realm opened for this job and closed at the end, so the
        // results read here are not shared with the instance's realm field.
        AppController.realmQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();

                RealmResults<Contact> contacts;

                if (idModifiedOnly) {
                    contacts = realm.r0(Contact.class).n("modified", Boolean.TRUE).E("contactId").u();
                    Log.d("CR", "modified contacts count: " + contacts.size());

                } else {

                    contacts = realm.r0(Contact.class).E("contactId").u();
                    Log.d("CR", "Contacts for import count: " + contacts.size());

                }

                ContactMethods.ImportableContact[] array;

                List<ContactMethods.ImportableContact> importedDataList = new ArrayList<>();

                String fName;

                // Each contact can yield several entries, one per phone number with a non-null
                // number, all carrying the contact's first and last name.
                for (Contact contact : contacts) {

                    for (PhoneNumber phoneNumber : contact.getPhoneNumbers()) {

                        if (phoneNumber.getNumber() != null) {

                            ContactMethods.ImportableContact contactForImport = new ContactMethods.ImportableContact();

                            // The phone record's id is sent as the contact id;
                            // handleImportedContacts looks the reply up by this same id, so it
                            // must be unique per number.
                            contactForImport.contactID = phoneNumber.getId();
                            // normalizeDigitsOnly keeps only the digits, so a stored "+1 (555)
                            // 010-0000" is sent as "15550100000".
                            contactForImport.phone = PhoneNumberUtil.normalizeDigitsOnly(phoneNumber.getNumber());
                            // A fresh random id, upper-cased, is generated for every entry on
                            // every import, so it differs between runs for the same number.
                            contactForImport.clientID = UUID.randomUUID().toString().toUpperCase();

                            // A null first or last name is sent as an empty string; fName is
                            // reused as a scratch variable for both.
                            fName = contact.getFirstName();

                            if (fName == null) {

                                fName = "";
                            }

                            contactForImport.firstName = fName;

                            fName = contact.getLastName();

                            if (fName == null) {

                                fName = "";
                            }

                            contactForImport.lastName = fName;

                            importedDataList.add(contactForImport);
                        }
                    }

                    // Checked after all of one contact's numbers are added: with a list at 198 and
                    // a contact adding two numbers, size becomes 200 and a request is sent and the
                    // list cleared; a list that steps over 200 without landing on it keeps growing
                    // until the final send below.
                    if (importedDataList.size() == contactsForImport) {
                        array = new ContactMethods.ImportableContact[importedDataList.size()];
                        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestImportContacts, new ContactMethods.Request.ImportContacts(importedDataList.toArray(array), AppUtils.getSavedCountryCode()));
                        importedDataList.clear();
                    }


                }

                // Whatever remains after the loop, from 1 to any number of entries, goes out in
                // one last request; with no entries nothing is sent.
                if (importedDataList.size() > 0) {
                    array = new ContactMethods.ImportableContact[importedDataList.size()];
                    WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestImportContacts, new ContactMethods.Request.ImportContacts(importedDataList.toArray(array), AppUtils.getSavedCountryCode()));
                }


                realm.close();
            }
        });
    }// end importContacts


    // true when the text is empty or contains more than three digits
    public final boolean isRealName(String lName) {

        if (TextUtils.isEmpty(lName))
            return true;

        int len = lName.length();
        int count = 0;

        int countMax = 3;

        for (int i = 0; i < len; i++) {

            char chr = lName.charAt(i);

            if (chr >= '0' && chr <= '9') {
                count++;
            }

        }

        // A count of exactly three digits, as in "Flat 101", still returns false; only four or
        // more give true.
        return count > countMax;

    }


    /**
     * Stores the users from a GetContacts reply, creating or merging a Contact and its PhoneNumber
     * records for each one inside a single transaction on a realmQueue-opened Realm.
     */
    public void saveContactsFromServer(final ContactMethods.Request.GetContacts.Result result) {

        AppController.realmQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();

                realm.h0(new Realm.Transaction() {
                    @Override
                    public void a(Realm realm) {


                        Contact contact;
                        RealmQuery<Contact> query;
                        Integer userID;
                        PhoneNumber phone;
                        String original_number;

                        for (ContactMethods.User user : result.users) {

                            // The existing contact is looked up first through the user's id on its
                            // phone numbers, so a user already linked from an earlier reply keeps
                            // the same record.
                            contact = realm.r0(Contact.class).o("phoneNumbers.userId", user.userID).U("contactId", Sort.DESCENDING).w();

                            if (contact == null) {

                                ContactMethods.ChatUserPhoneNumber[] phoneNumbers = user.phones;

                                // Only the first phone with type 0 is tried: the loop breaks after
                                // that one lookup whether or not a contact was found, and phones
                                // of other types are skipped.
                                for (ContactMethods.ChatUserPhoneNumber userNumber : phoneNumbers) {

                                    if (userNumber.type != 0)
                                        continue;

                                    // original_number is preferred over number when the server
                                    // sends it, so the lookup matches how the number was first
                                    // stored.
                                    original_number = userNumber.original_number == null ? userNumber.number : userNumber.original_number;

                                    query = realm.r0(Contact.class);
                                    contact = query.p("phoneNumbers.number", original_number).w();
                                    break;
                                }

                                // A contact created here has a null contactId, which marks it as
                                // not backed by an address-book entry; syncContacts only ties
                                // contactIds to rows it reads from the provider.
                                if (contact == null) {

                                    contact = realm.Z(new Contact());
                                    contact.setContactId(null);
                                }

                            }

                            // The server's name replaces the local one only for contacts without
                            // an address-book id, or whose full name is empty or the "#"
                            // placeholder that getContactName returns, so names typed into the
                            // phone book are kept.
                            if (contact.getContactId() == null || TextUtils.isEmpty(contact.getFullName()) || contact.getFullName().equals("#")) {
                                contact.setFirstName(user.firstName);
                                contact.setLastName(user.lastName);
                            }

                            // Reset per user; it ends up as the first non-null userID among the
                            // user's phones, or stays null if none carries one.
                            userID = null;

                            for (ContactMethods.ChatUserPhoneNumber userPhone : user.phones) {

                                if (userID == null && userPhone.userID != null)
                                    userID = userPhone.userID;

                                original_number = userPhone.original_number == null ? userPhone.number : userPhone.original_number;

                                // Phones are matched within this contact by number; a number not
                                // yet on the contact gets a new PhoneNumber added to the contact's
                                // list.
                                phone = contact.getPhoneNumbers().x().p("number", original_number).w();

                                if (phone == null) {
                                    phone = realm.Z(new PhoneNumber());
                                    contact.getPhoneNumbers().add(phone);
                                }

                                // lastOnline arrives as a floating value and is truncated to a
                                // long by the cast.
                                if (user.lastOnline != null)
                                    phone.setLastOnline((long) user.lastOnline.doubleValue());

                                // Numbers read from the address book keep their local spelling;
                                // only numbers not marked inContact take the server's string.
                                if (!phone.isInContact()) {

                                    phone.setNumber(original_number);

                                }


                                phone.setUserId(userPhone.userID);
                                phone.setTypeInt(userPhone.type);
                                phone.setRegistered(userPhone.registered);


                                // Each phone of the user is checked for an avatar download with
                                // the same URL and file id, so several numbers of one user may
                                // each start a download.
                                updateAvatarFile(phone, user.avatarUrl, user.avatarfileid);

                            }

                            contact.getPhoneNumbers().x().F("number").u().c();


                            query = realm.r0(Contact.class);
                            contact = query.o("phoneNumbers.userId", userID).F("phoneNumbers.number").w();
                            if (contact != null) {
                                contact.G6();
                            }


                            RealmResults<Contact> allUserIdNumbers = realm.r0(Contact.class).c().o("phoneNumbers.userId", userID).l().O("phoneNumbers.userId", ChatRepository.getInstance().getCurrentUserId()).u();


                            // This step only runs when the query on userID and the current user's
                            // id returns more than one contact.
                            if (allUserIdNumbers.size() > 1) {
                                Contact selfContact = allUserIdNumbers.w().E("contactId").w();
                                if (selfContact != null) {
                                    allUserIdNumbers.w().F("contactId").u().c();
                                }
                            }


                            // Skipped when none of the user's phones carried a user id, so a null
                            // id is never used to look up the chat record.
                            if (userID != null) {
                                ChatEntity userRecord = realm.r0(ChatEntity.class).o("userId", userID).o("type", 0).w();

                                if (userRecord != null && userRecord.K6()) {
                                    // Writes the record's read timestamp back with its own value.
                                    userRecord.setReadTimestamp(userRecord.readTimestamp());
                                }
                            }

                        }

                    }
                }, new Realm.Transaction.SuccessCallback() {
                    @Override
                    public void a() {

                        Log.d("CR", "onSuccess: saveContactsFromServer");
                    }
                }, new Realm.Transaction.ErrorCallback() {
                    @Override
                    public void a(Throwable error) {
                        Log.e("CR", "saveContactsFromServer: onError: " + error);
                    }
                });

            }
        });

    }


    /**
     * Marks a user's numbers as registered when the server reports the registration and tells
     * ChatRepository, with a name and icon, if a contact is linked to that user.
     */
    public void setContactRegistered(final ContactMethods.Notifications.Registered registered) {

        AppController.realmQueue.postRunnable(new Runnable() {
            @Override
            public void run() {

                final Realm realm = Realm.j0();

                realm.h0(new Realm.Transaction() {
                    @Override
                    public void a(Realm realm) {

                        Contact contact;

                        final SyncMethods.UserEvents event = registered.event;

                        final Integer initiatorUserID = event.initiatorUserID;

                        // Without the user id or the number there is nothing to match, so the
                        // transaction body returns with no writes.
                        if (initiatorUserID == null || event.registeredPhoneNumber == null) {
                            return;
                        }

                        // The query names both the user id and the registered number, so numbers
                        // already linked to the user and the number just registered are both
                        // updated.
                        RealmResults<PhoneNumber> numbers = realm.r0(PhoneNumber.class).o("userId", initiatorUserID).R().p("number", event.registeredPhoneNumber).u();

                        String avatarUrl = null;

                        for (PhoneNumber phone : numbers) {

                            phone.setRegistered(true);
                            phone.setUserId(initiatorUserID);

                            // The icon is taken from the first phone that has one: its small
                            // avatar path, or its full path if the small one is null.
                            if (avatarUrl == null) {
                                avatarUrl = phone.getAvatarSmallPath();
                                if (avatarUrl == null && phone.getAvatarPath() != null) {
                                    avatarUrl = phone.getAvatarPath();
                                }
                            }

                        }

                        // The sequence id is checked inside the transaction, after the phone
                        // writes and before the contact lookup.
                        SyncMethods.checkSequensec(registered.seqID);

                        contact = realm.r0(Contact.class).o("phoneNumbers.userId", initiatorUserID).U("contactId", Sort.DESCENDING).w();
                        if (contact != null) {

                            // Name and icon are copied into final strings here so the runnable
                            // posted through AppController reads plain values instead of the
                            // contact record; the icon falls back to the contact's photo URI when
                            // no phone had an avatar.
                            final String name = contact.getFullName();
                            final String iconPath = avatarUrl == null ? contact.getPhotoUri() : avatarUrl;

                            // The registration callback is only posted when a contact is found for
                            // the user.
                            AppController.post(new Runnable() {
                                @Override
                                public void run() {
                                    ChatRepository.getInstance().onContactRegistered(initiatorUserID, name, iconPath);
                                }
                            });
                        }

                    }
                }, new Realm.Transaction.SuccessCallback() {
                    @Override
                    public void a() {

                        Log.d("CR", "onSuccess: setContactRegistred");
                    }
                }, new Realm.Transaction.ErrorCallback() {
                    @Override
                    public void a(Throwable error) {
                        Log.e("CR", "setContactRegistred: onError: " + error);
                    }
                });

            }

        });

    }


    /**
     * Stores what the server knows about a single number, creating a contact with a null contactId
     * if neither the user id nor the number matches an existing one.
     */
    public void setNumberInfo(final ContactMethods.Request.GetNumberInfo.Result numberInfo) {

        AppController.realmQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();

                realm.h0(new Realm.Transaction() {
                    @Override
                    public void a(Realm realm) {


                        // Two lookups are tried in order: by the user id on the contact's phones,
                        // then by the number itself; a new contact is created only when both find
                        // nothing.
                        Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", numberInfo.userID).E("contactId").w();

                        if (contact == null) {


                            contact = realm.r0(Contact.class).p("phoneNumbers.number", numberInfo.number).w();
                            if(contact == null) {
                                contact = realm.Z(new Contact());
                                contact.setContactId(null);
                            }
                        }

                        // Same naming rule as saveContactsFromServer: the server's name only fills
                        // contacts without an address-book id or whose full name is empty or "#".
                        if (contact.getContactId() == null || TextUtils.isEmpty(contact.getFullName()) || contact.getFullName().equals("#")) {
                            contact.setFirstName(numberInfo.firstName);
                            contact.setLastName(numberInfo.lastName);
                        }

                        PhoneNumber phone = contact.getPhoneNumbers().x().p("number", numberInfo.number).w();

                        if (phone == null) {
                            phone = realm.Z(new PhoneNumber());
                            contact.getPhoneNumbers().add(phone);
                        }

                        // Address-book numbers keep their local string; others take
                        // numberInfo.number.
                        if (!phone.isInContact()) {

                            phone.setNumber(numberInfo.number);

                        }

                        phone.setUserId(numberInfo.userID);
                        phone.setRegistered(numberInfo.registered);
                        phone.setValid(numberInfo.isValid);

                        if (numberInfo.lastOnline != null)
                            phone.setLastOnline((long) numberInfo.lastOnline.doubleValue());

                        // Only this phone is checked for an avatar download.
                        ContactsRepository.updateAvatarFile(phone, numberInfo.avatarUrl, numberInfo.avatarfileid);

                    }
                }, new Realm.Transaction.SuccessCallback() {
                    @Override
                    public void a() {

                        Log.d("CR", "onSuccess: setNumberInfo");
                    }
                }, new Realm.Transaction.ErrorCallback() {
                    @Override
                    public void a(Throwable error) {
                        Log.e("CR", "setNumberInfo: onError: " + error);
                    }
                });

            }
        });

    }

    /**
     * Copies the expiry times of a GetStatutes reply into lastOnline for every stored number of
     * each reported user.
     */
    public void updateStatuses(final ContactMethods.Request.GetStatutes.Result result) {
        AppController.realmQueue.postRunnable(new Runnable() {
            @Override
            public void run() {

                // An empty contacts array returns before a Realm is opened.
                if (result.contacts.length > 0) {


                    Realm realm = Realm.j0();
                    realm.b();
                    RealmResults<PhoneNumber> numbers;
                    for (ContactMethods.UserStatus userStatus : result.contacts) {
                        // Statuses without an expires value are skipped and leave lastOnline
                        // untouched.
                        if (userStatus.expires != null) {
                            numbers = realm.r0(PhoneNumber.class).o("userId", userStatus.userID).u();
                            for (PhoneNumber number : numbers) {
                                number.setLastOnline((long) userStatus.expires.doubleValue());
                                // The contact lookup runs once per number of the user, and each
                                // time the contact's first name is written back with its own
                                // value; no field changes.
                                Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", userStatus.userID).w();
                                if (contact != null) {
                                    contact.setFirstName(contact.getFirstName());
                                }
                            }
                        }
                    }
                    realm.I();
                }
            }
        });
    }

    /**
     * Stores a user's full profile, overwriting the first and last name unconditionally, unlike
     * the merge methods that keep address-book names.
     */
    public void setUserProfileInfo(final UserMethods.Request.GetProfile.Result profile) {
        AppController.realmQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();

                realm.h0(new Realm.Transaction() {
                    @Override
                    public void a(Realm realm) {

                        // onProfileLoaded is posted at the start of the transaction body, so it is
                        // queued before the writes below and whether or not they succeed.
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                ChatRepository.getInstance().onProfileLoaded(profile.userID);
                            }
                        });

                        // With no matching contact a new one with a null contactId is made to hold
                        // the profile.
                        Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", profile.userID).F("contactId").w();
                        if (contact == null) {

                            contact = realm.Z(new Contact());
                            contact.setContactId(null);

                        }

                        contact.setFirstName(profile.firstName);
                        contact.setLastName(profile.lastName);

                        // Only phones up to and including the first one whose avatar download
                        // starts are passed to updateAvatarFile: for phones A and B, if A already
                        // has its small file updateAvatarFile returns false and B is checked; if A
                        // starts a download, B is left as it is.
                        boolean itFirst = true;

                        for (ContactMethods.ChatUserPhoneNumber userPhone : profile.phones) {

                            PhoneNumber phone = contact.getPhoneNumbers().x().p("number", userPhone.number).w();

                            if (phone == null) {
                                phone = realm.Z(new PhoneNumber());
                                contact.getPhoneNumbers().add(phone);
                            }

                            if (!phone.isInContact()) {

                                phone.setNumber(userPhone.number);

                            }

                            phone.setUserId(profile.userID);
                            phone.setTypeInt(userPhone.type);
                            phone.setRegistered(userPhone.registered);

                            if (itFirst) {
                                itFirst = !updateAvatarFile(phone, profile.avatarUrl, profile.avatarfileid);
                            }

                        }

                    }
                }, new Realm.Transaction.SuccessCallback() {
                    @Override
                    public void a() {

                        Log.d("CR", "onSuccess: setUserProfileInfo");

                        // refreshChats is only posted after the transaction reports success.
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {

                                ChatRepository.getInstance().refreshChats();
                            }
                        });
                    }
                }, new Realm.Transaction.ErrorCallback() {
                    @Override
                    public void a(Throwable error) {
                        Log.e("CR", "setUserProfileInfo: onError: " + error);
                    }
                });


            }
        });

    }

    /**
     * A null path removes the account picture through a server request, while a real path stores
     * local paths at once and queues the upload; both do nothing without a current user id.
     */
    public void updateAccountImage(final String imagePath) {
        final Integer currentUserId = AppController.getApp().getCurrentUserId();

        if (currentUserId == null)
            return;

        if (imagePath == null) {

            // The request carries an empty string in its third argument and nulls elsewhere; the
            // local avatar fields are only cleared once the server answers.
            UserMethods.Request.UpdateProfile uploadProfile = new UserMethods.Request.UpdateProfile(null, null, "", null, null);

            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestUpdateProfile, uploadProfile, new WebSocketProtocol.CallBack() {
                @Override
                public void onResponse(WebSocketProtocol.WSObject object) {

                    AppController.realmQueue.postRunnable(new Runnable() {
                        @Override
                        public void run() {

                            // A reply of any other type is ignored and the local avatar stays in
                            // place.
                            if (object instanceof UserMethods.Request.UpdateProfile.Result) {
                                Realm realm = Realm.j0();

                                realm.b();

                                // Every number of the current user is cleared, including the file
                                // id, so updateAvatarFile will treat the next id it gets as new.
                                RealmResults<PhoneNumber> phoneNumbers = realm.r0(PhoneNumber.class).o("userId", currentUserId).u();

                                SyncMethods.checkSequensec(((UserMethods.Request.UpdateProfile.Result) object).seqID);

                                for (PhoneNumber phone : phoneNumbers) {
                                    phone.setAvatarPath(null);
                                    phone.setAvatarSmallPath(null);
                                    phone.setAvatarFileId(null);
                                }

                                Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", currentUserId).F("contactId").w();
                                if (contact != null) {
                                    // The first name is written back unchanged after the avatar
                                    // fields are cleared.
                                    contact.setFirstName(contact.getFirstName());
                                }

                                realm.I();
                            }
                        }
                    });

                }

            });

        } else {

            // This branch uses the realm held in the field rather than a fresh Realm on
            // realmQueue, so it is tied to whatever thread created the singleton.
            realm.h0(new Realm.Transaction() {
                @Override
                public void a(Realm realm) {

                    // Builds the attachment first; both its small and full paths are then written
                    // to every number of the current user.
                    ChatDetailOptions result = ImageUtils.createImageAttachment(imagePath, true);

                    RealmResults<PhoneNumber> phoneNumbers = realm.r0(PhoneNumber.class).o("userId", currentUserId).u();

                    // With no numbers for the current user nothing is stored and no upload is
                    // queued.
                    if (phoneNumbers.size() > 0) {

                        for (PhoneNumber phone : phoneNumbers) {

                            phone.setAvatarSmallPath(result.getSmallPath());
                            phone.setAvatarPath(result.getPath());
                        }

                        // One upload of the full-size file is queued for the whole set, keyed by
                        // the id of the phone that d() returns.
                        FileManager.getInstance().queueUpload(result.getPath(), phoneNumbers.d().getId(), 121, true);

                        Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", currentUserId).F("contactId").w();
                        if (contact != null) {
                            contact.setFirstName(contact.getFirstName());
                        }

                    }
                }
            }, new Realm.Transaction.SuccessCallback() {
                @Override
                public void a() {
                    Log.d("CR", "updateAccountImage: onSuccess");
                }
            }, new Realm.Transaction.ErrorCallback() {
                @Override
                public void a(Throwable error) {
                    Log.e("CR", "updateAccountImage: OnError", error);
                }
            });
        }
    }

    /**
     * Sends the new name and file path to the server and writes the names locally only after a
     * reply of the expected result type arrives.
     */
    public void updateAccountInfo(final String firstName, final String lastName, String filePath) {

        UserMethods.Request.UpdateProfile uploadProfile = new UserMethods.Request.UpdateProfile(firstName, lastName, null, filePath, null);

        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestUpdateProfile, uploadProfile, new WebSocketProtocol.CallBack() {
            @Override
            public void onResponse(WebSocketProtocol.WSObject object) {

                AppController.realmQueue.postRunnable(new Runnable() {
                    @Override
                    public void run() {

                        if (object instanceof UserMethods.Request.UpdateProfile.Result) {

                            Realm.j0().h0(new Realm.Transaction() {
                                @Override
                                public void a(Realm realm) {

                                    // The current user id is read when the reply is handled, not
                                    // when the request was sent.
                                    Integer currentUserId = AppController.getApp().getCurrentUserId();

                                    if (currentUserId != null) {

                                        Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", currentUserId).F("contactId").w();
                                        if (contact != null) {
                                            contact.setFirstName(firstName);
                                            contact.setLastName(lastName);

                                        }
                                    }
                                }
                            }, new Realm.Transaction.SuccessCallback() {
                                @Override
                                public void a() {
                                    Log.d("CR", "updateAccountInfo: onSuccess");
                                }
                            }, new Realm.Transaction.ErrorCallback() {
                                @Override
                                public void a(Throwable error) {
                                    Log.e("CR", "updateAccountInfo: OnError", error);
                                }
                            });

                        }
                    }
                });

            }

        });

    }

    /**
     * Applies another user's profile change pushed by the server; the names overwrite the local
     * ones unconditionally, and nothing is written when no contact matches the user.
     */
    public void updateProfileFromServer(final UserMethods.Notifications.ProfileUpdated profileUpdated) {
        AppController.realmQueue.postRunnable(new Runnable() {
            @Override
            public void run() {

                Realm realm = Realm.j0();
                realm.b();

                ContactMethods.Update contactFromServer = profileUpdated.contact;

                String fileID;

                Contact contact;

                contact = realm.r0(Contact.class).o("phoneNumbers.userId", contactFromServer.userID).F("contactId").w();

                if (contact != null) {

                    contact.setFirstName(contactFromServer.firstName);
                    contact.setLastName(contactFromServer.lastName);

                    // avatarfileid takes precedence over avatarUrl; when both are null the avatar
                    // fields are left as they are.
                    fileID = contactFromServer.avatarfileid != null ? contactFromServer.avatarfileid : contactFromServer.avatarUrl;

                    if (fileID != null) {

                        RealmResults<PhoneNumber> phones = contact.getPhoneNumbers().x().o("userId", contactFromServer.userID).u();

                        boolean itFirst = true;

                        // The first phone goes through updateAvatarFile until a download starts;
                        // every later phone has its paths cleared and gets the same file id, so
                        // the paths are filled in later by the download of the first phone.
                        for (PhoneNumber phone : phones) {
                            if (itFirst) {
                                itFirst = !updateAvatarFile(phone, contactFromServer.avatarUrl, contactFromServer.avatarfileid);
                            } else {
                                phone.setAvatarSmallPath(null);
                                phone.setAvatarPath(null);
                                phone.setAvatarFileId(fileID);
                            }
                        }

                    }


                }

                // The sequence is checked even when no contact was found.
                SyncMethods.checkSequensec(profileUpdated.seqID);
                realm.I();


            }
        });
    }

    /**
     * Re-reads the device address book into Contact and PhoneNumber records when the provider's
     * raw-contact versions changed or forceUpdate is set, then tells the server about removed and
     * changed entries.
     */
    public void syncContacts(final boolean forceUpdate) {

        // Without contacts permission nothing is queued and the stored version string is not
        // touched.
        if (!AppUtils.hasContactsPermission(AppController.getApp())) {
            return;
        }

        AppController.realmQueue.postRunnable(new Runnable() {
            @Override
            public void run() {

                // Records whether this run is the one that set syncing, so the catch block never
                // clears a flag owned by another run.
                boolean startedSync = false;
                Realm realm = null;

                try {

                    realm = Realm.j0();

                    // isContactsChanged also stores the current version string, so calling it
                    // consumes the change: a second call right after returns false until the
                    // provider changes again.
                    boolean contactChanged = isContactsChanged();

                    if (!contactChanged && !forceUpdate) {

                        // When nothing changed but the contactId query returns no contacts, a
                        // forced sync is queued as a new job, so a fresh install still imports the
                        // address book.
                        if (realm.r0(Contact.class).E("contactId").u().size() == 0) {
                            syncContacts(true);
                        }

                    } else {

                        Log.d("CR", "detected contacts change");

                        synchronized (getSyncLock()) {

                            // Another run is in progress, so this one returns; the version string
                            // was already saved by isContactsChanged, so the change is left to the
                            // run in progress.
                            if (syncing) {
                                return;
                            }

                            syncing = true;
                            startedSync = true;

                        }

                        // The "loading" notification is posted before the provider is read;
                        // "loaded" is posted after a run that got past the syncing check finishes
                        // without an exception.
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {

                                NotificationCenter.getInstance().postNotification(NotificationCenter.contactsSync, "loading");

                            }

                        });

                        ContentResolver contentResolver = AppController.getApp().getContentResolver();
                        Cursor phonesCursor = null;

                        // One row per data row in the provider, so a contact with several data
                        // rows appears several times; logContacts below keeps only its first row.
                        phonesCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, phoneProjection, null, null, null);

                        if (phonesCursor != null) {

                            if (phonesCursor.getCount() > 0) {

                                realm.b();

                                RealmResults<Contact> contacts;
                                PhoneNumber phoneNumber;

                                List<String> logContacts = new ArrayList<String>();
                                ArrayList<Integer> deleteIds = new ArrayList<Integer>();


                                Cursor dataCursor;

                                String contactID;
                                String originalNumber, normalizedNumber;

                                String stringLabel;

                                String contactName, firstName, lastName, middleName;
                                String splitFirstName, splitLastName;
                                String accountType;
                                boolean isSimNumber;
                                int typeInt;

                                Contact contact;

                                while (phonesCursor.moveToNext()) {

                                    contactID = String.valueOf(phonesCursor.getInt(0));

                                    // A contact id already handled is skipped, so names and
                                    // account type come from the first row seen for that contact.
                                    if (logContacts.contains(contactID)) {
                                        continue;
                                    }

                                    firstName = phonesCursor.getString(1);
                                    lastName = phonesCursor.getString(2);
                                    middleName = phonesCursor.getString(3);
                                    contactName = phonesCursor.getString(4);
                                    accountType = phonesCursor.getString(5);

                                    if (accountType == null) {
                                        accountType = "";
                                    }

                                    // Entries stored on the SIM or the phone itself are recognised
                                    // by ".sim" or ".phone" in the account type; a null type
                                    // counts as neither.
                                    isSimNumber = accountType.contains(".sim") || accountType.contains(".phone");

                                    // The contact id is the provider's integer id turned to a
                                    // string, so building the selection by concatenation gives a
                                    // plain numeric comparison.
                                    dataCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, dataProjection, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID, null, null);
                                    if (dataCursor != null) {

                                        if (dataCursor.getCount() > 0) {

                                            // The id is recorded only when the contact has phone
                                            // rows, so contacts without numbers count as missing
                                            // in the cleanup pass below.
                                            logContacts.add(contactID);

                                            contact = realm.r0(Contact.class).p("contactId", contactID).w();

                                            // A contact seen for the first time is created with
                                            // its provider id and marked modified, so
                                            // importContacts(true) sends it.
                                            if (contact == null) {
                                                contact = realm.Z(new Contact());
                                                contact.setContactId(contactID);
                                                contact.setModified(true);
                                            }


                                            if (contactName == null) {
                                                contactName = "";
                                            } else {
                                                contactName = contactName.trim();
                                            }


                                            // Trace: "Mary Ann Smith" has no digits, so it is
                                            // split at the last space into first "Mary Ann" and
                                            // last "Smith"; "+1 555 0101" has seven digits and
                                            // stays whole as the first name with an empty last
                                            // name.
                                            if (isRealName(contactName)) {
                                                splitLastName = "";
                                                splitFirstName = contactName;
                                            } else {

                                                int n = contactName.lastIndexOf(' ');
                                                if (n != -1) {
                                                    splitFirstName = contactName.substring(0, n).trim();
                                                    splitLastName = contactName.substring(n + 1, contactName.length()).trim();
                                                } else {
                                                    splitLastName = "";
                                                    splitFirstName = contactName;
                                                }

                                            }

                                            // middleName ends up holding the complete first name, lastName the last name
                                            if (isSimNumber) {


                                                // For SIM or phone entries the structured first name
                                                // is used only if it passes isRealName; a last name
                                                // that is null or equals "sim" in any case is
                                                // replaced by the one split from the display name.
                                                if (firstName != null && isRealName(firstName)) {
                                                    splitFirstName = firstName;
                                                }

                                                if (lastName == null || lastName.toLowerCase().equals("sim")) {
                                                    lastName = splitLastName;
                                                }

                                                // A middle name is prefixed with the chosen first
                                                // name when both exist, e.g. "Mary" and "Ann" give
                                                // "Mary Ann"; with no middle name the chosen first
                                                // name is used alone.
                                                if (!TextUtils.isEmpty(middleName)) {
                                                    if (!TextUtils.isEmpty(splitFirstName)) {
                                                        middleName = splitFirstName + " " + middleName;
                                                    }
                                                } else {
                                                    middleName = splitFirstName;
                                                }

                                            } else {

                                                // Nulls become empty strings here so the contains
                                                // checks below can run; an empty firstName makes
                                                // isRealName true, which turns off the first half of
                                                // the condition.
                                                lastName = lastName == null ? "" : lastName;
                                                firstName = firstName == null ? "" : firstName;

                                                // The structured names are kept when one of them is
                                                // not digit-heavy and overlaps its split
                                                // counterpart: first "Mary", split first "Mary Ann"
                                                // gives "Mary", and middle "Ann" turns it into "Mary
                                                // Ann". Otherwise the split of the display name is
                                                // used.
                                                if ((!isRealName(firstName) && (splitFirstName.contains(firstName) || firstName.contains(splitFirstName))) || (!isRealName(lastName) && (splitLastName.contains(lastName) || firstName.contains(splitLastName)))) {
                                                    if (!TextUtils.isEmpty(middleName)) {
                                                        if (!TextUtils.isEmpty(firstName)) {
                                                            middleName = firstName + " " + middleName;
                                                        }
                                                    } else {
                                                        middleName = firstName;
                                                    }
                                                } else {

                                                    lastName = splitLastName;
                                                    middleName = splitFirstName;
                                                }

                                            }

                                            // The contact is marked modified when the new first
                                            // name differs from the stored one, including when a
                                            // stored name is replaced by an empty value, and then
                                            // the new value is stored in any case.
                                            if (!TextUtils.isEmpty(middleName)) {

                                                if (contact.getFirstName() == null || (contact.getFirstName() != null && !contact.getFirstName().equals(middleName))) {
                                                    contact.setModified(true);
                                                }
                                            } else if (!TextUtils.isEmpty(contact.getFirstName())) {

                                                contact.setModified(true);
                                            }
                                            contact.setFirstName(middleName);

                                            // Same comparison for the last name: any difference,
                                            // or clearing a non-empty stored last name, marks the
                                            // contact modified.
                                            if (!TextUtils.isEmpty(lastName)) {
                                                if (contact.getLastName() == null || (contact.getLastName() != null && !contact.getLastName().equals(lastName))) {
                                                    contact.setModified(true);
                                                }
                                            } else if (!TextUtils.isEmpty(contact.getLastName())) {

                                                contact.setModified(true);
                                            }
                                            contact.setLastName(lastName);

                                            AssetFileDescriptor assetFileDescriptor = null;

                                            try {
                                                // The photo URI is only stored when the provider can
                                                // open a file for it; any failure while opening
                                                // leaves the photo URI null, and the descriptor is
                                                // closed in every case.
                                                Uri contactPhotoUri = Uri.parse("content://com.android.contacts/contacts/" + contactID + "/photo");
                                                assetFileDescriptor = contentResolver.openAssetFileDescriptor(contactPhotoUri, "r");

                                                contact.setPhotoUri(assetFileDescriptor != null && assetFileDescriptor.getFileDescriptor() != null ? contactPhotoUri.toString() : null);

                                            } catch (Exception e) {

                                                contact.setPhotoUri(null);

                                            } finally {

                                                if (assetFileDescriptor != null)
                                                    try {
                                                        assetFileDescriptor.close();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                            }

                                            // Holds the digit-only numbers read for this contact
                                            // in this run; the removal loop below compares against
                                            // it.
                                            ArrayList<String> phones = new ArrayList<>();


                                            while (dataCursor.moveToNext()) {

                                                originalNumber = dataCursor.getString(1);

                                                // Empty numbers and numbers with no digits are both
                                                // skipped, the second through the length check after
                                                // normalizing.
                                                if (TextUtils.isEmpty(originalNumber))
                                                    continue;

                                                normalizedNumber = PhoneNumberUtil.normalizeDigitsOnly(originalNumber);


                                                typeInt = dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

                                                stringLabel = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));

                                                if (normalizedNumber.length() > 0) {

                                                    phones.add(normalizedNumber);

                                                    // An unknown number is first searched across all
                                                    // stored PhoneNumber records, so a number that
                                                    // already exists, for instance one stored from a
                                                    // server reply, is re-used and attached to this
                                                    // contact instead of duplicated.
                                                    phoneNumber = contact.getPhoneNumbers().x().p("number", normalizedNumber).w();


                                                    if (phoneNumber == null) {

                                                        contact.setModified(true);

                                                        phoneNumber = realm.r0(PhoneNumber.class).p("number", normalizedNumber).w();
                                                        if(phoneNumber == null) {
                                                            phoneNumber = realm.Z(new PhoneNumber());
                                                            phoneNumber.setNumber(normalizedNumber);
                                                            // Only numbers created here get inContact set; the
                                                            // server-reply methods check this flag before
                                                            // changing the stored number string.
                                                            phoneNumber.setInContact(true);
                                                        }

                                                        contact.getPhoneNumbers().add(phoneNumber);
                                                    } else {

                                                        // Because the lookup above matched on this same
                                                        // number, this branch only marks the contact when
                                                        // the stored number is null or different.
                                                        if (phoneNumber.getNumber() == null || (phoneNumber.getNumber() != null && !phoneNumber.getNumber().equals(normalizedNumber))) {
                                                            contact.setModified(true);
                                                        }
                                                        phoneNumber.setNumber(normalizedNumber);
                                                    }

                                                    // A label is only written when the provider row has
                                                    // a LABEL value; getTypeLabel then turns the type
                                                    // and label into display text, and an empty result
                                                    // leaves the old label.
                                                    if (stringLabel != null) {

                                                        CharSequence name = ContactsContract.CommonDataKinds.Phone.getTypeLabel(AppController.getApp().getResources(), typeInt, stringLabel);
                                                        if (name != null && !name.toString().isEmpty()) {
                                                            phoneNumber.setTypeLabel(name.toString());
                                                        }
                                                    }
                                                }
                                            }


                                            // Numbers on the record but no longer in the address
                                            // book are dropped, except those with typeInt 1, the
                                            // value handleChangedPhoneNumber gives numbers it
                                            // adds; their user ids are queued for the delete
                                            // request.
                                            for (int i = 0; i < contact.getPhoneNumbers().size(); i++) {

                                                phoneNumber = contact.getPhoneNumbers().get(i);
                                                boolean isFound = false;
                                                for (String number1 : phones) {
                                                    if (phoneNumber != null && phoneNumber.getNumber() != null && phoneNumber.getNumber().equals(number1)) {
                                                        isFound = true;
                                                    }
                                                }

                                                if (!isFound && phoneNumber != null && phoneNumber.getTypeInt() != 1) {


                                                    contact.setModified(true);
                                                    contact.getPhoneNumbers().remove(i);
                                                    // the next number has moved to index i
                                                    i--;

                                                    if (phoneNumber.getUserId() != null) {
                                                        deleteIds.add(phoneNumber.getUserId());
                                                    }
                                                }


                                            }

                                        }

                                        // Each contact's phone cursor is closed inside the row
                                        // loop, whether or not it had rows.
                                        dataCursor.close();
                                    }
                                }

                                // Cleanup pass: every stored contact whose provider id was not
                                // seen in this run loses its contactId, modified flag and photo,
                                // so it is no longer linked to the address book, and its users'
                                // ids are queued for deletion.
                                contacts = realm.r0(Contact.class).E("contactId").u();


                                boolean found;

                                for (Contact findContact : contacts) {

                                    // Contacts with a null contactId came from server replies, so
                                    // their absence from the provider is expected and they are
                                    // skipped.
                                    if (findContact.getContactId() == null) {
                                        continue;
                                    }

                                    found = false;
                                    for (String id : logContacts) {
                                        if (id != null && id.equals(findContact.getContactId())) {
                                            found = true;
                                        }
                                    }

                                    if (!found) {


                                        findContact.setModified(false);
                                        findContact.setContactId(null);
                                        findContact.setPhotoUri(null);

                                        for (PhoneNumber phone : findContact.getPhoneNumbers()) {

                                            if (phone.getUserId() != null) {
                                                deleteIds.add(phone.getUserId());
                                            }

                                        }

                                    }
                                }


                                realm.I();

                                // One delete request carries every collected user id; an id can
                                // appear twice when it was queued in both the removal loop and the
                                // cleanup pass.
                                if (deleteIds.size() > 0) {

                                    Integer[] intArray = new Integer[deleteIds.size()];
                                    intArray = deleteIds.toArray(intArray);

                                    ContactMethods.Request.DeleteContacts deleteContactsFromServer = new ContactMethods.Request.DeleteContacts(intArray);

                                    WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestDeleteContacts, deleteContactsFromServer);
                                }

                                // Runs after the local writes so that the contacts marked modified
                                // in this run are the ones sent.
                                importContacts(true);

                            }

                            // phonesCursor is closed whether or not it had rows, but an exception
                            // inside the loop goes to the catch block without reaching this close.
                            phonesCursor.close();
                        }

                        // Reached on every path that returned from the syncing check; an
                        // exception thrown earlier clears syncing in the catch below.
                        synchronized (getSyncLock()) {

                            syncing = false;
                        }

                        AppController.post(new Runnable() {
                            @Override
                            public void run() {

                                NotificationCenter.getInstance().postNotification(NotificationCenter.contactsSync, "loaded");

                            }

                        });

                    }
                } catch (Exception e) {
                    // An exception in the middle of the writes would otherwise leave the Realm
                    // inside an open transaction.
                    if (realm != null && realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    if (startedSync) {
                        synchronized (getSyncLock()) {
                            syncing = false;
                        }
                    }
                    // Only the message is logged; the sync is not retried here, and since the
                    // version string was already saved, the next call needs forceUpdate or a new
                    // provider change.
                    AppController.logMessage("SyncContacts", e.getMessage());
                }
            }
        });


    }


    /**
     * Static, so every instance of the repository shares one lock.
     */
    public static Object getSyncLock() {
        return syncLock;
    }


    /**
     * Compares a fingerprint of the address book with the one saved last time and saves the new
     * one; the fingerprint is the VERSION of every raw contact appended in cursor order.
     */
    public final boolean isContactsChanged() {

        if (!AppUtils.hasContactsPermission(AppController.getApp())) {
            return false;
        }

        // The preference key is local to this method; clearing that preference makes the next call
        // report a change whenever any raw contact exists.
        final String PREF_LAST_CONTACTS_VERSIONS = "pref_last_contacts_version";

        boolean contactChanged = false;

        try {

            String lastVersion = AppController.getApp().getStringPref(PREF_LAST_CONTACTS_VERSIONS, "");
            ContentResolver resolver = AppController.getApp().getContentResolver();
            Cursor cursor = null;
            try {
                cursor = resolver.query(
                        ContactsContract.RawContacts.CONTENT_URI,
                        new String[]{ContactsContract.RawContacts.VERSION},
                        null,
                        null,
                        null
                );

                if (cursor != null) {

                    // Example: raw contacts with versions 3 and 7 give "37"; editing the second to
                    // version 8 gives "38", which differs and reports a change. Adding or removing
                    // a raw contact also changes the string.
                    StringBuilder chContacts = new StringBuilder();

                    while (cursor.moveToNext()) {
                        chContacts.append(cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.VERSION)));
                    }

                    String currVersion = chContacts.toString();
                    // On the very first call the saved value is "", so any non-empty address book
                    // reports a change; an address book with no raw contacts gives "" and reports
                    // none.
                    contactChanged = !lastVersion.equals(currVersion);

                    // The new string is saved before returning, so the next call compares against
                    // this run.
                    AppController.getApp().setStringPref(PREF_LAST_CONTACTS_VERSIONS, currVersion);
                }

            } catch (Exception e) {
                // A failure while reading leaves contactChanged false and the saved string
                // unchanged, and is reported under a tag that names which of the two try blocks
                // caught it.
                AppController.reportError(e, "CR", "checkContactsInternal(1)");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            AppController.reportError(e, "CR", "checkContactsInternal(2)");
        }

        return (contactChanged);
    }


    /**
     * Handles a presence notification for another user by updating lastOnline on that user's
     * numbers and, for a number from the address book, posting online and update notifications.
     */
    public void handleContactOnline(final ContactMethods.Notifications.Status status) {

        AppController.realmQueue.postRunnable(new Runnable() {
            @Override
            public void run() {

                Realm realm = Realm.j0();

                realm.h0(new Realm.Transaction() {
                    @Override
                    public void a(Realm realm) {

                        final Integer userId = status.userID;

                        // Nothing happens when no user is signed in, when the notice is about the
                        // current user, or when it has no expires value.
                        if (ChatRepository.getInstance().getCurrentUserId() != null && !ChatRepository.getInstance().getCurrentUserId().equals(userId) && status.expires != null) {

                            RealmResults<PhoneNumber> phoneNumbers = realm.r0(PhoneNumber.class).o("userId", userId).u();

                            if (phoneNumbers.size() > 0) {

                                for (PhoneNumber phone : phoneNumbers) {

                                    phone.setLastOnline((long) status.expires.doubleValue());

                                }

                                // Only a number marked inContact leads on to notifications; users
                                // known only from server replies just get their lastOnline
                                // updated.
                                PhoneNumber phone = phoneNumbers.w().n("inContact", Boolean.TRUE).w();

                                if (phone != null) {

                                    // lastOnline was set from expires a moment ago, so this
                                    // compares the current clock with expires: an expires 40000
                                    // behind System.currentTimeMillis() passes the 30000 threshold
                                    // and posts contactOnline with the contact's full name, while
                                    // 10000 behind does not.
                                    if (System.currentTimeMillis() - phone.getLastOnline() > 30000) {


                                        Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", userId).E("contactId").w();

                                        if (contact != null) {

                                            if (contact.getFullName() != null) {

                                                final String fullName = contact.getFullName();

                                                AppController.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        NotificationCenter.getInstance().postNotification(NotificationCenter.contactOnline, Boolean.TRUE, Boolean.FALSE, fullName);

                                                    }
                                                });
                                            }

                                            // The first name is written back with its own value
                                            // whenever the contact is found, whether or not the
                                            // name was null.
                                            contact.setFirstName(contact.getFirstName());
                                        }

                                    }
                                    // contactsUpdated is posted with the phone's id for every
                                    // inContact match, including when the 30000 check failed.
                                    final String contactId = phone.getId();

                                    AppController.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            NotificationCenter.getInstance().postNotification(NotificationCenter.contactsUpdated, contactId);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }, new Realm.Transaction.SuccessCallback() {
                    @Override
                    public void a() {
                        Log.d("CR", "onSuccess: contactOnline");
                    }
                }, new Realm.Transaction.ErrorCallback() {
                    @Override
                    public void a(Throwable error) {
                        Log.e("CR", "contactOnline: onError: " + error);
                    }
                });

            }
        });

    }

    /**
     * Decides whether a phone's avatar has to be downloaded and records the file id; returns true
     * only when a download was started, which callers use so that only one phone of a user starts
     * it.
     */
    public static boolean updateAvatarFile(PhoneNumber phone, String avatarUrl, String avatarfileid) {

        boolean isDowloading = false;
        String fileID;
        String ext;

        // avatarfileid wins when present and always uses extension "jpg"; otherwise the URL is the
        // file id and its extension comes from AppUtils.getUrlExtension, with "jpg" when there is
        // no URL either.
        if (avatarfileid == null) {
            ext = avatarUrl != null ? AppUtils.getUrlExtension(avatarUrl) : "jpg";
            fileID = avatarUrl;
        } else {
            ext = "jpg";
            fileID = avatarfileid;
        }

        // A download is needed when the id is new or differs from the stored one, or the small
        // file path is unset or missing on disk. Example: stored "f1", incoming "f2" starts a
        // download of "f2" and returns true; stored "f2" with its small file present starts
        // nothing and returns false.
        if (fileID != null && (phone.getAvatarFileId() == null || !phone.getAvatarFileId().equals(fileID) || phone.getAvatarSmallPath() == null || !new File(phone.getAvatarSmallPath()).exists())) {


            // An empty id clears both paths below but starts no download, so the stored avatar is
            // dropped and false is returned.
            if (!TextUtils.isEmpty(fileID)) {
                FileManager.getInstance().downloadMedia(fileID, phone.getId(), ext, 121, "/small", false, true);
                isDowloading = true;
            }

            // Paths are cleared before the new file arrives, so the old image is not shown for the
            // new id.
            phone.setAvatarPath(null);
            phone.setAvatarSmallPath(null);
        }

        // The id is written even when it is null, so passing no URL and no file id also clears the
        // stored id.
        phone.setAvatarFileId(fileID);

        return isDowloading;

    }

    /**
     * Applies a user's added or removed number; when the notice carries both, only the added
     * number is handled.
     */
    public void handleChangedPhoneNumber(final ContactMethods.Notifications.ChangedPhoneNumber changedPhone) {
        AppController.realmQueue.postRunnable(new Runnable() {
            @Override
            public void run() {

                Realm realm = Realm.j0();
                realm.b();

                final SyncMethods.UserEvents event = changedPhone.event;

                // The contact is found by the user id first; the number itself is only tried when
                // no contact is linked to that user.
                Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", event.initiatorUserID).w();

                if (event.phoneNumberAdded != null) {
                    if (contact == null)
                        contact = realm.r0(Contact.class).p("phoneNumbers.number", event.phoneNumberAdded).w();

                    if (contact != null) {
                        PhoneNumber phone = contact.getPhoneNumbers().x().p("number", event.phoneNumberAdded).w();

                        // A number the contact does not have yet is created with typeInt 1, the
                        // value syncContacts spares when it drops numbers missing from the address
                        // book.
                        if (phone == null) {
                            phone = realm.Z(new PhoneNumber());
                            phone.setNumber(event.phoneNumberAdded);
                            phone.setTypeInt(1);
                            contact.getPhoneNumbers().add(phone);
                        }

                        phone.setRegistered(true);
                        phone.setUserId(event.initiatorUserID);
                    }
                } else if (event.phoneNumberRemoved != null) {
                    if (contact == null)
                        contact = realm.r0(Contact.class).p("phoneNumbers.number", event.phoneNumberRemoved).w();

                    if (contact != null) {

                        PhoneNumber phone = contact.getPhoneNumbers().x().p("number", event.phoneNumberRemoved).w();

                        if (phone != null) {
                            // A number from the address book stays on the contact but loses every
                            // server-side field and the contact is marked modified, so
                            // importContacts(true) sends it again; ChatRepository is told only
                            // when the notice has a user id.
                            if (phone.isInContact()) {
                                phone.setRegistered(false);
                                phone.setUserId(null);
                                phone.setLastOnline(0);
                                phone.setAvatarFileId(null);
                                phone.setAvatarPath(null);
                                phone.setAvatarSmallPath(null);

                                contact.setModified(true);

                                if (event.initiatorUserID != null) {

                                    AppController.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            ChatRepository.getInstance().onNumberRemoved(event.initiatorUserID);
                                        }
                                    });
                                }

                            } else {
                                // A number that came only from the server is taken off the
                                // contact's list before G6 is called on it.
                                contact.getPhoneNumbers().remove(phone);
                                phone.G6();
                            }
                        }
                    }
                }

                // The sequence is checked even when no contact matched either number.
                SyncMethods.checkSequensec(changedPhone.seqID);
                realm.I();

            }
        });

    }

    /**
     * Merges another user's profile change without overriding address-book names, and only with
     * the name fields the server actually sent.
     */
    public void handleContactProfileUpdated(final ContactMethods.Notifications.ProfileUpdated profileUpdated) {

        AppController.realmQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();

                realm.h0(new Realm.Transaction() {
                    @Override
                    public void a(Realm realm) {

                        ContactMethods.Update contactFromServer = profileUpdated.contact;

                        Integer userId = contactFromServer.userID;

                        Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", userId).w();


                        if (contact != null) {


                            // Same rule as saveContactsFromServer: names are replaced only for
                            // contacts without an address-book id or whose full name is empty or
                            // "#", and a null field keeps the current value.
                            if (contact.getContactId() == null || TextUtils.isEmpty(contact.getFullName()) || contact.getFullName().equals("#")) {

                                if (contactFromServer.firstName != null) {
                                    contact.setFirstName(contactFromServer.firstName);
                                }

                                if (contactFromServer.lastName != null) {
                                    contact.setLastName(contactFromServer.lastName);
                                }
                            }


                            RealmResults<PhoneNumber> foundNumbers = contact.getPhoneNumbers().x().o("userId", userId).u();

                            boolean itFirst = true;




                            for (PhoneNumber phone : foundNumbers) {

                                if (contactFromServer.lastOnline != null) {
                                    phone.setLastOnline((long) contactFromServer.lastOnline.doubleValue());
                                }

                                // An empty avatar URL or an empty file id is taken as removal and
                                // clears every avatar field of the number, while null leaves the
                                // avatar to the download logic below.
                                if ((contactFromServer.avatarUrl != null && contactFromServer.avatarUrl.isEmpty()) || (contactFromServer.avatarfileid != null && contactFromServer.avatarfileid.isEmpty())) {
                                    phone.setAvatarPath(null);
                                    phone.setAvatarSmallPath(null);
                                    phone.setAvatarFileId(null);
                                } else {

                                    // The first numbers go through updateAvatarFile until one
                                    // starts a download; the ones after that get cleared paths and
                                    // the avatar URL stored as their file id.
                                    if (itFirst) {
                                        itFirst = !updateAvatarFile(phone, contactFromServer.avatarUrl, contactFromServer.avatarfileid);
                                    } else {
                                        phone.setAvatarSmallPath(null);
                                        phone.setAvatarPath(null);
                                        phone.setAvatarFileId(contactFromServer.avatarUrl);
                                    }
                                }
                            }


                        }
                        // The sequence is checked even when no contact matched the user.
                        SyncMethods.checkSequensec(profileUpdated.seqID);
                    }
                }, new Realm.Transaction.SuccessCallback() {
                    @Override
                    public void a() {
                        Log.d("CR", "onSuccess: contactProfileUpdated");
                    }
                }, new Realm.Transaction.ErrorCallback() {
                    @Override
                    public void a(Throwable error) {
                        Log.e("CR", "contactProfileUpdated: onError: " + error);
                    }
                });
            }
        });
    }


    public void handleBlock(final ContactMethods.Notifications.Block block) {
        AppController.realmQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * Writes the server's result of importContacts back onto the numbers and ends the modified
     * state of the contacts that were sent.
     */
    public void handleImportedContacts(final ContactMethods.Request.ImportContacts.Result result) {
        AppController.realmQueue.postRunnable(new Runnable() {
            @Override
            public void run() {


                Realm realm = Realm.j0();

                realm.h0(new Realm.Transaction() {
                    @Override
                    public void a(Realm realm) {

                        RealmResults<Contact> modifiedContacts;
                        PhoneNumber phoneNumber;

                        for (ContactMethods.ImportedContact importedContact : result.importedContact) {

                            // The contactID in each reply entry is the phone id importContacts
                            // sent, so this finds the exact PhoneNumber; entries whose phone has
                            // since gone are skipped.
                            phoneNumber = realm.r0(PhoneNumber.class).p("id", importedContact.contactID).w();

                            if (phoneNumber != null) {

                                phoneNumber.setUserId(importedContact.userID);
                                phoneNumber.setRegistered(importedContact.registered);
                                phoneNumber.setValid(importedContact.isValid);

                                // A null formatted number leaves any earlier formatted value in
                                // place.
                                if (importedContact.formattedNumber != null) {
                                    phoneNumber.setFormattedNumber(importedContact.formattedNumber);
                                }
                            }

                        }

                        // Every modified contact is reset here, including ones changed after the
                        // import was sent, so a change made in between is not sent again until it
                        // marks the contact once more.
                        modifiedContacts = realm.r0(Contact.class).n("modified", Boolean.TRUE).E("contactId").u();

                        for (Contact editedContact : modifiedContacts) {
                            editedContact.setModified(false);
                        }

                    }
                }, new Realm.Transaction.SuccessCallback() {
                    @Override
                    public void a() {
                        Log.d("CR", "onSuccess contactsImported");
                        // The empty string sent with contactsUpdated stands for the whole list
                        // rather than one phone id, which handleContactOnline sends.
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                NotificationCenter.getInstance().postNotification(NotificationCenter.contactsUpdated, "");

                            }

                        });
                    }
                }, new Realm.Transaction.ErrorCallback() {
                    @Override
                    public void a(Throwable error) {
                        Log.e("CR", "onError: contactsImported");
                    }
                });


            }
        });
    }


    /**
     * Removes a contact's record after its address-book entry was deleted, tells the server about
     * its users and starts a sync so the provider and the store agree again.
     */
    public void deleteContactBook2(final String contactId) {
        final ArrayList<Integer> deleteIds = new ArrayList<Integer>();
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {

                Contact contact = realm.r0(Contact.class).p("contactId", contactId).w();

                if (contact != null) {

                    // The sync below no longer sees the deleted row, so its users are sent from here.
                    for (PhoneNumber phone : contact.getPhoneNumbers()) {
                        if (phone.getUserId() != null) deleteIds.add(phone.getUserId());
                    }
                    contact.G6();

                    // The contact is looked up again by the same id after G6, and if one still
                    // matches its contactId is set to null so it no longer counts as an
                    // address-book entry.
                    contact = realm.r0(Contact.class).p("contactId", contactId).w();
                    if (contact != null) {
                        contact.setContactId(null);
                    }
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                // Runs only after the transaction succeeds, so the server is not told about a
                // delete that was rolled back.
                if (deleteIds.size() > 0) {
                    WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestDeleteContacts, new ContactMethods.Request.DeleteContacts(deleteIds.toArray(new Integer[0])));
                }
                AppController.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted with forceUpdate false; since deleteContactById removed the raw
                        // contact first, the provider's version string changes and the sync runs.
                        syncContacts(false);
                    }
                });

                Log.d("CR", "onSuccess deleteContactBook()");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                AppController.reportError(error, "CR", "deleteContactBook = " + contactId);

            }
        });
    }

    /**
     * Deletes every raw contact of the given aggregate contact from the device provider and then
     * the local record; a null id does nothing.
     */
    public void deleteContactById(Activity activity, final String id) {
        if (id == null) {
            return;
        }

        ArrayList<ContentProviderOperation> ops =
                new ArrayList<>();
        ContentResolver cr = activity.getContentResolver();
        try {
            // The selection is bound with a parameter, so the id is passed as a value rather than
            // spliced into the clause.
            ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
                    .withSelection(ContactsContract.RawContacts.CONTACT_ID + " = ?",
                            new String[]{id})
                    .build());
            cr.applyBatch(ContactsContract.AUTHORITY, ops);
            ops.clear();

            // Reached only when applyBatch did not throw, so a provider failure leaves the local
            // record alone.
            deleteContactBook2(id);

        } catch (RemoteException e) {
            AppController.reportError(e, "CR", "deleteContactById");
        } catch (OperationApplicationException ignore) {
            AppController.reportError(ignore, "CR", "deleteContactById");
        } catch (Exception e) {
            AppController.reportError(e, "CR", "deleteContactById");
        }

    }


    /**
     * Asks the server to delete every user linked to the contacts the contactId query returns,
     * split into requests the same way importContacts splits its list; does nothing while the
     * socket is down.
     */
    public void sendDeletedContacts() {

        if (!WebSocketClient.connected) {

            return;
        }

        AppController.realmQueue.postRunnable(
                new Runnable() {
                    @Override
                    public void run() {

                        Realm realm = Realm.j0();

                        int maxImportCount = 200;

                        RealmResults<Contact> items = realm.r0(Contact.class).E("contactId").u();

                        List<Integer> deleteIds = new ArrayList<>();

                        for (Contact item : items) {

                            for (PhoneNumber phone : item.getPhoneNumbers()) {

                                if (phone.getUserId() != null) {
                                    deleteIds.add(phone.getUserId());
                                }
                            }

                            // As in importContacts, a request goes out when the list size lands on
                            // exactly 200 after a contact's numbers are added, and the remainder
                            // goes in one last request.
                            if (deleteIds.size() == maxImportCount) {

                                Integer[] intArray = new Integer[deleteIds.size()];
                                intArray = deleteIds.toArray(intArray);

                                ContactMethods.Request.DeleteContacts deleteContactsFromServer = new ContactMethods.Request.DeleteContacts(intArray);

                                WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestDeleteContacts, deleteContactsFromServer);

                                deleteIds.clear();
                            }
                        }

                        if (deleteIds.size() > 0) {

                            Integer[] intArray = new Integer[deleteIds.size()];
                            intArray = deleteIds.toArray(intArray);

                            ContactMethods.Request.DeleteContacts deleteContactsFromServer = new ContactMethods.Request.DeleteContacts(intArray);

                            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestDeleteContacts, deleteContactsFromServer);

                            deleteIds.clear();

                        }
                        // The Realm opened for this job is closed once all requests are sent.
                        realm.close();

                    }
                }
        );
    }

    /**
     * Turns contacts into flat list rows, one ContactItem per chosen phone number; which numbers
     * are chosen depends on the list type and whether the search matched on phone.
     */
    public ArrayList<ContactItem> buildContactItems(RealmResults<Contact> contacts, ContactListType type, String search, boolean isFindByPhone) {


        ArrayList<ContactItem> items = new ArrayList<>();

        try {


            PhoneNumber phoneNumber;
            ContactItem item;
            RealmList<PhoneNumber> numbersList;
            String iconPath;

            for (Contact contact : contacts) {

                numbersList = new RealmList<>();


                // Contact list: numbers matching the search when searching by phone; otherwise the
                // registered numbers, then failing that the single result of d() on the userId
                // query, then m() of the phone list when the contact has any number.
                if (type == ContactListType.TYPE_CONTACT_LIST) {

                    if (isFindByPhone) {

                        // The search is wrapped in "*" on both sides and compared without case, so
                        // "555" is looked for anywhere inside a number.
                        numbersList.addAll(contact.getPhoneNumbers().x().K("number", "*" + search + "*", Case.INSENSITIVE).u());
                    } else if (contact.getPhoneNumbers().x().n("registered", Boolean.TRUE).u().size() > 0) {

                        numbersList.addAll(contact.getPhoneNumbers().x().n("registered", Boolean.TRUE).j("userId").u());
                    } else if (contact.getPhoneNumbers().x().j("userId").u().size() > 0) {

                        numbersList.add(contact.getPhoneNumbers().x().j("userId").u().d());
                    } else if (contact.getPhoneNumbers().size() > 0) {
                        numbersList.add(contact.getPhoneNumbers().m());
                    }

                } else if (type == ContactListType.TYPE_ONE_NUMBER) {

                    if (isFindByPhone) {
                        numbersList.addAll(contact.getPhoneNumbers().x().K("number", "*" + search + "*", Case.INSENSITIVE).u());
                    } else {

                        // One-number list: the single result of the typeInt query is added as is;
                        // when it is null the row is skipped by the null check below.
                        phoneNumber = contact.getPhoneNumbers().x().O("typeInt", Integer.valueOf(1)).w();

                        numbersList.add(phoneNumber);
                    }


                } else if (type == ContactListType.LIST_TYPE_FOR_CHAT || type == ContactListType.LIST_TYPE_FOR_GROUP) {


                    // Chat and group lists take numbers from the query that combines the userId
                    // and registered conditions; a contact with none of those adds no rows.
                    numbersList.addAll(contact.getPhoneNumbers().x().c().E("userId").n("registered", Boolean.TRUE).l().j("userId").u());

                }

                if (numbersList.size() > 0) {
                    for (PhoneNumber numberItem : numbersList) {

                        // Null entries are skipped rather than turned into rows without a number.
                        if (numberItem == null) {
                            continue;
                        }

                        item = new ContactItem();

                        // Icon preference: the number's small avatar, then its full avatar, then
                        // the contact's address-book photo URI, which may be null.
                        iconPath = contact.getPhotoUri();

                        if (numberItem.getAvatarSmallPath() != null) {

                            iconPath = numberItem.getAvatarSmallPath();
                        } else if (numberItem.getAvatarPath() != null) {

                            iconPath = numberItem.getAvatarPath();
                        }

                        item.setContactId(contact.getContactId());

                        item.setPhoneId(numberItem.getId());
                        item.setUserId(numberItem.getUserId());
                        item.setNumber(numberItem.getNumber());
                        item.setRegistered(numberItem.isRegistered());

                        item.setFullName(contact.getFullName());
                        item.setAvatarUrl(iconPath);
                        items.add(item);

                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the loop, is logged by message only, and the rows built so far
            // are returned.
            AppController.logMessage("ContactItems", e.getMessage());
        }

        return items;
    }



    /**
     * Returns the contact linked to the signed-in user and, when storage permission is granted,
     * queues downloads for whichever of the small or full avatar files is missing on disk.
     */
    public Contact getSelfContact() {
        Integer ownId = ChatRepository.getInstance().getCurrentUserId();
        Contact selfContact = null;
        if (ownId != null) {
            selfContact = realm.r0(Contact.class).o("phoneNumbers.userId", ownId).F("contactId").w();
        }

        // Without storage permission the contact is still returned but no download is started.
        if (selfContact != null && AppUtils.hasStoragePermission(AppController.getApp())) {
            PhoneNumber selfPhone = selfContact.getPhoneNumbers().x().o("userId", ownId).w();

            if (selfPhone != null && selfPhone.getAvatarFileId() != null) {
                String fileId = selfPhone.getAvatarFileId();

                // The small and full files are checked separately, so a missing full image is
                // fetched even when the small one exists.
                if (selfPhone.getAvatarSmallPath() == null || !new File(selfPhone.getAvatarSmallPath()).exists()) {
                    FileManager.getInstance().downloadMedia(fileId, selfPhone.getId(), null, 121, "/small", true, true);
                }

                if (selfPhone.getAvatarPath() == null || !new File(selfPhone.getAvatarPath()).exists()) {
                    FileManager.getInstance().downloadMedia(fileId, selfPhone.getId(), null, 121, null, true, false);
                }
            }

        }
        return selfContact;
    }

    /**
     * The contactId query is ordered by first name ascending and passed on with no search text.
     */
    public ArrayList<ContactItem> getAllContactItems(ContactListType type) {
        return buildContactItems(realm.r0(Contact.class).E("contactId").U("firstName", Sort.ASCENDING).u(), type, null, false);
    }

    /**
     * Searches by name and, when the text has digits, by number too; the rows are built by
     * buildContactItems with the digit-only form of the search.
     */
    public ArrayList<ContactItem> searchContactItems(String search, ContactListType type, boolean isFindByPhone) {



        // A null or blank search returns the full list instead of an empty one.
        if (search == null || search.trim().length() == 0) {
            return getAllContactItems(type);
        }


        RealmResults<Contact> contacts;

        // Example: "+1 (555)" becomes "1555", while "Ann" becomes "" and selects the name-only
        // branch below.
        String searchForPhone = PhoneNumberUtil.normalizeDigitsOnly(search);


        if (searchForPhone.length() == 0) {


            contacts = realm.r0(Contact.class).E("contactId").K("firstName", "*" + search + "*", Case.INSENSITIVE).E("firstName").U("firstName", Sort.ASCENDING).v();
        } else {

            // With digits present a contact matches on its numbers or on its first name, so "555"
            // can still find a name that contains those digits.
            contacts = realm.r0(Contact.class).c().E("contactId").l().K("phoneNumbers.number", "*" + searchForPhone + "*", Case.INSENSITIVE)
                    .R().K("firstName", "*" + search + "*", Case.INSENSITIVE).U("firstName", Sort.ASCENDING).v();

        }

        return buildContactItems(contacts, type, searchForPhone, isFindByPhone);


    }


    /**
     * Matches the number string exactly as stored; callers should pass the digit-only form
     * syncContacts writes.
     */
    public Contact findContactByPhoneNumber(String number) {

        return realm.r0(Contact.class).p("phoneNumbers.number", number).w();

    }

    public Contact findContactByPhoneId(String id) {
        return realm.r0(Contact.class).p("phoneNumbers.id", id).U("contactId", Sort.DESCENDING).w();
    }

    public Contact findContactByUserId(Integer userID) {
        return realm.r0(Contact.class).o("phoneNumbers.userId", userID).U("contactId", Sort.DESCENDING).w();
    }


    /**
     * Returns the contact's full name for a user, then the user's stored number, then "#", the
     * placeholder the merge methods treat as "no name".
     */
    public String getContactName(Integer userId) {


        String name = null;

        try {

            Realm realm = Realm.j0();

            Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", userId).w();

            if (contact != null) {

                if (contact.getFullName() != null && !contact.getFullName().isEmpty()) {

                    name = contact.getFullName();
                } else {
                    // The number comes from a separate PhoneNumber query rather than from the
                    // contact's own list, and is only used when the contact exists but has no
                    // name.
                    PhoneNumber phone = realm.r0(PhoneNumber.class).o("userId", userId).w();
                    if (phone != null && phone.getNumber() != null) {
                        name = phone.getNumber();
                    }
                }
            }
            realm.close();

        } catch (Exception e) {
            Log.e("CR", "getContactName: " + e.getMessage());
        }

        // Also "#" when the lookup threw, since name is still null then.
        return name == null ? "#" : name;
    }

    /**
     * Builds caller details for a call from local data, and when the number is unknown asks the
     * server about it while returning what the number alone gives.
     */
    public static Call.CallCredentials buildCallerInfo(String phoneNumber) {

        Call.CallCredentials callerInfo = new Call.CallCredentials();

        String normalizedNumber = PhoneNumberUtil.normalizeDigitsOnly(phoneNumber);

        callerInfo.number = normalizedNumber;
        // Defaults come from the number alone: a formatted number as the name and a label from
        // Decoder, overwritten below when a stored contact matches.
        callerInfo.userName = Decoder.formatNumber(normalizedNumber);
        callerInfo.numberLabel = Decoder.getNumberLabel(normalizedNumber);

        Realm realm = Realm.j0();

        Contact contact = realm.r0(Contact.class).p("phoneNumbers.number", normalizedNumber).w();

        // Only a contact whose stored number equals the digit-only form matches; a contact with a
        // null full name keeps the formatted number as its name.
        if (contact != null) {

            if (contact.getFullName() != null) {

                callerInfo.userName = contact.getFullName();
            }

            PhoneNumber phone = contact.getPhoneNumbers().x().p("number", normalizedNumber).w();

            if (phone != null) {

                // Avatar preference: the number's small avatar, its full avatar, then the
                // contact's address-book photo; with none, avatarPath keeps whatever the new
                // CallCredentials holds.
                if (phone.getAvatarSmallPath() != null) {

                    callerInfo.avatarPath = phone.getAvatarSmallPath();
                } else if (phone.getAvatarPath() != null) {

                    callerInfo.avatarPath = phone.getAvatarPath();
                } else if (contact.getPhotoUri() != null) {

                    callerInfo.avatarPath = contact.getPhotoUri();
                }

                if (phone.getTypeLabel() != null) {

                    callerInfo.numberLabel = phone.getTypeLabel();
                } else {
                    callerInfo.numberLabel = Decoder.getNumberLabel(normalizedNumber);
                }
            }

        } else {


            // The request uses the number as passed, not the digit-only form, with the country
            // code Decoder derives from it; setNumberInfo is the method here that stores a
            // GetNumberInfo result.
            String code = Decoder.getCountry(phoneNumber).getCode();

            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetNumberInfo, new ContactMethods.Request.GetNumberInfo(phoneNumber, code));
        }

        // The returned details reflect only local data; anything the server sends back is written
        // to the store, not to this object.
        realm.close();

        return callerInfo;
    }

    /**
     * Delegates to the instance method, so it also saves the new version string.
     */
    public static boolean isContactsChanged(ContactsRepository contactsRepository) {
        return contactsRepository.isContactsChanged();
    }

    /**
     * Reads the flag without taking syncLock.
     */
    public static boolean isSyncing(ContactsRepository contactsRepository) {
        return contactsRepository.syncing;
    }

    /**
     * Writes the flag without taking syncLock and returns the value written.
     */
    public static boolean setSyncing(ContactsRepository contactsRepository, boolean b) {
        contactsRepository.syncing = b;
        return b;
    }

    /**
     * Returns the shared array itself, so changing an element changes the columns syncContacts
     * queries.
     */
    public static String[] getPhoneProjection() {
        return phoneProjection;
    }

    public static String[] getDataProjection() {
        return dataProjection;
    }

    /**
     * Delegates to isRealName, with the same rule that an empty string returns true.
     */
    public static boolean checkRealName(ContactsRepository contactsRepository, String s) {
        return contactsRepository.isRealName(s);
    }

    /**
     * Selects which of a contact's numbers buildContactItems turns into rows; the chat and group
     * values share one rule there.
     */
    public enum ContactListType {TYPE_CONTACT_LIST, TYPE_ONE_NUMBER, LIST_TYPE_FOR_CHAT, LIST_TYPE_FOR_GROUP}
}
