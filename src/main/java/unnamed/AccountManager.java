package unnamed;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

import java.util.ArrayList;
import java.util.List;

import valdemex.tamos.app.AppController;

/**
 * The signed-in account: the session (its token authenticates every HTTP call and the websocket),
 * the CRM data from GetAccountData with the account's v2settings, and the server settings taken
 * from them. Session and CRM data are kept as JSON in the preferences pref_session and pref_crm;
 * the CRM data also goes into the database (table Crm), where the screens read its DIDs, settings
 * and payment choices.
 */
public class AccountManager {

    private static final String TAG = "AccountManager";

    // Server URLs; null means the built-in default of Urls. AppController sets them from the
    // preferences pref_api_url, pref_ws_url and pref_files_url, and the account's v2settings
    // write api_url and websocket_url into those preferences.
    public static String apiUrl;
    public static String wsUrl;
    public static String filesUrl;

    // Random websocket reconnect delay ranges, in ms (v2settings general_reconnect and
    // in_call_reconnect, [min, max])
    public static int reconnectDelayMin = 1000;
    public static int reconnectDelayMax = 5000;
    public static int callReconnectDelayMin = 500;
    public static int callReconnectDelayMax = 2000;

    // STUN and TURN servers of the account (v2settings stun_servers and turn_servers); null or
    // empty makes a call use its built-in servers
    public static List<PeerConnection.IceServer> iceServers;

    public static int supportUserId;

    private static volatile AccountManager instance;

    private JSONObject session;
    private JSONObject crm;

