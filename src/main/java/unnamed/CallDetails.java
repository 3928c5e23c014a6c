// Written from the columns and accessors of CallDetailsRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

import java.util.UUID;

/** A row of the "CallDetails" table; a managed instance is its proxy, CallDetailsRealmProxy. */
public class CallDetails extends RealmObject implements CallDetailsRealmProxyInterface {
    public String callDetailsId;
    public int type;
    public boolean video;
    public boolean seen;
    public long duration;
    public long timeStamp = System.currentTimeMillis();

    public CallDetails() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
        // A random primary key, so rows made from plain new objects never collide.
        setCallDetailsId(UUID.randomUUID().toString());
    }

    @Override
    public String getCallDetailsId() {
        return callDetailsId;
    }

    @Override
    public void setCallDetailsId(String value) {
        this.callDetailsId = value;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int value) {
        this.type = value;
    }

    @Override
    public boolean isVideo() {
        return video;
    }

    @Override
    public void setVideo(boolean value) {
        this.video = value;
    }

    @Override
    public boolean isSeen() {
        return seen;
    }

    @Override
    public void setSeen(boolean value) {
        this.seen = value;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long value) {
        this.duration = value;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public void setTimeStamp(long value) {
        this.timeStamp = value;
    }

    // The names the app reads and writes the columns under.

    public long getTimestamp() {
        return getTimeStamp();
    }

    public String getCallId() {
        return getCallDetailsId();
    }
}
