// Written from the columns and accessors of CallDetailsRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** The accessors of the table that CallDetailsRealmProxy stores. */
public interface CallDetailsRealmProxyInterface {
    String getCallDetailsId();

    void setCallDetailsId(String value);

    int getType();

    void setType(int value);

    boolean isVideo();

    void setVideo(boolean value);

    boolean isSeen();

    void setSeen(boolean value);

    long getDuration();

    void setDuration(long value);

    long getTimeStamp();

    void setTimeStamp(long value);
}
