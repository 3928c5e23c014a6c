package unnamed;

/**
 * Model with public fields. Each accessor reads or writes its own field, except setExtra, whose
 * parameter named number is stored in extra.
 */
public class ChatSummary extends RealmObjectHelper implements RecordInterface {
    public String name;
    public String number;

    public long timestamp;

    public RealmList<Record> items;

    public String label;
    public String imageUrl;

    public boolean enabled;

    /**
     * Defaults to 0; the constructor never sets it.
     */
    public long rowId;

    public String path;
    public String extra;

    public boolean flagged;
    public boolean hidden;
    public boolean visible;
    public boolean selected;
    public int position;

    public ChatSummary(){
        // Proxy state is injected first, so on a proxy subclass it exists before the setters below
        // run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectProxyState();
        }
        // Defaults for a new object: an empty item list, visible and selected true, every other
        // flag false, and position 0.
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

    /**
     * These helpers call the accessors rather than reading the fields, so a subclass that
     * overrides an accessor changes what they return.
     */
    public String getPathText() {
        return getPath();
    }

    public String getExtraText() {
        return getExtra();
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

    public RealmList<Record> getItemList() {
        return getItems();
    }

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

}
