package unnamed;

/**
 * Realm model holding display fields (title, rating, favorite and similar) and session and
 * authentication columns, exposed through SessionAccessor getters and setters that read and write
 * the fields directly. The boxed fields may hold null, while the int fields default to 0.
 */
public class Session extends RealmObject
        implements SessionAccessor {

    public int rowIndex;
    public int pageCount;
    public String title;
    public String subtitle;
    public String label;
    public String note;
    public Double rating;
    public Integer priority;
    public Boolean favorite;

    /**
     * The instanceof test is true only for subclasses that implement RealmObjectProxy; a plain
     * Session skips the call.
     */
    public Session() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).g3();
        }
    }

    /**
     * Delegates to getRowIndex, so an override of that getter also changes this result.
     */
    public int getIndex() {
        return getRowIndex();
    }

    /**
     * Delegates to getTitle, so both always return the same value.
     */
    public String getTitleAlias() {
        return getTitle();
    }

    /**
     * @param favorite the favorite to set
     */
    @Override
    public void setFavorite(Boolean favorite) {
        // Null is stored as it is, so readers must handle null as well as true and false.
        this.favorite = favorite;
    }

    /**
     * @param rating the rating to set
     */
    @Override
    public void setRating(Double rating) {
        this.rating = rating;
    }

    /**
     * @return the label
     */
    @Override
    public String getLabel() {
        return label;
    }

    /**
     * @return the favorite
     */
    @Override
    public Boolean getFavorite() {
        return favorite;
    }

    /**
     * @param label the label to set
     */
    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param pageCount the pageCount to set
     */
    @Override
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * @param priority the priority to set
     */
    @Override
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * @param subtitle the subtitle to set
     */
    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * @return the title
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * @param note the note to set
     */
    @Override
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * @param title the title to set
     */
    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the rating
     */
    @Override
    public Double getRating() {
        return rating;
    }

    /**
     * @return the note
     */
    @Override
    public String getNote(){
        return note;
    }

    /**
     * @return the rowIndex
     */
    @Override
    public int getRowIndex() {
        return rowIndex;
    }

    /**
     * @return the pageCount
     */
    @Override
    public int getPageCount() {
        return pageCount;
    }

    /**
     * @return the priority
     */
    @Override
    public Integer getPriority() {
        return priority;
    }

    /**
     * @return the subtitle
     */
    @Override
    public String getSubtitle() {
        return subtitle;
    }

    // The columns of the "Session" table, read and written by SessionProxy.
    public int account_id;
    /**
     * No setter for account_id appears in this class; it is written only through the public field.
     */
    public int auth_account_id;
    public String auth_challenge;
    public String auth_type;
    /**
     * The expiry is kept in three separate forms, and no setter here updates the others, so each
     * must be set on its own.
     */
    public Double expire_epoch;
    public String expire_iso;
    public Boolean permanent;
    public Integer session_expire_ts;
    public String token;

    @Override
    public int getAccountId() {
        return account_id;
    }

    @Override
    public int getAuthAccountId() {
        return auth_account_id;
    }

    @Override
    public void setAuthAccountId(int value) {
        this.auth_account_id = value;
    }

    @Override
    public String getAuthChallenge() {
        return auth_challenge;
    }

    @Override
    public void setAuthChallenge(String value) {
        this.auth_challenge = value;
    }

    @Override
    public String getAuthType() {
        return auth_type;
    }

    @Override
    public void setAuthType(String value) {
        this.auth_type = value;
    }

    @Override
    public Double getExpireEpoch() {
        return expire_epoch;
    }

    @Override
    public void setExpireEpoch(Double value) {
        this.expire_epoch = value;
    }

    @Override
    public String getExpireIso() {
        return expire_iso;
    }

    @Override
    public void setExpireIso(String value) {
        this.expire_iso = value;
    }

    @Override
    public Boolean getPermanent() {
        return permanent;
    }

    @Override
    public void setPermanent(Boolean value) {
        this.permanent = value;
    }

    /**
     * Returns null until a value is set, unlike the int columns, which default to 0.
     */
    @Override
    public Integer getSessionExpireTs() {
        return session_expire_ts;
    }

    @Override
    public void setSessionExpireTs(Integer value) {
        this.session_expire_ts = value;
    }

    @Override
    public String getToken() {
        return token;
    }

    /**
     * Stores the token as given, null included.
     */
    @Override
    public void setToken(String value) {
        this.token = value;
    }
}
