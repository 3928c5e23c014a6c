/*
 * Base activity that applies the saved color theme when the activity is created, colors the action
 * bar text, up arrow, status bar and recents entry, and plays slide animations when activities
 * open and close. While the activity is resumed it observes contact-online notifications and shows
 * a 25dp black banner at the top of the screen through WindowManager. The banner is added 250 ms
 * later and removed 1500 ms after that. onCreate reads hasActionBar and the theme name to pick the
 * style, so a subclass must change hasActionBar before super.onCreate runs.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

public class ThemedActivity extends AppCompatActivity implements NotificationCenter.NotificationObserver {

    /**
     * Style chosen in onCreate; it stays 0 for the "default" theme, which never calls applyTheme.
     */
    public int themeResId;
    public ProgressDialog loadingDialog;
    public TextView overlayText;
    public FrameLayout overlayLayout;
    /**
     * When true, showOverlay hides the banner first and retries after 250 ms instead of showing it
     * at once.
     */
    public boolean overlayVisible = false;
    public boolean hasActionBar = true;

    static {
        // Runs once at class load, before any instance exists, so AppCompat can load vector
        // drawables referenced from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public void applyTheme() {
        try {
            // The true argument lets the style override attributes already set by the manifest
            // theme.
            getTheme().applyStyle(themeResId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hideOverlay() {
        try {
            // removeView throws if the banner is not attached, for example when the hide timer
            // fires after a failed add, and the catch lets this method run in any state.
            if (overlayLayout != null) {
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayout);
            }
        } catch (Exception ignored) {

        }
        // Restores the flags that showOverlay replaced with LOW_PROFILE; only the light theme on M
        // and later keeps dark status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ThemeColors.getThemeName().equals("light")) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        overlayVisible = false;
    }

    public void setSubtitleText(String str) {
        // The action bar text color is written as a decimal int into a font tag, so the subtitle
        // takes the theme color; this throws if the activity has no action bar.
        getSupportActionBar().setSubtitle(Html.fromHtml(String.format(Locale.getDefault(), "<font color='%d'>%s</font>", ThemeColors.getColor("key_actionBarText"), str)));
    }

    public void setActionBarTitle(String str, boolean back) {
        getSupportActionBar().setTitle(Html.fromHtml(String.format(Locale.getDefault(), "<font color='%d'>%s</font>", ThemeColors.getColor("key_actionBarText"), str)));
        if (back) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // Tints the up arrow to match the title color.
            applyHomeIndicator();
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
    }

    public void applyHomeIndicator() {
        try {
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
            // SRC_ATOP recolors only the arrow's opaque pixels; any failure is swallowed, so the
            // title is still set.
            upArrow.setColorFilter(ThemeColors.getColor("key_actionBarText"), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        } catch (Exception ignored) {

        }
    }

    public final void showOverlay(final String text) {
        if (overlayVisible) {
            hideOverlay();
            AppController.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showOverlay(text);
                }
            }, 250);
            return;
        }
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        // Converts 25dp to pixels and rounds up, e.g. density 2.75 gives 68.75, which becomes 69.
        int height = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                height,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        // These views exist only after onCreate, so a notification that arrives earlier shows
        // nothing.
        if (overlayLayout != null && overlayText != null) {

            // The notification text followed by the localized "online" string.
            String overlayTxt = String.format("%s %s", text, getResources().getString(R.string.online));
            overlayText.setText(overlayTxt);

            AppController.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A finishing activity skips the add; add errors are ignored, yet the hide
                        // is still scheduled.
                        if (!isFinishing()) {
                            windowManager.addView(overlayLayout, params);
                        }
                    } catch (Exception ignored) {

                    }

                    AppController.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            hideOverlay();
                        }
                    }, 1500);

                }
            }, 250);

        }

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's locale before any resources load, so every
        // getString call in this activity uses that language.
        super.attachBaseContext(AppController.getApp().wrapLocale(newBase, null));
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish so the slide-back pair replaces the default exit animation.
        animateBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per activity for subclasses to show and dismiss.
        loadingDialog = AppUtils.createLoadingDialog(this, getResources().getString(R.string.loading));

        overlayText = new TextView(this);
        overlayText.setBackgroundColor(Color.BLACK);
        overlayText.setTextColor(Color.WHITE);
        overlayText.setGravity(Gravity.CENTER);
        overlayText.setText("");
        LayoutTransition transition = new LayoutTransition();
        overlayLayout = new FrameLayout(this);
        overlayLayout.setLayoutTransition(transition);
        // -1 is MATCH_PARENT, so the centered text fills the whole 25dp window.
        overlayLayout.addView(overlayText, new FrameLayout.LayoutParams(-1, -1));

        final String theme = ThemeColors.getThemeName();
        // The "default" theme keeps the manifest style and only resets the system UI flags.
        if (!theme.equals("default")) {
            if (hasActionBar) {
                getSupportActionBar().setBackgroundDrawable(new
                        ColorDrawable(ThemeColors.getColor("key_actionBar")));
                if (theme.equals("dark")) {
                    themeResId = R.style.DarkTheme;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                } else if (theme.equals("light")) {
                    themeResId = R.style.LightTheme;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                } else {
                    // Any other theme name uses a shared style, and its colors come from
                    // ThemeColors.
                    themeResId = R.style.OtherThemes;
                }
            } else {
                if (theme.equals("dark")) {
                    themeResId = R.style.DarkThemeNoActionBar;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                } else if (theme.equals("light")) {
                    themeResId = R.style.LightThemeNoActionBar;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                } else {
                    themeResId = R.style.OtherThemesNoActionBar;
                }
            }
            // Applied after super.onCreate, so it overlays the current theme rather than replacing
            // it.
            applyTheme();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }

        // Status bar color and the recents task color exist only on Lollipop and later; errors are
        // logged so creation continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                getWindow().setStatusBarColor(ThemeColors.getColor("key_statusBar"));
                ActivityManager.TaskDescription taskDescription = new
                        ActivityManager.TaskDescription(getString(R.string.app_name),
                        BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher),
                        ThemeColors.getColor("key_actionBar"));
                setTaskDescription(taskDescription);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back key; super is still called, and its result is
            // returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so only the foreground activity shows banners, and an observer is
        // never left registered after pause.
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.contactOnline);
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.contactOnline);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every forward navigation, including startActivityForResult below, plays the
        // slide-from-right pair.
        animateForward();

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        animateForward();
    }

    @Override
    public void onNotification(int id, Object... args) {
        if (id == NotificationCenter.contactOnline) {
            // The sender must pass at least three arguments, with a String or null at index 2;
            // null shows no banner.
            String action = (String) args[2];
            if (action != null) {
                showOverlay(action);
            }
        }
    }

    public void animateForward() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void animateBack() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
