/*
 * Holds one persistable chat record as a RealmObject: an identity string, display strings,
 * counters, flags, a list of ChatMessage2 items and three lists of integer ids. The constructor
 * fills defaults through the setters: a random upper-case UUID, the current time, zero counters,
 * inactive and hidden but selectable, and a fresh empty list for each list field. Accessors come
 * in two layers. The overridden getters and setters read and write the fields directly, and the
 * read-prefixed and 2-suffixed wrappers forward to them, so behaviour lives only in the bottom
 * layer. In a few pairs the suffix sits on the inner method instead, as with setCount calling
 * setCount2.
 */
package unnamed;

import java.util.UUID;

public class ChatEntity extends RealmObject implements ChatRealmInterface {
    /**
     * Identity string; the constructor sets it to a random UUID in upper case, for example 36
     * characters with hyphens and hex letters A to F, and setUuid2 can replace it.
     */
    public String uuid;

    public String url;
    public String icon;
    public String label;
    public String title;
    public String subtitle;
    public String note;
    public String summary;
    /**
     * Milliseconds since the epoch; it defaults to the creation time. Both setTimestamp2 and
     * setReadTimestamp overwrite this same field.
     */
    public long timestamp;
    public int count;
    public int version;
    public boolean active;

    public boolean visible;

    public boolean selectable;

    /**
     * Starts at 0 rather than at the creation time, so 0 means no caller has set it yet.
     */
    public long lastAccess;

    /**
     * Starts as an empty list, not null; getItems and readItems hand back this live list, so
     * callers that add to it change the stored entity.
     */
    public RealmList<ChatMessage2> items;

    /**
     * Nullable and left unset by the constructor, so it reads as null until a setter assigns it.
     */
    public Integer sortOrder;

    public Integer position;

    /**
     * All three id lists start empty. The getters return the lists themselves, so additions and
     * removals made by callers act on the stored data.
     */
    public RealmList<Integer> ids;
    public RealmList<Integer> selectedIds;
    public RealmList<Integer> extraIds;
    /**
     * Nullable with no default; only setBadge assigns it.
     */
    public Integer badge;
    public String address;

    public ChatEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }

        // The default-locale upper-casing is harmless here because a UUID string holds only hex
        // digits and hyphens.
        setUuid(UUID.randomUUID().toString().toUpperCase());
        setTimestamp(System.currentTimeMillis());
        setCount2(0);
        setVersion(0);
        setActive(false);
        setVisible(false);
        setSelectable(true);
        setLastAccess(0);
        // Each instance gets its own new list, so two newly built entities do not share item or id
        // lists.
        setItems(new RealmList<>());
        setIds(new RealmList<>());
        setSelectedIds(new RealmList<>());
        setExtraIds(new RealmList<>());
    }

    public RealmList<Integer> readSelectedIds() {
        return getSelectedIds();
    }

    public RealmList<ChatMessage2> readItems() {
        return getItems();
    }

    public Integer readPosition() {
        return getPosition();
    }

    public String readLabel() {
        return getLabel();
    }

    public String readUuid() {
        return getUuid();
    }

    public String readTitle() {
        return getTitle();
    }

    public String readSummary() {
        return getSummary();
    }

    public int readCount() {
        return getCount();
    }

    public String readNote() {
        return getNote();
    }

    public long readLastAccess() {
        return getLastAccess();
    }

    public String readAddress() {
        return getAddress();
    }

    public long readTimestamp() {
        return getTimestamp();
    }

    public int readVersion() {
        return getVersion();
    }

    public Integer readSortOrder() {
        return getSortOrder();
    }

    public RealmList<Integer> readIds() {
        return getIds();
    }

    /**
     * Forwards to isVisible2, which reads the field. isActive2 forwards the other way, to
     * isActive.
     */
    public boolean isVisible() {
        return isVisible2();
    }

    public boolean isSelectable() {
        return isSelectable2();
    }

    public boolean isActive2() {
        return isActive();
    }

    public void setPosition2(Integer val) {
        setPosition(val);
    }

    public void setLabel2(String val) {
        setLabel(val);
    }

    public void setUuid2(String val) {
        setUuid(val);
    }

    public void setVisible2(boolean val) {
        setVisible(val);
    }

    public void setTitle2(String val) {
        setTitle(val);
    }

    public void setSummary2(String val) {
        setSummary(val);
    }

    /**
     * Here the unsuffixed name is the wrapper: setCount forwards to setCount2, which writes the
     * field. The constructor calls setCount2 directly.
     */
    public void setCount(int val) {
        setCount2(val);
    }

    public void setNote2(String val) {
        setNote(val);
    }

    public void setSelectable2(boolean val) {
        setSelectable(val);
    }

    public void setLastAccess2(long val) {
        setLastAccess(val);
    }

    public void setActive2(boolean val) {
        setActive(val);
    }

    /**
     * As with setCount, the wrapper carries the plain name and setAddress2 writes the field.
     */
    public void setAddress(String val) {
        setAddress2(val);
    }

    public void setTimestamp2(long val) {
        setTimestamp(val);
    }

    public void setVersion2(int val) {
        setVersion(val);
    }

    public void setSortOrder2(Integer val) {
        setSortOrder(val);
    }

    public void setIds2(RealmList<Integer> val) {
        setIds(val);
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the raw RealmList type, so callers get no element type checking from the compiler,
     * although the field is declared as a list of Integer.
     */
    @Override
    public RealmList getExtraIds() {
        return extraIds;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public void setPosition(Integer position) {
        this.position = position;
    }

    @Override
    public RealmList getSelectedIds() {
        return selectedIds;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public long getLastAccess() {
        return lastAccess;
    }

    @Override
    public RealmList getItems() {
        return items;
    }

    @Override
    public Integer getPosition() {
        return position;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public RealmList getIds() {
        return ids;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSelectedIds(RealmList selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setExtraIds(RealmList extraIds) {
        this.extraIds = extraIds;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public Integer getSortOrder() {
        return sortOrder;
    }

    @Override
    public boolean isVisible2() {
        return visible;
    }

    public void setIds(RealmList ids) {
        this.ids = ids;
    }

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public void setBadge(Integer badge) {
        this.badge = badge;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public void setItems(RealmList items) {
        this.items = items;
    }

    @Override
    public boolean isSelectable2() {
        return selectable;
    }

    @Override
    public void setCount2(int count) {
        this.count = count;
    }

    @Override
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setAddress2(String address) {
        this.address = address;
    }

    @Override
    public Integer getBadge() {
        return badge;
    }

    public Integer readUserId() {
        return getSortOrder();
    }

    public boolean readSelectable() {
        return isSelectable();
    }

    public boolean readVisible() {
        return isVisible();
    }

    public void setReadTimestamp(long timestamp) {
        setTimestamp(timestamp);
    }

    /**
     * Empties the ids list in place, keeping the same list instance; if setIds was given null,
     * this call throws NullPointerException.
     */
    public void clearParticipants() {
        getIds().clear();
    }
}
