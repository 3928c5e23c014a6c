// Written from the columns and accessors of PhoneRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** The accessors of the table that PhoneRealmProxy stores. */
public interface PhoneRealmProxyInterface {
    String getName();

    Boolean getEnabled();

    void setEnabled(Boolean value);

    int getPriority();

    void setPriority(int value);

    String getEmail();

    void setEmail(String value);

    String getPhone();

    void setPhone(String value);

    String getAddress();

    void setAddress(String value);

    String getCity();

    void setCity(String value);

    int getRank();

    void setRank(int value);

    String getTitle();

    void setTitle(String value);

    String getRegion();

    void setRegion(String value);

    String getZipCode();

    void setZipCode(String value);

    int getLevel();

    void setLevel(int value);

    String getCountry();

    void setCountry(String value);

    int getAge();

    void setAge(int value);
}
