/*
 * Accessors for a contact's row id, display name and phone number, plus a read-only avatar URL.
 */
package unnamed;

public interface ContactFields {
    Integer getRowId();

    String getDisplayName();

    String getPhoneNumber();

    void setPhoneNumber(String phoneNumber);

    void setDisplayName(String displayName);

    String getAvatarUrl();

    void setRowId(Integer rowId);
}
