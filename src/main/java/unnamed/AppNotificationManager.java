/*
 * Owns the system NotificationManager and posts every notification the app shows: channels, the
 * ongoing app notification, call notifications, per-chat messages, a group summary, contact-joined
 * and missed-call notices. One shared instance comes from getInstance(). Its constructor must
 * assign notificationManager before createNotificationChannels() runs, because every channel
 * method uses that field. Chat, group-chat and in-app channel ids live in static fields that are
 * replaced by persisted random UUIDs. showChatNotification and showSummaryNotification record
 * posted ids in notificationIds. clearChatNotification and setOpenChatId read those ids to cancel
 * a chat's notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import valdemex.tamos.R;
import valdemex.tamos.activities.TamosActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.app.AppNotificationReceiver;
import valdemex.tamos.app.AppWearReplyReceiver;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.voip.Call;
import valdemex.tamos.voip.CallActivity;

public class AppNotificationManager {
    /**
     * Fixed ids: notifyContactJoined uses EDITOR_NOTIFICATION_ID, showMissedCallNotification uses
     * CONTACT_NOTIFICATION_ID, and the group summary uses GROUP_NOTIFICATION_ID. Per-chat ids are
     * drawn from 1..1000, so they can never equal any of these three values.
     */
    private final static int EDITOR_NOTIFICATION_ID = 40404, CONTACT_NOTIFICATION_ID = 50505, GROUP_NOTIFICATION_ID = 20202;

    /**
     * The initial string is only a fallback for the preference lookup. createChatChannel
     * overwrites this field with a UUID.
     */
    public static String chatChannelId = "CHAT_NOTIFICATION_CHANNEL";
    public static String groupChatChannelId = "GROUP_CHAT_NOTIFICATION_CHANNEL";
    public static String inAppChannelId = "IN_APP_NOTIFICATION_CHANNEL";
    /**
     * Not reassigned in this class, so the incoming-call channel, contact-joined and missed-call
     * notifications all share this fixed id.
     */
    public static String callChannelId = "CALL_NOTIFICATION_CHANNEL";

    public NotificationManager notificationManager = null;
    public AudioManager audioManager;
    /**
     * Chat id to the id of the last notification posted for that chat. showSummaryNotification
     * overwrites an entry with GROUP_NOTIFICATION_ID. Entries are never removed here, even after
     * cancelling.
     */
    public HashMap<String, Integer> notificationIds = new HashMap<>();
    public String openChatId = null;
    /**
     * Last section passed to setBadgeCount. The -1 start means the first call with any other
     * section always reaches BadgeManager.
     */
    public int currentSection = -1;

    @RequiresApi(api = 26)
    public void createChatChannel() {
        // Reads the id persisted by an earlier call, possibly from a previous process, so that
        // channel can be found and deleted rather than left behind next to the new one.
        chatChannelId = AppController.getApp().getStringPref("pref_chat_channel_id", chatChannelId);
        if (notificationManager.getNotificationChannel(chatChannelId) != null) {
            notificationManager.deleteNotificationChannel(chatChannelId);
        }

        // The app cannot change a channel's sound or vibration once it is created, so each call
        // makes a channel under a fresh id. The new id is saved so the next call can find and
        // delete it.
        chatChannelId = UUID.randomUUID().toString();
        AppController.getApp().setStringPref("pref_chat_channel_id", chatChannelId);

        NotificationChannel chatChannel = new NotificationChannel(chatChannelId, AppController.getStringRes(R.string.app_name_notification_chat), NotificationManager.IMPORTANCE_HIGH);
        // With alerts on, the channel plays the chosen sound URI, or the system default
        // notification sound when none is stored. With alerts off, the channel is silent.
        if (AppController.getApp().getBoolPref("pref_chat_alert", true)) {
            String soundPath = AppController.getApp().getStringPref("pref_chat_sound", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
            AudioAttributes.Builder attributes = new AudioAttributes.Builder();
            attributes.setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT);
            attributes.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            attributes.setLegacyStreamType(AudioManager.STREAM_NOTIFICATION);
            chatChannel.setSound(Uri.parse(soundPath), attributes.build());
        } else {
            chatChannel.setSound(null, null);
        }
        chatChannel.enableVibration(AppController.getApp().getBoolPref("pref_chat_vibrate", true));
        chatChannel.enableLights(true);
        chatChannel.setLightColor(AppController.getColorRes(R.color.colorPrimary));
        chatChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        chatChannel.setShowBadge(true);

        notificationManager.createNotificationChannel(chatChannel);
    }

    @RequiresApi(api = 26)
    public void createGroupChatChannel() {
        // Same delete-and-recreate pattern as createChatChannel, driven by the group-chat
        // preference keys.
        groupChatChannelId = AppController.getApp().getStringPref("pref_group_chat_channel_id", groupChatChannelId);
        if (notificationManager.getNotificationChannel(groupChatChannelId) != null) {
            notificationManager.deleteNotificationChannel(groupChatChannelId);
        }

        groupChatChannelId = UUID.randomUUID().toString();
        AppController.getApp().setStringPref("pref_group_chat_channel_id", groupChatChannelId);

        NotificationChannel groupChatChannel = new NotificationChannel(groupChatChannelId, AppController.getStringRes(R.string.app_name_notification_group_chat), NotificationManager.IMPORTANCE_HIGH);
        if (AppController.getApp().getBoolPref("pref_group_chat_alert", true)) {
            String soundPath = AppController.getApp().getStringPref("pref_group_chat_sound", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
            AudioAttributes.Builder attributes = new AudioAttributes.Builder();
            attributes.setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT);
            attributes.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            attributes.setLegacyStreamType(AudioManager.STREAM_NOTIFICATION);
            groupChatChannel.setSound(Uri.parse(soundPath), attributes.build());
        } else {
            groupChatChannel.setSound(null, null);
        }
        groupChatChannel.enableVibration(AppController.getApp().getBoolPref("pref_group_chat_vibrate", true));
        groupChatChannel.enableLights(true);
        groupChatChannel.setLightColor(AppController.getColorRes(R.color.colorPrimary));
        groupChatChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        groupChatChannel.setShowBadge(true);

        notificationManager.createNotificationChannel(groupChatChannel);
    }

    @RequiresApi(api = 26)
    public void createInAppChannel() {
        // Same delete-and-recreate pattern for the in-app channel, using the in-app alert and
        // vibrate preferences.
        inAppChannelId = AppController.getApp().getStringPref("pref_in_app_channel_id", inAppChannelId);
        if (notificationManager.getNotificationChannel(inAppChannelId) != null) {
            notificationManager.deleteNotificationChannel(inAppChannelId);
        }

        inAppChannelId = UUID.randomUUID().toString();
        AppController.getApp().setStringPref("pref_in_app_channel_id", inAppChannelId);

        NotificationChannel inAppChannel = new NotificationChannel(inAppChannelId, AppController.getStringRes(R.string.app_name_notification_in_app), NotificationManager.IMPORTANCE_HIGH);
        if (AppController.getApp().getBoolPref("pref_in_app_alert", true)) {
            String soundPath = AppController.getApp().getStringPref("pref_group_chat_sound", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
            AudioAttributes.Builder attributes = new AudioAttributes.Builder();
            attributes.setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT);
            attributes.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            attributes.setLegacyStreamType(AudioManager.STREAM_NOTIFICATION);
            inAppChannel.setSound(Uri.parse(soundPath), attributes.build());
        } else {
            inAppChannel.setSound(null, null);
        }
        inAppChannel.enableVibration(AppController.getApp().getBoolPref("pref_in_app_vibrate", true));
        inAppChannel.enableLights(true);
        inAppChannel.setLightColor(AppController.getColorRes(R.color.colorPrimary));
        inAppChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        inAppChannel.setShowBadge(true);

        notificationManager.createNotificationChannel(inAppChannel);

    }

    // creates the call, chat, group chat and in-app notification channels if missing
    public final void createNotificationChannels() {
        // Channels exist only from API 26, so on older devices this does nothing and the channel
        // id is ignored by NotificationCompat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        // The incoming-call channel has a fixed id and is created once. It has high importance and
        // no sound or vibration.
        if (notificationManager.getNotificationChannel(callChannelId) == null) {//for in call notification channel

            NotificationChannel notificationChannel = new NotificationChannel(callChannelId, AppController.getStringRes(R.string.app_name_notification_call), NotificationManager.IMPORTANCE_HIGH);
            AudioAttributes.Builder attributes = new AudioAttributes.Builder();
            attributes.setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT);
            attributes.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            attributes.setLegacyStreamType(AudioManager.STREAM_NOTIFICATION);
            notificationChannel.setSound(null, attributes.build());
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(AppController.getColorRes(R.color.colorPrimary));
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setShowBadge(true);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The outgoing-call channel uses default importance and is likewise silent.
        if (notificationManager.getNotificationChannel("OUT_CALL_NOTIFICATION_CHANNEL") == null) {//for out call notification channel
            NotificationChannel notificationChannel = new NotificationChannel("OUT_CALL_NOTIFICATION_CHANNEL", AppController.getStringRes(R.string.app_name_notification_call), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(AppController.getColorRes(R.color.colorPrimary));
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setShowBadge(true);
            AudioAttributes.Builder attributes = new AudioAttributes.Builder();
            attributes.setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT);
            attributes.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            attributes.setLegacyStreamType(AudioManager.STREAM_NOTIFICATION);
            notificationChannel.setSound(null, attributes.build());

            notificationManager.createNotificationChannel(notificationChannel);
        }

        // In a new process the static id is still the default string, so this check finds nothing
        // and createChatChannel runs. That method loads the persisted UUID, deletes that channel
        // and creates a new one, so these three channels are rebuilt on every first construction.
        if (notificationManager.getNotificationChannel(chatChannelId) == null) {
            createChatChannel();
        }
        if (notificationManager.getNotificationChannel(groupChatChannelId) == null) {
            createGroupChatChannel();
        }
        if (notificationManager.getNotificationChannel(inAppChannelId) == null) {
            createInAppChannel();
        }

    }

    /**
     * Builds an ongoing, low-priority service notification whose tap opens TamosActivity, on the
     * minimum-importance channel from ensureAppNotificationChannel.
     */
    public static Notification buildAppNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppController.getApp(), ensureAppNotificationChannel());

        Intent intent = new Intent(AppController.getApp(), TamosActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(AppController.getApp(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        builder.setTicker(AppController.getStringRes(R.string.app_name));
        builder.setSmallIcon(R.drawable.app_notification);
        // An empty pattern means no vibration for this notification on devices below API 26.
        builder.setVibrate(new long[0]);

        Notification notification = builder.setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();
        // The ongoing flag keeps the user from swiping the notification away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    /**
     * Builds the call notification. Its actions depend on whether the call is ringing, meaning
     * incoming, not yet timed (callTime == 0) and with activityVisible true.
     */
    public static Notification buildCallNotification(Context context, boolean incomingCall, Call.CallCredentials credentials, long callTime, boolean activityVisible, boolean video) {
        NotificationCompat.Builder builder;
        Intent perform;

        Intent startActivityIntent = new Intent(context, CallActivity.class);
        startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent startActivityPendingIntent = PendingIntent.getActivity(context, 0, startActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId;
        // On API 26+ outgoing calls use the default-importance channel. Below that the id is
        // ignored, so callChannelId is just a placeholder.
        if (Build.VERSION.SDK_INT >= 26) {
            if (incomingCall)
                channelId = AppNotificationManager.callChannelId;
            else
                channelId = "OUT_CALL_NOTIFICATION_CHANNEL";
        } else
            channelId = AppNotificationManager.callChannelId;
        builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.ic_call_notify);
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        builder.setOngoing(true);
        builder.setVibrate(new long[0]);
        // A running chronometer is shown only when callTime is positive. With callTime 0 no timer
        // appears.
        builder.setUsesChronometer(callTime > 0);
        builder.setContentIntent(startActivityPendingIntent);
        builder.setContentText(credentials.userName);
        // The avatar is built from the caller's avatar path and user name, as passed to the avatar
        // helper.
        builder.setLargeIcon(ImageUtils.getContactAvatar(credentials.avatarPath, credentials.userName));
        builder.setColor(AppController.getColorRes(R.color.colorPrimary));
        builder.setTicker(AppController.getStringRes(R.string.app_name));
        if (video)
            builder.setContentTitle(incomingCall ? AppController.getStringRes(R.string.in_video_call) : AppController.getStringRes(R.string.out_video_call));
        else
            builder.setContentTitle(incomingCall ? AppController.getStringRes(R.string.in_call) : AppController.getStringRes(R.string.out_call));

        // Ringing case: maximum priority with Decline and Answer actions. Any other case, for
        // example an outgoing call with callTime 0 or an incoming one with activityVisible false,
        // gets minimum priority and one hang-up action.
        if (incomingCall && callTime == 0 && activityVisible) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            perform = new Intent();
            perform.setAction("_CALL_ACTION_DECLINE");
            // All three broadcast PendingIntents use request code 0. They stay distinct because
            // their Intents differ by action, and PendingIntent identity compares actions.
            PendingIntent close = PendingIntent.getBroadcast(context, 0, perform, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(R.drawable.ic_call_notify_end, AppController.getApp().getResources().getString(R.string.decline), close);

            perform = new Intent();
            perform.setAction("_CALL_ACTION_ANSWER");
            PendingIntent answer = PendingIntent.getBroadcast(context, 0, perform, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(R.drawable.ic_call_notify, AppController.getApp().getResources().getString(R.string.answer), answer);

        } else {
            builder.setPriority(NotificationCompat.PRIORITY_MIN);

            perform = new Intent();
            perform.setAction("_CALL_ACTION_HANDUP");
            PendingIntent end = PendingIntent.getBroadcast(context, 0, perform, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(R.drawable.ic_call_notify_end, AppController.getApp().getResources().getString(R.string.hand_up), end);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Hides the timestamp so it does not compete with the chronometer or title.
            builder.setShowWhen(false);
        }

        // Under the same ringing condition, a full-screen intent opens CallActivity, for example
        // over the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && incomingCall && callTime == 0 && activityVisible) {
            builder.setFullScreenIntent(PendingIntent.getActivity(context, 0, startActivityIntent, PendingIntent.FLAG_IMMUTABLE), true);
        }

        return builder.build();
    }

    //creates the app notification channel on sdk >= 26 and returns its id
    public static String ensureAppNotificationChannel() {
        // Both branches return the same fixed id. On API 26+ the channel is created first if
        // missing, with minimum importance, a secret lock-screen visibility and no badge. If the
        // system service is null, the id is returned without any channel being created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) AppController.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
            String appNotificationChannelId = "APP_NOTIFICATION_CHANNEL";
            NotificationChannel chanel = notificationManager != null ? notificationManager.getNotificationChannel(appNotificationChannelId) : null;
            if (notificationManager != null && chanel == null) {
                String name = AppController.getStringRes(R.string.app_name);
                NotificationChannel channel = new NotificationChannel(appNotificationChannelId, name, NotificationManager.IMPORTANCE_MIN);
                channel.enableLights(true);
                channel.setLightColor(AppController.getColorRes(R.color.colorPrimary));
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
            return appNotificationChannelId;
        }
        return "APP_NOTIFICATION_CHANNEL";
    }

    /**
     * Volatile so a fully constructed instance is visible to every thread in the double-checked
     * locking of getInstance.
     */
    public static volatile AppNotificationManager instance;

    public static AppNotificationManager getInstance() {
        // The local copy means the volatile field is read once on the fast path.
        AppNotificationManager localInstance = instance;
        if (localInstance == null) {
            synchronized (AppNotificationManager.class) {
                // Re-read under the lock, so two threads racing past the first null check still
                // create only one instance.
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new AppNotificationManager();
                }
            }
        }
        return localInstance;
    }

    public AppNotificationManager() {
        // Must come before createNotificationChannels(), which dereferences notificationManager.
        notificationManager = (NotificationManager) AppController.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannels();
        try {
            // If this fails, audioManager stays null. The chat notification methods then take
            // their branch that skips the ringer-mode check.
            audioManager = (AudioManager) AppController.getApp().getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            AppController.reportError(e, "AppNotificationManager", "AppNotificationManager()");
        }
    }

    /**
     * Posts or replaces one chat's message notification. Channel, alert, vibration and sound are
     * chosen by whether the app is in the background and by chatType.
     */
    public void showChatNotification(String chatId, String msgId, int chatType, int badge, String subText, String contactText, NotificationCompat.MessagingStyle style, long lastTime, Bitmap avatar, String phoneNumber) {

        Log.d("AppNotificationManager", "notifyAppSingle: ");
        Integer notificationId = notificationIds.get(chatId);
        // An existing per-chat id is reused so a new message replaces that chat's notification. A
        // fresh id in 1..1000 is drawn when none exists, or when the chat's entry is the summary
        // id, so the summary is not overwritten.
        if (notificationId == null || notificationId == GROUP_NOTIFICATION_ID)
            notificationId = new Random().nextInt(1000) + 1;

        Intent nextIntent = new Intent(AppController.getApp(), TamosActivity.class);
        // This is string concatenation, giving for example
        // "ACTION_OPEN_CHAT_BY_ID0.4172147483647". The random part makes each PendingIntent
        // distinct despite request code 0 and FLAG_ONE_SHOT, since extras alone do not distinguish
        // PendingIntents.
        nextIntent.setAction("ACTION_OPEN_CHAT_BY_ID" + Math.random() + Integer.MAX_VALUE);
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        nextIntent.putExtra("EXTRA_CHAT_ID", chatId);
        PendingIntent intent = PendingIntent.getActivity(AppController.getApp(), 0, nextIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        String channelId = chatChannelId;
        boolean alert = AppController.getApp().getBoolPref("pref_chat_alert", true);
        boolean vibrate = AppController.getApp().getBoolPref("pref_chat_vibrate", true);
        String sound = AppController.getApp().getStringPref("pref_chat_sound", Settings.System.DEFAULT_NOTIFICATION_URI.toString());

        // Background with chatType 2 uses the group channel and group preferences. Background with
        // any other type keeps the chat channel and chat preferences. Foreground uses the in-app
        // channel and in-app alert and vibrate values but keeps the chat sound.
        if (AppController.inBackground) {
            if (chatType == 2) {
                channelId = groupChatChannelId;
                alert = AppController.getApp().getBoolPref("pref_group_chat_alert", true);
                vibrate = AppController.getApp().getBoolPref("pref_group_chat_vibrate", true);
                sound = AppController.getApp().getStringPref("pref_group_chat_sound", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
            }
        } else {
            alert = AppController.getApp().getBoolPref("pref_in_app_alert", true);
            vibrate = AppController.getApp().getBoolPref("pref_in_app_vibrate", true);
            channelId = inAppChannelId;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppController.getApp(), channelId);
        builder.setSmallIcon(R.drawable.app_notification);
        builder.setAutoCancel(true);
        builder.setNumber(badge);
        builder.setContentTitle(subText);
        builder.setContentText(contactText);
        builder.setContentIntent(intent);
        builder.setGroupSummary(false);
        // With GROUP_ALERT_SUMMARY, group members stay silent and only the summary notification
        // alerts.
        builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY);
        builder.setWhen(lastTime);
        builder.setLargeIcon(avatar);
        if (phoneNumber != null)
            builder.addPerson("tel:+" + phoneNumber);
        builder.setStyle(style);
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        builder.setGroup("NOTIFICATION_GROUP_KEY");
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setColor(AppController.getColorRes(R.color.colorPrimary));

        // Sound and vibration set on the builder apply only below API 26. From API 26 the chosen
        // channel's own settings decide.
        if (alert) {
            if (audioManager != null) {
                try {
                    // Ringer mode 2 is the normal mode, so sound is added only then. Vibration is
                    // still applied in silent or vibrate mode. The pattern {0, 1000} means no
                    // delay and then one second of vibration, while {0, 0} vibrates for zero time.
                    if (audioManager.getRingerMode() == 2/*AudioManager.RINGER_MODE_NORMAL*/) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            builder.setSound(Uri.parse(sound));
                        else
                            builder.setSound(Uri.parse(sound), AudioManager.STREAM_NOTIFICATION);
                    }
                    if (vibrate)
                        builder.setVibrate(new long[]{0, 1000});
                    else
                        builder.setVibrate(new long[]{0, 0});
                } catch (Exception ex) {
                    Log.e("AppNotificationManager", "notifyAppSingle: ", ex);
                }
            } else {
                // Without an AudioManager the ringer mode is unknown, so sound is always set. When
                // vibrate is false, no pattern is set at all.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    builder.setSound(Uri.parse(sound));
                else
                    builder.setSound(Uri.parse(sound), AudioManager.STREAM_NOTIFICATION);
                if (vibrate)
                    builder.setVibrate(new long[]{0, 1000});
            }
        }

        Intent replyIntent = new Intent(AppController.getApp(), AppWearReplyReceiver.class);
        replyIntent.putExtra("EXTRA_CHAT_ID", chatId);
        replyIntent.putExtra("EXTRA_MAX_ID", msgId);
        // The request code is the notification id, so each chat gets its own reply PendingIntent
        // even though the Intents differ only in extras. FLAG_MUTABLE is needed because the system
        // writes the typed reply into the Intent.
        PendingIntent replyPendingIntent = PendingIntent.getBroadcast(AppController.getApp(), notificationId, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // Any reply typed from the notification or a wearable is returned under the
        // "EXTRA_VOICE_REPLY" key.
        RemoteInput remoteInput = new RemoteInput.Builder("EXTRA_VOICE_REPLY").setLabel(AppController.getStringRes(R.string.reply)).build();
        String replyLabel;
        if (chatType == 2)
            replyLabel = AppController.getApp().getResources().getString(R.string.reply_to_group, subText);
        else
            replyLabel = AppController.getApp().getResources().getString(R.string.reply_to_user, subText);
        NotificationCompat.Action action = new NotificationCompat.Action.Builder(R.drawable.ic_reply_black_24dp, replyLabel, replyPendingIntent).setAllowGeneratedReplies(true).addRemoteInput(remoteInput).build();
        builder.addAction(action);

        // The id is recorded only after notify returns, so a failed post leaves the map unchanged.
        notificationManager.notify(notificationId, builder.build());
        notificationIds.put(chatId, notificationId);
    }

    /**
     * Posts the single group summary under GROUP_NOTIFICATION_ID. Channel and alert selection
     * follow the same rules as showChatNotification, and with GROUP_ALERT_SUMMARY this
     * notification is the one that alerts.
     */
    public void showSummaryNotification(String chatId, int chatType, int badge, String subText, String contactText, NotificationCompat.Style newMessageNotification, long lastTime, Bitmap avatar, String phoneNumber) {

        Intent nextIntent = new Intent(AppController.getApp(), TamosActivity.class);
        nextIntent.setAction("ACTION_OPEN_CHAT_BY_ID" + Math.random() + Integer.MAX_VALUE);
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        nextIntent.putExtra("EXTRA_CHAT_ID", chatId);
        PendingIntent newMessage = PendingIntent.getActivity(AppController.getApp(), 0, nextIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        String channelId = chatChannelId;
        boolean alert = AppController.getApp().getBoolPref("pref_chat_alert", true);
        boolean vibrate = AppController.getApp().getBoolPref("pref_chat_vibrate", true);
        String sound = AppController.getApp().getStringPref("pref_chat_sound", Settings.System.DEFAULT_NOTIFICATION_URI.toString());

        if (AppController.inBackground) {
            if (chatType == 2) {
                channelId = groupChatChannelId;
                alert = AppController.getApp().getBoolPref("pref_group_chat_alert", true);
                vibrate = AppController.getApp().getBoolPref("pref_group_chat_vibrate", true);
                sound = AppController.getApp().getStringPref("pref_group_chat_sound", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
            }
        } else {
            alert = AppController.getApp().getBoolPref("pref_in_app_alert", true);
            vibrate = AppController.getApp().getBoolPref("pref_in_app_vibrate", true);
            channelId = inAppChannelId;
        }

        NotificationCompat.Builder builder1 = new NotificationCompat.Builder(AppController.getApp(), channelId);
        builder1.setContentTitle(subText);
        builder1.setDefaults(Notification.DEFAULT_LIGHTS);
        builder1.setSmallIcon(R.drawable.app_notification);
        builder1.setAutoCancel(true);
        builder1.setNumber(badge);
        builder1.setContentIntent(newMessage);
        builder1.setGroup("NOTIFICATION_GROUP_KEY");
        builder1.setGroupSummary(true);
        builder1.setColor(AppController.getColorRes(R.color.colorPrimary));
        builder1.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        if (phoneNumber != null)
            builder1.addPerson("tel:+" + phoneNumber);
        builder1.setStyle(newMessageNotification);
        builder1.setContentText(contactText);
        builder1.setLargeIcon(avatar);
        builder1.setLights(AppController.getColorRes(R.color.color_ligth), 1000, 1000);

        builder1.setPriority(NotificationCompat.PRIORITY_MAX);

        Intent intentDismiss = new Intent(AppController.getApp(), AppNotificationReceiver.class);
        // When the summary is dismissed, AppNotificationReceiver gets lastTime. Request code 1
        // keeps this PendingIntent apart from the request-code-0 ones.
        intentDismiss.putExtra("lasttime", lastTime);
        PendingIntent pendingIntentDismiss = PendingIntent.getBroadcast(AppController.getApp(), 1, intentDismiss, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder1.setDeleteIntent(pendingIntentDismiss);

        String msg;
        // Long texts are cut for the ticker. A 150-character text keeps its first 100 characters,
        // turns newlines into spaces, is trimmed and gets "..." added, so it is at most 103
        // characters.
        if (contactText.length() > 100)
            msg = contactText.substring(0, 100).replace('\n', ' ').trim() + "...";
        else
            msg = contactText;
        builder1.setTicker(msg);

        if (alert) {
            if (audioManager != null) {
                try {
                    if (audioManager.getRingerMode() == 2/*AudioManager.RINGER_MODE_NORMAL*/) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            builder1.setSound(Uri.parse(sound));
                        else
                            builder1.setSound(Uri.parse(sound), AudioManager.STREAM_NOTIFICATION);
                    }
                    if (vibrate)
                        builder1.setVibrate(new long[]{0, 1000});
                    else
                        builder1.setVibrate(new long[]{0, 0});

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    builder1.setSound(Uri.parse(sound));
                else
                    builder1.setSound(Uri.parse(sound), AudioManager.STREAM_NOTIFICATION);
                if (vibrate)
                    builder1.setVibrate(new long[]{0, 1000});
            }
        }

        // Mapping the chat to the summary id makes clearChatNotification cancel the summary. It
        // also makes the next showChatNotification for this chat draw a new random id.
        notificationIds.put(chatId, GROUP_NOTIFICATION_ID);
        notificationManager.notify(GROUP_NOTIFICATION_ID, builder1.build());
    }

    /**
     * Posts under the fixed EDITOR_NOTIFICATION_ID, so each new notice replaces the previous one.
     * Any exception is logged and the notice is dropped.
     */
    public void notifyContactJoined(String title, Integer pushId, Bitmap avatar) {
        try {
            Intent nextIntent = new Intent(AppController.getApp(), TamosActivity.class);
            // Uses the same random-suffix trick as showChatNotification so each PendingIntent is
            // distinct. The user id travels as an extra.
            nextIntent.setAction("ACTION_OPEN_CONTACT" + Math.random() + Integer.MAX_VALUE);
            nextIntent.putExtra("EXTRA_USER_ID", pushId);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent contactScreen = PendingIntent.getActivity(AppController.getApp(), 0, nextIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder1 = new NotificationCompat.Builder(AppController.getApp(), callChannelId);
            builder1.setSmallIcon(R.drawable.app_notification);
            builder1.setAutoCancel(true);
            builder1.setContentTitle(title);
            builder1.setContentIntent(contactScreen);
            builder1.setGroupSummary(false);
            builder1.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY);
            builder1.setLargeIcon(avatar);
            builder1.setStyle(new NotificationCompat.BigTextStyle());
            builder1.setGroup("NOTIFICATION_GROUP_KEY");
            builder1.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder1.setColor(AppController.getColorRes(R.color.colorPrimary));

            notificationManager.notify(EDITOR_NOTIFICATION_ID, builder1.build());
        } catch (Exception x) {
            Log.e("AppNotificationManager", "notifyContactJoined: " + x.getMessage());
        }
    }

    /**
     * Posts under the fixed CONTACT_NOTIFICATION_ID, so the caller-supplied InboxStyle replaces
     * any earlier missed-call notice instead of stacking. Failures are only logged.
     */
    public void showMissedCallNotification(String title, NotificationCompat.InboxStyle inboxStyle, Bitmap avatar) {

        try {
            Intent nextIntent = new Intent(AppController.getApp(), TamosActivity.class);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent contactScreen = PendingIntent.getActivity(AppController.getApp(), 0, nextIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder1 = new NotificationCompat.Builder(AppController.getApp(), callChannelId);
            builder1.setSmallIcon(R.drawable.app_notification);
            builder1.setAutoCancel(true);
            builder1.setContentTitle(title);
            builder1.setContentIntent(contactScreen);
            builder1.setGroupSummary(false);
            builder1.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY);
            builder1.setLargeIcon(avatar);
            builder1.setStyle(inboxStyle);
            builder1.setGroup("NOTIFICATION_GROUP_KEY");
            builder1.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder1.setColor(AppController.getColorRes(R.color.colorPrimary));

            notificationManager.notify(CONTACT_NOTIFICATION_ID, builder1.build());
        } catch (Exception x) {
            Log.e("AppNotificationManager", "notifyMissedCalls: " + x.getMessage());
        }
    }

    /**
     * When cancelAll is true, notificationId is ignored and every notification posted by the app
     * is removed, including ongoing ones. A null notificationManager makes this do nothing.
     */
    public void cancelNotification(int notificationId, boolean cancelAll) {
        if (notificationManager != null) {
            try {
                if (cancelAll)
                    notificationManager.cancelAll();
                else
                    notificationManager.cancel(notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels the last id recorded for the chat, which may be the shared summary. The map entry is
     * kept, so a later message reuses that id.
     */
    public void clearChatNotification(String chatId) {
        Integer notificationId = notificationIds.get(chatId);
        if (notificationId != null)
            getInstance().cancelNotification(notificationId, false);
    }

    /**
     * The open chat id is stored right away on the calling thread, while the cancel runs later on
     * stageQueue. Passing null clears the open chat without cancelling anything.
     */
    public void setOpenChatId(final String chat_id) {
        openChatId = chat_id;
        AppController.stageQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (chat_id != null) {
                    Integer notificationId = notificationIds.get(chat_id);
                    if (notificationId != null) {
                        getInstance().cancelNotification(notificationId, false);
                    }
                }
            }
        });
    }

    public String getOpenChatId() {
        return openChatId;
    }

    /**
     * Repeated calls with an unchanged section return early and skip BadgeManager.
     */
    public void setBadgeCount(int section) {
        if (currentSection == section)
            return;
        currentSection = section;
        BadgeManager.applyBadgeCount(section);
    }
}
