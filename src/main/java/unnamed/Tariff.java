/*
 * A mutable holder for a tariff's title, description, price, discount and code. Callers can reach
 * each value either through its public field or through the getter and setter, and neither path
 * checks what is stored.
 */
package unnamed;

public class Tariff {

    public String title;
    public String description;
    /**
     * price and discount are stored as doubles with no check on sign or range.
     */
    public double price;
    public double discount;
    public String code;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public String getCode() {
        return code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
