// Written from the columns and accessors of ChoiceRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** A row of the "Choice" table; a managed instance is its proxy, ChoiceRealmProxy. */
public class Choice extends RealmObject implements ChoiceRealmInterface {
    public Integer order;
    public String url;
    public String ident;
    public String note;
    public String method;
    public String currency;
    public RealmList<Double> choices;
    public Double manual_min;
    public Double manual_max;
    public Double default_choice;
    public String choice_type;
    public String manual_text;
    public String cancel_url;
    public String confirm_url;

    public Choice() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
    }

    @Override
    public Integer getOrder() {
        return order;
    }

    @Override
    public void setUrl(String value) {
        this.url = value;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setIdent(String value) {
        this.ident = value;
    }

    @Override
    public String getIdent() {
        return ident;
    }

    @Override
    public void setNote(String value) {
        this.note = value;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public void setMethod(String value) {
        this.method = value;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setCurrency(String value) {
        this.currency = value;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public RealmList<Double> getChoices() {
        return choices;
    }

    @Override
    public void setManualMin(Double value) {
        this.manual_min = value;
    }

    @Override
    public Double getManualMin() {
        return manual_min;
    }

    @Override
    public void setManualMax(Double value) {
        this.manual_max = value;
    }

    @Override
    public Double getManualMax() {
        return manual_max;
    }

    @Override
    public void setDefaultChoice(Double value) {
        this.default_choice = value;
    }

    @Override
    public Double getDefaultChoice() {
        return default_choice;
    }

    @Override
    public void setChoiceType(String value) {
        this.choice_type = value;
    }

    @Override
    public String getChoiceType() {
        return choice_type;
    }

    @Override
    public void setManualText(String value) {
        this.manual_text = value;
    }

    @Override
    public String getManualText() {
        return manual_text;
    }

    @Override
    public void setCancelUrl(String value) {
        this.cancel_url = value;
    }

    @Override
    public String getCancelUrl() {
        return cancel_url;
    }

    @Override
    public void setConfirmUrl(String value) {
        this.confirm_url = value;
    }

    @Override
    public String getConfirmUrl() {
        return confirm_url;
    }

    // The names the app reads and writes the columns under.

    public String getPaymentMethod() {
        return getMethod();
    }

    public RealmList<Double> getAmounts() {
        return getChoices();
    }

    public Double getMinAmount() {
        return getManualMin();
    }

    public Double getMaxAmount() {
        return getManualMax();
    }

    public Double getDefaultAmount() {
        return getDefaultChoice();
    }

    public String getAmountType() {
        return getChoiceType();
    }

    public String getSuccessUrl() {
        return getConfirmUrl();
    }

    public String getTitle() {
        return getNote();
    }

    public String getName() {
        return getNote();
    }
}
