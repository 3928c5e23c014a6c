/*
 * Shows the signed-in user's profile as views built in code inside a swipe-to-refresh layout: a
 * header with avatar, name and balance, then cards of rows for phone, number, email, payments and
 * settings. loadData takes the self contact from ContactsRepository, with a change listener on it,
 * and reads the other values from Realm on a background thread into fields; updateUI copies those
 * fields into the views. A swipe sends an ACCOUNT_DATA request, and onNotification, registered
 * only between onResume and onPause, reloads when that notification arrives. Each row click sets
 * pendingReload so onResume reloads after the opened screen returns, and hasBeenVisible holds back
 * view updates until the page has first been shown.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;

import valdemex.tamos.R;
import valdemex.tamos.activities.ChangeNumberActivity;
import valdemex.tamos.activities.ChangeNumberInfoActivity;
import valdemex.tamos.activities.EditEmailActivity;
import valdemex.tamos.activities.EditNameActivity;
import valdemex.tamos.activities.MyNgnActivity;
import valdemex.tamos.activities.PaymentsActivity;
import valdemex.tamos.activities.SettingsAppActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.widgets.AvatarImageView;
import valdemex.tamos.widgets.chat.ChatTextView;
import valdemex.tamos.widgets.rows.RowProfileItem;

public class ProfileFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, NotificationCenter.NotificationObserver {

    public AvatarImageView avatarView;
    public ChatTextView nameView;
    public ChatTextView balanceView;
    public RowProfileItem phoneRow, ngnRow, emailRow;
    public RowProfileItem paymentsRow;
    public RowProfileItem settingsRow;
    public Contact account;
    /**
     * Set the first time setUserVisibleHint reports the fragment visible; until then data is
     * loaded without updating views.
     */
    public boolean hasBeenVisible = false;
    public SwipeRefreshLayout refreshLayout;
    /**
     * The welcome dialog, kept so onDestroy can dismiss it.
     */
    public Dialog dialog = null;
    public String phoneDisplay, ngnNumber, email;
    public String displayName, avatarPath;
    public String phoneNumber = null;
    public String balance;
    // set when another screen is opened, so the data is reloaded on return
    public boolean pendingReload = false;
    public LinearLayout headerLayout;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("ProfileFragment", "onActivityResult");
        // Only request code 11 triggers this; it redraws from the fields already loaded and does
        // not reload them.
        if (requestCode == 11) {
            updateUI();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views do not exist yet, so false loads the fields without posting updateUI.
        loadData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        // Layout tree: refresh layout, coordinator, scroll view, a vertical LinearLayout, and in
        // it three cards one below the other.
        refreshLayout = new SwipeRefreshLayout(activity);
        refreshLayout.setColorSchemeColors(ThemeColors.getColor("key_tamosColor"));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        refreshLayout.addView(coordinator, -1, -2);

        NestedScrollView scrollView = new NestedScrollView(activity);
        coordinator.addView(scrollView, -1, -1);
        scrollView.setClipToPadding(true);
        scrollView.setDrawingCacheEnabled(true);

        LinearLayout frameLayout = new LinearLayout(activity);
        scrollView.addView(frameLayout, new FrameLayout.LayoutParams(-1, -1));
        frameLayout.setGravity(Gravity.CENTER);
        frameLayout.setOrientation(LinearLayout.VERTICAL);

        CardView header = new CardView(activity);
        LinearLayout.LayoutParams layoutParamsTop = new LinearLayout.LayoutParams(-1, -1);
        // The 10-unit scaled gap used as the top margin of each card.
        int margins = AppController.scaleUp(10.0F);
        layoutParamsTop.setMargins(0, margins, 0, 0);
        frameLayout.addView(header, layoutParamsTop);

        header.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
        header.setCardElevation(AppController.scaleUp(1.0F));
        header.setRadius(0);

        headerLayout = new LinearLayout(activity);
        header.addView(headerLayout, -1, -2);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The header is clickable as a whole; setClickListeners gives it the same handler as the
        // avatar and name.
        headerLayout.setBackgroundResource(AppUtils.getSelectableBackground(getActivity()));
        headerLayout.setClickable(true);

        int padding = AppController.getDimensionPx(R.dimen.profile_padding_bar);
        headerLayout.setPadding(padding, padding, padding, padding);


        avatarView = new AvatarImageView(activity);
        // A square avatar 62 units on a side after scaling.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppController.scaleUp(62.0F), AppController.scaleUp(62.0F));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        headerLayout.addView(avatarView, layoutParams);
        avatarView.setClickable(true);
        avatarView.setImageResource(R.drawable.ic_avatar);

        LinearLayout nameLayout = new LinearLayout(activity);
        headerLayout.addView(nameLayout, -1, -2);
        nameLayout.setGravity(Gravity.CENTER_VERTICAL);
        nameLayout.setOrientation(LinearLayout.VERTICAL);
        nameLayout.setPadding(AppController.getDimensionPx(R.dimen.profile_name_margin_top), 0, 0, 0);
        nameView = new ChatTextView(activity);
        nameLayout.addView(nameView, -2, -2);
        nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
        nameView.setClickable(true);
        // Placeholder until updateUI sets the display name.
        nameView.setText(R.string.app_name);
        nameView.setTextColor(ThemeColors.getColor("key_tamosColor"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);

        // Stays empty until a non-empty balance is loaded.
        balanceView = new ChatTextView(activity);
        nameLayout.addView(balanceView, -2, -2);
        balanceView.setTextColor(ThemeColors.getColor("key_textContenColor"));
        balanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);

        /// CARDVIEW2
        CardView cardView2 = new CardView(activity);
        layoutParamsTop = new LinearLayout.LayoutParams(-1, -1);
        layoutParamsTop.setMargins(0, margins, 0, 0);
        frameLayout.addView(cardView2, layoutParamsTop);
        cardView2.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
        cardView2.setCardElevation(AppController.scaleUp(1.0F));
        cardView2.setRadius(0);

        LinearLayout layout2 = new LinearLayout(activity);
        cardView2.addView(layout2, -1, -2);
        layout2.setOrientation(LinearLayout.VERTICAL);

        phoneRow = new RowProfileItem(activity);
        layout2.addView(phoneRow, -1, -1);
        phoneRow.setImage(R.drawable.ic_smartphone);
        phoneRow.setName(R.string.phone);

        View divider = new View(activity);
        // A divider 1 pixel tall, inset 60 scaled units on the left and 10 on the right; the same
        // divider is repeated between the other rows.
        layoutParamsTop = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParamsTop.setMargins(AppController.scaleUp(60.0F), 0, AppController.scaleUp(10.0F), 0);
        layout2.addView(divider, layoutParamsTop);
        divider.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));
        ngnRow = new RowProfileItem(activity);
        layout2.addView(ngnRow, -1, -2);
        ngnRow.setImage(R.drawable.ic_ngn);
        ngnRow.setName(R.string.ngn);


        divider = new View(activity);
        layoutParamsTop = new LinearLayout.LayoutParams(-1, 1);
        layoutParamsTop.setMargins(AppController.scaleUp(60.0F), 0, AppController.scaleUp(10.0F), 0);
        layout2.addView(divider, layoutParamsTop);
        divider.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));
        emailRow = new RowProfileItem(activity);
        layout2.addView(emailRow, -1, -2);
        emailRow.setImage(R.drawable.ic_email);
        emailRow.setName(R.string.email);

        CardView cardView3 = new CardView(activity);
        // Unlike the two cards above, this card wraps its content and has a 5-unit bottom margin.
        layoutParamsTop = new LinearLayout.LayoutParams(-1, -2);
        layoutParamsTop.setMargins(0, margins, 0, AppController.scaleUp(5.0F));
        frameLayout.addView(cardView3, layoutParamsTop);
        cardView3.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
        cardView3.setCardElevation(AppController.scaleUp(1.0F));
        cardView3.setRadius(0);

        LinearLayout layout3 = new LinearLayout(activity);
        cardView3.addView(layout3, -1, -2);

        layout3.setOrientation(LinearLayout.VERTICAL);

        paymentsRow = new RowProfileItem(activity);
        layout3.addView(paymentsRow, -1, -2);
        paymentsRow.setImage(R.drawable.ic_dollar);

        paymentsRow.setName(R.string.payments);

        divider = new View(activity);
        layoutParamsTop = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParamsTop.setMargins(AppController.scaleUp(60.0F), 0, AppController.scaleUp(10.0F), 0);
        layout3.addView(divider, layoutParamsTop);
        divider.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        settingsRow = new RowProfileItem(activity);

        layout3.addView(settingsRow, -1, -2);
        settingsRow.setImage(R.drawable.ic_settings_profile);
        settingsRow.setName(R.string.settings);

        // Must come after all rows and the header are created, because the listeners are attached
        // to them here.
        setClickListeners();

        // If the page was already shown before this view was built, the fields are drawn now;
        // otherwise setUserVisibleHint does it on first display.
        if (hasBeenVisible) {
            updateUI();
        }

        return refreshLayout;
    }

    @Override
    public void onDestroy() {
        // Change listeners exist only on managed Realm objects, hence the check.
        if (account != null && account.isManagedObject()) {
            account.removeAllChangeListeners();
        }
        // A dialog still showing is dismissed so it does not outlive the screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // An ACCOUNT_DATA notification sent while paused is not seen here; onResume reloads only
        // when pendingReload is set.
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.ACCOUNT_DATA);
        if (refreshLayout != null) {
            // A spinner left running by an unanswered refresh is stopped here.
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }

    @Override
    public void onRefresh() {
        // The request carries the ACCOUNT_DATA id that onNotification watches for; the spinner
        // keeps turning until updateUI switches it off.
        ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.ACCOUNT_DATA);
        if (pendingReload) {
            // Cleared first, so each return from another screen causes one reload.
            pendingReload = false;
            loadData(true);
        }
    }

    @Override
    public void onNotification(int id, Object... args) {
        if (id == NotificationCenter.ACCOUNT_DATA) {
            // Before the first display the fields are refreshed without touching views;
            // setUserVisibleHint draws them later.
            if (hasBeenVisible) {
                loadData(true);
            } else {
                loadData(false);
            }
            // Checked on each account update, but showFirstOpenDialog acts only while the
            // first-open pref is still true.
            if (getActivity() != null)
                showFirstOpenDialog(getActivity());
        }
    }

    public void showFirstOpenDialog(final Activity activity) {
        boolean firstTime = AppController.getApp().getBoolPref("pref_first_open", true);
        final String message = AccountManager.getInstance().getWelcomeMessage();
        // With no welcome message the pref stays true, so a later account update that brings a
        // message can still show it.
        if (firstTime && message != null) {
            // The dialog shows after 3000 ms, and only with no call in progress, while the activity
            // is alive and the app is in the foreground. The pref is cleared right away, so a
            // skipped dialog is not retried.
            AppController.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CallController.getInstance().getCall() == null && !activity.isFinishing() && !AppController.inBackground) {
                        dialog = AppUtils.createDialogBuilder(activity, "", message)
                                .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        AppUtils.handleDialogAction(activity, 0, null);
                                    }
                                }).create();
                        dialog.show();
                    }
                }
            }, 3000);
            AppController.getApp().setBooleanPref("pref_first_open", false);
        }
    }

    public final void loadData(boolean update) {
        // The old contact's listeners are removed before the field is replaced, so they no longer
        // write into the fields.
        if (this.account != null && this.account.isManagedObject()) {
            this.account.removeAllChangeListeners();
        }
        this.account = ContactsRepository.getInstance().getSelfContact();
        // Cleared first, so a contact without a photo no longer keeps a path from an earlier load.
        avatarPath = null;
        if (this.account != null && this.account.isValid()) {
            displayName = this.account.getName();
            if (this.account.getPhoneNumbers().size() > 0) {
                // Only the first number is checked here, and its photo path wins over its
                // thumbnail path.
                final PhoneNumber pn = this.account.getPhoneNumbers().first();
                if (pn != null) {
                    if (pn.getPhotoPath() != null)
                        avatarPath = pn.getPhotoPath();
                    else if (pn.getThumbnailPath() != null)
                        avatarPath = pn.getThumbnailPath();
                }
            }
            // Listeners of the previous contact are removed at the start of each call, so only
            // one listener is active; onDestroy removes the last one.
            this.account.addChangeListener(new ResultCallback<RealmModel>() {
                @Override
                public void onResult(RealmModel realmObjectHelper) {
                    if (account != null && account.isValid()) {
                        displayName = account.getName();
                        // The listener walks all numbers and stops at the first one that gives a
                        // path, with the photo preferred over the thumbnail for each number.
                        for (PhoneNumber pn : account.getPhoneNumbers()) {
                            if (pn == null) continue;
                            if (pn.getPhotoPath() != null)
                                avatarPath = pn.getPhotoPath();
                            else if (pn.getThumbnailPath() != null)
                                avatarPath = pn.getThumbnailPath();
                            if (avatarPath != null)
                                break;
                        }
                        updateUI();
                    }
                }
            });
        }
        // Realm is read on its own thread with its own instance, closed in finally; the fields are
        // written from this thread, and updateUI is posted to the main thread only when update is
        // true.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("ProfileFragment", "laoding data from realm");
                Realm realm = Realm.getInstance();
                try {
                    // Every value comes from the first ChatMessage record: subject text plus value
                    // as the balance, body text as the email, the display name of the last sub
                    // item as phoneNumber, and readName of the last reply as ngnNumber.
                    if (realm.where(ChatMessage.class).count() > 0) {
                        balance = "";
                        if (realm.where(ChatMessage.class).count() > 0) {
                            String balCurrency = realm.where(ChatMessage.class).findFirst().getSubjectText();
                            String bal = realm.where(ChatMessage.class).findFirst().getTextValue();
                            // Both parts must be non-empty: a subject of "USD" with a value of
                            // "12.50" gives "USD 12.50", and if either is empty the balance stays
                            // "".
                            if (!TextUtils.isEmpty(balCurrency) && !TextUtils.isEmpty(bal))
                                balance = balCurrency + " " + bal;
                        }
                        email = realm.where(ChatMessage.class).findFirst().getBodyText();
                        // Reset before reading, so an empty list leaves null rather than a value
                        // from an earlier load.
                        phoneNumber = null;
                        if (realm.where(ChatMessage.class).findFirst().getSubItemsList().size() > 0) {
                            ProfileData profileData = realm.where(ChatMessage.class).findFirst().getSubItemsList().last();
                            if (profileData != null)
                                phoneNumber = profileData.getDisplayName();
                        }
                        ngnNumber = null;
                        if (realm.where(ChatMessage.class).findFirst().getRepliesList().size() > 0) {
                            RecordRealmProxy record = (RecordRealmProxy) realm.where(ChatMessage.class).findFirst().getRepliesList().last();
                            if (record != null)
                                ngnNumber = record.readName();
                        }
                    }
                    // phoneNumber keeps the raw value that the phone row click checks, while
                    // phoneDisplay holds the decoded form that is shown; ngnNumber is replaced by
                    // its decoded form.
                    if (phoneNumber != null)
                        phoneDisplay = Decoder.decode(phoneNumber);
                    if (ngnNumber != null)
                        ngnNumber = Decoder.decode(ngnNumber);
                } catch (Exception e) {
                    // Fields set before the failure keep their new values, and finally still
                    // closes Realm and posts the update.
                    Log.e("ProfileFragment", "loadData: ", e);
                } finally {
                    realm.close();
                    if (update)
                        AppController.post(new Runnable() {
                            @Override
                            public void run() {
                                updateUI();
                            }
                        });
                }
            }
        });
        thread.start();
    }

    public void setClickListeners() {
        phoneRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored number the user goes to ChangeNumberActivity; otherwise to the
                // info screen, opened with NO_HISTORY so it is not kept in the back stack.
                if (phoneNumber != null) {
                    Intent intent = new Intent(getActivity(), ChangeNumberInfoActivity.class);
                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    getActivity().startActivity(intent);
                } else {
                    ChangeNumberActivity.start(getActivity());
                }
                // The flag is read in onResume, which runs only after the opened screen has
                // returned, so setting it after starting the activity is enough.
                pendingReload = true;
            }
        });

        ngnRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), MyNgnActivity.class));
                pendingReload = true;
            }
        });
        emailRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), EditEmailActivity.class));
                pendingReload = true;
            }
        });
        paymentsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingReload = true;
                getActivity().startActivity(new Intent(getActivity(), PaymentsActivity.class));
            }
        });
        settingsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingReload = true;
                getActivity().startActivity(new Intent(getActivity(), SettingsAppActivity.class));
            }
        });


        // One handler for the name, the avatar and the whole header, all opening the name editor.
        View.OnClickListener clicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingReload = true;
                getActivity().startActivity(new Intent(getActivity(), EditNameActivity.class));
            }
        };
        nameView.setOnClickListener(clicker);
        avatarView.setOnClickListener(clicker);
        headerLayout.setOnClickListener(clicker);
    }

    public void updateUI() {
        // Returns when the fragment is detached or before onCreateView has built the views, as
        // happens when loadData posts an update early.
        if (getActivity() == null) return;
        if (avatarView == null) return;
        Log.d("ProfileFragment", "updateUI");


        if (displayName != null && !displayName.isEmpty()) {
            nameView.setText(displayName);
        } else nameView.setText(R.string.app_name);

        // An empty balance leaves the previous balance text in place.
        if (!TextUtils.isEmpty(balance)) {
            // The balance string resource, then a space, then the balance, such as "USD 12.50".
            String display = String.format(getString(R.string.balance) + " %s", balance);
            balanceView.setText(display);
        }

        // An empty email leaves the row's text unchanged, while the phone and number rows below
        // are cleared to "".
        if (email != null && !email.isEmpty())
            emailRow.setText(email);
        if (phoneDisplay != null)
            phoneRow.setText(phoneDisplay);
        else
            phoneRow.setText("");
        if (ngnNumber != null)
            ngnRow.setText(ngnNumber);
        else
            ngnRow.setText("");
        // Ends the spinner started by a swipe.
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        // The avatar file is used only if the path is set and the file exists; the return stops
        // the default image from replacing it.
        if (avatarPath != null) {
            File avatarFile = new File(avatarPath);
            if (avatarFile.exists()) {
                ImageLoader2.with(AppController.getApp()).asBitmap().loadFile(avatarFile).placeholder(R.drawable.ic_avatar).circleCrop().into(avatarView);
                return;
            }
        }
        ImageLoader2.with(AppController.getApp()).asBitmap().loadResource(R.drawable.ic_avatar).circleCrop().into(avatarView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only on the first display: with no contact loaded yet it loads and then updates the
        // views; otherwise the fields from onCreate are drawn right away.
        if (isVisibleToUser && !hasBeenVisible) {
            hasBeenVisible = true;
            if (account == null) {
                loadData(true);
            } else updateUI();
        }
    }
}
