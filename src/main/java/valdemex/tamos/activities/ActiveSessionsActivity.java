package valdemex.tamos.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.protocol.ProtocolMethods;
import valdemex.tamos.protocol.SystemMethods;
import valdemex.tamos.protocol.WebSocketClient;
import valdemex.tamos.protocol.WebSocketProtocol;
import valdemex.tamos.widgets.rows.RowSessionItem;

import unnamed.AppUtils;
import unnamed.DividerDecoration;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;
import unnamed.TimeFormatter;

/**
 * Screen listing the account's sessions. The current session is shown in its own card, and every
 * other session sits in a list where it can be tapped to terminate it. It also offers a button
 * that terminates all the other sessions at once.
 */
public class ActiveSessionsActivity extends ThemedActivity {

    public CardView sessionsCard;
    public CardView currentSessionCard;
    public TextView terminateAllButton;
    public TextView closeSessionsDesc;
    public TextView tapToTerminateDesc;

    public RowSessionItem currentSessionItem;
    public SessionAdapter adapter;

    /**
     * Holds only the non-current sessions. The adapter wraps this same list instance, so it must
     * be mutated in place and never reassigned, or the RecyclerView would keep showing a stale
     * list.
     */
    public List<SystemMethods.EndpointMetadata> sessions = new ArrayList<>();

    /**
     * Static entry point used by the per-row dialog listeners, which only hold a reference to the
     * activity.
     */
    public static void removeSessions(ActiveSessionsActivity activity, String[] sessionIds) {
        activity.sendRemoveSessions(sessionIds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.active_sessions), true);
        Typeface typeface = AppUtils.getTypeface();

        int padding = AppController.scaleUp(10.0F);
        int paddingSmall = AppController.scaleUp(5.0F);

        NestedScrollView parent = new NestedScrollView(this);
        setContentView(parent);
        // Only non-default themes override the background; the default theme keeps the window
        // background.
        if (!ThemeColors.getThemeName().equals("default"))
            parent.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        // Stops the RecyclerView from taking focus and making the NestedScrollView jump down to it
        // on load.
        parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        LinearLayout layout = new LinearLayout(this);
        parent.addView(layout, -1, -1);
        layout.setOrientation(LinearLayout.VERTICAL);

        // ---------------------------------------------------------- Current session

        currentSessionCard = new CardView(this);
        layout.addView(currentSessionCard,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
        );

        currentSessionCard.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
        currentSessionCard.setCardElevation(AppController.scaleUp(1.0F));
        currentSessionCard.setRadius(0);
        // Stays hidden until bindSession sees the current session in a response, so a failed load
        // shows no empty card.
        currentSessionCard.setVisibility(View.GONE);

        LinearLayout currentSession = new LinearLayout(this);
        currentSessionCard.addView(currentSession, -1, -2);

        currentSession.setOrientation(LinearLayout.VERTICAL);

        // Current session title

        TextView currentSessionTitle = new TextView(this);
        currentSession.addView(currentSessionTitle, -2, -2);

        currentSessionTitle.setTextColor(ThemeColors.getColor("key_tamosColor"));
        currentSessionTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        currentSessionTitle.setText(R.string.current_session);
        currentSessionTitle.setPadding(padding, padding, padding, padding);

        // Current session row

        currentSession.addView(currentSessionItem = new RowSessionItem(this), -1, -2);

        // Devider
        View devider = new View(this);
        currentSession.addView(devider, -1, 1);
        devider.setBackgroundColor(ThemeColors.getColor("key_deviderGrey"));

        // Terminate all sessions button

        currentSession.addView(terminateAllButton = new TextView(this), -1, -2);
        terminateAllButton.setText(R.string.terminate_all_sessions);
        terminateAllButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        terminateAllButton.setPadding(padding, padding, padding, padding);
        terminateAllButton.setBackgroundResource(AppUtils.getSelectableBackground(this));
        terminateAllButton.setClickable(true);
        terminateAllButton.setFocusable(true);
        // Shown only once the server reports at least one other session.
        terminateAllButton.setVisibility(View.GONE);
        terminateAllButton.setTypeface(AppUtils.getTypeface());
        terminateAllButton.setTextColor(AppController.getColorRes(R.color.red));
        terminateAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = AppUtils.createDialogBuilder(ActiveSessionsActivity.this);
                alertDialog.setMessage(R.string.sessions_terminate_desc);

                alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Collects the ids of the other sessions only; the current session is
                        // never added to this list, so it is not terminated here. The list may
                        // have been refreshed after the dialog opened, so it is read at click
                        // time.
                        String[] sessionIds = new String[sessions.size()];
                        int i = 0;
                        for (SystemMethods.EndpointMetadata endpointMetadata : sessions) {
                            sessionIds[i] = endpointMetadata.id;
                            i++;
                        }
                        // The request is skipped when there are no other sessions to terminate.
                        if (sessionIds.length > 0) {
                            sendRemoveSessions(sessionIds);
                        }
                    }
                });
                alertDialog.create().show();
            }
        });

        // ---------------------------------------------------------- Close sessions description

        layout.addView(closeSessionsDesc = new TextView(this), -2, -2);

        closeSessionsDesc.setTextColor(ThemeColors.getColor("key_greyColor"));
        closeSessionsDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        closeSessionsDesc.setTypeface(typeface);
        closeSessionsDesc.setText(R.string.close_sess_desc);
        closeSessionsDesc.setPadding(padding, AppController.scaleUp(8.0F), padding, padding);
        closeSessionsDesc.setVisibility(View.GONE);

        // ---------------------------------------------------------- Sessions list

        sessionsCard = new CardView(this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        lp.setMargins(0, paddingSmall, 0, 0);

        layout.addView(sessionsCard, lp);

        sessionsCard.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
        sessionsCard.setCardElevation(AppController.scaleUp(1.0F));
        sessionsCard.setRadius(0);
        sessionsCard.setVisibility(View.GONE);

        LinearLayout sessionsLayout = new LinearLayout(this);
        sessionsCard.addView(sessionsLayout, -1, -1);

        sessionsLayout.setOrientation(LinearLayout.VERTICAL);

        // Session list title

        TextView sessionsTitle = new TextView(this);
        sessionsLayout.addView(sessionsTitle, -2, -2);

        sessionsTitle.setTextColor(ThemeColors.getColor("key_tamosColor"));
        sessionsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        sessionsTitle.setText(R.string.active_sessions);
        sessionsTitle.setPadding(padding, padding, padding, padding);

        // Session list

        RecyclerView recyclerView = new RecyclerView(this);
        sessionsLayout.addView(recyclerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(AppUtils.getDivider(), 0));
        recyclerView.setAdapter(adapter = new SessionAdapter(this.sessions));

        // Tap to terminate description

        layout.addView(tapToTerminateDesc = new TextView(this), -2, -2);

        tapToTerminateDesc.setTextColor(ThemeColors.getColor("key_greyColor"));
        tapToTerminateDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tapToTerminateDesc.setTypeface(typeface);
        tapToTerminateDesc.setText(R.string.tap_sess_to_terminate);
        tapToTerminateDesc.setPadding(padding, AppController.scaleUp(8.0F), padding, padding);
        tapToTerminateDesc.setVisibility(View.GONE);

        // Fetches sessions on every creation, including after rotation; no state is restored from
        // the bundle.
        loadSessions();
    }

    /**
     * Sends the session request and redraws the screen from the response. It does nothing at all
     * when there is no connection, which leaves the cards in their previous state.
     */
    public final void loadSessions() {
        if (AppUtils.checkConnection(this)) {
            // Cleared before the request rather than in the response, so the list is empty while
            // the request is in flight. The adapter is notified of the clear straight away.
            sessions.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestGetSessions,
                    new SystemMethods.Request.GetSession(), 5000L,
                    new WebSocketProtocol.CallBack() {
                @Override
                public void onResponse(final WebSocketProtocol.WSObject response) {
                    ActiveSessionsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is dismissed on every response, including errors and
                            // timeouts, before the result is inspected.
                            loadingDialog.dismiss();

                            if (response instanceof SystemMethods.Request.GetSession.Result) {
                                SystemMethods.Request.GetSession.Result getSessionResult = (SystemMethods.Request.GetSession.Result) response;
                                // At most one entry is expected to be flagged as the current
                                // session. Every entry with the flag rebinds the same row, so the
                                // last one wins.
                                for (SystemMethods.EndpointMetadata endpointMetadata : getSessionResult.sessions) {
                                    if (endpointMetadata.currentSession) {
                                        bindSession(currentSessionItem, endpointMetadata, true);
                                    } else {
                                        sessions.add(endpointMetadata);
                                    }
                                }

                                // These four views are toggled together so the description texts
                                // never appear without the list they describe.
                                if (sessions.size() > 0) {
                                    terminateAllButton.setVisibility(View.VISIBLE);
                                    sessionsCard.setVisibility(View.VISIBLE);
                                    closeSessionsDesc.setVisibility(View.VISIBLE);
                                    tapToTerminateDesc.setVisibility(View.VISIBLE);
                                } else {
                                    terminateAllButton.setVisibility(View.GONE);
                                    sessionsCard.setVisibility(View.GONE);
                                    closeSessionsDesc.setVisibility(View.GONE);
                                    tapToTerminateDesc.setVisibility(View.GONE);
                                }

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                // Any response other than a result, such as an error or a 5000 ms
                                // timeout, closes the screen.
                                finish();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Terminates the given sessions, then reloads the whole list instead of editing it locally.
     * The dialog stays up and non-cancelable through the reload, and loadSessions dismisses it.
     */
    public final void sendRemoveSessions(String[] sessionIds) {
        if (AppUtils.checkConnection(this)) {
            // Non-cancelable so the user cannot act on stale rows while removal is pending. This
            // setting is never restored, so later loads show a non-cancelable dialog too.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            WebSocketClient.getInstance().sendRequest(ProtocolMethods.requestRemoveSession,
                    new SystemMethods.Request.RemoveSession(sessionIds), 5000L,
                    new WebSocketProtocol.CallBack() {
                @Override
                public void onResponse(final WebSocketProtocol.WSObject response) {
                    ActiveSessionsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response instanceof SystemMethods.Request.RemoveSession.Result) {
                                // Refresh session view
                                reloadSessions(ActiveSessionsActivity.this);
                            } else {
                                // Only the failure path dismisses here; on success the reload's
                                // response does it.
                                loadingDialog.dismiss();
                                AppUtils.showMessageDialog(ActiveSessionsActivity.this,
                                        getString(R.string.error),
                                        getString(R.string.error_remove_session),
                                        false);
                            }
                        }
                    });
                }
            });
        }
    }

    public static void reloadSessions(ActiveSessionsActivity activity) {
        activity.loadSessions();
    }

    /**
     * Displays the shared sessions list; its rows are always bound as non-current sessions.
     */
    public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {
        public class SessionViewHolder extends RecyclerView.ViewHolder {
            public SessionViewHolder(View itemView) {
                super(itemView);
            }
        }

        public List<SystemMethods.EndpointMetadata> sessions;

        public SessionAdapter(List<SystemMethods.EndpointMetadata> sessions) {
            this.sessions = sessions;
        }

        @Override
        public void onBindViewHolder(SessionViewHolder holder, int position) {
            RowSessionItem rowSessionItem = (RowSessionItem) holder.itemView;
            bindSession(rowSessionItem, sessions.get(position), false);
        }

        @Override
        public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SessionViewHolder(new RowSessionItem(ActiveSessionsActivity.this));
        }

        @Override
        public int getItemCount() {
            return sessions.size();
        }
    }

    /**
     * Fills a row from session metadata. For the current session it also reveals the
     * current-session card. Example title: app name, then "ANDROID", then the version; a null
     * platform leaves a double space.
     */
    public void bindSession(RowSessionItem item, SystemMethods.EndpointMetadata metadata, boolean isCurrentSession) {
        item.title.setText(String.format("%s %s %s",
                getText(R.string.app_name),
                metadata.platform != null ? metadata.platform.toUpperCase() : "",
                metadata.app_version
        ));
        item.subtitle.setText(metadata.deviceName != null ? metadata.deviceName : getString(R.string.unknown));

        String sessionActivityString = getString(R.string.online);

        // The current session shows its card; other sessions can be tapped to terminate them
        if (isCurrentSession) {
            currentSessionCard.setVisibility(View.VISIBLE);
        } else {
            // Other sessions show their last activity time instead of "online".
            sessionActivityString = TimeFormatter.getRelativeTime(metadata.lastActivity).toString();

            // Recycled rows are always non-current, so re-setting the listener on each bind keeps
            // it pointing at the row's present session.
            item.setOnClickListener(new RemoveSessionClickListener(this, metadata));
            item.container.setClickable(true);
            item.container.setFocusable(true);
            item.container.setBackgroundResource(AppUtils.getSelectableBackground(this));
        }

        item.footer.setText(sessionActivityString);

        String ipLocationString = metadata.lastRemoteIP;

        SystemMethods.IPLocation IPLocation = metadata.IPLocation;
        if (IPLocation != null) {
            if (IPLocation.city != null) {
                ipLocationString = String.format("%s - %s", metadata.lastRemoteIP, IPLocation.city);
                if (IPLocation.country_name != null) {
                    // Format IP - City, Country
                    ipLocationString = String.format("%s, %s", ipLocationString, IPLocation.country_name);
                }
            } else if (IPLocation.country_name != null) {
                // Format IP - Country
                ipLocationString = String.format("%s - %s", metadata.lastRemoteIP, IPLocation.country_name);
            }
        }

        // Set detail with ip and/or location
        item.detail.setText(ipLocationString);
    }
}
