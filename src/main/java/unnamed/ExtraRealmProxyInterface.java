// Written from the columns and accessors of ExtraRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** The accessors of the table that ExtraRealmProxy stores. */
public interface ExtraRealmProxyInterface {
    String getTopupHostname();

    String getTopupCancelled();

    void setTopupCancelled(String value);

    String getTopupHostnameHttps();

    void setTopupHostnameHttps(String value);

    RealmList<unnamed.Partner> getPartnerTopup();

    void setPartnerTopup(RealmList<unnamed.Partner> value);

    String getTopupFailed();

    void setTopupFailed(String value);

    String getTopupSection();

    void setTopupSection(String value);

    String getTopupDomain();

    void setTopupDomain(String value);

    String getTopupSuccess();

    void setTopupSuccess(String value);

    RealmList<String> getTopuplistc();

    RealmList<Integer> getTopuplist();

    void setValue6(String v);

    String getValue6();

    void setValue7(String v);

    String getValue7();

    void setValue8(String v);

    String getValue8();

    RealmList getValue9();

    RealmList getValue10();

    void setValue5(String v);

    String getValue5();

    void setValue4(RealmList v);

    RealmList getValue4();

    void setValue3(String v);

    String getValue3();

    void setValue2(String v);

    String getValue2();

    String getValue1();
}
