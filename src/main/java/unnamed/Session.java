package unnamed;

/**
 * The boxed fields rating, priority and favorite may be null; rowIndex and pageCount are
 * primitives and default to 0.
 */
public class Session extends RealmObjectHelper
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
     * Only proxy subclasses run g3 during construction; plain instances skip it.
     */
    public Session() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).g3();
        }
    }

    /**
     * getIndex and getTitleAlias call the accessors, not the fields, so an override of getRowIndex
     * or getTitle changes them too.
     */
    public int getIndex() {
        return getRowIndex();
    }

    public String getTitleAlias() {
        return getTitle();
    }

    /**
     * @param favorite the favorite to set
     */
    @Override
    public void setFavorite(Boolean favorite) {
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
}
