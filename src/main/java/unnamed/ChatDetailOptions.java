/*
 * Stored model that holds contact and place details (name, phone, address, coordinates, rank and
 * similar) together with the media columns listed further down, under a single string id. Each
 * column has one plain getter and setter that override the ChatDetailOptionsRealmProxyInterface
 * methods, and the many extra accessors only forward to those overridable ones under other names.
 * Several alias names map to the same column, so writing through one alias changes what every
 * other alias for that column returns. A new instance gets a random UUID id unless the constructor
 * is given one.
 */
package unnamed;

import java.util.UUID;

public class ChatDetailOptions extends RealmObject implements ChatDetailOptionsRealmProxyInterface {
    public int level;
    public String id;
    public int priority;
    public Integer weight;
    public Integer count;
    public Integer score;
    public String name;
    public String description;
    public String phone;
    public String website;
    public Double latitude;
    public Double longitude;
    public String email;
    public String address;
    public Integer rank;
    public String category;
    public ChatDetailOptions() {
        // Runs g3() only when the instance is also a RealmObjectProxy; a plain instance skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
        // A random UUID string, so every object made this way already has a unique primary key
        // before it is stored.
        setId(UUID.randomUUID().toString());
    }
    public ChatDetailOptions(String id) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
        // The random id is replaced at once by the given one, so the object ends up with exactly
        // the caller's id, or a null id if null is passed.
        setId(UUID.randomUUID().toString());
        setId(id);
    }

    @Override
    public void setCount(Integer count) {
        this.count = count;
    }

    @Override
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String getWebsite() {
        return website;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public Double getLongitude() {
        return longitude;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public void setScore(Integer score) {
        this.score = score;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public Integer getCount() {
        return count;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Writes the same `id` field that setDetailId writes, so the id and the detail id are one
     * column.
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public void setRank(Integer rank) {
        this.rank = rank;
    }

    @Override
    public Integer getWeight() {
        return weight;
    }

    @Override
    public Integer getRank() {
        return rank;
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public Double getLatitude() {
        return latitude;
    }

    @Override
    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    @Override
    public String getId() {
        // Goes through getDetailId rather than the field, so a subclass that overrides getDetailId
        // also changes what getId returns.
        return getDetailId();
    }

    @Override
    public Integer getScore() {
        return score;
    }

    @Override
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }
    /**
     * This accessor and the ones that follow call the overridable getters and setters instead of
     * touching fields, so an overriding subclass supplies and receives the values.
     */
    public int getLevelValue() {
        return getLevel();
    }

    public String getIdString() {
        return getId();
    }

    public Integer getScoreBoxed() {
        return getScore();
    }

    public Integer getRankBoxed() {
        return getRank();
    }

    public Double getLongitudeBoxed() {
        return getLongitude();
    }

    public String getPhoneText() {
        return getPhone();
    }

    public String getAddressText() {
        return getAddress();
    }

    public Double getLatitudeBoxed() {
        return getLatitude();
    }

    public String getWebsiteText() {
        return getWebsite();
    }

    public String getNameText() {
        return getName();
    }

    public String getEmailText() {
        return getEmail();
    }

    public String getCategoryText() {
        return getCategory();
    }

    public String getDescriptionText() {
        return getDescription();
    }

    public Integer getPriorityBoxed() {
        // The int priority is boxed here and is never null.
        return getPriority();
    }

    public Integer getWeightBoxed() {
        return getWeight();
    }

    public Integer getCountBoxed() {
        return getCount();
    }

    public void setScoreBoxed(Integer score) {
        setScore(score);
    }

    public void setRankBoxed(Integer rank) {
        setRank(rank);
    }

    public void setLongitudeBoxed(Double longitude) {
        setLongitude(longitude);
    }

    public void setPhoneText(String phone) {
        setPhone(phone);
    }

    public void setAddressText(String address) {
        setAddress(address);
    }

    public void setLatitudeBoxed(Double latitude) {
        setLatitude(latitude);
    }

    public void setWebsiteText(String website) {
        setWebsite(website);
    }

    public void setNameText(String name) {
        setName(name);
    }

    public void setEmailText(String email) {
        setEmail(email);
    }

    public void setCategoryText(String category) {
        setCategory(category);
    }

    public void setDescriptionText(String description) {
        setDescription(description);
    }

    public void setPriorityValue(int priority) {
        setPriority(priority);
    }

    /**
     * Unboxes the argument, so passing null throws a NullPointerException instead of clearing the
     * priority.
     */
    public void setPriorityBoxed(Integer priority) {
        setPriority(priority);
    }

    public void setWeightBoxed(Integer weight) {
        setWeight(weight);
    }

    public void setCountBoxed(Integer count) {
        setCount(count);
    }

    // The columns of the "ChatDetailOptions" table, read and written by ChatDetailOptionsRealmProxy;
    // its primary key detailId is the id above (the id of the message the media belongs to).
    public String remouteUrl;
    /**
     * Named as it stands; the interface exposes it as RemoteThumbUrl, and the aliases below also
     * read it as ThumbUrl.
     */
    public String remouteThumbUrl;
    public String localUrl;
    public String localThumbUrl;
    public String mimeType;
    public String phoneNumber;
    public Integer h;
    public Integer w;
    public Integer duration;
    public int callType;
    public int size;
    public Integer userId;

    @Override
    public String getDetailId() {
        // Returns the `id` field, so it always matches getId and the value set by either
        // constructor.
        return id;
    }

    @Override
    public void setDetailId(String value) {
        this.id = value;
    }

    @Override
    public String getRemoteUrl() {
        return remouteUrl;
    }

    @Override
    public void setRemoteUrl(String value) {
        this.remouteUrl = value;
    }

    @Override
    public String getRemoteThumbUrl() {
        return remouteThumbUrl;
    }

    @Override
    public void setRemoteThumbUrl(String value) {
        this.remouteThumbUrl = value;
    }

    @Override
    public String getLocalUrl() {
        return localUrl;
    }

    @Override
    public void setLocalUrl(String value) {
        this.localUrl = value;
    }

    @Override
    public String getLocalThumbUrl() {
        return localThumbUrl;
    }

    @Override
    public void setLocalThumbUrl(String value) {
        this.localThumbUrl = value;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void setMimeType(String value) {
        this.mimeType = value;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void setPhoneNumber(String value) {
        this.phoneNumber = value;
    }

    /**
     * Reads the `h` field under the interface name Height.
     */
    @Override
    public Integer getHeight() {
        return h;
    }

    @Override
    public void setHeight(Integer value) {
        this.h = value;
    }

    /**
     * Reads the `w` field under the interface name Width.
     */
    @Override
    public Integer getWidth() {
        return w;
    }

    @Override
    public void setWidth(Integer value) {
        this.w = value;
    }

    @Override
    public Integer getDuration() {
        return duration;
    }

    @Override
    public void setDuration(Integer value) {
        this.duration = value;
    }

    @Override
    public int getCallType() {
        return callType;
    }

    @Override
    public void setCallType(int value) {
        this.callType = value;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void setSize(int value) {
        this.size = value;
    }

    @Override
    public Integer getUserId() {
        return userId;
    }

    @Override
    public void setUserId(Integer value) {
        this.userId = value;
    }

    // The names the app reads and writes the columns under.

    public String getFileId() {
        // The remote URL column doubles as the file id: setFileId and getFileId read and write the
        // same value.
        return getRemoteUrl();
    }

    public void setFileId(String fileId) {
        setRemoteUrl(fileId);
    }

    /**
     * Writes the remote thumbnail URL, while setThumbPath below writes the local thumbnail path,
     * so the two thumbnail setters fill different columns.
     */
    public void setThumbUrl(String thumbUrl) {
        setRemoteThumbUrl(thumbUrl);
    }

    public String getPath() {
        return getLocalUrl();
    }

    public void setPath(String path) {
        setLocalUrl(path);
    }

    public String getThumbPath() {
        return getLocalThumbUrl();
    }

    /**
     * getThumbPath, getSmallPath, getThumbnailPath and getThumbnail all return the same local
     * thumbnail column.
     */
    public String getSmallPath() {
        return getLocalThumbUrl();
    }

    public void setThumbPath(String path) {
        setLocalThumbUrl(path);
    }

    public void setFileLength(int length) {
        setSize(length);
    }

    public String getLocalPath() {
        return getLocalUrl();
    }

    public String getFilePath() {
        return getLocalUrl();
    }

    public String getFileName() {
        // File name, title, caption and sticker id are all the `name` column, so setting one name
        // changes all four.
        return getName();
    }

    public String getThumbnailPath() {
        return getLocalThumbUrl();
    }

    public String getThumbUrl() {
        return getRemoteThumbUrl();
    }

    public int getFileSize() {
        return getSize();
    }

    public Double getLat() {
        return getLatitude();
    }

    /**
     * Returns the longitude column under the name Lang.
     */
    public Double getLang() {
        return getLongitude();
    }

    public String getTitle() {
        return getName();
    }

    public String getThumbnail() {
        return getLocalThumbUrl();
    }

    public Integer getTargetUserId() {
        return getUserId();
    }

    public String getCaption() {
        return getName();
    }

    public String getSubtitle() {
        // The subtitle comes from the phoneNumber column, not from the separate `phone` column.
        return getPhoneNumber();
    }

    public String getStickerId() {
        return getName();
    }
}
