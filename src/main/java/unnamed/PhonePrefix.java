package unnamed;

/**
 * A number prefix of the account's v2settings offer_register_did list: calls to numbers with this
 * prefix need an NGN number, and name is the text that says so.
 */
public class PhonePrefix {
    private final String prefix;
    private final String name;

    public PhonePrefix(String prefix, String name) {
        this.prefix = prefix;
        this.name = name;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getName() {
        return name;
    }
}
