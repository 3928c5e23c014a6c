/*
 * Realm model with four fields exposed through ContactFields accessors: label through
 * getDisplayName and getLabel, subtitle through the phone number accessors and getSubtitle,
 * sortOrder through the row id accessors and getSortOrder, and fullName through getAvatarUrl and
 * getFullName.
 */
package unnamed;

public class ProfileRecord extends RealmObject implements ContactFields {

    public String label;
    public String subtitle;
    public String fullName;
    public Integer sortOrder;

    public ProfileRecord() {
        // The extra call runs only when the instance is a RealmObjectProxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
    }


    public String getLabel() {
        return getDisplayName();
    }


    public String getFullName() {
        return getAvatarUrl();
    }


    public Integer getSortOrder() {
        return getRowId();
    }

    public String getSubtitle() {
        return getPhoneNumber();
    }

    @Override
    public Integer getRowId() {
        return this.sortOrder;
    }

    @Override
    public String getDisplayName() {
        return this.label;
    }

    @Override
    public String getPhoneNumber() {
        return this.subtitle;
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.subtitle = phoneNumber;
    }

    @Override
    public void setDisplayName(String displayName) {
        // The value set here is read back through getAvatarUrl and getFullName; getDisplayName
        // returns label instead.
        this.fullName = displayName;
    }

    @Override
    public String getAvatarUrl() {
        return this.fullName;
    }

    @Override
    public void setRowId(Integer rowId) {
        this.sortOrder = rowId;
    }
}
