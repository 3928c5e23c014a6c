package valdemex.tamos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.rows.RowProfileItem;
import valdemex.tamos.widgets.rows.RowSettingsItem;
import valdemex.tamos.widgets.rows.RowTheme;

import unnamed.ActionItem;
import unnamed.ActionSheet;
import unnamed.AppUtils;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

/**
 * Appearance: the theme (pref_theme), the chat background (ChatBackgroundActivity) and the message
 * text size (pref_msg_text_size). A new theme restarts this screen; appearanceChanged and
 * restartHandled tell SettingsAppActivity and TamosActivity to restart once as well.
 */
public class AppearanceActivity extends ThemedActivity {

    public static boolean appearanceChanged = false;
    public static boolean restartHandled = false;

    public static final int[] TEXT_SIZES = {12, 14, 16, 18, 20, 22};

    public RowSettingsItem textSizeRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = PrivacyActivity.buildPage(this, getString(R.string.appearance));

        LinearLayout themes = PrivacyActivity.addCard(page, getString(R.string.theme_title));
        String current = ThemeColors.getThemeName();
        for (final ThemeColors.ThemeOption option : ThemeColors.getThemeOptions()) {
            RowTheme row = new RowTheme(this);
            themes.addView(row, -1, -2);
            row.titleView.setText(option.getTitleResId());
            row.checkIconEnd.setVisibility(option.getName().equals(current) ? View.VISIBLE : View.GONE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTheme(option.getName());
                }
            });
        }

        LinearLayout chats = PrivacyActivity.addCard(page, getString(R.string.messages));
        PrivacyActivity.addRow(chats, R.string.chat_background, R.drawable.ic_photo_black_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppearanceActivity.this, ChatBackgroundActivity.class));
            }
        });
        textSizeRow = new RowSettingsItem(this, false);
        chats.addView(textSizeRow, -1, -2);
        textSizeRow.setName(R.string.message_text_size);
        textSizeRow.setSubText(String.valueOf(AppController.getApp().getIntPref("pref_msg_text_size", 16)));
        textSizeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ActionItem> items = new ArrayList<>();
                for (int size : TEXT_SIZES) {
                    items.add(new ActionItem(String.valueOf(size)));
                }
                new ActionSheet(AppearanceActivity.this, getString(R.string.message_text_size), items).show(new ActionSheet.ChoiceListener() {
                    @Override
                    public void onItemSelected(int position) {
                        AppController.getApp().setIntPref("pref_msg_text_size", TEXT_SIZES[position]);
                        textSizeRow.setSubText(String.valueOf(TEXT_SIZES[position]));
                    }
                });
            }
        });
    }

    public void selectTheme(String name) {
        if (name.equals(ThemeColors.getThemeName())) {
            return;
        }
        AppController.getApp().setStringPref("pref_theme", name);
        appearanceChanged = true;
        restartHandled = false;
        AppController.debugMode = true;
        AppUtils.restartActivity(this, true);
    }
}
