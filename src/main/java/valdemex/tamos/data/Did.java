/*
 * A serializable holder for one record of eight private fields, each read and written only through
 * a plain getter and setter pair, with no checks and no derived values. The two cost fields are
 * boxed Double, so they read back null until set, while id and classa are primitive int and read
 * back 0.
 */
package valdemex.tamos.data;

import java.io.Serializable;

public class Did implements Serializable{
    private String area_code;
    private int classa;
    private String country_code;
    private String currency;
    private int id;
    /**
     * Boxed, unlike id, so a cost that was never set can be told apart from a cost of zero.
     */
    private Double monthly_cost;
    private String number;
    private Double setup_cost;

    public String getArea_code() {
        return area_code;
    }

    public int getClassa() {
        return classa;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCurrency() {
        return currency;
    }

    public int getId() {
        return id;
    }

    public Double getMonthly_cost() {
        return monthly_cost;
    }

    public String getNumber() {
        return number;
    }

    public Double getSetup_cost() {
        return setup_cost;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setClassa(int classa) {
        this.classa = classa;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMonthly_cost(Double monthly_cost) {
        this.monthly_cost = monthly_cost;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSetup_cost(Double setup_cost) {
        this.setup_cost = setup_cost;
    }
}
