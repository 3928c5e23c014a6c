package unnamed;

/** One text of the account settings' offer_register_did list (a row of the "ReferDidText" table). */
public class ReferDidText extends RealmObject implements ReferDidTextRealmProxyInterface {
    public String text;

    public ReferDidText() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }
}