    public static AccountManager getInstance() {
        AccountManager localInstance = instance;
        if (localInstance == null) {
            synchronized (AccountManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new AccountManager();
                }
            }
        }
        return localInstance;
    }

    private AccountManager() {
        session = parse(AppController.getApp().getStringPref("pref_session", null));
        crm = parse(AppController.getApp().getStringPref("pref_crm", null));
        applySettings();
    }

    private static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            Log.e(TAG, "parse: " + e.getMessage());
            return null;
        }
    }

    /**
     * Stores a session; created is true for a session made by signing in, which marks the app as
     * signed in.
     */
    public synchronized void setSession(String json, boolean created) {
        JSONObject parsed = parse(json);
        if (parsed == null) {
            return;
        }
        session = parsed;
        AppController.getApp().setStringPref("pref_session", json);
        if (created) {
            AppController.getApp().setBooleanPref("pref_logined", true);
        }
    }

    public synchronized void setCrmData(String json) {
        JSONObject parsed = parse(json);
        if (parsed == null) {
            return;
        }
        crm = parsed;
        AppController.getApp().setStringPref("pref_crm", json);
        applySettings();
        try {
            final JSONObject crmJson = parsed;
            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void a(Realm realm) {
                    try {
                        realm.getConfiguration().getSchemaMediator().createOrUpdateUsingJsonObject(ChatMessage.class, realm, crmJson, true);
                    } catch (JSONException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "setCrmData: " + e.getMessage());
        }
    }

    /**
     * Takes the server settings of the account's v2settings.
     */
    private void applySettings() {
        JSONObject settings = crm == null ? null : crm.optJSONObject("v2settings");
        if (settings == null) {
            return;
        }
        String api = settings.optString("api_url", "");
        if (!TextUtils.isEmpty(api)) {
            apiUrl = api;
            AppController.getApp().setStringPref("pref_api_url", api);
        }
        String ws = settings.optString("websocket_url", "");
        if (!TextUtils.isEmpty(ws)) {
            wsUrl = ws;
            AppController.getApp().setStringPref("pref_ws_url", ws);
        }
        JSONArray general = settings.optJSONArray("general_reconnect");
        if (general != null && general.length() == 2) {
            reconnectDelayMin = (int) general.optDouble(0, reconnectDelayMin);
            reconnectDelayMax = (int) general.optDouble(1, reconnectDelayMax);
        }
        JSONArray inCall = settings.optJSONArray("in_call_reconnect");
        if (inCall != null && inCall.length() == 2) {
            callReconnectDelayMin = (int) inCall.optDouble(0, callReconnectDelayMin);
            callReconnectDelayMax = (int) inCall.optDouble(1, callReconnectDelayMax);
        }
        supportUserId = settings.optInt("support_user_id", 0);
        List<PeerConnection.IceServer> servers = new ArrayList<>();
        addIceServers(servers, settings.optJSONArray("stun_servers"));
        addIceServers(servers, settings.optJSONArray("turn_servers"));
        iceServers = servers;
    }

    /**
     * An entry is a URL string or an object {url, username, password}.
     */
    private static void addIceServers(List<PeerConnection.IceServer> servers, JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject server = array.optJSONObject(i);
            if (server == null) {
                String url = array.optString(i, "");
                if (!TextUtils.isEmpty(url)) {
                    servers.add(PeerConnection.IceServer.builder(url).createIceServer());
                }
            } else if (!TextUtils.isEmpty(server.optString("url", ""))) {
                servers.add(PeerConnection.IceServer.builder(server.optString("url"))
                        .setUsername(server.optString("username", ""))
                        .setPassword(server.optString("password", ""))
                        .createIceServer());
            }
        }
    }

    /**
     * Forgets the session and the account data (logout).
     */
    public synchronized void clear() {
        session = null;
        crm = null;
        iceServers = null;
        supportUserId = 0;
        AppController.getApp().setStringPref("pref_session", null);
        AppController.getApp().setStringPref("pref_crm", null);
    }

    public synchronized String getAuthToken() {
        if (session == null || session.isNull("token")) {
            return null;
        }
        return session.optString("token", null);
    }

    public synchronized JSONObject getCurrentSession() {
        return session;
    }

    public synchronized JSONObject getAccount() {
        return crm;
    }

    public synchronized int getUserId() {
        return session == null ? 0 : session.optInt("account_id", 0);
    }

    /**
     * The account's phone number: the number of its first phone.
     */
    public synchronized String getCurrentUser() {
        JSONArray phones = crm == null ? null : crm.optJSONArray("phones");
        JSONObject phone = phones == null ? null : phones.optJSONObject(0);
        if (phone == null || phone.isNull("number")) {
            return null;
        }
        return phone.optString("number", null);
    }

    public synchronized String getSipUser() {
        JSONArray sip = crm == null ? null : crm.optJSONArray("sip");
        JSONObject user = sip == null ? null : sip.optJSONObject(0);
        if (user == null || user.isNull("name")) {
            return null;
        }
        return user.optString("name", null);
    }

    /**
     * The account's NGN number: the number of its first DID, or null without one.
     */
    public synchronized String getNumber() {
        JSONArray dids = crm == null ? null : crm.optJSONArray("dids");
        JSONObject did = dids == null ? null : dids.optJSONObject(0);
        if (did == null || did.isNull("number")) {
            return null;
        }
        return did.optString("number", null);
    }

    public synchronized boolean isRegistered() {
        return crm != null && crm.optBoolean("has_approved_did", false);
    }

    public synchronized boolean hasPaid() {
        return crm != null && crm.optDouble("balance_amount", 0) > 0;
    }

    public synchronized double getNetScore() {
        return crm == null ? 0 : crm.optDouble("usable_amount", 0);
    }

    public synchronized String getBalance() {
        if (crm == null) {
            return "";
        }
        return crm.optString("usable_amount", "0") + " " + crm.optString("currency_shortname", "");
    }

    /**
     * The account's CRM row in the database, or null before GetAccountData has answered.
     */
    private static ChatMessage findCrm() {
        try {
            return Realm.getDefaultInstance().where(ChatMessage.class).findFirst();
        } catch (Exception e) {
            Log.e(TAG, "findCrm: " + e.getMessage());
            return null;
        }
    }

    public Settings2 getSettings() {
        ChatMessage crmRow = findCrm();
        return crmRow == null ? null : crmRow.getAttachment();
    }

    /**
     * The top-up choice with this ident, or null.
     */
    public Choice getChoice(String ident) {
        Settings2 settings = getSettings();
        if (settings == null || ident == null) {
            return null;
        }
        for (Choice choice : settings.getTags()) {
            if (ident.equals(choice.getIdent())) {
                return choice;
            }
        }
        return null;
    }

    /**
     * The account's DIDs (NGN numbers), or null before GetAccountData has answered.
     */
    public RealmList<RecordRealmProxy> getNgnNumbers() {
        ChatMessage crmRow = findCrm();
        return crmRow == null ? null : crmRow.getRepliesList();
    }

    public RecordRealmProxy findNgn(String number) {
        RealmList<RecordRealmProxy> dids = getNgnNumbers();
        if (dids == null || number == null) {
            return null;
        }
        for (RecordRealmProxy did : dids) {
            if (number.equals(did.getName())) {
                return did;
            }
        }
        return null;
    }

    /**
     * The prefixes of v2settings offer_register_did, each an object {prefix, name}.
     */
    public synchronized ArrayList<PhonePrefix> getPrefixes() {
        ArrayList<PhonePrefix> prefixes = new ArrayList<>();
        JSONObject settings = crm == null ? null : crm.optJSONObject("v2settings");
        JSONArray array = settings == null ? null : settings.optJSONArray("offer_register_did");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && !TextUtils.isEmpty(item.optString("prefix", ""))) {
                prefixes.add(new PhonePrefix(item.optString("prefix"), item.optString("name", null)));
            }
        }
        return prefixes;
    }

    public synchronized String getWelcomeMessage() {
        JSONObject settings = crm == null ? null : crm.optJSONObject("v2settings");
        if (settings == null || settings.isNull("offer_register_text")) {
            return null;
        }
        String text = settings.optString("offer_register_text", "");
        return TextUtils.isEmpty(text) ? null : text;
    }
}
