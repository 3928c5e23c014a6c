// Written from the columns and accessors of SipRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** A row of the "Sip" table; a managed instance is its proxy, SipRealmProxy. */
public class Sip extends RealmObject implements SipRealmProxyInterface {
    public String password;
    public String name;
    public int id;
    public String codecs;

    public Sip() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
    }

    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public void realmSet$password(String value) {
        this.password = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$codecs() {
        return codecs;
    }

    @Override
    public void realmSet$codecs(String value) {
        this.codecs = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }
}
