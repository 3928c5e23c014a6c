/*
 * Builds the main screen in code (a toolbar, a tab strip with badges, a status banner, a pager and
 * a floating button) and routes launch intents, shares and picker results into chats, the dialpad
 * or contact selection. handleIntent runs from onCreate and onNewIntent. It stores shared text,
 * images, files or vCard contacts in fields, then either sends them straight to the chat named by
 * EXTRA_CHAT_ID or opens a picker whose result (request 2002) returns through onActivityResult to
 * sendSharedContentToChat. Group creation goes through showNewGroupDialog, which shares groupName,
 * groupAvatarPath, avatarView and awaitingShareChat with onActivityResult (request 3003) and a
 * socket callback. Notifications registered in onCreate and removed in onDestroy drive the
 * connection and call banner, the unread badge, and the update and session dialogs. They also
 * drive a post-call chain: callEnded requests pre-dial data, preDialLoaded may show the rating
 * dialog, and its answers are posted back to the API.
 */
package valdemex.tamos.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.protocol.CallMethods;
import valdemex.tamos.protocol.ChatMethods;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.SyncMethods;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.protocol.WebSocketProtocol;
import valdemex.tamos.protocol.WebsocketService;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.voip.Call;
import valdemex.tamos.voip.CallActivity;
import valdemex.tamos.widgets.AvatarImageView;
import valdemex.tamos.widgets.BadgeTabLayout;
import valdemex.tamos.widgets.CallQualityView;
import valdemex.tamos.widgets.ScrollingFABBehavior;
import valdemex.tamos.widgets.TamosRatingBar;
import valdemex.tamos.widgets.chat.ChatEditText;

import unnamed.AccountManager;
import unnamed.ApiRequest;
import unnamed.AppUtils;
import unnamed.CallController;
import unnamed.ChatRepository;
import unnamed.Decoder;
import unnamed.ImageLoader2;
import unnamed.MainPagerAdapter;
import unnamed.NotificationCenter;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;
import unnamed.Urls;
import unnamed.ViewTransitions;

/**
 * Main activity; it listens to its own tab strip so that tab changes can swap the FAB icon,
 * refresh the options menu and leave selection mode.
 */
public class TamosActivity extends ThemedActivity implements TabLayout.OnTabSelectedListener
{
    /**
     * Views created in onCreate and kept so that tab, banner, badge and FAB updates can reach them
     * later.
     */
    public AppBarLayout appBarLayout;
    public BadgeTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Single banner under the tabs, shared by the connection status and the return-to-call banner;
     * whichever update runs last decides its text, color and click action.
     */
    public TextView connectionStatusView;
    public FloatingActionButton fab;

    /**
     * The one dialog this activity tracks. The rating, rate-app, update and session dialogs check
     * or replace it, and onDestroy dismisses it if it is still showing.
     */
    public AlertDialog currentDialog;
    /**
     * Avatar shown in the new-group dialog; assigned when that dialog is built, cleared on cancel,
     * and loaded with the picked photo for request 3003 in onActivityResult.
     */
    public AvatarImageView avatarView;

    /**
     * Item ids for the options menu; onOptionsItemSelected uses them as case labels, which works
     * because final int fields with constant initializers are compile-time constants, so they must
     * stay distinct literals.
     */
    public final int searchMenuId = 1;
    public final int inviteMenuId = 2;
    public final int editNameMenuId = 4;
    public final int addContactMenuId = 5;
    public final int deleteMenuId = 6;
    public final int selectAllMenuId = 7;
    public final int reservedMenuId = 8;

    /**
     * Target chat for shared content; it comes from EXTRA_CHAT_ID, from the share picker result,
     * or from a chat just created, and must be set before sendSharedContentToChat runs.
     */
    public String chatId;
    /**
     * Pending shared payload captured by handleIntent; each field stays null when that kind of
     * content is absent, and sendSharedContentToChat clears all of them after sending.
     */
    public String sharedText;
    public HashMap<String, String> vcardContacts;
    public ArrayList<Uri> imageUris;
    public String sharedVideoPath;
    public ArrayList<String> filePaths;
    public ArrayList<Uri> fileUris;
    public String sharedMimeType;

    /**
     * groupName and groupAvatarPath live across the new-group dialog, the photo picker result and
     * the create-chat response, which resets both to null once the server answers.
     */
    public String groupName = null;
    public String groupAvatarPath = null;
    /**
     * True when the group being created should receive the pending shared content rather than just
     * being opened; set for request 2002 with several contacts, cleared on cancel or after the
     * server replies.
     */
    public boolean awaitingShareChat = false;

