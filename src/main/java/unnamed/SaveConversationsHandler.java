/*
 * Transaction body that merges a conversation-list result into the database in three passes: users
 * into contacts and phone numbers, group rooms into version 2 chats, and private conversations
 * into type 0 chats at version 0. Each pass looks a record up and creates it only when missing,
 * and list entries are added only when absent, so repeating a sync updates rows instead of
 * duplicating them. Any messages in the result are saved last, inside the same call.
 */
package unnamed;

import android.text.TextUtils;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.protocol.ChatMethods;
import valdemex.tamos.protocol.ContactMethods;
import valdemex.tamos.protocol.MessageMethods;

public class SaveConversationsHandler implements Realm.Transaction {
    public final SaveConversationsTask task;

    public SaveConversationsHandler(SaveConversationsTask task) {
        this.task = task;
    }

    @Override
    public void a(Realm realm) {

        // sync contact
        for (MessageMethods.UsersInfo user : task.result.users) {
            // Users with no phones are skipped entirely; this guard also keeps phones[0] below in
            // range.
            if (user.phones.length > 0) {

                // A contact is matched first by the user id on the first phone, then by the number
                // of the first type 0 phone only, because the loop breaks after that single
                // lookup.
                Contact contact = realm.where(Contact.class).equalTo("phoneNumbers.userId", user.phones[0].userID).findFirst();
                if (contact == null) {

                    for (ContactMethods.ChatUserPhoneNumber number : user.phones) {
                        if (number.type == 0) {
                            contact = realm.where(Contact.class).equalToString("phoneNumbers.number", number.number).findFirst();
                            break;
                        }
                    }


                    if (contact == null) {
                        contact = realm.copyToRealm(new Contact());
                        contact.setPhoneNumbers(null);
                    }
                }

                // Server names replace local ones only when the contact lacks a sort key, has an
                // empty first name, or has the "#" placeholder; otherwise the local names are
                // kept.
                if (contact.readSortKey() == null || TextUtils.isEmpty(contact.readFirstName()) || contact.readFirstName().equals("#")) {
                    contact.setFirstName(user.firstName);
                    contact.setLastName(user.lastName);
                }
                for (ContactMethods.ChatUserPhoneNumber number : user.phones) {
                    // Phones are matched by number within this contact, and unknown numbers are
                    // appended. Type, registered flag, user id and avatar are refreshed on every
                    // match.
                    PhoneNumber phoneNumber = contact.readPhoneNumbers().where().equalToString("number", number.number).findFirst();
                    if (phoneNumber == null) {
                        phoneNumber = realm.copyToRealm(new PhoneNumber());
                        phoneNumber.setNumber(number.number);
                        contact.readPhoneNumbers().add(phoneNumber);
                    }
                    phoneNumber.setTypeInt(number.type);
                    phoneNumber.setRegistered(number.registered);
                    phoneNumber.setUserId(number.userID);
                    ContactsRepository.updateAvatarFile(phoneNumber, user.avatarUrl, user.avatarfileid);
                }
            }

        }

        // sync chats
        for (MessageMethods.ChatRoom chatRoom : task.result.chat) {
            ChatEntity chatEntity = realm.where(ChatEntity.class).equalTo("chatId", chatRoom.id).findFirst();
            if (chatEntity == null) {
                chatEntity = realm.copyToRealm(new ChatEntity());
            }

            chatEntity.setVersion2(2);
            chatEntity.setPosition2(chatRoom.id);
            chatEntity.setLabel2(chatRoom.title != null ? chatRoom.title : AppController.getStringRes(R.string.group_chat));
            ChatRepository.updateChatAvatarFor(task.chatRepository, chatEntity, chatRoom.avatarUrl, chatRoom.avatarfileid);

            // A null or empty participant array clears the chat's participants; otherwise members
            // are only added, never removed.
            if (chatRoom.participants.participants == null || chatRoom.participants.participants.length == 0) {
                chatEntity.clearParticipants();
            } else {
                for (ChatMethods.Participant user : chatRoom.participants.participants) {
                    if (!chatEntity.readIds().contains(user.userID)) {
                        chatEntity.readIds().add(user.userID);
                    }
                    // Level 1 users also join the selected-ids list. For level 2, the last one
                    // seen sets the sort order.
                    if (user.userLevel == 1) {
                        if (!chatEntity.readSelectedIds().contains(user.userID)) {
                            chatEntity.readSelectedIds().add(user.userID);
                        }
                    } else if (user.userLevel == 2) {
                        chatEntity.setSortOrder2(user.userID);
                    }
                }

            }
        }

        // sync private conversations
        for (MessageMethods.ChatUserConversation channel : task.result.conversations) {
            Integer userId = channel.messagingUser;
            // The peer is the side that is not the current user: with current user 5, initiator 7
            // and messaging user 5, userId becomes 7.
            if (task.chatRepository.getCurrentUserId().equals(channel.messagingUser)) {
                userId = channel.initiatorUser;
            }
            ChatEntity chatEntity = realm.where(ChatEntity.class).equalTo("userId", userId).equalTo("type", 0).findFirst();
            if (chatEntity == null) {
                chatEntity = realm.copyToRealm(new ChatEntity());
            }

            chatEntity.setVersion2(0);
            // The timestamp prefers updatedAt, then createdAt, then the current time; the cast to
            // long drops any fraction, so 1500.9 becomes 1500.
            double timestamp = System.currentTimeMillis();
            if (channel.updatedAt != null) {
                timestamp = channel.updatedAt;
            } else if (channel.createdAt != null) {
                timestamp = channel.createdAt;
            }
            chatEntity.setTimestamp2((long) timestamp);
            chatEntity.setSortOrder2(userId);

            if (!chatEntity.readIds().contains(channel.initiatorUser)) {
                chatEntity.readIds().add(channel.initiatorUser);
            }
            if (!chatEntity.readIds().contains(channel.messagingUser)) {
                chatEntity.readIds().add(channel.messagingUser);
            }
        }

        // saveMessages is called only for a non-empty messages array.
        if (task.result.messages.length > 0) {
            task.chatRepository.saveMessages(task.result.messages, false);
        }
    }
}
