/*
 * Shows one contact's profile: a collapsing app bar holding the avatar, a card listing the
 * contact's phone numbers, and a card with the log for one call. onCreate builds every view in
 * code and turns the intent extras (user id, phone id, call id) into a PhoneNumber entry,
 * finishing the screen when none is found. It then asks the server for that user's contact and
 * status data and calls loadContact, which fills both cards, the header titles, the avatar and the
 * menu. loadContact runs again whenever the stored contact reports a change. The menu actions
 * (edit, delete, add, share, block, shared media, notifications) all read the shared fields
 * contact, resolvedUser, userId and showEditMenu that loadContact sets.
 */
package valdemex.tamos.activities;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.protocol.ContactMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.protocol.WebSocketProtocol;
import valdemex.tamos.utils.HeaderBehavior;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.widgets.rows.RowHeader;

import unnamed.ActionItem;
import unnamed.AppUtils;
import unnamed.CallLogAdapter;
import unnamed.Call3;
import unnamed.CallDetails;
import unnamed.ChatListener;
import unnamed.ChatRepository;
import unnamed.Contact;
import unnamed.ContactsAdapter;
import unnamed.DividerDecoration;
import unnamed.ImageLoader2;
import unnamed.RealmObject;
import unnamed.PhoneNumber;
import unnamed.RealmResults;
import unnamed.RequestInfo;
import unnamed.ActionSheet;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;
import unnamed.ChatEntity;

/**
 * The class listens to its own app bar (registered in onCreate), so onOffsetChanged can switch the
 * toolbar header on and off as the bar collapses and expands.
 */
