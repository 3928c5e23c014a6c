// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

import io.realm.RealmQuery;
import io.realm.Sort;
import io.realm.internal.OsList;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list field: a plain list while its object is unmanaged, a view of the row's list column
 * once managed. Objects added to a managed list are copied into the realm first. The short
 * names are those the obfuscated callers use.
 */
public class RealmList<E> extends AbstractList<E> {
    private final List<E> unmanaged;
    private final Class<E> clazz;
    private final OsList osList;
    private final BaseRealm realm;

    public RealmList() {
        this.unmanaged = new ArrayList<>();
        this.clazz = null;
        this.osList = null;
        this.realm = null;
    }

    @SafeVarargs
    public RealmList(E... objects) {
        this();
        Collections.addAll(unmanaged, objects);
    }

    public RealmList(Class<E> clazz, OsList osList, Object realm) {
        this.unmanaged = null;
        this.clazz = clazz;
        this.osList = osList;
        this.realm = (BaseRealm) realm;
    }

    public boolean isManaged() {
        return realm != null;
    }

    public boolean f() {
        return isManaged();
    }

    private boolean holdsObjects() {
        return osList.getTargetTable() != null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int location) {
        if (!isManaged()) {
            return unmanaged.get(location);
        }
        realm.checkIfValid();
        if (holdsObjects()) {
            return (E) realm.get((Class<? extends RealmModel>) clazz, osList.getRow(location), false,
                    Collections.<String>emptyList());
        }
        Object value = osList.getValue(location);
        if (value instanceof Long && clazz == Integer.class) {
            return (E) Integer.valueOf(((Long) value).intValue());
        }
        if (value instanceof Double && clazz == Float.class) {
            return (E) Float.valueOf(((Double) value).floatValue());
        }
        return (E) value;
    }

    @Override
    public int size() {
        if (!isManaged()) {
            return unmanaged.size();
        }
        realm.checkIfValid();
        return (int) osList.size();
    }

    /** The row of an object to link: managed objects as they are, others copied in first. */
    @SuppressWarnings("unchecked")
    private long rowOf(E object) {
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values.");
        }
        if (!RealmObject.isManaged(object)) {
            object = (E) ((Realm) realm).copyToRealm((RealmModel) object);
        }
        return ((RealmObjectProxy) object).i5().getRow().getIndex();
    }

    @Override
    public void add(int location, E object) {
        if (!isManaged()) {
            unmanaged.add(location, object);
        } else {
            realm.checkIfValid();
            if (holdsObjects()) {
                osList.insertRow(location, rowOf(object));
            } else {
                osList.insertValue(location, object);
            }
        }
        modCount++;
    }

    @Override
    public E set(int location, E object) {
        if (!isManaged()) {
            return unmanaged.set(location, object);
        }
        E old = get(location);
        if (holdsObjects()) {
            osList.setRow(location, rowOf(object));
        } else {
            osList.setValue(location, object);
        }
        return old;
    }

    @Override
    public E remove(int location) {
        E old = get(location);
        if (!isManaged()) {
            unmanaged.remove(location);
        } else {
            osList.remove(location);
        }
        modCount++;
        return old;
    }

    @Override
    public void clear() {
        if (!isManaged()) {
            unmanaged.clear();
        } else {
            realm.checkIfValid();
            osList.removeAll();
        }
        modCount++;
    }

    public E first() {
        if (size() == 0) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }

    public E last() {
        if (size() == 0) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(size() - 1);
    }

    public E m() {
        return first();
    }

    /** The first object, or null when the list is empty. */
    public E peek() {
        return size() == 0 ? null : get(0);
    }

    /** Deletes every object of the list from the realm. */
    public boolean deleteAllFromRealm() {
        if (!isManaged()) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        realm.checkIfValid();
        boolean any = osList.size() > 0;
        osList.deleteAll();
        modCount++;
        return any;
    }

    public void l() {
        deleteAllFromRealm();
    }

    public RealmQuery<E> where() {
        if (!isManaged()) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        realm.checkIfValid();
        return new RealmQuery<E>(realm, clazz, osList, null);
    }

    public RealmQuery<E> x() {
        return where();
    }

    public RealmResults<E> sort(String field, Sort order) {
        return where().sort(field, order).findAll();
    }

    public RealmResults<E> w(String field, Sort order) {
        return sort(field, order);
    }
}
