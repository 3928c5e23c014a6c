package unnamed;

/** The accessors of the "ReferDidText" table, as ReferDidText and ReferDidTextProxy hold them. */
public interface ReferDidTextRealmProxyInterface {
    String getText();

    void setText(String text);
}
