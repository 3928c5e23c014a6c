package valdemex.tamos.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;

import unnamed.AppUtils;
import unnamed.ChatEntity;
import unnamed.ChatItemListener;
import unnamed.ChatListAdapter;
import unnamed.ContactsAdapter;
import unnamed.DividerDecoration;
import unnamed.EmptyStateListener;
import unnamed.PhoneNumber;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

/**
 * Picks from the contacts in the database. ACTION_NEW_CHAT returns one user (EXTRA_CONTACT_USERIDS,
 * EXTRA_IS_GROUP false) or, after "new group", the checked users with EXTRA_IS_GROUP true;
 * ACTION_SHARE_TO also lists the existing chats, a chat returning EXTRA_CHAT_ID and a contact its
 * user id; ACTION_PICK_NUMBER returns EXTRA_CONTACT_NAME and EXTRA_CONTACT_NUMBER.
 */
public class SelectContactActivity extends ThemedActivity {

    public static final String ACTION_NEW_CHAT = "ACTION_NEW_CHAT";
    public static final String ACTION_SHARE_TO = "ACTION_SHARE_TO";
    public static final String ACTION_PICK_NUMBER = "ACTION_PICK_NUMBER";

    public String action;
    public boolean groupMode;
    public RecyclerView contactsList;
    public ContactsAdapter contactsAdapter;
    public TextView newGroupRow;
    public TextView emptyText;

    /**
     * The third argument is never used by the callers (always null).
     */
    public static void start(Activity activity, String action, Object extra, int requestCode) {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.setAction(action);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getAction() != null ? getIntent().getAction() : ACTION_NEW_CHAT;

        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        setContentView(parent);

        int titleRes = R.string.new_chat_title;
        if (ACTION_SHARE_TO.equals(action)) {
            titleRes = R.string.share_to_title;
        } else if (ACTION_PICK_NUMBER.equals(action)) {
            titleRes = R.string.select_number;
        }
        setActionBarTitle(getString(titleRes), true);

        ContactsRepository.ContactListType type = ACTION_PICK_NUMBER.equals(action)
                ? ContactsRepository.ContactListType.TYPE_ONE_NUMBER
                : ContactsRepository.ContactListType.LIST_TYPE_FOR_CHAT;

        if (ACTION_NEW_CHAT.equals(action)) {
            newGroupRow = createHeader(R.string.new_group);
            newGroupRow.setTextColor(ThemeColors.getColor("key_tamosColor"));
            newGroupRow.setBackgroundColor(0);
            newGroupRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setGroupMode();
                }
            });
            parent.addView(newGroupRow, -1, AppController.scaleUp(48));
        } else if (ACTION_SHARE_TO.equals(action)) {
            final TextView chatsHeader = createHeader(R.string.tab_chats);
            parent.addView(chatsHeader, -1, -2);
            final RecyclerView chatsList = createList();
            parent.addView(chatsList, new LinearLayout.LayoutParams(-1, 0, 1f));
            ChatListAdapter chatsAdapter = new ChatListAdapter(this, true);
            chatsList.setAdapter(chatsAdapter);
            chatsAdapter.setItemListener(new ChatItemListener() {
                @Override
                public void onItemClick(Object item, int position, String tag) {
                    if (item instanceof ChatEntity) {
                        Intent data = new Intent();
                        data.putExtra("EXTRA_CHAT_ID", ((ChatEntity) item).readUuid());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            });
            chatsAdapter.setEmptyStateListener(new EmptyStateListener() {
                @Override
                public void onEmpty() {
                    chatsHeader.setVisibility(View.GONE);
                    chatsList.setVisibility(View.GONE);
                }

                @Override
                public void onNotEmpty() {
                    chatsHeader.setVisibility(View.VISIBLE);
                    chatsList.setVisibility(View.VISIBLE);
                }
            });
            parent.addView(createHeader(R.string.tab_contacs), -1, -2);
        }

        emptyText = new TextView(this);
        emptyText.setText(R.string.no_contacts_found);
        emptyText.setTypeface(AppUtils.getTypeface());
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyText.setTextColor(ThemeColors.getColor("key_textContenColor"));
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setPadding(0, AppController.scaleUp(50), 0, 0);
        emptyText.setVisibility(View.GONE);
        parent.addView(emptyText, -1, -2);

        contactsList = createList();
        parent.addView(contactsList, new LinearLayout.LayoutParams(-1, 0, 1f));
        contactsAdapter = new ContactsAdapter(this, type, null, true, new EmptyStateListener() {
            @Override
            public void onEmpty() {
                emptyText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNotEmpty() {
                emptyText.setVisibility(View.GONE);
            }
        });
        contactsList.setAdapter(contactsAdapter);
        contactsAdapter.setSelectionListener(new ChatItemListener() {
            @Override
            public void onItemClick(Object item, int position, String tag) {
                if (!(item instanceof PhoneNumber)) {
                    return;
                }
                PhoneNumber phone = (PhoneNumber) item;
                Intent data = new Intent();
                if (ACTION_PICK_NUMBER.equals(action)) {
                    data.putExtra("EXTRA_CONTACT_NAME", tag);
                    data.putExtra("EXTRA_CONTACT_NUMBER", phone.getNumber());
                } else {
                    ArrayList<Integer> ids = new ArrayList<>();
                    ids.add(phone.getUserId());
                    data.putIntegerArrayListExtra("EXTRA_CONTACT_USERIDS", ids);
                    data.putExtra("EXTRA_IS_GROUP", false);
                }
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onSelectionChanged(ArrayList selected, Object item, boolean checked) {
                invalidateOptionsMenu();
            }
        });
    }

    /**
     * From "new group" on, taps check and uncheck contacts, and the done item returns them.
     */
    public void setGroupMode() {
        groupMode = true;
        newGroupRow.setVisibility(View.GONE);
        setActionBarTitle(getString(R.string.new_group), true);
        contactsAdapter.setListType(ContactsRepository.ContactListType.LIST_TYPE_FOR_GROUP);
        contactsAdapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    public TextView createHeader(int textRes) {
        int padding = AppController.scaleUp(10);
        TextView header = new TextView(this);
        header.setPadding(padding, padding, padding, padding);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        header.setTypeface(AppUtils.getTypeface());
        header.setTextColor(ThemeColors.getColor("key_tamosColor"));
        header.setBackgroundColor(ThemeColors.getColor("key_selectContactPanel"));
        header.setText(textRes);
        return header;
    }

    public RecyclerView createList() {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerDecoration(AppUtils.getDivider(), AppController.scaleUp(AppController.getDimensionPx(R.dimen.row_divider_margin_right))));
        return list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (groupMode && contactsAdapter.selectedIds.size() > 0) {
            Drawable doneIcon = ContextCompat.getDrawable(this, R.drawable.ic_check);
            doneIcon.setColorFilter(ThemeColors.getColor("key_actionBarText"), PorterDuff.Mode.SRC_IN);
            menu.add(0, 1, 0, R.string.ok)
                    .setIcon(doneIcon)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            Intent data = new Intent();
            data.putIntegerArrayListExtra("EXTRA_CONTACT_USERIDS", new ArrayList<>(contactsAdapter.selectedIds));
            data.putExtra("EXTRA_IS_GROUP", true);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
