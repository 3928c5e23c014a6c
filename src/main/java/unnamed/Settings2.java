/*
 * A Realm model whose ChatConfig accessors read and write its public fields directly. Named
 * getters such as getName and getTags delegate to those accessors rather than touching the fields.
 * Because the interface methods map to fields in pairs that do not always match, the value a
 * setter writes may come back from a differently named getter. Proxy subclasses are detected in
 * the constructor and run g3 there.
 */
package unnamed;

public class Settings2 extends RealmObject implements ChatConfig {
    public String description;
    public String hint;
    public String label;
    public RealmList<ProfileRecord> primaryImages;
    public RealmList<ProfileRecord> secondaryImages;
    public RealmList<Choice> tags;
    public RealmList<ReferDidText> options;
    public Integer maxValue;
    public Integer minValue;
    public RealmList<Float> widths;
    public RealmList<Float> heights;
    public String name;

    public Settings2() {
        // Only proxy instances call g3; plain instances construct with every field null.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
    }


    @Override
    public void setLabel(String str) {
        this.label = str;
    }

    /**
     * setLabel writes label, which comes back through getTitle and getLabel2, while getLabel and
     * getName return the name field.
     */
    @Override
    public String getLabel() {
        return this.name;
    }

    @Override
    public void setRecipients(RealmList<ProfileRecord> realmList) {
        // setRecipients stores primaryImages, read back by getAttachments and getPrimaryImages;
        // setAttachments stores secondaryImages, read back by getRecipients and
        // getSecondaryImages.
        this.primaryImages = realmList;
    }

    @Override
    public RealmList getRecipients() {
        return this.secondaryImages;
    }

    @Override
    public void setItems(RealmList<Choice> realmList) {
        this.tags = realmList;
    }

    @Override
    public RealmList getItems() {
        return this.tags;
    }

    /**
     * getPriority and setPriority both use maxValue, while the sort-order pair uses minValue,
     * which getMinValue exposes.
     */
    @Override
    public void setPriority(Integer num) {
        this.maxValue = num;
    }

    @Override
    public Integer getPriority() {
        return this.maxValue;
    }

    @Override
    public void setSortOrder(Integer num) {
        this.minValue = num;
    }

    @Override
    public Integer getSortOrder() {
        return this.minValue;
    }

    @Override
    public void setSubtitle(String str) {
        this.hint = str;
    }

    @Override
    public String getTitle() {
        return this.label;
    }

    /**
     * getScores returns heights and getRatings returns widths; getHeights and getWidths reach them
     * through these.
     */
    @Override
    public RealmList getScores() {
        return this.heights;
    }

    @Override
    public void setTitle(String str) {
        // setTitle stores description, which getNote and getDescription return.
        this.description = str;
    }

    @Override
    public void setAttachments(RealmList<ProfileRecord> realmList) {
        this.secondaryImages = realmList;
    }

    @Override
    public RealmList getMedia() {
        return this.options;
    }

    @Override
    public String getSubtitle() {
        return this.hint;
    }

    @Override
    public String getNote() {
        return this.description;
    }

    @Override
    public RealmList getRatings() {
        return this.widths;
    }

    @Override
    public void setMedia(RealmList<ReferDidText> realmList) {
        this.options = realmList;
    }

    @Override
    public RealmList getAttachments() {
        return this.primaryImages;
    }

    public String getName() {
        return getLabel();
    }

    public String getHint() {
        return getSubtitle();
    }

    public RealmList<Float> getWidths() {
        return getRatings();
    }

    public RealmList<Float> getHeights() {
        return getScores();
    }

    public RealmList<ReferDidText> getOptions() {
        return getMedia();
    }

    public String getDescription() {
        return getNote();
    }

    public RealmList<ProfileRecord> getPrimaryImages() {
        return getAttachments();
    }

    public Integer getMinValue() {
        return getSortOrder();
    }

    public RealmList<Choice> getTags() {
        return getItems();
    }

    public RealmList<ProfileRecord> getSecondaryImages() {
        return getRecipients();
    }

    public String getLabel2() {
        return getTitle();
    }

    // The columns of the "Settings" table, read and written by SettingsProxy.
    public java.lang.String offer_register_text;

    @Override
    public void setNote(java.lang.String value) {
        // setNote writes offer_register_text, not the description field that getNote reads.
        this.offer_register_text = value;
    }

    /** The top-up choices of the payments screen. */
    @SuppressWarnings("unchecked")
    public RealmList<Choice> getPaymentChoices() {
        // Returns the same tags list as getTags, through getItems.
        return getItems();
    }
}
