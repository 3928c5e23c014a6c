/*
 * Builds the settings screen in code: a scroll view holding a card of settings rows, a support
 * card and a version line at the bottom. Each row is a RowProfileItem whose click opens another
 * screen, an action sheet, a share chooser, the rating page or a URL. Choosing a language sets
 * AppController.langChanged and debugMode, rewraps the locale and restarts this activity. onResume
 * restarts the activity again when debugMode is set and AppearanceActivity.restartHandled is still
 * false, setting that flag first so this happens only once. The help row is built only when
 * AccountManager.supportUserId is positive.
 */
package valdemex.tamos.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.rows.RowProfileItem;

import unnamed.ActionItem;
import unnamed.ActionSheet;
import unnamed.AccountManager;
import unnamed.AppUtils;
import unnamed.ChatRepository;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;
import unnamed.LinkOpener;

public class SettingsAppActivity extends ThemedActivity {

    public static final String settingsAppSimpleName = SettingsAppActivity.class.getSimpleName();
    /**
     * Lets the anonymous listeners below reach the activity, because inside them "this" refers to
     * the listener object.
     */
    public Activity hostActivity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // padding (10 scaled units) insets headers and the support card's dividers. margin (60
        // scaled units) insets the dividers in the settings card.
        Typeface typeface = AppUtils.getDefaultTypeface();
        int padding = AppController.scaleUp(10);
        int margin = AppController.scaleUp(60);

        //Объявляем ScrollView - для прокрутки
        ScrollView scrollView = new ScrollView(this);
        scrollView.setVerticalScrollBarEnabled(false);
        // Stretches the inner column to at least the viewport height, so a short list still fills
        // the screen.
        scrollView.setFillViewport(true);
        // The default theme keeps the window background; every other theme paints the scroll view
        // with its own main background colour.
        if (!ThemeColors.getThemeName().equals("default")) {
            scrollView.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        }

        FrameLayout.LayoutParams paramScroll = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(scrollView, paramScroll);

        setActionBarTitle(getResources().getString(R.string.settings), true);

        LinearLayout linearLayout = new LinearLayout(this);
        // MATCH_PARENT height works here only together with setFillViewport above; the column
        // still grows taller than the screen when its content needs it.
        ScrollView.LayoutParams paramLine = new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        scrollView.addView(linearLayout, paramLine);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        CardView card1 = new CardView(this);
        LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first card gets top and bottom margins, and the second card only a bottom one, so
        // one padding separates the two cards.
        layoutParamsLine.setMargins(0, padding, 0, padding);

