// Written from the columns and accessors of ContactRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

import java.io.File;
import java.util.UUID;

/** A row of the "Contact" table; a managed instance is its proxy, ContactRealmProxy. */
public class Contact extends RealmObject implements ContactRealmProxyInterface {
    public String id;
    public String contactId;
    public String firstName;
    public String lastName;
    public String phoneAvatarUrl;
    public RealmList<PhoneNumber> phoneNumbers;
    public boolean modified;

    public Contact() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
        // A random primary key, so rows made from plain new objects never collide.
        setId(UUID.randomUUID().toString());
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String value) {
        this.id = value;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public void setContactId(String value) {
        this.contactId = value;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public void setFirstName(String value) {
        this.firstName = value;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public void setLastName(String value) {
        this.lastName = value;
    }

    @Override
    public String getPhoneAvatarUrl() {
        return phoneAvatarUrl;
    }

    @Override
    public void setPhoneAvatarUrl(String value) {
        this.phoneAvatarUrl = value;
    }

    @Override
    public RealmList<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    @Override
    public void setPhoneNumbers(RealmList<PhoneNumber> value) {
        this.phoneNumbers = value;
    }

    @Override
    public boolean getModified() {
        return modified;
    }

    @Override
    public void setModified(boolean value) {
        this.modified = value;
    }

    // The names the app reads and writes the columns under.

    /** First and last name joined by a space; null when both are empty. */
    public String getFullName() {
        String first = getFirstName() == null ? "" : getFirstName().trim();
        String last = getLastName() == null ? "" : getLastName().trim();
        String fullName = (first + " " + last).trim();
        return fullName.isEmpty() ? null : fullName;
    }

    /** The address-book photo of the contact. */
    public String getPhotoUri() {
        return getPhoneAvatarUrl();
    }

    public void setPhotoUri(String photoUri) {
        setPhoneAvatarUrl(photoUri);
    }

    public String readFirstName() {
        return getFirstName();
    }

    /** The address-book id; null for a contact known from the server only. */
    public String readSortKey() {
        return getContactId();
    }

    public RealmList<PhoneNumber> readPhoneNumbers() {
        return getPhoneNumbers();
    }

    public String getName() {
        return getFullName();
    }

    public String readName() {
        return getFullName();
    }

    public String getAvatar() {
        return getPhoneAvatarUrl();
    }

    public String getAvatarPath() {
        return getPhoneAvatarUrl();
    }

    public String getPhoto() {
        return getPhoneAvatarUrl();
    }

    public String getPhotoUrl() {
        return getPhoneAvatarUrl();
    }

    public RealmList<PhoneNumber> getItemList() {
        return getPhoneNumbers();
    }

    public RealmList<PhoneNumber> getPhones() {
        return getPhoneNumbers();
    }

    public RealmList<PhoneNumber> readItemsOrNull() {
        return getPhoneNumbers();
    }

    public boolean isLocal() {
        return getContactId() != null;
    }

    /** The name the details screen shows as its title and initial. */
    public String getSortKey() {
        return getFullName();
    }

    public RealmList<PhoneNumber> readTitle() {
        return getPhoneNumbers();
    }

    public String readPosition() {
        return getFullName();
    }

    public String readSummary() {
        return getPhoneAvatarUrl();
    }

    /** Deletes the avatar files that the app downloaded for this contact's numbers. */
    public void removeLocal() {
        for (PhoneNumber phone : getItemList()) {
            for (String path : new String[]{phone.getPhotoPath(), phone.getThumbnailPath()}) {
                if (path != null) {
                    new File(path).delete();
                }
            }
        }
    }
}
