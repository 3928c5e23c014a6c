/*
 * A Realm model object holding text fields, flags, a numeric score and rating, and lists of
 * related Realm objects, with plain getters and setters that implement CrmRealmProxyInterface by
 * reading and writing its public fields. A second set of accessors, such as getRatingValue and
 * getBodyText, calls the interface getters, so any subclass override of a getter decides what they
 * return. Several accessor names differ from the field they touch, so check the body before
 * relying on a name.
 */
package unnamed;

public class ChatMessage extends RealmObject implements CrmRealmProxyInterface {
    public String note;

    /**
     * Calls getRating() rather than reading the field, so the value comes from whichever getRating
     * the instance runs.
     */
    public double getRatingValue() {
        return getRating();
    }

    /**
     * Returns getCurrencyShortname(), the currency_shortname value, not the text field that
     * getText() returns.
     */
    public String getTextValue() {
        return getCurrencyShortname();
    }

    /**
     * getReplies() returns a raw RealmList, so this typed return compiles through an unchecked
     * conversion and no element type is checked here.
     */
    public RealmList<RecordRealmProxy> getRepliesList() {
        return getReplies();
    }

    public String getBodyText() {
        return getBody();
    }

    public RealmList<ProfileData> getSubItemsList() {
        return getSubItems();
    }

    /**
     * Reads media through getMedia(); this list is separate from the sip list declared among the
     * Crm columns below.
     */
    public RealmList<Sip> getMediaList() {
        return getMedia();
    }

    public String getSubjectText() {
        return getSubject();
    }

    public Settings2 getAttachmentValue() {
        return getAttachment();
    }

    public String name;
    public String summary;
    public String description;
    public String caption;
    public String heading;
    public String link;
    public String preview;
    public String subject;
    public String footnote;
    public String extra;
    public String sender;
    public String label;
    /**
     * pinned and starred are boxed, so they are null until set, unlike the primitive score,
     * rating, count, index and kind, which start at 0.
     */
    public Boolean pinned;
    public Boolean starred;
    public String hint;
    public double score;
    public double rating;
    public String footer;
    public String body;
    public RealmList<ProfileData> subItems;
    public RealmList<Sip> media;
    public Settings2 attachment;
    public int count;
    public String author;
    public String title;
    public RealmList<RecordRealmProxy> replies;
    public String text;
    public String reference;
    public RealmStringModel status;
    public int index;
    public String detail;
    public int kind;

    /**
     * Only a RealmObjectProxy subclass takes this branch and calls g3(); a plain new ChatMessage()
     * skips it.
     */
    public ChatMessage() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
    }

    @Override
    public String getHeading() {
        return heading;
    }

    @Override
    public void setPreview(String preview) {
        this.preview = preview;
    }

    @Override
    public void setMedia(RealmList<Sip> media) {
        this.media = media;
    }

    /**
     * setLink2 and getLink2 store the link field despite the different name.
     */
    @Override
    public void setLink2(String link) {
        this.link = link;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public void setSubItems(RealmList<ProfileData> subItems) {
        this.subItems = subItems;
    }

    @Override
    public Settings2 getAttachment() {
        return attachment;
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public void setStarred(Boolean starred) {
        this.starred = starred;
    }

    @Override
    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public void setAttachment(Settings2 attachment) {
        this.attachment = attachment;
    }

    @Override
    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void setRating(double rating) {
        this.rating = rating;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void setStatus(RealmStringModel status) {
        this.status = status;
    }

    @Override
    public String getDetail() {
        return detail;
    }

    @Override
    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public void setHeading(String heading) {
        this.heading = heading;
    }

    @Override
    public String getCaption() {
        return caption;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public Boolean getPinned() {
        return pinned;
    }

    @Override
    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Returns the raw RealmList type, as getMedia and getSubItems do, so callers get no element
     * type from the signature.
     */
    @Override
    public RealmList getReplies() {
        return replies;
    }

    @Override
    public void setReplies(RealmList<RecordRealmProxy> replies) {
        this.replies = replies;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getHint() {
        return hint;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * kind has a getter but no setter in this class.
     */
    @Override
    public int getKind() {
        return kind;
    }

    @Override
    public void setPinned(Boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public void setFooter(String footer) {
        this.footer = footer;
    }

    @Override
    public String getSender() {
        return sender;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public double getScore() {
        return score;
    }

    @Override
    public double getRating() {
        return rating;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public String getFootnote() {
        return footnote;
    }

    @Override
    public String getLink2() {
        return link;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setSender(String sender) {
        this.sender = sender;
    }

    @Override
    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Returns a boxed Boolean, so unboxing it in a condition throws NullPointerException when
     * starred was never set.
     */
    @Override
    public Boolean isStarred() {
        return starred;
    }

    @Override
    public void setScore(double score) {
        this.score = score;
    }

    @Override
    public String getPreview() {
        return preview;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * getIndex2 reads the field that setIndex writes.
     */
    @Override
    public int getIndex2() {
        return index;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public RealmList getMedia() {
        return media;
    }

    @Override
    public RealmStringModel getStatus() {
        return status;
    }

    @Override
    public RealmList getSubItems() {
        return subItems;
    }

    @Override
    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public String getFooter() {
        return footer;
    }

    // The columns of the "Crm" table, read and written by CrmRealmProxy.
    public RealmList<Sip> sip;
    public RealmList<RecordRealmProxy> dids;
    public String currency_shortname;
    public RealmList<ProfileData> phones;



    @Override
    public String getCurrencyShortname() {
        return currency_shortname;
    }

    /**
     * Writes the value that getTextValue also returns.
     */
    @Override
    public void setCurrencyShortname(String value) {
        this.currency_shortname = value;
    }

}
