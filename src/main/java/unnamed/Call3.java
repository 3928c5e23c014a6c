// Written from the columns and accessors of CallRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

/** A row of the "Call" table; a managed instance is its proxy, CallRealmProxy. */
public class Call3 extends RealmObject implements CallRealmAccessor {
    public String callId;
    public Contact contact;
    public RealmList<CallDetails> callDetails;
    public long timeStamp = System.currentTimeMillis();
    public int callState;
    public String destinition;

    public Call3() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
    }

    public Call3(String callId) {
        this();
        setCallId(callId);
    }

    @Override
    public String getCallId() {
        return callId;
    }

    @Override
    public void setCallId(String value) {
        this.callId = value;
    }

    @Override
    public Contact getContact() {
        return contact;
    }

    @Override
    public void setContact(Contact value) {
        this.contact = value;
    }

    @Override
    public RealmList<CallDetails> getCallDetails() {
        return callDetails;
    }

    @Override
    public void setCallDetails(RealmList<CallDetails> value) {
        this.callDetails = value;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public void setTimeStamp(long value) {
        this.timeStamp = value;
    }

    @Override
    public int getCallState() {
        return callState;
    }

    @Override
    public void setCallState(int value) {
        this.callState = value;
    }

    @Override
    public String getDestinition() {
        return destinition;
    }

    @Override
    public void setDestinition(String value) {
        this.destinition = value;
    }

    // The names the app reads and writes the columns under.

    public String getUuid() {
        return getCallId();
    }

    public String getNumber() {
        return getDestinition();
    }

    public void setNumber(String number) {
        setDestinition(number);
    }

    public String getPhoneNumber() {
        return getDestinition();
    }

    public Contact getOwner() {
        return getContact();
    }

    public RealmList<CallDetails> getItems() {
        return getCallDetails();
    }

    public String getLabel() {
        return getDestinition();
    }
}
