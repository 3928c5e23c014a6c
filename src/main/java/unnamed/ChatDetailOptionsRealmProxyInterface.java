// Written from the columns and accessors of ChatDetailOptionsRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** The accessors of the table that ChatDetailOptionsRealmProxy stores. */
public interface ChatDetailOptionsRealmProxyInterface {
    String getDetailId();

    void setDetailId(String value);

    String getName();

    void setName(String value);

    String getRemoteUrl();

    void setRemoteUrl(String value);

    String getRemoteThumbUrl();

    void setRemoteThumbUrl(String value);

    String getLocalUrl();

    void setLocalUrl(String value);

    String getLocalThumbUrl();

    void setLocalThumbUrl(String value);

    String getMimeType();

    void setMimeType(String value);

    String getPhoneNumber();

    void setPhoneNumber(String value);

    Integer getHeight();

    void setHeight(Integer value);

    Integer getWidth();

    void setWidth(Integer value);

    Integer getDuration();

    void setDuration(Integer value);

    int getCallType();

    void setCallType(int value);

    Double getLongitude();

    void setLongitude(Double value);

    Double getLatitude();

    void setLatitude(Double value);

    int getSize();

    void setSize(int value);

    Integer getUserId();

    void setUserId(Integer value);

    void setCount(Integer count);

    String getWebsite();

    String getCategory();

    String getAddress();

    void setEmail(String email);

    void setAddress(String address);

    int getPriority();

    void setScore(Integer score);

    void setCategory(String category);

    int getLevel();

    void setDescription(String description);

    String getPhone();

    Integer getCount();

    String getDescription();

    void setPhone(String phone);

    void setWebsite(String website);

    void setRank(Integer rank);

    Integer getWeight();

    Integer getRank();

    void setPriority(int priority);

    String getEmail();

    void setWeight(Integer weight);

    String getId();

    Integer getScore();

    void setLevel(int level);
}
