// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

/** What one commit did to a managed object (Realm's ObjectChangeSet). */
public class RequestInfo {
    private final boolean deleted;

    RequestInfo(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
