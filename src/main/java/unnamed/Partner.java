/*
 * Realm-backed contact record holding a display name, status and phone number, read and written
 * through the ContactFields2 accessors, which use the public fields directly. When an instance is
 * a RealmObjectProxy, the constructor calls g3 on it.
 */
package unnamed;

public class Partner extends RealmObject implements ContactFields2 {
    public String displayName;
    public String status;
    public String phoneNumber;

    public Partner() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
    }

    @Override
    public void setPhoneNumber(String number) {
        this.phoneNumber = number;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getStatus() {
        return status;
    }


    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }


}
