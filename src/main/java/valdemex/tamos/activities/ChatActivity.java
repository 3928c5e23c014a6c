/*
 * Shows one chat's stored messages in a RecyclerView and lets the user compose, send and act on
 * messages in it. onCreate builds the whole view tree in code, resolves the chat from the id in
 * the launching Intent, and finishes the activity whenever that chat cannot be found or is
 * invalid. Realm change listeners on the chat, its contact and the sorted message results drive
 * header refreshes, auto-scrolling and range-level adapter notifications. NotificationCenter
 * observers, registered in onStart and removed in onStop, update the typing subtitle and the audio
 * cells. ChatEnterView input arrives through the delegate callbacks at the end and is handed to
 * ChatRepository, and long-press choices go through handleMessageAction.
 */
package valdemex.tamos.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.realm.OrderedCollectionChangeSet;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.Timer;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.app.AppMediaController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.protocol.MessageMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.widgets.chat.ChatActionView;
import valdemex.tamos.widgets.chat.ChatEnterView;
import valdemex.tamos.widgets.chat.ChatMessageView;
import valdemex.tamos.widgets.chat.ChatStickerView;
import valdemex.tamos.widgets.rows.RowActionBar;

import unnamed.ActionItem;
import unnamed.ActionSheet;
import unnamed.AppNotificationManager;
import unnamed.AppUtils;
import unnamed.FileManager;
import unnamed.ChatDetailOptions;
import unnamed.ChatListener;
import unnamed.ChatMessage2;
import unnamed.ChatRepository;
import unnamed.CollectionChangeListener;
import unnamed.Contact;
import unnamed.ImageLoader2;
import unnamed.ImageOptions;
import unnamed.NotificationCenter;
import unnamed.PhoneNumber;
import unnamed.PositionSmoothScroller;
import unnamed.RealmResults;
import unnamed.RealmModel;
import unnamed.RequestInfo;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;
import unnamed.TimeFormatter;
import unnamed.ChatEntity;

/**
 * Acts as the ChatEnterView delegate for everything typed or attached, and as the pull-to-refresh
 * listener, which loads older history through onRefresh.
 */
