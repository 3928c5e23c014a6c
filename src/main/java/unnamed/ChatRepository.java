package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;

import com.google.android.gms.maps.model.LatLng;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import io.realm.Case;
import io.realm.RealmQuery;
import io.realm.Sort;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import valdemex.tamos.R;
import valdemex.tamos.activities.ChatActivity;
import valdemex.tamos.app.AppApiInterface;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.protocol.CallMethods;
import valdemex.tamos.protocol.ChatMethods;
import valdemex.tamos.protocol.ContactMethods;
import valdemex.tamos.protocol.MessageMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.SyncMethods;
import valdemex.tamos.protocol.UserMethods;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.protocol.WebSocketProtocol;
import valdemex.tamos.utils.ImageUtils;

public class ChatRepository {
    public static final String TAG = "xq";

    public static ChatRepository mChat;

    public final Realm realm;
    public Integer currentUserId;
    public static volatile DispatchQueue chatQueue = new DispatchQueue("chatQueue");

    public static long lastRefreshTime = 0L;
    public static boolean refreshScheduled = false;

    public ChatRepository(Application application) {
        realm = Realm.j0();
    }

    /**
     * Double-checked lazy singleton. The second null check inside the lock keeps two threads from
     * each building an instance when both saw null outside it.
     */
    public static ChatRepository getInstance() {
        ChatRepository localInstance = mChat;
        if (localInstance == null) {
            synchronized (ChatRepository.class) {
                localInstance = mChat;
                if (localInstance == null) {
                    mChat = localInstance = new ChatRepository(AppController.getApp());
                }
            }
        }
        return localInstance;
    }

    public static String getTag() {
        return TAG;
    }

    public static void updateOrInsertContactFor(ChatRepository chatRepository, Integer userId) {
        chatRepository.updateOrInsertContact(userId);
    }

    /**
     * Returns true when notifications may be shown for the chat; unmutes it once the mute period (in hours) is over.
     */
    public boolean checkChatExpired(ChatEntity chat) {
        if (chat.readSelectable()) {
            return true;
        }
        // A count of zero, with the flag read just above unset, means there is no timed mute, so
        // the chat stays silent.
        if (chat.readCount() != 0) {
            // Mute length is stored in hours, so it is converted to milliseconds before comparing.
            // For example, a count of 8 expires once more than 8 * 3600 * 1000 = 28,800,000 ms
            // have passed since the last access.
            if (System.currentTimeMillis() - chat.readLastAccess() > chat.readCount() * 3600L * 1000) {
                final String chatUuid = chat.readUuid();
                // Unmuting is posted rather than run inline because this method is also called
                // from inside the chatQueue notification pass.
                AppController.post(new Runnable() {
                    @Override
                    public void run() {
                        ChatRepository.getInstance().setChatMute(chatUuid, true, 0);
                    }
                });
                // Returns true on the pass that detects expiry, so notifications show right away
                // even before the posted unmute has been stored.
                return true;
            }
        }
        return false;
    }

    public ChatEntity getPrivateChatByUserId(Integer userId) {
        return realm.r0(ChatEntity.class).o("userId", userId).o("type", 0).w();
    }

    public Call3 getCallById(String callId) {
        // An empty Call3 table short-circuits to null before the callId filter is built. A null
        // callId also returns null instead of being queried.
        if (callId == null || realm.r0(Call3.class).e() == 0)
            return null;
        return realm.r0(Call3.class).p("callId", callId).w();
    }

    public Integer getCurrentUserId() {
        // Cached after the first lookup. setUserId is the only method here that changes it
        // afterwards.
        if (currentUserId == null)
            currentUserId = AppController.getApp().getCurrentUserId();
        return currentUserId;
    }

    public void setUserId(Integer userId) {
        AppController.getApp().setCurrentUserId(userId);
        currentUserId = userId;
    }

    public void onContactJoined(final Integer uId) {
        if (uId == null)
            return;
        chatQueue.post(new ContactJoinTask(this, uId));
    }

    public void onContactUpdated(final Integer uId, final String avatarUrl, final String fileId) {
        if (uId == null)
            return;
        chatQueue.post(new ContactActivate(this, uId, avatarUrl, fileId));
    }

    public void onContactRegistered(final Integer userId, final String name, final String photoUrl) {
        if (userId == null)
            return;
        chatQueue.post(new unnamed.ContactJoinTask(this, userId, name, photoUrl));
    }

    public void onNumberRemoved(final Integer userId) {
        if (userId == null)
            return;
        chatQueue.post(new ContactDeactivateTask(this, userId));
    }

    public void onProfileLoaded(final Integer userId) {
        // The own profile is requested only while no current user id is stored; once it is known
        // the chat layer starts as it does for an already known user.
        if (userId != null && getCurrentUserId() == null) {
            setUserId(userId);
            onConnected();
        }
    }

    public void refreshChats() {
        NotificationCenter.getInstance().postNotification(NotificationCenter.chatsUpdated);
    }

    public void reloadDownloadSettings() {
        // The auto-download preferences are read on each scan, so a new scan applies them.
        downloadQueuedMedia();
    }

    public static boolean updateChatAvatarFor(ChatRepository chatRepository, ChatEntity chatEntity, String url, String fileId) {
        return chatRepository.updateChatAvatar(chatEntity, url, fileId);
    }

