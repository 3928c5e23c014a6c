/*
 * Declares getters and setters for a record with text fields, boxed Integer priority and sort
 * order, and several RealmList collections of related objects.
 */
package unnamed;

public interface ChatConfig {

    String getLabel();

    void setLabel(String label);

    String getNote();

    String getSubtitle();

    String getTitle();

    Integer getPriority();

    Integer getSortOrder();


    RealmList<ReferDidText> getMedia();

    RealmList<ProfileRecord> getRecipients();

    /**
     * getScores and getRatings have no setters in this interface, unlike the other lists.
     */
    RealmList<Float> getScores();

    RealmList<Float> getRatings();

    RealmList<ProfileRecord> getAttachments();

    RealmList<Choice> getItems();


    void setPriority(Integer priority);

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setNote(String note);

    void setSortOrder(Integer sortOrder);

    void setMedia(RealmList<ReferDidText> medias);

    void setRecipients(RealmList<ProfileRecord> recipients);

    void setItems(RealmList<Choice> items);

    void setAttachments(RealmList<ProfileRecord> attachments);

}
