// Written from the columns and accessors of StickerRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** The accessors of the table that StickerRealmProxy stores. */
public interface RecordAccessor {
    String getHost();

    String getPath();

    void setToken(String value);

    void setEnabled(boolean value);

    String getOwner();

    void setOwner(String value);

    void setHost(String value);

    String getTitle();

    void setTitle(String value);

    String getToken();

    String getLabel();

    boolean isEnabled();

    void setPath(String value);

    String getStatus();

    void setStatus(String value);
}
