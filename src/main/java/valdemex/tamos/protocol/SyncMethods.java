/*
 * Defines the sync payloads and the sequence-gap check that keeps the local stream of server
 * updates continuous. Each server event carries a seqID, and checkSequensec compares it with the
 * last id stored through AppController. When the two are not adjacent, it requests the skipped ids
 * with a GetSequences request. Both GetUpdates and GetSequences replies share the same shape: an
 * array of SyncUpdates. Each SyncUpdates wraps an optional UserEvents, ChatEvents or message.
 */
package valdemex.tamos.protocol;

import java.util.ArrayList;
import java.util.List;

import valdemex.tamos.app.AppController;

public class SyncMethods {

    /**
     * These four values run from 0 to 3. The set below also starts again at 0, so a number is
     * meaningful only together with the field it was read from.
     */
    public static final int ACTION_CREATED = 0;
    public static final int ACTION_NUMBER_ADDED = 1;
    public static final int ACTION_NUMBER_REMOVED = 2;
    public static final int ACTION_REGISTERED = 3;


    /**
     * These values overlap the ones above; for example, 0 is both ACTION_CREATED and
     * ACTION_UPDATED_PROFILE.
     */
    public static final int ACTION_UPDATED_PROFILE = 0;
    public static final int ACTION_TITLE_CHANGED = 1;
    public static final int ACTION_USER_ADDED = 2;
    public static final int ACTION_AVATAR_CHANGED = 3;
    public static final int ACTION_ADMIN_ADDED = 4;
    public static final int ACTION_USER_REMOVED = 5;
    public static final int ACTION_ADMIN_REMOVED = 6;

    /**
     * This has the same value, 4, as ACTION_ADMIN_ADDED, so a check against one constant also
     * matches the other on the same field.
     */
    public static final int ACTION_CONVERSATION_REMOVED = 4;


    /**
     * Each class holds the fields sent with a request, and its inner Result class describes the
     * fields read back from the reply.
     */
    public static class Request {
        public static class GetUpdates implements WebSocketProtocol.WSObject {

            @JsonRequired
            public Integer seqID;

            public GetUpdates(Integer seqID) {
                this.seqID = seqID;
            }

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public SyncUpdates[] events;
            }
        }

        public static class GetSequences implements WebSocketProtocol.WSObject {

            @JsonRequired
            public Integer[] seqIDs;

            /**
             * checkSequensec builds this request from a contiguous run of missing ids, in
             * ascending order.
             */
            public GetSequences(Integer[] sequences) {
                this.seqIDs = sequences;
            }

            public class Result implements WebSocketProtocol.WSObject {
                @JsonRequired
                public SyncUpdates[] events;
            }
        }
    }

    /**
     * Only seqID is marked required. The event fields are boxed types, so any field absent from
     * the JSON stays null, and readers must null-check before using them.
     */
    public static class SyncUpdates implements WebSocketProtocol.WSObject {
        @JsonRequired
        public Integer seqID;

        public Integer updateEvent;

        public UserEvents userEvents;

        public ChatEvents chatRoomEvent;

        public MessageMethods.Message message;
    }

    public static class UserEvents implements WebSocketProtocol.WSObject {
        @JsonRequired
        public Integer initiatorUserID; //who initiated event

        @JsonRequired
        public Integer type;

        public String phoneNumberAdded;
        public String phoneNumberRemoved;

        public String registeredPhoneNumber;

        public String firstName;
        public String lastName;
        public String username;
        public String bio;

        public String avatarfileid;
        public String avatarUrl;

        public Integer conversationRemoved;
    }

    public static class ChatEvents implements WebSocketProtocol.WSObject {

        @JsonRequired
        public Integer chatRoomID;

        @JsonRequired
        public Integer initiatorUserID; //who initiated event

        @JsonRequired
        public Integer event;

        public String title;

        public String avatarfileid;
        public String avatarUrl;

        public Double createdAt;
        public Double updatedAt;

        @JsonRequired
        public ParticipantChanges changes;
    }

    public static class ParticipantChanges implements WebSocketProtocol.WSObject {
        @JsonRequired
        public Integer[] addedParticipants;

        @JsonRequired
        public Integer[] removedParticipants;

        @JsonRequired
        public Integer[] addedAdmin;

        @JsonRequired
        public Integer[] removedAdmin;
    }


    /**
     * Stores seqID as the latest sequence id and, if the stored id is behind it, requests the
     * skipped ids.
     */
    public static void checkSequensec(final int seqID) {
        boolean synced = AppController.getApp().getBoolPref("pref_synced", false);
        int lastSeqID = AppController.getApp().getSequenceId();

        // Ids equal to or older than the stored one are ignored, so duplicates are dropped and the
        // stored id never moves backward.
        if (lastSeqID >= seqID) {
            return;
        }

        // The gap is filled only after a first sync and once a positive id is stored. Otherwise
        // the incoming id is simply adopted below.
        if (lastSeqID > 0 && synced) {
            if (WebSocketClient.connected) {
                // The count starts at the first missing id. For example, with 10 stored and 13
                // arriving, this gives 11, and the loop collects 11 and 12.
                lastSeqID++;

                // request the sequence ids missed between the stored one and the new one
                if (seqID > lastSeqID) {
                    final List<Integer> seqIDs = new ArrayList<>();

                    while (lastSeqID < seqID) {
                        seqIDs.add(lastSeqID);
                        lastSeqID++;
                    }

                    // The list is filled completely before it is captured, and the send is handed
                    // to AppController.post instead of being made inline.
                    AppController.post(new Runnable() {
                        @Override
                        public void run() {
                            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetSequences, new Request.GetSequences(seqIDs.toArray(new Integer[seqIDs.size()])));
                        }
                    });
                }

                // The new id is stored right after the request is queued, without waiting for the
                // missing events to arrive.
                AppController.getApp().setSequenceId(seqID);
            }
        } else {
            // When the client is synced but not connected, neither branch stores anything, so the
            // stored id stays behind and a later call sees the same gap again.
            AppController.getApp().setSequenceId(seqID);
        }
    }

}
