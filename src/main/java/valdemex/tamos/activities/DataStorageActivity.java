/*
 * Builds, in code, a settings screen for automatic media download and saving to the gallery,
 * backed by boolean preferences read and written through AppController. onCreate reads each
 * preference once to set the rows' starting state, and the listeners write changes back at once.
 * The mobile and Wi-Fi rows open showDownloadChoiceDialog, which edits four per-type flags and, on
 * OK, stores them, refreshes the row summary through updateSubText and asks ChatRepository to
 * reload download settings. The master switch's state is kept in autoDownloadEnabled, which
 * updateRowsEnabled uses to enable or grey out both network rows.
 */
package valdemex.tamos.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.rows.RowSettingsItem;

import unnamed.ChatRepository;
import unnamed.AppUtils;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

public class DataStorageActivity extends ThemedActivity {

    public static final String TAG = DataStorageActivity.class.getSimpleName();

    public RowSettingsItem mobileDownloadRow;
    public RowSettingsItem wifiDownloadRow;
    public RowSettingsItem autoDownloadMediaRow;
    public RowSettingsItem saveToGalleryRow;
    /**
     * Display names in the same order as every flag array here: 0 photos, 1 audio, 2 videos, 3
     * files. The dialog items and the summary text both index into it, so it must be filled before
     * either runs.
     */
    public String[] labels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled first because updateSubText, called later in this method, reads it.
        labels = new String[]{getString(R.string.photos), getString(R.string.audio), getString(R.string.videos), getString(R.string.files)};

        Typeface qf = AppUtils.getTypeface();
        // One spacing value reused for the card margins and the header paddings.
        int margin = AppController.scaleUp(10);

        final ScrollView parentScroll = new ScrollView(this);
        parentScroll.setVerticalScrollBarEnabled(false);
        parentScroll.setFillViewport(true);
        // The default theme keeps the window background; any other theme paints the scroll view
        // with its main background color.
        if (!ThemeColors.getThemeName().equals("default")) {
            parentScroll.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        }
        // -1 is MATCH_PARENT for both sides; the -2 used below is WRAP_CONTENT.
        setContentView(parentScroll, new FrameLayout.LayoutParams(-1, -1));

        setActionBarTitle(getString(R.string.data_storage), true);

        LinearLayout parent = new LinearLayout(this);
        parentScroll.addView(parent, -1, -1);
        parent.setOrientation(LinearLayout.VERTICAL);

