// Written from the columns and accessors of SipRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** The accessors of the table that SipRealmProxy stores. */
public interface SipRealmProxyInterface {
    String realmGet$password();

    void realmSet$password(String value);

    String realmGet$name();

    int realmGet$id();

    String realmGet$codecs();

    void realmSet$codecs(String value);

    void realmSet$name(String value);
}
