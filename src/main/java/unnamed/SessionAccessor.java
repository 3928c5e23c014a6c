// Written from the columns and accessors of SessionProxy.java (the proxy reads and writes them through these).
package unnamed;

/** The accessors of the table that SessionProxy stores. */
public interface SessionAccessor {
    int getAccountId();

    int getAuthAccountId();

    void setAuthAccountId(int value);

    String getAuthChallenge();

    void setAuthChallenge(String value);

    String getAuthType();

    void setAuthType(String value);

    Double getExpireEpoch();

    void setExpireEpoch(Double value);

    String getExpireIso();

    void setExpireIso(String value);

    Boolean getPermanent();

    void setPermanent(Boolean value);

    Integer getSessionExpireTs();

    void setSessionExpireTs(Integer value);

    String getToken();

    void setToken(String value);

    void setFavorite(Boolean favorite);

    void setRating(Double rating);

    String getLabel();

    Boolean getFavorite();

    void setLabel(String label);

    void setPageCount(int pageCount);

    void setPriority(Integer priority);

    void setSubtitle(String subtitle);

    String getTitle();

    void setNote(String note);

    void setTitle(String title);

    Double getRating();

    String getNote();

    int getRowIndex();

    int getPageCount();

    Integer getPriority();

    String getSubtitle();
}
