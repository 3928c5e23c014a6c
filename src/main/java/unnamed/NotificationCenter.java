package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * The app's event bus. Observers register for an event id and get every post of that id on the
 * main thread, with the arguments the poster gave. A post from another thread is handed to the
 * main thread.
 */
public class NotificationCenter {

    public interface NotificationObserver {
        void onNotification(int id, Object... args);
    }

    // HTTP API replies (ApiRequest): args are (reachedServer, resultOk[, JSONObject or body])
    public static final int ACCOUNT_DATA = 1;
    public static final int ACCOUNT_UPDATED = 2;
    public static final int PUSH_TOKEN_EVENT = 3;
    public static final int sessionLoaded = 4;
    public static final int sessionCreated = 5;
    public static final int fileUploaded = 6;
    public static final int didAllocated = 7;
    public static final int DID_DEALLOCATE = 8;
    public static final int listFreeDids = 9;
    public static final int logoutUser = 10;
    public static final int DELETE_ACCOUNT = 11;
    public static final int preDialLoaded = 12;
    public static final int postCallDataSubmitted = 13;
    public static final int codeSent = 14;
    public static final int codeValidated = 15;
    public static final int stickerPacksLoaded = 16;

    // connection and session
    public static final int connectionStateChanged = 20;
    public static final int networkStateChanged = 21;
    public static final int sessionDeleted = 22;
    public static final int updateAvailable = 23;

    // chats, contacts and calls
    public static final int chatsUpdated = 30;
    public static final int chatActionReceived = 31;
    public static final int scrollChatsToTop = 32;
    public static final int REFRESH_DONE = 33;
    public static final int avatarUpdated = 34;
    public static final int contactsSync = 35;
    public static final int contactsUpdated = 36;
    public static final int contactOnline = 37;
    public static final int CONTACT_JOINED = 38;
    public static final int callStateChanged = 39;
    public static final int callEnded = 40;
    public static final int SHOW_ERROR = 41;
    public static final int SHOW_INFO = 42;
    public static final int CALLS_UPDATED = 43;

    // media
    public static final int albumsLoaded = 50;
    public static final int AUDIO_PLAYBACK_CHANGED = 51;
    public static final int AUDIO_PROGRESS = 52;
    public static final int AUDIO_PLAY_STARTED = 53;
    public static final int AUDIO_PLAY_STOPPED = 54;
    public static final int recordStarted = 55;
    public static final int recordStartError = 56;
    public static final int recordStopped = 57;
    public static final int recordProgressChanged = 58;
    public static final int audioRecorded = 59;

    private static volatile NotificationCenter instance;

    private final SparseArray<ArrayList<NotificationObserver>> observers = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NotificationCenter getInstance() {
        NotificationCenter localInstance = instance;
        if (localInstance == null) {
            synchronized (NotificationCenter.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new NotificationCenter();
                }
            }
        }
        return localInstance;
    }

    public void addObserver(NotificationObserver observer, int id) {
        synchronized (observers) {
            ArrayList<NotificationObserver> list = observers.get(id);
            if (list == null) {
                list = new ArrayList<>();
                observers.put(id, list);
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    public void removeObserver(NotificationObserver observer, int id) {
        synchronized (observers) {
            ArrayList<NotificationObserver> list = observers.get(id);
            if (list != null) {
                list.remove(observer);
            }
        }
    }

    public void postNotification(final int id, final Object... args) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    postNotification(id, args);
                }
            });
            return;
        }
        ArrayList<NotificationObserver> copy;
        synchronized (observers) {
            ArrayList<NotificationObserver> list = observers.get(id);
            if (list == null || list.isEmpty()) {
                return;
            }
            // observers may add or remove themselves while being notified
            copy = new ArrayList<>(list);
        }
        for (NotificationObserver observer : copy) {
            observer.onNotification(id, args);
        }
    }
}
