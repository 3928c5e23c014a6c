/*
 * Builds a scrollable screen with a header row and a RecyclerView, asks the ListFreeDIDs API for
 * entries, and lists the returned Did records so the user can pick one. onCreate lays out the
 * views and registers this activity for the listFreeDids notification. When online, it also sends
 * the request and shows the loading dialog. The result arrives in onNotification, which parses the
 * JSON into Did objects and passes them to showDids, or shows an alert. Tapping a row opens
 * OldNgnRegisterActivity with that entry's number and class and closes this screen.
 */
package valdemex.tamos.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.Did;

import unnamed.ApiRequest;
import unnamed.AppUtils;
import unnamed.ChatItemListener;
import unnamed.DidAdapter;
import unnamed.NotificationCenter;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;
import unnamed.Urls;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ListDidsActivity extends ThemedActivity implements NotificationCenter.NotificationObserver {

    /**
     * Created in onCreate. showDids must not run before that, because it sets the adapter on this
     * view.
     */
    public RecyclerView didList;

    /**
     * Replaces any adapter the list had with a new DidAdapter over the given list. Only the click
     * callback does anything; the other three callbacks are empty.
     */
    public final void showDids(List<Did> dids) {
        DidAdapter adapter = new DidAdapter(dids);
        didList.setAdapter(adapter);
        adapter.setItemListener(new ChatItemListener() {
            @Override
            public void onItemAction(Object item, int position) {

            }

            @Override
            public void onItemClick(Object item, int position, String type) {
                Did did = (Did) item;
                // The chosen entry's number and class travel as extras, and KEY_REUPLOAD_DOC is
                // always false when launched from this screen.
                Intent registerActivity = new Intent(ListDidsActivity.this, OldNgnRegisterActivity.class);
                registerActivity.putExtra("KEY_NGN_NUMBER", did.getNumber());
                registerActivity.putExtra("KEY_CLASS_NUMBER", did.getClassa());
                registerActivity.putExtra("KEY_REUPLOAD_DOC", false);
                startActivity(registerActivity);
                // Because this screen finishes, pressing Back on the registration screen does not
                // return to this list.
                finish();
            }

            @Override
            public void onItemLongClick(Object item, int position) {

            }

            @Override
            public void onSelectionChanged(ArrayList items, Object item, boolean selected) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ScrollView is the root content view, and its scaled horizontal padding of 5 keeps
        // rows off the screen edges.
        ScrollView view = new ScrollView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

        view.setVerticalScrollBarEnabled(false);
        view.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        view.setPadding(AppController.scaleUp(5), 0, AppController.scaleUp(5), 0);
        setContentView(view);
        setActionBarTitle(getString(R.string.list_ngn), true);

        Typeface typeface = AppUtils.getTypeface();

        LinearLayout content = new LinearLayout(this);
        view.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(0, AppController.getDimensionPx(R.dimen.activity_vertical_margin), 0, 0);

        // In the header row, the flag image and the text column each get width 0 with weight 1, so
        // they split the row width evenly.
        LinearLayout linLayout = new LinearLayout(this);
        content.addView(linLayout, MATCH_PARENT, WRAP_CONTENT);
        linLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView flagTajik = new ImageView(this);
        linLayout.addView(flagTajik, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        flagTajik.setImageResource(R.drawable.tajikan);

        LinearLayout didsItem = new LinearLayout(this);
        linLayout.addView(didsItem, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
        didsItem.setOrientation(LinearLayout.VERTICAL);

        TextView section = new TextView(this);
        didsItem.addView(section, MATCH_PARENT, WRAP_CONTENT);
        int padding = AppController.getDimensionPx(R.dimen.text_padding);
        section.setPadding(padding, padding, padding, padding);
        section.setTypeface(typeface);
        section.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        section.setTextColor(ThemeColors.getColor("key_textContenColor"));
        section.setText(R.string.tajikistan);

        // Each divider is 1 px tall and spans the full width minus the horizontal activity margin
        // on each side.
        View divider1 = new View(this);
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParam.setMargins(AppController.getDimensionPx(R.dimen.activity_horizontal_margin), 0, AppController.getDimensionPx(R.dimen.activity_horizontal_margin), 0);
        didsItem.addView(divider1, dividerParam);
        divider1.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        TextView contactIdTitle = new TextView(this);
        didsItem.addView(contactIdTitle, MATCH_PARENT, WRAP_CONTENT);
        contactIdTitle.setPadding(padding, padding, padding, padding);
        contactIdTitle.setTypeface(typeface);
        contactIdTitle.setTextColor(ThemeColors.getColor("key_textContenColor"));
        contactIdTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        contactIdTitle.setText(R.string.sugd_region);

        View divider2 = new View(this);
        LinearLayout.LayoutParams dividerContactIdParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerContactIdParam.setMargins(AppController.getDimensionPx(R.dimen.activity_horizontal_margin), 0, AppController.getDimensionPx(R.dimen.activity_horizontal_margin), 0);
        didsItem.addView(divider2, dividerContactIdParam);
        divider2.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        // The list sits below the header in the same vertical content layout, with the vertical
        // activity margin above it.
        didList = new RecyclerView(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        param.setMargins(0, AppController.getDimensionPx(R.dimen.activity_vertical_margin), 0, 0);
        content.addView(didList, param);
        didList.setLayoutManager(new LinearLayoutManager(this));


        // The observer exists from onCreate until onDestroy, so a response arriving while the
        // activity is stopped is still delivered here and the loading dialog is closed.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.listFreeDids);
        // When offline, no request is sent and no alert is shown, so the list simply stays empty.
        if (AppUtils.isOnline(this)) {
            String url = Urls.getApiBaseUrl() + "ListFreeDIDs";
            ApiRequest.send(NotificationCenter.listFreeDids, url, true, null);
            loadingDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.listFreeDids);
        super.onDestroy();
    }

    @Override
    public void onNotification(int id, Object... args) {
        // Here args[0] and args[1] are booleans and args[2] is the JSONObject response. A false
        // args[0] shows the network error alert. A true args[0] with a false args[1] skips parsing
        // and shows the not_free_dids alert.
        if (id == NotificationCenter.listFreeDids) {
            loadingDialog.dismiss();
            boolean isPositive = (boolean) args[0];
            boolean status = (boolean) args[1];
            if (isPositive) {
                if (status) {
                    try {
                        JSONObject response = (JSONObject) args[2];
                        // A response is parsed only when its count is above zero. With count 0,
                        // control falls through to the not_free_dids alert below.
                        if (response != null && response.getInt("count") > 0) {
                            JSONObject didNumbers = response.getJSONObject("did_numbers");
                            // Entries are read only from the array under key "1" of did_numbers;
                            // any other keys in that object are ignored.
                            JSONArray array = didNumbers.getJSONArray("1");
                            if (array != null && array.length() > 0) {
                                List<Did> dids = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    Did did = new Did();
                                    // Each org.json getter throws if its field is missing or has
                                    // the wrong type. That sends the whole list into the catch
                                    // block, which ends in the not_free_dids alert.
                                    did.setCurrency(jsonObject.getString("currency"));
                                    did.setSetup_cost(jsonObject.getDouble("setup_cost"));
                                    did.setClassa(jsonObject.getInt("class"));
                                    did.setMonthly_cost(jsonObject.getDouble("monthly_cost"));
                                    did.setNumber(jsonObject.getString("number"));
                                    did.setId(jsonObject.getInt("id"));
                                    dids.add(did);
                                }
                                showDids(dids);
                                // Returning here is what skips the alert once a non-empty list has
                                // been shown.
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppUtils.showAlert(this, "", getResources().getString(R.string.not_free_dids), false);
            } else {
                AppUtils.showAlert(this, "", getResources().getString(R.string.network_error), false);
            }
        }
    }
}
