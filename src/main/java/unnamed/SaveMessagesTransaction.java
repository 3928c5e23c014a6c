/*
 * Writes each incoming protocol message as a ChatMessage2 inside one transaction, attaching it to
 * a group chat when toChat is set or otherwise to a one-to-one chat found by peer id. A missing
 * group chat is created as a placeholder, and a SendGetChatsRequest is posted for it. Delivery
 * statuses are merged, and for incoming messages the receipt or read replies are posted through
 * AppController. The loop also copies media, category and timestamps, and keeps a type-92 entry
 * just before each message's day. Ids that are already stored are skipped, so replaying a batch
 * adds nothing.
 */
package unnamed;

import io.realm.Sort;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.protocol.MessageMethods;

class SaveMessagesTransaction  implements Realm.Transaction, MessageRequestSender {

    final SaveMessagesTask task;

    public SaveMessagesTransaction(SaveMessagesTask task) {
        this.task = task;
    }

    @Override
    public void a(Realm realm) {
        for (MessageMethods.Message message: task.messages) {
            int detailid;
            if (message == null || message.id == null)
                continue;

            // Messages whose messageState is 2 or more are skipped before any lookup or write.
            if (message.messageState != null && message.messageState >= 2) continue;

            detailid = message.id;
            ChatMessage2 msg = realm.where(ChatMessage2.class).equalTo("detailId", detailid)
                    .findFirst();
            // A message already stored under this detailId is left untouched; only unseen ids are
            // created and filled in below.
            if (msg == null) {
                msg = realm.createObject(new ChatMessage2());
            } else continue;
            Integer from = message.fromUser;
            msg.setType(message.type);
            ChatEntity chat = null;
            // For a group message, the sender's contact is refreshed unless the sender is the
            // current user.
            if (message.toChat != null){
                if (!from.equals(task.callHistory.getCurrentUserId()))
                    ChatRepository.updateOrInsertContactFor(task.callHistory, from);
                chat = realm.where(ChatEntity.class).equalTo("chatId", message.toChat).findFirst();
                // For an unknown group chat, a request for its details is posted and a placeholder
                // is created with version 2, the current time and the group-chat label. Version 2
                // also drives the outgoing-status rule below.
                if (chat == null) {
                    AppController.post(new SendGetChatsRequest(this, message));
                    chat = realm.createObject(new ChatEntity());
                    chat.setTimestamp(System.currentTimeMillis());
                    chat.setPosition(message.toChat);
                    chat.setVersion(2);
                    chat.setLabel(AppController.getStringRes(R.string.group_chat));
                }
            } else {
                // In a one-to-one chat the peer is the sender, or the recipient when the current
                // user sent the message. Example: current user 5 sending to 9 gives userId 9.
                Integer userId = from;
                if (task.callHistory.getCurrentUserId().equals(userId)){
                    userId = message.toUser;
                }
                ChatRepository.updateOrInsertContactFor(task.callHistory, userId);
                chat = realm.where(ChatEntity.class).equalTo("userId", userId).equalTo("type", 0).findFirst();
                // The chat is matched on userId and type 0. A new chat gets the peer id through
                // setSortOrder.
                if (chat == null) {
                    chat = realm.createObject(new ChatEntity());
                    chat.setSortOrder(userId);
                }
                // Every save enforces version 0 and puts both participant ids in readIds, without
                // adding duplicates.
                chat.setVersion(0);
                if (!chat.readIds().contains(userId))
                    chat.readIds().add(userId);
                if (!chat.readIds().contains(task.callHistory.getCurrentUserId()))
                    chat.readIds().add(task.callHistory.getCurrentUserId());
            }

            msg.setToUser(message.toUser);
            msg.setToChat(message.toChat);
            msg.setToPhone(message.toPhone);
            msg.setFromUser(from);
            msg.setDetailId(detailid);
            // Outgoing messages take the highest status that other users report. Incoming messages
            // look only at the current user's own entry.
            if (message.status != null) {
                for (MessageMethods.MessageStatus status : message.status.deliveryStatus) {
                    Integer userId = status.userID;
                    if (task.callHistory.getCurrentUserId().equals(from)){
                        // In a version-2 chat, an outgoing message is set to 2 whatever statuses
                        // are reported.
                        if (chat.readVersion() == 2){
                            msg.setDeliveryStatus(2);
                            continue;
                        }
                        if (task.callHistory.getCurrentUserId().equals(userId)) continue;
                        // Example: entries 1 and 3 from two recipients leave the message at 3.
                        if (status.deliveryStatus > msg.getDeliveryStatus()) {
                            msg.setDeliveryStatus(status.deliveryStatus);
                        }
                    } else if (task.callHistory.getCurrentUserId().equals(userId)) {
                        // Silent saves mark the user's own incoming messages as read: any status
                        // below 3 posts a read request and is stored as 3.
                        if (task.silent) {
                            if (status.deliveryStatus < 3) {
                                AppController.post(new SendReadMessageRequest(this, detailid));
                                msg.setDeliveryStatus(3);
                            } else {
                                msg.setDeliveryStatus(status.deliveryStatus);
                            }
                        } else {
                            // Normal saves acknowledge receipt: status 1 posts a received request
                            // and is stored as 2, and other values are copied as they are.
                            if (status.deliveryStatus == 1) {
                                AppController.post(new SendReceivedMessagesRequest(this, detailid));
                                msg.setDeliveryStatus(2);
                            } else {
                                msg.setDeliveryStatus(status.deliveryStatus);
                            }
                        }
                    }
                }
            }
            // An incoming message still at -1 after the loop, such as one with no status entry for
            // the current user, is treated as received (2).
            if (msg.getDeliveryStatus() == -1 && !task.callHistory.getCurrentUserId().equals(from)) {
                msg.setDeliveryStatus(2);
            }
            // For silent saves this runs after the -1 rule, so an incoming message with no own
            // status goes to 2, then to 3, and a read retry is posted. A message already set to 3
            // in the loop is not sent again.
            if (task.silent && !task.callHistory.getCurrentUserId().equals(from) && msg.getDeliveryStatus() < 3) {
                AppController.post(new SendReadMessageRetry(this, detailid));
                msg.setDeliveryStatus(3);
            }
            if (message.messageState != null) {
                int mstate = message.messageState;
                if (mstate >= 2) {
                    msg.setType(97);
                }
                msg.setMessageState(mstate);
            }
            if (message.body != null)
                msg.setBody(message.body);

            // Every type except 1 and 10 gets a ChatDetailOptions record keyed by the message's
            // media key, created on the first save even when the message has no media.
            if (message.type != 1
                    && message.type != 10) {
                ChatDetailOptions media = msg.getMedia();
                if (media == null) {
                    media = realm.copyToRealm(new ChatDetailOptions(msg.getMediaKey()));
                    msg.setMedia(media);
                }
                // Only non-null media fields overwrite stored values. fileid wins over url, and
                // first_name is written after fileName, so it replaces the name.
                if (message.media != null) {

                    MessageMethods.Media mediainfo = message.media;
                    if (mediainfo.fileName != null)
                        media.setName(mediainfo.fileName);
                    if (mediainfo.fileid != null)
                        media.setFileId(mediainfo.fileid);
                    else if (mediainfo.url != null)
                        media.setFileId(mediainfo.url);
                    if (mediainfo.thumbURL != null)
                        media.setThumbUrl(mediainfo.thumbURL);
                    if (mediainfo.h != null)
                        media.setHeight(mediainfo.h);
                    if (mediainfo.w != null)
                        media.setWidth(mediainfo.w);
                    if (mediainfo.duration != null)
                        media.setDuration(mediainfo.duration);
                    if (mediainfo.mimeType != null)
                        media.setMimeType(mediainfo.mimeType);
                    if (mediainfo.size != null)
                        media.setSize(mediainfo.size);
                    if (mediainfo.geo != null) {
                        media.setLongitude(mediainfo.geo.lang);
                        media.setLatitude(mediainfo.geo.lat);
                    }
                    if (mediainfo.first_name != null) {
                        media.setName(mediainfo.first_name);
                    }
                    if (mediainfo.phone_number != null) {
                        media.setPhoneNumber(mediainfo.phone_number);
                    }
                    msg.setCategory(1);
                }
            }
            // Types 6, 7 and 8 can also pass through the media block, so category 3 here replaces
            // the 1 set above.
            if (message.type == 1
                    || message.type ==  10
                    || message.type ==  7
                    || message.type ==  8
                    || message.type ==  6) {
                msg.setCategory(3);
            }

            // The message time is createdAt, else updatedAt, else the current time. The chat
            // timestamp only moves forward.
            long _timeStamp = System.currentTimeMillis();
            if (message.createdAt != null) {
                _timeStamp = (message.createdAt).longValue();
            } else if (message.updatedAt != null) {
                _timeStamp = (message.updatedAt).longValue();
            }
            if (_timeStamp > chat.readTimestamp()){
                chat.setTimestamp(_timeStamp);
            }

            msg.setTimestamp(_timeStamp);


            // Reuse a matching type-92 service entry, or insert one just before this message
            boolean hasService = false;
            // Type-92 entries are scanned newest first, and the first one on the message's day is
            // reused.
            RealmResults<ChatMessage2> all = chat.readItems().where().equalTo("type", 92).sort("timeStamp", Sort.DESCENDING).findAll();
            if (all.size() > 0) {
                for (ChatMessage2 entity : all) {
                    if (TimeFormatter.daysBetween(msg.getTimestamp(), entity.getTimestamp()) == 0) {
                        // A same-day entry later than the message is pulled back to just before
                        // it. For a message at 1000 and an entry at 1500, the entry becomes 999.
                        if (entity.getTimestamp() >= msg.getTimestamp()) {
                            entity.setTimestamp(msg.getTimestamp() - 1);
                        }
                        hasService = true;
                        break;
                    }
                }
            }

            if (!hasService) {
                // The new entry is timestamped one less than the message, owned by the current
                // user, and added to the chat.
                ChatMessage2 service = realm.createObject(new ChatMessage2());
                service.setTimestamp(msg.getTimestamp() - 1);
                service.setFromUser(task.callHistory.getCurrentUserId());
                service.setType(92);
                chat.readItems().add(service);
            }
            // The message is added to the chat's items only if no item there has its detailId yet.
            if (chat.readItems().where().equalTo("detailId", msg.getDetailId()).findAll().size() == 0)
                chat.readItems().add(msg);
        }
    }

}
