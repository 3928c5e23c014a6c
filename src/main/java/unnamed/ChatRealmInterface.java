package unnamed;

/** The accessors of the "Chat" table, as ChatEntity and ChatRealmProxy hold them. */
public interface ChatRealmInterface {
    String getIcon();

    int getCount();

    RealmList<Integer> getExtraIds();

    String getSubtitle();

    RealmList<Integer> getSelectedIds();

    String getLabel();

    long getLastAccess();

    RealmList<ChatMessage2> getItems();

    Integer getPosition();

    String getUrl();

    RealmList<Integer> getIds();

    String getUuid();

    String getSummary();

    boolean isActive();

    long getTimestamp();

    String getAddress();

    int getVersion();

    Integer getSortOrder();

    boolean isVisible2();

    String getTitle();

    boolean isSelectable2();

    String getNote();

    Integer getBadge();

    void setLabel(String value);

    void setIcon(String value);

    void setPosition(Integer value);

    void setTitle(String value);

    void setNote(String value);

    void setTimestamp(long value);

    void setUrl(String value);

    void setSummary(String value);

    void setVisible(boolean value);

    void setActive(boolean value);

    void setSelectedIds(RealmList<Integer> value);

    void setExtraIds(RealmList<Integer> value);

    void setUuid(String value);

    void setIds(RealmList<Integer> value);

    void setVersion(int value);

    void setBadge(Integer value);

    void setSortOrder(Integer value);

    void setItems(RealmList<ChatMessage2> value);

    void setCount2(int value);

    void setSelectable(boolean value);

    void setLastAccess(long value);

    void setSubtitle(String value);

    void setAddress2(String value);
}
