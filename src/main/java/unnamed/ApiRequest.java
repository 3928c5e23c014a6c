/*
 * Builds request headers and sends API calls through Retrofit, then reports each outcome through
 * NotificationCenter under the caller's message type. getHeaders2 assembles a fresh header map
 * and, when auth is requested, reads the token on the main thread into the shared authToken field.
 * It returns null if no token is available. send uses that null result to retry until a token
 * exists, then posts form params. It parses the JSON reply on the main thread and applies side
 * effects per message type before notifying. uploadFile sends a multipart document the same way.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import valdemex.tamos.app.AppApiInterface;
import valdemex.tamos.app.AppController;

public class ApiRequest {
    /**
     * Shared across threads: the main-thread runnable in getHeaders2 writes it, and the calling
     * thread reads it after the semaphore is released.
     */
    public static String authToken;

    public static String setAuthToken(String authToken2) {
        authToken = authToken2;
        return authToken2;
    }

    /**
     * Returns null only when appendAuth is true and the token is null or empty; otherwise returns
     * a new map on every call.
     */
    public static Map<String, String> getHeaders2(boolean appendAuth) {
        Map<String, String> headers = new HashMap<>();
        // The value is the string "true", as produced by Boolean.toString.
        headers.put("X-Dev-Token", Boolean.toString(true));
        headers.put("X-Push-Token", AppController.getApp().getStringPref("pref_fcm_ws", ""));
        headers.put("X-Device-Id", CountryDetector.getInstance(AppController.getApp()).getDeviceId());
        headers.put("Accept", "application/json");
        headers.put("X-Token-Type", "3");
        headers.put("X-Platform", "android");
        headers.put("X-Api-Key", "YOUR_API_KEY");
        headers.put("X-Push-Client", "0");
        headers.put("X-App-Version", AppUtils.getAppVersion());
        headers.put("X-Device-Name", AppUtils.getDeviceInfo());

        if (appendAuth) {
            // The auth token is read on the main thread; other threads wait for it
            if (Thread.currentThread() != AppController.mainHandler.getLooper().getThread()) {
                // The semaphore starts with zero permits, so acquire blocks until the posted
                // runnable has stored the token and released it.
                final Semaphore semaphore = new Semaphore(0);
                AppController.post(new Runnable() {
                    @Override
                    public void run() {
                        ApiRequest.setAuthToken(AccountManager.getInstance().getAuthToken());
                        semaphore.release();
                    }
                });
                try {
                    // If the wait is interrupted, the exception is logged and execution continues
                    // with whatever authToken currently holds.
                    semaphore.acquire();
                } catch (Exception e) {
                    Log.e("AppApiManager", "getHeaders(b): semaphore.acquire ", e);
                }
            } else {
                authToken = AccountManager.getInstance().getAuthToken();
            }
            // A null or empty token makes the whole result null, which send treats as "not ready
            // yet".
            String str2 = authToken;
            if (str2 == null || str2.equals("")) {
                return null;
            }
            headers.put("X-Auth-Token", authToken);
        }
        return headers;
    }

    /**
     * While getHeaders2 returns null, the call reschedules itself every 5000 ms with the same
     * arguments, and it keeps doing so as long as no token is available. Headers are built a
     * second time for the actual request, so the token is read twice.
     */
    public static void send(final int messageType, final String path, final boolean withAuth, final Map<String, String> params) {
        if (getHeaders2(withAuth) == null) {
            AppController.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiRequest.send(messageType, path, withAuth, params);
                }
            }, 5000L);
        } else {
            // A null params map is replaced by an empty one before the request is made.
            Map params2 = params;
            if (params == null) {
                params2 = new HashMap();
            }
            // The request is enqueued asynchronously; both callbacks hop to the main thread
            // through AppController.post before touching NotificationCenter.
            ApiClientProvider.getRetrofit().create(AppApiInterface.class).postRequest(getHeaders2(withAuth), params2, path).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.v("AppApiManager", "onFailure: " + messageType, t);
                    AppController.post(new Runnable() {
                        @Override
                        public void run() {
                            NotificationCenter bq = NotificationCenter.getInstance();
                            int i = messageType;
                            Boolean valueOf = Boolean.FALSE;
                            // A failure with no response posts (false, false) and no JSON; in
                            // every other outcome the first flag is true.
                            bq.postNotification(i, valueOf, valueOf);
                        }
                    });
                }

                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    Log.d("AppApiManager", "onResponse: " + messageType);
                    AppController.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Both an unsuccessful HTTP status and a missing body fall through
                                // to the (true, false) notification with no JSON.
                                if (response.isSuccessful() == true && response.body() != null) {
                                    JSONObject jSONObject = new JSONObject(response.body().string());
                                    if (jSONObject.has("result") && jSONObject.getBoolean("result")) {
                                        int i = messageType;
                                        // Stores the "crm" object, then falls through to the
                                        // normal success notification; if "crm" is missing,
                                        // getJSONObject throws and the catch posts a failure
                                        // instead.
                                        if (i == NotificationCenter.ACCOUNT_DATA) {
                                            JSONObject jSONObject2 = jSONObject.getJSONObject("crm");
                                            AccountManager.getInstance().setCrmData(jSONObject2.toString());
                                        } else if (i == NotificationCenter.ACCOUNT_UPDATED) {
                                            // A successful account update chains an authenticated
                                            // GetAccountData request under ACCOUNT_DATA, and still
                                            // posts its own ACCOUNT_UPDATED notification.
                                            ApiRequest.send(NotificationCenter.ACCOUNT_DATA, Urls.getApiBaseUrl() + "GetAccountData", true, new HashMap());
                                        } else if (i == NotificationCenter.stickerPacksLoaded) {
                                            ChatRepository.getInstance().saveStickerPacks(jSONObject.getJSONArray("packs"));
                                        } else if (i == NotificationCenter.PUSH_TOKEN_EVENT) {
                                            AppController.getApp().setStringPref("pref_fcm", "sended");
                                        } else if (i == NotificationCenter.sessionLoaded) {
                                            // If "session" is present, the session is stored and
                                            // no notification is posted; without it, control falls
                                            // through to the success notification.
                                            if (jSONObject.has("session")) {
                                                JSONObject jSONObject3 = jSONObject.getJSONObject("session");
                                                AccountManager.getInstance().setSession(jSONObject3.toString(), false);
                                                return;
                                            }
                                        } else if (i == NotificationCenter.sessionCreated) {
                                            // The whole response object is stored as the session
                                            // with the flag true, and the return skips the
                                            // notification.
                                            AccountManager.getInstance().setSession(jSONObject.toString(), true);
                                            return;
                                        }
                                        NotificationCenter bq = NotificationCenter.getInstance();
                                        int i2 = messageType;
                                        Boolean valueOf = Boolean.TRUE;
                                        bq.postNotification(i2, valueOf, valueOf, jSONObject);
                                    } else {
                                        // The reply parsed but "result" is absent or false, so the
                                        // JSON is passed along with (true, false).
                                        NotificationCenter.getInstance().postNotification(messageType, Boolean.TRUE, Boolean.FALSE, jSONObject);
                                    }
                                } else {
                                    NotificationCenter.getInstance().postNotification(messageType, Boolean.TRUE, Boolean.FALSE);
                                }
                            } catch (Exception e) {
                                Log.e("AppApiManager", "postRequest: " + messageType, e);
                                NotificationCenter.getInstance().postNotification(messageType, Boolean.TRUE, Boolean.FALSE);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Uploads the file as multipart "picture" together with the two type fields. docSubType must
     * not be null. Unlike send, events are posted from the callback thread and not moved
     * to the main thread.
     */
    public static void uploadFile(final int messageType, final String docType, final String docSubType, final File currentFile) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), currentFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", currentFile.getName(), requestFile);
        RequestBody docTypePart = RequestBody.create(MultipartBody.FORM, docType);
        RequestBody docSubTypePart = RequestBody.create(MultipartBody.FORM, docSubType);
        // The path is the API base URL plus "SubmitDocument", and the headers always request auth.
        Call<ResponseBody> serviceObservable = ApiClientProvider.getRetrofit().create(AppApiInterface.class).submitDocument(getHeaders2(true), docTypePart, docSubTypePart, body, Urls.getApiBaseUrl() + "SubmitDocument");
        // Events carry docSubType only for selfies; for example ("passport", "selfie") gives
        // "selfie", while ("passport", "front") gives "passport".
        final String str = docSubType.equals("selfie") ? docSubType : docType;
        serviceObservable.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.v("AppApiManager", "submitDocument: onFailure", t);
                Boolean valueOf = Boolean.FALSE;
                NotificationCenter.getInstance().postNotification(messageType, valueOf, valueOf, str);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-2xx status or missing body reports (true, false), with the same label
                    // string as every other outcome.
                    if (response.isSuccessful() != true || response.body() == null) {
                        Boolean valueOf = Boolean.TRUE;
                        NotificationCenter.getInstance().postNotification(messageType, valueOf, Boolean.FALSE, str);
                        return;
                    }
                    JSONObject resData = new JSONObject(response.body().string());
                    if (resData.has("result") && resData.getBoolean("result")) {
                        NotificationCenter bq = NotificationCenter.getInstance();
                        int i = messageType;
                        Boolean valueOf2 = Boolean.TRUE;
                        bq.postNotification(i, valueOf2, valueOf2, str);
                        return;
                    }
                    NotificationCenter.getInstance().postNotification(messageType, Boolean.TRUE, Boolean.FALSE, str);
                } catch (Exception e) {
                    Log.e("AppApiManager", "submitDocument: onResponse", e);
                    Boolean valueOf2 = Boolean.TRUE;
                    NotificationCenter.getInstance().postNotification(messageType, valueOf2, Boolean.FALSE, str);
                }
            }
        });
    }

    /**
     * build returns the live map, so later put calls still change it.
     */
    public static class Params {
        /**
         * Despite its name, this map holds whatever key/value pairs the caller adds, such as
         * request params.
         */
        public Map<String, String> headers = new HashMap();

        /**
         * Returns this for chaining; putting an existing key overwrites its earlier value.
         */
        public Params put(String key, String value) {
            this.headers.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return this.headers;
        }
    }
}
