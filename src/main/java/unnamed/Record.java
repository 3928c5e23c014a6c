// Written from the columns and accessors of StickerRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** A sticker, a row of the "Sticker" table; a managed instance is its proxy, StickerRealmProxy. */
public class Record extends RealmObject implements RecordAccessor {
    public String stickerName;
    public String packageId;
    public String localUrl;
    public String localThumbUrl;
    public String url;
    public String stickerId;
    public boolean anime;
    public String thumbUrl;

    public Record() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
    }

    @Override
    public String getHost() {
        return stickerName;
    }

    @Override
    public String getPath() {
        return packageId;
    }

    @Override
    public void setToken(String value) {
        this.url = value;
    }

    @Override
    public void setEnabled(boolean value) {
        this.anime = value;
    }

    @Override
    public String getOwner() {
        return localUrl;
    }

    @Override
    public void setOwner(String value) {
        this.localUrl = value;
    }

    @Override
    public void setHost(String value) {
        this.stickerName = value;
    }

    @Override
    public String getTitle() {
        return localThumbUrl;
    }

    @Override
    public void setTitle(String value) {
        this.localThumbUrl = value;
    }

    @Override
    public String getToken() {
        return url;
    }

    @Override
    public String getLabel() {
        return stickerId;
    }

    @Override
    public boolean isEnabled() {
        return anime;
    }

    @Override
    public void setPath(String value) {
        this.packageId = value;
    }

    @Override
    public String getStatus() {
        return thumbUrl;
    }

    @Override
    public void setStatus(String value) {
        this.thumbUrl = value;
    }

    // The names the app reads and writes the columns under.

    public String getUrl() {
        return getToken();
    }

    public boolean isEnabledValue() {
        return isEnabled();
    }

    public String getTokenValue() {
        return getToken();
    }

    public String getTitleValue() {
        return getTitle();
    }

    public String getStatusValue() {
        return getStatus();
    }

    public String getOwnerValue() {
        return getOwner();
    }

    public String getLabelValue() {
        return getLabel();
    }

    public String getThumbnail() {
        return getStatus();
    }

    /** Animated stickers are GIFs. */
    public String getMimeType() {
        return isEnabled() ? "image/gif" : "image/png";
    }
}