        linearLayout.addView(card1, layoutParamsLine);
        card1.setCardElevation(AppController.scaleUp(1));
        card1.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));

        LinearLayout linearLayoutCard = new LinearLayout(this);
        card1.addView(linearLayoutCard, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutCard.setOrientation(LinearLayout.VERTICAL);

        // Section header inside the card, coloured with the theme accent and padded less at the
        // top than at the sides.
        TextView textView = new TextView(this);
        linearLayoutCard.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setTypeface(typeface);
        textView.setText(R.string.settings);
        textView.setTextColor(ThemeColors.getColor("key_tamosColor"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(padding, AppController.scaleUp(5), padding, 0);

        /**Конфиденциальность и безопасность*/
        RowProfileItem security = new RowProfileItem(this);
        security.setName(R.string.privacy_security);
        security.name.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        security.setImage(R.drawable.ic_lock);
        linearLayoutCard.addView(security, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Обработчик нажатия button
        security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, PrivacyActivity.class);
                startActivity(intent);
            }
        });

        View dividerSecurity = new View(this);
        LinearLayout.LayoutParams paramDividerSecurity = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // In this card the rows show icons and each divider starts 60 scaled units in. In the
        // support card the icons are hidden, so its dividers start at the smaller padding.
        paramDividerSecurity.setMargins(margin, 0, 0, 0);
        linearLayoutCard.addView(dividerSecurity, paramDividerSecurity);
        dividerSecurity.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        /**Контакты*/
        RowProfileItem contacts = new RowProfileItem(this);
        contacts.setName(R.string.contacts);
        contacts.name.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        contacts.setImage(R.drawable.ic_phone_book);
        // Hidden with GONE but still built, added and wired, so changing its visibility is enough
        // to show it. The divider added after it is not hidden.
        contacts.setVisibility(View.GONE);
        linearLayoutCard.addView(contacts, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Обработчик нажатия button
        contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, ContactsActivity.class);
                startActivity(intent);
            }
        });

        View dividerProfile = new View(this);
        LinearLayout.LayoutParams paramDividerProfile = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        paramDividerProfile.setMargins(margin, 0, 0, 0);
        linearLayoutCard.addView(dividerProfile, paramDividerProfile);
        dividerProfile.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        /**Уведомления и звуки*/
        RowProfileItem notification = new RowProfileItem(this);
        notification.setName(R.string.notification_and_sounds);
        notification.name.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        notification.setImage(R.drawable.ic_notify);
        linearLayoutCard.addView(notification, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Обработчик нажатия button
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, NotificationsActivity.class);
                startActivity(intent);
            }
        });

        View dividerNotifications = new View(this);
        LinearLayout.LayoutParams paramDividerNotifications = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        paramDividerNotifications.setMargins(margin, 0, 0, 0);
        linearLayoutCard.addView(dividerNotifications, paramDividerNotifications);
        dividerNotifications.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        /**Данные и память*/
        RowProfileItem data = new RowProfileItem(this);
        data.setName(R.string.data_storage);
        data.name.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        data.setImage(R.drawable.ic_cloud);
        linearLayoutCard.addView(data, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Обработчик нажатия button
        data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, DataStorageActivity.class);
                startActivity(intent);
            }
        });

        View dividerData = new View(this);
        LinearLayout.LayoutParams paramDividerData = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        paramDividerData.setMargins(margin, 0, 0, 0);
        linearLayoutCard.addView(dividerData, paramDividerData);
        dividerData.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        /**Внешний вид*/
        RowProfileItem viewModeApp = new RowProfileItem(this);
        viewModeApp.setName(R.string.appearance);
        viewModeApp.name.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        viewModeApp.setImage(R.drawable.ic_appearance);
        linearLayoutCard.addView(viewModeApp, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Обработчик нажатия button
        viewModeApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, AppearanceActivity.class);
                startActivity(intent);
            }
        });

        View dividerViewMode = new View(this);
        LinearLayout.LayoutParams paramDividerViewMode = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        paramDividerViewMode.setMargins(margin, 0, 0, 0);
        linearLayoutCard.addView(dividerViewMode, paramDividerViewMode);
        dividerViewMode.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        /**Язык*/
        RowProfileItem language = new RowProfileItem(this);
        language.setName(R.string.lang);
        language.name.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        language.setImage(R.drawable.ic_lang);
        linearLayoutCard.addView(language, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Обработчик нажатия button
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Строим спискок
                ArrayList<ActionItem> items = new ArrayList<>();
                items.add(new ActionItem(getResources().getStringArray(R.array.lang_array)[0]));
                items.add(new ActionItem(getResources().getStringArray(R.array.lang_array)[1]));

                ActionSheet actionSheet = new ActionSheet(hostActivity, getString(R.string.lang), items);

                actionSheet.show(new ActionSheet.ChoiceListener() {
                    @Override
                    public void onItemSelected(int action) {
                        // Both flags are set before the restart. onResume reads debugMode to
                        // decide whether to restart once more.
                        AppController.langChanged = true;
                        AppController.debugMode = true;

                        // Index 0 wraps the locale as ru and index 1 as en. Any other index
                        // changes no locale but still sets the flags and restarts.
                        if (action == 0) {
                            AppController.getApp().wrapLocale(hostActivity, "ru");
                        } else {
                            if (action == 1) {
                                AppController.getApp().wrapLocale(hostActivity, "en");
                            }
                        }
                        // Restarting rebuilds this screen, so every string created in onCreate is
                        // read again in the newly wrapped locale.
                        AppUtils.restartActivity(SettingsAppActivity.this, true);
                    }
                });

            }
        });

        View dividerLanguage = new View(this);
        LinearLayout.LayoutParams paramDividerLanguage = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        paramDividerLanguage.setMargins(margin, 0, 0, 0);
        linearLayoutCard.addView(dividerLanguage, paramDividerLanguage);
        dividerLanguage.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        /**Выйти из приложения*/
        RowProfileItem logout = new RowProfileItem(this);
        logout.setName(R.string.logout);
        logout.name.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        logout.setImage(R.drawable.ic_exit_app);
        linearLayoutCard.addView(logout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Обработчик нажатия button
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, LogoutActivity.class);
                startActivity(intent);
            }
        });

        /**================ДОП Карта===============================*/
        CardView card2 = new CardView(this);
        LinearLayout.LayoutParams layoutParamsLine2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // No top margin, because the first card's bottom margin already separates the two cards.
        layoutParamsLine2.setMargins(0, 0, 0, AppController.scaleUp(10));

        linearLayout.addView(card2, layoutParamsLine2);
        card2.setCardElevation(AppController.scaleUp(1));
        card2.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
        // Unlike the first card, which keeps CardView's default radius, this card gets a corner
        // radius of 1 scaled unit.
        card2.setRadius(AppController.scaleUp(1));

        LinearLayout linearLayoutCard1 = new LinearLayout(this);
        card2.addView(linearLayoutCard1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutCard1.setOrientation(LinearLayout.VERTICAL);

        TextView textView1 = new TextView(this);
        linearLayoutCard1.addView(textView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView1.setTypeface(typeface);
        textView1.setText(R.string.support);
        textView1.setTextColor(ThemeColors.getColor("key_tamosColor"));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView1.setPadding(padding, AppController.scaleUp(5), padding, 0);

        // Without a positive support user id the help row and its divider are skipped, so the
        // support card starts with the invite row.
        if (AccountManager.supportUserId > 0) {
            RowProfileItem help = new RowProfileItem(this);
            help.setName(R.string.help);
            help.name.setTextColor(ThemeColors.getColor("key_rowTextBlack"));

            // Rows in this card hide their icons, which is why their dividers are inset by padding
            // rather than margin.
            help.icon.setVisibility(View.GONE);
            linearLayoutCard1.addView(help, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // createNewChat is given the support user id and this callback. Once the
                    // callback receives a number, the chat screen opens in actionOpenChat mode.
                    ChatActivity.PhoneResolvedCallback callback = new ChatActivity.PhoneResolvedCallback() {
                        @Override
                        public void onPhoneResolved(String number) {
                            // Skips the launch if the callback arrives after this screen has been
                            // closed.
                            if (AppUtils.isActivityAlive(hostActivity)) {
                                ChatActivity.launch(hostActivity, number, ChatActivity.actionOpenChat);
                            }
                        }
                    };
                    ChatRepository.getInstance().createNewChat(AccountManager.supportUserId,callback);
                }
            });

            View dividerHelp = new View(this);
            LinearLayout.LayoutParams paramDividerHelp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            paramDividerHelp.setMargins(padding, 0, 0, 0);
            linearLayoutCard1.addView(dividerHelp, paramDividerHelp);
            dividerHelp.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));
        }

        /**Пригласить*/
        RowProfileItem invite = new RowProfileItem(this);
        invite.setName(R.string.invite);
        invite.name.setTextColor(ThemeColors.getColor("key_rowTextBlack"));

        invite.icon.setVisibility(View.GONE);
        linearLayoutCard1.addView(invite, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Обработчик нажатия button
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the invite text as plain text through the system chooser titled with the
                // invite string, so the user always picks the target app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getString(R.string.invite)));
            }
        });

        View dividerInvite = new View(this);
        LinearLayout.LayoutParams paramDividerInvite = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        paramDividerInvite.setMargins(padding, 0, 0, 0);
        linearLayoutCard1.addView(dividerInvite, paramDividerInvite);
        dividerInvite.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        /**Оценить приложение*/
        RowProfileItem rate = new RowProfileItem(this);
        rate.setName(R.string.rate_this_app);
        rate.name.setTextColor(ThemeColors.getColor("key_rowTextBlack"));

        rate.icon.setVisibility(View.GONE);
        linearLayoutCard1.addView(rate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Обработчик нажатия button
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the rating page is left entirely to AppUtils.openRateApp, given this
                // activity.
                AppUtils.openRateApp(SettingsAppActivity.this);
            }
        });

        View dividerRate = new View(this);
        LinearLayout.LayoutParams paramDividerRate = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        paramDividerRate.setMargins(padding, 0, 0, 0);
        linearLayoutCard1.addView(dividerRate, paramDividerRate);
        dividerRate.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        /**Политика конфиденциальности*/
        RowProfileItem privacy = new RowProfileItem(this);
        privacy.setName(R.string.privacy);
        privacy.name.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        privacy.icon.setVisibility(View.GONE);
        linearLayoutCard1.addView(privacy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //Обработчик нажатия button
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address comes from the privacy_url string resource, so it can differ per
                // locale.
                LinkOpener.openUrl(hostActivity, getString(R.string.privacy_url));
            }
        });

        /**Ваше версия приложения*/
        final TextView title = new TextView(this);
        linearLayout.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(ThemeColors.getColor("key_textContenColor"));
        title.setTypeface(typeface);
        title.setPadding(padding, padding, padding, padding);
        // Appends " v%s (%d)" to the version label and fills it with fixed constants written here,
        // not with values read from the installed package.
        title.setText(String.format(getResources().getString(R.string.version) + " v%s (%d)", "2.2.7", 77));
    }

    @Override
    public void onResume() {
        // Runs before super.onResume. restartHandled is set before the restart so the resume that
        // follows does not restart again, even though debugMode stays set.
        if (AppController.debugMode && !AppearanceActivity.restartHandled) {
            AppearanceActivity.restartHandled = true;
            AppUtils.restartActivity(this, true);
        }
        super.onResume();
    }
}
