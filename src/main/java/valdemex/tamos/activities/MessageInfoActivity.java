/*
 * Shows which users received and saw a single chat message. start opens the screen for a message
 * id. onCreate builds a RecyclerView with a centred not_seen_users text over it and, when online,
 * sends a GetMessages request for that id over the WebSocket. The response is handled on the UI
 * thread: each delivery status that has an update time and a matching local contact becomes a
 * UserStatus row, and StatusAdapter draws those rows. If no rows result, the not-seen text is
 * shown instead. A response of any other type shows an error alert.
 */
package valdemex.tamos.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.protocol.ContactMethods;
import valdemex.tamos.protocol.MessageMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.protocol.WebSocketProtocol;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.widgets.rows.RowContactChatDetails;

import unnamed.AppUtils;
import unnamed.ChatRepository;
import unnamed.Contact;
import unnamed.DividerDecoration;
import unnamed.ImageLoader2;
import unnamed.PhoneNumber;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

public class MessageInfoActivity extends ThemedActivity {

    public static final String TAG = MessageInfoActivity.class.getName();

    /**
     * Holds the rows drawn by StatusAdapter. It is filled only in the GetMessages callback, and
     * the adapter reads this list directly.
     */
    public List<UserStatus> statuses = new ArrayList<>();
    public StatusAdapter adapter;
    public TextView notSeenView;

    /**
     * One row of the list. subtitle holds the avatar image URL handed to the image loader, not
     * display text, and status is the raw delivery status code.
     */
    public class UserStatus {

        public Integer userId;
        public long time;
        public String name;
        public String subtitle;
        public int status;

        public UserStatus(int userId, long time, String name, String subtitle, int status) {
            this.userId = userId;
            this.time = time;
            this.name = name;
            this.subtitle = subtitle;
            this.status = status;
        }
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        public StatusViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds each UserStatus into a RowContactChatDetails view that is built in code, with no
     * inflated layout.
     */
    public class StatusAdapter extends RecyclerView.Adapter<StatusViewHolder> {

        @Override
        public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RowContactChatDetails row = new RowContactChatDetails(MessageInfoActivity.this);
            return new StatusViewHolder(row);
        }