public class ChatActivity extends ThemedActivity implements ChatEnterView.ChatEnterDelegate, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bar shown at the bottom in place of enterView whenever chat.isVisible() returns true; its
     * button deletes the chat and closes the screen.
     */
    public LinearLayout deleteGroupContainer;
    public TextView deleteButton;
    /**
     * atBottom is recomputed by updateActionPosition on each scroll; userScrolling is true only
     * between a drag starting and the list returning to idle. Both decide whether the floating
     * actionView may fade in or out.
     */
    public boolean atBottom, userScrolling;
    /**
     * forwardRequestCode is the request code passed to SelectContactActivity for forwarding and
     * matched again in onActivityResult to run the forward.
     */
    public final int pageSize = 20, forwardRequestCode = 555;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public ChatEnterView enterView;
    public MessageAdapter messageAdapter;
    public ChatEntity chat;
    public String chatId;
    public static String actionOpenChat = "ACTION_OPEN_CHAT";
    public AnimatorSet actionAnimator;
    public boolean actionPinned;
    /**
     * Item ids added in onCreateOptionsMenu and matched in onOptionsItemSelected; they must stay
     * distinct from each other and from android.R.id.home.
     */
    public final int menuClearChat = 1, menuCall = 2, menuVideoCall = 3, menuMedia = 4, menuContactInfo = 5;
    public Integer myUserId;
    public RowActionBar actionBar;
    public LinearLayoutManager layoutManager;
    /**
     * Set to false by loadOlderMessages just before it requests history. scrollToBottomIfAllowed
     * consumes that false once by resetting it to true without scrolling, so the next chat change,
     * when the older rows arrive, keeps the current scroll position.
     */
    public boolean autoScroll = true;
    /**
     * Pool of prebuilt ChatMessageViews filled with ten entries in onCreate and drained one at a
     * time by onCreateViewHolder; once it is empty, new views are created instead.
     */
    public ArrayList<ChatMessageView> recycledViews = new ArrayList<>();
    public ChatActionView actionView;
    /**
     * Live results of the chat's items in ascending timeStamp order, so position 0 is the oldest
     * message and the last position the newest; the adapter reads its rows from it by position.
     */
    public RealmResults<ChatMessage2> messages;
    /**
     * Both are created lazily on the first showSubtitle call and reused by every later call.
     */
    public Runnable hideSubtitleRunnable = null;
    public Animation subtitleAnimation = null;
    /**
     * Holds the message id that a forward will send. Every handleMessageAction call sets it, and
     * onActivityResult clears it once forwardMessage has been called.
     */
    public String pendingForwardChatId = null;
    /**
     * Checkbox state of the delete dialog. It keeps its last value between dialogs, so a new
     * dialog opens with the previous choice ticked or not, except that choosing delete-for-me
     * resets it to false.
     */
    public boolean deleteForEveryone = false;
    public Contact contactChat;
    public Timer timer = null;

    public static String extraChatId = "KEY_CHAT_ID";
    /**
     * Request code given to the storage permission check in the SAVE branch of
     * handleMessageAction.
     */
    private static final int REQ_CODE_SAVE = 5555;

    /**
     * Actions a long-press sheet can offer. onMessageClick builds this list in step with the
     * ActionItem list, so the sheet's selected index maps straight to an entry here.
     */
    public enum ItemId {
        COPY,
        FORVARD,
        DELETE,
        SHARE,
        SAVE,
        CALL,
        INFO,
        SEND_SMS
    }

    /**
     * Puts the chat id under extraChatId, where onCreate reads it back, and sets the given action
     * on the Intent before starting the activity.
     */
    static public void launch(Context context, String chatId, String action) {
        Intent chat = new Intent(context, ChatActivity.class);
        chat.putExtra(extraChatId, chatId);
        chat.setAction(action);
        context.startActivity(chat);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        hasActionBar = false;
        super.onCreate(savedInstanceState);
        // Cached once; every "is this my message" check in this class compares sender ids against
        // it.
        myUserId = ChatRepository.getInstance().getCurrentUserId();

        // Prebuilds ten message views so that the first rows bound by the adapter can take a view
        // from the pool instead of inflating one while the list first lays out.
        if (recycledViews.isEmpty()) {
            for (int i = 0; i < 10; i++) {
                ChatMessageView chatMessageView = new ChatMessageView(this);
                recycledViews.add(chatMessageView);
            }
        }

        // Root column added with addContentView: the toolbar sits on top and swipeRefresh fills
        // the remaining height.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        addContentView(linearLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Toolbar toolbar = new Toolbar(this);
        linearLayout.addView(toolbar);
        toolbar.setPopupTheme(R.style.AppTheme_PopupOverlay);
        toolbar.setBackgroundColor(ThemeColors.getColor("key_actionBar"));
        setSupportActionBar(toolbar);

        setActionBarTitle("", true);

        // Any exception here, such as a null support action bar, is ignored so the rest of the
        // layout is still built.
        try {
            getSupportActionBar().setElevation(10);
        } catch (Exception ignored) {
        }


        // Custom title row inside the toolbar; tapping it opens contact details for a version 0
        // chat or ChatDetailsActivity with request code 212 for a version 2 chat, and does nothing
        // while chat.isVisible() is true.
        actionBar = new RowActionBar(this);
        toolbar.addView(actionBar);
        actionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chat != null && chat.isValid() && !chat.isVisible()) {
                    if (chat.readVersion() == 0) {
                        ContactDetailsActivity.start(ChatActivity.this, chat.readUserId(), null, null);
                    } else if (chat.readVersion() == 2) {
                        ChatDetailsActivity.start(ChatActivity.this, chat.readUuid(), 212);
                    }
                }
            }
        });

        // Wraps the whole chat area; pulling it down calls onRefresh, which asks the server for
        // older history.
        swipeRefresh = new SwipeRefreshLayout(this);
        swipeRefresh.setColorSchemeColors(ThemeColors.getColor("key_tamosColor"));
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        linearLayout.addView(swipeRefresh, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Stacks, from back to front, the wallpaper, the message column, the delete bar and the
        // floating actionView; the LayoutTransition animates visibility changes among them.
        FrameLayout frameLayout = new FrameLayout(this);
        swipeRefresh.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setLayoutTransition(new LayoutTransition());

        final ImageView backgroundView = new ImageView(this);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameLayout.addView(backgroundView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // Deferred with post so it runs after the current setup on the UI thread. When no
        // wallpaper is returned, the "pref_chat_bg_color" preference, defaulting to the theme
        // grey, colors the background instead.
        backgroundView.post(new Runnable() {
            public void run() {

                // The cast assumes getCurrentWallpaper returns a BitmapDrawable or null; any other
                // drawable type would throw here.
                BitmapDrawable result = (BitmapDrawable) ImageUtils.getCurrentWallpaper();
                if (result != null) {
                    backgroundView.setImageDrawable(result);
                } else {
                    backgroundView.setBackgroundColor(AppController.getApp().getIntPref("pref_chat_bg_color", ThemeColors.getColor("key_greyColor")));
                }
            }
        });

        LinearLayout linearContainer = new LinearLayout(this);
        linearContainer.setBackgroundColor(AppController.getColorRes(R.color.transparent));
        linearContainer.setOrientation(LinearLayout.VERTICAL);
        frameLayout.addView(linearContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Height 0 with weight 1 makes the list take all space above enterView; clipToPadding
        // false lets rows scroll through the 4-unit top and bottom padding.
        recyclerView = new RecyclerView(this);
        recyclerView.setClipToPadding(false);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setPadding(0, AppController.scaleUp(4), 0, AppController.scaleUp(4));
        recyclerView.setLayoutAnimation(null);
        recyclerView.setHasFixedSize(true);

        linearContainer.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

        // enterView receives frameLayout for its popups and this activity as delegate, so sends
        // and attachments come back through the callbacks at the end of the class.
        enterView = new ChatEnterView(frameLayout, this);
        linearContainer.addView(enterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        enterView.setUpPopups(linearContainer, this);
        enterView.setDelegate(this);

        deleteGroupContainer = new LinearLayout(this);
        deleteGroupContainer.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        deleteGroupContainer.setVisibility(View.GONE);
        deleteButton = new TextView(this);
        deleteGroupContainer.addView(deleteButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        deleteButton.setText(R.string.delete_this_group);
        deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setTextColor(Color.RED);
        deleteButton.setBackgroundResource(AppUtils.getSelectableBackground(this));
        deleteButton.setAllCaps(true);
        deleteButton.setClickable(true);
        deleteButton.setPadding(0, AppController.scaleUp(10), 0, AppController.scaleUp(10));
        frameLayout.addView(deleteGroupContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppController.scaleUp(48), Gravity.BOTTOM));

        // The chat is flushed before ChatRepository deletes it by uuid, and the screen closes
        // right after; nothing happens while chat is null.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chat != null) {
                    chat.flush();
                    ChatRepository.getInstance().deleteChat(chat.readUuid());
                    finish();
                }
            }
        });

        // Predictive item animations are turned off, and smooth scrolls use a
        // PositionSmoothScroller aimed at the requested position instead of the default scroller.
        layoutManager = new LinearLayoutManager(this) {

            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }

            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller linearSmoothScroller = new PositionSmoothScroller(recyclerView.getContext());
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps a short history pinned against the input bar, with the
        // newest message at the bottom.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        // A drag sets userScrolling; returning to idle clears it and asks for the floating
        // actionView to fade out, which setActionViewVisible refuses while it is pinned.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    userScrolling = false;
                    setActionViewVisible(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                recyclerView.invalidate();
                // The floating actionView fades in over 150 ms only for a real user drag away from
                // the bottom while it is hidden; its tag value 1 marks it as shown until
                // setActionViewVisible clears it.
                if (dy != 0 && userScrolling && !atBottom && actionView.getTag() == null) {
                    if (actionAnimator != null) {
                        actionAnimator.cancel();
                    }
                    actionView.setTag(1);
                    actionAnimator = new AnimatorSet();
                    actionAnimator.setDuration(150);
                    actionAnimator.playTogether(
                            ObjectAnimator.ofFloat(actionView, "alpha", 1.0f)
                    );
                    actionAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Only clears the field if it still refers to this animator, so a
                            // newer animator started in the meantime is not dropped.
                            if (animator.equals(actionAnimator)) {
                                actionAnimator = null;
                            }
                        }
                    });
                    actionAnimator.start();
                }

                // Runs on every scroll, including programmatic ones, to refresh the floating
                // view's date, pinning and offset.
                updateActionPosition();
            }
        });

        // Floating view centered at the top of the list; it starts fully transparent and is only
        // faded in by scrolling or by updateActionPosition.
        actionView = new ChatActionView(this);
        actionView.setAlpha(0.0f);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        layoutParams1.setMargins(0, AppController.scaleUp(4), 0, 0);
        frameLayout.addView(actionView, layoutParams1);

        // Every path that cannot resolve a valid chat falls through to the finish call at the end
        // of onCreate.
        if (getIntent() != null) {
            actionBar.avatar.setClickable(true);
            String chatId = getIntent().getStringExtra(ChatActivity.extraChatId);

            if (chatId != null) {
                chat = ChatRepository.getInstance().getChatById(chatId);
                if (chat != null && chat.isValid()) {
                    this.chatId = chat.readUuid();

                    // Version 2 chats get the group wording on the delete button and all other
                    // versions the chat wording; updateHeader sets the same text again later.
                    if (chat.readVersion() == 2) {
                        deleteButton.setText(R.string.delete_this_group);
                    } else {
                        deleteButton.setText(R.string.delete_this_chat);
                    }

                    // When isVisible() is true, the input is hidden and the delete bar takes its
                    // place, so nothing can be typed.
                    if (chat.isVisible()) {
                        enterView.setVisibility(View.INVISIBLE);
                        deleteGroupContainer.setVisibility(View.VISIBLE);
                    }

                    // Restores the unsent draft that onDestroy stored as the chat's note.
                    if (chat.readNote() != null && !TextUtils.isEmpty(chat.readNote())) {
                        enterView.messageInput.setText(chat.readNote());
                    }

                    // Registers this chat as the open one with the notification manager; onPause
                    // clears it and onResume sets it again.
                    AppNotificationManager.getInstance().setOpenChatId(chat.readUuid());
                    messages = chat.readItems().sort("timeStamp", Sort.ASCENDING);
                    // Delegate shared by every row view the adapter creates; it routes row events
                    // to ChatRepository, media controllers and other activities.
                    messageAdapter = new MessageAdapter(this, new ChatMessageView.MessageActionListener() {
                        @Override
                        public void onStatusChanged(String id, int type) {
                            ChatRepository.getInstance().updateChatDetailsProgressStatus(id, type);
                        }

                        @Override
                        public void onMessageRead(long id) {
                            // Marks a message as seen using this screen's chatId and the message's
                            // numeric id.
                            ChatRepository.getInstance().updateChatDetailsStatusSeen(ChatActivity.this.chatId, id);
                        }

                        @Override
                        public void onMediaClick(ChatMessage2 entity, int action) {

                            // Dispatches on message type: 5 goes to AppMediaController, resuming
                            // when this message is current and not paused and otherwise playing
                            // its file with a flag for own messages; 7 opens the contact that owns
                            // the shared number, if one is found; 6 opens the map; 9 opens the
                            // file; 2 and 3 open the photo viewer at this message. Any other type,
                            // or a message without media, does nothing.
                            if (entity != null && entity.getMedia() != null) {

                                ChatDetailOptions media = entity.getMedia();
                                switch (entity.getType()) {
                                    case 5:
                                        if (AppMediaController.getInstance().isCurrent(entity.getMessageId()) && !AppMediaController.getInstance().isPaused()) {
                                            AppMediaController.getInstance().resume(entity.getMessageId());
                                        } else {
                                            AppMediaController.getInstance().play(entity.getMessageId(), media.getFilePath(),
                                                    (Objects.equals(entity.getSenderId(), ChatActivity.this.getMyUserId())));

                                        }
                                        break;
                                    case 7:

                                        PhoneNumber phoneNumber = ContactsRepository.getInstance().findPhoneByNumber(media.getPhoneNumber());
                                        if (phoneNumber != null) {
                                            ContactDetailsActivity.start(ChatActivity.this, phoneNumber.getUserId(), null, null);
                                        }
                                        break;
                                    case 6:
                                        MapActivity.start(ChatActivity.this, false, media.getLatitude(), media.getLongitude(), media.getCaption());
                                        break;
                                    case 9:
                                        try {
                                            AppUtils.openFile(new File(media.getFilePath()), ChatActivity.this);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 2:
                                        try {
                                            PhotoViewerActivity.launch(ChatActivity.this, 2, null, 0, null, null, ChatActivity.this.chatId, entity.getMessageId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 3:
                                        try {
                                            PhotoViewerActivity.launch(ChatActivity.this, 2, null, 0, null, null, ChatActivity.this.chatId, entity.getMessageId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;

                                }
                            }
                        }

                        @Override
                        public boolean onMessageClick(ChatMessage2 item, boolean forced, int x, int y) {
                            // A tap that is not forced, or has no message, returns true without
                            // opening a sheet.
                            if (item == null || !forced) return true;

                            // The two lists grow in step, one label and one action per entry, so
                            // the sheet index picked later selects the matching ItemId.
                            ArrayList<ActionItem> items = new ArrayList<>();
                            final ArrayList<ItemId> actions = new ArrayList<>();

                            // Info is offered only in version 2 chats and only for messages that
                            // have a detail id.
                            if (item.getDetailId() != null && chat.readVersion() == 2) {
                                items.add(new ActionItem(ChatActivity.this.getString(R.string.info), R.drawable.ic_info__black_24dp));
                                actions.add(ItemId.INFO);
                            }
                            // Type 1 offers copy, forward and delete, plus send-as-SMS in a
                            // version 0 chat when the message has direction 1, a detail id and the
                            // current user as sender.
                            if (item.getType() == 1) {
                                items.add(new ActionItem(ChatActivity.this.getString(R.string.copy), R.drawable.ic_content_copy_black_24dp));
                                actions.add(ItemId.COPY);

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.resend), R.drawable.ic_forvard_black_24dp));
                                actions.add(ItemId.FORVARD);

                                if (chat.readVersion() == 0) {
                                    if (item.getDirection() == 1 && item.getDetailId() != null && item.getSenderId().equals(ChatRepository.getInstance().getCurrentUserId())) {
                                        items.add(new ActionItem(ChatActivity.this.getString(R.string.send_as_sms), R.drawable.ic_sms));
                                        actions.add(ItemId.SEND_SMS);
                                    }
                                }

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.delete), R.drawable.ic_delete_black_24dp));
                                actions.add(ItemId.DELETE);
                            } else if (item.getType() == 2) {

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.resend), R.drawable.ic_forvard_black_24dp));
                                actions.add(ItemId.FORVARD);

                                // Share and save appear only when the media file exists on disk;
                                // otherwise only forward and delete remain for this type.
                                if (item.getMedia() != null && item.getMedia().getFilePath() != null && new File(item.getMedia().getFilePath()).exists()) {
                                    items.add(new ActionItem(ChatActivity.this.getString(R.string.share_file), R.drawable.ic_share_black_24dp));
                                    actions.add(ItemId.SHARE);

                                    items.add(new ActionItem(ChatActivity.this.getString(R.string.save_to_gallery), R.drawable.ic_save_black_24dp));
                                    actions.add(ItemId.SAVE);
                                }

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.delete), R.drawable.ic_delete_black_24dp));
                                actions.add(ItemId.DELETE);

                            } else if (item.getType() == 3) {

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.resend), R.drawable.ic_forvard_black_24dp));
                                actions.add(ItemId.FORVARD);

                                if (item.getMedia() != null && item.getMedia().getFilePath() != null && new File(item.getMedia().getFilePath()).exists()) {
                                    items.add(new ActionItem(ChatActivity.this.getString(R.string.share_file), R.drawable.ic_share_black_24dp));
                                    actions.add(ItemId.SHARE);

                                    items.add(new ActionItem(ChatActivity.this.getString(R.string.save_to_gallery), R.drawable.ic_save_black_24dp));
                                    actions.add(ItemId.SAVE);
                                }
                                items.add(new ActionItem(ChatActivity.this.getString(R.string.delete), R.drawable.ic_delete_black_24dp));
                                actions.add(ItemId.DELETE);
                            } else if (item.getType() == 9) {
                                items.add(new ActionItem(ChatActivity.this.getString(R.string.resend), R.drawable.ic_forvard_black_24dp));
                                actions.add(ItemId.FORVARD);

                                if (item.getMedia() != null && item.getMedia().getFilePath() != null && new File(item.getMedia().getFilePath()).exists()) {
                                    items.add(new ActionItem(ChatActivity.this.getString(R.string.share_file), R.drawable.ic_share_black_24dp));
                                    actions.add(ItemId.SHARE);

                                    items.add(new ActionItem(ChatActivity.this.getString(R.string.save), R.drawable.ic_save_black_24dp));
                                    actions.add(ItemId.SAVE);
                                }
                                items.add(new ActionItem(ChatActivity.this.getString(R.string.delete), R.drawable.ic_delete_black_24dp));
                                actions.add(ItemId.DELETE);

                            } else if (item.getType() == 6) {
                                items.add(new ActionItem(ChatActivity.this.getString(R.string.resend), R.drawable.ic_forvard_black_24dp));
                                actions.add(ItemId.FORVARD);

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.delete), R.drawable.ic_delete_black_24dp));
                                actions.add(ItemId.DELETE);
                            } else if (item.getType() == 7) {

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.copy), R.drawable.ic_content_copy_black_24dp));
                                actions.add(ItemId.COPY);

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.resend), R.drawable.ic_forvard_black_24dp));
                                actions.add(ItemId.FORVARD);

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.call_to), R.drawable.ic_call_black_24dp));
                                actions.add(ItemId.CALL);

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.delete), R.drawable.ic_delete_black_24dp));
                                actions.add(ItemId.DELETE);
                            } else if (item.getType() == 5) {

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.resend), R.drawable.ic_forvard_black_24dp));
                                actions.add(ItemId.FORVARD);

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.delete), R.drawable.ic_delete_black_24dp));
                                actions.add(ItemId.DELETE);
                            } else if (item.getType() == 8) {

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.resend), R.drawable.ic_forvard_black_24dp));
                                actions.add(ItemId.FORVARD);

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.delete), R.drawable.ic_delete_black_24dp));
                                actions.add(ItemId.DELETE);
                            }

                            // Type 10 is checked apart from the else-if chain above; since a
                            // message has one type, at most one branch adds entries.
                            if (item.getType() == 10) {
                                items.add(new ActionItem(ChatActivity.this.getString(R.string.copy), R.drawable.ic_content_copy_black_24dp));
                                actions.add(ItemId.COPY);

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.resend), R.drawable.ic_forvard_black_24dp));
                                actions.add(ItemId.FORVARD);

                                items.add(new ActionItem(ChatActivity.this.getString(R.string.delete), R.drawable.ic_delete_black_24dp));
                                actions.add(ItemId.DELETE);
                            }

                            // Types that matched no branch produce no sheet and report the click
                            // as unhandled.
                            if (actions.isEmpty()) return false;

                            ActionSheet actionSheet = new ActionSheet(ChatActivity.this, ChatActivity.this.getString(R.string.messages), items);
                            actionSheet.show(new ActionSheet.ChoiceListener() {
                                @Override
                                public void onItemSelected(int index) {
                                    // Out-of-range indexes from the sheet are ignored.
                                    if (index < 0 || index >= actions.size()) return;
                                    handleMessageAction(item, actions.get(index));
                                }
                            });

                            return true;
                        }

                        @Override
                        public void onAvatarClick(ChatMessage2 item) {
                            // Tapping your own avatar opens EditNameActivity; anyone else's opens
                            // their contact details.
                            if (item != null && item.getSenderId() != null) {
                                if (item.getSenderId().equals(ChatActivity.this.getMyUserId())) {
                                    ChatActivity.this.startActivity(new Intent(ChatActivity.this, EditNameActivity.class));
                                } else {
                                    ContactDetailsActivity.start(ChatActivity.this, item.getSenderId(), null, null);
                                }
                            }

                        }

                        @Override
                        public void onProgressChanged(ChatMessage2 entity) {
                            // Image, video and document uploads (types 2, 3 and 9) announce an
                            // uploading event to the other side through onChatEvent; other types
                            // send nothing.
                            if (entity != null) {
                                switch (entity.getType()) {
                                    case 2:
                                        onChatEvent("uploadingImage");
                                        break;
                                    case 3:
                                        onChatEvent("uploadingVideo");
                                        break;
                                    case 9:
                                        onChatEvent("uploadingDocument");
                                        break;
                                }
                            }
                        }

                    });

                    // When the newest message came from someone else, the list opens at the most
                    // recent message that has direction 3 or was sent by the current user,
                    // scanning from the end. Example: with items [mine, theirs, theirs], positions
                    // 2 and 1 fail and position 0 is chosen; if none matches, no position is set
                    // and stackFromEnd shows the bottom.
                    if (messages != null && messages.size() > 0 && !messages.last().getSenderId().equals(myUserId) &&
                            messages.last().getType() <= 10) {
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            if (messages.get(i).getDirection() == 3 || messages.get(i).getSenderId().equals(myUserId)) {
                                scrollToPosition(i, false);
                                break;
                            }
                        }
                    }

                    // Attaching the adapter triggers onAttachedToRecyclerView, which registers the
                    // results change observer.
                    recyclerView.setAdapter(messageAdapter);
                    // On each chat change, an incoming newest message scrolls to the bottom when
                    // allowed; an own newest message does so only if the last visible row is near
                    // the end. The header is refreshed every time.
                    chat.addChangeListener(new ChatListener<RealmModel>() {
                        @Override
                        public void onChange(RealmModel object, RequestInfo info) {
                            if (messages != null && messages.size() > 0) {
                                if (!messages.last().getSenderId().equals(ChatActivity.this.getMyUserId())) {
                                    scrollToBottomIfAllowed(false);
                                } else {
                                    try {
                                        MessageViewHolder holder = (MessageViewHolder) recyclerView.findViewHolderForLayoutPosition(layoutManager.findLastVisibleItemPosition());
                                        if (holder != null) {
                                            int index = holder.getAdapterPosition();
                                            // Five rows of slack: with 100 messages, a last
                                            // visible adapter position of 95 or more scrolls down,
                                            // while 94 leaves the view where it is.
                                            if (index >= messages.size() - 5) {
                                                scrollToBottomIfAllowed(false);
                                            }
                                        }
                                    } catch (Exception ignore) {
                                        ignore.printStackTrace();
                                    }
                                }
                            }
                            updateHeader();
                        }
                    });

                    // A one-to-one chat (version 0) without a user id cannot be shown, so the
                    // activity closes before registering the contact listener or loading history.
                    if (chat.readVersion() == 0) {
                        if (chat.readUserId() == null) {
                            finish();
                            return;
                        }

                        // The contact listener refreshes the header when the contact's name or
                        // numbers change; calls with no RequestInfo are ignored.
                        contactChat = ContactsRepository.getInstance().findContactByUserId(chat.readUserId());
                        if (contactChat != null) {
                            contactChat.addChangeListener(new ChatListener<RealmModel>() {
                                @Override
                                public void onChange(RealmModel object, RequestInfo info) {
                                    if (info == null) return;
                                    updateHeader();
                                }
                            });
                        }
                    }

                    // The initial load asks the server for history only when fewer than 20 items
                    // are stored; the header is then filled in.
                    loadOlderMessages(true);
                    updateHeader();
                    return;
                }
            }
        }
        // Reached when the Intent is missing, has no chat id, or the id does not resolve to a
        // valid chat.
        ChatActivity.this.finish();
    }

    /**
     * Runs one action chosen from the message sheet. FORVARD only opens the contact picker; the
     * forward itself happens in onActivityResult using the message id stored first.
     */
    public final void handleMessageAction(ChatMessage2 message, ItemId action) {
        pendingForwardChatId = message.getMessageId();

        int type = message.getType();

        switch (action) {
            case FORVARD:
                SelectContactActivity.start(ChatActivity.this, "ACTION_SHARE_TO", null, forwardRequestCode);
                break;
            case DELETE:

                // Messages without a detail id are removed locally with no dialog; those with one
                // go through a confirmation dialog and a server-side delete.
                if (message.getDetailId() == null) {
                    ChatRepository.getInstance().deleteChatDetail(message.getMessageId(), false);
                } else {

                    AlertDialog.Builder alertDialog = AppUtils.createDialogBuilder(ChatActivity.this);
                    alertDialog.setTitle(R.string.delete_message);
                    alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // 86400000 ms is 24 × 60 × 60 × 1000, one day. Delete-for-everyone is offered
                    // only for your own non-type-10 messages younger than that; for example, a
                    // message sent 23 hours ago gets the checkbox and one sent 25 hours ago gets
                    // only delete-for-me.
                    if (message.getType() == 10 || !myUserId.equals(message.getSenderId()) || System.currentTimeMillis() - message.getTime() >= 86400000) { // one day
                        alertDialog.setPositiveButton(R.string.delete_for_me, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (AppUtils.checkConnection(ChatActivity.this)) {
                                    deleteForEveryone = false;
                                    ChatRepository.getInstance().deleteMessages(message.getDetailId(), deleteForEveryone);
                                }
                            }
                        }).create().show();
                    } else {
                        // The checkbox only updates deleteForEveryone; OK sends the delete with
                        // whatever value it holds, after checking the connection.
                        alertDialog.setMultiChoiceItems(new String[]{(getString(R.string.delete_for_everyone))}, new boolean[]{deleteForEveryone}, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                deleteForEveryone = isChecked;
                            }
                        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (AppUtils.checkConnection(ChatActivity.this)) {
                                    ChatRepository.getInstance().deleteMessages(message.getDetailId(), deleteForEveryone);
                                }
                            }
                        }).create().show();
                    }
                }
                break;
            case COPY:
                try {
                    // Types 1 and 10 copy the message text and type 7 copies the shared phone
                    // number; any other type, or a missing number, leaves the clipboard unchanged.
                    // Errors are logged, not thrown.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = null;
                    if (type == 1 || type == 10) {
                        clip = ClipData.newPlainText(message.getText(), message.getText());
                    } else if (type == 7) {
                        if (message.getMedia() != null && message.getMedia().getPhoneNumber() != null)
                            clip = ClipData.newPlainText(message.getMedia().getPhoneNumber(), message.getMedia().getPhoneNumber());
                    }
                    if (clip != null) {
                        clipboard.setPrimaryClip(clip);
                    }
                } catch (Exception er) {
                    AppController.logMessage("copyText", er.getMessage());
                }
                break;
            case SHARE:
                shareFile(message.getMedia().getFilePath(), message.getType());
                break;
            case SAVE:
                // Without storage permission the method returns here, and the save is not retried
                // when permission is later granted. The mode passed to saveMedia is 0 for type 2,
                // 1 for type 3, and 2 for type 9, which also passes the caption and MIME type.
                if (!AppUtils.checkStoragePermission(this, REQ_CODE_SAVE)) return;
                if (type == 2) {
                    ImageUtils.saveMedia(message.getMedia().getFilePath(), this, 0, null, null);
                } else if (type == 3) {
                    ImageUtils.saveMedia(message.getMedia().getFilePath(), this, 1, null, null);
                } else if (type == 9) {
                    ImageUtils.saveMedia(message.getMedia().getFilePath(), this, 2, message.getMedia().getCaption(), message.getMedia().getMimeType());
                }
                break;
            case CALL:
                // Dials the shared number with the non-video flag; nothing happens when the number
                // is null.
                if (message.getMedia().getPhoneNumber() != null) {
                    AppUtils.callNumber(ChatActivity.this, message.getMedia().getPhoneNumber(), false);
                }
                break;
            case INFO:
                // Message info opens only with a working connection, keyed by the message's detail
                // id.
                if (AppUtils.checkConnection(this)) {
                    MessageInfoActivity.start(this, message.getDetailId());
                }
                break;
            case SEND_SMS:
                // Goes through confirmSendSms, which passes the detail id on so the existing
                // message is converted to SMS rather than sent again.
                confirmSendSms(message.getText(), message.getDetailId());
                break;
        }
    }

    /**
     * Non-animated calls jump straight to the position. Animated calls first jump to within 15
     * rows, then smooth-scroll the rest. Example: first visible row 10 and target 50 give diff 40,
     * so the list jumps to 35 and glides 15 rows; target 2 with first visible 40 jumps to 17 and
     * glides back.
     */
    public final void scrollToPosition(int position, boolean animated) {
        if (!animated) {
            recyclerView.scrollToPosition(position);
        } else {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisPos = linearLayoutManager.findFirstVisibleItemPosition();
            int diff = position - firstVisPos;

            int posToFling = -1;
            if (diff > 15) posToFling = Math.max(0, position - 15);

            else if ((diff < -15))
                posToFling = Math.min(linearLayoutManager.getItemCount() - 1, position + 15);

            if (posToFling != -1) {
                recyclerView.scrollToPosition(posToFling);
            }
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Scrolls to the last row only when autoScroll is set; when it is false, the call just
     * restores it to true, so exactly one scroll is skipped after a history request.
     */
    public final void scrollToBottomIfAllowed(boolean animated) {
        if (autoScroll) {
            if (messageAdapter.getItemCount() > 0) {
                scrollToPosition(messageAdapter.getItemCount() - 1, animated);
            }
        } else {
            autoScroll = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 212 is the request code used when opening ChatDetailsActivity; a successful result
        // flagged with EXTRA_RETURN_DELETE means the chat was deleted there, so this screen
        // closes.
        if (requestCode == 212) {
            if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("EXTRA_RETURN_DELETE", false)) {
                finish();
            }
        } else if (requestCode == forwardRequestCode && resultCode == RESULT_OK && data != null) {

            // A returned chat id forwards the pending message at once.
            String chatId = data.getStringExtra("EXTRA_CHAT_ID");
            if (chatId != null && pendingForwardChatId != null) {
                ChatRepository.getInstance().forwardMessage(chatId, pendingForwardChatId);
                pendingForwardChatId = null;
                return;
            }

            // Otherwise, exactly one picked user id makes ChatRepository create a chat with that
            // user, and the forward runs in the callback once its chat id is known.
            final ArrayList<Integer> usersIds = data.getIntegerArrayListExtra("EXTRA_CONTACT_USERIDS");
            if (usersIds != null && usersIds.size() > 0 && usersIds.size() == 1) {

                ChatRepository.getInstance().createNewChat(usersIds.get(0), new PhoneResolvedCallback() {
                    @Override
                    public void onPhoneResolved(String chatId) {
                        if (chatId != null && pendingForwardChatId != null) {
                            ChatRepository.getInstance().forwardMessage(chatId, pendingForwardChatId);
                            pendingForwardChatId = null;
                        }
                    }
                });
            }
        } else {

            // Every other request code belongs to enterView's pickers and capture flows.
            enterView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Callback that receives the chat id once createNewChat has resolved it.
     */
    public interface PhoneResolvedCallback {
        void onPhoneResolved(String chatId);
    }

    @Override
    public void onBackPressed() {
        // Back navigation proceeds only when dismissPopups returns true; a false result keeps the
        // screen open.
        if (enterView.dismissPopups()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Popups are hidden on rotation or other configuration changes handled by this activity.
        if (enterView != null) {
            enterView.hidePopups();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the trimmed input as the draft when it is non-empty, or when it is empty but a
        // note exists, which clears the old note. Example: input "" with note "hi" writes "",
        // while input "" with no note writes nothing.
        if (chat != null && chat.isManaged() && chat.isValid()) {
            chat.flush();
            String text = enterView.messageInput.getText().toString().trim();
            String note = chat.readNote();
            if (!TextUtils.isEmpty(text) || (TextUtils.isEmpty(text) && !TextUtils.isEmpty(note))) {
                ChatRepository.getInstance().setNotSendText(chat.readUuid(), enterView.messageInput.getText().toString().trim());
            }
        }
        if (contactChat != null && contactChat.isManaged())
            contactChat.flush();
        // Detaching the adapter runs onDetachedFromRecyclerView, which removes the results change
        // observer.
        recyclerView.setAdapter(null);
        enterView.onDestroy();

    }

    @Override
    public void onPause() {
        Log.d("ChatActivity", "onPause");
        super.onPause();
        // Clears the open-chat id so that notifications for this chat can be shown again while the
        // screen is not in front.
        if (chat != null && chat.isValid()) {
            AppNotificationManager.getInstance().setOpenChatId(null);
        }
        // enterView.onPause is called from onPause and enterView.onResume from onResume; any
        // change to these lifecycle calls has to keep that pairing in mind.
        enterView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        enterView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ChatActivity", "onResume");

        // The open-chat id is set again, and every row is rebound so that changes made while
        // paused are shown.
        if (chat != null && chat.isValid()) {
            AppNotificationManager.getInstance().setOpenChatId(chat.readUuid());
        }

        if (enterView != null) {
            enterView.onResume();
        }

        try {
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        Log.d("ChatActivity", "onStart");
        super.onStart();
        // Each observer added here is removed in onStop, so events reach this screen only while it
        // is started.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.chatActionReceived);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.AUDIO_PROGRESS);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.AUDIO_PLAY_STOPPED);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.AUDIO_PLAYBACK_CHANGED);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.AUDIO_PLAY_STARTED);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.REFRESH_DONE);
    }

    @Override
    public void onStop() {
        Log.d("ChatActivity", "onStop");
        enterView.dismissPopups();
        swipeRefresh.setRefreshing(false);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.chatActionReceived);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.AUDIO_PROGRESS);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.AUDIO_PLAY_STOPPED);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.AUDIO_PLAYBACK_CHANGED);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.AUDIO_PLAY_STARTED);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.REFRESH_DONE);
        // Any timer is cancelled and dropped when the screen stops.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onStop();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // All menu items are added only when the chat is valid and isVisible() is false; video
        // call is added only for version 0 chats whose phone number is valid and registered.
        if (chat != null && chat.isValid() && !chat.isVisible()) {
            menu.add(0, menuContactInfo, 0, R.string.contact_info).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.add(0, menuMedia, 0, R.string.chat_media).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.add(0, menuClearChat, 0, R.string.clear_chat).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            Drawable callIcon = ContextCompat.getDrawable(this, R.drawable.ic_call_black_24dp);
            callIcon.setColorFilter(ThemeColors.getColor("key_actionBarText"), PorterDuff.Mode.SRC_IN);
            menu.add(0, menuCall, 0, R.string.call).setIcon(callIcon).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

            if (chat.readVersion() == 0) {
                PhoneNumber phoneNumber = ContactsRepository.getInstance().findPhoneByUserId(chat.readUserId());
                if (phoneNumber != null && phoneNumber.isValid() && phoneNumber.isRegistered()) {
                    Drawable videoCallIcon = ContextCompat.getDrawable(this, R.drawable.ic_video_camera_rect);
                    videoCallIcon.setColorFilter(ThemeColors.getColor("key_actionBarText"), PorterDuff.Mode.SRC_IN);
                    menu.add(0, menuVideoCall, 0, R.string.video_call).setIcon(videoCallIcon).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The call item dials the contact in a version 0 chat but opens ChatDetailsActivity with
        // request code 212 in a version 2 chat, and contact info does the same split.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case menuMedia:
                ChatMediaActivity.launch(this, chatId);
                return true;
            case menuClearChat:

                AppUtils.createConfirmDialog(this, getResources().getString(R.string.clear_chat), getResources()
                        .getString(R.string.clear_chat_msg)).setPositiveButton(getResources().getString(R.string.clear_chat), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (chat != null && chat.isValid()) {
                            ChatRepository.getInstance().clearChat(chat.readUuid());
                        }
                    }
                }).create().show();

                return true;
            case menuCall:

                if (chat != null && chat.isValid()) {
                    if (chat.readVersion() == 0 && chat.readUserId() != null) {
                        callContact(false);
                    } else if (chat.readVersion() == 2) {
                        ChatDetailsActivity.start(this, chat.readUuid(), 212);
                    }
                }
                return true;
            case menuVideoCall:
                callContact(true);
                break;

            case menuContactInfo:
                if (chat != null && chat.isValid()) {
                    if (chat.readVersion() == 0) {
                        if (chat.readUserId() != null) {
                            ContactDetailsActivity.start(this, chat.readUserId(), null, null);
                        }
                    } else if (chat.readVersion() == 2) {
                        ChatDetailsActivity.start(this, chat.readUuid(), 212);
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests older history from the server and otherwise stops the refresh spinner. A request
     * needs a connected socket, a valid chat with stored items, and a position for version 2 or a
     * user id for version 0.
     */
    public final void loadOlderMessages(boolean initial) {

        if (WebSocketClient.connected) {

            if (chat != null && chat.isValid() && chat.readItems().size() > 0) {
                if ((chat.readVersion() == 2 && chat.readPosition() != null) || (chat.readVersion() == 0 && chat.readUserId() != null)) {
                    // The initial call stops once 20 or more items are stored, so history is
                    // fetched on open only for short chats; pull-to-refresh passes false and skips
                    // this check.
                    if (initial && chat.readItems().size() >= 20) {
                        swipeRefresh.setRefreshing(false);
                        return;
                    }

                    // The history offset is the lowest detail id among the chat's items that have
                    // one; if none has, nothing is requested and the spinner is stopped.
                    ChatMessage2 message = chat.readItems().where().isNotNull("detailId").sort("detailId", Sort.ASCENDING).findFirst();
                    if (message != null && message.getDetailId() != null) {
                        // Clearing autoScroll makes the next chat change skip the scroll to the
                        // bottom, so the prepended rows do not move the view away.
                        autoScroll = false;
                        int offsetDetailId = message.getDetailId();
                        if (chat.readVersion() == 2) {
                            ChatRepository.getInstance().requestHistory(null, chat.readPosition(), offsetDetailId);
                        } else {
                            ChatRepository.getInstance().requestHistory(chat.readUserId(), null, offsetDetailId);
                        }
                        return;
                    }
                }
            }
        }

        swipeRefresh.setRefreshing(false);
    }

    protected Integer getMyUserId() {
        return myUserId;
    }

    /**
     * Offline refreshes stop the spinner at once and show a toast; online ones end when
     * loadOlderMessages stops the spinner itself or when REFRESH_DONE arrives.
     */
    public void onRefresh() {
        if (AppUtils.isOnline(this)) {
            loadOlderMessages(false);
        } else {
            swipeRefresh.setRefreshing(false);
            Toast.makeText(this, R.string.network_offline, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dials the chat's contact. One number is called directly, preferring the display number over
     * the raw number; several numbers open a picker whose chosen label is dialed. The flag selects
     * a video or a voice call, and a missing contact or an empty number list does nothing.
     */
    public final void callContact(boolean typeVisio) {
        Contact contact = ContactsRepository.getInstance().findContactByUserId(chat.readUserId());
        if (contact != null && contact.getPhoneNumbers().size() > 0) {
            if (contact.getPhoneNumbers().size() == 1 && contact.getPhoneNumbers().get(0).getNumber() != null) {
                PhoneNumber phoneNumber = contact.getPhoneNumbers().first();
                if (phoneNumber != null) {
                    String num = null;
                    if (phoneNumber.getDisplayNumber() != null) {
                        num = phoneNumber.getDisplayNumber();
                    } else if (phoneNumber.getNumber() != null) {
                        num = phoneNumber.getNumber();
                    }
                    if (typeVisio) {
                        AppUtils.callNumber(this, num, true);
                    } else {
                        AppUtils.callNumber(this, num, false);
                    }
                }
            } else if (contact.getPhoneNumbers().size() > 1) {

                final ArrayList<ActionItem> items = new ArrayList<>();
                for (PhoneNumber phone : contact.getPhoneNumbers()) {
                    if (phone.getDisplayNumber() != null) {
                        items.add(new ActionItem(phone.getDisplayNumber(), R.drawable.ic_smartphone));
                    } else if (phone.getNumber() != null) {
                        items.add(new ActionItem(phone.getNumber(), R.drawable.ic_smartphone));
                    }
                }
                ActionSheet actionSheet = new ActionSheet(this, getString(R.string.select_number), items);
                actionSheet.show(new ActionSheet.ChoiceListener() {
                    @Override
                    public void onItemSelected(int index) {
                        String phone = items.get(index).label;
                        if (typeVisio) {
                            AppUtils.callNumber(ChatActivity.this, phone, true);
                        } else {
                            AppUtils.callNumber(ChatActivity.this, phone, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the toolbar title, subtitle and avatar, the delete-button text and the
     * input-or-delete-bar choice from the current chat, then asks for the menu to be rebuilt. It
     * is called from onCreate and from the chat and contact listeners.
     */
    public final void updateHeader() {
        if (chat != null && chat.isValid()) {
            String title = null;
            // Version 2 chats take the title from the label and the avatar from the summary path,
            // falling back to readTitle. When an address exists but the photo file is missing, a
            // download is started and the loader shows initials meanwhile.
            if (chat.readVersion() == 2) {
                title = chat.readLabel();
                String photo = chat.readSummary();
                if (chat.readAddress() != null && (TextUtils.isEmpty(photo) || !new File(photo).exists())) {
                    FileManager.getInstance().downloadMedia(chat.readAddress(), chat.readUuid(), null, 131, "/small", true, true);
                }
                if (photo == null) {
                    photo = chat.readTitle();
                }
                if (title == null) {
                    title = getResources().getString(R.string.group_chat);
                }
                // The subtitle is the plural member count from readIds; for example, 3 ids select
                // the plural form formatted with 3.
                String subtitle = String.format(getResources().getQuantityString(R.plurals.mebers_count, chat.readIds().size()), chat.readIds().size());
                showSubtitle(title, subtitle, false, null);
                actionBar.avatar.setVisibility(View.VISIBLE);

                ImageLoader2.with(this).asBitmap().load(photo).apply(ImageOptions.AVATAR_OPTIONS).placeholder(ImageUtils.createInitialsDrawable(title)).circleCrop().into(actionBar.avatar);

                deleteButton.setText(R.string.delete_this_group);
            } else {

                // A one-to-one chat without a user id closes the screen instead of rendering a
                // header.
                if (chat.readUserId() == null) {
                    finish();
                    return;
                } else {
                    // The subtitle shows the phone's status text only while the socket is
                    // connected and is hidden otherwise. An unregistered number disables
                    // attachments, and an empty contact name falls back to the number and then to
                    // the new-chat string.
                    Contact contact = ContactsRepository.getInstance().findContactByUserId(chat.readUserId());
                    if (contact != null) {
                        title = contact.readName();
                        PhoneNumber phoneNumber = contact.getPhoneNumbers().where().equalTo("userId", chat.readUserId()).findFirst();
                        if (phoneNumber != null) {
                            if (WebSocketClient.connected) {
                                showSubtitle(null, AppUtils.getStatusText(this, phoneNumber.getDisplayName()), false, null);
                                actionBar.subtitleView.setSelected(true);
                            } else {
                                actionBar.subtitleView.setVisibility(View.GONE);
                            }

                            if (!phoneNumber.isRegistered()) {
                                enterView.disableAttachForSms();
                            }

                            if (TextUtils.isEmpty(title)) {
                                if (phoneNumber.getNumber() != null) {
                                    title = phoneNumber.getNumber();
                                }
                            }
                        }
                    }

                    if (title == null || title.isEmpty()) {
                        title = getResources().getString(R.string.new_chat);
                    }

                    actionBar.avatar.setVisibility(View.GONE);
                    deleteButton.setText(R.string.delete_this_chat);
                }
            }

            actionBar.titleView.setText(title);
            // Re-applied on every refresh so the input and delete bar follow chat.isVisible() as
            // it changes.
            if (chat.isVisible()) {

                enterView.setVisibility(View.INVISIBLE);
                deleteGroupContainer.setVisibility(View.VISIBLE);
            } else {
                enterView.setVisibility(View.VISIBLE);
                deleteGroupContainer.setVisibility(View.GONE);
            }

            invalidateOptionsMenu();
        }
    }

    /**
     * Sets the title when one is given. With animate true, animatedSubtitle blinks through an
     * endless reversing fade, and a restart of hideSubtitleRunnable 3000 ms later stops the blink
     * and puts the plain subtitle back. With animate false, a non-null subtitle is shown at once
     * and any blink is cleared.
     */
    public final void showSubtitle(String title, final String subtitle, boolean animate, String animatedSubtitle) {

        if (title != null) {
            actionBar.titleView.setText(title);
        }

        if (hideSubtitleRunnable == null) {
            hideSubtitleRunnable = new Runnable() {
                @Override
                public void run() {
                    actionBar.subtitleView.clearAnimation();
                    if (subtitle != null) {
                        actionBar.subtitleView.setText(subtitle);
                    }
                }
            };
        }
        if (subtitleAnimation == null) {
            subtitleAnimation = new AlphaAnimation(0.0f, 1.0f);
            subtitleAnimation.setDuration(400);
            subtitleAnimation.setStartOffset(10);
            subtitleAnimation.setRepeatMode(Animation.REVERSE);
            subtitleAnimation.setRepeatCount(Animation.INFINITE);
            subtitleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (subtitle == null || TextUtils.isEmpty(subtitle)) {
                        actionBar.subtitleView.setVisibility(View.GONE);
                    }
                }
            });
        }

        if (animate) {
            actionBar.subtitleView.setVisibility(View.VISIBLE);
            actionBar.subtitleView.setText(animatedSubtitle);
            // While a blink is already running, only the pending hide is cancelled, so repeated
            // typing events extend the 3-second window instead of restarting the fade.
            if (actionBar.subtitleView.getAnimation() != null && actionBar.subtitleView.getAnimation().hasStarted()) {
                AppController.removeCallbacks(hideSubtitleRunnable);
            } else {
                actionBar.subtitleView.startAnimation(subtitleAnimation);
            }
            AppController.postDelayed(hideSubtitleRunnable, 3000);
        } else if (subtitle != null) {
            if (actionBar.subtitleView.getAnimation() != null) {
                actionBar.subtitleView.clearAnimation();
            }
            actionBar.subtitleView.setVisibility(View.VISIBLE);
            actionBar.subtitleView.setText(subtitle);
        }
    }

    /**
     * Sends an existing file through the system share chooser as a file Uri; type 3 is shared as
     * video, type 2 as image, and everything else as a generic file. A null path or a missing file
     * does nothing, and errors are only logged.
     */
    public final void shareFile(String mFileName, int type) {
        if (mFileName != null) {
            try {
                File mFile = new File(mFileName);
                if (mFile.exists()) {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));
                    if (type == 3) {
                        share.setType("video/*");
                    } else if (type == 2) {
                        share.setType("image/*");
                    } else {
                        share.setType("file/*");
                    }
                    startActivity(Intent.createChooser(share, getResources().getString(R.string.share_file)));
                }
            } catch (Exception e) {
                AppController.logMessage("fileShare", e.getMessage());
            }
        }
    }

    @Override
    public void onNotification(int id, Object... args) {
        super.onNotification(id, args);
        if (id == NotificationCenter.chatActionReceived) {
            int chatId = (Integer) args[0];
            int userId = (Integer) args[1];
            String typing = (String) args[2];
            int typeNotify = (Integer) args[3];
            // Typing events are matched by chat kind: a group event needs the same chat position,
            // and a one-to-one event needs the sender to be this chat's user.
            if (chat != null && chat.isValid() && typeNotify == chat.readVersion()) {
                // A group event only counts when its chat number equals this chat's position; the
                // fallback subtitle is the relative time of now.
                if (typeNotify == 2 && chatId == chat.readPosition()) {
                    Contact contact = ContactsRepository.getInstance().findContactByUserId(userId);
                    if (contact != null) {
                        if (contact.readName() != null) {
                            typing = String.format("%s %s", contact.readName(), typing.toLowerCase());
                        }
                    }
                    showSubtitle(null, TimeFormatter.getRelativeTime(new Date().getTime()).toString(), true, typing);
                } else if ((typeNotify != 0 || userId != chat.readUserId())) {
                    return;
                } else {
                    String status = TimeFormatter.getRelativeTime(new Date().getTime()).toString();
                    PhoneNumber phoneNumber = ContactsRepository.getInstance().findPhoneByUserId(chat.readUserId());
                    if (phoneNumber != null) {
                        status = AppUtils.getStatusText(ChatActivity.this, phoneNumber.getDisplayName());
                    }
                    showSubtitle(null, status, true, typing);
                }
            }
        } else if (id == NotificationCenter.AUDIO_PLAYBACK_CHANGED) {
            // Only rows currently attached to the list are updated; off-screen rows pick up their
            // state when they are bound again.
            String messageId = (String) args[0];
            if (recyclerView != null) {
                final int count = recyclerView.getChildCount();
                for (int a = 0; a < count; a++) {
                    View view = recyclerView.getChildAt(a);
                    if (view instanceof ChatMessageView) {
                        ChatMessageView cell = (ChatMessageView) view;
                        ChatMessage2 messageObject = cell.getCurrentChatDetails();
                        if (messageObject != null && messageId != null && messageId.equals(messageObject.getMessageId())) {
                            if (AppMediaController.getInstance().isCurrent(messageId) && !AppMediaController.getInstance().isPaused()) {
                                cell.setActionResource(R.drawable.ic_pause_black_24dp);
                            } else {
                                cell.setActionResource(R.drawable.ic_play_arrow_black_24dp);
                            }
                        }
                    }
                }
            }
        } else if (id == NotificationCenter.AUDIO_PROGRESS) {
            String messageId = (String) args[0];
            int total = (Integer) args[1];
            float progress = (Float) args[2];
            if (recyclerView != null) {
                final int count = recyclerView.getChildCount();
                for (int a = 0; a < count; a++) {
                    View view = recyclerView.getChildAt(a);
                    if (view instanceof ChatMessageView) {
                        ChatMessageView cell = (ChatMessageView) view;
                        ChatMessage2 messageObject = cell.getCurrentChatDetails();
                        if (messageObject != null && messageId.equals(messageObject.getMessageId())) {
                            cell.updateAudioProgress(total, progress);
                        }
                    }
                }
            }
        } else if (id == NotificationCenter.AUDIO_PLAY_STARTED) {
            String messageId = (String) args[0];
            if (recyclerView != null) {
                final int count = recyclerView.getChildCount();
                for (int a = 0; a < count; a++) {
                    View view = recyclerView.getChildAt(a);
                    if (view instanceof ChatMessageView) {
                        ChatMessageView cell = (ChatMessageView) view;
                        ChatMessage2 messageObject = cell.getCurrentChatDetails();
                        if (messageObject != null && messageId.equals(messageObject.getMessageId())) {
                            cell.setActionResource(R.drawable.ic_pause_black_24dp);
                        }
                    }
                }
            }
        } else if (id == NotificationCenter.AUDIO_PLAY_STOPPED) {
            String messageId = (String) args[0];
            if (recyclerView != null) {
                final int count = recyclerView.getChildCount();
                for (int a = 0; a < count; a++) {
                    View view = recyclerView.getChildAt(a);
                    if (view instanceof ChatMessageView) {
                        ChatMessageView cell = (ChatMessageView) view;
                        ChatMessage2 messageObject = cell.getCurrentChatDetails();
                        if (messageObject != null && messageId.equals(messageObject.getMessageId())) {
                            cell.setActionResource(R.drawable.ic_play_arrow_black_24dp);
                        }
                    }
                }
            }
        } else if (id == NotificationCenter.REFRESH_DONE) {
            if (swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Sends over SMS to the chat user's phone. A non-null detailId converts that existing message;
     * otherwise the text is sent as a new SMS. One phone with a number is used directly, several
     * open a picker, and no user id or no phones does nothing.
     */
    public final void sendTextToContact(String message, Integer detailId) {
        if (chat != null && chat.isValid()) {
            final Integer userId = chat.readUserId();
            if (userId != null) {

                final RealmResults<PhoneNumber> phones = ContactsRepository.getInstance().getPhoneNumbersByUserId(userId);
                if (phones.size() > 0) {
                    if (phones.size() == 1 && phones.first().getNumber() != null) {
                        String phone = phones.first().getNumber();
                        if (detailId != null) {
                            ChatRepository.getInstance().convertToSms(detailId, phone);
                        } else {
                            ChatRepository.getInstance().sendSms(chat.readUuid(), message, phone);
                        }
                    } else if (phones.size() > 1) {
                        final ArrayList<ActionItem> items = new ArrayList<>();
                        for (PhoneNumber phone : phones) {
                            if (phone.getNumber() != null) {
                                items.add(new ActionItem(phone.getNumber(), R.drawable.ic_phone_android_black_24dp));
                            }
                        }
                        ActionSheet actionSheet = new ActionSheet(this, getString(R.string.select_number), items);
                        actionSheet.show(new ActionSheet.ChoiceListener() {
                            @Override
                            public void onItemSelected(int index) {
                                // The number is read from the chosen sheet entry itself, since
                                // the sheet left out null numbers.
                                String phone = items.get(index).label;
                                if (detailId != null) {
                                    ChatRepository.getInstance().convertToSms(detailId, phone);
                                } else {
                                    ChatRepository.getInstance().sendSms(chat.readUuid(), message, phone);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Asks once before the first SMS is sent. Confirming sets "pref_send_sms" to false, so later
     * calls skip the dialog; cancelling leaves the preference on and sends nothing.
     */
    public final void confirmSendSms(final String message, final Integer detailId) {

        if (AppController.getApp().getBoolPref("pref_send_sms", true)) {

            final AlertDialog.Builder alertDialog = AppUtils.createDialogBuilder(ChatActivity.this);
            alertDialog.setTitle(R.string.sending_sms);
            alertDialog.setMessage(R.string.send_sms_desc);
            alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialog.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppController.getApp().setBooleanPref("pref_send_sms", false);
                    sendTextToContact(message, detailId);
                }
            });

            alertDialog.create().show();
        } else {
            sendTextToContact(message, detailId);
        }
    }

    /**
     * Scans the visible rows to choose the date shown in the floating actionView, to decide
     * whether that view is pinned, and to push it up as a type 92 action row nears it.
     */
    public final void updateActionPosition() {

        if (recyclerView == null) {
            return;
        }
        final int count = recyclerView.getChildCount();
        final int parentHeight = recyclerView.getMeasuredHeight();

        View minChildActionView = null;
        View minChildView = null;
        View minChildReadView = null;

        int minActionViewTop = Integer.MAX_VALUE;
        int minChildViewTop = Integer.MAX_VALUE;

        // Rows whose bottom lies above the top padding are skipped. The lowest bottom among the
        // rest picks the row whose date is shown, and type 92 action rows are forced opaque while
        // the highest one is tracked.
        for (int a = 0; a < count; a++) {
            View view = recyclerView.getChildAt(a);
            if (view.getBottom() <= recyclerView.getPaddingTop()) {
                continue;
            }
            int viewTop = view.getBottom();
            if (viewTop < minChildViewTop) {
                minChildViewTop = viewTop;
                if (view instanceof ChatMessageView || view instanceof ChatActionView) {
                    minChildView = view;
                }
                minChildReadView = view;
            }
            if (view instanceof ChatActionView) {
                ChatActionView cell = (ChatActionView) view;
                if (cell.getCurrentChatDetails() != null && cell.getCurrentChatDetails().isValid() && cell.getCurrentChatDetails().getType() == 92) {
                    if (view.getAlpha() != 1.0f) {
                        view.setAlpha(1.0f);
                    }
                    if (viewTop < minActionViewTop) {
                        minActionViewTop = viewTop;
                        minChildActionView = view;
                    }
                }
            }
        }

        if (minChildView != null) {
            ChatMessage2 message = null;
            if (minChildView instanceof ChatMessageView) {
                ChatMessageView cell = (ChatMessageView) minChildView;
                message = cell.getCurrentChatDetails();
            } else if (minChildView instanceof ChatActionView) {
                ChatActionView cell = (ChatActionView) minChildView;
                message = cell.getCurrentChatDetails();
            }
            if (message.isValid())
                actionView.setCustomDate(message.getTime());
        }
        actionPinned = false;
        // atBottom is true when the row picked above is neither a message nor an action view,
        // which includes the case where no row remains.
        atBottom = !(minChildReadView instanceof ChatMessageView || minChildReadView instanceof ChatActionView);
        if (minChildActionView != null) {
            // Once a type 92 row scrolls under the top padding, it is hidden and the floating view
            // is made fully visible and pinned in its place, cancelling any running fade.
            if (minChildActionView.getTop() <= recyclerView.getPaddingTop() && !atBottom) {
                if (minChildActionView.getAlpha() != 0.0f) {
                    minChildActionView.setAlpha(0.0f);
                }
                if (actionAnimator != null) {
                    actionAnimator.cancel();
                    actionAnimator = null;
                }
                if (actionView.getTag() == null) {
                    actionView.setTag(1);
                }
                if (actionView.getAlpha() != 1.0f) {
                    actionView.setAlpha(1.0f);
                }

                actionPinned = true;
            } else {
                if (minChildActionView.getAlpha() != 1.0f) {
                    minChildActionView.setAlpha(1.0f);
                }
                setActionViewVisible(!atBottom);
            }

            int top = minChildActionView.getBottom() - recyclerView.getPaddingTop();

            // When the tracked row's bottom is between one and two view heights below the padding,
            // the floating view is shifted up by the overlap. Example: height 40 and top 60 give a
            // translation of −80 + 60 = −20; a top of 30 or 90 resets it to 0.
            if (top > actionView.getMeasuredHeight() && top < actionView.getMeasuredHeight() * 2) {
                actionView.setTranslationY(-actionView.getMeasuredHeight() * 2 + top);
            } else {
                actionView.setTranslationY(0);
            }

        } else {
            setActionViewVisible(true);
            actionView.setTranslationY(0);
        }
    }

    /**
     * Hides the floating view when it is shown (tag set), not pinned, and either not being dragged
     * or at the bottom. The argument picks a 150 ms fade after a 500 ms delay or an immediate
     * hide.
     */
    public final void setActionViewVisible(boolean animate) {
        if (actionView.getTag() != null) {
            if (!actionPinned && (!userScrolling || atBottom)) {
                actionView.setTag(null);
                if (animate) {
                    actionAnimator = new AnimatorSet();
                    actionAnimator.setDuration(150);
                    actionAnimator.playTogether(
                            ObjectAnimator.ofFloat(actionView, "alpha", 0.0f)
                    );
                    actionAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (animator.equals(actionAnimator)) {
                                actionAnimator = null;
                            }
                        }
                    });
                    actionAnimator.setStartDelay(500);
                    actionAnimator.start();
                } else {
                    if (actionAnimator != null) {
                        actionAnimator.cancel();
                        actionAnimator = null;
                    }
                    actionView.setAlpha(0.0f);
                }
            }
        }
    }

    /**
     * Plain holder; all row behavior lives in the view it wraps.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public MessageViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Adapter over the activity's messages results; it has no list of its own and reads positions
     * directly from messages.
     */
    public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
        public Context context;
        public final CollectionChangeListener<RealmResults<ChatMessage2>> changeObserver;
        public ChatMessageView.MessageActionListener delegate;
        /**
         * Position of the newest sticker sent by the current user, recorded when that row is bound
         * as the last item, and -1 before that; it is passed to every sticker bind.
         */
        public int lastStickerPosition = -1;

        public MessageAdapter(Context context, ChatMessageView.MessageActionListener delegate) {
            this.context = context;
            setHasStableIds(false);
            changeObserver = createChangeObserver();
            this.delegate = delegate;
        }

        public final boolean hasMessages() {
            // Rows are reported only once the results exist and have finished loading; before that
            // the adapter is empty.
            return messages != null && messages.isLoaded();
        }

        @Override
        public int getItemViewType(int position) {
            if (hasMessages() && messages.size() > position) {
                return messages.get(position).getType();
            } else {
                return super.getItemViewType(position);
            }
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types above 10 become action views, type 8 a sticker view, and the rest message
            // views taken from the prebuilt pool when it has any. Sticker and message views are
            // told the chat version on creation.
            if (viewType > 10) { // action views
                ChatActionView chatActionView = new ChatActionView(context);
                chatActionView.setDelegate(delegate);
                return new MessageViewHolder(chatActionView);
            } else if (viewType == 8) {
                ChatStickerView chatStickerView = new ChatStickerView(context);
                chatStickerView.setDelegate(delegate);
                chatStickerView.setGroup(chat.readVersion());
                return new MessageViewHolder(chatStickerView);
            } else {
                ChatMessageView chatMessageView;
                if (!recycledViews.isEmpty()) {
                    chatMessageView = recycledViews.get(0);
                    recycledViews.remove(0);
                } else {
                    chatMessageView = new ChatMessageView(context);
                }
                chatMessageView.setDelegate(delegate);
                chatMessageView.setGroup(chat.readVersion());
                return new MessageViewHolder(chatMessageView);
            }
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int itemPosition) {
            // Message and sticker rows are marked selected when the current user sent them.
            // prevGroup is true when the previous row has the same sender and a type of 10 or
            // less, so consecutive messages from one sender are grouped; the first row is never
            // grouped.
            ChatMessage2 item = messages.get(itemPosition);
            boolean selected = false;
            if (holder.itemView instanceof ChatMessageView) {
                selected = item.getSenderId().equals(getMyUserId());
                ChatMessageView chatMessageCell = (ChatMessageView) holder.itemView;
                Integer userId = item.getSenderId();
                boolean prevGroup = false;
                if (itemPosition > 0) {
                    ChatMessage2 prevItem = messages.get(itemPosition - 1);
                    if (prevItem != null) {
                        Integer nextUserId = prevItem.getSenderId();
                        if (userId != null && nextUserId != null && userId.equals(nextUserId) && prevItem.getType() <= 10) {
                            prevGroup = true;
                        } else {
                            prevGroup = false;
                        }
                    }
                }
                Contact contact = ContactsRepository.getInstance().findContactByUserId(userId);
                chatMessageCell.bind(item, holder.getAdapterPosition(), selected, prevGroup, contact);
            } else if (holder.itemView instanceof ChatActionView) {
                ChatActionView actionCell = (ChatActionView) holder.itemView;
                actionCell.setAlpha(1.0f);
                actionCell.setCurrentChatDetails(item);
            } else if (holder.itemView instanceof ChatStickerView) {
                selected = item.getSenderId().equals(getMyUserId());
                ChatStickerView chatStickerCell = (ChatStickerView) holder.itemView;
                if (itemPosition == messages.size() - 1 && item.getSenderId().equals(getMyUserId())) {
                    lastStickerPosition = itemPosition;
                }
                Integer userId = item.getSenderId();
                boolean prevGroup = false;
                if (itemPosition > 0) {
                    ChatMessage2 prevItem = messages.get(itemPosition - 1);
                    if (prevItem != null) {
                        Integer nextUserId = prevItem.getSenderId();
                        if (userId != null && nextUserId != null && userId.equals(nextUserId) && prevItem.getType() <= 10) {
                            prevGroup = true;
                        } else {
                            prevGroup = false;
                        }
                    }
                }
                Contact contact = ContactsRepository.getInstance().findContactByUserId(userId);
                chatStickerCell.bind(item, lastStickerPosition, holder.getAdapterPosition(), selected, prevGroup, contact);
            }
        }

        @Override
        public void onViewAttachedToWindow(MessageViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(MessageViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(MessageViewHolder holder) {
            if (holder.itemView instanceof ChatMessageView) {
                ImageLoader2.get(AppController.getApp()).clear(((ChatMessageView) holder.itemView).chatImage);
            } else if (holder.itemView instanceof ChatStickerView) {
                ImageLoader2.get(AppController.getApp()).clear(((ChatStickerView) holder.itemView).imageView);
            }
            super.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(MessageViewHolder holder) {
            return true;
        }

        @Override
        public int getItemCount() {
            return hasMessages() ? messages.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return -1;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            if (hasMessages())
                messages.addChangeListener(changeObserver);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);

            if (hasMessages())
                messages.removeChangeListener(changeObserver);
        }

        /**
         * Turns Realm change sets into adapter notifications: the initial set refreshes
         * everything, and later sets report removals, then inserts, then changes by range.
         */
        public final CollectionChangeListener<RealmResults<ChatMessage2>> createChangeObserver() {
            return new CollectionChangeListener<RealmResults<ChatMessage2>>() {
                @Override
                public void onChange(@NonNull RealmResults<ChatMessage2> results, @NonNull OrderedCollectionChangeSet changeSet) {

                    try {
                        if (changeSet.getState() == OrderedCollectionChangeSet.State.INITIAL) {
                            notifyDataSetChanged();
                        } else {
                            // removals are applied from the last range to the first
                            OrderedCollectionChangeSet.Range[] deletions = changeSet.getDeletionRanges();
                            // Going from the last range backwards keeps the earlier ranges'
                            // indexes valid; with removals at 2–3 and 7–8, removing 7–8 first
                            // leaves 2–3 where it was.
                            for (int i = deletions.length - 1; i >= 0; i--) {
                                OrderedCollectionChangeSet.Range range = deletions[i];
                                notifyItemRangeRemoved(range.startIndex, range.length);
                            }

                            for (OrderedCollectionChangeSet.Range range : changeSet.getInsertionRanges()) {
                                notifyItemRangeInserted(range.startIndex, range.length);
                            }

                            for (OrderedCollectionChangeSet.Range range : changeSet.getChangeRanges()) {
                                notifyItemRangeChanged(range.startIndex, range.length);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }

    @Override
    public void onContactPicked(String name, String phone, String vcard) {
        ChatRepository.getInstance().sendContact(chatId, name, phone);
    }

    @Override
    public void onEmojiSelected(String text) {
        ChatRepository.getInstance().sendSticker(chatId, text);
    }

    @Override
    public void onFilesSelected(ArrayList<String> paths) {
        if (AppUtils.isConnected(this)) {
            ChatRepository.getInstance().sendFiles(chatId, paths);
        }
    }

    @Override
    public void onImagesSelected(ArrayList<String> paths) {
        if (AppUtils.isConnected(this)) {
            ChatRepository.getInstance().sendPhotos(chatId, paths);
        }
    }

    @Override
    public void onLocationPicked(String address, double latitude, double longitude) {
        ChatRepository.getInstance().sendLocation(chatId, address, latitude, longitude);
    }

    @Override
    public void onAudioRecorded(ChatDetailOptions media) {
        ChatRepository.getInstance().sendVoice(chatId, media);
    }

    @Override
    public void onVideoCaptured(String path) {
        if (AppUtils.isConnected(this))
            ChatRepository.getInstance().sendVideo(chatId, path);
    }

    @Override
    public void onTextSent(String text) {

        if (chat == null || !chat.isValid() || chat.readVersion() != 0) {
            ChatRepository.getInstance().sendTextMessage(text, chatId);
            return;
        }

        PhoneNumber phoneNumber = ContactsRepository.getInstance().findPhoneByUserId(chat.readUserId());
        // With no phone record for the chat's user, the text is dropped without sending.
        if (phoneNumber == null) {
            return;
        }

        if (phoneNumber.isRegistered()) {
            ChatRepository.getInstance().sendTextMessage(text, chatId);
        } else {
            confirmSendSms(text, null);
        }
    }

    @Override
    public void onChatEvent(String event) {
        if (chat != null && chat.isValid()) {
            if (chat.readVersion() == 2 && chat.readPosition() != null) {
                MessageMethods.Request.SendMessageAction request = new MessageMethods.Request.SendMessageAction(null, chat.readPosition(), event);
                WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestSendMessageAction, request);
            } else if (chat.readVersion() == 0 && chat.readUserId() != null) {
                MessageMethods.Request.SendMessageAction request = new MessageMethods.Request.SendMessageAction(chat.readUserId(), null, event);
                WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestSendMessageAction, request);
            }
        }
    }

}