public class ContactDetailsActivity extends ThemedActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Header placed inside the toolbar. It starts GONE and onOffsetChanged shows it only when the
     * app bar is fully collapsed.
     */
    public RowHeader collapsedHeader;
    /**
     * Sets the same title and subtitle on both headers, so the collapsed and expanded states
     * always show the same text.
     */
    public final void setTitles(String o, String s) {
        collapsedHeader.setTitles(o, s);
        floatingHeader.setTitles(o, s);
    }


    /**
     * Full-size photo in the collapsing area. It scrolls with parallax, and tapping it opens the
     * photo viewer when some avatar source exists.
     */
    public ImageView avatar;


    /**
     * Header laid out in the coordinator with HeaderBehavior rather than in the toolbar. The block
     * toast reads its title text.
     */
    public RowHeader floatingHeader;

    /**
     * Starts GONE. loadContact shows it only when a user id or phone id is known.
     */
    public CardView contactCard;
    public RecyclerView contactsList;

    /**
     * Starts GONE. loadContact shows it only when the call id resolves to a call.
     */
    public CardView callLogsCard;
    public RecyclerView callLogsList;


    /**
     * These ids serve as menu item ids and as case labels in onOptionsItemSelected. They work as
     * case labels only because each is a final field with a constant initializer, so none of them
     * may lose final or take a computed value.
     */
    public final int editItemId = 1;
    public final int deleteItemId = 2;
    public final int shareItemId = 3;
    public final int addItemId = 4;
    public final int blockItemId = 5;
    public final int sharedMediaItemId = 6;
    public final int notificationItemId = 7;


    /**
     * Stored contact that owns the current phone number. loadContact looks it up again on every
     * run, and it stays null when the phone id matches no stored contact.
     */
    public Contact resolvedUser = null;

    /** The stored contact whose changes reload the screen; its listener goes at destroy. */
    public Contact watchedUser = null;


    /**
     * Phone entry resolved once in onCreate. Every later lookup starts from it, and loadContact
     * never reassigns it.
     */
    public PhoneNumber contact;

    /**
     * Null when the number has no account. onCreate fills it from the extra or from the phone
     * entry, and loadContact may change it or set it back to null.
     */
    public Integer userId = null;
    public String phoneNumber = null;
    public String callId = null;

    /**
     * Keys used by start to write the extras and by onCreate to read them back. They must match on
     * both sides.
     */
    public static String USER_ID_EXTRA = "KEY_USER_ID";
    public static String PHONE_ID_EXTRA = "KEY_PHONE_ID";
    public static String CALL_ID_EXTRA = "KEY_CALL_ID";


    /**
     * Looks up the private chat for userId. Returns null when userId is null or no such chat
     * exists, and the menu then leaves out the shared media and notification items.
     */
    public final ChatEntity getCurrentChat() {
        ChatEntity chat = null;
        if(userId != null) {
            chat = ChatRepository.getInstance().getPrivateChatByUserId(userId);
        }
        return chat;
    }

    /**
     * Any of the three values may be null. onCreate resolves the contact from the user id first,
     * then from the call's number, then from the phone id.
     */
    public static void start(Context context, Integer userId, String phoneId, String callId) {
        Intent intent = new Intent(context, ContactDetailsActivity.class);
        intent.putExtra(USER_ID_EXTRA, userId);
        intent.putExtra(PHONE_ID_EXTRA, phoneId);
        intent.putExtra(CALL_ID_EXTRA, callId);
        context.startActivity(intent);
    }


    /**
     * loadContact changes this only when it resolves a stored contact. Otherwise it keeps its
     * earlier value, which is true at start, so the edit menu shows by default.
     */
    public boolean showEditMenu = true;
    /**
     * Backing list handed to ContactsAdapter. Each loadContact run clears it and rebuilds it with
     * the primary number first.
     */
    public List<PhoneNumber> contacts = new ArrayList<>();
    /**
     * Lets anonymous listeners and callbacks pass this activity where a plain this would refer to
     * the listener object.
     */
    public Activity activity = this;

    /**
     * Rebuilds both cards, the header and the menu from the current fields. It is called once from
     * onCreate and again on each change of the watched contact, so it must stay repeatable: the
     * list is cleared first and new adapters replace the old ones.
     */
    public void loadContact() {

        // Any exception is logged and swallowed, so a failed run can leave the cards half-filled,
        // with the header and menu not refreshed.
        try {

            contacts.clear();
            Call3 call = null;

            // The call is looked up here, not kept from onCreate, so its call-detail list reflects
            // the store at the time of each reload.
            if(callId != null && !callId.isEmpty()) {
                call = ChatRepository.getInstance().getCallById(callId);
            }

            if(userId != null || phoneNumber != null) {

                // contact is set only in onCreate, which already finishes when it is null, so this
                // guard covers a run where it was never resolved.
                if(contact == null) {
                    finish();
                    return;
                }

                // The number this screen was opened for always goes first in the list.
                contacts.add(contact);

                // The stored contact is looked up by phone id, not by user id.
                resolvedUser = ContactsRepository.getInstance().findContactByPhoneId(phoneNumber);

                if(resolvedUser != null && resolvedUser.isValid()) {

                    // When the number belongs to an account, userId is taken from it, and the
                    // query adds that account's other numbers: it drops the shown number and keeps
                    // one entry per distinct number string.
                    if(contact.getUserId() != null) {
                        userId = contact.getUserId();
                        // if user contact exist, then show all contacts linked to userId
                        RealmResults<PhoneNumber> userTypePhones = resolvedUser.getPhoneNumbers().where()
                                .equalTo("userId", userId)
                                .notEqualTo("number", contact.getNumber()).distinct("number")
                                .findAll();
                        if(userTypePhones.size() > 0) {
                            contacts.addAll(userTypePhones);
                        }
                    }


                    // Adds the contact's numbers that are not tied to the current userId. If there
                    // are none, userId is cleared before the adapter is built, so the adapter
                    // receives null. For example, a contact with only one account-linked number
                    // gets an empty result here, and userId becomes null.
                    RealmResults<PhoneNumber> sheets = resolvedUser.getPhoneNumbers().where()
                            .notEqualTo("userId", userId).findAll();

                    if(sheets.size() == 0) {
                        userId = null;
                    }
                    contacts.addAll(sheets);
                    // The edit menu is offered only when the stored contact has a device contact
                    // id. Without one, the menu offers add instead.
                    showEditMenu = resolvedUser.getContactId() != null;
                }

                // Besides the list, the adapter receives the call's phone number (or null without
                // a call) and the userId as adjusted above.
                ContactsAdapter adapter = new ContactsAdapter(this, contacts, call != null ? call.getPhoneNumber() : null, userId);
                // The list sits inside the NestedScrollView, so its own nested scrolling is turned
                // off and the outer view does the scrolling.
                ViewCompat.setNestedScrollingEnabled(contactsList, false);
                contactsList.setAdapter(adapter);
                contactCard.setVisibility(View.VISIBLE);
            }

            if(call != null) {

                // Newest call details come first.
                RealmResults<CallDetails> sheets = call.getCallDetails().sort("timeStamp", Sort.DESCENDING);

                CallLogAdapter adapter = new CallLogAdapter(this, sheets);
                callLogsList.setAdapter(adapter);
                callLogsCard.setVisibility(View.VISIBLE);

                // The missed-call notification is cleared whenever a call log is shown.
                ChatRepository.getInstance().cancelMissedCallNotification();
            }

            updateHeaderAndAvatar();
            // Rebuilds the menu so that onCreateOptionsMenu sees the new showEditMenu and whether
            // a chat exists.
            invalidateOptionsMenu();
        } catch (Exception e) {
            Log.e("ContactDetailsActivity", "setContact: " + e.getMessage());
        }


    }


    /**
     * Chooses the header text and the avatar source from the phone entry, with the stored contact
     * as fallback. The status stays empty while the socket is disconnected.
     */
    public final void updateHeaderAndAvatar() {

        String image = null;
        String status = "";
        String sortKey = null;

        if(contact != null && contact.isValid()) {

            if(WebSocketClient.connected) {
                Integer selfUserId = ChatRepository.getInstance().getCurrentUserId();
                // Shows "online" when userId is the signed-in user's own id. Otherwise it shows
                // the entry's last-seen time formatted by AppUtils.
                status = (selfUserId != null && selfUserId.equals(userId)) ? getString(R.string.online) : AppUtils.formatLastSeen(this, contact.getLastSeen());
            }

            // Avatar sources in order of preference: the entry's URL, then the entry's local path,
            // then the stored contact's avatar path (used only when the first two are both null).
            if(contact.getAvatarUrl() != null) {
                image = contact.getAvatarUrl();
            }
            else if(contact.getAvatarPath() != null) {
                image = contact.getAvatarPath();
            }
        }

        if(resolvedUser != null && resolvedUser.isValid()) {
            if(image == null) {
                image = resolvedUser.getAvatarPath();
            }
            sortKey = resolvedUser.getSortKey();
        }

        // The sort key is the title. When there is no stored contact or its key is empty, the
        // title becomes "#", and the placeholder drawable is built from that same string.
        if(TextUtils.isEmpty(sortKey)) sortKey = "#";

        setTitles(sortKey, status);

        // Loads with the application context, not this activity. The placeholder stays up when
        // image is null.
        ImageLoader2.with(AppController.getApp())
                .asBitmap()
                .placeholder(ImageUtils.createRectInitialsDrawable(sortKey))

                .load(image)
                .centerCrop()
                .into(avatar);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate runs, so the value is already in place during the inherited
        // setup.
        hasActionBar = false;
        super.onCreate(savedInstanceState);

        int padding = AppController.scaleUp(10);
        int halfPadding = AppController.scaleUp(5);
        Typeface typeface = AppUtils.getTypeface();

        CoordinatorLayout coordinatorLayout = new CoordinatorLayout(this);
        setContentView(coordinatorLayout, new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT));
        coordinatorLayout.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        AppBarLayout layout = new AppBarLayout(this);
        // The app bar is 320 scaled pixels tall (the -1 width means MATCH_PARENT), and its
        // behavior starts with a preset offset.
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(-1, AppController.scaleUp(320));
        AppBarLayout.Behavior ab = new AppBarLayout.Behavior();
        ab.setTopAndBottomOffset(-300);
        lp.setBehavior(ab);
        coordinatorLayout.addView(layout, lp);
        layout.setBackgroundColor(ThemeColors.getColor("key_actionBar"));
        layout.setFitsSystemWindows(true);
        // Registers this activity for offset changes, which drive the collapsed header.
        layout.addOnOffsetChangedListener(this);


        CollapsingToolbarLayout collapsingToolbarLayout = new CollapsingToolbarLayout(this);
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(-1, -1);
        params.setScrollFlags(3);
        layout.addView(collapsingToolbarLayout, params);
        collapsingToolbarLayout.setFitsSystemWindows(true);
        collapsingToolbarLayout.setMinimumHeight(AppController.getDimensionPx(R.dimen.contact_profile_toolbar_min_height));
        collapsingToolbarLayout.setContentScrimColor(ThemeColors.getColor("key_actionBar"));
        collapsingToolbarLayout.setStatusBarScrimColor(0);
        collapsingToolbarLayout.setExpandedTitleColor(ThemeColors.getColor("key_actionBarText"));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ThemeColors.getColor("key_actionBarText"));
        collapsingToolbarLayout.setExpandedTitleMarginStart(AppController.scaleUp(48));
        collapsingToolbarLayout.setExpandedTitleMarginEnd(AppController.scaleUp(64));

        avatar = new ImageView(this);
        avatar.setFitsSystemWindows(true);
        avatar.setClickable(true);
        avatar.setImageResource(R.drawable.ic_avatar_rect);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The avatar fills the collapsing area and moves with parallax as it collapses.
        CollapsingToolbarLayout.LayoutParams params1 = new CollapsingToolbarLayout.LayoutParams(-1, -1);
        params1.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
        collapsingToolbarLayout.addView(avatar, params1);

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer opens only for a valid entry that has at least one avatar source, the
                // same sources updateHeaderAndAvatar checks. It is keyed by the entry's phone id.
                if(contact != null && contact.isValid()
                        && (contact.getAvatarUrl() != null
                        || contact.getAvatarPath() != null
                        || resolvedUser != null && resolvedUser.getAvatarPath() != null)) {
                    PhotoViewerActivity.launch(activity, 3, null, 0, null, contact.getPhoneId(), null, null);
                }
            }
        });


        Toolbar toolbar = new Toolbar(this);
        toolbar.setPopupTheme(R.style.AppTheme_PopupOverlay);

        CollapsingToolbarLayout.LayoutParams params0 = new CollapsingToolbarLayout.LayoutParams(-1, AppUtils.getToolbarHeight(this));
        // The toolbar is pinned, so it stays at the top when the area has collapsed, and the
        // collapsed header inside it stays visible.
        params0.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
        collapsingToolbarLayout.addView(toolbar, params0);
        setSupportActionBar(toolbar);


        // The action bar title is left empty because the RowHeader views show the name instead.
        setActionBarTitle("", true);


        collapsedHeader = new RowHeader(this);
        collapsedHeader.setVisibility(View.GONE);
        toolbar.addView(collapsedHeader, -1, -2);


        NestedScrollView nestedScrollView = new NestedScrollView(this);
        CoordinatorLayout.LayoutParams params13 = new CoordinatorLayout.LayoutParams(-1, -1);
        // ScrollingViewBehavior places the scroll view under the app bar and passes its scrolling
        // on, which is what collapses the bar.
        params13.setBehavior(new AppBarLayout.ScrollingViewBehavior(this, null));
        coordinatorLayout.addView(nestedScrollView, params13);

        // Children cannot take focus, so a list gaining focus will not scroll the page to itself.
        nestedScrollView.setDescendantFocusability(NestedScrollView.FOCUS_BLOCK_DESCENDANTS);

        floatingHeader = new RowHeader(this);
        CoordinatorLayout.LayoutParams params15 = new CoordinatorLayout.LayoutParams(-1, -2);

        // The floating header's placement is handed to HeaderBehavior, with a small bottom margin.
        HeaderBehavior behavior = new HeaderBehavior(this);
        params15.setBehavior(behavior);
        params15.setMargins(0,0,0, halfPadding);
        coordinatorLayout.addView(floatingHeader, params15);


        LinearLayout contentLayout = new LinearLayout(this);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-1, -2);
        contentParams.setMargins(0,halfPadding,0,0);

        nestedScrollView.addView(contentLayout, contentParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setFocusableInTouchMode(true);

        contactCard = new CardView(this);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are set on the params object after addView. The card holds that same object,
        // so they still apply at layout.
        contentLayout.addView(contactCard, lparams);
        lparams.setMargins(halfPadding,halfPadding, halfPadding,padding);
        contactCard.setCardElevation(AppController.scaleUp(1));
        contactCard.setRadius(2);
        contactCard.setFocusable(false);
        contactCard.setClickable(false);
        contactCard.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
        contactCard.setVisibility(View.GONE);


        LinearLayout linear = new LinearLayout(this);
        contactCard.addView(linear, -1, -2);
        linear.setOrientation(LinearLayout.VERTICAL);

        View line = new View(this);
        linear.addView(line, -1, 1);
        line.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        contactsList = new RecyclerView(this);
        linear.addView(contactsList, -1, -2);
        contactsList.setLayoutManager(new LinearLayoutManager(this));
        // Rows in the number list are separated by the app's divider drawable. The call log list
        // gets no decoration.
        contactsList.addItemDecoration(new DividerDecoration(AppUtils.getDivider(), 0));



        callLogsCard = new CardView(this);
        LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(callLogsCard, lparams1);
        lparams1.setMargins(halfPadding,0,halfPadding,padding);
        callLogsCard.setCardElevation(AppController.scaleUp(1));
        callLogsCard.setRadius(0);
        callLogsCard.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
        callLogsCard.setVisibility(View.GONE);

        LinearLayout linear1 = new LinearLayout(this);
        callLogsCard.addView(linear1, -1, -2);
        linear1.setOrientation(LinearLayout.VERTICAL);

        TextView title1 = new TextView(this);

        linear1.addView(title1, -2, -2);
        title1.setPadding(padding, halfPadding, padding, halfPadding);
        title1.setTypeface(typeface);
        title1.setText(R.string.callogs);
        title1.setTextColor(ThemeColors.getColor("key_tamosColor"));
        title1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

        View line1 = new View(this);
        linear1.addView(line1, -1, 1);
        line1.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        callLogsList = new RecyclerView(this);
        linear1.addView(callLogsList, -1, -2);
        callLogsList.setLayoutManager(new LinearLayoutManager(this));
        callLogsList.setHasFixedSize(true);

        // The intent extras decide which contact to show. With no intent, the screen closes.
        if(getIntent() != null) {

            // A missing user id extra, or one that is 0 or below, becomes null.
            userId = getIntent().getIntExtra(USER_ID_EXTRA, 0) > 0 ? getIntent().getIntExtra(USER_ID_EXTRA, 0) : null;
            phoneNumber = getIntent().getStringExtra(PHONE_ID_EXTRA);
            callId = getIntent().getStringExtra(CALL_ID_EXTRA);


            // With a user id, the entry comes from that user, and phoneNumber is then replaced by
            // the entry's phone id, which the later lookup by phone id depends on.
            if(userId != null) {
                contact = ContactsRepository.getInstance().findPhoneByUserId(userId);
                if(contact == null) {
                    finish();
                    return;
                }
                phoneNumber = contact.getPhoneId();
            }
            else
            {
                // Without a user id, the call's number is tried first, then the phone id extra.
                // userId and phoneNumber are then both taken from whichever entry is found, so
                // userId may stay null.
                Call3 call = null;
                if(callId != null ) {
                    call = ChatRepository.getInstance().getCallById(callId);
                    if(call != null && call.getPhoneNumber() != null) {
                        contact = ContactsRepository.getInstance().findPhoneByNumber(call.getPhoneNumber());
                    }
                }

                if(contact == null) {
                    contact = ContactsRepository.getInstance().findPhoneById(phoneNumber);
                }
                if(contact == null) {
                    finish();
                    return;
                }
                userId = contact.getUserId();
                phoneNumber = contact.getPhoneId();
            }


            // запрос данных контакта (userId)
            if(userId != null && WebSocketClient.connected) {
                // Both requests are sent without a callback. The screen refreshes only through the
                // change listener registered below.
                WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetContacts, new ContactMethods.Request.GetContacts(new Integer[]{userId}));

                WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetStatutes, new ContactMethods.Request.GetStatutes(new Integer[]{userId}));
            }


            // Must run before the check below, because loadContact sets resolvedUser.
            loadContact();

            // The listener is attached only when a stored contact was resolved on this first load.
            // Later reloads do not move it to another contact.
            if (resolvedUser != null && resolvedUser.isValid()) {
                watchedUser = resolvedUser;
                resolvedUser.addChangeListener(new ChatListener<RealmObject>() {
                    @Override
                    public void onChange(RealmObject element, RequestInfo info) {
                        // Changes that arrive with a null RequestInfo are ignored, and any other
                        // change reruns the full load.
                        if(info == null ) return;
                        loadContact();
                    }
                });
            }

            // This is a process-wide AppCompat switch, not a setting for this screen alone.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the contact that actually got a listener in onCreate is touched here.
        if (watchedUser != null) {
            watchedUser.flush();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // With a device contact: edit, share, block, optional chat items and delete. Without
            // one: only add. The choice comes from the last loadContact run.
            if(showEditMenu){
                Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_edit);
                // The icon is tinted to the action bar text color so it matches the themed
                // toolbar.
                icon.setColorFilter(ThemeColors.getColor("key_actionBarText"), PorterDuff.Mode.SRC_IN);

                menu.add(0, editItemId, 0, R.string.menu_edit_contact)
                        .setIcon(icon)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                menu.add(0, shareItemId, 0, R.string.share_contact)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

                menu.add(0, blockItemId, 0, R.string.block_contact)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

                // Shared media and notification settings appear only when a private chat with this
                // user exists.
                if(getCurrentChat() != null) {
                    menu.add(0, sharedMediaItemId, 0, R.string.shared_media)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

                    menu.add(0, notificationItemId, 0, R.string.notification)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }

                menu.add(0, deleteItemId, 0, R.string.delete_contact)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
            else {
                Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_add_black_24dp);
                icon.setColorFilter(ThemeColors.getColor("key_actionBarText"), PorterDuff.Mode.SRC_IN);

                menu.add(0, addItemId, 0, R.string.menu_add_contact)
                        .setIcon(icon)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        } catch (Exception e) {
            // A failure here is printed and swallowed, and the items added before it stay in the
            // menu.
            e.printStackTrace();
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * True while collapsedHeader is GONE. It starts false even though onCreate already hid the
     * header, so the first offset change below full collapse simply hides it again and flips the
     * flag.
     */
    public boolean headerHidden = false;
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int t = appBarLayout.getTotalScrollRange();
        int e = Math.abs(offset);
        // f is the collapsed fraction. With a scroll range of 600, an offset of -600 gives 1.0 and
        // shows the header, and -300 gives 0.5 and hides it. The flag ensures visibility changes
        // only once per crossing.
        float f = (float)e / (float)t;
        // the collapsed header is shown only while the app bar is fully collapsed
        if ((double)f == 1D) {

            if (headerHidden) {
                collapsedHeader.setVisibility(View.VISIBLE);
                headerHidden = !headerHidden;
            }
        }
        else if (f < 1f){
            if (!headerHidden) {
                collapsedHeader.setVisibility(View.GONE);
                headerHidden = !headerHidden;
            }
        }
    }


    /**
     * The chat or contact picked for "share contact" (request 33) gets this contact's number as a
     * contact message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the share picker are handled, and only when a valid phone entry
        // exists.
        if (requestCode != 33 || resultCode != RESULT_OK || data == null || contact == null || !contact.isValid()) {
            return;
        }
        // The contact's full name is shared when known, otherwise the bare number. With no stored
        // contact, for example, name and number are the same string.
        final String name = resolvedUser != null && resolvedUser.isValid() && resolvedUser.getFullName() != null ? resolvedUser.getFullName() : contact.getNumber();
        final String number = contact.getNumber();
        String chatId = data.getStringExtra("EXTRA_CHAT_ID");
        ArrayList<Integer> userIds = data.getIntegerArrayListExtra("EXTRA_CONTACT_USERIDS");
        // A picked chat id is used directly. Otherwise only the first picked user id counts: a
        // chat is created with that user, and the contact is sent once the new chat id comes back.
        if (chatId != null) {
            ChatRepository.getInstance().sendContact(chatId, name, number);
        } else if (userIds != null && userIds.size() > 0) {
            ChatRepository.getInstance().createNewChat(userIds.get(0), new ChatActivity.PhoneResolvedCallback() {
                @Override
                public void onPhoneResolved(String newChatId) {
                    ChatRepository.getInstance().sendContact(newChatId, name, number);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case editItemId: {
                if (resolvedUser != null && resolvedUser.getContactId() != null && resolvedUser.isValid() && AppUtils.checkEditPermission(this)) {
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    // The system editor opens for the device contact whose id is parsed from the
                    // stored string. Nothing happens without edit permission.
                    Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(resolvedUser.getContactId()));
                    intent.setData(contactUri);
                    startActivity(intent);
                }
                break;
            }
            case shareItemId: {
                // Request code 33 must match the check in onActivityResult.
                Intent intent = new Intent(AppController.getApp(), SelectContactActivity.class);
                intent.setAction("ACTION_SHARE_TO");
                startActivityForResult(intent, 33);
                break;
            }
            case blockItemId: {
                // Blocks the number's user on the server; a number without an account has no one to block.
                if (contact != null && contact.isValid() && contact.getUserId() != null && AppUtils.checkServerConnectedOrShowError(this)) {
                    WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestBlock, new ContactMethods.Request.Block(contact.getUserId()), new WebSocketProtocol.CallBack() {
                        @Override
                        public void onResponse(final WebSocketProtocol.WSObject response) {
                            // The response is handled through AppController.post before showing a
                            // dialog or toast. An error shows its description, and success names
                            // the contact by the floating header's title.
                            AppController.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (response instanceof WebSocketProtocol.WSError) {
                                        AppUtils.showMessageDialog(activity, "", ((WebSocketProtocol.WSError) response).description, false);
                                    } else {
                                        Toast.makeText(activity, getString(R.string.user_blocked, floatingHeader.title.getText()), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            }
            case deleteItemId: {

                if(resolvedUser != null && resolvedUser.isValid() && resolvedUser.getContactId() != null) {
                    // The confirmation dialog opens only when the permission helper, called with
                    // request code 455, returns true.
                    if(AppUtils.requestWriteContactsPermissions(this, 455)) {
                        AppUtils.createAlert(this, getString(R.string.delete), getString(R.string.delete_contact_text))
                                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // A local copy is removed before the device contact is deleted by
                                // id. The screen then closes, since the contact is gone.
                                if(resolvedUser.isLocal()) {
                                    resolvedUser.removeLocal();
                                }
                                ContactsRepository.getInstance().deleteContactById(activity, resolvedUser.getContactId());
                                finish();
                            }
                        }).create().show();
                    }
                }

                break;
            }
            case addItemId: {

                String number = null;

                // Adding needs a stored contact with at least one number, and only its first
                // number is passed to the system insert screen. Without one, the item does
                // nothing.
                if(resolvedUser != null && resolvedUser.isValid() && resolvedUser.getPhoneNumbers().size() > 0) {
                    number = resolvedUser.getPhoneNumbers().get(0).getNumber();

                    Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                    intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                    startActivity(intent);
                }

                break;
            }

            case sharedMediaItemId: {
                ChatEntity chat = getCurrentChat();
                if(chat != null) {
                    // Shared media is opened by the chat's UUID. The toast branch runs only if the
                    // chat has disappeared since the menu was built.
                    ChatMediaActivity.launch(activity, chat.getUuid());
                }
                else {
                    Toast.makeText(this, R.string.not_shared_media, Toast.LENGTH_LONG).show();
                }
                break;
            }

            case notificationItemId: {

                ChatEntity chat = getCurrentChat();

                if(chat != null) {
                    // The order of these items decides the index given to onItemSelected, so list and
                    // switch must stay in step. The fourth item's label depends on isSelectable.
                    ArrayList<ActionItem> actionItems = new ArrayList<>();
                    actionItems.add(new ActionItem(getString(R.string.mute1hour)));
                    actionItems.add(new ActionItem(getString(R.string.mute12hour)));
                    actionItems.add(new ActionItem(getString(R.string.mute1day)));

                    if(chat.isSelectable()) {
                        actionItems.add(new ActionItem(getString(R.string.disable)));
                    }
                    else {
                        actionItems.add(new ActionItem(getString(R.string.enable)));
                    }

                    ActionSheet sheet = new ActionSheet(this,
                            getString(R.string.notification),
                            actionItems);

                    sheet.show(new ActionSheet.ChoiceListener() {
                        @Override
                        public void onItemSelected(int index) {

                            // Worked values: indexes 0, 1 and 2 send mute=false with 1, 12 or 24
                            // hours. Index 3 sends the inverse of isSelectable with 0 hours, so
                            // when isSelectable is true (label "disable") it sends false, 0. Any
                            // other index sends isSelectable unchanged with 0 hours.
                            boolean mute = chat.isSelectable();
                            int hours = 0;

                            switch (index) {
                                case 0: {
                                    mute = false;
                                    hours = 1;
                                    break;
                                }
                                case 1: {
                                    mute = false;
                                    hours = 12;
                                    break;
                                }
                                case 2: {
                                    mute = false;
                                    hours = 24;
                                    break;
                                }
                                case 3: {
                                    mute = !mute;
                                    hours = 0;
                                    break;
                                }
                            }

                            ChatRepository.getInstance().setChatMute(chat.getUuid(), mute, hours);
                        }
                    });
                }



                break;
            }
        }


        // The superclass is called for every item, including those handled above, and its result
        // is what gets returned.
        return super.onOptionsItemSelected(item);
    }
}
