/*
 * Shows the user's NGN numbers in a list and lets them add a number, upload a new document for
 * one, or release it through the DIDDeallocate API. refreshAccounts() reloads the list from
 * AccountManager on each resume and after server replies, rebuilds the adapter, and may show a
 * prompt depending on the first record's readSize(). Server replies come back through
 * onNotification() for DID_DEALLOCATE and ACCOUNT_DATA. Those replies dismiss the loading dialog,
 * show a message and refresh the list again. The options menu is rebuilt after every refresh, so
 * the add button appears only while the list is empty.
 */
package valdemex.tamos.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.chat.ChatTextView;

import unnamed.ActionItem;
import unnamed.ActionSheet;
import unnamed.AccountManager;
import unnamed.AppUtils;
import unnamed.BaseItemAdapter;
import unnamed.ChatItemListener;
import unnamed.EmptyStateListener;
import unnamed.NgnNumberAdapter;
import unnamed.NotificationCenter;
import unnamed.RealmList;
import unnamed.RecordRealmProxy;
import unnamed.ApiRequest;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;
import unnamed.Urls;

public class MyNgnActivity extends ThemedActivity {

    /**
     * Replaced as a whole on every refreshAccounts() call; it starts as an empty list so
     * onCreateOptionsMenu has something to read before the first refresh.
     */
    public RealmList<RecordRealmProxy> accounts = new RealmList<>();

    public static final String TAG = MyNgnActivity.class.getSimpleName();


    public RecyclerView recyclerView;
    public AppCompatTextView emptyView;

    /**
     * The prompt built in refreshAccounts(); kept as a field so onDestroy can dismiss it if it is
     * still showing.
     */
    public AlertDialog dialog = null;
    /**
     * Set the first time the readSize() == 1 prompt is shown, so that prompt appears at most once
     * per activity instance; readSize() == 3 ignores this flag.
     */
    public boolean dialogShown = false;


