package valdemex.tamos.activities;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.rows.RowSettingsItem;

import unnamed.AppNotificationManager;
import unnamed.ThemedActivity;

/**
 * Notification and sound settings: the preferences AppController.resetNotificationPrefs sets. A
 * change of a chat, group or in-app setting rebuilds that notification channel (API 26+), whose
 * sound and vibration are fixed once it exists.
 */
public class NotificationsActivity extends ThemedActivity {

    // Which channel a preference belongs to
    public static final int CHANNEL_NONE = 0;
    public static final int CHANNEL_CHAT = 1;
    public static final int CHANNEL_GROUP = 2;
    public static final int CHANNEL_IN_APP = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        build();
    }

    public void build() {
        LinearLayout page = PrivacyActivity.buildPage(this, getString(R.string.notification_and_sounds));

        LinearLayout chats = PrivacyActivity.addCard(page, getString(R.string.notify_messages));
        addSwitch(chats, R.string.notify_alert, "pref_chat_alert", CHANNEL_CHAT);
        addSwitch(chats, R.string.notify_preview, "pref_chat_preview", CHANNEL_CHAT);
        addSwitch(chats, R.string.notify_vibrate, "pref_chat_vibrate", CHANNEL_CHAT);
        addSound(chats, "pref_chat_sound", 1);

        LinearLayout groups = PrivacyActivity.addCard(page, getString(R.string.notify_group_chats));
        addSwitch(groups, R.string.notify_alert, "pref_group_chat_alert", CHANNEL_GROUP);
        addSwitch(groups, R.string.notify_preview, "pref_group_chat_preview", CHANNEL_GROUP);
        addSwitch(groups, R.string.notify_vibrate, "pref_group_chat_vibrate", CHANNEL_GROUP);
        addSound(groups, "pref_group_chat_sound", 2);

        LinearLayout inApp = PrivacyActivity.addCard(page, getString(R.string.notify_in_app));
        addSwitch(inApp, R.string.notify_alert, "pref_in_app_alert", CHANNEL_IN_APP);
        addSwitch(inApp, R.string.notify_preview, "pref_in_app_preview", CHANNEL_IN_APP);
        addSwitch(inApp, R.string.notify_vibrate, "pref_in_app_vibrate", CHANNEL_IN_APP);

        LinearLayout other = PrivacyActivity.addCard(page, getString(R.string.notify_other));
        addSwitch(other, R.string.notify_call_vibrate, "pref_call_vibrate", CHANNEL_NONE);
        addSwitch(other, R.string.notify_contact_joined, "pref_contact_joined", CHANNEL_NONE);
        RowSettingsItem reset = new RowSettingsItem(this, false);
        other.addView(reset, -1, -2);
        reset.setName(R.string.notify_reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getApp().resetNotificationPrefs();
                updateChannel(CHANNEL_CHAT);
                updateChannel(CHANNEL_GROUP);
                updateChannel(CHANNEL_IN_APP);
                build();
            }
        });
    }

    public RowSettingsItem addSwitch(LinearLayout card, int nameRes, final String pref, final int channel) {
        final RowSettingsItem row = new RowSettingsItem(this, true);
        card.addView(row, -1, -2);
        row.setName(nameRes);
        // The state is set before the listener exists, so building the screen writes nothing.
        row.setChecked(AppController.getApp().getBoolPref(pref, true));
        row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppController.getApp().setBooleanPref(pref, isChecked);
                updateChannel(channel);
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row.toggle();
            }
        });
        return row;
    }

    /**
     * The sound row opens the system's notification sound picker; its answer comes back under
     * requestCode.
     */
    public void addSound(LinearLayout card, final String pref, final int requestCode) {
        RowSettingsItem row = new RowSettingsItem(this, false);
        card.addView(row, -1, -2);
        row.setName(R.string.notify_sound);
        String sound = AppController.getApp().getStringPref(pref, null);
        Ringtone tone = TextUtils.isEmpty(sound) ? null : RingtoneManager.getRingtone(this, Uri.parse(sound));
        row.setSubText("".equals(sound) ? getString(R.string.none)
                : tone == null ? getString(R.string.notify_sound_default) : tone.getTitle(this));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String current = AppController.getApp().getStringPref(pref, null);
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                        current == null ? Settings.System.DEFAULT_NOTIFICATION_URI : current.isEmpty() ? null : Uri.parse(current));
                startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && (requestCode == 1 || requestCode == 2)) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            String pref = requestCode == 1 ? "pref_chat_sound" : "pref_group_chat_sound";
            // Silent comes back as no uri; it is kept as the empty sound, which plays nothing.
            AppController.getApp().setStringPref(pref, uri == null ? "" : uri.toString());
            updateChannel(requestCode == 1 ? CHANNEL_CHAT : CHANNEL_GROUP);
            build();
        }
    }

    public void updateChannel(int channel) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        if (channel == CHANNEL_CHAT) {
            AppNotificationManager.getInstance().createChatChannel();
        } else if (channel == CHANNEL_GROUP) {
            AppNotificationManager.getInstance().createGroupChatChannel();
        } else if (channel == CHANNEL_IN_APP) {
            AppNotificationManager.getInstance().createInAppChannel();
        }
    }
}
