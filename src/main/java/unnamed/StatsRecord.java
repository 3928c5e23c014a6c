// Written from the columns and accessors of ChatDetailsRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** The accessors of the table that ChatDetailsRealmProxy stores. */
public interface StatsRecord {
    void setLimit(Integer value);

    String getDisplayName();

    String getKind();

    void setKind(String value);

    void setDisplayName(String value);

    void setBounds(ChatDetailOptions value);

    int getMinCount();

    void setMinCount(int value);

    void setMaxCount(int value);

    void setStep(int value);

    String getLabel();

    void setThreshold(Integer value);

    ChatDetailOptions getBounds();

    void setId(String value);

    void setTimestamp(long value);

    long getTimestamp();

    void setBaseline(Integer value);

    int getVersion();

    Integer getThreshold();

    Integer getBaseline();

    int getRevision();

    Integer getOffset();

    int getStep();

    Integer getLimit();

    void setRevision(int value);

    void setOffset(Integer value);
}
