package valdemex.tamos.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Objects;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.protocol.ChatMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.SyncMethods;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.protocol.WebSocketProtocol;
import valdemex.tamos.utils.ImageUtils;

import unnamed.AppUtils;
import unnamed.ChatEntity;
import unnamed.ChatRepository;
import unnamed.Contact;
import unnamed.FileManager;
import unnamed.ImageLoader2;
import unnamed.NotificationCenter;
import unnamed.ResultCallback;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

/**
 * Group info: the avatar (tap to pick a new one), the title (tap to edit), the members (a tap on
 * another member offers to remove them) and "leave group", which returns EXTRA_RETURN_DELETE so
 * the chat closes.
 */
public class ChatDetailsActivity extends ThemedActivity {

    public static final int REQUEST_PHOTO = 3003;

    public String chatUuid;
    public ChatEntity chat;
    public ImageView avatarView;
    public TextView titleText;
    public TextView membersHeader;
    public LinearLayout membersLayout;

    public static void start(Activity activity, String chatUuid, int requestCode) {
        Intent intent = new Intent(activity, ChatDetailsActivity.class);
        intent.putExtra("EXTRA_CHAT_ID", chatUuid);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatUuid = getIntent().getStringExtra("EXTRA_CHAT_ID");
        chat = ChatRepository.getInstance().getChatById(chatUuid);
        if (chat == null) {
            finish();
            return;
        }
        setActionBarTitle(getString(R.string.group_info), true);

        int padding = AppController.scaleUp(15);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        setContentView(scrollView);
        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(parent, -1, -2);

        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        parent.addView(header, -1, -2);

        avatarView = new ImageView(this);
        header.addView(avatarView, AppController.scaleUp(72), AppController.scaleUp(72));
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.hasReadPermission(ChatDetailsActivity.this)) {
                    PhotosActivity.launch(ChatDetailsActivity.this, 2, false, REQUEST_PHOTO);
                } else {
                    AppUtils.checkReadStoragePermission(ChatDetailsActivity.this, 66);
                }
            }
        });

        titleText = new TextView(this);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleText.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        titleText.setTypeface(AppUtils.getTypeface());
        titleText.setPadding(padding, 0, 0, 0);
        header.addView(titleText, new LinearLayout.LayoutParams(0, -2, 1f));
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTitleDialog();
            }
        });

        membersHeader = new TextView(this);
        membersHeader.setPadding(padding, padding / 2, padding, padding / 2);
        membersHeader.setTextColor(ThemeColors.getColor("key_tamosColor"));
        membersHeader.setBackgroundColor(ThemeColors.getColor("key_selectContactPanel"));
        parent.addView(membersHeader, -1, -2);

        membersLayout = new LinearLayout(this);
        membersLayout.setOrientation(LinearLayout.VERTICAL);
        parent.addView(membersLayout, -1, -2);

        TextView leaveButton = new TextView(this);
        leaveButton.setText(R.string.leave_group);
        leaveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        leaveButton.setTextColor(0xffe53935);
        leaveButton.setGravity(Gravity.CENTER_VERTICAL);
        leaveButton.setPadding(padding, 0, padding, 0);
        parent.addView(leaveButton, -1, AppController.scaleUp(52));
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ChatDetailsActivity.this)
                        .setMessage(R.string.leave_group_text)
                        .setPositiveButton(R.string.leave_group, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                leaveGroup();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });

        // The screen follows the stored chat, as the chat screen does: a new title, avatar or
        // member list shows once it is stored.
        chat.addChangeListener(new ResultCallback<ChatEntity>() {
            @Override
            public void onResult(ChatEntity changed) {
                updateViews();
            }
        });
        updateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.chatsUpdated);
    }

    @Override
    public void onPause() {
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.chatsUpdated);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chat != null) {
            chat.flush();
        }
    }

    @Override
    public void onNotification(int id, Object... args) {
        super.onNotification(id, args);
        if (id == NotificationCenter.chatsUpdated && chat.isValid()) {
            updateViews();
        }
    }

    /**
     * Title, avatar and members as the chat record holds them: the title in its label, the local
     * avatar file in its summary (else the remote address in its title), the member ids in its ids.
     */
    public void updateViews() {
        String title = chat.readLabel() != null ? chat.readLabel() : getString(R.string.group_chat);
        titleText.setText(title);
        String photo = chat.readSummary() != null ? chat.readSummary() : chat.readTitle();
        ImageLoader2.with(this).load(photo).placeholder(ImageUtils.createInitialsDrawable(title)).circleCrop().into(avatarView);

        ArrayList<Integer> members = new ArrayList<>(chat.readIds());
        membersHeader.setText(String.format(getResources().getQuantityString(R.plurals.mebers_count, members.size()), members.size()));
        membersLayout.removeAllViews();
        int padding = AppController.scaleUp(15);
        for (final Integer userId : members) {
            final boolean self = Objects.equals(userId, ChatRepository.getInstance().getCurrentUserId());
            Contact contact = ContactsRepository.getInstance().findContactByUserId(userId);
            final String name = self ? getString(R.string.you) : contact != null && !TextUtils.isEmpty(contact.readName()) ? contact.readName() : "#" + userId;
            TextView row = new TextView(this);
            row.setText(name);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
            row.setTypeface(AppUtils.getTypeface());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, 0, padding, 0);
            membersLayout.addView(row, -1, AppController.scaleUp(48));
            if (!self) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(ChatDetailsActivity.this)
                                .setMessage(getString(R.string.remove_member_text, name))
                                .setPositiveButton(R.string.remove_member, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        removeMember(userId);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .show();
                    }
                });
            }
        }
    }

    public void showEditTitleDialog() {
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setText(chat.readLabel());
        new AlertDialog.Builder(this)
                .setTitle(R.string.edit_group_title)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String title = input.getText().toString().trim();
                        if (!title.isEmpty() && AppUtils.checkServerConnectedOrShowError(ChatDetailsActivity.this)) {
                            ChatRepository.getInstance().editChatTitle(chat.readPosition(), title);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * The server answers with the sequence id whose updates carry the member's removal.
     */
    public void removeMember(Integer userId) {
        if (!AppUtils.checkServerConnectedOrShowError(this)) {
            return;
        }
        ChatMethods.Request.DeleteChatUser request = new ChatMethods.Request.DeleteChatUser(chat.readPosition(), new Integer[]{userId});
        WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestDeleteChatUser, request, new WebSocketProtocol.CallBack() {
            @Override
            public void onResponse(WebSocketProtocol.WSObject response) {
                if (response instanceof ChatMethods.Request.DeleteChatUser.Result) {
                    SyncMethods.checkSequensec(((ChatMethods.Request.DeleteChatUser.Result) response).seqID);
                }
            }
        });
    }

    public void leaveGroup() {
        if (!AppUtils.checkServerConnectedOrShowError(this)) {
            return;
        }
        ChatRepository.getInstance().deleteChatUser(chat.readPosition());
        Intent data = new Intent();
        data.putExtra("EXTRA_RETURN_DELETE", true);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("RETRUN_EXTRA_NAME");
            if (paths != null && paths.size() > 0 && AppUtils.checkServerConnectedOrShowError(this)) {
                // The upload's completion sends the new image to the server (ChatRepository.updateAvatar, 131).
                FileManager.getInstance().queueUpload(paths.get(0), chat.readUuid(), 131, true);
                ImageLoader2.with(this).load(paths.get(0)).circleCrop().into(avatarView);
            }
        }
    }
}
