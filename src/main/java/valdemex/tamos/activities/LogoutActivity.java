/*
 * Shows a logout explanation with an underlined, bold logout link. Confirming the dialog sends the
 * LogoutUser API request. When the logoutUser notification arrives, the activity closes the
 * loading dialog and calls AppController's logout. The pref_logout flag is set to true just before
 * the request and set back to false in onDestroy. The observer is registered at the end of
 * onCreate and removed in onDestroy.
 */
package valdemex.tamos.activities;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.ApiRequest;
import unnamed.AppUtils;
import unnamed.NotificationCenter;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;
import unnamed.Urls;

public class LogoutActivity extends ThemedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView view = new ScrollView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

        view.setVerticalScrollBarEnabled(false);
        // setFillViewport lets the inner layout stretch to the screen height, so its
        // CENTER_VERTICAL gravity centres the content when it is shorter than the screen.
        view.setFillViewport(true);

        view.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        setContentView(view);

        setActionBarTitle(getString(R.string.logout), true);

        // Main view containing everything (all the other bellow views)

        LinearLayout linearLayout = new LinearLayout(this);
        view.addView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, AppController.scaleUp(10), 0, AppController.scaleUp(10));
        // Photo View
        ImageView photo = new ImageView(this);
        LinearLayout.LayoutParams imgLayout = new LinearLayout.LayoutParams(AppController.scaleUp(100), AppController.scaleUp(100));
        imgLayout.setMargins(0, 0, 0, AppController.scaleUp(15));
        imgLayout.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.addView(photo, imgLayout);
        photo.setImageResource(R.drawable.logout_photo);
        Typeface typeface = AppUtils.getTypeface();

        TextView textView = new TextView(this);
        linearLayout.addView(textView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setGravity(Gravity.CENTER);
        int padding = AppController.scaleUp(30);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(AppController.getColorRes(R.color.color_for_content_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTypeface(typeface);
        // The Html.fromHtml overload that takes a flags argument exists only from API 24 (N), so
        // older devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            textView.setText(Html.fromHtml(getString(R.string.logout_text), Html.FROM_HTML_MODE_COMPACT));
        else
            textView.setText(Html.fromHtml(getString(R.string.logout_text)));

        TextView logout = new TextView(this);
        LinearLayout.LayoutParams logoutLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        logoutLinear.gravity = Gravity.CENTER_HORIZONTAL;
        // The scaled padding value of 30 is reused as the top margin, spacing the link away from
        // the text above.
        logoutLinear.setMargins(0, padding, 0, 0);
        linearLayout.addView(logout, logoutLinear);
        logout.setGravity(Gravity.CENTER);
        logout.setTextColor(AppController.getColorRes(R.color.red_color));
        logout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        logout.setAllCaps(true);
        logout.setText(R.string.logout);
        logout.setClickable(true);
        logout.setBackgroundResource(AppUtils.getSelectableBackground(this));
        logout.setTypeface(typeface, Typeface.BOLD);
        logout.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.createDialog(LogoutActivity.this, getString(R.string.logout), getString(R.string.logout_alert))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // When offline, tapping OK does nothing: no flag is set, no
                                // loading dialog is shown and no request is sent.
                                if (AppUtils.isOnline(LogoutActivity.this)) {
                                    // The flag is written before the request goes out, so it is
                                    // already true by the time the response is handled.
                                    AppController.getApp().setBooleanPref("pref_logout", true);
                                    loadingDialog.show();
                                    ApiRequest.send(NotificationCenter.logoutUser, Urls.getApiBaseUrl() + "LogoutUser", true, null);
                                }
                            }
                        }).create().show();
            }
        });
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.logoutUser);
    }

    @Override
    public void onDestroy() {
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.logoutUser);
        // The flag is reset on every destroy, whether or not a logout request was made.
        AppController.getApp().setBooleanPref("pref_logout",false);
        super.onDestroy();
    }

    @Override
    public void onNotification(int id, Object... args) {
        // The superclass sees every notification first. Only logoutUser is handled here, and it
        // calls logout without looking at the response arguments.
        super.onNotification(id, args);
        if (id == NotificationCenter.logoutUser) {
            loadingDialog.dismiss();
            AppController.getApp().logout();
        }
    }
}
