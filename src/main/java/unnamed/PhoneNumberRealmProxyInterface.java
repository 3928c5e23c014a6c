// Written from the columns and accessors of PhoneNumberRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** The accessors of the table that PhoneNumberRealmProxy stores. */
public interface PhoneNumberRealmProxyInterface {
    String getId();

    void setId(String value);

    String getNumber();

    void setNumber(String value);

    String getFormattedNumber();

    void setFormattedNumber(String value);

    String getType();

    void setType(String value);

    String getUserName();

    void setUserName(String value);

    String getBio();

    void setBio(String value);

    String getLocalAvatarUrl();

    void setLocalAvatarUrl(String value);

    String getLocalThumbUrl();

    void setLocalThumbUrl(String value);

    String getRemouteAvatarUrl();

    void setRemouteAvatarUrl(String value);

    Integer getTypeInt();

    void setTypeInt(Integer value);

    Integer getUserId();

    void setUserId(Integer value);

    boolean getInContact();

    void setInContact(boolean value);

    boolean getRegistered();

    void setRegistered(boolean value);

    boolean getIsValid();

    void setIsValid(boolean value);

    long getLastOnline();

    void setLastOnline(long value);
}