    /**
     * Sends the release request only when checkConnection passes; otherwise nothing is sent and no
     * loading dialog appears. The reply arrives in onNotification under DID_DEALLOCATE.
     */
    public void deallocateDid(String didNumber) {

        if (AppUtils.checkConnection(this)) {
            ApiRequest.send(NotificationCenter.DID_DEALLOCATE,
                    Urls.getApiBaseUrl()+"DIDDeallocate",
                    true,
                    new ApiRequest.Params()
                            .put("did_number", didNumber).build()
                    );

            // Not cancelable, so the dialog stays until onNotification dismisses it when any reply
            // arrives.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

    }

    /**
     * isFromDbMessage is true only from onResume; the calls made after a server reply pass false
     * so a refresh can never send another GetAccountData request by itself.
     */
    public final void refreshAccounts(boolean isFromDbMessage) {

        accounts = AccountManager.getInstance().getNgnNumbers();


        // A null result skips the whole list setup, leaving the previous adapter and views as they
        // were.
        if (accounts != null) {

            if (accounts.size() > 0) {

                emptyView.setVisibility(View.GONE);

                // Only the first record decides which prompt is shown or whether account data is
                // fetched; the other records only feed the adapter.
                final RecordRealmProxy account = accounts.first();
                if (account != null) {

                    if (account.isValidRecord()) {

                        // Worked cases: readSize 1 on the first refresh shows the prompt and sets
                        // dialogShown, and later refreshes with size 1 show nothing; readSize 3
                        // shows it on every refresh, for example on each resume.
                        if ((!dialogShown && account.readSize() == 1) || account.readSize() == 3) {
                            dialogShown = true;

                            AlertDialog.Builder builder = AppUtils.createDialogBuilder(this);
                            builder.setTitle(R.string.pass_data);
                            builder.setMessage(R.string.did_desc_decline);
                            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                                dialog.dismiss();
                            });
                            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                                // Opens the NGN form in mode 1 for this record's name, the same
                                // call used by the "upload new document" action.
                                AppUtils.openNgnForm(this, 1, account.readName());
                            });
                            dialog = builder.create();
                            // A finishing activity should not show a new window, so the dialog is
                            // created but not shown in that case.
                            if (!isFinishing()) {
                                dialog.show();
                            }

                        } else if (account.readSize() == 2) {

                            // With readSize 2, fresh account data is requested only on resume and
                            // only when online; the ACCOUNT_DATA reply then calls
                            // refreshAccounts(false).
                            if (isFromDbMessage && AppUtils.isOnline(this))
                                ApiRequest.send(NotificationCenter.ACCOUNT_DATA,
                                    Urls.getApiBaseUrl() + "GetAccountData",
                                    true,
                                    null
                                );
                        }
                    }
                }
            }


            // A new adapter is built on each refresh, so the item and empty-state listeners below
            // have to be attached again each time.
            BaseItemAdapter<RecordRealmProxy, NgnNumberAdapter.NgnNumberViewHolder> mAdapter =
                    new NgnNumberAdapter(this, accounts);
            recyclerView.setAdapter(mAdapter);


            mAdapter.setItemListener(new ChatItemListener() {
                @Override
                public void onSelectionChanged(ArrayList selectedIndexes, Object chatItm, boolean somethingToDelete) {

                }

                @Override
                public void onItemSelected(Object chatItem, int adapterPosition) {

                }

                @Override
                public void onItemClick(Object item, int adapterPosition, String id) {
                    RecordRealmProxy account = (RecordRealmProxy) item;

                    // Records with readSize 0 ignore taps; any other size opens the action sheet.
                    if (account.readSize() != 0) {

                        ArrayList<ActionItem> actionItemArrayList = new ArrayList<>();

                        actionItemArrayList.add(new ActionItem(getString(R.string.upload_new_doc), R.drawable.ic_file_upload_black_24dp));
                        actionItemArrayList.add(new ActionItem(getString(R.string.remove_this_ngn), R.drawable.ic_delete_black_24dp));

                        ActionSheet sheet = new ActionSheet(MyNgnActivity.this, null, actionItemArrayList);
                        sheet.show(new ActionSheet.ChoiceListener() {
                            @Override
                            public void onItemSelected(int which) {
                                // The cases follow the order the items were added above: 0 is
                                // upload, 1 is remove.
                                switch (which) {
                                    case 0://upload new document

                                        AppUtils.openNgnForm(MyNgnActivity.this, 1, account.readName());
                                        break;
                                    case 1://remove this ngn
                                        deallocateDid(account.readName());
                                        break;

                                }
                            }
                        });
                    }
                }

                @Override
                public void onItemLongClick(Object account, int adapterPosition) {


                }
            });


            // Switches between the empty text and the list whenever the adapter reports that its
            // contents went empty or came back.
            mAdapter.setEmptyStateListener(new EmptyStateListener() {

                @Override
                public void onEmpty() {

                    MyNgnActivity.getEmptyView(MyNgnActivity.this).setVisibility(View.VISIBLE);
                    MyNgnActivity.getRecyclerView(MyNgnActivity.this).setVisibility(View.GONE);

                }

                @Override
                public void onNotEmpty() {
                    MyNgnActivity.getEmptyView(MyNgnActivity.this).setVisibility(View.GONE);
                    MyNgnActivity.getRecyclerView(MyNgnActivity.this).setVisibility(View.VISIBLE);

                }
            });
        }

        // Makes onCreateOptionsMenu run again so the add item tracks the new size of accounts.
        invalidateOptionsMenu();
    }


    /**
     * Both notification ids must carry two booleans, the request's success at [0] and the server's
     * result at [1], because they are cast before the id is checked.
     */
    @Override
    public void onNotification(int id, Object... arguments) {
        super.onNotification(id, arguments);

        boolean successful = (boolean) arguments[0];
        boolean ok = (boolean) arguments[1];

        // Dismissed for either id, which closes the dialog that deallocateDid opened.
        loadingDialog.dismiss();
        if (id == NotificationCenter.DID_DEALLOCATE) {

            if (successful) {

                // On a confirmed release, account data is fetched again when connected, and a
                // message reports the deletion.
                if (ok) {
                    if (AppUtils.checkConnection(this)) {
                        ApiRequest.send(
                                NotificationCenter.ACCOUNT_DATA,
                                Urls.getApiBaseUrl()+"GetAccountData",
                                true,
                                null
                        );
                    }

                    AppUtils.showMessageDialog(this, getString(R.string.delete), getString(R.string.did_deleted), true);

                } else {
                    AppUtils.showMessageDialog(this, getString(R.string.delete), getResources().getString(R.string.error_did_delocate), false);
                }


                // Runs after both a confirmed and a refused release, so the list matches
                // AccountManager's current data either way.
                refreshAccounts(false);

            } else {
                // A failed request shows the network error with an empty title and leaves the list
                // untouched.
                AppUtils.showMessageDialog(this, "", getResources().getString(R.string.network_error), false);
            }


        } else if (id == NotificationCenter.ACCOUNT_DATA) {

            if (successful) {

                // A failed account-data request changes nothing on screen.
                refreshAccounts(false);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so a deallocation reply that arrives
        // while the screen is stopped is still delivered here and the dialog is dismissed.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.DID_DEALLOCATE);

        FrameLayout mainLayout = new FrameLayout(this);
        setContentView(mainLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


        // The "default" theme keeps the window's own background; other themes paint the root with
        // their main background color.
        if (!ThemeColors.getThemeName().equals("default")) {
            mainLayout.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        }


        recyclerView = new RecyclerView(this);
        mainLayout.addView(recyclerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        emptyView = new ChatTextView(this);
        // Centered over the list in the shared FrameLayout; refreshAccounts and the empty-state
        // listener decide which one is visible.
        mainLayout.addView(emptyView, new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyView.setPadding(AppController.scaleUp(10), 0, AppController.scaleUp(10), AppController.scaleUp(50));
        emptyView.setText(R.string.not_ngn);
        emptyView.setTextSize(16f);
        emptyView.setTextColor(ThemeColors.getColor("key_greyColor"));


        // Compound drawables are ordered left, top, right, bottom, so this keeps the other three
        // and puts the icon above the text. A failure while loading the drawable is only logged,
        // and the empty view keeps its text.
        try {
            AppCompatDrawableManager driManager = AppCompatDrawableManager.get();
            emptyView.setCompoundDrawablesWithIntrinsicBounds(
                    emptyView.getCompoundDrawables()[0],
                    driManager.getDrawable(this, R.drawable.ic_not_ngn_number),
                    emptyView.getCompoundDrawables()[2],
                    emptyView.getCompoundDrawables()[3]
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        setActionBarTitle(getResources().getString(R.string.ngn), true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The add item appears only for an empty list; a null list adds nothing.
        if (accounts != null) {
            if (accounts.size() == 0) {

                //add ngn number
                Drawable addIcon = ContextCompat.getDrawable(this, R.drawable.ic_add_black_24dp);
                // Tinted to the action bar text color so the icon matches the current theme.
                addIcon.setColorFilter(ThemeColors.getColor("key_actionBarText"), PorterDuff.Mode.SRC_IN);
                menu.add(0, 1, 0, R.string.add)
                        .setIcon(addIcon)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            }
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {

        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.DID_DEALLOCATE);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int itemId = item.getItemId();
        // Id 1 is the add item from onCreateOptionsMenu. It opens the NGN form in mode 0 with no
        // name and closes this screen, so the list is rebuilt when the screen is opened again.
        if (itemId == 1) {
            AppUtils.openNgnForm(this, 0, null);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {

        super.onResume();


        // Passing true lets this refresh request fresh account data when the first record has
        // readSize 2.
        refreshAccounts(true);

    }
    @Override
    public void onStart() {

        super.onStart();

        // Account data is observed only between onStart and onStop.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.ACCOUNT_DATA);

    }


    @Override
    public void onStop() {

        super.onStop();

        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.ACCOUNT_DATA);
    }

    /**
     * Static accessors used by the empty-state listener to reach this activity's views.
     */
    public static RecyclerView getRecyclerView(MyNgnActivity activity) {
        return activity.recyclerView;
    }

    public static AppCompatTextView getEmptyView(MyNgnActivity activity) {
        return activity.emptyView;
    }
}
