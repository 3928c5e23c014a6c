// Written from the columns and accessors of RegisteredDidProxy.java (the proxy reads and writes them through these).
package unnamed;

/** The accessors of the table that RegisteredDidProxy stores. */
public interface RealmAccessor {
    String getName();

    Double getRating();

    void setRating(Double value);

    Integer getWidth();

    void setWidth(Integer value);

    Integer getHeight();

    void setHeight(Integer value);

    Boolean getEnabled();

    void setEnabled(Boolean value);

    String getLabel();

    void setLabel(String value);

    String getSubtitle();

    void setSubtitle(String value);

    Boolean getVisible();

    void setVisible(Boolean value);

    String getIcon();

    void setIcon(String value);

    Integer getOrder();

    void setOrder(Integer value);

    Integer getPriority();

    void setPriority(Integer value);

    String getCaption();

    void setCaption(String value);

    String getUrl();

    void setUrl(String value);

    String getImageUrl();

    void setImageUrl(String value);

    String getHint();

    void setHint(String value);

    String getTag();

    void setTag(String value);

    Boolean getChecked();

    void setChecked(Boolean value);

    Double getScore();

    void setScore(Double value);

    String getNote();

    void setNote(String value);

    String getAlias();

    void setAlias(String value);

    Integer getLevel();

    void setLevel(Integer value);

    Integer getCount();

    void setCount(Integer value);

    String getToken();

    void setCountryCode(String value);

    Integer getQuota();

    void setQuota(Integer value);

    String getCode();

    void setCode(String value);

    Integer getLimit();

    void setLimit(Integer value);

    Integer getRanking();

    void setRanking(Integer value);

    String getTitle();

    void setTitle(String value);

    String getDescription();

    void setDescription(String value);

    Integer getSize();

    void setSize(Integer value);

    void setToken(java.lang.String token);
}
