/*
 * Hosts a WebView under a themed toolbar, started for a result with a URL, a payment flag and a
 * payment id. In payment mode the auth token travels as an X-Auth-Token header, and each link
 * navigation to the starting URL's scheme and host is reloaded with it; when a finished page URL
 * contains the stored choice's success or cancel URL, a status dialog appears and closing it
 * returns RESULT_OK. Outside payment mode the toolbar shows each page's title and main-frame
 * errors show an offline notice. Page events refresh the back and forward menu items, and the back
 * key walks web history first.
 */
package valdemex.tamos.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;
import java.util.Map;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.AccountManager;
import unnamed.Choice;
import unnamed.ThemeColors;
import unnamed.AppUtils;
import unnamed.ThemedActivity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL;

public class WebViewActivity extends ThemedActivity {
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Last ACTION_DOWN x position, reused by the touch listener for the rest of that gesture.
     */
    public float touchX;
    /**
     * Ids of the two overflow items; onPrepareOptionsMenu reaches them by index 0 and 1, the order
     * onCreateOptionsMenu adds them in.
     */
    public final int backMenuId = 1;
    public final int forwardMenuId = 2;
    /**
     * Filled from the "ident" extra only in payment mode; onPageFinished looks up the matching
     * Choice with it.
     */
    public String paymentId = null;
    /**
     * Kept so a second dialog is not stacked on the first and so onDestroy can dismiss it.
     */
    public Dialog paymentDialog = null;

    /**
     * Extras: url is the page to open, header carries isPayment (onCreate treats a missing one as
     * true), ident is the payment id.
     */
    public static void startForResult(Activity activity, String url, boolean isPayment,
                                      String id, int requestCode) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("header", isPayment);
        intent.putExtra("ident", id);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the headers only when target and origin share host and scheme, each compared ignoring
     * case, so the token stays with the starting site. Example: with an https origin, a target on
     * the same host over http, or on any other host, loads with no headers; a null origin host or
     * scheme also means no headers.
     */
    private static void loadWithHeaders(WebView view, String target, Uri origin,
                                        Map<String, String> headers) {
        Uri targetUri = Uri.parse(target);
        if (origin.getHost() != null && origin.getHost().equalsIgnoreCase(targetUri.getHost())
                && origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(targetUri.getScheme()))
            view.loadUrl(target, headers);
        else
            view.loadUrl(target);
    }