        CardView cardTop = new CardView(this);
        LinearLayout.LayoutParams lparamsTop = new LinearLayout.LayoutParams(-1, -2);
        lparamsTop.setMargins(0, margin, 0, 0);
        parent.addView(cardTop, lparamsTop);
        cardTop.setCardElevation(AppController.scaleUp(1));
        cardTop.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));

        LinearLayout layoutTop = new LinearLayout(this);
        cardTop.addView(layoutTop, -1, -2);
        layoutTop.setOrientation(LinearLayout.VERTICAL);


        TextView autoDwTitle = new TextView(this);
        layoutTop.addView(autoDwTitle, -1, -2);
        autoDwTitle.setTypeface(qf);
        autoDwTitle.setText(R.string.automatic_media_download);
        autoDwTitle.setTextColor(ThemeColors.getColor("key_tamosColor"));
        autoDwTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        autoDwTitle.setPadding(margin, AppController.scaleUp(5), margin, 0);

        // Read before the row is built so the field already holds the stored state when
        // updateRowsEnabled runs at the end of onCreate; a missing preference counts as enabled.
        autoDownloadEnabled = AppController.getApp().getBoolPref("pref_auto_download_media", true);
        autoDownloadMediaRow = new RowSettingsItem(this, true);
        layoutTop.addView(autoDownloadMediaRow, -1, -2);
        autoDownloadMediaRow.setName(R.string.auto_down_media);
        // A tap anywhere on the row flips the switch, which then runs the checked-change listener
        // below.
        autoDownloadMediaRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoDownloadMediaRow.toggle();
            }
        });
        // Set before the listener is attached, so restoring the stored value does not go through
        // the listener, write the preference back or reload settings.
        autoDownloadMediaRow.setChecked(autoDownloadEnabled);
        autoDownloadMediaRow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppController.getApp().setBooleanPref("pref_auto_download_media", isChecked);
                autoDownloadEnabled = isChecked;
                // Runs after the field is updated, because updateRowsEnabled reads
                // autoDownloadEnabled rather than the switch.
                updateRowsEnabled();
            }
        });

        // Stored flags for mobile data in label order, each true when missing; used here only to
        // build the first summary.
        boolean[] mobileChecked = new boolean[]{
                AppController.getApp().getBoolPref("pref_down_mobile_photo", true),
                AppController.getApp().getBoolPref("pref_down_mobile_audio", true),
                AppController.getApp().getBoolPref("pref_down_mobile_video", true),
                AppController.getApp().getBoolPref("pref_down_mobile_files", true)};
        mobileDownloadRow = new RowSettingsItem(this, true);
        // The switch is hidden because this row opens a multi-choice dialog instead of toggling
        // one value; the summary line shows which types are chosen.
        mobileDownloadRow.toggleSwitch.setVisibility(View.GONE);
        mobileDownloadRow.setSubTextVisible(true);

        layoutTop.addView(mobileDownloadRow, -1, -2);
        mobileDownloadRow.setName(R.string.auto_download_mobile);
        mobileDownloadRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadChoiceDialog(true);
            }
        });

        // With all four flags true, as on a first run, this shows the all-media text.
        updateSubText(mobileChecked, true);

        View divider = new View(this);
        // A one-pixel-high line between the mobile and Wi-Fi rows.
        layoutTop.addView(divider, -1, 1);
        divider.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        boolean[] wifiChecked = new boolean[]{
                AppController.getApp().getBoolPref("pref_down_wifi_photo", true),
                AppController.getApp().getBoolPref("pref_down_wifi_audio", true),
                AppController.getApp().getBoolPref("pref_down_wifi_video", true),
                AppController.getApp().getBoolPref("pref_down_wifi_files", true)};
        wifiDownloadRow = new RowSettingsItem(this, true);
        wifiDownloadRow.toggleSwitch.setVisibility(View.GONE);
        wifiDownloadRow.setSubTextVisible(true);

        layoutTop.addView(wifiDownloadRow, -1, -2);
        wifiDownloadRow.setName(R.string.auto_download_wifi);
        wifiDownloadRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadChoiceDialog(false);
            }
        });

        updateSubText(wifiChecked, false);
        // Called only once both network rows exist, since it changes both; when automatic download
        // is on it also reloads download settings.
        updateRowsEnabled();


        // A second card for the setting that is not tied to the download rules.
        CardView cardBottom = new CardView(this);
        LinearLayout.LayoutParams lparamBottom = new LinearLayout.LayoutParams(-1, -2);
        lparamBottom.setMargins(0, margin, 0, margin);
        parent.addView(cardBottom, lparamBottom);
        cardBottom.setCardElevation(AppController.scaleUp(1));
        cardBottom.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));

        LinearLayout layoutBottom = new LinearLayout(this);
        cardBottom.addView(layoutBottom, -1, -2);
        layoutBottom.setOrientation(LinearLayout.VERTICAL);


        TextView others = new TextView(this);
        layoutBottom.addView(others, -1, -2);
        others.setTypeface(qf);
        others.setText(R.string.others);
        others.setTextColor(ThemeColors.getColor("key_tamosColor"));
        others.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        others.setPadding(margin, AppController.scaleUp(5), margin, 0);

        saveToGalleryRow = new RowSettingsItem(this, true);
        layoutBottom.addView(saveToGalleryRow, -1, -2);
        saveToGalleryRow.setName(R.string.save_to_gallery);
        saveToGalleryRow.setSubText(R.string.save_to_gallery_text);
        saveToGalleryRow.setSubTextVisible(true);
        // Stores the gallery flag on every change of the switch, whether from a tap or from
        // setChecked once this listener is attached.
        saveToGalleryRow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppController.getApp().setBooleanPref("pref_save_to_gallery", isChecked);
            }
        });

        // The tap flips the switch, whose listener stores the preference, and then calls
        // AppUtils.onSaveToGalleryToggled.
        saveToGalleryRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToGalleryRow.toggle();
                AppUtils.onSaveToGalleryToggled();
            }
        });

        // Restored last, after both listeners are set; false is used when nothing is stored.
        saveToGalleryRow.setChecked(AppController.getApp().getBoolPref("pref_save_to_gallery", false));
    }

    /**
     * Screen copy of pref_auto_download_media, set in onCreate and by the master switch listener
     * and read by updateRowsEnabled.
     */
    public boolean autoDownloadEnabled;

    /**
     * While automatic download is on, enables both network rows with the normal title color and
     * asks ChatRepository to reload download settings; otherwise disables them with the secondary
     * text color. Runs at the end of onCreate and after every master-switch change.
     */
    public final void updateRowsEnabled() {
        wifiDownloadRow.setEnabled(autoDownloadEnabled);
        mobileDownloadRow.setEnabled(autoDownloadEnabled);
        if (autoDownloadEnabled) {
            ChatRepository.getInstance().reloadDownloadSettings();

            wifiDownloadRow.title.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
            mobileDownloadRow.title.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        } else {
            wifiDownloadRow.title.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
            mobileDownloadRow.title.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        }
    }

    /**
     * Reads the four flags for the chosen network fresh from preferences on each call. Edits
     * change only the local choices array, so a cancelled dialog leaves preferences and summary
     * untouched.
     */
    public final void showDownloadChoiceDialog(final boolean mobile) {
        final AlertDialog.Builder builder = AppUtils.createDialogBuilder(this);

        final boolean[] choices;
        // mobile picks both the preference key family and the dialog title.
        if (mobile) {
            choices = new boolean[]{
                    AppController.getApp().getBoolPref("pref_down_mobile_photo", true),
                    AppController.getApp().getBoolPref("pref_down_mobile_audio", true),
                    AppController.getApp().getBoolPref("pref_down_mobile_video", true),
                    AppController.getApp().getBoolPref("pref_down_mobile_files", true)};

            builder.setTitle(R.string.auto_download_mobile);
        } else {
            choices = new boolean[]{
                    AppController.getApp().getBoolPref("pref_down_wifi_photo", true),
                    AppController.getApp().getBoolPref("pref_down_wifi_audio", true),
                    AppController.getApp().getBoolPref("pref_down_wifi_video", true),
                    AppController.getApp().getBoolPref("pref_down_wifi_files", true)};

            builder.setTitle(R.string.auto_download_wifi);
        }

        // The dialog flips entries of choices in place; which is the label index, 0 to 3.
        builder.setMultiChoiceItems(labels, choices, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                choices[which] = isChecked;
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // OK writes all four flags for the network, unchanged ones included, then updates
                // that row's summary and reloads download settings.
                dialog.dismiss();
                if (mobile) {
                    AppController.getApp().setBooleanPref("pref_down_mobile_photo", choices[0]);
                    AppController.getApp().setBooleanPref("pref_down_mobile_audio", choices[1]);
                    AppController.getApp().setBooleanPref("pref_down_mobile_video", choices[2]);
                    AppController.getApp().setBooleanPref("pref_down_mobile_files", choices[3]);
                } else {
                    AppController.getApp().setBooleanPref("pref_down_wifi_photo", choices[0]);
                    AppController.getApp().setBooleanPref("pref_down_wifi_audio", choices[1]);
                    AppController.getApp().setBooleanPref("pref_down_wifi_video", choices[2]);
                    AppController.getApp().setBooleanPref("pref_down_wifi_files", choices[3]);
                }
                updateSubText(choices, mobile);
                ChatRepository.getInstance().reloadDownloadSettings();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Cancel discards choices, so nothing is stored.
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Builds a summary from four flags in label order and puts it on the mobile or Wi-Fi row. All
     * true gives the all-media string, all false the don't-download string, and any mix lists the
     * chosen labels. For example, photos and videos only give "Photos, Videos, " here, and the
     * steps below turn it into "Photos, Videos". choices needs at least four entries.
     */
    public final void updateSubText(boolean[] choices, boolean mobile) {
        String subText;
        if (choices[0] && choices[1] && choices[2] && choices[3]) {
            subText = getString(R.string.all_media);
        } else if (!choices[0] && !choices[1] && !choices[2] && !choices[3]) {
            subText = getString(R.string.dont_download);
        } else {
            // Reached only with one to three flags set, so the string read below is never empty.
            subText = "";
            if (choices[0]) {
                subText = labels[0] + ", ";
            }
            if (choices[1]) {
                subText += labels[1] + ", ";
            }
            if (choices[2]) {
                subText += labels[2] + ", ";
            }
            if (choices[3]) {
                subText += labels[3];
            }
            // Drop the trailing comma left when the last type is not selected
            subText = subText.trim();
            // After trim the leftover separator is one comma, so "A, B," becomes "A, B"; when
            // files is chosen the string already ends in a label and is left alone.
            if (String.valueOf(subText.charAt(subText.length() - 1)).equals(",")) {
                subText = subText.substring(0, subText.length() - 1);
            }
        }
        if (mobile) {
            mobileDownloadRow.setSubText(subText);
        } else {
            wifiDownloadRow.setSubText(subText);
        }
    }
}
