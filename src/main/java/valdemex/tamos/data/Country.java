package valdemex.tamos.data;

import java.io.Serializable;

/**
 * A country as the number forms show it: its ISO code, its name and its dialling code ("+992").
 */
public class Country implements Serializable {
    private final String code;
    private final String name;
    private final String numberCode;

    public Country(String code, String name, String numberCode) {
        this.code = code;
        this.name = name;
        this.numberCode = numberCode;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getNumberCode() {
        return numberCode;
    }
}