        @Override
        public void onBindViewHolder(StatusViewHolder holder, int position) {
            UserStatus item = statuses.get(position);
            RowContactChatDetails row = (RowContactChatDetails) holder.itemView;
            row.nameText.setText(item.name);
            // Date reads item.time as milliseconds since the epoch. The pattern prints
            // day/month/year and 24-hour time with seconds, using the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
            row.statusText.setText(sdf.format(new Date(item.time)));
            row.statusText.setVisibility(View.VISIBLE);

            // Status code 2 shows the delivered label and code 3 shows the seen label. Any other
            // code, such as 1, hides the label entirely.
            if (item.status == 2) {
                row.adminText.setVisibility(View.VISIBLE);
                row.adminText.setText(R.string.delivered);
            } else if (item.status == 3) {
                row.adminText.setVisibility(View.VISIBLE);
                row.adminText.setText(R.string.seen);
            } else {
                row.adminText.setVisibility(View.GONE);
            }

            // Loads the avatar URL as a circle-cropped bitmap. The placeholder is the initials
            // drawable whenever name is set, and the generic avatar otherwise.
            ImageLoader2.with(AppController.getApp()).asBitmap()
                    .load(item.subtitle)
                    .circleCrop()
                    .placeholder(item.name != null ? ImageUtils.createInitialsDrawable(item.name) : AppController.getDrawableRes(R.drawable.ic_avatar))
                    .into(row.avatar);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Integer id = ChatRepository.getInstance().getCurrentUserId();
                        // Tapping the current user's own row opens EditNameActivity, and any other
                        // row opens ContactDetailsActivity for that user id. If an exception is
                        // thrown, it is printed and the tap has no effect.
                        if (item.userId.equals(id)) {
                            startActivity(new Intent(MessageInfoActivity.this, EditNameActivity.class));
                        } else {
                            ContactDetailsActivity.start(MessageInfoActivity.this, item.userId,null,null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }

        /**
         * Clears the image request tied to the recycled avatar, so a reused row does not keep the
         * previous user's picture.
         */
        @Override
        public void onViewRecycled(StatusViewHolder holder) {
            ImageView avatar = ((RowContactChatDetails) holder.itemView).avatar;
            ImageLoader2.with(AppController.getApp()).clear(avatar);
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            return statuses.size();
        }
    }

    /**
     * A null id opens nothing. Otherwise the id is passed as the extra_id extra that onCreate
     * reads.
     */
    public static void start(Activity activity, Integer messageId) {
        if (messageId == null) {
            return;
        }
        Intent intent = new Intent(activity, MessageInfoActivity.class);
        intent.putExtra("extra_id", messageId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.info), true);
        FrameLayout layout = new FrameLayout(this);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        layout.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        RecyclerView recyclerView = new RecyclerView(this);
        layout.addView(recyclerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StatusAdapter();
        recyclerView.setAdapter(adapter);


        recyclerView.addItemDecoration(new DividerDecoration(AppUtils.getDividerColor(), AppController.scaleUp(AppController.getDimensionPx(R.dimen.row_divider_margin_right))));

        // The not-seen text overlays the centre of the list and stays hidden until a response
        // yields no rows.
        notSeenView = new TextView(this);
        layout.addView(notSeenView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        notSeenView.setText(R.string.not_seen_users);
        notSeenView.setGravity(Gravity.CENTER);
        notSeenView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        notSeenView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16F);
        notSeenView.setVisibility(View.GONE);

        // When offline, nothing is requested, so the list stays empty and the not-seen text stays
        // hidden.
        if (AppUtils.isOnline(this)) {
            // If the extra is missing, getIntExtra returns 0, and that 0 is still sent as the
            // message id.
            final Integer messageId = getIntent().getIntExtra("extra_id",0);
            loadingDialog.show();
            MessageMethods.Request.GetMessages request = new MessageMethods.Request.GetMessages(new Integer[]{messageId});
            // Each request gets a fresh random UUID string.
            WebSocketClient.getInstance().socketProtocol.
                    sendRequest(ProtocolMethods.requestGetMessages, request, UUID.randomUUID().toString(),
                            5000L, new WebSocketProtocol.CallBack() {
                        @Override
                        public void onResponse(final WebSocketProtocol.WSObject wsObject) {

                            // Dismissing the dialog and changing views is done on the main thread,
                            // so all response handling is posted with runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    if (wsObject instanceof MessageMethods.Request.GetMessages.Result) {
                                        // Only the first returned message is read; an empty
                                        // messages array shows the "not seen" text.
                                        MessageMethods.Request.GetMessages.Result result = (MessageMethods.Request.GetMessages.Result) wsObject;
                                        MessageMethods.MessageStatus[] statuses = result.messages.length > 0
                                                ? result.messages[0].status.deliveryStatus : new MessageMethods.MessageStatus[0];
                                        if (statuses.length > 0) {
                                            for (MessageMethods.MessageStatus status : statuses) {
                                                // A status with no update time is skipped and
                                                // produces no row.
                                                Double updatedAt = status.updatedAt;
                                                if (updatedAt == null) {
                                                    continue;
                                                }
                                                // The double time is truncated to a long; for
                                                // example, 1712.9 becomes 1712.
                                                long time = (long) updatedAt.doubleValue();
                                                // Only users with a local contact get a row. For an
                                                // unknown user, a GetContacts request is sent
                                                // instead and no row is added, so that user does not
                                                // appear in this list.
                                                Contact contact = ContactsRepository.getInstance().findContactByUserId(status.userID);
                                                if (contact != null) {
                                                    String name = contact.getName();
                                                    // A contact with no name is labelled "#". The
                                                    // current user's row becomes the "you" string
                                                    // followed by that name in parentheses.
                                                    if (name == null) {
                                                        name = "#";
                                                    }
                                                    if(ChatRepository.getInstance().getCurrentUserId().equals(status.userID)) {
                                                        name = String.format("%s (%s)", getString(R.string.you), name);
                                                    }
                                                    // The avatar URL falls back in order: the matching
                                                    // phone's photo URL, then its thumbnail URL, then
                                                    // the contact's own photo URL. The result can still
                                                    // be null.
                                                    PhoneNumber phoneNumber = contact.getPhones().where().equalTo("userId", status.userID).findFirst();
                                                    String subtitle = phoneNumber.getPhotoUrl();

                                                    if (subtitle == null && phoneNumber.getThumbnailUrl() != null) {
                                                        subtitle = phoneNumber.getThumbnailUrl();
                                                    }

                                                    if (subtitle == null && contact.getPhotoUrl() != null) {
                                                        subtitle = contact.getPhotoUrl();
                                                    }

                                                    // MessageInfoActivity.this is needed because the
                                                    // local array named statuses shadows the field.
                                                    MessageInfoActivity.this.statuses.add(
                                                            new UserStatus(status.userID, time, name, subtitle, status.deliveryStatus)
                                                    );
                                                } else {
                                                    WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetContacts,
                                                            new ContactMethods.Request.GetContacts(new Integer[]{status.userID}));

                                                }
                                            }
                                            // The adapter is refreshed only when at least one row
                                            // was added. Otherwise, just as with an empty status
                                            // array, control reaches the not-seen text.
                                            if (MessageInfoActivity.this.statuses.size() > 0) {
                                                adapter.notifyDataSetChanged();
                                                return;
                                            }
                                        }
                                        notSeenView.setVisibility(View.VISIBLE);
                                    } else {
                                        // Any response that is not a GetMessages result ends in
                                        // this error alert, and the list is left empty.
                                        AppUtils.showAlert(MessageInfoActivity.this, getString(R.string.error), getString(R.string.error_show_info_msg), true);
                                    }
                                }
                            });
                        }
                    });


        }

    }


    /**
     * onStart and onStop only call through to the superclass and add no behaviour of their own.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
