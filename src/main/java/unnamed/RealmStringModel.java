package unnamed;

/**
 * Realm model. When the instance is a managed proxy (qi), it is bound to its realm during
 * construction.
 */
public class RealmStringModel extends yh implements RealmStringModelRealmProxyInterface {

    public String value1;
    public String value2;
    public String value3;
    public uh<Partner> value4;

    public String value5;
    public String value6;
    public String value7;
    public String value8;

    public uh<String> value9;
    public uh<Integer> value10;

    public RealmStringModel() {
        super();
        // managed proxies receive their realm context here
        if (this instanceof qi) {
            ((qi) this).g3();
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

    @Override
    public uh getValue9() {
        return value9;
    }

    @Override
    public uh getValue10() {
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
    public void setValue4(uh v) {
        this.value4 = v;
    }

    @Override
    public uh getValue4() {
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

    /**
     * value1 has only a getter here. It is set through the public field.
     */
    @Override
    public String getValue1() {
        return value1;
    }
}