    /**
     * Sets RESULT_OK with an empty intent on the parent activity when embedded, otherwise on this
     * one, then finishes; success and cancel pages end with the same result.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        if (getParent() == null)
            setResult(Activity.RESULT_OK, intent);
        else
            getParent().setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public final void showPaymentDialog(final boolean isSuccess) {
        // A dialog already showing wins, so repeated onPageFinished calls on a success or cancel
        // page open only one.
        if (paymentDialog != null && paymentDialog.isShowing())
            return;
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(this);
        builder.setTitle(R.string.payment_status);

        if (isSuccess)
            builder.setMessage(R.string.payment_success_web);
        else
            builder.setMessage(R.string.payment_canceled_web);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finishWithResult();
            }
        });
        paymentDialog = builder.create();
        // Any dismissal, not only the OK button, ends the activity with RESULT_OK.
        paymentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finishWithResult();
            }
        });
        paymentDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        hasActionBar = false;
        super.onCreate(savedInstanceState);
        ViewGroup v = new CoordinatorLayout(this);
        setContentView(v, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        v.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        AppBarLayout appBar = new AppBarLayout(this);
        v.addView(appBar, MATCH_PARENT, WRAP_CONTENT);

        appBar.setBackgroundColor(ThemeColors.getColor("key_tamosColor"));

        appBar.getContext().setTheme(R.style.AppTheme_AppBarOverlay);

        Toolbar toolbar = new Toolbar(this);
        AppBarLayout.LayoutParams lp = new AppBarLayout.LayoutParams(MATCH_PARENT, AppController.scaleUp(56));
        lp.setScrollFlags(SCROLL_FLAG_SCROLL);
        appBar.addView(toolbar, lp);
        toolbar.setPopupTheme(R.style.AppTheme_PopupOverlay);

        toolbar.setBackgroundColor(ThemeColors.getColor("key_actionBar"));
        toolbar.setTitleTextColor(ThemeColors.getColor("key_actionBarText"));

        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setElevation(10);
        } catch (Exception e) {
        }
        setActionBarTitle(getString(R.string.payments), true);

        webView = new WebView(this);
        v.addView(webView, MATCH_PARENT, MATCH_PARENT);

        // Horizontal style, indeterminate, and hidden until a page starts loading.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);

        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // The negative top margin, the scaled value of 7, pulls the bar up so it overlaps the
        // bottom edge of the app bar that the scrolling behavior places it under.
        params.setMargins(0, AppController.scaleUp(-7), 0, 0);
        params.setBehavior(new AppBarLayout.ScrollingViewBehavior(this, null));
        v.addView(progressBar, params);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);

        final String url = getIntent().getStringExtra("url");
        // A missing or empty url closes the screen before any client is set or page is loaded.
        if (url == null || TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // A missing extra defaults to payment mode.
        final boolean header = getIntent().getBooleanExtra("header", true);
        // Stays empty outside payment mode, so loads then carry no extra headers.
        final Map<String, String> headers = new HashMap<>();
        // Parsed once; its scheme and host decide which later navigations get the headers.
        final Uri origin = Uri.parse(url);

        if (header) {
            headers.put("X-Auth-Token", AccountManager.getInstance().getAuthToken());
            paymentId = getIntent().getStringExtra("ident");
        }

        webView.setWebChromeClient(new WebChromeClient());
        // Page start, finish and error callbacks call invalidateOptionsMenu so
        // onPrepareOptionsMenu re-reads the back and forward history.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                loadWithHeaders(view, request.getUrl().toString(), origin, headers);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);

                // In payment mode the success URL is checked first, so a page URL containing both
                // stored URLs counts as success; matching is by substring, so a stored success URL
                // followed by a query string still matches. Outside payment mode the toolbar title
                // follows the page title instead.
                if (header) {
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(paymentId)) {
                        // No Choice record for the id means no dialog is shown.
                        Choice paymentInfo = AccountManager.getInstance().getChoice(paymentId);
                        if (paymentInfo != null) {
                            if (url.contains(paymentInfo.getSuccessUrl())) {
                                // success payment page
                                showPaymentDialog(true);
                            } else if (url.contains(paymentInfo.getCancelUrl())) {
                                // cancelled payment page
                                showPaymentDialog(false);
                            }
                        }
                    }
                } else
                    getSupportActionBar().setTitle(view.getTitle());

                invalidateOptionsMenu();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadWithHeaders(webView, url, origin, headers);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
                invalidateOptionsMenu();
                // The offline notice replaces content only outside payment mode, for main frame errors.
                if (!header && request.isForMainFrame())
                    view.loadData("<br><center><h2>" + getString(R.string.network_offline) + "<h2></center>"
                            , "text/html", "utf-8");
            }
        });
        // Each opening starts without cached resources or back history, so the back item begins
        // disabled.
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // Multi-touch events are consumed, so pinch gestures never reach the WebView;
        // single-finger moves are rewritten to the ACTION_DOWN x, so only vertical movement gets
        // through and the page cannot be dragged sideways.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getPointerCount() > 1) {
                    //Multi touch detected
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // save x coordinate when touch is down
                        touchX = event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // keep the saved x coordinate while the touch moves or ends
                        event.setLocation(touchX, event.getY());
                        break;
                    }
                }
                return false;
            }
        });
        // The first load always passes the headers map, empty outside payment mode, without the
        // host check that loadWithHeaders applies to later navigations.
        webView.loadUrl(url, headers);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items stay in the overflow; their enabled state is set in onPrepareOptionsMenu.
        MenuItem menuItem = menu.add(0, backMenuId, 0, R.string.action_back);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menuItem = menu.add(0, forwardMenuId, 0, R.string.action_forward);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public void onDestroy() {
        // If the dialog is showing, dismissing it here also fires its dismiss listener.
        if (paymentDialog != null)
            paymentDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {
            case android.R.id.home:
                // Up finishes without calling setResult, so the caller gets RESULT_CANCELED unless
                // a payment dialog already set OK.
                finish();
                break;
            case backMenuId:
                if (webView.canGoBack())
                    webView.goBack();
                break;
            case forwardMenuId:
                if (webView.canGoForward())
                    webView.goForward();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Guards against the menu being prepared before onCreate has built webView.
        if (webView != null) {
            if (!webView.canGoBack())
                menu.getItem(0).setEnabled(false);
            else
                menu.getItem(0).setEnabled(true);
            if (!webView.canGoForward())
                menu.getItem(1).setEnabled(false);
            else
                menu.getItem(1).setEnabled(true);
        }
        return true;
    }
}
