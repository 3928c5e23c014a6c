/*
 * Holds two groups of ten fields with the same type sequence: three strings, a list of Partner,
 * four strings, then a list of String and a list of Integer. Its accessors read or assign the
 * field directly, with no checks and no copying. When the object is itself a proxy, the
 * constructor runs that proxy's g3 as the object is built.
 */
package unnamed;

public class RealmStringModel extends RealmObject implements ExtraRealmProxyInterface {

    public String value1;
    public String value2;
    public String value3;
    /**
     * Stored as a reference: setValue4 replaces the list object itself rather than copying its
     * elements.
     */
    public RealmList<Partner> value4;

    public String value5;
    public String value6;
    public String value7;
    public String value8;

    /**
     * These lists are reached through the public fields or the getters. The getters return raw
     * RealmList types, so callers get no element type check.
     */
    public RealmList<String> value9;
    public RealmList<Integer> value10;

    /**
     * g3 runs inside the superclass constructor chain, before a subclass's field initializers and
     * constructor body. Any field a proxy sets in g3 must therefore have no initializer of its
     * own, or the initializer would overwrite it afterwards.
     */
    public RealmStringModel() {
        super();
        // managed proxies receive their realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
    }

    @Override
    public void setValue6(String v) {
        this.value6 = v;
    }

    @Override
    public String getValue6() {
        return value6;
    }

    @Override
    public void setValue7(String v) {
        this.value7 = v;
    }

    @Override
    public String getValue7() {
        return value7;
    }

    @Override
    public void setValue8(String v) {
        this.value8 = v;
    }

    @Override
    public String getValue8() {
        return value8;
    }

    /**
     * Returns the stored list itself, so changes made through the result change this object's
     * list.
     */
    @Override
    public RealmList getValue9() {
        return value9;
    }

    @Override
    public RealmList getValue10() {
        return value10;
    }

    @Override
    public void setValue5(String v) {
        this.value5 = v;
    }

    @Override
    public String getValue5() {
        return value5;
    }

    @Override
    public void setValue4(RealmList v) {
        this.value4 = v;
    }

    @Override
    public RealmList getValue4() {
        return value4;
    }

    @Override
    public void setValue3(String v) {
        this.value3 = v;
    }

    @Override
    public String getValue3() {
        return value3;
    }

    @Override
    public void setValue2(String v) {
        this.value2 = v;
    }

    @Override
    public String getValue2() {
        return value2;
    }

    @Override
    public String getValue1() {
        return value1;
    }

    // The columns of the "Extra" table, read and written by ExtraRealmProxy.
    public String topup_hostname;
    public String topup_cancelled;
    public String topup_hostname_https;
    public RealmList<unnamed.Partner> partner_topup;
    public String topup_failed;
    public String topup_section;
    public String topup_domain;
    public String topup_success;
    /**
     * Like value9 and value10, these lists are returned as the stored field. Changes made through
     * a getter's result change this object directly.
     */
    public RealmList<String> topuplistc;
    public RealmList<Integer> topuplist;

    @Override
    public String getTopupHostname() {
        return topup_hostname;
    }

    @Override
    public String getTopupCancelled() {
        return topup_cancelled;
    }

    @Override
    public void setTopupCancelled(String value) {
        this.topup_cancelled = value;
    }

    @Override
    public String getTopupHostnameHttps() {
        return topup_hostname_https;
    }

    @Override
    public void setTopupHostnameHttps(String value) {
        this.topup_hostname_https = value;
    }

    @Override
    public RealmList<unnamed.Partner> getPartnerTopup() {
        return partner_topup;
    }

    @Override
    public void setPartnerTopup(RealmList<unnamed.Partner> value) {
        this.partner_topup = value;
    }

    @Override
    public String getTopupFailed() {
        return topup_failed;
    }

    @Override
    public void setTopupFailed(String value) {
        this.topup_failed = value;
    }

    @Override
    public String getTopupSection() {
        return topup_section;
    }

    @Override
    public void setTopupSection(String value) {
        this.topup_section = value;
    }

    @Override
    public String getTopupDomain() {
        return topup_domain;
    }

    @Override
    public void setTopupDomain(String value) {
        this.topup_domain = value;
    }

    @Override
    public String getTopupSuccess() {
        return topup_success;
    }

    @Override
    public void setTopupSuccess(String value) {
        this.topup_success = value;
    }

    @Override
    public RealmList<String> getTopuplistc() {
        return topuplistc;
    }

    @Override
    public RealmList<Integer> getTopuplist() {
        return topuplist;
    }
}
