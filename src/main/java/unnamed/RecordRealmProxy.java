/*
 * Holds a flat record of nullable values, strings and boxed Integer, Boolean and Double, in public
 * fields whose getters and setters read or store the field directly, plus country_code with its
 * own setter. The constructor calls g3 only when the instance also implements RealmObjectProxy, so
 * a plain instance is a simple holder. The read* methods go through the getters rather than the
 * fields, so a subclass that overrides a getter changes what they return. isValidRecord forwards
 * to isValid().
 */
package unnamed;

public class RecordRealmProxy extends RealmObject implements RealmAccessor {

    /**
     * Every field starts as null, so a getter on a fresh instance returns null, not 0, false or an
     * empty string.
     */
    public String subtitle;

    public String title;

    /**
     * ranking is a boxed Integer, so null and 0 are distinct stored values.
     */
    public Integer ranking;

    public Integer order;

    public Integer size;

    public Integer count;

    /**
     * Boolean fields such as visible hold null, TRUE or FALSE; unboxing a null one into a boolean
     * throws NullPointerException.
     */
    public Boolean visible;

    public Double score;

    public String description;

    public String imageUrl;

    public String code;

    public String token;

    public Integer level;

    public String alias;

    public Boolean enabled;

    public String url;

    public String hint;

    public String caption;

    public Double rating;

    public Boolean checked;

    public Integer width;

    public String icon;

    public Integer height;

    public Integer quota;

    public Integer limit;

    public Integer priority;

    public String name;

    public String tag;

    public String label;

    public String note;

    public RecordRealmProxy() {
        // The test is false for this class itself and true only for a subclass that implements
        // RealmObjectProxy; in that case g3 runs before the subclass's own constructor body.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).g3();
        }
    }

    /**
     * Each read* method calls its getter instead of reading the field, so an overriding getter in
     * a subclass decides what it returns.
     */
    public java.lang.String readTag (){return this.getTag ();}

    public java.lang.String readLabel (){return this.getLabel ();}

    public java.lang.String readTitle (){return this.getTitle ();}

    public java.lang.String readIcon (){return this.getIcon ();}

    public java.lang.String readName (){return this.getName ();}

    /**
     * readSize returns the Integer as it is; assigning a null result to an int throws
     * NullPointerException.
     */
    public java.lang.Integer readSize (){return this.getSize ();}

    /**
     * These accessors only read or assign the field: no check, conversion or copy happens, so the
     * same String or boxed object passed in is handed back.
     */
    @Override
    public java.lang.String getSubtitle() {
        return subtitle;
    }

    @Override
    public void setSubtitle(java.lang.String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public java.lang.String getTitle() {
        return title;
    }

    @Override
    public void setTitle(java.lang.String title) {
        this.title = title;
    }

    @Override
    public java.lang.Integer getRanking() {
        return ranking;
    }

    @Override
    public void setRanking(java.lang.Integer ranking) {
        this.ranking = ranking;
    }

    @Override
    public java.lang.Integer getOrder() {
        return order;
    }

    @Override
    public void setOrder(java.lang.Integer order) {
        this.order = order;
    }

    @Override
    public java.lang.Integer getSize() {
        return size;
    }

    @Override
    public void setSize(java.lang.Integer size) {
        this.size = size;
    }

    @Override
    public java.lang.Integer getCount() {
        return count;
    }

    @Override
    public void setCount(java.lang.Integer count) {
        this.count = count;
    }

    @Override
    public java.lang.Boolean getVisible() {
        return visible;
    }

    @Override
    public void setVisible(java.lang.Boolean visible) {
        this.visible = visible;
    }

    @Override
    public java.lang.Double getScore() {
        return score;
    }

    @Override
    public void setScore(java.lang.Double score) {
        this.score = score;
    }

    @Override
    public java.lang.String getDescription() {
        return description;
    }

    @Override
    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    @Override
    public java.lang.String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void setImageUrl(java.lang.String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public java.lang.String getCode() {
        return code;
    }

    @Override
    public void setCode(java.lang.String code) {
        this.code = code;
    }

    @Override
    public java.lang.String getToken() {
        return token;
    }

    @Override
    public void setToken(java.lang.String token) {
        this.token = token;
    }

    @Override
    public java.lang.Integer getLevel() {
        return level;
    }

    @Override
    public void setLevel(java.lang.Integer level) {
        this.level = level;
    }

    @Override
    public java.lang.String getAlias() {
        return alias;
    }

    @Override
    public void setAlias(java.lang.String alias) {
        this.alias = alias;
    }

    @Override
    public java.lang.Boolean getEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(java.lang.Boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public java.lang.String getUrl() {
        return url;
    }

    @Override
    public void setUrl(java.lang.String url) {
        this.url = url;
    }

    @Override
    public java.lang.String getHint() {
        return hint;
    }

    @Override
    public void setHint(java.lang.String hint) {
        this.hint = hint;
    }

    @Override
    public java.lang.String getCaption() {
        return caption;
    }

    @Override
    public void setCaption(java.lang.String caption) {
        this.caption = caption;
    }

    @Override
    public java.lang.Double getRating() {
        return rating;
    }

    @Override
    public void setRating(java.lang.Double rating) {
        this.rating = rating;
    }

    @Override
    public java.lang.Boolean getChecked() {
        return checked;
    }

    @Override
    public void setChecked(java.lang.Boolean checked) {
        this.checked = checked;
    }

    @Override
    public java.lang.Integer getWidth() {
        return width;
    }

    @Override
    public void setWidth(java.lang.Integer width) {
        this.width = width;
    }

    @Override
    public java.lang.String getIcon() {
        return icon;
    }

    @Override
    public void setIcon(java.lang.String icon) {
        this.icon = icon;
    }

    @Override
    public java.lang.Integer getHeight() {
        return height;
    }

    @Override
    public void setHeight(java.lang.Integer height) {
        this.height = height;
    }

    @Override
    public java.lang.Integer getQuota() {
        return quota;
    }

    @Override
    public void setQuota(java.lang.Integer quota) {
        this.quota = quota;
    }

    @Override
    public java.lang.Integer getLimit() {
        return limit;
    }

    @Override
    public void setLimit(java.lang.Integer limit) {
        this.limit = limit;
    }

    @Override
    public java.lang.Integer getPriority() {
        return priority;
    }

    @Override
    public void setPriority(java.lang.Integer priority) {
        this.priority = priority;
    }

    @Override
    public java.lang.String getName() {
        return name;
    }

    @Override
    public java.lang.String getTag() {
        return tag;
    }

    @Override
    public void setTag(java.lang.String tag) {
        this.tag = tag;
    }

    @Override
    public java.lang.String getLabel() {
        return label;
    }

    @Override
    public void setLabel(java.lang.String label) {
        this.label = label;
    }

    @Override
    public java.lang.String getNote() {
        return note;
    }

    @Override
    public void setNote(java.lang.String note) {
        this.note = note;
    }

    // The columns of the "RegisteredDids" table, read and written by RegisteredDidProxy.
    public String country_code;

    /**
     * Stores value into country_code unchanged, null included.
     */
    @Override
    public void setCountryCode(String value) {
        this.country_code = value;
    }

    /**
     * Forwards to isValid() and adds no check of its own.
     */
    public boolean isValidRecord() {
        return isValid();
    }
}
