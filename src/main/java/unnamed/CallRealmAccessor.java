// Written from the columns and accessors of CallRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** The accessors of the table that CallRealmProxy stores. */
public interface CallRealmAccessor {
    String getCallId();

    void setCallId(String value);

    Contact getContact();

    void setContact(Contact value);

    RealmList<CallDetails> getCallDetails();

    void setCallDetails(RealmList<CallDetails> value);

    long getTimeStamp();

    void setTimeStamp(long value);

    int getCallState();

    void setCallState(int value);

    String getDestinition();

    void setDestinition(String value);
}