    public void sendContact(final String chatId, final String name, final String phoneNumber) {
        if (chatId == null || phoneNumber == null)
            return;
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatEntity chat = realm.r0(ChatEntity.class).p("id", chatId).w();
                if (chat != null) {
                    // A chat with no items falls back to timestamp 1, so the day-difference check
                    // below is always positive and the first message always gets a type-92 entry
                    // ahead of it.
                    long lastMessageTimeStamp = chat.readItems().size() > 0 ? chat.readItems().w("timeStamp", Sort.DESCENDING).d().getTimeStamp() : 1;
                    // A type-92 entry is added only when the newest item is on an earlier day than
                    // now. Several sends on the same day share one entry.
                    if (TimeFormatter.daysBetween(lastMessageTimeStamp, System.currentTimeMillis()) > 0) {
                        ChatMessage2 date = realm.Z(new ChatMessage2());
                        date.setTimeStamp(System.currentTimeMillis());
                        date.setType(92);
                        date.setFromUser(getCurrentUserId());
                        chat.readItems().add(date);
                    }
                    ChatMessage2 message = realm.Z(new ChatMessage2());
                    message.setType(7);
                    message.setFromUser(getCurrentUserId());
                    // Group chats (version 2) are addressed by chat position, and all others by
                    // the chat's user id. The server request is built from whichever
                    // of the two is set.
                    if (chat.readVersion() == 2)
                        message.setToChat(chat.readPosition());
                    else
                        message.setToUser(chat.readUserId());
                    ChatDetailOptions mediaEntity = realm.a0(new ChatDetailOptions(message.getId()));
                    mediaEntity.setName(name);
                    mediaEntity.setPhoneNumber(phoneNumber);
                    message.setMedia(mediaEntity);
                    // Attach status 3 marks the contact card as ready to send with no upload.
                    // sendPendingMessages sends status-3 media directly.
                    message.setAttachStatus(3);
                    message.setTimeStamp(System.currentTimeMillis());

                    chat.readItems().add(message);
                    chat.setTimestamp2(System.currentTimeMillis());

                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "sendNumber: onSuccess");
                // Runs only after the write has committed, so the pending-message scan can see the
                // new row.
                sendPendingMessages();
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "sendNumber: onError", error);
            }
        });
    }

    public void updateAvatar(final int type, final String uuid, final String avatarUrl) {
        // Type 121 is the profile avatar path and type 131 is the group chat image path. Any other
        // type does nothing.
        if (type == 121) {
            UserMethods.Request.UpdateProfile updateProfile = new UserMethods.Request.UpdateProfile(null, null, avatarUrl, null, null);

            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestUpdateProfile, updateProfile, new WebSocketProtocol.CallBack() {
                @Override
                public void onResponse(final WebSocketProtocol.WSObject response) {
                    // The response arrives on the socket callback thread. The database work is
                    // moved onto chatQueue so writes stay on one thread.
                    chatQueue.post(new Runnable() {
                        @Override
                        public void run() {
                            Realm realm = Realm.j0();
                            realm.b();
                            PhoneNumber phone = realm.r0(PhoneNumber.class).p("id", uuid).w();
                            if (phone != null) {
                                if (response instanceof UserMethods.Request.UpdateProfile.Result) {
                                    // On success the sequence id is checked first, then the new
                                    // URL is written to every phone row that shares the user id.
                                    SyncMethods.checkSequensec(((UserMethods.Request.UpdateProfile.Result) response).seqID);
                                    if (phone.getUserId() != null) {
                                        for (PhoneNumber item : realm.r0(PhoneNumber.class).o("userId", phone.getUserId()).u()) {
                                            item.setAvatarUrl(avatarUrl);
                                        }
                                    }
                                    phone.setAvatarUrl(avatarUrl);
                                } else {
                                    // On failure the cached paths are cleared and the previous URL
                                    // is downloaded again, so the local image goes back to the
                                    // server's copy.
                                    if (phone.getUserId() != null) {
                                        for (PhoneNumber item : realm.r0(PhoneNumber.class).o("userId", phone.getUserId()).u()) {
                                            item.setAvatarPath(null);
                                            item.setSmallAvatarPath(null);
                                        }
                                    }
                                    phone.setAvatarPath(null);
                                    phone.setSmallAvatarPath(null);
                                    if (phone.getAvatarUrl() != null) {
                                        final String tmpAvatar = phone.getAvatarUrl();
                                        final String id = phone.getId();
                                        AppController.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The download is started from the app thread,
                                                // outside the open write block.
                                                FileManager.getInstance().downloadMedia(tmpAvatar, id, null, type, "/small", false, true);

                                            }
                                        });
                                    }
                                }
                            }
                            realm.I();
                        }
                    });
                }
            });
        } else if (type == 131) {
            final ChatEntity chat = realm.r0(ChatEntity.class).p("id", uuid).w();
            // Group chats without a server position cannot be edited remotely, so nothing is sent.
            if (chat != null && chat.readPosition() != null) {
                ChatMethods.Request.EditChatImage editChatImage = new ChatMethods.Request.EditChatImage(chat.readPosition(), avatarUrl);
                WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestEditChatImage, editChatImage, new WebSocketProtocol.CallBack() {
                    @Override
                    public void onResponse(final WebSocketProtocol.WSObject response) {
                        chatQueue.post(new Runnable() {
                            @Override
                            public void run() {
                                Realm realm = Realm.j0();
                                realm.b();
                                ChatEntity chat = realm.r0(ChatEntity.class).p("id", uuid).w();
                                if (chat != null) {
                                    if (response instanceof ChatMethods.Request.EditChatImage.Result) {
                                        SyncMethods.checkSequensec(((ChatMethods.Request.EditChatImage.Result) response).seqID);

                                        chat.setAddress(avatarUrl);
                                        // The chat-image event is not marked for notification,
                                        // because the current user made the change.
                                        addChatEvent(realm, chat, 93, getCurrentUserId(), null, System.currentTimeMillis(), false);
                                    } else {
                                        chat.setTitle2(null);
                                        chat.setSummary2(null);
                                        if (chat.readAddress() != null) {
                                            final String tmpAvatar = chat.readAddress();
                                            final String id = chat.readUuid();
                                            AppController.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    FileManager.getInstance().downloadMedia(tmpAvatar, id, null, type, "/small", false, true);
                                                }
                                            });
                                        }
                                    }

                                }
                                realm.I();
                            }
                        });
                    }
                });
            }
        }
    }


    public void onAvatarDownloaded(final int type, final String uuid, final File file, final boolean isSmall) {

        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.b();

                if (type == 121) {
                    PhoneNumber phone = realm.r0(PhoneNumber.class).p("id", uuid).w();
                    if (phone != null) {
                        if (isSmall) {
                            // isSmall chooses between the thumbnail path and the full-size path.
                            // The same choice is made for every phone row of that user below.
                            phone.setSmallAvatarPath(file.getAbsolutePath());
                        } else
                            phone.setAvatarPath(file.getAbsolutePath());

                        // The copy to sibling rows is gated on a non-null readTitle() value as
                        // well as a user id.
                        if (phone.getUserId() != null && phone.readTitle() != null) {
                            RealmResults<PhoneNumber> phoneList = realm.r0(PhoneNumber.class).o("userId", phone.getUserId()).u();
                            for (PhoneNumber item : phoneList) {
                                if (item != null) {
                                    if (isSmall)
                                        item.setSmallAvatarPath(file.getAbsolutePath());
                                    else
                                        item.setAvatarPath(file.getAbsolutePath());
                                }
                            }
                            ChatEntity chat = realm.r0(ChatEntity.class).o("userId", phone.getUserId()).o("type", 0).w();
                            if (chat != null) {
                                // The chat timestamp is bumped by one millisecond only to change
                                // the row, so lists observing it refresh to show the new avatar
                                // without really moving in time order.
                                chat.setTimestamp2(chat.readTimestamp() + 1);
                            }

                        }

                        Contact contact = realm.r0(Contact.class).p("phoneNumbers.id", uuid).w();
                        if (contact != null) {
                            // Setting the first name to its own value is a no-op write that
                            // touches the contact row.
                            contact.setFirstName(contact.getFirstName());
                            // The UI broadcast is sent only for contacts that carry a contact id.
                            if (contact.getContactId() != null) {
                                AppController.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        NotificationCenter.getInstance().postNotification(NotificationCenter.avatarUpdated, uuid);
                                    }
                                });
                            }
                        }

                    }
                } else if (type == 131) {
                    ChatEntity chat = realm.r0(ChatEntity.class).p("id", uuid).w();
                    if (chat != null) {
                        if (isSmall)
                            chat.setSummary2(file.getAbsolutePath());
                        else
                            chat.setTitle2(file.getAbsolutePath());
                    }
                }
                realm.I();
                realm.close();
                Log.d(TAG, "avatarDownloaded:");
            }

        });
    }

    public final void updateOrInsertContact(final Integer userId) {
        // Skips null and the current user. No contact placeholder is ever created for yourself.
        if (userId != null && !getCurrentUserId().equals(userId)) {
            chatQueue.post(new Runnable() {
                @Override
                public void run() {
                    Realm realm = Realm.j0();
                    Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", userId).w();
                    // A placeholder contact with only a user id is made when the user is unknown,
                    // and its details are then fetched from the server. The empty write section
                    // below is only entered on this path.
                    if (contact == null) {
                        realm.b();
                        Log.d(TAG, "updateOrInsertContact: CONTACT_NOT_FOUND");
                        Contact contactEntity = realm.Z(new Contact());
                        contactEntity.setContactId(null);
                        PhoneNumber phoneEntity = new PhoneNumber();
                        phoneEntity.setUserId(userId);
                        // The PhoneNumber is built as a plain object and attached through the
                        // list.
                        contactEntity.readTitle().add(phoneEntity);
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                ContactMethods.Request.GetContacts getContacts = new ContactMethods.Request.GetContacts(new Integer[]{userId});
                                WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetContacts, getContacts);
                            }
                        });
                        realm.I();
                    }
                }
            });
        }
    }


    public ChatEntity getChatById(String chatId) {
        if (chatId == null || realm.r0(ChatEntity.class).e() == 0)
            return null;
        return realm.r0(ChatEntity.class).p("id", chatId).w();
    }

    public void deleteChatDetail(final String uuId, final boolean fromServer) {
        if (uuId == null)
            return;
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatMessage2 message = realm.r0(ChatMessage2.class).p("id", uuId).w();
                if (message != null) {
                    if (fromServer) {
                        // A server-side deletion removes the row outright. A local deletion keeps
                        // it as a type-97 entry with status 3 and message state 2.
                        message.G6();
                    } else {
                        message.setType(97);
                        message.setStatus(3);
                        message.setMessageState(2);
                    }
                }
                ChatEntity chat = realm.r0(ChatEntity.class).p("chatDetails.id", uuId).w();
                if (chat != null) {
                    // One-millisecond bump so chat lists observing the timestamp redraw.
                    chat.setTimestamp2(chat.readTimestamp() + 1);
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "deleteChatDetail: onSucces");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "deleteChatDetail: onError : ", error);
            }
        });
    }

    public void setMessageContentRead(final String uuid) {
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatMessage2 detailEntity = realm.r0(ChatMessage2.class).p("id", uuid).w();
                // Only messages that already have a server id are reported, because the read
                // request needs that id.
                if (detailEntity != null && detailEntity.getDetailId() != null) {
                    detailEntity.setStatus(4);
                    final String tmpUuid = detailEntity.getId();
                    final Integer contentId = detailEntity.getDetailId();
                    AppController.post(new Runnable() {
                        @Override
                        public void run() {
                            MessageMethods.Request.ReadMessageContents readMessageContents = new MessageMethods.Request.ReadMessageContents(contentId);
                            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestReadMessageContents, readMessageContents, tmpUuid);
                        }
                    });
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "setMessageContentRead: OnSuccess");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "setMessageContentRead: OnError", error);
            }
        });
    }

    public void updateFileDownloadStatus(final String id, final int status, final File file, final boolean small) {
        if (id == null)
            return;
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.b();
                ChatMessage2 message = realm.r0(ChatMessage2.class).p("id", id).w();
                if (message != null) {
                    ChatDetailOptions mediaEntity = message.getMedia();
                    if (mediaEntity == null) {
                        mediaEntity = realm.a0(new ChatDetailOptions(id));
                        message.setMedia(mediaEntity);
                    }
                    // A missing file leaves the paths untouched. A failed full-size download still
                    // records its status so the UI stops showing progress, while a failed
                    // thumbnail is ignored.
                    if (file != null && file.exists()) {
                        message.setAttachStatus(status);
                        if (small) {
                            mediaEntity.setThumbPath(file.getAbsolutePath());
                        } else {
                            mediaEntity.setPath(file.getAbsolutePath());
                            // Cast to int. Files of 2 GiB or more would overflow this field.
                            mediaEntity.setFileLength((int) file.length());
                        }
                    } else if (!small)
                        message.setAttachStatus(status);
                }
                realm.I();
                realm.close();
                // Status 2 does not restart the queue scan. Any other result moves on to the next
                // queued download.
                if (status != 2) {
                    downloadQueuedMedia();
                }

                Log.d(TAG, "fileDownloadedStatus:" + status);
            }
        });
    }

    public void downloadQueuedMedia() {
        // With no network nothing is queued, so attach statuses stay as they are until a later
        // call.
        if (!AppUtils.isNetworkAvailable(AppController.getApp()))
            return;
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.h0(new Realm.Transaction() {
                    @Override
                    public void a(Realm realm) {
                        RealmQuery<ChatEntity> chatQuery = realm.r0(ChatEntity.class).n("kicked", false).c();
                        // Only non-kicked chats that hold at least one item with attach status
                        // other than 3 are scanned.
                        RealmResults<ChatEntity> chats = chatQuery.O("chatDetails.attachStatus", 3).l().u();
                        for (ChatEntity item : chats) {
                            // Skips type 10 and message state 2, as well as items already at
                            // attach status 3.
                            RealmResults<ChatMessage2> messageList = item.readItems().x().O("attachStatus", 3).H("type", 10).H("state", 2).u();
                            for (ChatMessage2 message : messageList) {
                                boolean canDownload = false;
                                if (AppController.getApp().getBoolPref("pref_auto_download_media", true)) {
                                    int status = AppUtils.getNetworkType();
                                    // Network type 1 uses the Wi-Fi preferences. Types 0 and 9
                                    // fall into the mobile branch. Any other type lets nothing
                                    // download automatically.
                                    if (status != 0 && status != 9) {
                                        // Types 2, 4, 3 and 9 each have their own auto-download
                                        // preference, all on by default.
                                        if (status == 1 && (((message.getType() == 2 && AppController.getApp().getBoolPref("pref_down_wifi_photo", true)) || (message.getType() == 4 && AppController.getApp().getBoolPref("pref_down_wifi_audio", true)) || (message.getType() == 3 && AppController.getApp().getBoolPref("pref_down_wifi_video", true)) || (message.getType() == 9 && AppController.getApp().getBoolPref("pref_down_wifi_files", true)))))
                                            canDownload = true;
                                    } else {
                                        // Mobile auto-download is always turned off while roaming.
                                        if (!AppUtils.isRoaming() && (((message.getType() == 2 && AppController.getApp().getBoolPref("pref_down_mobile_photo", true)) || (message.getType() == 4 && AppController.getApp().getBoolPref("pref_down_mobile_audio", true)) || (message.getType() == 3 && AppController.getApp().getBoolPref("pref_down_mobile_video", true)) || (message.getType() == 9 && AppController.getApp().getBoolPref("pref_down_mobile_files", true)))))
                                            canDownload = true;
                                    }
                                }
                                if (message.getMedia() != null && message.getMedia().getFileId() != null) {
                                    if (message.getType() == 2) {
                                        if (message.getMedia().getThumbPath() == null) {
                                            // Thumbnails for type 2 are fetched whatever the
                                            // auto-download settings say, so previews always
                                            // appear.
                                            FileManager.getInstance().downloadMedia(message.getMedia().getFileId(), message.getId(), null, 2, "/small", true, true);
                                        }
                                        if (canDownload) {
                                            // Attach status 2 is left alone, so an item in that
                                            // state is not restarted automatically. Status 1 is
                                            // set before the request so the next scan does not
                                            // start it twice.
                                            if (message.getMedia().getPath() == null && message.getAttachStatus() != 2) {
                                                message.setAttachStatus(1);
                                                FileManager.getInstance().downloadMedia(message.getMedia().getFileId(), message.getId(), null, 2, null, false, false);
                                            }
                                        }
                                    } else if (message.getType() == 3 || message.getType() == 9) {
                                        if (canDownload) {
                                            if (message.getAttachStatus() != 2) {
                                                message.setAttachStatus(1);
                                                // Type 9 passes true for the flag that type 2 full
                                                // images pass false.
                                                FileManager.getInstance().downloadMedia(message.getMedia().getFileId(), message.getId(), AppUtils.getExtensionFromMimeType(message.getMedia().getMimeType()), message.getType(), null, message.getType() == 9, false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, new Realm.Transaction.SuccessCallback() {
                    @Override
                    public void a() {
                        Log.d(TAG, "getDownloadQueue: onSucces");
                    }
                }, new Realm.Transaction.ErrorCallback() {
                    @Override
                    public void a(Throwable error) {
                        Log.e(TAG, "getDownloadQueue: onError : ", error);
                    }
                });
            }
        });
    }


    public void updateFileUploadStatus(final String messageId, final String mediaId, final int status) {
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.b();
                ChatMessage2 message = realm.r0(ChatMessage2.class).p("id", messageId).w();
                if (message != null) {
                    // Status -1 marks the message as pending again, so sendPendingMessages, posted
                    // below, picks it up with its new file id.
                    message.setAttachStatus(status);
                    if (mediaId != null) {
                        ChatDetailOptions mediaEntity = message.getMedia();
                        if (mediaEntity == null) {
                            // The media row is keyed by the message id, so only one media row is
                            // made per message.
                            mediaEntity = realm.a0(new ChatDetailOptions(messageId));
                            message.setMedia(mediaEntity);
                        }
                        mediaEntity.setFileId(mediaId);
                    }
                    message.setStatus(-1);
                }
                realm.I();
                realm.close();
                Log.d(TAG, "fileUploadedStatus");
                AppController.post(new Runnable() {
                    @Override
                    public void run() {
                        sendPendingMessages();
                    }
                });

            }
        });

    }

    public void saveMissedCall(final CallMethods.Notifications.Invite invite) {
        if (invite.userCallerID == null || invite.callID == null)
            return;
        // Digits only, so formatted and raw numbers compare equal. For example, "+992 (93)
        // 123-45-67" becomes "992931234567".
        final String number = PhoneNumberUtil.normalizeDigitsOnly(invite.userCallerID);
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                Call3 callEntity = realm.r0(Call3.class).p("callId", invite.callID).w();
                if (callEntity == null) {
                    // When the call id is unknown, the newest call row is reused if it has the
                    // same number (or no number). Calls in a row from the same number are grouped
                    // under one Call3.
                    callEntity = realm.r0(Call3.class).U("timeStamp", Sort.DESCENDING).w();
                    if (callEntity == null || (callEntity.getNumber() != null && !callEntity.getNumber().equals(number))) {
                        callEntity = realm.Z(new Call3(invite.callID));
                        callEntity.setNumber(number);
                        Contact contactEntity = realm.r0(Contact.class).p("phoneNumbers.number", number).w();
                        if (contactEntity == null) {
                            contactEntity = realm.Z(new Contact());
                            PhoneNumber phoneEntity = realm.Z(new PhoneNumber());
                            phoneEntity.setNumber(number);
                            // The decoded number is stored next to the raw digits for placeholder
                            // contacts made from a call.
                            phoneEntity.setDecodedNumber(Decoder.decode(number));
                            contactEntity.readTitle().add(phoneEntity);
                        }
                        callEntity.setContact(contactEntity);
                    }
                    CallDetails callDetails = realm.Z(new CallDetails());
                    // Missed calls are stored as type 3 with the time of arrival. The unseen count
                    // and the missed-call notification both filter on type 3.
                    callDetails.setType(3);
                    callDetails.setTimeStamp(System.currentTimeMillis());
                    callDetails.setVideo(invite.useVideo);
                    callEntity.getCallDetails().add(callDetails);

                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "saveMissedCall: Success");
                showMissedCallNotification();
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "saveMissedCall: Error" + error.getMessage());
            }
        });

    }

    public void saveNewCall(final String uuid, final boolean incoming, final long callTime, String phoneNumber, final boolean useVideo, final boolean newCall) {
        if (phoneNumber == null) {
            return;
        }
        final String number = PhoneNumberUtil.normalizeDigitsOnly(phoneNumber);
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                Call3 callEntity = realm.r0(Call3.class).p("callId", uuid).w();
                if (callEntity == null) {
                    callEntity = realm.r0(Call3.class).U("timeStamp", Sort.DESCENDING).w();
                    if (callEntity == null || (callEntity.getNumber() != null && !callEntity.getNumber().equals(number))) {
                        callEntity = realm.Z(new Call3(uuid));
                        callEntity.setNumber(number);
                        Contact contactEntity = realm.r0(Contact.class).p("phoneNumbers.number", number).w();
                        if (contactEntity == null) {
                            contactEntity = realm.Z(new Contact());
                            PhoneNumber phoneEntity = realm.Z(new PhoneNumber());
                            phoneEntity.setNumber(number);
                            phoneEntity.setDecodedNumber(Decoder.decode(number));
                            contactEntity.readTitle().add(phoneEntity);
                        }
                        callEntity.setContact(contactEntity);
                    }
                    CallDetails callDetails = realm.Z(new CallDetails());
                    callDetails.setDuration(callTime);
                    callDetails.setVideo(useVideo);
                    if (incoming) {
                        // An incoming call with zero duration is stored as missed (type 3).
                        // Incoming calls that connected are type 1, and all outgoing calls are
                        // type 2.
                        if (callTime == 0)
                            callDetails.setType(3);
                        else
                            callDetails.setType(1);
                    } else {
                        callDetails.setType(2);
                    }
                    // The start time is derived as now minus the duration. For example, a 60,000
                    // ms call saved at 12:01:00 is stamped 12:00:00. Zero-length calls keep the
                    // time the row was made.
                    if (callTime > 0)
                        callDetails.setTimeStamp(System.currentTimeMillis() - callTime);
                    callEntity.getCallDetails().add(callDetails);

                }
            }
        }, new SaveNewCallSuccess(this, incoming, callTime, uuid, phoneNumber, useVideo, newCall), new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "saveNewCall: Error" + error.getMessage());
            }
        });

    }

    public void scheduleNotificationRefresh() {
        // Throttle: at most one immediate rebuild every 3 s. Calls inside the window schedule one
        // delayed rebuild, and later calls in the same window are dropped because it will already
        // cover them.
        if (System.currentTimeMillis() - lastRefreshTime > 3000) {
            showChatNotifications();
        } else if (!refreshScheduled) {
            refreshScheduled = true;
            chatQueue.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared before rebuilding, so a call that arrives during the rebuild can
                    // schedule another one.
                    refreshScheduled = false;
                    showChatNotifications();
                }
            }, 3000L);
        }
    }


    public void addChatEvent(Realm realm, ChatEntity chat, int type, Integer inviterID, Integer addedUserId, long timeStamp, boolean notify) {
        // Both ids are passed even when null. updateOrInsertContact ignores null and the current
        // user.
        updateOrInsertContact(inviterID);
        updateOrInsertContact(addedUserId);
        long lastMessageTimeStamp = chat.readItems().size() > 0 ? chat.readItems().w("timeStamp", Sort.DESCENDING).d().getTimeStamp() : 1;
        if (TimeFormatter.daysBetween(lastMessageTimeStamp, timeStamp) > 0) {
            ChatMessage2 date = realm.Z(new ChatMessage2());
            // Set one millisecond before the event so that, sorted by time, the type-92 entry
            // comes first.
            date.setTimeStamp(timeStamp - 1);
            date.setFromUser(getCurrentUserId());
            date.setType(92);
            chat.readItems().add(date);
        }
        ChatMessage2 message = realm.Z(new ChatMessage2());
        message.setTimeStamp(timeStamp);
        message.setType(type);
        if (notify) {
            // Notified events get status 2, which the notification query looks for. Silent events
            // get status 3, which it skips.
            message.setStatus(2);
        } else {
            message.setStatus(3);
        }
        message.setFromUser(inviterID);
        if (addedUserId != null) {
            ChatDetailOptions mediaEntity = realm.Z(new ChatDetailOptions());
            mediaEntity.setUserId(addedUserId);
            message.setMedia(mediaEntity);
        }
        chat.readItems().add(message);
        chat.setTimestamp2(System.currentTimeMillis());
        if (notify) {
            scheduleNotificationRefresh();
        }

    }

    public final void showChatNotifications() {
        // Written before the queued work runs, so the 3 s throttle counts from the request, not
        // from when it finishes.
        lastRefreshTime = System.currentTimeMillis();
        final String lastOpenChatId = AppNotificationManager.getInstance().getOpenChatId();

        chatQueue.post(new Runnable() {

            public void run() {
                Realm realm = Realm.j0();
                // Only messages newer than this stored value are considered. Nothing in this
                // method writes the value back, so the same messages qualify again on every
                // rebuild.
                long lastTimeStamp = AppController.getApp().getLongPref("pref_notification_last", 0L);

                // The chat currently open on screen is left out. The "not" placeholder stands in
                // when no chat is open, so the not-equal filter still gets a value.
                RealmResults<ChatEntity> realmResults = realm.r0(ChatEntity.class).o("chatDetails.status", 2).O("chatDetails.fromUser", getCurrentUserId()).O("chatDetails.type", 97).z("chatDetails.timeStamp", lastTimeStamp).P("id", lastOpenChatId == null ? "not" : lastOpenChatId).U("timeStamp", Sort.DESCENDING).u();
                if (realmResults.size() > 0) {
                    AppNotificationManager.getInstance().cancelNotification(0, true);
                    long maxTimeStamp = lastTimeStamp;
                    int messagesCount = 0;
                    // The per-chat loop only runs on API 18 and up. On older devices messagesCount
                    // stays zero.
                    for (int i = 0; i < realmResults.size() && Build.VERSION.SDK_INT >= 18; i++) {
                        String lastMessageId = null;
                        ChatEntity chatEntity = realmResults.get(i);
                        // Muted chats are skipped. checkChatExpired may also unmute a chat whose
                        // time has run out.
                        if (chatEntity != null && checkChatExpired(chatEntity)) {
                            String name = null;
                            String chatImage = null;
                            if (chatEntity.readVersion() == 2) {
                                name = chatEntity.readLabel();
                                if (name == null)
                                    name = AppController.getStringRes(R.string.group_chat);
                                chatImage = chatEntity.readSummary();
                                if (chatImage == null)
                                    chatImage = chatEntity.readTitle();
                            } else {
                                final Integer userId = chatEntity.readUserId();
                                Contact contactEntity = realm.r0(Contact.class).o("phoneNumbers.userId", userId).w();
                                if (contactEntity != null) {
                                    name = contactEntity.readPosition();
                                    PhoneNumber phone = contactEntity.readTitle().x().o("userId", userId).w();
                                    if (phone != null) {
                                        if (name == null && phone.readTitle() != null)
                                            name = phone.readTitle();
                                        chatImage = phone.readSummary();
                                        if (chatImage == null && phone.readLabel() != null)
                                            chatImage = phone.readLabel();
                                        else if (chatImage == null && contactEntity.readSummary() != null)
                                            chatImage = contactEntity.readSummary();
                                    }
                                }
                                if (name == null)
                                    name = AppController.getStringRes(R.string.new_chat);
                            }

                            NotificationCompat.MessagingStyle messagingStyle = new NotificationCompat.MessagingStyle(
                                    new Person.Builder().setName(name).build());

                            RealmResults<ChatMessage2> messageEntities = chatEntity.readItems().x().o("status", 2).O("fromUser", getCurrentUserId()).O("type", 97).z("timeStamp", lastTimeStamp).U("timeStamp", Sort.DESCENDING).u();

                            // Type 97 entries are excluded here as in the chat query, so deleted
                            // messages never appear in a notification.
                            int messageCount = messageEntities.size();
                            if (messageEntities.size() == 0) {
                                continue;
                            }

                            StringBuilder txtMessage = new StringBuilder();
                            boolean preview_enabled = AppController.getApp().getBoolPref("pref_chat_preview", true);
                            // In the background, group chats use their own preview setting. In the
                            // foreground, the in-app setting overrides the others.
                            if (AppController.inBackground) {
                                if (chatEntity.readVersion() == 2) {
                                    preview_enabled = AppController.getApp().getBoolPref("pref_group_chat_preview", true);
                                }
                            } else {
                                preview_enabled = AppController.getApp().getBoolPref("pref_in_app_preview", true);
                            }
                            if (preview_enabled) {
                                for (ChatMessage2 item : messageEntities) {
                                    // Results are sorted newest first, so the first item is the
                                    // newest message id.
                                    if (lastMessageId == null)
                                        lastMessageId = item.getId();
                                    if (item.getTimeStamp() > maxTimeStamp)
                                        maxTimeStamp = item.getTimeStamp();
                                    String message = AppUtils.getMessagePreview(AppController.getApp(), item);

                                    String senderName = AppController.getApp().getString(R.string.new_chat);
                                    Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", item.getFromUser()).w();
                                    if (contact != null)
                                        senderName = contact.readPosition();

                                    if (chatEntity.readVersion() == 2) {
                                        String groupName = chatEntity.readLabel() != null ? chatEntity.readLabel()
                                                : AppController.getApp().getString(R.string.group_chat);
                                        // In groups, each line is prefixed with the sender and the
                                        // notification person becomes the group name.
                                        message = String.format("%s: %s", senderName, message);
                                        senderName = groupName;
                                    }
                                    if (txtMessage.length() > 0)
                                        txtMessage.append("\n\n");

                                    txtMessage.append(message);

                                    messagingStyle.addMessage(message, item.getTimeStamp(), new Person.Builder().setName(senderName).build());
                                }
                            } else {
                                txtMessage.append(AppController.getApp().getString(R.string.new_message));
                                ChatMessage2 msgEntity = messageEntities.get(0);
                                String senderName = AppController.getApp().getString(R.string.new_chat);
                                Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", msgEntity.getFromUser()).w();
                                if (contact != null)
                                    senderName = contact.readPosition();
                                if (chatEntity.readVersion() == 2) {
                                    if (chatEntity.readLabel() != null)
                                        senderName = chatEntity.readLabel();
                                    else
                                        senderName = AppController.getApp().getString(R.string.group_chat);
                                }
                                messagingStyle.addMessage(AppController.getApp().getString(R.string.new_message), msgEntity.getTimeStamp(), new Person.Builder().setName(senderName).build());
                            }
                            messagingStyle.setConversationTitle(String.format("%1$s (%2$s)", name, AppController.getApp().getResources().getQuantityString(R.plurals.notification_messages, messageCount, messageCount)));

                            Bitmap image = ImageUtils.getContactAvatar(chatImage, name);
                            AppNotificationManager.getInstance().showChatNotification(chatEntity.readUuid(), lastMessageId, chatEntity.readVersion(), messageCount, name, txtMessage.toString(), messagingStyle, chatEntity.readTimestamp(), image, null);
                            messagesCount += messageCount;
                        }
                    }

                    // The summary notification is only built on API 21 and up. d() picks the chat
                    // it is built around.
                    if (Build.VERSION.SDK_INT >= 21) {
                        ChatEntity chatItem = realmResults.d();
                        if (chatItem != null) {
                            if (!checkChatExpired(chatItem)) {
                                // A muted top chat stops the summary, and also skips the badge
                                // update and the chatsUpdated broadcast below.
                                return;
                            }
                            String title = null;
                            String chatImage = null;
                            if (chatItem.readVersion() == 2) {
                                title = chatItem.readLabel();
                                if (title == null)
                                    title = AppController.getStringRes(R.string.group_chat);
                                chatImage = chatItem.readSummary();
                                if (chatImage == null)
                                    chatImage = chatItem.readTitle();
                            } else {
                                final Integer userId = chatItem.readUserId();
                                Contact contactEntity = realm.r0(Contact.class).o("phoneNumbers.userId", userId).w();
                                if (contactEntity != null) {
                                    title = contactEntity.readPosition();
                                    PhoneNumber phone = contactEntity.readTitle().x().o("userId", userId).w();
                                    if (phone != null) {
                                        if (title == null && phone.readTitle() != null)
                                            title = phone.readTitle();
                                        chatImage = phone.readSummary();
                                        if (chatImage == null && phone.readLabel() != null)
                                            chatImage = phone.readLabel();
                                        else if (chatImage == null && contactEntity.readSummary() != null)
                                            chatImage = contactEntity.readSummary();
                                    }
                                }
                                if (title == null)
                                    title = AppController.getStringRes(R.string.new_chat);
                            }

                            // This query omits the type-97 filter used for the per-chat
                            // notifications, so its count can differ.
                            RealmResults<ChatMessage2> messageEntities = chatItem.readItems().x().o("status", 2).O("fromUser", getCurrentUserId()).z("timeStamp", lastTimeStamp).U("timeStamp", Sort.DESCENDING).u();

                            if (messageEntities.size() == 0)
                                return;

                            NotificationCompat.Style messagingStyle = new NotificationCompat.BigTextStyle();
                            String txtMessage;
                            boolean preview_enabled = AppController.getApp().getBoolPref("pref_chat_preview", true);
                            if (AppController.inBackground) {
                                if (chatItem.readVersion() == 2) {
                                    preview_enabled = AppController.getApp().getBoolPref("pref_group_chat_preview", true);
                                }
                            } else {
                                preview_enabled = AppController.getApp().getBoolPref("pref_in_app_preview", true);
                            }
                            if (preview_enabled) {
                                if (messageEntities.size() == 1) {
                                    ChatMessage2 item = messageEntities.get(0);
                                    if (item.getTimeStamp() > maxTimeStamp)
                                        maxTimeStamp = item.getTimeStamp();
                                    txtMessage = AppUtils.getMessagePreview(AppController.getApp(), item);
                                    if (chatItem.readVersion() == 2) {
                                        Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", item.getFromUser()).w();
                                        if (contact != null) {
                                            txtMessage = String.format("%s: %s", contact.readPosition(), txtMessage);
                                        }
                                    }

                                    messagingStyle = new NotificationCompat.BigTextStyle().bigText(txtMessage);
                                } else {
                                    NotificationCompat.InboxStyle notificationStyleInbox = new NotificationCompat.InboxStyle();
                                    // Summary text uses the total across all chats and the number
                                    // of matching chats. For example, 5 messages in 2 chats fill
                                    // both plural strings.
                                    txtMessage = String.format(AppController.getStringRes(R.string.notification_messages_text), AppController.getApp().getResources().getQuantityString(R.plurals.notification_messages, messagesCount, messagesCount), AppController.getApp().getResources().getQuantityString(R.plurals.notification_from_chats, realmResults.size(), realmResults.size()));

                                    // At most 10 lines are added to the inbox style. The lower
                                    // bound of 1 has no effect, because this branch runs only when
                                    // there is more than one message.
                                    int messageCount = Math.min(10, Math.max(messageEntities.size(), 1));

                                    for (int a = 0; a < messageCount; a++) {
                                        ChatMessage2 item = messageEntities.get(a);
                                        if (item.getTimeStamp() > maxTimeStamp)
                                            maxTimeStamp = item.getTimeStamp();

                                        String message = AppUtils.getMessagePreview(AppController.getApp(), item);

                                        if (chatItem.readVersion() == 2) {
                                            Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", item.getFromUser()).w();
                                            if (contact != null)
                                                message = String.format("%s: %s", contact.readPosition(), message);
                                        }

                                        notificationStyleInbox.addLine(message);
                                    }

                                    notificationStyleInbox.setSummaryText(txtMessage);
                                    notificationStyleInbox.setBigContentTitle(title);
                                    messagingStyle = notificationStyleInbox;
                                }
                            } else {
                                txtMessage = AppController.getApp().getString(R.string.new_message);
                                messagingStyle = new NotificationCompat.BigTextStyle().bigText(txtMessage);
                            }

                            Bitmap image = ImageUtils.getContactAvatar(chatImage, title);
                            AppNotificationManager.getInstance().showSummaryNotification(chatItem.readUuid(), chatItem.readVersion(), messagesCount, title, txtMessage, messagingStyle, maxTimeStamp, image, null);
                        }
                    }
                    // The badge is set to the sum counted in the per-chat loop, which is zero on
                    // devices below API 18.
                    AppNotificationManager.getInstance().setBadgeCount(messagesCount);
                    AppController.post(new Runnable() {
                        @Override
                        public void run() {
                            NotificationCenter.getInstance().postNotification(NotificationCenter.chatsUpdated);
                        }
                    });
                }
            }
        });
    }

    public void onMessageStatusUpdated(final Integer uuid, final int status, final int seqId) {
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.b();
                SyncMethods.checkSequensec(seqId);
                ChatMessage2 detailEntity = realm.r0(ChatMessage2.class).o("detailId", uuid).w();
                if (detailEntity != null) {
                    // Status only moves forward, so a late "delivered" update cannot undo "read".
                    if (detailEntity.getStatus() < status)
                        detailEntity.setStatus(status);
                }
                // Status 3 clears the chat's notification, because the message was read elsewhere.
                if (status == 3) {
                    ChatEntity chatEntity = realm.r0(ChatEntity.class).o("chatDetails.detailId", uuid).w();
                    if (chatEntity != null) {
                        AppNotificationManager.getInstance().clearChatNotification(chatEntity.readUuid());
                    }
                }
                realm.I();

                AppController.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationCenter.getInstance().postNotification(NotificationCenter.chatsUpdated);
                    }
                });
            }
        });
    }

    public void saveNewIncomingMessage(final MessageMethods.Notifications.NewMessage update) {
        if (getCurrentUserId() == null)
            return;
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                // A single-element array is used because the anonymous transaction cannot reassign
                // a captured local, and the success callback reads the result.
                final boolean[] newMsg = new boolean[]{true};
                Realm realm = Realm.j0();
                realm.h0(new Realm.Transaction() {
                    @Override
                    public void a(Realm realm) {
                        final MessageMethods.Message message = update.message;
                        if (message.id != null) {

                            SyncMethods.checkSequensec(update.seqID);
                            ChatEntity chatEntity;
                            if (message.toChat != null) {
                                // For group messages the contact is only fetched for other
                                // senders. Private chats always upsert the other party.
                                if (!message.fromUser.equals(getCurrentUserId())) {
                                    updateOrInsertContact(message.fromUser);
                                }
                                chatEntity = realm.r0(ChatEntity.class).o("chatId", message.toChat).w();
                                if (chatEntity == null) {
                                    // An unknown group is created locally at once so the message
                                    // has somewhere to go, and its full details are requested from
                                    // the server.
                                    AppController.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ChatMethods.Request.GetChats getChats = new ChatMethods.Request.GetChats(new Integer[]{message.toChat});
                                            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetChats, getChats);
                                        }
                                    });
                                    chatEntity = realm.Z(new ChatEntity());
                                    chatEntity.setPosition2(message.toChat);
                                    chatEntity.setVersion2(2);
                                }
                            } else {
                                // In a private chat the peer is whichever side is not the current
                                // user, so sent and received messages land in the same chat.
                                Integer chatUserId = getCurrentUserId().equals(message.fromUser) ? message.toUser : message.fromUser;
                                updateOrInsertContact(chatUserId);
                                chatEntity = realm.r0(ChatEntity.class).o("userId", chatUserId).o("type", 0).w();
                                if (chatEntity == null) {
                                    chatEntity = realm.Z(new ChatEntity());
                                    chatEntity.setSortOrder2(chatUserId);
                                }
                                // Both participants are added to the id list only if missing, so
                                // repeated syncs do not make duplicates.
                                if (!chatEntity.readIds().contains(chatUserId)) {
                                    chatEntity.readIds().add(chatUserId);
                                }
                                if (!chatEntity.readIds().contains(getCurrentUserId())) {
                                    chatEntity.readIds().add(getCurrentUserId());
                                }
                                chatEntity.setVersion2(0);
                            }

                            chatEntity.setTimestamp2(System.currentTimeMillis());
                            if (chatEntity.readVisible())
                                chatEntity.setVisible2(false);
                            String openChatId = AppNotificationManager.getInstance().getOpenChatId();
                            // No notification for the chat on screen or for the user's own
                            // messages sent from another device.
                            if ((openChatId != null && openChatId.equals(chatEntity.readUuid())) || (getCurrentUserId().equals(message.fromUser))) {
                                newMsg[0] = false;
                            }

                            // Looked up by server id, so a redelivered message updates the
                            // existing row instead of adding a second one.
                            ChatMessage2 messageEntity = realm.r0(ChatMessage2.class).o("detailId", message.id).w();
                            if (messageEntity == null) {
                                messageEntity = realm.Z(new ChatMessage2());
                            }
                            messageEntity.setToChat(message.toChat);
                            messageEntity.setToUser(message.toUser);
                            messageEntity.setToPhone(message.toPhone);
                            messageEntity.setFromUser(message.fromUser);
                            messageEntity.setDetailId(message.id);
                            messageEntity.setType(message.type);
                            if (message.status != null) {
                                for (MessageMethods.MessageStatus item : message.status.deliveryStatus) {
                                    Integer toUserId = item.userID;
                                    if (getCurrentUserId().equals(message.fromUser)) {
                                        // Own messages in groups are fixed at status 2. In private
                                        // chats the recipient's delivery status is taken, and only
                                        // if it is higher.
                                        if (chatEntity.readVersion() == 2) {
                                            messageEntity.setStatus(2);
                                        } else if (!getCurrentUserId().equals(toUserId))
                                            if (item.deliveryStatus > messageEntity.getStatus())
                                                messageEntity.setStatus(item.deliveryStatus);
                                    } else if (getCurrentUserId().equals(toUserId)) {
                                        // Delivery status 1 addressed to us is acknowledged to the
                                        // server and stored locally as 2.
                                        if (item.deliveryStatus == 1) {
                                            AppController.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MessageMethods.Request.ReceivedMessages receivedMessages = new MessageMethods.Request.ReceivedMessages(message.id);
                                                    WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestReceivedMessages, receivedMessages);
                                                }
                                            });
                                            messageEntity.setStatus(2);
                                        } else
                                            messageEntity.setStatus(item.deliveryStatus);
                                    }
                                }
                            }

                            // A message from someone else that was never given a status is raised
                            // to 2, so it counts as unread.
                            if ((messageEntity.getStatus() == -1) && (!getCurrentUserId().equals(message.fromUser))) {
                                messageEntity.setStatus(2);
                            }

                            if (message.messageState != null) {
                                messageEntity.setMessageState(message.messageState);
                            }

                            if (message.body != null) {
                                messageEntity.setBody(message.body);
                            }

                            ChatDetailOptions mediaEntity;
                            // Types 1 and 10 never get a media row. Every other type gets one even
                            // when the payload has no media.
                            if ((message.type != 1 && message.type != 10)) {
                                mediaEntity = messageEntity.getMedia();
                                if (mediaEntity == null) {
                                    mediaEntity = realm.a0(new ChatDetailOptions(messageEntity.getId()));
                                    messageEntity.setMedia(mediaEntity);
                                }
                                if (message.media != null) {
                                    if (message.media.fileName != null)
                                        mediaEntity.setName(message.media.fileName);

                                    // A file id takes priority over a URL. Both are stored in the
                                    // same field.
                                    if (message.media.fileid != null)
                                        mediaEntity.setFileId(message.media.fileid);
                                    else if (message.media.url != null)
                                        mediaEntity.setFileId(message.media.url);

                                    if (message.media.thumbURL != null)
                                        mediaEntity.setThumbUrl(message.media.thumbURL);
                                    if (message.media.h != null)
                                        mediaEntity.setHeight(message.media.h);
                                    if (message.media.w != null)
                                        mediaEntity.setWidth(message.media.w);
                                    if (message.media.duration != null)
                                        mediaEntity.setDuration(message.media.duration);
                                    if (message.media.mimeType != null)
                                        mediaEntity.setMimeType(message.media.mimeType);
                                    if (message.media.size != null)
                                        mediaEntity.setSize(message.media.size);
                                    if (message.media.geo != null) {
                                        mediaEntity.setLongitude(message.media.geo.lang);
                                        mediaEntity.setLatitude(message.media.geo.lat);
                                    }
                                    // first_name overwrites fileName when both are present,
                                    // because it is applied later.
                                    if (message.media.first_name != null)
                                        mediaEntity.setName(message.media.first_name);
                                    if (message.media.phone_number != null)
                                        mediaEntity.setPhoneNumber(message.media.phone_number);

                                    messageEntity.setAttachStatus(1);
                                }
                            }

                            // These types carry no file to transfer, so they are marked ready (3).
                            // This overrides the 1 set above for 7, 8 and 6.
                            if (message.type == 1 || message.type == 10 || message.type == 7 || message.type == 8 || message.type == 6) {
                                messageEntity.setAttachStatus(3);
                            }

                            // The server time is a double. Updated time is preferred over created
                            // time, and the local clock is the fallback.
                            double timeStamp = System.currentTimeMillis();
                            if (message.updatedAt != null)
                                timeStamp = message.updatedAt;
                            else if (message.createdAt != null)
                                timeStamp = message.createdAt;

                            messageEntity.setTimeStamp((long) timeStamp);
                            boolean dateFound = false;
                            RealmResults<ChatMessage2> dateList = chatEntity.readItems().x().o("type", 92).U("timeStamp", Sort.DESCENDING).u();
                            if (dateList.size() > 0) {
                                for (ChatMessage2 item : dateList) {
                                    // The existing type-92 entry for that day is reused, and moved
                                    // earlier when needed so it stays strictly before the message.
                                    // For example, an entry at 10:00:00.000 and a message at
                                    // 09:59:59.000 move the entry to 09:59:58.999.
                                    if (TimeFormatter.daysBetween(messageEntity.getTimeStamp(), item.getTimeStamp()) == 0) {
                                        dateFound = true;
                                        if (item.getTimeStamp() >= messageEntity.getTimeStamp())
                                            item.setTimeStamp(messageEntity.getTimeStamp() - 1);
                                        break;
                                    }
                                }
                            }
                            if (!dateFound) {
                                ChatMessage2 date = realm.Z(new ChatMessage2());
                                date.setTimeStamp(messageEntity.getTimeStamp() - 1);
                                date.setFromUser(getCurrentUserId());
                                date.setType(92);
                                chatEntity.readItems().add(date);
                            }

                            RealmResults<ChatMessage2> messageList = chatEntity.readItems().x().o("detailId", message.id).u();
                            // The row is attached only if this chat does not already list it. A
                            // redelivered message is the row already listed, updated above.
                            if (messageList.size() == 0) {
                                chatEntity.readItems().add(messageEntity);
                            }
                        }
                    }
                }, new Realm.Transaction.SuccessCallback() {
                    @Override
                    public void a() {
                        Log.d(TAG, "saveNewIncomingMessage: onSuccess");
                        // Runs after the commit, so the new media rows are visible to the download
                        // scan.
                        downloadQueuedMedia();
                        if (newMsg[0])
                            scheduleNotificationRefresh();
                    }
                }, new Realm.Transaction.ErrorCallback() {
                    @Override
                    public void a(Throwable error) {
                        Log.e(TAG, "saveNewIncomingMessage: onError", error);
                    }
                });
                // Closed right after the call returns. This holds up only if h0 runs the
                // transaction synchronously on this thread, because the success callback above
                // runs later.
                realm.close();
            }
        });
    }

    public void onMessageNotSent(final String uuid) {
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.h0(new Realm.Transaction() {
                    @Override
                    public void a(Realm realm) {
                        ChatMessage2 item = realm.r0(ChatMessage2.class).p("id", uuid).w();
                        if (item != null) {
                            item.setStatus(-1);
                        }
                    }
                }, new Realm.Transaction.SuccessCallback() {
                    @Override
                    public void a() {
                        Log.d(TAG, "messageNotSended: OnSuccess");
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                sendPendingMessages();
                            }
                        });
                    }
                }, new Realm.Transaction.ErrorCallback() {
                    @Override
                    public void a(Throwable error) {
                        Log.e(TAG, "messageNotSended: OnError", error);
                    }
                });
            }
        });
    }

    public void resetSendingMessages() {
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.h0(new Realm.Transaction() {
                    @Override
                    public void a(Realm realm) {
                        // Only one item stuck at status 0 is reset to -1 per call.
                        // sendPendingMessages waits until no status-0 item is left.
                        ChatMessage2 item = realm.r0(ChatMessage2.class).o("status", 0).w();
                        if (item != null) {
                            item.setStatus(-1);
                        }
                    }
                }, new Realm.Transaction.SuccessCallback() {
                    @Override
                    public void a() {
                        Log.d(TAG, "checkSendingMsgCount: OnSuccess");
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                sendPendingMessages();
                            }
                        });
                    }
                }, new Realm.Transaction.ErrorCallback() {
                    @Override
                    public void a(Throwable error) {
                        Log.e(TAG, "checkSendingMsgCount: OnError", error);
                    }
                });
            }
        });
    }

    public void onMessageSent(final String uuid, final MessageMethods.Request.SendMessage.Result result) {
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.h0(new Realm.Transaction() {
                    @Override
                    public void a(Realm realm) {
                        ChatMessage2 item = realm.r0(ChatMessage2.class).p("id", uuid).w();
                        if (item != null) {
                            if (result.seqID != null) {
                                SyncMethods.checkSequensec(result.seqID);
                            }
                            item.setDetailId(result.id);
                            // The server date is unboxed as a double and then truncated to whole
                            // milliseconds.
                            item.setTimeStamp((long) (double) result.date);
                            ChatEntity chat = realm.r0(ChatEntity.class).p("chatDetails.id", uuid).w();
                            if (chat != null) {
                                RealmResults<ChatMessage2> dateList = chat.readItems().x().o("type", 92).U("timeStamp", Sort.DESCENDING).u();
                                if (dateList.size() > 0) {
                                    for (ChatMessage2 messageEntity : dateList) {
                                        // The type-92 entry for the day is moved before the server
                                        // time, which can be earlier than the local send time.
                                        if (TimeFormatter.daysBetween(item.getTimeStamp(), messageEntity.getTimeStamp()) == 0) {
                                            if (messageEntity.getTimeStamp() >= item.getTimeStamp())
                                                messageEntity.setTimeStamp(item.getTimeStamp() - 1);
                                            break;
                                        }
                                    }
                                }
                                // Group messages go straight to 2. Private messages go to 1 and
                                // rise later through status updates.
                                if (chat.readVersion() == 2)
                                    item.setStatus(2);
                                else
                                    item.setStatus(1);

                            }
                        }
                    }
                }, new Realm.Transaction.SuccessCallback() {
                    @Override
                    public void a() {
                        Log.d(TAG, "messageSended: OnSuccess");
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                sendPendingMessages();
                            }
                        });
                    }
                }, new Realm.Transaction.ErrorCallback() {
                    @Override
                    public void a(Throwable error) {
                        Log.e(TAG, "messageSended: OnError", error);
                    }
                });
            }
        });
    }

    /**
     * Marks incoming messages up to the given time as seen and reports them to the server.
     *
     * @param chatId chat uuid
     */
    public void updateChatDetailsStatusSeen(final String chatId, final long timeStamp) {
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatEntity chat = realm.r0(ChatEntity.class).p("id", chatId).w();
                if (chat != null) {
                    // Picks incoming messages that are not yet status 3 and are no newer than
                    // timeStamp. Items at or after the cutoff stay unseen.
                    RealmResults<ChatMessage2> items = chat.readItems().x().O("fromUser", getCurrentUserId()).c().H("status", 3).l().c().J("timeStamp", timeStamp).l().u();
                    for (ChatMessage2 msgEntity : items) {
                        msgEntity.setStatus(3);
                        // Only server-known content is reported, and never types 92 and above
                        // (type-92 entries, events, deleted items).
                        if (msgEntity.getDetailId() != null && msgEntity.getType() < 92) {
                            final String tmpUuid = msgEntity.getId();
                            final int contentId = msgEntity.getDetailId();
                            AppController.post(new Runnable() {
                                @Override
                                public void run() {
                                    MessageMethods.Request.ReadMessage readMessage = new MessageMethods.Request.ReadMessage(contentId);
                                    WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestReadMessage, readMessage, tmpUuid);
                                }
                            });
                        }
                    }
                }
                // The badge is recomputed across all chats from items still at status 2 from
                // others.
                RealmResults<ChatMessage2> rs = realm.r0(ChatMessage2.class).o("status", 2).O("fromUser", getCurrentUserId()).u();
                AppNotificationManager.getInstance().setBadgeCount(rs.size());
                AppNotificationManager.getInstance().clearChatNotification(chatId);
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "updateChatDetailsStatusSeen: OnSuccess");
                NotificationCenter.getInstance().postNotification(NotificationCenter.chatsUpdated);
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "updateChatDetailsStatusSeen: OnError", error);
            }
        });
    }


    /**
     * Sets the attachment progress status of a message.
     *
     * @param uuid   message id
     * @param status new attachment status
     */
    public void updateChatDetailsProgressStatus(final String uuid, final int status) {
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatMessage2 detailEntity = realm.r0(ChatMessage2.class).p("id", uuid).w();
                if (detailEntity != null) {
                    // The value is only written when it changes, so observers are not woken for
                    // nothing.
                    if (detailEntity.getAttachStatus() != status)
                        detailEntity.setAttachStatus(status);
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "updateChatDetailsProgressStatus: OnSuccess");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "updateChatDetailsProgressStatus: OnError", error);
            }
        });
    }

    /**
     * save list of chats to database
     */
    public void updateOrSaveChats(final ChatMethods.Request.GetChats.Result result) {
        if (result == null)
            return;
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.h0(new Realm.Transaction() {
                    @Override
                    public void a(Realm realm) {
                        for (ChatMethods.ChatInfo item : result.chat) {
                            // Chats with an empty participant list are skipped.
                            if (item.users.length > 0) {
                                ChatEntity chatEntity = realm.r0(ChatEntity.class).o("chatId", item.chatID).w();
                                if (chatEntity == null) {
                                    chatEntity = realm.Z(new ChatEntity());
                                    chatEntity.setPosition2(item.chatID);
                                    chatEntity.setVersion2(2);
                                }

                                if (item.title != null)
                                    chatEntity.setLabel2(item.title);

                                updateChatAvatar(chatEntity, item.avatarUrl, item.avatarfileid);

                                for (ChatMethods.Participant participant : item.users) {
                                    updateOrInsertContact(participant.userID);

                                    if (!chatEntity.readIds().contains(participant.userID)) {
                                        chatEntity.readIds().add(participant.userID);
                                    }

                                    // User level 1 is added to the readSelectedIds list. Level 2
                                    // sets the single SortOrder value, so a later level-2
                                    // participant replaces an earlier one.
                                    if (participant.userLevel == 1) {
                                        if (!chatEntity.readSelectedIds().contains(participant.userID)) {
                                            chatEntity.readSelectedIds().add(participant.userID);
                                        }
                                    } else if (participant.userLevel == 2)
                                        chatEntity.setSortOrder2(participant.userID);
                                }

                                // A chat that no longer lists the current user is deleted locally.
                                // Otherwise its visible flag is cleared.
                                if (!chatEntity.readIds().contains(getCurrentUserId())) {
                                    chatEntity.G6();
                                } else if (chatEntity.readVisible()) {
                                    chatEntity.setVisible2(false);
                                }
                            }
                        }
                    }
                }, new Realm.Transaction.SuccessCallback() {
                    @Override
                    public void a() {
                        Log.d(TAG, "updateOrSaveChats: OnSuccess");
                    }
                }, new Realm.Transaction.ErrorCallback() {
                    @Override
                    public void a(Throwable error) {
                        Log.e(TAG, "updateOrSaveChats: OnError", error);
                    }
                });
            }
        });
    }

    public void chatUsersAdded(final ChatMethods.Request.AddChatUser.Result result) {
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                SyncMethods.checkSequensec(result.seqID);
                ChatEntity chatEntity = realm.r0(ChatEntity.class).o("chatId", result.chatID).w();
                if (chatEntity != null) {
                    for (ChatMethods.Participant item : result.participants) {
                        if (!chatEntity.readIds().contains(item.userID)) {
                            chatEntity.readIds().add(item.userID);
                            // An event is added only for newly added members. Levels are applied
                            // to every participant.
                            addChatEvent(realm, chatEntity, 96, getCurrentUserId(), item.userID, System.currentTimeMillis(), false);
                        }
                        if (item.userLevel == 1) {
                            if (!chatEntity.readSelectedIds().contains(item.userID)) {
                                chatEntity.readSelectedIds().add(item.userID);
                            }
                        } else if (item.userLevel == 2)
                            chatEntity.setSortOrder2(item.userID);
                    }
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "onSuccess: chatUsersAdded ");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.d(TAG, "onError: chatUsersAdded");
            }
        });
    }

    /**
     * set group image uri to database
     *
     * @param chatUuid String, of chat id
     * @param path     String, set group image address
     */
    public void setGroupChatImage(final String chatUuid, final String path) {
        if (chatUuid == null) {
            return;
        }
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatEntity chat = realm.r0(ChatEntity.class).p("id", chatUuid).w();
                if (chat != null) {
                    // A null path clears all three image fields. Otherwise local files are set
                    // first and the upload starts.
                    if (path == null) {
                        chat.setSummary2(null);
                        chat.setTitle2(null);
                        chat.setAddress(null);
                    } else {
                        ChatDetailOptions mediaEntity = ImageUtils.createImageAttachment(path, true);
                        chat.setTitle2(mediaEntity.getPath());
                        chat.setSummary2(mediaEntity.getThumbPath());
                        FileManager.getInstance().queueUpload(mediaEntity.getPath(), chat.readUuid(), 131, true);
                    }
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "setGroupChatImage: OnSuccess");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "setGroupChatImage: OnError", error);
            }
        });
    }

    /**
     * Sends the oldest pending outgoing message when nothing else is being sent.
     */
    public void sendPendingMessages() {
        if (WebSocketClient.connected)
            realm.h0(new Realm.Transaction() {
                @Override
                public void a(Realm realm) {
                    // Strictly one send at a time: nothing is picked while any message is still at
                    // status 0.
                    if (realm.r0(ChatMessage2.class).o("status", 0).u().size() == 0) {
                        // Picks the oldest own message at status -1 of a type up to 10 (no date or event rows),
                        // sorted by time ascending, so messages go out in the order they were
                        // written.
                        ChatMessage2 message = realm.r0(ChatMessage2.class).o("fromUser", getCurrentUserId()).I("type", 10).c().o("status", -1).l().U("timeStamp", Sort.ASCENDING).w();
                        if (message != null && message.K6()) {
                            ChatEntity chat = realm.r0(ChatEntity.class).p("chatDetails.id", message.getId()).w();
                            if (chat != null && chat.K6()) {
                                message.setStatus(0);
                                // Status is set to 0 before this check. A send already in flight
                                // keeps the new status but is not sent twice.
                                if (WebSocketProtocol.requests.containsKey(message.getId())) {
                                    return;
                                }
                                // Plain copies are made because the posted runnable runs later on
                                // another thread, where the database objects cannot be read.
                                final ChatMessage2 copy = new ChatMessage2(message.getId());
                                copy.setFromUser(message.getFromUser());
                                copy.setToUser(message.getToUser());
                                copy.setToChat(message.getToChat());
                                copy.setToPhone(message.getToPhone());
                                copy.setType(message.getType());
                                copy.setTimeStamp(message.getTimeStamp());
                                copy.setStatus(message.getStatus());

                                copy.setBody(message.getBody());
                                switch (message.getType()) {
                                    case 10:
                                    case 1:
                                        AppController.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                MessageMethods.Request.SendMessage sendMessage = new MessageMethods.Request.SendMessage(copy.getBody(), copy.getType(), copy.getToUser(), copy.getToChat(), null);
                                                WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestSendMessage, sendMessage, copy.getId());
                                            }
                                        });
                                        break;
                                    case 2:
                                    case 3:
                                    case 6:
                                    case 9:
                                    case 4:
                                    case 8:
                                    case 5:
                                    case 7:
                                        ChatDetailOptions mediaEntity = message.getMedia();
                                        ChatDetailOptions mediaEntityCopy = new ChatDetailOptions(mediaEntity.getId());
                                        mediaEntityCopy.setPhoneNumber(mediaEntity.getPhoneNumber());
                                        mediaEntityCopy.setName(mediaEntity.getName());
                                        mediaEntityCopy.setDuration(mediaEntity.getDuration());
                                        mediaEntityCopy.setSize(mediaEntity.getSize());
                                        mediaEntityCopy.setHeight(mediaEntity.getHeight());
                                        mediaEntityCopy.setWidth(mediaEntity.getWidth());
                                        mediaEntityCopy.setLatitude(mediaEntity.getLatitude());
                                        mediaEntityCopy.setLongitude(mediaEntity.getLongitude());
                                        mediaEntityCopy.setFileId(mediaEntity.getFileId());
                                        mediaEntityCopy.setMimeType(mediaEntity.getMimeType());
                                        copy.setMedia(mediaEntityCopy);
                                        if (AppUtils.isNetworkAvailable(AppController.getApp())) {
                                            // Status 3 means media is ready to send. Anything else
                                            // except 2 starts an upload first.
                                            if (message.getAttachStatus() == 3) {
                                                AppController.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MessageMethods.Request.SendMessage sendMessage = new MessageMethods.Request.SendMessage(copy.getBody(), copy.getType(), copy.getToUser(), copy.getToChat(), MessageMethods.getMedia(copy));
                                                        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestSendMessage, sendMessage, copy.getId());
                                                    }
                                                });
                                            } else if (message.getAttachStatus() != 2) {
                                                // Video (3) and files (9) upload without the blur
                                                // flag.
                                                final boolean blurred = message.getType() != 3 && message.getType() != 9;
                                                message.setAttachStatus(1);
                                                FileManager.getInstance().queueUpload(mediaEntity.getPath(), message.getId(), message.getType(), blurred);
                                            } else if (message.getAttachStatus() == 2) {
                                                message.setStatus(-1);
                                                message.setAttachStatus(0);
                                            }
                                        }

                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }, new Realm.Transaction.SuccessCallback() {
                @Override
                public void a() {
                    Log.d(TAG, "sendNewMesssagesToServer : onSucces");
                }
            }, new Realm.Transaction.ErrorCallback() {
                @Override
                public void a(Throwable error) {
                    Log.e(TAG, "sendNewMesssagesToServer : onError : ", error);
                }
            });
    }

    public long getCallDuration() {
        if (realm.r0(CallDetails.class).e() > 0)
            return realm.r0(CallDetails.class).X("duration").longValue();
        return 0L;
    }

    public RealmResults<ChatEntity> getChats(String newText) {
        // Queries shorter than two characters show the normal chat list.
        if (newText.length() < 2)
            return getChats(false);
        else {
            RealmQuery<ChatEntity> query = realm.r0(ChatEntity.class).n("kicked", false).c();
            // substring(1) drops the first character of the query before the wildcard match, so
            // "@bob" searches "*bob*".
            return query.K("chatTitle", "*" + newText.substring(1) + "*", Case.INSENSITIVE).l().V("pinned", Sort.DESCENDING, "timeStamp", Sort.DESCENDING).v();
        }
    }

    public RealmResults<Call3> getCallDetailsList() {
        return realm.r0(Call3.class).M().D("callDetails").E("contact").U("timeStamp", Sort.DESCENDING).v();
    }

    public RealmResults<ChatMessage2> getChatMessages(String chatId, int type) {
        ChatEntity chat = realm.r0(ChatEntity.class).p("id", chatId).w();
        if (chat != null) {
            if (type == 2) {
                // Type 2 returns images and videos (types 2 and 3) together, excluding message
                // state 2, newest first.
                return chat.readItems().x().H("state", 2).c().o("type", 2).R().o("type", 3).l().u().n("timeStamp", Sort.DESCENDING);
            }
            if (type == 9) {
                return chat.readItems().x().o("type", 9).H("state", 2).u().n("timeStamp", Sort.DESCENDING);
            }
        }
        // Null for an unknown chat or for any type other than 2 or 9.
        return null;
    }

    /**
     * save conversations to database
     *
     * @param result of chat methods response from server
     */
    public void onConversationsLoaded(final MessageMethods.Request.GetConversation.Result result) {
        if (getCurrentUserId() == null) {
            return;
        }
        chatQueue.post(new SaveConversationsTask(this, result));
    }

    public RealmResults<ChatEntity> getChats(boolean includeKicked) {
        if (includeKicked)
            return realm.r0(ChatEntity.class).V("pinned", Sort.DESCENDING, "timeStamp", Sort.DESCENDING).v();
        else
            return realm.r0(ChatEntity.class).n("kicked", false).V("pinned", Sort.DESCENDING, "timeStamp", Sort.DESCENDING).v();
    }

    public int[] getUnseenCounts() {
        int[] unseenCount = new int[2];

        RealmResults<ChatEntity> chats = realm.r0(ChatEntity.class).H("chatDetails.status", 3).n("kicked", false).O("chatDetails.fromUser", getCurrentUserId()).u();
        Iterator<ChatEntity> itr = chats.iterator();
        while (itr.hasNext()) {
            ChatEntity chat = itr.next();
            RealmResults<ChatMessage2> list = chat.readItems().x().H("status", 3).c().O("fromUser", getCurrentUserId()).l().u();
            // unseenCount[1] counts unread messages from others and unseenCount[0] counts unseen
            // missed calls (type 3).
            unseenCount[1] += list.size();
        }

        RealmResults<CallDetails> callDetails = realm.r0(CallDetails.class).N("seen", Boolean.TRUE).c().o("type", 3).l().u();
        unseenCount[0] = callDetails.size();
        return unseenCount;
    }

    public void requestHistory(Integer userId, Integer chatId, Integer messageId) {
        MessageMethods.Request.GetHistory getHistory = new MessageMethods.Request.GetHistory(userId, chatId, messageId);
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetHistory, getHistory, new WebSocketProtocol.CallBack() {
            @Override
            public void onResponse(final WebSocketProtocol.WSObject response) {
                chatQueue.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response instanceof MessageMethods.Request.GetHistory.Result) {
                            MessageMethods.Request.GetHistory.Result result = (MessageMethods.Request.GetHistory.Result) response;
                            // History is saved with the new-message flag set, so it can trigger a
                            // notification refresh.
                            saveMessages(result.messages, true);
                        }
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                NotificationCenter.getInstance().postNotification(NotificationCenter.REFRESH_DONE);
                            }
                        });
                    }
                });
            }
        });
    }

    public void chatUsersRemoved(final ChatMethods.Request.DeleteChatUser.Result result) {
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.b();
                SyncMethods.checkSequensec(result.seqID);
                ChatEntity chatEntity = realm.r0(ChatEntity.class).o("chatId", result.chatID).w();
                if (chatEntity != null) {
                    // The index is stepped back after each removal so the next id, which moves
                    // into this slot, is not skipped.
                    for (int i = 0; i < chatEntity.readIds().size(); i++) {
                        Integer userId = chatEntity.readIds().get(i);
                        boolean keystatus = true;
                        for (ChatMethods.Participant participant : result.participants) {
                            if (userId.equals(participant.userID)) {
                                keystatus = false;
                                break;
                            }
                        }
                        if (keystatus) {
                            addChatEvent(realm, chatEntity, 95, getCurrentUserId(), userId, System.currentTimeMillis(), false);
                            chatEntity.readIds().remove(userId);
                            if (chatEntity.readSelectedIds().contains(userId)) {
                                chatEntity.readSelectedIds().remove(userId);
                            }
                            i--;
                        }

                    }
                }
                realm.I();
            }
        });

    }

    public void onParticipantRemoved(ChatMethods.Notifications.ParticipantRemoved update) {
        chatQueue.post(new ParticipantRemovedTask(this, update));
    }

    public void onConversationRemoved(final MessageMethods.Notifications.ConversationRemoved update) {
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.b();
                SyncMethods.checkSequensec(update.seqID);
                ChatEntity chatEntity = realm.r0(ChatEntity.class).o("type", 0).o("userId", update.userID).w();
                if (chatEntity != null) {
                    chatEntity.G6();
                }
                realm.I();
            }
        });
    }

    public void sendAttachments(final String chatId, final ArrayList<Uri> uris, final ArrayList<String> paths, final String mimeType) {
        if (chatId == null) return;
        if (uris == null && paths == null) return;
        // Copies taken on the calling thread, so later changes to the caller's lists do not reach
        // the transaction.
        final ArrayList<String> paths_copy = new ArrayList<>();
        final ArrayList<Uri> uris_copy = new ArrayList<>();
        if (paths != null) {
            paths_copy.addAll(paths);
        }
        if (uris != null) {
            uris_copy.addAll(uris);
        }
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                final ArrayList<String> allPaths = new ArrayList<>();
                if (paths != null) {
                    for (int a = 0; a < paths_copy.size(); a++) {
                        String path = paths_copy.get(a);
                        Log.d(TAG, "sendEny: path = " + path);
                        if (path == null || path.length() == 0) continue;
                        // Paths that resolve to internal URIs are dropped.
                        if (AppUtils.isInternalUri(Uri.fromFile(new File(path)))) {
                            continue;
                        }
                        File file = new File(path);
                        // Empty or missing files are skipped rather than sent as empty
                        // attachments.
                        if (!file.exists() || file.length() == 0) continue;
                        allPaths.add(path);
                    }
                }
                if (uris != null) {
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    // The loop bound is read from the original list while items come from the
                    // copy, so the two must match in size.
                    for (int a = 0; a < uris.size(); a++) {
                        Uri uri = uris_copy.get(a);
                        if (uri == null || AppUtils.isInternalUri(uri)) {
                            continue;
                        }
                        String pathFinal = AppUtils.getPath(uri);
                        if (pathFinal == null) {
                            String ext = null;
                            if (mimeType != null) {
                                ext = mimeTypeMap.getExtensionFromMimeType(mimeType);
                            }
                            // A URI with no usable MIME type is copied with a "txt" extension.
                            if (ext == null) {
                                ext = "txt";
                            }
                            pathFinal = AppUtils.copyToFile(uri, ext);
                            if (pathFinal == null) {
                                continue;
                            }
                        }
                        Log.d(TAG, "sendEny: from uri path = " + pathFinal);
                        File file = new File(pathFinal);
                        if (!file.exists() || file.length() == 0) continue;
                        allPaths.add(pathFinal);
                    }
                }
                AppController.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every kept path goes through sendPhotos, which sets the message type
                        // from the file extension.
                        ChatRepository.getInstance().sendPhotos(chatId, allPaths);
                    }
                });
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "sendEny: onSucces");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "sendEny: onError : ", error);
            }
        });
    }


    public void sendTextMessage(final String text, final String chatId) {
        if (text == null || chatId == null || getCurrentUserId() == null) return;

        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatEntity chat = realm.r0(ChatEntity.class).p("id", chatId).w();
                if (chat != null) {
                    long lastMessageTimeStamp = chat.readItems().size() > 0 ? chat.readItems().w("timeStamp", Sort.DESCENDING).d().getTimeStamp() : 1;
                    if (TimeFormatter.daysBetween(lastMessageTimeStamp, System.currentTimeMillis()) > 0) {
                        ChatMessage2 date = realm.Z(new ChatMessage2());
                        date.setTimeStamp(System.currentTimeMillis());
                        date.setType(92);
                        date.setFromUser(getCurrentUserId());
                        chat.readItems().add(date);
                    }
                    ChatMessage2 message = realm.Z(new ChatMessage2());
                    message.setType(1);
                    message.setFromUser(getCurrentUserId());
                    if (chat.readVersion() == 2)
                        message.setToChat(chat.readPosition());
                    else
                        message.setToUser(chat.readUserId());
                    message.setBody(text);
                    message.setAttachStatus(3);
                    message.setTimeStamp(System.currentTimeMillis());
                    chat.readItems().add(message);
                    chat.setTimestamp2(System.currentTimeMillis());
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "sendTextMessage: onSuccess");
                sendPendingMessages();
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "sendTextMessage: onError", error);
            }
        });
    }


    public void deleteCalls(final List<String> uuidList) {
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                for (String item : uuidList) {
                    Call3 callEntity = realm.r0(Call3.class).p("callId", item).w();
                    if (callEntity != null) {
                        if (callEntity.getCallDetails().size() > 0) {
                            callEntity.getCallDetails().l();
                        }
                        callEntity.G6();
                    }
                }
                // Clears the caller's list after deleting, so the caller sees it emptied.
                uuidList.clear();
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "deleteCalls: OnSuccess");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "deleteCalls: OnError");
            }
        });
    }

    public void updateCallDetails(final String uuid, final long currentPosition) {
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                CallDetails details = realm.r0(CallDetails.class).p("callDetailsId", uuid).w();
                if (details != null) {
                    details.setSeen(true);
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "updateCallDetails: OnSuccess");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "updateCallDetails: OnError");
            }
        });
    }

    public void sendSticker(final String recipient, final String stickerId) {
        if (recipient == null || stickerId == null)
            return;
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                Record stickerEntity = realm.r0(Record.class).p("stickerId", stickerId).w();
                ChatEntity chat = realm.r0(ChatEntity.class).p("id", recipient).w();
                if (chat != null && stickerEntity != null) {
                    long lastMessageTimeStamp = chat.readItems().size() > 0 ? chat.readItems().w("timeStamp", Sort.DESCENDING).d().getTimeStamp() : 1;
                    if (TimeFormatter.daysBetween(lastMessageTimeStamp, System.currentTimeMillis()) > 0) {
                        ChatMessage2 date = realm.Z(new ChatMessage2());
                        date.setTimeStamp(System.currentTimeMillis());
                        date.setType(92);
                        date.setFromUser(getCurrentUserId());
                        chat.readItems().add(date);
                    }
                    ChatMessage2 message = realm.Z(new ChatMessage2());
                    message.setType(8);
                    message.setFromUser(getCurrentUserId());
                    ChatDetailOptions mediaEntity = realm.a0(new ChatDetailOptions(message.getId()));
                    mediaEntity.setName(stickerId);
                    mediaEntity.setMimeType(stickerEntity.getMimeType());
                    if (chat.readVersion() == 2)
                        message.setToChat(chat.readPosition());
                    else
                        message.setToUser(chat.readUserId());
                    message.setMedia(mediaEntity);
                    message.setAttachStatus(3);
                    message.setTimeStamp(System.currentTimeMillis());
                    chat.readItems().add(message);
                    chat.setTimestamp2(System.currentTimeMillis());
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "sendSticker: onSucces");
                sendPendingMessages();
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "sendSticker: onError : ", error);
            }
        });


    }

    public void sendVideo(final String chatId, final String filePath) {
        if (chatId == null || filePath == null)
            return;
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                File file = new File(filePath);
                // Files over 250 MiB (1024 * 1024 * 250 = 262,144,000 bytes) are rejected without
                // any message being made.
                if (file.exists() && file.isFile() && file.length() <= 1024 * 1024 * 250) {
                    ChatEntity chat = realm.r0(ChatEntity.class).p("id", chatId).w();
                    if (chat != null) {
                        long lastMessageTimeStamp = chat.readItems().size() > 0 ? chat.readItems().w("timeStamp", Sort.DESCENDING).d().getTimeStamp() : 1;
                        if (TimeFormatter.daysBetween(lastMessageTimeStamp, System.currentTimeMillis()) > 0) {
                            ChatMessage2 date = realm.Z(new ChatMessage2());
                            date.setTimeStamp(System.currentTimeMillis());
                            date.setType(92);
                            date.setFromUser(getCurrentUserId());
                            chat.readItems().add(date);
                        }
                        ChatMessage2 message = realm.Z(new ChatMessage2());
                        message.setType(3);
                        message.setFromUser(getCurrentUserId());
                        if (chat.readVersion() == 2)
                            message.setToChat(chat.readPosition());
                        else
                            message.setToUser(chat.readUserId());
                        ChatDetailOptions mediaEntity = realm.a0(new ChatDetailOptions(message.getId()));

                        mediaEntity.setFileLength((int) file.length());
                        mediaEntity.setPath(file.getAbsolutePath());

                        mediaEntity.setName(file.getName());

                        mediaEntity.setMimeType(AppUtils.getFileExtension(file));
                        try {
                            Bitmap bmp = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            if (bmp != null) {
                                // The thumbnail is scaled to fit 90x90. It is optional: a failure
                                // leaves no thumbnail and still sends the video.
                                ImageUtils.ImageInfo result = ImageUtils.createThumbnail(bmp, 90.0F, 90.0F, 55, 1);
                                if (result != null) {
                                    mediaEntity.setThumbPath(result.path);
                                }
                                bmp.recycle();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        message.setMedia(mediaEntity);
                        message.setTimeStamp(System.currentTimeMillis());
                        chat.readItems().add(message);
                        chat.setTimestamp2(System.currentTimeMillis());
                    }

                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "sendVideo: onSuccess");
                sendPendingMessages();
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "sendVideo: onError", error);
            }
        });

    }

    public void sendPhotos(final String chatId, final ArrayList<String> paths) {
        if (chatId == null) return;
        if (paths == null || paths.size() == 0) return;

        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                for (String path : paths) {
                    File file = new File(path);
                    if (!file.exists() || !file.isFile() || file.length() > 1024 * 1024 * 250)
                        continue;
                    ChatEntity chat = realm.r0(ChatEntity.class).p("id", chatId).w();
                    if (chat != null) {
                        String extension = AppUtils.getFileExtension(file);
                        int messageType = 9;
                        // The type comes from the extension: known video extensions give 3, known
                        // image extensions give 2, and everything else is a file (9). The match is
                        // exact and case sensitive, so "JPG" is treated as a file.
                        if (extension.equals("mp4") || extension.equals("3gp") || extension.equals("avi") || extension.equals("webm") || extension.equals("mkv")) {
                            messageType = 3;
                        } else if (extension.equals("bmp") || extension.equals("gif") || extension.equals("jpeg") || extension.equals("jpg") || extension.equals("png") || extension.equals("webp")) {
                            messageType = 2;
                        }
                        long lastMessageTimeStamp = chat.readItems().size() > 0 ? chat.readItems().w("timeStamp", Sort.DESCENDING).d().getTimeStamp() : 1;
                        if (TimeFormatter.daysBetween(lastMessageTimeStamp, System.currentTimeMillis()) > 0) {
                            ChatMessage2 date = realm.Z(new ChatMessage2());
                            date.setTimeStamp(System.currentTimeMillis());
                            date.setType(92);
                            date.setFromUser(getCurrentUserId());
                            chat.readItems().add(date);
                        }
                        ChatMessage2 message = realm.Z(new ChatMessage2());
                        message.setType(messageType);
                        message.setFromUser(getCurrentUserId());
                        if (chat.readVersion() == 2)
                            message.setToChat(chat.readPosition());
                        else
                            message.setToUser(chat.readUserId());
                        ChatDetailOptions mediaEntity = realm.a0(new ChatDetailOptions(message.getId()));

                        if (messageType == 2) {
                            ChatDetailOptions result = ImageUtils.createImageAttachment(path, false);
                            mediaEntity.setSize(result.getSize());
                            mediaEntity.setPath(result.getPath());
                            mediaEntity.setHeight(result.getHeight());
                            mediaEntity.setWidth(result.getWidth());
                            mediaEntity.setThumbPath(result.getThumbPath());
                        } else if (messageType == 3) {
                            int duration = 0;
                            int width = 0;
                            int height = 0;
                            try {
                                // The path is parsed as a URI for metadata. Values that are
                                // missing or cannot be read stay 0.
                                Uri uri = Uri.parse(path);
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(AppController.getApp(), uri);
                                String timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                String heightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                String widthString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

                                if (timeString != null && !timeString.isEmpty()) {
                                    duration = Integer.parseInt(timeString);
                                }
                                if (heightString != null && !heightString.isEmpty()) {
                                    height = Integer.parseInt(heightString);
                                }
                                if (widthString != null && !widthString.isEmpty()) {
                                    width = Integer.parseInt(widthString);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mediaEntity.setDuration(duration);
                            mediaEntity.setHeight(height);
                            mediaEntity.setWidth(width);
                            mediaEntity.setPath(path);
                            mediaEntity.setFileLength((int) file.length());
                            mediaEntity.setName(file.getName());
                            try {
                                Bitmap bmp = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                                if (bmp != null) {
                                    ImageUtils.ImageInfo result = ImageUtils.createThumbnail(bmp, 90.0F, 90.0F, 55, 1);
                                    if (result != null) {
                                        mediaEntity.setThumbPath(result.path);
                                    }
                                    bmp.recycle();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            mediaEntity.setFileLength((int) file.length());
                            mediaEntity.setPath(file.getAbsolutePath());

                            mediaEntity.setName(file.getName());
                        }
                        mediaEntity.setMimeType(extension);
                        message.setMedia(mediaEntity);
                        message.setTimeStamp(System.currentTimeMillis());
                        chat.readItems().add(message);
                        chat.setTimestamp2(System.currentTimeMillis());
                    }
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "sendPhotos: onSucces");
                sendPendingMessages();
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "sendPhotos: onError : ", error);
            }
        });
    }

    public void forwardMessage(final String recipient, final String messageId) {
        if (recipient == null || messageId == null) return;

        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatMessage2 message = realm.r0(ChatMessage2.class).p("id", messageId).w();
                // Messages without media are forwarded only when they are text (type 1).
                if (message == null || (message.getMedia() == null && message.getType() != 1))
                    return;
                final ChatDetailOptions mediaEntity = message.getMedia();
                switch (message.getType()) {
                    case 10:
                    case 1:
                        final String text = message.getBody();
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                ChatRepository.getInstance().sendTextMessage(text, recipient);
                            }
                        });
                        break;
                    case 2:
                        final String path = mediaEntity.getPath();
                        // Media is forwarded only when its local file still exists. Otherwise
                        // nothing is sent and no error is raised.
                        if (path != null && new File(path).exists()) {
                            final ArrayList<String> paths = new ArrayList<>();
                            paths.add(path);
                            AppController.post(new Runnable() {
                                @Override
                                public void run() {
                                    ChatRepository.getInstance().sendPhotos(recipient, paths);
                                }
                            });
                        }
                        break;
                    case 6:
                        final String title = mediaEntity.getName();
                        final LatLng location = new LatLng(mediaEntity.getLatitude(), mediaEntity.getLongitude());
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                ChatRepository.getInstance().sendLocation(recipient, title, location.latitude, location.longitude);
                            }
                        });
                        break;
                    case 3:
                        final String videoPath = mediaEntity.getPath();
                        if (videoPath != null && new File(videoPath).exists()) {
                            AppController.post(new Runnable() {
                                @Override
                                public void run() {
                                    ChatRepository.getInstance().sendVideo(recipient, videoPath);
                                }
                            });
                        }
                        break;

                    case 9:
                        final String documentPath = mediaEntity.getPath();
                        if (documentPath != null && new File(documentPath).exists()) {
                            final ArrayList<String> paths = new ArrayList<>();
                            paths.add(documentPath);
                            AppController.post(new Runnable() {
                                @Override
                                public void run() {
                                    ChatRepository.getInstance().sendFiles(recipient, paths);
                                }
                            });
                        }
                        break;
                    case 7:
                        final String firstName = mediaEntity.getName();
                        final String number = mediaEntity.getPhoneNumber();
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                ChatRepository.getInstance().sendContact(recipient, firstName, number);
                            }
                        });
                        break;

                    case 8:
                        final String stickerId = mediaEntity.getName();
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                ChatRepository.getInstance().sendSticker(recipient, stickerId);
                            }
                        });
                        break;
                    case 5:
                        final ChatDetailOptions forwardEntity = new ChatDetailOptions();
                        forwardEntity.setPath(mediaEntity.getPath());
                        forwardEntity.setMimeType(mediaEntity.getMimeType());
                        forwardEntity.setSize(mediaEntity.getSize());
                        forwardEntity.setDuration(mediaEntity.getDuration());
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                ChatRepository.getInstance().sendVoice(recipient, forwardEntity);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "forvardMessage: onSucces");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "forvardMessage: onError : ", error);
            }
        });

    }

    public Record getStickerByStickerId(String stickerId) {
        if (realm.r0(Record.class).e() > 0) {
            final Record stickerEntity = realm.r0(Record.class).p("stickerId", stickerId).w();
            if (stickerEntity != null) {
                return stickerEntity;
            }
        }
        return null;
    }

    public RealmResults<ChatSummary> getStickerPacks() {
        return realm.r0(ChatSummary.class).u();
    }

    public RealmResults<ChatSummary> getDownloadedStickerPacks() {
        return realm.r0(ChatSummary.class).n("isDownloaded", true).u().m("order");
    }

    /**
     * A downloaded pack is shown from local copies of its files: they are fetched first, on the
     * chat queue, so that the write transaction that marks the pack holds no network call.
     */
    public void markStickerPackDownloaded(final String packageId) {
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                ChatSummary pack = Realm.j0().r0(ChatSummary.class).p("packageId", packageId).w();
                if (pack != null) {
                    downloadStickerFile(pack.getCoverUrl());
                    for (Record sticker : pack.getStickers()) {
                        downloadStickerFile(sticker.getUrl());
                        downloadStickerFile(sticker.getThumbnail());
                    }
                }
                AppController.post(new Runnable() {
                    @Override
                    public void run() {
                        saveStickerPackDownloaded(packageId);
                    }
                });
            }
        });
    }

    private void saveStickerPackDownloaded(final String packageId) {
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                // The next order value is the current maximum plus one. For example, downloaded
                // orders {1, 2, 5} give 6, and none downloaded gives 1.
                int order = (realm.r0(ChatSummary.class).n("isDownloaded", true).u().size() > 0
                        ? realm.r0(ChatSummary.class).n("isDownloaded", true).L("order").intValue() : 0) + 1;
                final ChatSummary summaryEntity = realm.r0(ChatSummary.class).p("packageId", packageId).w();
                if (summaryEntity != null) {
                    summaryEntity.setDownloaded(true);
                    summaryEntity.setOrder(order);
                    summaryEntity.realmSet$localIconUrl(localStickerFile(summaryEntity.getCoverUrl(), summaryEntity.getCoverPath()));
                    for (Record sticker : summaryEntity.getStickers()) {
                        sticker.setOwner(localStickerFile(sticker.getUrl(), sticker.getOwnerValue()));
                        sticker.setTitle(localStickerFile(sticker.getThumbnail(), sticker.getTitleValue()));
                    }
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "onSuccess: downloadStickerPack ");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "onError: downloadStickerPack " + error);
            }
        });

    }

    /** Where the file at url is kept in the app's stickers folder. */
    private static File stickerFile(String url) {
        return new File(new File(AppController.getApp().getFilesDir(), "stickers"), Integer.toHexString(url.hashCode()));
    }

    /** Fetches the file at url into the app's stickers folder, unless it is there already. */
    public static void downloadStickerFile(String url) {
        if (url == null || stickerFile(url).exists())
            return;
        File file = stickerFile(url);
        try {
            retrofit2.Response<ResponseBody> response = FileManager.getApiService().create(AppApiInterface.class).downloadFile(url, ApiRequest.getHeaders2(false)).execute();
            if (!response.isSuccessful() || response.body() == null)
                return;
            byte[] data = response.body().bytes();
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "downloadStickerFile: " + url, e);
        }
    }

    /**
     * The local copy of a sticker pack's file: the one kept from an earlier download, else the one
     * fetched into the stickers folder; null when there is none.
     */
    public static String localStickerFile(String url, String localPath) {
        if (localPath != null && new File(localPath).exists())
            return localPath;
        return url != null && stickerFile(url).exists() ? stickerFile(url).getAbsolutePath() : null;
    }

    public void markStickerPackNotDownloaded(final String packageId) {
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                final ChatSummary summaryEntity = realm.r0(ChatSummary.class).p("packageId", packageId).w();
                if (summaryEntity != null) {
                    summaryEntity.setDownloaded(false);
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "onSuccess: downloadStickerPack ");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.d(TAG, "onError: downloadStickerPack");
            }
        });

    }

    public ChatSummary getStickerPackByPackageId(String packageId) {
        if (realm.r0(ChatSummary.class).e() > 0) {
            final ChatSummary summaryEntity = realm.r0(ChatSummary.class).p("packageId", packageId).w();
            if (summaryEntity != null) {
                return summaryEntity;
            }
        }
        return null;
    }

    /**
     * Stores the sticker store's packs, each with its stickers, as the server lists them. The
     * list carries no local columns (downloaded, order), so a pack already stored keeps them.
     */
    public void saveStickerPacks(final JSONArray packs) {
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                try {
                    for (int i = 0; i < packs.length(); i++) {
                        realm.getConfiguration().getSchemaMediator().createOrUpdateUsingJsonObject(ChatSummary.class, realm, packs.getJSONObject(i), true);
                    }
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "onSuccess: saveStickerPacks ");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "onError: saveStickerPacks", error);
            }
        });
    }

    public void setChatPinned(final String recipient, final boolean pinned) {
        if (recipient == null)
            return;
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatEntity entity = realm.r0(ChatEntity.class).p("id", recipient).w();
                if (entity != null) {
                    entity.setActive2(pinned);
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "onSuccess: setChatPinned ");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.d(TAG, "onError: setChatPinned");
            }
        });
    }

    public void setNotSendText(final String recipient, final String text) {
        if (recipient == null)
            return;
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatEntity entity = realm.r0(ChatEntity.class).p("id", recipient).w();
                if (entity != null) {
                    entity.setNote2(text);
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "onSuccess: setNotSendText ");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.d(TAG, "onError: setNotSendText");
            }
        });
    }

    public RealmResults<ChatSummary> getTrendingStickerPacks() {
        return realm.r0(ChatSummary.class).n("isTrend", true).u();
    }

    public void deletePhotoOrVideo(final String messageId) {
        if (messageId == null || TextUtils.isEmpty(messageId))
            return;
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatMessage2 messageEntity = realm.r0(ChatMessage2.class).p("id", messageId).w();
                if (messageEntity != null && (messageEntity.getType() == 2 || messageEntity.getType() == 3)) {
                    if (messageEntity.getMedia() != null) {
                        if (messageEntity.getMedia().getThumbPath() != null) {
                            File file = new File(messageEntity.getMedia().getThumbPath());
                            if (!file.exists()) {
                                messageEntity.getMedia().setThumbPath(null);
                            }
                        }
                        if (messageEntity.getMedia().getPath() != null) {
                            File file = new File(messageEntity.getMedia().getPath());
                            if (file.exists()) {
                                file.delete();
                            }
                            messageEntity.getMedia().setPath(null);
                        }
                    }
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "deletePhotoOrVideo: onSucces");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "deletePhotoOrVideo: onError : ", error);
            }
        });

    }

    public void deleteMessages(final Integer detailId, final boolean newForAll) {
        if (getCurrentUserId() == null)
            return;
        MessageMethods.Request.DeleteMessages deleteMessages = new MessageMethods.Request.DeleteMessages(detailId, newForAll);
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestDeleteMessages, deleteMessages, new WebSocketProtocol.CallBack() {
            @Override
            public void onResponse(final WebSocketProtocol.WSObject response) {
                chatQueue.post(new Runnable() {

                    public void run() {
                        if (response instanceof MessageMethods.Request.DeleteMessages.Result) {
                            SyncMethods.checkSequensec(((MessageMethods.Request.DeleteMessages.Result) response).seqID);
                            Realm realm = Realm.j0();
                            realm.b();
                            ChatMessage2 message = realm.r0(ChatMessage2.class).o("detailId", detailId).w();
                            if (message != null) {
                                message.setType(97);
                                message.setStatus(3);
                                if (newForAll) {
                                    message.setMessageState(2);
                                } else
                                    message.setMessageState(3);
                            }
                            ChatEntity chat = realm.r0(ChatEntity.class).o("chatDetails.detailId", detailId).w();
                            if (chat != null) {
                                chat.setTimestamp2(chat.readTimestamp() + 1);
                            }

                            realm.I();
                        }
                    }
                });
            }
        });
    }


    public void convertToSms(final Integer recipient, final String providerID) {
        if (recipient == null)
            return;
        // Returns early without a logged-in user only when a provider id was given.
        if (getCurrentUserId() == null && providerID != null)
            return;
        ChatMessage2 item = realm.r0(ChatMessage2.class).o("detailId", recipient).w();
        if (item == null)
            return;
        MessageMethods.Request.ConvertToSMS convertToSMS = new MessageMethods.Request.ConvertToSMS(recipient, providerID);
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestConvertToSMS, convertToSMS, new WebSocketProtocol.CallBack() {
            @Override
            public void onResponse(final WebSocketProtocol.WSObject response) {
                chatQueue.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response instanceof MessageMethods.Request.ConvertToSMS.Result) {
                            MessageMethods.Request.ConvertToSMS.Result result = (MessageMethods.Request.ConvertToSMS.Result) response;
                            SyncMethods.checkSequensec(result.seqID);
                            Realm realm = Realm.j0();
                            realm.b();
                            ChatMessage2 item = realm.r0(ChatMessage2.class).o("detailId", result.id).w();
                            if (item != null) {
                                item.setType(10);
                            }

                            realm.I();
                        }
                    }
                });
            }
        });
    }

    public void sendSms(final String recipient, final String text, final String providerId) {
        if (text == null || recipient == null || (getCurrentUserId() == null && providerId != null))
            return;
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatEntity chat = realm.r0(ChatEntity.class).p("id", recipient).w();
                if (chat != null) {
                    long lastMessageTimeStamp = chat.readItems().size() > 0 ? chat.readItems().w("timeStamp", Sort.DESCENDING).d().getTimeStamp() : 1;
                    if (TimeFormatter.daysBetween(lastMessageTimeStamp, System.currentTimeMillis()) > 0) {
                        ChatMessage2 date = realm.Z(new ChatMessage2());
                        date.setTimeStamp(System.currentTimeMillis());
                        date.setType(92);
                        date.setFromUser(getCurrentUserId());
                        chat.readItems().add(date);
                    }
                    ChatMessage2 message = realm.Z(new ChatMessage2());
                    message.setType(10);
                    message.setFromUser(getCurrentUserId());
                    message.setToUser(chat.readUserId());
                    message.setToPhone(providerId);
                    message.setBody(text);
                    message.setAttachStatus(3);
                    message.setTimeStamp(System.currentTimeMillis());
                    chat.readItems().add(message);
                    chat.setTimestamp2(System.currentTimeMillis());
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "sendSMS: onSuccess");
                sendPendingMessages();
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "sendSMS: onError", error);
            }
        });

    }

    public void onMessageUpdated(final MessageMethods.Notifications.MessageUpdate update) {
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.b();
                SyncMethods.checkSequensec(update.seqID);
                ChatMessage2 messageEntity = realm.r0(ChatMessage2.class).o("detailId", update.messageID).w();
                if (messageEntity != null) {
                    messageEntity.setType(10);
                }
                realm.I();
            }
        });
    }

    public void onMessagesDeleted(final MessageMethods.Notifications.DeleteMessages update) {
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.b();
                SyncMethods.checkSequensec(update.seqID);
                ChatMessage2 message = realm.r0(ChatMessage2.class).o("detailId", update.message).w();
                if (message != null) {
                    message.setType(97);
                    // A missing "everyone" flag counts as false, meaning deleted only for this
                    // user (state 3).
                    if (update.everyone != null ? update.everyone : false) {
                        message.setMessageState(2);
                    } else
                        message.setMessageState(3);
                }
                realm.I();

                AppController.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationCenter.getInstance().postNotification(NotificationCenter.chatsUpdated);
                    }
                });
            }
        });
    }

    public void onChatImageChanged(final ChatMethods.Notifications.ImageChanged changed) {
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.b();
                SyncMethods.checkSequensec(changed.seqID);
                ChatEntity chatEntity = realm.r0(ChatEntity.class).o("chatId", changed.chatID).w();
                if (chatEntity != null) {
                    if (updateChatAvatar(chatEntity, changed.avatarUrl, changed.avatarfileid))
                        addChatEvent(realm, chatEntity, 93, changed.changerUserID, null, System.currentTimeMillis(), !getCurrentUserId().equals(changed.changerUserID));
                } else {
                    AppController.post(new Runnable() {
                        @Override
                        public void run() {
                            ChatMethods.Request.GetChats getChats = new ChatMethods.Request.GetChats(new Integer[]{changed.chatID});
                            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetChats, getChats);
                        }
                    });
                }
                realm.I();
            }
        });
    }

    /**
     * save new chat that created or called it from events
     */
    public void onChatRoomCreated(final ChatMethods.Notifications.ChatRoomCreated chatRoomCreated) {
        if (chatRoomCreated == null || getCurrentUserId() == null)
            return;
        chatQueue.post(new SaveNewChatTask(this, chatRoomCreated));
    }

    public void saveMessages(final MessageMethods.Message[] results, final boolean newMessage) {
        if (results == null)
            return;
        chatQueue.post(new SaveMessagesTask(this, results, newMessage));
    }

    public void onTitleChanged(final ChatMethods.Notifications.TitleChanged title) {
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.b();
                SyncMethods.checkSequensec(title.seqID);
                ChatEntity chat = realm.r0(ChatEntity.class).o("chatId", title.chatID).w();
                boolean newMessage = !getCurrentUserId().equals(title.changerUserID);
                if (chat != null) {
                    // An event is added only when the title actually changes, so echoes of our own
                    // edit do not duplicate it.
                    if (title.title != null && (chat.readLabel() == null || !chat.readLabel().equals(title.title))) {
                        chat.setLabel2(title.title);
                        addChatEvent(realm, chat, 94, title.changerUserID, null, System.currentTimeMillis(), newMessage);
                    }

                } else {
                    AppController.post(new Runnable() {
                        @Override
                        public void run() {
                            ChatMethods.Request.GetChats getChats = new ChatMethods.Request.GetChats(new Integer[]{title.chatID});
                            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetChats, getChats);
                        }
                    });
                }
                realm.I();
            }
        });
    }

    public void editChatTitle(final Integer chatId, final String title) {
        ChatMethods.Request.EditChatTitle editChatTitle = new ChatMethods.Request.EditChatTitle(chatId, title);
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestEditChatTitle, editChatTitle, new WebSocketProtocol.CallBack() {
            @Override
            public void onResponse(final WebSocketProtocol.WSObject response) {
                chatQueue.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response instanceof ChatMethods.Request.EditChatTitle.Result) {
                            SyncMethods.checkSequensec(((ChatMethods.Request.EditChatTitle.Result) response).seqID);
                            Realm realm = Realm.j0();
                            realm.b();
                            ChatEntity chat = realm.r0(ChatEntity.class).o("chatId", chatId).w();
                            if (chat != null) {
                                // Blank titles are confirmed by the server but not stored locally.
                                if (title != null && !title.trim().isEmpty()) {
                                    chat.setLabel2(title);
                                    addChatEvent(realm, chat, 94, getCurrentUserId(), null, System.currentTimeMillis(), false);
                                }
                            }
                            realm.I();
                        }
                    }
                });
            }
        });
    }

    /**
     * add user to chain chat
     *
     * @param result from Notification method
     */
    public void onParticipantAdded(final ChatMethods.Notifications.ParticipantAdded result) {
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                realm.b();
                SyncMethods.checkSequensec(result.seqID);

                ChatEntity chatEntity = realm.r0(ChatEntity.class).o("chatId", result.chatID).w();
                if (chatEntity != null) {
                    boolean newMessage = !getCurrentUserId().equals(result.inviterID);
                    for (Integer item : result.addedUsers) {
                        if (!chatEntity.readIds().contains(item)) {
                            addChatEvent(realm, chatEntity, 96, result.inviterID, item, System.currentTimeMillis(), newMessage);
                            chatEntity.readIds().add(item);
                        }
                    }
                } else {
                    AppController.post(new Runnable() {
                        @Override
                        public void run() {
                            ChatMethods.Request.GetChats getChats = new ChatMethods.Request.GetChats(new Integer[]{result.chatID});
                            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetChats, getChats);
                        }
                    });

                }
                realm.I();
            }
        });
    }

    /**
     * Applies a batch of sync updates: user events, chat room events and new messages.
     */
    public void applySyncUpdates(final SyncMethods.SyncUpdates[] updatesList) {
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                final boolean[] hasMessages = {false};
                // Every update in the batch is applied in one transaction. The highest sequence id
                // seen is stored at the end of each step.
                Realm.j0().h0(new Realm.Transaction() {
                    @Override
                    public void a(Realm realm) {
                        List<MessageMethods.Message> messages = new ArrayList<>();
                        for (SyncMethods.SyncUpdates updates : updatesList) {
                            SyncMethods.UserEvents userEvents = updates.userEvents;
                            if (userEvents != null) {
                                Contact contact = realm.r0(Contact.class).o("phoneNumbers.userId", userEvents.initiatorUserID).w();
                                int eventType = userEvents.type;
                                if (eventType == 0) {
                                    if (contact != null) {
                                        // Server names replace only a missing, empty or "#" name,
                                        // or a contact with no contact id. Names from the phone
                                        // book take priority.
                                        if (contact.getContactId() == null || TextUtils.isEmpty(contact.readPosition()) || contact.readPosition().equals("#")) {
                                            contact.setFirstName(userEvents.firstName);
                                            contact.setLastName(userEvents.lastName);
                                        }
                                        boolean avatarChanged = false;
                                        for (PhoneNumber phone : contact.readTitle().x().o("userId", userEvents.initiatorUserID).u()) {
                                            // The avatar helper runs for the first matching phone
                                            // only. Further phones for the same user get the URL
                                            // with their cached paths cleared.
                                            if (!avatarChanged) {
                                                avatarChanged = ContactsRepository.updateAvatarFile(phone, userEvents.avatarUrl, userEvents.avatarfileid);
                                                continue;
                                            }
                                            phone.setSmallAvatarPath(null);
                                            phone.setAvatarPath(null);
                                            phone.setAvatarUrl(userEvents.avatarUrl);
                                        }
                                    }
                                } else if (eventType == 1) {
                                    if (contact != null && userEvents.phoneNumberAdded != null) {
                                        PhoneNumber phone = contact.readTitle().x().p("number", userEvents.phoneNumberAdded).w();
                                        if (phone == null) {
                                            phone = realm.Z(new PhoneNumber());
                                            phone.setNumber(userEvents.phoneNumberAdded);
                                            ContactsRepository.updateAvatarFile(phone, userEvents.avatarUrl, userEvents.avatarfileid);
                                            contact.readTitle().add(phone);
                                        }
                                        phone.setActive(true);
                                    }
                                } else if (eventType == 2) {
                                    if (contact != null && userEvents.phoneNumberRemoved != null) {
                                        PhoneNumber phone = contact.readTitle().x().p("number", userEvents.phoneNumberRemoved).w();
                                        if (phone != null) {
                                            // Numbers from the phone book are kept and marked
                                            // inactive. Numbers that came from the server are
                                            // removed.
                                            if (phone.isLocal()) {
                                                phone.setActive(false);
                                            } else {
                                                contact.readTitle().remove(phone);
                                                phone.G6();
                                            }
                                        }
                                    }
                                } else if (eventType == 3) {
                                    for (PhoneNumber phone : realm.r0(PhoneNumber.class).o("userId", userEvents.initiatorUserID).R().p("number", userEvents.registeredPhoneNumber).u()) {
                                        phone.setActive(true);
                                    }
                                } else if (eventType == 4 && userEvents.conversationRemoved != null) {
                                    ChatEntity chat = realm.r0(ChatEntity.class).o("userId", userEvents.conversationRemoved).o("type", 0).w();
                                    if (chat != null) {
                                        chat.readItems().l();
                                        chat.G6();
                                    }
                                }
                            } else {
                                final SyncMethods.ChatEvents chatRoomEvent = updates.chatRoomEvent;
                                if (chatRoomEvent != null) {
                                    SyncMethods.ParticipantChanges changes = chatRoomEvent.changes;
                                    updateOrInsertContact(chatRoomEvent.initiatorUserID);
                                    long timeStamp = 0L;
                                    if (chatRoomEvent.createdAt != null) {
                                        // The updated time replaces the created time when both are
                                        // present.
                                        timeStamp = (long) chatRoomEvent.createdAt.doubleValue();
                                    }
                                    if (chatRoomEvent.updatedAt != null) {
                                        timeStamp = (long) chatRoomEvent.updatedAt.doubleValue();
                                    }
                                    ChatEntity chat = realm.r0(ChatEntity.class).o("chatId", chatRoomEvent.chatRoomID).w();
                                    if (chat == null) {
                                        chat = realm.Z(new ChatEntity());
                                        chat.setPosition2(chatRoomEvent.chatRoomID);
                                        chat.setVersion2(2);
                                        chat.setSortOrder2(chatRoomEvent.initiatorUserID);
                                        // A group not yet known is fetched from the server unless
                                        // the event is 0, the event that carries its initial data.
                                        if (chatRoomEvent.event.intValue() > 0) {
                                            AppController.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ChatMethods.Request.GetChats getChats = new ChatMethods.Request.GetChats(new Integer[]{chatRoomEvent.chatRoomID});
                                                    WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetChats, getChats);
                                                }
                                            });
                                        }
                                    }
                                    chat.setTimestamp2(timeStamp);
                                    switch (chatRoomEvent.event) {
                                        case 0:
                                            if (chatRoomEvent.title != null) {
                                                chat.setLabel2(chatRoomEvent.title);
                                            }
                                            for (Integer userId : changes.addedParticipants) {
                                                if (!chat.readIds().contains(userId)) {
                                                    addChatEvent(realm, chat, 96, chatRoomEvent.initiatorUserID, userId, timeStamp, true);
                                                    chat.readIds().add(userId);
                                                }
                                            }
                                            for (Integer userId : changes.addedAdmin) {
                                                if (!chat.readSelectedIds().contains(userId)) {
                                                    chat.readSelectedIds().add(userId);
                                                }
                                            }
                                            if (updateChatAvatar(chat, chatRoomEvent.avatarUrl, chatRoomEvent.avatarfileid)) {
                                                addChatEvent(realm, chat, 93, chatRoomEvent.initiatorUserID, null, timeStamp, true);
                                            }
                                            break;
                                        case 1:
                                            if (chatRoomEvent.title != null && (chat.readLabel() == null || !chat.readLabel().equals(chatRoomEvent.title))) {
                                                addChatEvent(realm, chat, 94, chatRoomEvent.initiatorUserID, null, timeStamp, true);
                                                chat.setLabel2(chatRoomEvent.title);
                                            }
                                            break;
                                        case 2:
                                            for (Integer userId : changes.addedParticipants) {
                                                if (!chat.readIds().contains(userId)) {
                                                    addChatEvent(realm, chat, 96, chatRoomEvent.initiatorUserID, userId, timeStamp, true);
                                                    chat.readIds().add(userId);
                                                }
                                            }
                                            break;
                                        case 3:
                                            if (updateChatAvatar(chat, chatRoomEvent.avatarUrl, chatRoomEvent.avatarfileid)) {
                                                addChatEvent(realm, chat, 93, chatRoomEvent.initiatorUserID, null, timeStamp, true);
                                            }
                                            break;
                                        case 4:
                                            for (Integer userId : changes.addedAdmin) {
                                                if (!chat.readSelectedIds().contains(userId)) {
                                                    chat.readSelectedIds().add(userId);
                                                }
                                            }
                                            break;
                                        case 5:
                                            for (Integer userId : changes.removedParticipants) {
                                                if (chat.readIds().contains(userId)) {
                                                    chat.readIds().remove(userId);
                                                    addChatEvent(realm, chat, 95, chatRoomEvent.initiatorUserID, userId, timeStamp, true);
                                                }
                                                if (chat.readSelectedIds().contains(userId)) {
                                                    chat.readSelectedIds().remove(userId);
                                                }
                                            }
                                            // When the current user is among those removed, the
                                            // visible flag is set on the chat.
                                            if (!chat.readIds().contains(getCurrentUserId())) {
                                                chat.setVisible2(true);
                                            }
                                            break;
                                        case 6:
                                            for (Integer userId : changes.removedAdmin) {
                                                if (chat.readSelectedIds().contains(userId)) {
                                                    chat.readSelectedIds().remove(userId);
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    MessageMethods.Message message = updates.message;
                                    if (message != null) {
                                        messages.add(message);
                                    }
                                }
                            }
                            if (updates.seqID.intValue() > AppController.getApp().getSequenceId()) {
                                AppController.getApp().setSequenceId(updates.seqID);
                            }
                        }
                        if (messages.size() > 0) {
                            hasMessages[0] = true;
                            // Messages are gathered and saved afterwards in one separate queued
                            // task, instead of one write per update.
                            saveMessages(messages.toArray(new MessageMethods.Message[messages.size()]), false);
                        }
                    }
                }, new Realm.Transaction.SuccessCallback() {
                    @Override
                    public void a() {
                        Log.d(TAG, "sync: OnSuccess");
                        if (hasMessages[0]) {
                            scheduleNotificationRefresh();
                        }
                    }
                }, new Realm.Transaction.ErrorCallback() {
                    @Override
                    public void a(Throwable error) {
                        Log.e(TAG, "sync: OnError", error);
                    }
                });
            }
        });
    }

    /**
     * chain socket is now connected save all pending and inserted jobs again
     */
    public void onConnected() {
        if (getCurrentUserId() == null)
            return;

        sendPendingMessages();

        ContactsRepository.getInstance().importContacts(true);

        // After the first full sync, only updates since the stored sequence id are fetched, 2 s
        // later, and statuses 3 s later. Before that, the whole conversation list is fetched.
        if (AppController.getApp().getBoolPref("pref_synced", false)) {
            AppController.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again at run time, because the socket may have dropped during the
                    // delay.
                    if (WebSocketClient.connected && AppController.getApp().getSequenceId() > 0) {
                        SyncMethods.Request.GetUpdates getUpdates = new SyncMethods.Request.GetUpdates(AppController.getApp().getSequenceId());
                        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetUpdates, getUpdates);
                    }
                }
            }, 2000);
            AppController.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (WebSocketClient.connected) {
                        try {
                            ContactMethods.Request.GetStatutes getStatutes = new ContactMethods.Request.GetStatutes();
                            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetStatutes, getStatutes);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 3000);
        } else if (WebSocketClient.connected) {
            MessageMethods.Request.GetConversation getConversation = new MessageMethods.Request.GetConversation();
            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetConversations, getConversation);
        }
    }

    /**
     * clear chat messages with chatUuid
     *
     * @param uuid chat uuid
     */
    public void clearChat(final String uuid) {

        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatEntity chatEntity = realm.r0(ChatEntity.class).p("id", uuid).w();
                if (chatEntity != null) {
                    if (chatEntity.readItems().size() > 0)
                        chatEntity.readItems().l();
                }
                // This removes messages whose id equals the chat uuid, a separate set from the
                // chat's own items cleared above.
                RealmResults<ChatMessage2> messages = realm.r0(ChatMessage2.class).p("id", uuid).u();
                if (messages.size() > 0)
                    messages.c();
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "clearChat: OnSuccess");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "clearChat: OnError", error);
            }
        });

    }

    public void deleteChat(final String uuid) {
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatEntity chatEntity = realm.r0(ChatEntity.class).p("id", uuid).w();

                if (chatEntity != null) {
                    if (chatEntity.readItems().size() > 0)
                        chatEntity.readItems().l();
                    chatEntity.G6();

                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "deleteChat: OnSuccess");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "deleteChat: OnError", error);
            }
        });

    }

    public void deleteConversation(final Integer recipient) {
        MessageMethods.Request.DeleteConversations deleteConversations = new MessageMethods.Request.DeleteConversations(recipient);

        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestDeleteConversations, deleteConversations, new WebSocketProtocol.CallBack() {
            @Override
            public void onResponse(final WebSocketProtocol.WSObject response) {
                if (response instanceof MessageMethods.Request.DeleteConversations.Result) {
                    SyncMethods.checkSequensec(((MessageMethods.Request.DeleteConversations.Result) response).seqID);
                }
            }
        });
        // The local delete does not wait for the server response. It runs straight away whatever
        // the result.
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatEntity chatEntity = realm.r0(ChatEntity.class).o("userId", recipient).o("type", 0).w();
                if (chatEntity != null) {
                    if (chatEntity.readItems().size() > 0)
                        chatEntity.readItems().l();
                    AppNotificationManager.getInstance().clearChatNotification(chatEntity.readUuid());
                    chatEntity.G6();
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "deleteConversation: OnSuccess");
                NotificationCenter.getInstance().postNotification(NotificationCenter.chatsUpdated);
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "deleteConversation: OnError", error);
            }
        });

    }

    /**
     * set chat mute and set last access
     */
    public void setChatMute(final String uuid, final boolean mute, final int period) {
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatEntity entity = realm.r0(ChatEntity.class).p("id", uuid).w();
                if (entity != null) {
                    entity.setSelectable2(mute);
                    // Muting resets last access to 0. Unmuting records now, which checkChatExpired
                    // measures the period from.
                    if (mute)
                        entity.setLastAccess2(0L);
                    else
                        entity.setLastAccess2(System.currentTimeMillis());
                    entity.setCount(period);
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "setChatMute: OnSuccess");
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "setChatMute: OnError", error);
            }
        });

    }

    /**
     * leave a group chat and delete all its messages
     */
    public void deleteChatUser(final Integer recipient) {
        if (getCurrentUserId() == null) return;

        ChatMethods.Request.DeleteChatUser chatUser = new ChatMethods.Request.DeleteChatUser(recipient, new Integer[]{getCurrentUserId()});
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestDeleteChatUser, chatUser, new WebSocketProtocol.CallBack() {
            @Override
            public void onResponse(final WebSocketProtocol.WSObject response) {

                chatQueue.post(new Runnable() {
                    @Override
                    public void run() {
                        // The chat is removed locally even when the server response is not a
                        // success.
                        if (response instanceof ChatMethods.Request.DeleteChatUser.Result) {
                            SyncMethods.checkSequensec(((ChatMethods.Request.DeleteChatUser.Result) response).seqID);
                        }
                        Realm realm = Realm.j0();
                        realm.b();
                        ChatEntity chatEntity = realm.r0(ChatEntity.class).o("chatId", recipient).w();
                        if (chatEntity != null) {
                            if (chatEntity.readItems().size() > 0)
                                chatEntity.readItems().l();

                            AppNotificationManager.getInstance().clearChatNotification(chatEntity.readUuid());
                            chatEntity.G6();
                        }
                        realm.I();
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                NotificationCenter.getInstance().postNotification(NotificationCenter.chatsUpdated);
                            }
                        });
                    }
                });
            }
        });
    }

    public final boolean updateChatAvatar(ChatEntity chatEntity, String url, String fileId) {
        String filePath = fileId != null ? fileId : url;
        // A file id implies a "jpg" extension. A plain URL takes its own extension. Nothing at all
        // defaults to "jpg".
        String ext = fileId != null ? "jpg" : url != null ? AppUtils.getUrlExtension(url) : "jpg";
        boolean avatarChanged = false;
        // The download is restarted when the source changes or the cached thumbnail is missing
        // from disk. The address is stored even when filePath is null, so a null source clears it.
        if (filePath != null && (chatEntity.readAddress() == null || !chatEntity.readAddress().equals(filePath) || chatEntity.readSummary() == null || !new File(chatEntity.readSummary()).exists())) {
            FileManager.getInstance().downloadMedia(filePath, chatEntity.readUuid(), ext, 131, "/small", false, true);
            chatEntity.setTitle2(null);
            chatEntity.setSummary2(null);
            avatarChanged = true;
        }
        chatEntity.setAddress(filePath);
        return avatarChanged;
    }

    public void onGroupChatCreated(final String groupTitle, final String tmpGroupImage, final ChatMethods.Request.CreateChat.Result result, final ChatActivity.PhoneResolvedCallback callback) {
        final String[] uuid = new String[]{null};
        if (result == null) {
            return;
        }
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm1) {
                ChatEntity chatEntity = realm1.r0(ChatEntity.class).o("chatId", result.chatID).w();
                if (chatEntity == null) {
                    chatEntity = realm1.Z(new ChatEntity());
                    chatEntity.setPosition2(result.chatID);
                }
                // The uuid is captured inside the transaction and handed to the callback only
                // after the commit.
                uuid[0] = chatEntity.readUuid();
                chatEntity.setLabel2(groupTitle);
                chatEntity.setVersion2(2);
                chatEntity.setTimestamp2(System.currentTimeMillis());

                for (ChatMethods.Participant item : result.participants) {
                    if (!chatEntity.readIds().contains(item.userID)) {
                        chatEntity.readIds().add(item.userID);
                    }
                    if (item.userLevel == 1) {
                        if (!chatEntity.readSelectedIds().contains(item.userID)) {
                            chatEntity.readSelectedIds().add(item.userID);
                        }
                    } else if (item.userLevel == 2)
                        chatEntity.setSortOrder2(item.userID);
                }

                if (tmpGroupImage != null) {
                    final String chatUuid = chatEntity.readUuid();
                    AppController.post(new Runnable() {
                        @Override
                        public void run() {
                            ChatRepository.getInstance().setGroupChatImage(chatUuid, tmpGroupImage);
                        }
                    });
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "createNewGroupChat: success");
                if (callback != null) {
                    callback.onPhoneResolved(uuid[0]);
                }
                sendPendingMessages();
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "chatCreated: OnError", error);
            }
        });
    }

    public void createNewChat(final Integer recipient, final ChatActivity.PhoneResolvedCallback callback) {
        final String[] uuid = new String[]{null};
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                // A null recipient or the current user makes no chat, and the callback then
                // receives null.
                if (recipient != null && !recipient.equals(getCurrentUserId())) {
                    updateOrInsertContact(recipient);
                    ChatEntity chatEntity = realm.r0(ChatEntity.class).o("type", 0).o("userId", recipient).w();
                    if (chatEntity == null) {
                        chatEntity = realm.Z(new ChatEntity());
                    }
                    uuid[0] = chatEntity.readUuid();
                    chatEntity.setVersion2(0);
                    chatEntity.setSortOrder2(recipient);
                    if (!chatEntity.readIds().contains(recipient)) {
                        chatEntity.readIds().add(recipient);
                    }
                    if (!chatEntity.readIds().contains(getCurrentUserId())) {
                        chatEntity.readIds().add(getCurrentUserId());
                    }
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "createNewChat: success");
                if (callback != null) {
                    callback.onPhoneResolved(uuid[0]);
                }
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "createNewChat: error : ", error);
            }
        });
    }

    public void sendFiles(final String chatId, final ArrayList<String> paths) {
        if (chatId == null) {
            return;
        }
        if (paths == null || paths.size() == 0) {
            return;
        }

        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatEntity chat = realm.r0(ChatEntity.class).p("id", chatId).w();
                if (chat != null) {
                    long lastMessageTimeStamp = chat.readItems().size() > 0 ? chat.readItems().w("timeStamp", Sort.DESCENDING).d().getTimeStamp() : 1;
                    if (TimeFormatter.daysBetween(lastMessageTimeStamp, System.currentTimeMillis()) > 0) {
                        ChatMessage2 date = realm.Z(new ChatMessage2());
                        date.setTimeStamp(System.currentTimeMillis());
                        date.setType(92);
                        date.setFromUser(getCurrentUserId());
                        chat.readItems().add(date);
                    }

                    for (String path : paths) {
                        File file = new File(path);
                        // Each file is checked on its own. Files that are missing or over 250 MiB
                        // are dropped while the rest still send.
                        if (file.exists() && file.isFile() && file.length() <= 1024 * 1024 * 250) {
                            ChatMessage2 messageEntity = realm.Z(new ChatMessage2());
                            messageEntity.setType(9);
                            messageEntity.setFromUser(getCurrentUserId());
                            if (chat.readVersion() == 2)
                                messageEntity.setToChat(chat.readPosition());
                            else
                                messageEntity.setToUser(chat.readUserId());
                            ChatDetailOptions mediaEntity = realm.a0(new ChatDetailOptions(messageEntity.getId()));
                            mediaEntity.setFileLength((int) file.length());
                            mediaEntity.setPath(file.getAbsolutePath());

                            mediaEntity.setName(file.getName());

                            mediaEntity.setMimeType(AppUtils.getFileExtension(file));

                            messageEntity.setMedia(mediaEntity);
                            messageEntity.setTimeStamp(System.currentTimeMillis());

                            chat.readItems().add(messageEntity);
                        }
                    }
                    chat.setTimestamp2(System.currentTimeMillis());
                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "sendFiles: onSuccess");
                sendPendingMessages();
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "sendFiles: onError: ", error);
            }
        });
    }

    public void sendLocation(final String recipient, final String title, final double latitude, final double longitude) {
        if (recipient == null) return;

        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatEntity chat = realm.r0(ChatEntity.class).p("id", recipient).w();
                if (chat != null) {
                    long lastMessageTimeStamp = chat.readItems().size() > 0 ? chat.readItems().w("timeStamp", Sort.DESCENDING).d().getTimeStamp() : 1;
                    if (TimeFormatter.daysBetween(lastMessageTimeStamp, System.currentTimeMillis()) > 0) {
                        ChatMessage2 date = realm.Z(new ChatMessage2());
                        date.setTimeStamp(System.currentTimeMillis());
                        date.setType(92);
                        date.setFromUser(getCurrentUserId());
                        chat.readItems().add(date);
                    }
                    ChatMessage2 message = realm.Z(new ChatMessage2());
                    message.setType(6);
                    message.setFromUser(getCurrentUserId());
                    if (chat.readVersion() == 2)
                        message.setToChat(chat.readPosition());
                    else
                        message.setToUser(chat.readUserId());
                    ChatDetailOptions mediaEntity = realm.a0(new ChatDetailOptions(message.getId()));
                    mediaEntity.setName(title);
                    mediaEntity.setLatitude(latitude);
                    mediaEntity.setLongitude(longitude);
                    message.setMedia(mediaEntity);
                    message.setAttachStatus(3);
                    message.setTimeStamp(System.currentTimeMillis());
                    chat.readItems().add(message);
                    chat.setTimestamp2(System.currentTimeMillis());

                }
            }
        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "sendLocation: onSuccess");
                sendPendingMessages();
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "sendLocation: onError", error);
            }
        });
    }

    public void sendVoice(final String recipient, final ChatDetailOptions tmpMedia) {
        if (recipient == null || tmpMedia == null)
            return;
        realm.h0(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                ChatEntity chat = realm.r0(ChatEntity.class).p("id", recipient).w();
                if (chat != null) {
                    long lastMessageTimeStamp = chat.readItems().size() > 0 ? chat.readItems().w("timeStamp", Sort.DESCENDING).d().getTimeStamp() : 1;
                    if (TimeFormatter.daysBetween(lastMessageTimeStamp, System.currentTimeMillis()) > 0) {
                        ChatMessage2 date = realm.Z(new ChatMessage2());
                        date.setTimeStamp(System.currentTimeMillis());
                        date.setType(92);
                        date.setFromUser(getCurrentUserId());
                        chat.readItems().add(date);
                    }
                    ChatMessage2 message = realm.Z(new ChatMessage2());

                    message.setFromUser(getCurrentUserId());
                    message.setType(5);
                    if (chat.readVersion() == 2)
                        message.setToChat(chat.readPosition());
                    else
                        message.setToUser(chat.readUserId());
                    ChatDetailOptions mediaEntity = realm.a0(new ChatDetailOptions(message.getId()));
                    mediaEntity.setSize(tmpMedia.getSize());
                    mediaEntity.setPath(tmpMedia.getPath());
                    mediaEntity.setMimeType(tmpMedia.getMimeType());
                    mediaEntity.setDuration(tmpMedia.getDuration());
                    message.setMedia(mediaEntity);

                    message.setTimeStamp(System.currentTimeMillis());
                    chat.readItems().add(message);
                    chat.setTimestamp2(System.currentTimeMillis());
                }
            }

        }, new Realm.Transaction.SuccessCallback() {
            @Override
            public void a() {
                Log.d(TAG, "sendVoice: onSuccess");
                sendPendingMessages();
            }
        }, new Realm.Transaction.ErrorCallback() {
            @Override
            public void a(Throwable error) {
                Log.e(TAG, "sendVoice: onError: ", error);
            }
        });
    }

    public void showMissedCallNotification() {
        chatQueue.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.j0();
                // Unseen missed calls (type 3) from the last 24 h (86,400,000 ms), newest first.
                RealmResults<Call3> callList = realm.r0(Call3.class).n("callDetails.seen", false).b().o("callDetails.type", 3).z("callDetails.timeStamp", System.currentTimeMillis() - 86400000L).U("timeStamp", Sort.DESCENDING).u();
                if (callList.size() > 0) {
                    NotificationCompat.InboxStyle notificationStyleInbox = new NotificationCompat.InboxStyle(null);
                    String name = null;
                    String avatarPath = null;
                    String text = AppController.getStringRes(R.string.missed_call);

                    if (callList.size() == 1) {
                        Call3 item = callList.get(0);
                        if (item != null && item.getContact() != null) {
                            Contact contact = item.getContact();
                            name = contact.readPosition();
                            if (contact.readTitle().size() > 0) {
                                PhoneNumber phoneEntity = contact.readTitle().get(0);
                                if (phoneEntity != null) {
                                    if (name == null && phoneEntity.readTitle() != null)
                                        name = phoneEntity.readTitle();
                                    avatarPath = phoneEntity.readSummary();
                                    if (avatarPath == null && phoneEntity.readLabel() != null)
                                        avatarPath = phoneEntity.readLabel();
                                    else if (avatarPath == null && contact.readSummary() != null)
                                        avatarPath = contact.readSummary();
                                }
                                int count = item.getCallDetails().x().o("type", 3).n("seen", false).u().size();
                                // A contact with several unseen missed calls is shown as "Name
                                // (3)".
                                if (count > 1)
                                    name = String.format(Locale.getDefault(), "%s (%d)", name, count);
                            }
                            notificationStyleInbox.addLine(name);
                        }
                    } else {
                        HashMap<String, Integer> hashMap = new HashMap<>();
                        for (int a = 0; a < callList.size(); a++) {
                            Call3 item = callList.get(a);
                            if (item != null && item.getContact() != null) {
                                Contact contact = item.getContact();
                                name = contact.readPosition();
                                if (name == null) {
                                    RealmList<PhoneNumber> phoneList = contact.readTitle();
                                    if (phoneList.size() > 0 && phoneList.get(0).readTitle() != null) {
                                        name = phoneList.get(0).readTitle();
                                    }
                                }
                                int count = item.getCallDetails().x().o("type", 3).n("seen", false).u().size();
                                if (name != null) {
                                    // Counts are merged by display name, so two rows with the same
                                    // name add together. Rows with no name are not listed.
                                    if (hashMap.keySet().contains(name)) {
                                        int previous = hashMap.get(name);
                                        hashMap.remove(name);
                                        hashMap.put(name, count + previous);
                                    } else {
                                        hashMap.put(name, count);
                                    }
                                }
                                // The avatar comes from the newest call only.
                                if (a == 0 && contact.readTitle().size() > 0 && contact.readTitle().get(0) != null) {
                                    PhoneNumber phoneEntity = contact.readTitle().get(0);
                                    avatarPath = phoneEntity.readSummary();
                                    if (avatarPath == null && phoneEntity.readLabel() != null)
                                        avatarPath = phoneEntity.readLabel();
                                    else if (avatarPath == null && contact.readSummary() != null)
                                        avatarPath = contact.readSummary();

                                }
                            }
                        }
                        int count = 0;
                        for (String item : hashMap.keySet()) {
                            if (hashMap.get(item) > 1)
                                notificationStyleInbox.addLine(String.format(Locale.getDefault(), "%s (%d)", item, hashMap.get(item)));
                            else
                                notificationStyleInbox.addLine(item);
                            count += hashMap.get(item);
                        }
                        text = String.format(Locale.getDefault(), "%s (%d)", AppController.getStringRes(R.string.missed_calls), count);
                    }

                    AppNotificationManager.getInstance().showMissedCallNotification(text, notificationStyleInbox, ImageUtils.getContactAvatar(avatarPath, name));
                }
            }
        });
    }

    public void cancelMissedCallNotification() {
        RealmResults<Call3> list = realm.r0(Call3.class).n("callDetails.seen", false).b().o("callDetails.type", 3).z("callDetails.timeStamp", System.currentTimeMillis() - 86400000L).u();
        if (list.size() == 0) {
            // Notification id 50505 is cancelled only when no unseen missed calls remain in the 24
            // h window.
            AppNotificationManager.getInstance().cancelNotification(50505, false);
        }

    }

    private static class ContactJoinTask implements Runnable {
        private final ChatRepository chatHelper;
        private final Integer uId;

        public ContactJoinTask(ChatRepository chatHelper, Integer uId) {
            this.chatHelper = chatHelper;
            this.uId = uId;
        }

        @Override
        public void run() {
            Realm realm = Realm.j0();
            realm.b();
            for (PhoneNumber phone : realm.r0(PhoneNumber.class).o("userId", uId).u()) {
                phone.setActive(true);
            }
            realm.I();
        }
    }

    private static class ContactActivate implements Runnable {
        private final ChatRepository chatHelper;
        private final Integer uId;
        private final String avatarUrl;
        private final String fileId;

        public ContactActivate(ChatRepository chatHelper, Integer uId, String avatarUrl, String fileId) {
            this.chatHelper = chatHelper;
            this.uId = uId;
            this.avatarUrl = avatarUrl;
            this.fileId = fileId;
        }

        @Override
        public void run() {
            Realm realm = Realm.j0();
            realm.b();
            for (PhoneNumber phone : realm.r0(PhoneNumber.class).o("userId", uId).u()) {
                ContactsRepository.updateAvatarFile(phone, avatarUrl, fileId);
            }
            realm.I();
        }
    }
}
