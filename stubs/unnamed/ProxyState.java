// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

import java.util.List;

/**
 * The realm and row a proxy reads and writes. Each member has the short name some proxies call
 * and the long name the others call.
 */
public class ProxyState<E> {
    private final E model;
    private BaseRealm realm;
    private Row row;
    private boolean acceptDefaultValue;
    private List<String> excludeFields;
    private boolean underConstruction = true;

    public ProxyState(E model) {
        this.model = model;
    }

    public BaseRealm getRealm() {
        return realm;
    }

    public void setRealm(BaseRealm realm) {
        this.realm = realm;
    }

    public Row getRow() {
        return row;
    }

    public void setRow(Row row) {
        this.row = row;
    }

    public boolean getAcceptDefaultValue() {
        return acceptDefaultValue;
    }

    public void setAcceptDefaultValue(boolean acceptDefaultValue) {
        this.acceptDefaultValue = acceptDefaultValue;
    }

    public List<String> getExcludeFields() {
        return excludeFields;
    }

    public void setExcludeFields(List<String> excludeFields) {
        this.excludeFields = excludeFields;
    }

    public boolean isUnderConstruction() {
        return underConstruction;
    }

    public void setConstructionFinished() {
        underConstruction = false;
        excludeFields = null;
    }

    /** A linked object must be managed by this proxy's realm. */
    public void checkValidObject(Object value) {
        if (!(value instanceof RealmObjectProxy) || ((RealmObjectProxy) value).i5().getRealm() == null) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        BaseRealm other = ((RealmObjectProxy) value).i5().getRealm();
        if (!other.getPath().equals(realm.getPath())) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
    }

    public BaseRealm getRealm$realm() {
        return getRealm();
    }

    public void setRealm$realm(BaseRealm realm) {
        setRealm(realm);
    }

    public Row getRow$realm() {
        return getRow();
    }

    public void setRow$realm(Row row) {
        setRow(row);
    }

    public boolean getAcceptDefaultValue$realm() {
        return getAcceptDefaultValue();
    }

    public void setAcceptDefaultValue$realm(boolean acceptDefaultValue) {
        setAcceptDefaultValue(acceptDefaultValue);
    }

    public List<String> getExcludeFields$realm() {
        return getExcludeFields();
    }

    public void setExcludeFields$realm(List<String> excludeFields) {
        setExcludeFields(excludeFields);
    }

    public BaseRealm f() {
        return getRealm();
    }

    public void o(BaseRealm realm) {
        setRealm(realm);
    }

    public Row g() {
        return getRow();
    }

    public void p(Row row) {
        setRow(row);
    }

    public boolean d() {
        return getAcceptDefaultValue();
    }

    public void l(boolean acceptDefaultValue) {
        setAcceptDefaultValue(acceptDefaultValue);
    }

    public List<String> e() {
        return getExcludeFields();
    }

    public void n(List<String> excludeFields) {
        setExcludeFields(excludeFields);
    }

    public boolean h() {
        return isUnderConstruction();
    }

    public void m() {
        setConstructionFinished();
    }

    public void c(Object value) {
        checkValidObject(value);
    }
}
