/*
 * A Realm model that holds a chat summary's fields and, in the same object, the columns of a
 * sticker pack. All state lives in public fields. Plain getters, setters and the
 * realmGet$/realmSet$ methods read and write those fields directly. A layer of renamed wrappers
 * sits on top, and some of them route to the sticker-pack columns, not to the like-named summary
 * fields. timestamp is the one field that both sides share.
 */
package unnamed;

public class ChatSummary extends RealmObject implements StickerPackRealmProxyInterface {
    public String name;
    public String number;

    public long timestamp;

    public RealmList<Record> items;

    public String label;
    public String imageUrl;

    public boolean enabled;

    public long rowId;

    public String path;
    public String extra;

    public boolean flagged;
    public boolean hidden;
    public boolean visible;
    public boolean selected;
    public int position;

    /**
     * Gives a new summary an empty items list, with enabled, flagged and hidden set to false,
     * visible and selected set to true, and position set to 0.
     */
    public ChatSummary(){
        // For a proxy instance, g3 runs before any of the setters below, so the defaults are
        // written only after it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
        // Only items is given a list here; the stickers field stays null on a plain instance.
        setItems(new RealmList<>());
        setEnabled(false);
        setFlagged(false);
        setHidden(false);
        setVisible(true);
        setSelected(true);
        setPosition(0);
    }

    @Override
    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    @Override
    public long getRowId() {
        return rowId;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setExtra(String number) {
        this.extra = number;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    /**
     * setTimestamp and realmSet$timestamp write the same field, so a value set through either one
     * is read back by getTimestamp, realmGet$timestamp and getTimestampValue alike.
     */
    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    @Override
    public boolean isFlagged() {
        return flagged;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setItems(RealmList<Record> itemList) {
        this.items = itemList;
    }

    @Override
    public RealmList<Record> getItems() {
        return items;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public String getPathText() {
        return getPath();
    }

    /**
     * Returns the localIconUrl column through getCoverPath, not the extra field that setExtra
     * writes; after setExtra("x") on a fresh object this still returns null.
     */
    public String getExtraText() {
        return getCoverPath();
    }

    public String getNameText() {
        return getName();
    }

    public String getNumberText() {
        return getNumber();
    }

    public long getTimestampValue() {
        return getTimestamp();
    }

    /**
     * Returns the stickers list through getStickers, not the items list the constructor sets, so
     * on a fresh object it is null even though getItems is not.
     */
    public RealmList<Record> getItemList() {
        return getStickers();
    }

    /**
     * These wrappers only forward to the matching getter or setter and add no checks.
     */
    public boolean isFlaggedValue() {
        return isFlagged();
    }

    public boolean isEnabledValue() {
        return isEnabled();
    }

    public void updateEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setPositionValue(int line) {
        setPosition(line);
    }

    // The columns of the "StickerPack" table, read and written by StickerPackProxy.
    public String packageId;
    public String packageName;
    public long packageSize;
    public String packageUrl;
    public String packageLocalUrl;
    public boolean isDownloaded;
    public String iconUrl;
    public String localIconUrl;
    public boolean anime;
    public boolean isTrend;
    public boolean isActive;
    public boolean isDeletable;
    public int order;
    public RealmList<Record> stickers;

    @Override
    public String realmGet$packageId() {
        return packageId;
    }

    @Override
    public String realmGet$packageName() {
        return packageName;
    }

    @Override
    public void realmSet$packageName(String value) {
        this.packageName = value;
    }

    @Override
    public long realmGet$packageSize() {
        return packageSize;
    }

    @Override
    public void realmSet$packageSize(long value) {
        this.packageSize = value;
    }

    @Override
    public String realmGet$packageUrl() {
        return packageUrl;
    }

    @Override
    public void realmSet$packageUrl(String value) {
        this.packageUrl = value;
    }

    @Override
    public String realmGet$packageLocalUrl() {
        return packageLocalUrl;
    }

    @Override
    public void realmSet$packageLocalUrl(String value) {
        this.packageLocalUrl = value;
    }

    @Override
    public boolean realmGet$isDownloaded() {
        return isDownloaded;
    }

    @Override
    public void realmSet$isDownloaded(boolean value) {
        this.isDownloaded = value;
    }

    /**
     * Shares the timestamp field with the summary getters above, instead of having a separate
     * column field.
     */
    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$timestamp(long value) {
        this.timestamp = value;
    }

    @Override
    public String realmGet$iconUrl() {
        return iconUrl;
    }

    @Override
    public void realmSet$iconUrl(String value) {
        this.iconUrl = value;
    }

    @Override
    public String realmGet$localIconUrl() {
        return localIconUrl;
    }

    @Override
    public void realmSet$localIconUrl(String value) {
        this.localIconUrl = value;
    }

    @Override
    public boolean realmGet$anime() {
        return anime;
    }

    @Override
    public void realmSet$anime(boolean value) {
        this.anime = value;
    }

    @Override
    public boolean realmGet$isTrend() {
        return isTrend;
    }

    @Override
    public void realmSet$isTrend(boolean value) {
        this.isTrend = value;
    }

    @Override
    public boolean realmGet$isActive() {
        return isActive;
    }

    @Override
    public void realmSet$isActive(boolean value) {
        this.isActive = value;
    }

    @Override
    public boolean realmGet$isDeletable() {
        return isDeletable;
    }

    @Override
    public void realmSet$isDeletable(boolean value) {
        this.isDeletable = value;
    }

    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public void realmSet$order(int value) {
        this.order = value;
    }

    @Override
    public RealmList<Record> realmGet$stickers() {
        return stickers;
    }

    @Override
    public void realmSet$stickers(RealmList<Record> value) {
        this.stickers = value;
    }

    // The names the app reads and writes the columns under.

    public String getPackageId() {
        return realmGet$packageId();
    }

    /**
     * Reads packageName; it does not read label or name.
     */
    public String getTitle() {
        return realmGet$packageName();
    }

    public long getSize() {
        return realmGet$packageSize();
    }

    public RealmList<Record> getStickers() {
        return realmGet$stickers();
    }

    /**
     * getCoverUrl reads iconUrl and getCoverPath reads localIconUrl, so the two never return the
     * same field.
     */
    public String getCoverUrl() {
        return realmGet$iconUrl();
    }

    public String getCoverPath() {
        return realmGet$localIconUrl();
    }

    /**
     * Reads the anime flag.
     */
    public boolean isAnimated() {
        return realmGet$anime();
    }

    public boolean isDownloaded() {
        return realmGet$isDownloaded();
    }

    /**
     * setDownloaded and setOrder write through the realmSet$ methods, so they change the same
     * fields that the realmGet$ getters return.
     */
    public void setDownloaded(boolean downloaded) {
        realmSet$isDownloaded(downloaded);
    }

    public void setOrder(int order) {
        realmSet$order(order);
    }
}
