// Written from the columns and accessors of CrmRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** The accessors of the table that CrmRealmProxy stores. */
public interface CrmRealmProxyInterface {
    int getKind();

    String getTitle();

    void setTitle(String value);

    String getAuthor();

    void setAuthor(String value);

    String getSender();

    void setSender(String value);

    String getBody();

    void setBody(String value);

    String getSubject();

    void setSubject(String value);

    String getSummary();

    void setSummary(String value);

    String getDetail();

    void setDetail(String value);

    RealmList<Sip> getMedia();

    void setMedia(RealmList<Sip> list);

    double getScore();

    void setScore(double value);

    String getName();

    void setName(String value);

    String getLabel();

    void setLabel(String value);

    Boolean isStarred();

    void setStarred(Boolean value);

    String getPreview();

    void setPreview(String value);

    String getReference();

    void setReference(String value);

    String getFootnote();

    void setFootnote(String value);

    RealmList<RecordRealmProxy> getReplies();

    void setReplies(RealmList<RecordRealmProxy> list);

    String getDescription();

    void setDescription(String value);

    String getCaption();

    void setCaption(String value);

    String getHeading();

    void setHeading(String value);

    String getFooter();

    void setFooter(String value);

    String getHint();

    void setHint(String value);

    int getCount();

    void setCount(int value);

    String getCurrencyShortname();

    void setCurrencyShortname(String value);

    String getLink2();

    void setLink2(String value);

    int getIndex2();

    void setIndex(int value);

    RealmList<ProfileData> getSubItems();

    void setSubItems(RealmList<ProfileData> list);

    double getRating();

    void setRating(double value);

    Boolean getPinned();

    void setPinned(Boolean value);

    String getExtra();

    void setExtra(String value);

    String getNote();

    void setNote(String value);

    RealmStringModel getStatus();

    void setStatus(RealmStringModel value);

    Settings2 getAttachment();

    void setAttachment(Settings2 value);



    void setText(String text);


    String getText();
}
