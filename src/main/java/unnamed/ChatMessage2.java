// Written from the columns and accessors of ChatDetailsRealmProxy.java (the proxy reads and writes them through these).
package unnamed;

import java.util.UUID;

/** A message, a row of the "ChatDetails" table; a managed instance is its proxy, ChatDetailsRealmProxy. */
public class ChatMessage2 extends RealmObject implements StatsRecord {
    public String text;
    public String toPhone;
    public int state;
    public String id;
    public ChatDetailOptions options;
    public long timeStamp;
    public int type;
    public Integer fromUser;
    public Integer detailId;
    public int status;
    public Integer toUser;
    public int attachStatus;
    public Integer toChat;

    public ChatMessage2() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
        // A random primary key, so rows made from plain new objects never collide.
        // Upper case like ChatEntity's: the id goes out as a request id, which the protocol
        // upper-cases, and the reply is matched back by it.
        setId(UUID.randomUUID().toString().toUpperCase());
        // No delivery status yet: the save paths test for -1.
        setMaxCount(-1);
    }

    public ChatMessage2(String id) {
        this();
        setId(id);
    }

    @Override
    public void setLimit(Integer value) {
        this.detailId = value;
    }

    @Override
    public String getDisplayName() {
        return text;
    }

    @Override
    public String getKind() {
        return toPhone;
    }

    @Override
    public void setKind(String value) {
        this.toPhone = value;
    }

    @Override
    public void setDisplayName(String value) {
        this.text = value;
    }

    @Override
    public void setBounds(ChatDetailOptions value) {
        this.options = value;
    }

    @Override
    public int getMinCount() {
        return state;
    }

    @Override
    public void setMinCount(int value) {
        this.state = value;
    }

    @Override
    public void setMaxCount(int value) {
        this.status = value;
    }

    @Override
    public void setStep(int value) {
        this.attachStatus = value;
    }

    @Override
    public String getLabel() {
        return id;
    }

    @Override
    public void setThreshold(Integer value) {
        this.toChat = value;
    }

    @Override
    public ChatDetailOptions getBounds() {
        return options;
    }

    @Override
    public void setId(String value) {
        this.id = value;
    }

    @Override
    public void setTimestamp(long value) {
        this.timeStamp = value;
    }

    @Override
    public long getTimestamp() {
        return timeStamp;
    }

    @Override
    public void setBaseline(Integer value) {
        this.fromUser = value;
    }

    @Override
    public int getVersion() {
        return type;
    }

    @Override
    public Integer getThreshold() {
        return fromUser;
    }

    @Override
    public Integer getBaseline() {
        return detailId;
    }

    @Override
    public int getRevision() {
        return status;
    }

    @Override
    public Integer getOffset() {
        return toUser;
    }

    @Override
    public int getStep() {
        return attachStatus;
    }

    @Override
    public Integer getLimit() {
        return toChat;
    }

    @Override
    public void setRevision(int value) {
        this.type = value;
    }

    @Override
    public void setOffset(Integer value) {
        this.toUser = value;
    }

    // The names the app reads and writes the columns under.

    public String getId() {
        return getLabel();
    }

    public String getMessageId() {
        return getLabel();
    }

    public String getMediaKey() {
        return getLabel();
    }

    public Integer getDetailId() {
        return getBaseline();
    }

    public void setDetailId(Integer detailId) {
        setLimit(detailId);
    }

    public String getBody() {
        return getDisplayName();
    }

    public String getText() {
        return getDisplayName();
    }

    public void setBody(String body) {
        setDisplayName(body);
    }

    public Integer getToUser() {
        return getOffset();
    }

    public void setToUser(Integer toUser) {
        setOffset(toUser);
    }

    public String getToPhone() {
        return getKind();
    }

    public void setToPhone(String toPhone) {
        setKind(toPhone);
    }

    public Integer getToChat() {
        return getLimit();
    }

    public void setToChat(Integer toChat) {
        setThreshold(toChat);
    }

    public Integer getFromUser() {
        return getThreshold();
    }

    public Integer getSenderId() {
        return getThreshold();
    }

    public void setFromUser(Integer fromUser) {
        setBaseline(fromUser);
    }

    public long getTimeStamp() {
        return getTimestamp();
    }

    public long getTime() {
        return getTimestamp();
    }

    public void setTimeStamp(long timeStamp) {
        setTimestamp(timeStamp);
    }

    public int getType() {
        return getVersion();
    }

    public void setType(Integer type) {
        setRevision(type);
    }

    public int getStatus() {
        return getRevision();
    }

    public int getDeliveryStatus() {
        return getRevision();
    }

    public void setStatus(Integer status) {
        setMaxCount(status);
    }

    public void setDeliveryStatus(Integer status) {
        setMaxCount(status);
    }

    public int getAttachStatus() {
        return getStep();
    }

    public void setAttachStatus(int attachStatus) {
        setStep(attachStatus);
    }

    public void setCategory(int attachStatus) {
        setStep(attachStatus);
    }

    public void setMessageState(Integer state) {
        setMinCount(state);
    }

    public ChatDetailOptions getMedia() {
        return getBounds();
    }

    public void setMedia(ChatDetailOptions media) {
        setBounds(media);
    }

    public ChatDetailOptions getOptions() {
        return getBounds();
    }

    public ChatDetailOptions getDetail() {
        return getBounds();
    }

    public ChatDetailOptions readAttachment() {
        return getBounds();
    }

    public int readStatus() {
        return getRevision();
    }

    public String readUuid() {
        return getLabel();
    }

    public String readMessageId() {
        return getLabel();
    }

    public long getDate() {
        return getTimestamp();
    }

    public long readTimeStamp() {
        return getTimestamp();
    }

    public int getMessageType() {
        return getVersion();
    }

    public int readType() {
        return getVersion();
    }

    public int getMediaStatus() {
        return getStep();
    }

    public ChatDetailOptions getContent() {
        return getBounds();
    }

    public String readText() {
        return getDisplayName();
    }

    public Integer readSenderId() {
        return getThreshold();
    }

    public Integer readChatId() {
        return getLimit();
    }

    public Integer getUserId() {
        return getThreshold();
    }

    public void setText(String text) {
        setDisplayName(text);
    }

    public void setSenderId(Integer senderId) {
        setBaseline(senderId);
    }

    public void setMessageId(String messageId) {
        setId(messageId);
    }

    public void setChatId(Integer chatId) {
        setThreshold(chatId);
    }

    public void setAttachment(ChatDetailOptions attachment) {
        setBounds(attachment);
    }

    /** The member an added/removed-member event is about, kept in the message's options. */
    public ChatDetailOptions getActionInfo() {
        return getBounds();
    }

    /** The delivery status: 1 sent, 2 delivered, 3 read (an own event is stored as 3). */
    public int getDirection() {
        return getRevision();
    }
}