    /**
     * When true the options menu shows select-all and delete instead of the normal items;
     * setSelectionMode is the only writer of this flag in this class.
     */
    public boolean selectionMode;
    public SelectionListener selectionListener;
    /**
     * Parses a launch or new intent, opens screens for navigation actions and collects shared
     * content into the pending fields. When isRestore is true the action branches are skipped, so
     * a recreated activity does not reopen screens, but any payload still pending is delivered.
     */
    public final void handleIntent(Intent intent, boolean isNewIntent, boolean isRestore) {
        // With no intent there is nothing to parse, and the setAction call at the end would throw
        // on null.
        if (intent == null) {
            return;
        }

        // Intents relaunched from the recents list keep their old action and extras; the empty
        // branch skips them so the old share or navigation is not repeated, and the pending fields
        // are left as they were.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
        } else {
            // Every pending payload is reset first, so content from an earlier intent cannot be
            // sent along with this one.
            chatId = intent.getExtras() != null ? intent.getStringExtra("EXTRA_CHAT_ID") : null;
            sharedText = null;
            vcardContacts = null;
            imageUris = null;
            sharedVideoPath = null;
            filePaths = null;
            fileUris = null;
            sharedMimeType = null;

            // The open-chat and open-contact actions are matched with startsWith, so any action
            // that merely begins with those names still matches; every other action needs an exact
            // match.
            if (intent.getAction() != null && !isRestore) {
                if (intent.getAction().startsWith("ACTION_OPEN_CHAT_BY_ID")) {
                    if (chatId != null) {
                        ChatActivity.launch(this,chatId,ChatActivity.actionOpenChat);
                    }
                } else if (intent.getAction().equals("ACTION_OPEN_CHATS")) {
                    // Page 1 is the chats tab, the same position the FAB handler treats as the
                    // new-chat page.
                    viewPager.setCurrentItem(1);
                } else if (intent.getAction().startsWith("ACTION_OPEN_CONTACT")) {
                    // EXTRA_USER_ID defaults to 0, so missing extras or a non-positive id leave
                    // the pager where it is.
                    int userId = intent.getExtras() != null ? intent.getIntExtra("EXTRA_USER_ID", 0) : 0;
                    if (userId > 0) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(1);
                        }
                    }

                } else if (intent.getAction().equals("ACTION_OPEN_DIALPAD")) {
                    DialpadActivity.start(this, "ACTION_OPEN", null);

                } else if (intent.getAction().equals("ACTION_OPEN_NEW_CHAT")) {
                    // Request code 1001 marks the new-chat picker; its result comes back to
                    // onActivityResult as one or more contact ids.
                    SelectContactActivity.start(this, "ACTION_NEW_CHAT", null, 1001);

                } else if (intent.getAction().equals("android.intent.action.DIAL") || intent.getAction().equals("com.android.phone.action.TOUCH_DIALER")) {
                    if (intent.getData() != null) {
                        Uri data = intent.getData();
                        if (data != null) {
                            // A tel URI carries the number after the scheme. For example,
                            // tel:+1-800-FLOWERS yields +1-800-FLOWERS, which keypad conversion
                            // turns into +1-800-3569377 before Decoder.normalizeNumber runs.
                            if ("tel".equals(data.getScheme())) {
                                String number = data.getSchemeSpecificPart();
                                // PhoneNumberUtils.replaceUnicodeDigits exists only from API 21,
                                // so older devices skip it and rely on keypad conversion and
                                // normalization alone.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    number = PhoneNumberUtils.replaceUnicodeDigits(number);
                                }
                                number = PhoneNumberUtils.convertKeypadLettersToDigits(number);
                                number = Decoder.normalizeNumber(number, null);

                                // A null or empty normalized number opens nothing, so a malformed
                                // link is silently ignored.
                                if (number != null && !number.isEmpty()) {
                                    DialpadActivity.start(this, "ACTION_OPEN_NUMBER", number);
                                }
                            }
                            else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                                String type = intent.getType();
                                if ("vnd.android.cursor.item/person".equals(type) || "vnd.android.cursor.item/phone".equals(type)) {
                                    // Only the first row is read; the two columns are requested by
                                    // name and then read by index 0 and 1 in that same order.
                                    final Cursor cursor = getContentResolver().query(intent.getData(), new String[]{"number", "number_key"}, null, null, null);
                                    if (cursor != null) {
                                        try {
                                            if (cursor.moveToFirst()) {
                                                String number = cursor.getString(0);
                                                String numberKey = cursor.getString(1);
                                                number = Decoder.normalizeNumber(number, numberKey);

                                                if (number != null && !number.isEmpty()) {
                                                    DialpadActivity.start(this, "ACTION_OPEN_NUMBER", number);
                                                }
                                            }
                                        } finally {
                                            // The finally block closes the cursor even when
                                            // normalization or the dialpad launch throws.
                                            cursor.close();
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else if (intent.getAction().equals("android.intent.action.VIEW")) {
                    // The VIEW action repeats the dial branch's number handling for tel and
                    // contact URIs; http and https links are only matched by host.
                    Uri data = intent.getData();
                    if (data != null) {
                        String scheme = data.getScheme();
                        if (scheme != null) {
                            if (scheme.equals("http") || scheme.equals("https")) {
                                String host = data.getHost().toLowerCase();
                                if (host.equals("app.example")) {
                                    String path = data.getPath();
                                }
                            }
                            else if ("tel".equals(scheme)) {
                                String number = data.getSchemeSpecificPart();
                                if (Build.VERSION.SDK_INT >= 21) {
                                    number = PhoneNumberUtils.replaceUnicodeDigits(number);
                                }
                                number = PhoneNumberUtils.convertKeypadLettersToDigits(number);
                                number = Decoder.normalizeNumber(number, null);

                                if (number != null && !number.isEmpty()) {
                                    DialpadActivity.start(this, "ACTION_OPEN_NUMBER", number);
                                }
                            }
                            else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                                String type = intent.getType();
                                if ("vnd.android.cursor.item/person".equals(type) || "vnd.android.cursor.item/phone".equals(type)) {
                                    final Cursor cursor = getContentResolver().query(intent.getData(), new String[]{"number", "number_key"}, null, null, null);
                                    if (cursor != null) {
                                        try {
                                            if (cursor.moveToFirst()) {
                                                String number = cursor.getString(0);
                                                String numberKey = cursor.getString(1);
                                                number = Decoder.normalizeNumber(number, numberKey);

                                                if (number != null && !number.isEmpty()) {
                                                    DialpadActivity.start(this, "ACTION_OPEN_NUMBER", number);
                                                }
                                            }
                                        } finally {
                                            cursor.close();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
                    // error gathers every refused or failed case, so at most one
                    // unsupported-content toast appears at the end of this branch.
                    boolean error = false;
                    String type = intent.getType();
                    // A vCard share is parsed into contacts; an empty result is stored as null so
                    // that the later has-content check treats it as nothing to share, and a parse
                    // exception only flags the error.
                    if (type != null && type.equals("text/x-vcard")) {
                        try {
                            vcardContacts =  AppUtils.parseVCardContacts(intent);
                            if (vcardContacts.size() == 0) {
                                vcardContacts = null;
                            }
                        } catch (Exception e) {
                            error = true;
                        }
                    } else {
                        // Some senders put EXTRA_TEXT as a styled CharSequence, for which
                        // getStringExtra returns null; the fallback reads it through
                        // getCharSequenceExtra instead.
                        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                        if (text == null) {
                            CharSequence cs = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                            if (cs != null) {
                                text = cs.toString();
                            }
                        }
                        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                        if (text != null && text.length() != 0) {
                            if ((text.startsWith("http://") || text.startsWith("https://")) && subject != null && subject.length() != 0) {
                                text = subject + '\n' + text;
                            }
                            sharedText = text;
                        } else if (subject != null && subject.length() > 0) {
                            sharedText = subject;
                        }

                        // EXTRA_STREAM may hold a Uri or some other Parcelable, in which case its
                        // string form is parsed into a Uri.
                        Parcelable parcelable = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (parcelable != null) {
                            Uri uri = (Uri) (parcelable instanceof Uri ? parcelable : Uri.parse(parcelable.toString()));
                            // A URI flagged by AppUtils.isUnsafeUri is refused and reported;
                            // nothing from the stream is kept, though any text already collected
                            // stays pending.
                            if (uri != null && AppUtils.isUnsafeUri(uri)) {
                                error = true;
                            } else {
                                // Because && binds tighter than ||, this reads as uri not null and
                                // (an image MIME type or a name ending in .jpg), so either
                                // condition sends the stream as an image.
                                if (uri != null && (type != null && type.startsWith("image/") || uri.toString().toLowerCase().endsWith(".jpg"))) {
                                    if (imageUris == null) {
                                        imageUris = new ArrayList<>();
                                    }
                                    imageUris.add(uri);
                                } else {
                                    String path = AppUtils.getPathFromUri(uri);
                                    if (path != null) {
                                        if (path.startsWith("file:")) {
                                            path = path.replace("file://", "");
                                        }
                                        if (type != null && type.startsWith("video/")) {
                                            sharedVideoPath = path;
                                        } else {
                                            if (filePaths == null) {
                                                filePaths = new ArrayList<>();
                                            }
                                            filePaths.add(path);
                                        }
                                    } else {
                                        // Without a local path the content URI itself is queued,
                                        // together with the declared MIME type for the upload.
                                        if (fileUris == null) {
                                            fileUris = new ArrayList<>();
                                        }
                                        fileUris.add(uri);
                                        sharedMimeType = type;
                                    }
                                }
                            }
                        }
                        else if (sharedText == null) {
                            // No stream and no text or subject means the share carried nothing
                            // usable.
                            error = true;
                        }
                    }

                    if (error) {
                        Toast.makeText(TamosActivity.this, R.string.unsupported_content, Toast.LENGTH_SHORT).show();
                    }
                } else if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
                    // The whole multiple-share branch runs inside try, so a malformed extra ends
                    // in the same unsupported-content toast as refused content.
                    boolean error = false;
                    try {
                        ArrayList<Parcelable> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                        String type = intent.getType();
                        if (uris != null) {
                            // Removing inside an index loop needs a-- so the element shifted into
                            // the freed slot is still checked. For example, removing index 1 of
                            // three moves the old index 2 to 1, which the next pass checks.
                            for (int a = 0; a < uris.size(); a++) {
                                Parcelable parcelable = uris.get(a);
                                Uri uri = (Uri) (parcelable instanceof Uri ? parcelable : Uri.parse(parcelable.toString()));
                                if (uri != null && AppUtils.isUnsafeUri(uri)) {
                                    uris.remove(a);
                                    a--;
                                }
                            }
                            // If every URI was refused the list is treated as absent, which flags
                            // the error below.
                            if (uris.isEmpty()) {
                                uris = null;
                            }
                        }
                        if (uris != null) {
                            if (type != null && type.startsWith("image/")) {
                                for (int a = 0; a < uris.size(); a++) {
                                    Parcelable parcelable = uris.get(a);
                                    Uri uri = (Uri) (parcelable instanceof Uri ? parcelable : Uri.parse(parcelable.toString()));
                                    if (imageUris == null) {
                                        imageUris = new ArrayList<>();
                                    }
                                    imageUris.add(uri);
                                }
                            } else {
                                for (int a = 0; a < uris.size(); a++) {
                                    Parcelable parcelable = uris.get(a);
                                    Uri uri = (Uri) (parcelable instanceof Uri ? parcelable : Uri.parse(parcelable.toString()));
                                    String path = AppUtils.getPathFromUri(uri);
                                    if (path != null) {
                                        if (path.startsWith("file:")) {
                                            path = path.replace("file://", "");
                                        }
                                        if (filePaths == null) {
                                            filePaths = new ArrayList<>();
                                        }
                                        filePaths.add(path);
                                    } else {
                                        if (fileUris == null) {
                                            fileUris = new ArrayList<>();
                                        }
                                        fileUris.add(uri);
                                        sharedMimeType = type;
                                    }
                                }
                            }
                        } else {
                            error = true;
                        }
                    } catch (Exception e) {
                        Log.e("TAC", "error", e);
                        error = true;
                    }

                    if (error) {
                        Toast.makeText(TamosActivity.this, R.string.unsupported_content, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // Any collected payload is delivered. It goes straight to EXTRA_CHAT_ID when that is
        // present; otherwise the share picker opens and its result comes back to onActivityResult
        // as request 2002.
        if (sharedVideoPath != null || imageUris != null || vcardContacts != null || sharedText != null || filePaths != null || fileUris != null) {
            if (chatId == null) {
                SelectContactActivity.start(this, "ACTION_SHARE_TO", null, 2002);
            } else {
                sendSharedContentToChat();
            }
        }

        //MUST FOR RUN ONCE
        intent.setAction(null);
    }

    /**
     * Carried from the callEnded notification to the preDialLoaded handler, which runs after the
     * asynchronous pre-dial request returns; callDuration is divided by 1000 there before being
     * compared with the server threshold.
     */
    public long callDuration;
    public String callId;
    /**
     * Shows a tappable return-to-call banner while a call is active and hides the banner when
     * there is none. It shares connectionStatusView with updateConnectionStatus, so a later
     * connection update replaces this text and removes the click listener.
     */
    public final void updateCallBanner()
    {
        String statusText;
        int color;
        Call call = CallController.getInstance().getCall();
        if (call == null || call.state == Call.State.Disconnected)
        {
            // With no active call the banner is hidden whenever it is visible, even if it is
            // showing connection status at that moment.
            if (connectionStatusView.getVisibility() == View.VISIBLE)
            {
                statusText = getString(R.string.disconnecting);
                connectionStatusView.setText(statusText);
                connectionStatusView.setVisibility(View.GONE);
            }
        }
        else
        {
            statusText = getString(R.string.retrun_to);
            color = AppController.getColorRes(R.color.btn_color);

            connectionStatusView.setBackgroundColor(color);
            // Tapping the banner reopens the call screen for the ongoing call.
            connectionStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(CallActivity.createIntent(TamosActivity.this));
                }
            });

            connectionStatusView.setText(statusText);
            connectionStatusView.setVisibility(View.VISIBLE);
        }
    }
    // status: 1 = connected, 2 = connecting, anything else = offline
    public final void updateConnectionStatus(int status)
    {
        // Every path ends with the banner visible. For status 1 the green text stays 2500 ms, then
        // a delayed runnable animates the banner and hides it only if the device still reports
        // being online.
        String statusText;
        int color;
        if (status == 1)
        {
            statusText = getString(R.string.connected);
            color = AppController.getColorRes(R.color.green_color);
            // The delayed hide does not recheck the status, so whatever the banner shows 2500 ms
            // later is hidden while the device is online.
            connectionStatusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(TamosActivity.this, R.anim.dialpad_slide_in_bottom);
                    connectionStatusView.startAnimation(anim);
                    if (AppUtils.isOnline(TamosActivity.this))
                        connectionStatusView.setVisibility(View.GONE);
                }
            }, 2500);
        }
        else if (status == 2)
        {
            statusText = getString(R.string.connecting);
            color = AppController.getColorRes(R.color.orange_color);
            connectionStatusView.setVisibility(View.VISIBLE);
        }
        else
        {
            statusText = getString(R.string.network_offline);
            color = AppController.getColorRes(R.color.red_color);
            connectionStatusView.setVisibility(View.VISIBLE);
        }

        connectionStatusView.setBackgroundColor(color);
        // Clears any return-to-call click listener left by updateCallBanner, so a connection
        // banner is not tappable.
        connectionStatusView.setOnClickListener(null);

        connectionStatusView.setText(statusText);
        connectionStatusView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends one kind of pending content to chatId in fixed priority: text, then video, then vCard
     * contacts, then images, then files. For example, a share with both text and an image sends
     * only the text. It then clears every pending field, so nothing is sent twice, and opens the
     * chat.
     */
    public final void sendSharedContentToChat()
    {
        if (sharedText != null) {
            ChatRepository.getInstance().sendTextMessage(sharedText,chatId);
        } else if (sharedVideoPath != null) {
            ChatRepository.getInstance().sendVideo(chatId, sharedVideoPath);
        } else if (vcardContacts != null && vcardContacts.size() > 0) {
            // One contact message is sent per vCard entry, with the map value passed before the
            // key.
            for (HashMap.Entry<String, String> entry : vcardContacts.entrySet()) {
                ChatRepository.getInstance().sendContact(chatId, entry.getValue(), entry.getKey());
            }
        } else if (imageUris != null && imageUris.size() > 0) {
            // Images go out as URIs with no file paths.
            ChatRepository.getInstance().sendAttachments(chatId, imageUris, null, sharedMimeType);
        } else if (filePaths != null || fileUris != null) {
            // Files can mix content URIs and resolved local paths in one call.
            ChatRepository.getInstance().sendAttachments(chatId, fileUris, filePaths, sharedMimeType);
        }
        sharedText = null;
        sharedVideoPath = null;
        vcardContacts = null;
        imageUris = null;
        filePaths = null;
        fileUris = null;
        sharedMimeType = null;

        ChatActivity.launch(TamosActivity.this, chatId, ChatActivity.actionOpenChat);
    }

    /**
     * Posts the rating and answers as JSON under quality_data, alongside the raw call stats string
     * under data. The reply arrives as the postCallDataSubmitted notification, which this activity
     * only logs. When offline, the data is dropped rather than queued.
     */
    public final void sendCallQualityData(String callId, boolean status, long duration, int userRate, HashMap<String, Object> userQuestions, String callState)
    {
        if (AppUtils.isOnline(this))
        {
            CallMethods.QualityData data = new CallMethods.QualityData(status, duration, userRate, userQuestions);

            Gson gson =  new Gson();
            ApiRequest.send(NotificationCenter.postCallDataSubmitted, Urls.getApiBaseUrl() + "SubmitPostCallData", true, new ApiRequest.Params().put("callid",callId).put("quality_data",gson.toJson(data)).put("data",callState).build());
        }
        else
        {
            Log.e("TAC", "sendCallQualityResult: Not internet connection");
        }
    }

    /**
     * Builds a rating dialog in code: five whole stars, plus a second page of questions for
     * ratings 1 to 3. linkStars maps a star count, as a string, to a key in questions; for
     * example, rating 2 looks up linkStars.get of "2" and then questions.get of that key.
     */
    public void showCallRateDialog(String callId, long duration, final HashMap<String, String> linkStars, final HashMap<String, CallMethods.Question[]> questions)
    {
        try
        {
            // Skipped while the app is in the background or this activity is finishing; the rating
            // prompt for this call is then lost.
            if (AppController.inBackground) {
                return;
            }
            if (isFinishing()){
                return ;
            }

            int padding = AppController.scaleUp(10);
            Typeface typeface = AppUtils.getTypeface();

            //RootView
            ScrollView rootView = new ScrollView(this);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //Generic LinearLayout
            LinearLayout linearLayout = new LinearLayout(this);
            // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT.
            rootView.addView(linearLayout, -1, -2);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Rate Stars
            LinearLayout rateLy = new LinearLayout(this);
            linearLayout.addView(rateLy, -1, -2);
            rateLy.setOrientation(LinearLayout.VERTICAL);
            rateLy.setGravity(Gravity.CENTER_HORIZONTAL);
            //Rate Text
            final TextView rateText = new TextView(this);
            rateLy.addView(rateText, -1, -2);
            rateText.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
            rateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rateText.setGravity(Gravity.CENTER_HORIZONTAL);
            rateText.setText(R.string.rate_call_text);
            rateText.setTypeface(typeface);
            rateText.setPadding(padding, padding, padding, padding);

            //Star
            final TamosRatingBar ratingBar = new TamosRatingBar(this);
            rateLy.addView(ratingBar, -1, -2);
            ratingBar.setFillColor(ThemeColors.getColor("key_tamosColor"));
            ratingBar.setStarBackgroundColor(ThemeColors.getColor("key_greyColor"));
            ratingBar.setBorderColor(ThemeColors.getColor("key_tamosColor"));
            ratingBar.setGravity(TamosRatingBar.Gravity.Left);
            ratingBar.setNumberOfStars(5);
            // A step of 1 keeps ratings whole, so the int cast and String.valueOf produce keys
            // such as "3" that match linkStars.
            ratingBar.setStepSize(1);
            ratingBar.setStarSize(40f, 0);
            ratingBar.setStarsSeparation(10f, 0);

            //Questions
            final CallQualityView qualityView = new CallQualityView(this);
            linearLayout.addView(qualityView, -1, -2);

            //State: [0] questions pending, [1] questions shown
            final boolean[] state = new boolean[]{false,false};

            // Any tracked dialog is dismissed first, so only one dialog is shown and currentDialog
            // points at this one.
            if (currentDialog != null && currentDialog.isShowing())
                currentDialog.dismiss();

            //Alert Dialog
            currentDialog = AppUtils.createDialogBuilder(this).setTitle(R.string.rate_call).setView(rootView)
                    .setPositiveButton(R.string.send, null)
                    .setNegativeButton(R.string.cancel, null)
                    .create();

            currentDialog.show();
            // AlertDialog buttons exist only after show(); getButton returns null before the
            // dialog is created and shown.
            final Button sendButton = currentDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            final Button cancelButton = currentDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            //Disable Send Button
            sendButton.setEnabled(false);
            //Listener
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rating is a float, but with whole steps the cast is exact.
                    int userRate = (int) ratingBar.getRating();
                    if (state[0])
                    {
                        state[0] = false;
                        state[1] = true;
                        //Animate
                        ViewTransitions.animateOut(TamosActivity.this, rateLy);
                        rateLy.setVisibility(View.GONE);
                        ViewTransitions.animateIn(TamosActivity.this, qualityView);
                        qualityView.setVisibility(View.VISIBLE);
                        sendButton.setText(R.string.send);
                        currentDialog.setTitle(getString(R.string.what_wrong));
                    }
                    else if(state[1])
                    {
                        HashMap<String, Object> userQuestions = qualityView.getAnswers();
                        String callState = AppController.getApp().getStringPref("pref_webrtc_stats","");
                        sendCallQualityData(callId, true, duration, userRate, userQuestions, callState);

                        // The stored WebRTC stats are cleared only on the questions path; the
                        // direct-send path leaves them in place.
                        AppController.getApp().setStringPref("pref_webrtc_stats","");
                        currentDialog.dismiss();
                    }
                    else
                    {
                        String callState = AppController.getApp().getStringPref("pref_webrtc_stats","");
                        sendCallQualityData(callId, false, duration, userRate, null, callState);

                        currentDialog.dismiss();
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDialog.dismiss();
                }
            });

            ratingBar.setOnRatingBarChangeListener(new TamosRatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(TamosRatingBar ratingBar, float rating, boolean fromUser) {
                    // Zero stars disables Send; a rating of 4 or 5 sends directly; a rating of 1
                    // to 3 turns the button into Next and loads the matching questions.
                    sendButton.setEnabled(rating > 0);

                    if (rating == 0)
                    {
                        state[0] = false;
                        sendButton.setText(R.string.send);
                    }
                    else if (rating > 0 && rating <= 3)
                    {
                        state[0] = true;
                        sendButton.setText(R.string.next);

                        //Set Evaluation Question
                        qualityView.setQuestions(questions.get(linkStars.get(String.valueOf((int)rating))));
                    }
                    else
                    {
                        state[0] = false;
                        sendButton.setText(R.string.send);
                    }
                }
            });
        }
        catch (Exception ex)
        {
            // Any failure while building the dialog is only logged, and no rating is collected.
            Log.e("TAC", "showCallRateDialog: " + ex.getMessage());
        }
    }

    /**
     * Asks for a group name and an optional photo, then creates a group with the given user ids
     * over the socket. Tapping the avatar or camera icon opens the photo picker with request 3003,
     * whose result fills groupAvatarPath and avatarView while this dialog stays open. On OK, the
     * create request is sent with a 10000 ms timeout.
     */
    public final void showNewGroupDialog(final List<Integer> userIds)
    {
        if (AppUtils.canShowDialog(this) == false)
            return;
        final AlertDialog.Builder builder = AppUtils.createDialogBuilder(this);

        builder.setTitle(R.string.new_group);
        // Back and outside touches do not cancel this dialog, so the user closes it with OK or
        // Cancel.
        builder.setCancelable(false);

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int padding = AppController.scaleUp(10);
        frameLayout.setPadding(padding, padding, padding, padding);

        //Photo
        FrameLayout photoView = new FrameLayout(this);
        // The photo box is 100 scaled units square; the name field's left margin of 110 keeps it
        // clear of the box plus a 10-unit gap.
        frameLayout.addView(photoView, AppController.scaleUp(100), AppController.scaleUp(100));

        // AvatarView
        avatarView = new AvatarImageView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(padding, padding, padding, padding);
        photoView.addView(avatarView, layoutParams);
        avatarView.setClickable(true);
        avatarView.setFocusable(true);
        // Starts with the initials of the default name; the text watcher redraws this until a
        // photo is picked.
        avatarView.setImageDrawable(ImageUtils.createInitialsDrawable(getString(R.string.group_chat)));
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 3003 returns the picked photo paths to onActivityResult.
                PhotosActivity.launch(TamosActivity.this,2, false, 3003);
            }
        });
        AvatarImageView imageView = new AvatarImageView(this);
        photoView.addView(imageView, new FrameLayout.LayoutParams(AppController.scaleUp(30), AppController.scaleUp(30), Gravity.CENTER));
        imageView.setImageResource(R.drawable.ic_photo_camera_black_24dp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotosActivity.launch(TamosActivity.this,2, false, 3003);
            }
        });

        //Name
        final ChatEditText nameEdit = new ChatEditText(this);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        layoutParams2.setMargins(AppController.scaleUp(110), 0, 0, 0);
        frameLayout.addView(nameEdit, layoutParams2);
        nameEdit.setSingleLine(true);
        nameEdit.setEmojiSize(20);

        InputFilter[] FilterArray = new InputFilter[1];
        // Group names are capped at 25 characters.
        FilterArray[0] = new InputFilter.LengthFilter(25);
        nameEdit.setFilters(FilterArray);
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        nameEdit.setHint(R.string.enter_name);
        nameEdit.setText(R.string.group_chat);
        nameEdit.setHintTextColor(ThemeColors.getColor("key_greyColor"));
        nameEdit.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        // The default name is prefilled with the cursor placed at its end, ready to edit.
        nameEdit.setSelection(nameEdit.getText().length());

        builder.setView(frameLayout);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When offline the tap returns early; the dialog still closes, because builder
                // buttons dismiss it, and awaitingShareChat keeps its value.
                if (AppUtils.checkConnection(TamosActivity.this) == false)
                    return;
                // A name of only spaces is refused with a hint; the text watcher normally keeps OK
                // disabled for such names.
                if (nameEdit.getText().toString().trim().length() > 0) {
                    groupName = nameEdit.getText().toString().trim();

                    // The random uid tags this request; the callback moves to the UI thread with
                    // runOnUiThread before touching dialogs or views.
                    WebSocketClient.getInstance().socketProtocol.sendRequest(ProtocolMethods.requestCreateChat,
                            new ChatMethods.Request.CreateChat(groupName, userIds.toArray(new Integer[userIds.size()])),
                            /*uid:*/UUID.randomUUID().toString(),/*timeout ms:*/10000L, new WebSocketProtocol.CallBack() {
                                @Override
                                public void onResponse(final WebSocketProtocol.WSObject response) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.dismiss();
                                            if (response instanceof ChatMethods.Request.CreateChat.Result) {
                                                ChatMethods.Request.CreateChat.Result result = (ChatMethods.Request.CreateChat.Result) response;
                                                //confirm global seqID
                                                SyncMethods.checkSequensec(result.seqID);

                                                // The new chat is stored locally and its id comes
                                                // back through the callback; a null id stops there
                                                // without opening anything.
                                                ChatRepository.getInstance().onGroupChatCreated(groupName, groupAvatarPath, result, new ChatActivity.PhoneResolvedCallback() {
                                                    @Override
                                                    public void onPhoneResolved(final String chatId)
                                                    {
                                                        if (chatId == null) {
                                                            return;
                                                        }

                                                        NotificationCenter.getInstance().postNotification(NotificationCenter.chatsUpdated);
                                                        // A share waiting on this group is delivered into it
                                                        // now; otherwise the new chat is simply opened.
                                                        if (awaitingShareChat) {
                                                            TamosActivity.this.chatId = chatId;
                                                            sendSharedContentToChat();
                                                        } else {
                                                            ChatActivity.launch(TamosActivity.this, chatId, ChatActivity.actionOpenChat);
                                                        }
                                                    }
                                                });
                                            } else if (response instanceof WebSocketProtocol.WSError) {
                                                Toast.makeText(TamosActivity.this, R.string.error_create_chat, Toast.LENGTH_LONG).show();
                                            }

                                            // The pending group state is reset after every reply,
                                            // whether the reply was a result, an error or another
                                            // type.
                                            awaitingShareChat = false;
                                            groupAvatarPath = null;
                                            groupName = null;
                                        }
                                    });
                                }
                            });//protocol.sendRequest

                    dialog.dismiss();
                    // The loading dialog is shown after the request is sent, and the response
                    // handler dismisses it.
                    loadingDialog.show();
                }
                else
                    Toast.makeText(TamosActivity.this, R.string.enter_name, Toast.LENGTH_LONG).show();
            }//onclick
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The Cancel button and the cancel listener clear the same state: the pending
                // share flag and the avatar reference.
                dialog.dismiss();
                awaitingShareChat = false;
                avatarView = null;
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                awaitingShareChat = false;
                avatarView = null;
            }
        });

        final AlertDialog dialog = builder.create();
        // Keeps OK enabled only for non-blank names. Until a photo is picked, it redraws the
        // initials avatar, falling back to the generic avatar icon when the name is empty.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = nameEdit.getText().toString().trim();
                if (string.length() == 0)
                {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    if (groupAvatarPath == null)
                        avatarView.setImageResource(R.drawable.ic_avatar);
                }
                else
                {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    if (groupAvatarPath == null)
                        avatarView.setImageDrawable(ImageUtils.createInitialsDrawable(string));//Set NAME
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    /**
     * Callbacks for the page that entered selection mode: select-all and delete come from the
     * menu, and cancel comes from leaving selection mode through back, a tab switch or another
     * caller.
     */
    public interface SelectionListener
    {
        void onSelectAll();

        void onDelete();

        void onCancel();
    }

    /**
     * Switches the menu between selection and normal items. With cancel set, the previous listener
     * is told before it is replaced; delete passes false because onDelete has already handled the
     * selection. Leaving selection mode restores the app title.
     */
    public void setSelectionMode(boolean mode, SelectionListener listener, boolean cancel)
    {
        selectionMode = mode;
        if (cancel && selectionListener != null)
            selectionListener.onCancel();
        selectionListener = listener;
        // invalidateOptionsMenu makes onCreateOptionsMenu rebuild the items for the new mode.
        invalidateOptionsMenu();
        if (!mode) setTitle(R.string.app_name);
    }
    //region Activity

    // onCreate, onNewIntent, onResume, onActivityResult, onBackPressed, onRequestPermissionsResult, onDestroy
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // hasActionBar is cleared and the no-action-bar theme applied because this screen installs
        // its own Toolbar as the support action bar, which cannot coexist with a window action
        // bar.
        hasActionBar = false;
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        applyTheme();

        // Without the login flag, the welcome screen opens with NO_HISTORY and this activity
        // finishes before building views or registering observers.
        if (!AppController.getApp().getBoolPref("pref_logined", false)) {
            //Not Logged
            Intent intent = new Intent(TamosActivity.this, WelcomeActivity.class);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            finish();
            return;
        }

        // Account sync refreshes push tokens 5000 ms later and requests the account data
        // immediately.
        if (AppUtils.shouldSyncAccount(this) == true) {
            AppController.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppController.getApp().updatePushTokens();
                }
            }, 5000);

            // Update Account Info
            ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
        }

        // If there is still no account object after 25000 ms, the user is logged out.
        AppController.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AccountManager.getInstance().getAccount() == null)
                    AppController.getApp().logout();
            }
        }, 25000);

        CoordinatorLayout coordinatorLayout = new CoordinatorLayout(this);
        setContentView(coordinatorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        appBarLayout = new AppBarLayout(this);
        appBarLayout.setBackgroundColor(ThemeColors.getColor("key_actionBar"));
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        coordinatorLayout.addView(appBarLayout, layoutParams);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(ThemeColors.getColor("key_actionBar"));
        toolbar.setTitleTextColor(ThemeColors.getColor("key_actionBarText"));
        toolbar.setPadding(0, 0, AppController.scaleUp(5), 0);
        AppBarLayout.LayoutParams toolbarLayoutParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The toolbar scrolls away with the pager content through the ScrollingViewBehavior set on
        // the pager below.
        toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBarLayout.addView(toolbar, toolbarLayoutParams);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);

        tabLayout = new BadgeTabLayout(this, null, R.attr.app_main_tab_style);
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        appBarLayout.addView(tabLayout, params);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(ThemeColors.getColor("key_actionBarText"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setMinimumWidth(AppController.scaleUp(300));
        // The activity itself receives tab callbacks, which swap the FAB icon, refresh the menu
        // and leave selection mode.
        tabLayout.setOnTabSelectedListener(this);

        Typeface typeface = AppUtils.getTypeface();

        connectionStatusView = new TextView(this);
        connectionStatusView.setTextColor(AppController.getColorRes(R.color.white_color));
        connectionStatusView.setBackgroundColor(AppController.getColorRes(R.color.green_color));
        connectionStatusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        connectionStatusView.setPadding(0, AppController.scaleUp(2), 0, AppController.scaleUp(2));
        connectionStatusView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        if (typeface != null) {
            connectionStatusView.setTypeface(typeface);
        }
        appBarLayout.addView(connectionStatusView, new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        viewPager = new ViewPager(this);
        // A limit of 4 keeps up to four pages on each side of the current one alive, so tab
        // fragments survive tab switches.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setId(R.id.tamos_pager_id);//for Restorable Instance
        CoordinatorLayout.LayoutParams coordinatorLayoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        coordinatorLayoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior(this, null));
        coordinatorLayout.addView(viewPager, coordinatorLayoutParams);
        viewPager.requestLayout();

        //----------------------------------------------------------------------------FAB
        fab = new FloatingActionButton(this);
        fab.setClickable(true);
        CoordinatorLayout.LayoutParams layoutParams2 = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        // The FAB sits at the bottom right, and ScrollingFABBehavior moves it as content scrolls.
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        int margins = AppController.scaleUp(10);
        layoutParams2.setMargins(margins, margins, margins, margins);
        layoutParams2.setBehavior(new ScrollingFABBehavior(this, null));
        coordinatorLayout.addView(fab, layoutParams2);
        fab.setBackgroundTintList(ColorStateList.valueOf(ThemeColors.getColor("key_tamosColor")));
        fab.setSize(FloatingActionButton.SIZE_NORMAL);
        fab.setImageResource(R.drawable.ic_edit_black_24dp);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 opens the dialpad and page 1 opens the contact picker for request 1001;
                // onTabSelected hides the FAB on the other pages.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        DialpadActivity.start(TamosActivity.this, "ACTION_OPEN", null);
                        break;
                    case 1:
                        SelectContactActivity.start(TamosActivity.this, "ACTION_NEW_CHAT", null, 1001);
                        break;
                }
            }
        });
        //----------------------------------------------------------------------------

        MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager());
        // The tabs take their titles from the adapter through setupWithViewPager, and badges are
        // attached afterwards for the same adapter.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setupBages(adapter);

        // Each observer added here is removed one by one in onDestroy, so a new id needs a
        // matching removal there.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.connectionStateChanged);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.chatsUpdated);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.callStateChanged);//call state change
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.updateAvailable);//new update
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.sessionDeleted);//session deleted
        //CALL QUALITY STAT
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.callEnded);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.preDialLoaded);//recivied predial results
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.postCallDataSubmitted);

        // A non-null saved state marks a restore, so the action branches are skipped and only
        // pending payloads are considered.
        handleIntent(getIntent(), false, savedInstanceState != null);
        AppController.getApp().checkPlayServices(this);

        try
        {
            // getIdentifier returns 0 when the platform dimen is missing, which leaves the stored
            // status bar height unchanged.
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                ImageUtils.statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
            }
            String flymeOSFlag = android.os.Build.DISPLAY;
            String flymeOSFlag2 = android.os.Build.USER;
            flymeOSFlag = (flymeOSFlag != null ? flymeOSFlag.toLowerCase() : "");
            flymeOSFlag2 = (flymeOSFlag2 != null ? flymeOSFlag2.toLowerCase() : "");
            // On builds whose display or user string contains this marker, a global layout
            // listener corrects the cached screen height. For example, with screenSize.y 2000,
            // scaleUp(100) of 300 and a root of 1800 less a status bar of 80, heightDiff 1720
            // gives 1720+300 > 2000, so the height becomes 1720. A root of 1500 gives 1420, and
            // 1720 is not above 2000, so nothing changes.
            if (flymeOSFlag.contains("flyme") || flymeOSFlag2.contains("flyme"))
            {
                ImageUtils.isFlyme = true;

                final View rootView = getWindow().getDecorView().getRootView();
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int heightDiff = rootView.getMeasuredHeight();
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            heightDiff -= ImageUtils.statusBarHeight;//This is Status bar top padding
                        }
                        //1. Its smaller than real height
                        //2. measuredHeight > scaleUp(100)
                        if (heightDiff > AppController.scaleUp(100) && heightDiff < ImageUtils.screenSize.y)
                        {
                            if ((heightDiff + AppController.scaleUp(100)) > ImageUtils.screenSize.y)//Within scaleUp(100) of the display height
                            {
                                ImageUtils.screenSize.y = heightDiff;
                                Log.e("TAC", "fix display size y to " + ImageUtils.screenSize.y);
                            }
                        }
                    }
                });
            }
        }
        catch (Exception ex)
        {
            // Any failure in this device setup is reported and does not stop onCreate.
            AppController.reportError(ex, "TAC", "onCreate()");
        }

        ImageUtils.clearCacheFiles(false);

        // The rate-app prompt is checked 3000 ms after launch and skipped if the app went to the
        // background or the activity is closing.
        AppController.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AppController.inBackground && !isFinishing()) {
                    showRateAppDialog();
                }
            }
        }, 3000);

        Log.d("TAC", "onCreate ID= " + AccountManager.getInstance().getUserId());
        Log.d("TAC", "onCreate");
    }

    /**
     * Handles intents delivered to a running instance with action handling enabled, since
     * isRestore is passed as false.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Log.d("TAC", "onNewIntent");
        // super.onNewIntent does not replace getIntent(), so the new intent is passed to
        // handleIntent directly.
        super.onNewIntent(intent);
        handleIntent(intent, true, false);
    }

    @Override
    public void onResume() {

        // A pending appearance change is applied once and the flag reset, so it is not reapplied
        // on the next resume.
        if (AppController.debugMode) {
            AppController.debugMode = false;
            AppearanceActivity.appearanceChanged = false;
            AppUtils.applyAppearance(this,false);
        }

        if (AppController.getApp().getBoolPref("pref_logined",false)) {
            // The socket service instance is obtained only for logged-in users.
            WebsocketService.getInstance(this);
        }

        //update call status
        updateCallBanner();

        //update socket connection status
        if (!WebSocketClient.connected) {
            // While the socket is disconnected the banner shows connecting if the network is up
            // and offline otherwise; a connected socket leaves the banner as the call update set
            // it.
            if (AppUtils.isOnline(this)) {
                updateConnectionStatus(2);
            } else {
                updateConnectionStatus(0);
            }
        }

        //update Chat Tab Badge
        updateUnreadBadge();
        // super.onResume runs last, after the banner and badge have been refreshed.
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are dispatched by request code: 1001 new chat or group, 2002 share
        // target, 555 camera result, 3003 group photo.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1001 && data != null) {
            ArrayList<Integer> contactsId = data.getIntegerArrayListExtra("EXTRA_CONTACT_USERIDS");
            boolean isGroup = data.getBooleanExtra("EXTRA_IS_GROUP", false);

            if (contactsId != null && contactsId.size() > 0) {
                // One contact without the group flag opens a direct chat; several contacts, or one
                // with the group flag, go through the naming dialog.
                if (contactsId.size() == 1 && !isGroup) {
                    ChatRepository.getInstance().createNewChat(contactsId.get(0), new ChatActivity.PhoneResolvedCallback() {
                        @Override
                        public void onPhoneResolved(final String chatId)
                        {
                            if (chatId == null) {
                                return;
                            }
                            ChatActivity.launch(TamosActivity.this, chatId, ChatActivity.actionOpenChat);
                        }
                    });
                } else {
                    showNewGroupDialog(contactsId);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 2002 && data != null) {
            // The share picker returns either an existing chat id, delivered straight away, or
            // contact ids, for which a chat is created first.
            String chatId = data.getStringExtra("EXTRA_CHAT_ID");
            if (chatId != null) {
                this.chatId = chatId;
                sendSharedContentToChat();
            } else {
                ArrayList<Integer> contactsId = data.getIntegerArrayListExtra("EXTRA_CONTACT_USERIDS");
                if (contactsId != null && contactsId.size() > 0) {
                    // A single contact gets a direct chat created before sending, with no group
                    // flag check; several contacts build a group with awaitingShareChat set, so
                    // the group callback sends the content.
                    if (contactsId.size() == 1) {
                        ChatRepository.getInstance().createNewChat(contactsId.get(0), new ChatActivity.PhoneResolvedCallback() {
                            @Override
                            public void onPhoneResolved(final String chatId)
                            {
                                if (chatId == null) {
                                    return;
                                }
                                TamosActivity.this.chatId = chatId;
                                sendSharedContentToChat();
                            }
                        });
                    } else {
                        awaitingShareChat = true;
                        showNewGroupDialog(contactsId);
                    }
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 555 && data != null) {
            // Shows the returned path and type as a toast, with the type defaulting to 2 when
            // absent.
            Toast.makeText(this, data.getStringExtra("path") + " " + data.getIntExtra("type", 2), Toast.LENGTH_LONG).show();
        } else if (resultCode == RESULT_OK && requestCode == 3003 && data != null) {
            //CHANGE GROUP PHOTO
            ArrayList<String> ppaths = data.getStringArrayListExtra("RETRUN_EXTRA_NAME");

            if (ppaths != null && ppaths.size() > 0) {
                // Only the first picked path is used for the group avatar.
                groupAvatarPath = ppaths.get(0);
                // The photo loads into the avatar of the group dialog still on screen; with
                // groupAvatarPath set, the text watcher stops replacing it with initials.
                ImageLoader2.with(TamosActivity.this).load(groupAvatarPath).circleCrop().placeholder(R.drawable.ic_avatar).into(avatarView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, telling the page to cancel its selection, and closes
        // the activity only when nothing is selected.
        if (selectionMode) {
            setSelectionMode(false, null, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any permission result, whatever its request code, rechecks contacts access and syncs
        // contacts when it has been granted.
        if (AppUtils.hasContactsPermission(this)) {
            ContactsRepository.getInstance().syncContacts(false);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the same eight observers that onCreate adds, then dismisses the tracked dialog
        // so its window does not outlive the activity.
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.connectionStateChanged);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.chatsUpdated);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.updateAvailable);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.callStateChanged);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.sessionDeleted);
        //CALL QUALITY STAT
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.callEnded);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.preDialLoaded);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.postCallDataSubmitted);
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

        super.onDestroy();
    }

    //endregion
    //region Helpers
    public void showRateAppDialog() {
        // Asks for a store rating only when all of these hold: not yet rated or declined, more
        // than 5 opens, a paid account, a net score above 0.1, over 300000 ms of calls, and over
        // 86400000 ms since the last remind-later. For example, a remind-later 23 hours ago is
        // skipped. Both Rate now and No thanks set the rated flag, so the prompt stops for good;
        // remind-later only restarts the 24-hour wait.
        try {
            boolean rated = AppController.getApp().getBoolPref("pref_app_rated", false);
            int appOpenCount = AppController.getApp().getIntPref("pref_app_open_count", 0);
            long totalCallTime = ChatRepository.getInstance().getCallDuration();
            double netScore = AccountManager.getInstance().getNetScore();
            long rateReminderTime = AppController.getApp().getLongPref("pref_app_rate_time", 0);

            if (!rated && appOpenCount > 5 && AccountManager.getInstance().hasPaid()
                    && netScore > 0.1
                    && totalCallTime > (5 * 60 * 1000)
                    && (System.currentTimeMillis() - rateReminderTime) > (24 * 60 * 60 * 1000)) {
                AlertDialog.Builder builder = AppUtils.createDialogBuilder(this);


                builder.setTitle(R.string.rate_this_app);
                builder.setMessage(R.string.rate_app_text);

                builder.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppUtils.openAppStore(TamosActivity.this);
                        AppController.getApp().setBooleanPref("pref_app_rated", true);
                    }
                });

                builder.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppController.getApp().setBooleanPref("pref_app_rated", true);
                    }
                });

                builder.setNeutralButton(R.string.remind_me_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppController.getApp().setLongPref("pref_app_rate_time", System.currentTimeMillis());
                    }
                });

                // The prompt is not shown over another tracked dialog; the conditions are checked
                // again only on the next onCreate.
                if (currentDialog == null || !currentDialog.isShowing()) {
                    currentDialog = builder.create();
                    currentDialog.show();
                }
            }
        } catch (Exception ex) {
            Log.e("TAC", "showRateDialog: " + ex.getMessage());
        }
    }
    /**
     * Expects a two-element array and shows element 1 as the badge on tab 1, the chats tab; an
     * array of any other shape leaves the badge unchanged.
     */
    public void updateUnreadBadge() {
        int[] counter = ChatRepository.getInstance().getUnseenCounts();
        if (counter != null && counter.length == 2) {
            tabLayout.setCount(counter[1], 1);
        }
    }
    //endregion
    //region ActionBar

    //onCreateOptionsMenu(), onOptionsItemSelected()
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilt on every invalidateOptionsMenu, which selection changes and tab switches
        // trigger; icons are tinted with the action bar text color. In normal mode search is
        // hidden on page 3, and the other three items sit in the overflow menu.
        if (selectionMode) {
            Drawable drawable6 = ContextCompat.getDrawable(TamosActivity.this, R.drawable.ic_select_all_black_24dp);
            drawable6.setColorFilter(ThemeColors.getColor("key_actionBarText"), PorterDuff.Mode.SRC_IN);

            Drawable drawable2 = ContextCompat.getDrawable(TamosActivity.this, R.drawable.ic_delete_black_24dp);
            drawable2.setColorFilter(ThemeColors.getColor("key_actionBarText"), PorterDuff.Mode.SRC_IN);

            menu.add(0, selectAllMenuId, 0, R.string.select_all).setIcon(drawable6).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, deleteMenuId, 0, R.string.delete).setIcon(drawable2).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            Drawable drawable = ContextCompat.getDrawable(TamosActivity.this, R.drawable.ic_search_white_24dp);
            drawable.setColorFilter(ThemeColors.getColor("key_actionBarText"), PorterDuff.Mode.SRC_IN);

            menu.add(0, searchMenuId, 0, R.string.search).setIcon(drawable).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, editNameMenuId, 0, R.string.edit_name).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.add(0, addContactMenuId, 0, R.string.menu_add_contact).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.add(0, inviteMenuId, 0, R.string.invite).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

            MenuItem searchItem = menu.findItem(searchMenuId);
            if (viewPager.getCurrentItem() == 3) {
                searchItem.setVisible(false);
            }
        }

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens for the current page index. Delete calls the listener, then leaves
        // selection mode with cancel false so onCancel is not also called. Every id falls through
        // to the superclass result.
        switch (item.getItemId()) {
            case searchMenuId:
                SearchActivity.launch(this, viewPager.getCurrentItem());
                break;
            case inviteMenuId:
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text));
                startActivity(Intent.createChooser(shareIntent, getString(R.string.invite)));
                break;
            case editNameMenuId:
                startActivity(new Intent(this, EditNameActivity.class));
                break;
            case addContactMenuId:
                startActivity(new Intent(this, AddContactActivity.class));
                break;
            case deleteMenuId:
                if (selectionListener != null) {
                    selectionListener.onDelete();
                    setSelectionMode(false, null, false);
                }
                break;
            case selectAllMenuId:
                if (selectionListener != null) {
                    selectionListener.onSelectAll();
                }
                break;
            //----------------------------------------------------------------------------Camera
            case 555:
                // Request 555 brings the camera result back to the toast branch of
                // onActivityResult.
                CameraActivity.launch(this,3,555);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion
    //region TabLayout.OnTabSelectedListener

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Re-expands the app bar so the toolbar is visible after a switch, then shows the FAB with
        // the dialpad icon on page 0 and the compose icon on page 1, and hides it elsewhere.
        // Opening page 2 with no stored contacts starts a sync, and any selection on the previous
        // page is cancelled.
        int id = tab.getPosition();
        appBarLayout.setExpanded(true, true);
        if (fab.getVisibility() == View.GONE) {
            fab.setVisibility(View.VISIBLE);
        }

        invalidateOptionsMenu();
        if (id == 0) {
            fab.setImageResource(R.drawable.ic_numbers);
        } else if (id == 1) {
            fab.setImageResource(R.drawable.ic_edit_black_24dp);
        } else {
            fab.setVisibility(View.GONE);
        }

        if (id == 2 && ContactsRepository.getInstance().getContactCount() == 0) {
            ContactsRepository.getInstance().syncContacts(false);
        }

        if (selectionMode) {
            setSelectionMode(false, null, true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
    //endregion

    //region Events
    @Override
    public void onNotification(int id, Object... args) {
        super.onNotification(id, args);
        // A state of 2 maps to connecting or offline depending on the network; any other value is
        // shown as connected.
        if (id == NotificationCenter.connectionStateChanged) {
            if ((Integer) args[0] == 2) {
                if (AppUtils.isOnline(this)) {
                    updateConnectionStatus(2);
                } else {
                    updateConnectionStatus(0);
                }
            } else
                updateConnectionStatus(1);
        }
        else if (id == NotificationCenter.chatsUpdated)
        {
            updateUnreadBadge();
        }
        else if (id == NotificationCenter.updateAvailable)
        {
            // The update dialog cannot be cancelled, and its only button opens the store and
            // closes this activity. It is not shown while another tracked dialog is open.
            if (isFinishing()) {
                return;
            }
            String title = getString(R.string.update_available);

            AlertDialog.Builder builder = AppUtils.createDialogBuilder(this);
            builder.setTitle(title);
            String message = getString(R.string.update_app);
            builder.setMessage(message);
            builder.setCancelable(false);

            builder.setNegativeButton(R.string.update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.openAppStore(TamosActivity.this);
                    finish();
                }
            });

            if (currentDialog == null || !currentDialog.isShowing()) {
                currentDialog = builder.create();
                currentDialog.show();
            }
        }
        else if (id == NotificationCenter.callStateChanged)
        {
            updateCallBanner();
        }
        else if (id == NotificationCenter.sessionDeleted)
        {
            if (isFinishing()) {
                return;
            }
            // Shown only when no tracked dialog is open; its single button logs the user out.
            if (currentDialog == null || !currentDialog.isShowing()) {
                AlertDialog.Builder builder = AppUtils.createDialogBuilder(this);
                builder.setMessage(R.string.you_session_deleted);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppController.getApp().logout();
                    }
                });
                currentDialog = builder.create();
                currentDialog.show();
            }
        }

        //Call Quality Start---------------------------------------------------------------------------------------
        else if (id == NotificationCenter.callEnded)
        {
            // callEnded arguments are the call id, a Long duration and the destination; a missing
            // id or a non-positive duration stops the quality flow.
            if (args.length == 0 || TextUtils.isEmpty((String) args[0])) {
                return;
            }
            callDuration = (long) args[1];
            if (callDuration <=  0) {
                return;
            }
            callId = (String) args[0];
            String DST = (String) args[2];
            // The language preference falls back to the device locale's language code.
            String lang = AppController.getApp().getStringPref("pref_lang", Locale.getDefault().getLanguage());

            if (AppUtils.isOnline(this))
            {
                // The reply arrives as preDialLoaded and is handled below using the callId and
                // callDuration stored here.
                ApiRequest.send(NotificationCenter.preDialLoaded, Urls.getApiBaseUrl() + "GetPreDial", true, new ApiRequest.Params().put("dst",DST).put("lang",lang).build());
            }
        }
        else if (id == NotificationCenter.preDialLoaded)
        {
            // Arguments are the request status, the command flag and the JSON body; both flags
            // must be true for the body to be read.
            boolean status = (boolean) args[0];
            boolean command = (boolean) args[1];

            if (status && command)
            {
                try
                {
                    Gson gson =  new Gson();
                    // If the body lacks the post_call or quality sections, the field access
                    // throws, the catch below logs it, and no dialog is shown.
                    CallMethods.CallQuality quality = gson.fromJson(args[2].toString(), CallMethods.CallQuality.class);

                    if (quality.post_call.ask == false) {
                        return;
                    }
                    // Compares whole seconds with ask_duration. For example, callDuration 45500
                    // gives 45, which shows the dialog when ask_duration is 45 or less.
                    if (callDuration / 1000 >= quality.post_call.quality.ask_duration.intValue()) {
                        showCallRateDialog(callId, callDuration, quality.post_call.quality.ask_if, quality.post_call.quality.questions);
                    }
                }
                catch (Exception ex)
                {
                    Log.e("TAC", "receivedNotification: " + ex.getMessage());
                }
            }
        }
        else if (id == NotificationCenter.postCallDataSubmitted)
        {
            // The result of the quality data submission is only logged, and the response body is
            // written when both flags are true.
            boolean status = (boolean) args[0];
            boolean command = (boolean) args[1];

            if (status && command)
            {
                Log.d("TAC", "receivedNotification:ApiSubmitPostCallData " + args[2]);
            }
        }
        //Call Quality End-----------------------------------------------------------------------------------------
    }
    //endregion
}
