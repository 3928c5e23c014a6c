// Written from the columns and accessors of StickerPackProxy.java (the proxy reads and writes them through these).
package unnamed;

/** The accessors of the table that StickerPackProxy stores. */
public interface StickerPackRealmProxyInterface {
    String realmGet$packageId();

    String realmGet$packageName();

    void realmSet$packageName(String value);

    long realmGet$packageSize();

    void realmSet$packageSize(long value);

    String realmGet$packageUrl();

    void realmSet$packageUrl(String value);

    String realmGet$packageLocalUrl();

    void realmSet$packageLocalUrl(String value);

    boolean realmGet$isDownloaded();

    void realmSet$isDownloaded(boolean value);

    long realmGet$timestamp();

    void realmSet$timestamp(long value);

    String realmGet$iconUrl();

    void realmSet$iconUrl(String value);

    String realmGet$localIconUrl();

    void realmSet$localIconUrl(String value);

    boolean realmGet$anime();

    void realmSet$anime(boolean value);

    boolean realmGet$isTrend();

    void realmSet$isTrend(boolean value);

    boolean realmGet$isActive();

    void realmSet$isActive(boolean value);

    boolean realmGet$isDeletable();

    void realmSet$isDeletable(boolean value);

    int realmGet$order();

    void realmSet$order(int value);

    RealmList<Record> realmGet$stickers();

    void realmSet$stickers(RealmList<Record> value);

    void setRowId(long rowId);

    long getRowId();

    void setLabel(String label);

    String getLabel();

    String getName();

    void setExtra(String number);

    String getExtra();

    void setTimestamp(long timestamp);

    long getTimestamp();

    void setPath(String path);

    String getPath();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setVisible(boolean visible);

    boolean isVisible();

    void setFlagged(boolean flagged);

    boolean isFlagged();

    void setHidden(boolean hidden);

    boolean isHidden();

    void setPosition(int position);

    int getPosition();

    void setItems(RealmList<Record> itemList);

    RealmList<Record> getItems();

    void setNumber(String number);

    String getNumber();

    void setImageUrl(String imageUrl);

    String getImageUrl();

    void setSelected(boolean selected);

    boolean isSelected();
}
