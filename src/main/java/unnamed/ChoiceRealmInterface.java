// Written from the columns and accessors of ChoiceRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** The accessors of the table that ChoiceRealmProxy stores. */
public interface ChoiceRealmInterface {
    Integer getOrder();

    void setUrl(String value);

    String getUrl();

    void setIdent(String value);

    String getIdent();

    void setNote(String value);

    String getNote();

    void setMethod(String value);

    String getMethod();

    void setCurrency(String value);

    String getCurrency();

    RealmList<Double> getChoices();

    void setManualMin(Double value);

    Double getManualMin();

    void setManualMax(Double value);

    Double getManualMax();

    void setDefaultChoice(Double value);

    Double getDefaultChoice();

    void setChoiceType(String value);

    String getChoiceType();

    void setManualText(String value);

    String getManualText();

    void setCancelUrl(String value);

    String getCancelUrl();

    void setConfirmUrl(String value);

    String getConfirmUrl();
}
