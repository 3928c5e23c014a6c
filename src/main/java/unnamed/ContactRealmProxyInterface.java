// Written from the columns and accessors of ContactRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** The accessors of the table that ContactRealmProxy stores. */
public interface ContactRealmProxyInterface {
    String getId();

    void setId(String value);

    String getContactId();

    void setContactId(String value);

    String getFirstName();

    void setFirstName(String value);

    String getLastName();

    void setLastName(String value);

    String getPhoneAvatarUrl();

    void setPhoneAvatarUrl(String value);

    RealmList<PhoneNumber> getPhoneNumbers();

    void setPhoneNumbers(RealmList<PhoneNumber> value);

    boolean getModified();

    void setModified(boolean value);
}
