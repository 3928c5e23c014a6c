// Written from the columns and accessors of PhoneNumberRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

import java.util.UUID;

/** A row of the "PhoneNumber" table; a managed instance is its proxy, PhoneNumberRealmProxy. */
public class PhoneNumber extends RealmObject implements PhoneNumberRealmProxyInterface {
    public String id;
    public String number;
    public String formattedNumber;
    public String type;
    public String userName;
    public String bio;
    public String localAvatarUrl;
    public String localThumbUrl;
    public String remouteAvatarUrl;
    public Integer typeInt;
    public Integer userId;
    public boolean inContact;
    public boolean registered;
    public boolean isValid;
    public long lastOnline;

    public PhoneNumber() {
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
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String value) {
        this.number = value;
    }

    @Override
    public String getFormattedNumber() {
        return formattedNumber;
    }

    @Override
    public void setFormattedNumber(String value) {
        this.formattedNumber = value;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String value) {
        this.type = value;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String value) {
        this.userName = value;
    }

    @Override
    public String getBio() {
        return bio;
    }

    @Override
    public void setBio(String value) {
        this.bio = value;
    }

    @Override
    public String getLocalAvatarUrl() {
        return localAvatarUrl;
    }

    @Override
    public void setLocalAvatarUrl(String value) {
        this.localAvatarUrl = value;
    }

    @Override
    public String getLocalThumbUrl() {
        return localThumbUrl;
    }

    @Override
    public void setLocalThumbUrl(String value) {
        this.localThumbUrl = value;
    }

    @Override
    public String getRemouteAvatarUrl() {
        return remouteAvatarUrl;
    }

    @Override
    public void setRemouteAvatarUrl(String value) {
        this.remouteAvatarUrl = value;
    }

    @Override
    public Integer getTypeInt() {
        return typeInt;
    }

    @Override
    public void setTypeInt(Integer value) {
        this.typeInt = value;
    }

    @Override
    public Integer getUserId() {
        return userId;
    }

    @Override
    public void setUserId(Integer value) {
        this.userId = value;
    }

    @Override
    public boolean getInContact() {
        return inContact;
    }

    @Override
    public void setInContact(boolean value) {
        this.inContact = value;
    }

    @Override
    public boolean getRegistered() {
        return registered;
    }

    @Override
    public void setRegistered(boolean value) {
        this.registered = value;
    }

    @Override
    public boolean getIsValid() {
        return isValid;
    }

    @Override
    public void setIsValid(boolean value) {
        this.isValid = value;
    }

    @Override
    public long getLastOnline() {
        return lastOnline;
    }

    @Override
    public void setLastOnline(long value) {
        this.lastOnline = value;
    }

    public PhoneNumber(String id) {
        this();
        setId(id);
    }

    // The names the app reads and writes the columns under.

    /** The local file of the avatar. */
    public String getAvatarPath() {
        return getLocalAvatarUrl();
    }

    public void setAvatarPath(String path) {
        setLocalAvatarUrl(path);
    }

    /** The local file of the avatar's thumbnail. */
    public String getAvatarSmallPath() {
        return getLocalThumbUrl();
    }

    public void setAvatarSmallPath(String path) {
        setLocalThumbUrl(path);
    }

    /** The server's file id of the avatar. */
    public String getAvatarFileId() {
        return getRemouteAvatarUrl();
    }

    public void setAvatarFileId(String fileId) {
        setRemouteAvatarUrl(fileId);
    }

    /** The address book's label of the number ("mobile", "work"). */
    public String getTypeLabel() {
        return getType();
    }

    public void setTypeLabel(String label) {
        setType(label);
    }

    public boolean isInContact() {
        return getInContact();
    }

    public boolean isRegistered() {
        return getRegistered();
    }

    public void setValid(Boolean valid) {
        setIsValid(valid != null && valid);
    }

    public String getName() {
        return getUserName();
    }

    public long getDisplayName() {
        return getLastOnline();
    }

    public String getPhoto() {
        return getLocalAvatarUrl();
    }

    public String getPhotoPath() {
        return getLocalAvatarUrl();
    }

    public String getThumbnailPath() {
        return getLocalThumbUrl();
    }

    public String getAvatarUrl() {
        return getRemouteAvatarUrl();
    }

    public String getPhotoUrl() {
        return getRemouteAvatarUrl();
    }

    public String getThumbnailUrl() {
        return getRemouteAvatarUrl();
    }

    public String getDisplayNumber() {
        return getFormattedNumber() != null ? getFormattedNumber() : getNumber();
    }

    public String getPhoneId() {
        return getId();
    }

    public long getLastSeen() {
        return getLastOnline();
    }

    public long getStatus() {
        return getLastOnline();
    }

    public String readTitle() {
        return getUserName();
    }

    public String readSummary() {
        return getLocalThumbUrl();
    }

    public String readLabel() {
        return getLocalAvatarUrl();
    }

    public void setSmallAvatarPath(String path) {
        setLocalThumbUrl(path);
    }

    public void setAvatarUrl(String url) {
        setRemouteAvatarUrl(url);
    }

    public void setDecodedNumber(String number) {
        setFormattedNumber(number);
    }

    public void setActive(boolean active) {
        setRegistered(active);
    }

    public boolean isLocal() {
        return getInContact();
    }

    public String getAvatar() {
        return getLocalThumbUrl();
    }

    public String getAvatarFallbackUrl() {
        return getRemouteAvatarUrl();
    }

    public String getAltName() {
        return getNumber();
    }

    public String readItems() {
        return getNumber();
    }

    public String getPrimaryNumber() {
        return getNumber();
    }

    public String getSecondaryNumber() {
        return getFormattedNumber();
    }
}
