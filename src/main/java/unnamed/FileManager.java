/*
 * A lazily created singleton that owns the state for file downloads and uploads. This state covers
 * registered tasks by path or URL, waiting queues and running counters per pool, a progress map,
 * and weakly held observers per path. Download and upload requests are posted to uploadQueue as
 * DownloadFileTask or UploadFileTask, and this package's listener and task classes use the static
 * accessors to start, queue and finish transfers. While the dispatching flag is set, addObserver
 * and removeObserver defer their changes to pending collections, which flushPendingObservers
 * replays. The class also maintains the media folders that downloads are saved into.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import valdemex.tamos.app.AppController;

public class FileManager {

    /**
     * Keys of mediaDirs, and the positions DownloadFileTask derives from download types. AUDIO and
     * IMAGE also select the avatar and video download pools, both there and in checkDownloadQueue.
     */
    static final int MEDIA_DIR_IMAGE = 0;
    static final int MEDIA_DIR_AUDIO = 1;
    static final int MEDIA_DIR_VIDEO = 2;
    static final int MEDIA_DIR_DOCUMENT = 3;
    static final int MEDIA_DIR_CACHE = 4;
    static final int MEDIA_DIR_AVATAR = 5;

    /**
     * Shared static builder; getApiService adds pinning and timeouts to it before building its
     * client.
     */
    public static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    /**
     * Volatile, so getInstance's unlocked read sees a fully constructed instance.
     */
    public static volatile FileManager instance;
    public static Retrofit apiService;
    /**
     * Null until the first refreshMediaDirs result is posted; until then getMediaFolder returns
     * the app cache dir.
     */
    public HashMap<Integer, File> mediaDirs = null;
    public TransferListener transferListener = null;
    /**
     * Download and upload bookkeeping runnables are posted here, including requests, cancellations
     * and queue checks.
     */
    public volatile DispatchQueue uploadQueue = new DispatchQueue("fileUploadQueue");
    /**
     * Uploads waiting for a slot, one queue per pool; the priority pool serves uploads queued with
     * force set. A pool starts a new upload only when its counter is below 1.
     */
    public LinkedList<FileUploadTask> normalUploadQueue = new LinkedList<>();
    public LinkedList<FileUploadTask> priorityUploadQueue = new LinkedList<>();
    /**
     * Downloads waiting for a slot, one queue per pool; prioritized tasks are inserted at the
     * head.
     */
    public LinkedList<FileDownloadTask> generalDownloadQueue = new LinkedList<>();
    public LinkedList<FileDownloadTask> avatarDownloadQueue = new LinkedList<>();
    public LinkedList<FileDownloadTask> videoDownloadQueue = new LinkedList<>();
    /**
     * Registered tasks, keyed by file path for uploads and by URL for downloads. A key present
     * here turns a repeat request into a no-op, apart from the reprioritizing of a download.
     */
    public ConcurrentHashMap<String, FileUploadTask> uploadsByPath = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, FileDownloadTask> downloadsByPath = new ConcurrentHashMap<>();
    /**
     * Last whole percentage per path or URL, written by the progress callbacks and removed when a
     * transfer ends.
     */
    public ConcurrentHashMap<String, Float> progressByPath = new ConcurrentHashMap<>();
    /**
     * Time in ms of the last recorded progress report; 0 until the first report.
     */
    public long lastProgressTime = 0;
    /**
     * Set by createMediaDirs only when external storage is mounted. SaveToGalleryTask requires it
     * to be non-null.
     */
    public File externalFolder = null;
    /**
     * Running downloads per pool. The increment at start is matched by a decrement in
     * checkDownloadQueue or cancelDownload.
     */
    public int generalActiveDownloads;
    public int avatarActiveDownloads;
    public int videoActiveDownloads;
    /**
     * Running uploads per pool, raised when an upload starts and lowered by UploadFinishedTask or
     * UploadFailedTask.
     */
    public int activeNormalUploads;
    public int activePriorityUploads;
    /**
     * Observers per path or URL, held by weak reference so that registration alone does not keep
     * an observer alive.
     */
    public HashMap<String, ArrayList<WeakReference<TransferObserver>>> observersByPath = new HashMap<>();
    /**
     * Reverse map from an observer's tag to its path, letting removeObserver find the observer's
     * list with one lookup.
     */
    public HashMap<Integer, String> observerTagToPath = new HashMap<>();
    /**
     * True while observers are being notified; observer changes made during that time go to the
     * pending collections.
     */
    public boolean dispatching = false;
    /**
     * Deferred adds, keyed by URL, so two adds for one URL during a dispatch keep only the later
     * observer.
     */
    public HashMap<String, TransferObserver> pendingObservers = new HashMap<>();
    /**
     * Deferred removals, applied after the deferred adds.
     */
    public ArrayList<TransferObserver> pendingObserverList = new ArrayList<>();
    /**
     * Next tag handed out by newObserverTag.
     */
    public int observerTagCounter = 0;

    /**
     * Registers a receiver for media mount and removal broadcasts that rebuilds the media folders.
     * It also makes sure the cache dir exists with a .nomedia file, and starts the first
     * asynchronous folder build.
     */
    public FileManager() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_CHECKING);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_NOFS);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addDataScheme("file");
        AppController.getApp().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("AppFileDownloadUpload", "onReceive: file system changed");
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        refreshMediaDirs();
                    }
                };
                // An unmount triggers the rebuild after a 1000 ms delay; any other listed event
                // triggers it immediately.
                if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
                    AppController.postDelayed(r, 1000L);
                } else {
                    r.run();
                }
            }
        }, filter);

        HashMap<Integer, File> dirs = new HashMap<Integer, File>();
        File cacheDir = AppController.getAppCacheDir();

        if (!cacheDir.isDirectory()) {
            try {
                cacheDir.mkdirs();
            } catch (Exception e) {
                Log.e("AppFileDownloadUpload", "AppFileDownloadUpload: ", e);
            }
        }

        // A .nomedia file makes the Android media scanner skip the folder, keeping cached files
        // out of galleries.
        try {
            File nomediaCache = new File(cacheDir, ".nomedia");
            nomediaCache.createNewFile();
        } catch (Exception e) {
            Log.e("AppFileDownloadUpload", "AppFileDownloadUpload: ", e);
        }

        dirs.put(MEDIA_DIR_CACHE, cacheDir);

        // The build runs on the stage queue, so mediaDirs is still null when the constructor
        // returns.
        refreshMediaDirs();
    }


    /**
     * Double-checked locking: the volatile field is read once without the lock, and only a null
     * result takes the lock and checks again, so at most one instance is built.
     */
    public static FileManager getInstance() {
        FileManager instance2 = instance;
        if (instance2 == null) {
            synchronized (FileManager.class) {
                instance2 = instance;
                if (instance2 == null) {
                    instance = instance2 = new FileManager();
                }
            }
        }
        return instance2;
    }

    /**
     * The static accessors that follow expose the instance's fields to this package's task
     * classes. The increment and decrement helpers return the value from before the change, as
     * postfix ++ and -- do.
     */
    public static ConcurrentHashMap<String, FileUploadTask> getUploadsByPath(FileManager fileManager) {
        return fileManager.uploadsByPath;
    }

    public static HashMap<String, ArrayList<WeakReference<TransferObserver>>> getObserversByPath(FileManager fileManager) {
        return fileManager.observersByPath;
    }

    /**
     * Replays the observer changes deferred while dispatching was true; callers clear the flag
     * before calling it.
     */
    public static void flushPending(FileManager fileManager) {
        fileManager.flushPendingObservers();
    }

    public static long getLastProgressTime(FileManager fileManager) {
        return fileManager.lastProgressTime;
    }

    public static long setLastProgressTime(FileManager fileManager, long time) {
        fileManager.lastProgressTime = time;
        return time;
    }

    public static ConcurrentHashMap<String, FileDownloadTask> getDownloadsByPath(FileManager fileManager) {
        return fileManager.downloadsByPath;
    }

    public static LinkedList<FileDownloadTask> getAvatarDownloadQueue(FileManager fileManager) {
        return fileManager.avatarDownloadQueue;
    }

    public static LinkedList<FileDownloadTask> getVideoDownloadQueue(FileManager fileManager) {
        return fileManager.videoDownloadQueue;
    }

    public static LinkedList<FileDownloadTask> getGeneralDownloadQueue(FileManager fileManager) {
        return fileManager.generalDownloadQueue;
    }

    public static HashMap<Integer, String> getObserverTagToPath(FileManager fileManager) {
        return fileManager.observerTagToPath;
    }

    public static void checkDownloadQueueFor(FileManager fileManager, String url, int type) {
        fileManager.checkDownloadQueue(url, type);
    }

    public static File getExternalFolder(FileManager fileManager) {
        return fileManager.externalFolder;
    }

    public static LinkedList<FileUploadTask> getNormalUploadQueue(FileManager fileManager) {
        return fileManager.normalUploadQueue;
    }

    public static int getAvatarActiveDownloads(FileManager fileManager) {
        return fileManager.avatarActiveDownloads;
    }

    public static int incrementAvatarActiveDownloads(FileManager fileManager) {
        return fileManager.avatarActiveDownloads++;
    }

    public static int getVideoActiveDownloads(FileManager fileManager) {
        return fileManager.videoActiveDownloads;
    }

    public static int incrementVideoActiveDownloads(FileManager fileManager) {
        return fileManager.videoActiveDownloads++;
    }

    public static int getGeneralActiveDownloads(FileManager fileManager) {
        return fileManager.generalActiveDownloads;
    }

    public static int incrementGeneralActiveDownloads(FileManager fileManager) {
        return fileManager.generalActiveDownloads++;
    }

    public static LinkedList<FileUploadTask> getPriorityUploadQueue(FileManager fileManager) {
        return fileManager.priorityUploadQueue;
    }

    public static int getActivePriorityUploads(FileManager fileManager) {
        return fileManager.activePriorityUploads;
    }

    public static int incrementActivePriorityUploads(FileManager fileManager) {
        return fileManager.activePriorityUploads++;
    }

    public static int decrementActivePriorityUploads(FileManager fileManager) {
        return fileManager.activePriorityUploads--;
    }

    public static int getActiveNormalUploads(FileManager fileManager) {
        return fileManager.activeNormalUploads;
    }

    public static int incrementActiveNormalUploads(FileManager fileManager) {
        return fileManager.activeNormalUploads++;
    }

    public static int decrementActiveNormalUploads(FileManager fileManager) {
        return fileManager.activeNormalUploads--;
    }

    public static TransferListener getTransferListener(FileManager fileManager) {
        return fileManager.transferListener;
    }

    public static ConcurrentHashMap<String, Float> getProgressByPath(FileManager fileManager) {
        return fileManager.progressByPath;
    }

    public static DispatchQueue getUploadQueue(FileManager fileManager) {
        return fileManager.uploadQueue;
    }

    public static boolean setDispatching(FileManager fileManager, boolean dispatching) {
        fileManager.dispatching = dispatching;
        return dispatching;
    }

    /**
     * Builds the Retrofit client once and reuses it, taking the base URL from
     * Urls.getFilesBaseUrl. The OkHttp client pins three SHA-256 public-key hashes for the file
     * host, so a TLS connection to that host fails unless its certificate chain holds one of them.
     * The client waits up to 20 s to connect and 90 s for each read or write.
     */
    public static Retrofit getApiService() {
        if (apiService == null) {
            CertificatePinner tokenCertificate = new CertificatePinner.Builder()
                    .add("fileserver.example", "sha256/WkZG0jIIFceQnuCNNAuQGbbPDID9mFKcNvYsYnzrsAs=")
                    .add("fileserver.example", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=")
                    .add("fileserver.example", "sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=")
                    .build();

            // httpClientBuilder is static and shared, so these settings also remain on it for any
            // later client built from it.
            httpClientBuilder.certificatePinner(tokenCertificate);
            httpClientBuilder.connectTimeout(20, TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(90, TimeUnit.SECONDS);
            httpClientBuilder.readTimeout(90, TimeUnit.SECONDS);

            apiService = new Retrofit
                    .Builder()
                    .baseUrl(Urls.getFilesBaseUrl())
                    .client(httpClientBuilder.build())
                    .build();
        }

        return apiService;
    }

    /**
     * Registers one observer for a URL or path. A null URL is ignored, and during a dispatch the
     * call is deferred to pendingObservers. Otherwise the observer is first removed from any
     * earlier registration, so its tag maps to one path only. It is then wrapped weakly in the
     * path's list, which is created on first use.
     */
    public void addObserver(String url, TransferObserver observer) {
        if (url == null) {
            return;
        }
        if (dispatching) {
            pendingObservers.put(url, observer);
            return;
        }
        removeObserver(observer);

        ArrayList<WeakReference<TransferObserver>> arrayList = observersByPath.get(url);

        if (arrayList == null) {
            arrayList = new ArrayList<>();
            observersByPath.put(url, arrayList);
        }

        arrayList.add(new WeakReference<>(observer));
        observerTagToPath.put(observer.getObserverTag(), url);
    }

    /**
     * Cancels a download on uploadQueue. If the URL is registered, removing it from its waiting
     * queue succeeds for a task that never started. A false result means the task was running, so
     * the pool's counter drops by one instead. Type 5 and type 2 select the avatar and video
     * pools, as DownloadFileTask does for these types; an unknown URL does nothing.
     */
    public void cancelDownload(final String url, final int type) {
        if (url == null) {
            return;
        }

        uploadQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                FileDownloadTask downloadTask = downloadsByPath.remove(url);
                if (downloadTask != null) {
                    Log.d("AppFileDownloadUpload", "cancelLoadFile: " + url);

                    if (type == 5) {
                        if (!avatarDownloadQueue.remove(downloadTask)) {
                            avatarActiveDownloads--;
                        }
                    } else if (type == 2) {
                        if (!videoDownloadQueue.remove(downloadTask)) {
                            videoActiveDownloads--;
                        }
                    } else {
                        if (!generalDownloadQueue.remove(downloadTask)) {
                            generalActiveDownloads--;
                        }
                    }
                    downloadTask.cancel();
                }
            }
        });
    }

    /**
     * Rebuilds the media folders on the stage queue, then hands the result to
     * AppController.post, which assigns it to mediaDirs.
     */
    public void refreshMediaDirs() {
        AppController.stageQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                final HashMap<Integer, File> dirs = createMediaDirs();
                AppController.post(new Runnable() {
                    @Override
                    public void run() {
                        // Until this runs, getMediaFolder keeps using the previous map, or the app
                        // cache dir if there is no map yet.
                        mediaDirs = dirs;
                    }
                });
            }
        });
    }

    /**
     * Cancels an upload on uploadQueue by removing it from whichever waiting queue holds it and
     * cancelling it. It does not touch uploadsByPath or the running-upload counters.
     */
    public void cancelUpload(final String path) {

        uploadQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                FileUploadTask uploadTask = uploadsByPath.get(path);
                if (uploadTask != null) {
                    normalUploadQueue.remove(uploadTask);
                    priorityUploadQueue.remove(uploadTask);
                    uploadTask.cancel();
                }
            }
        });
    }

    /**
     * Releases the slot of a finished or failed download and starts waiting downloads, working on
     * uploadQueue. type is the media-folder position: MEDIA_DIR_AUDIO selects the avatar pool,
     * MEDIA_DIR_IMAGE the video pool, and anything else the general pool.
     */
    public final void checkDownloadQueue(final String url, final int type) {
        Log.d("AppFileDownloadUpload", "checkDownloadQueue: " + url);


        uploadQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                FileDownloadTask downloadTask = downloadsByPath.remove(url);
                if (type == MEDIA_DIR_AUDIO) {
                    if (downloadTask != null) {
                        // A status above 0 means the task was started and held a slot. Otherwise
                        // it was still waiting, and it is only taken out of the queue.
                        if (downloadTask.getStatus() > 0) {
                            avatarActiveDownloads--;
                        } else {
                            avatarDownloadQueue.remove(downloadTask);
                        }
                    }
                    // The limit comes from the queue head: 3 if a prioritized request marked it
                    // resumable, otherwise 1. Example: with 1 download running, a resumable head
                    // starts (1 < 3), but a plain head stops the loop (1 >= 1). The video and
                    // general branches repeat these steps.
                    while (!avatarDownloadQueue.isEmpty()) {
                        int maxDownloadCount = avatarDownloadQueue.get(0).isResumable() ? 3 : 1;
                        if (avatarActiveDownloads >= maxDownloadCount) {
                            break;
                        }
                        FileDownloadTask task = avatarDownloadQueue.poll();
                        // A polled task with a nonzero status or an empty URL is dropped without
                        // using a slot, and the loop moves on to the next task.
                        if (task != null && task.getStatus() == 0 && task.getUrl() != null && !task.getUrl().isEmpty()) {
                            avatarActiveDownloads++;
                            task.startDownload();
                        }
                    }
                } else if (type == MEDIA_DIR_IMAGE) {
                    if (downloadTask != null) {
                        if (downloadTask.getStatus() > 0) {
                            videoActiveDownloads--;
                        } else {
                            videoDownloadQueue.remove(downloadTask);
                        }
                    }
                    while (!videoDownloadQueue.isEmpty()) {
                        int maxDownloadCount = videoDownloadQueue.get(0).isResumable() ? 3 : 1;
                        if (videoActiveDownloads >= maxDownloadCount) {
                            break;
                        }
                        FileDownloadTask task = videoDownloadQueue.poll();
                        if (task != null && task.getStatus() == 0 && task.getUrl() != null && !task.getUrl().isEmpty()) {
                            videoActiveDownloads++;
                            task.startDownload();
                        }
                    }
                } else {
                    if (downloadTask != null) {
                        if (downloadTask.getStatus() > 0) {
                            generalActiveDownloads--;
                        } else {
                            generalDownloadQueue.remove(downloadTask);
                        }
                    }
                    while (!generalDownloadQueue.isEmpty()) {
                        int maxDownloadCount = generalDownloadQueue.get(0).isResumable() ? 3 : 1;
                        if (generalActiveDownloads >= maxDownloadCount) {
                            break;
                        }

                        FileDownloadTask task = generalDownloadQueue.poll();
                        if (task != null && task.getStatus() == 0 && task.getUrl() != null && !task.getUrl().isEmpty()) {
                            generalActiveDownloads++;
                            task.startDownload();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh map of media folders. The cache dir is always included, with a .nomedia file.
     * The image, video, audio, document and avatar folders under externalFolder are added only
     * when external storage is mounted and AppUtils.canRenameTempFile accepts the folder. A
     * position left out makes getMediaFolder fall back to the cache dir. Each folder has its own
     * try block, so a failure on one does not stop the rest.
     */
    public HashMap<Integer, File> createMediaDirs() {
        final HashMap<Integer, File> dirs = new HashMap<>();

        final File cacheDir = AppController.getAppCacheDir();
        if (!cacheDir.isDirectory()) {
            try {
                cacheDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            File nomedia = new File(cacheDir, ".nomedia");
            nomedia.createNewFile();
        } catch (Exception e) {
            Log.e("AppFileDownloadUpload", "createMediaPaths: ", e);
        }

        dirs.put(MEDIA_DIR_CACHE, cacheDir);

        try {
            boolean canRename = true;
            // When storage is not in the MEDIA_MOUNTED state, no external folders are created and
            // externalFolder keeps its previous value.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                canRename = false;
                Log.e("AppFileDownloadUpload", "createMediaPaths: can't rename files");
            }

            if (canRename) {
                externalFolder = new File(Environment.getExternalStorageDirectory(), "Tamos");
                externalFolder.mkdirs();
            }

            if (canRename && externalFolder.isDirectory()) {
                try {
                    File picturesDir = new File(externalFolder, "Tamos Images");
                    picturesDir.mkdir();
                    if (picturesDir.isDirectory() && AppUtils.canRenameTempFile(cacheDir, picturesDir, MEDIA_DIR_IMAGE)) {
                        dirs.put(MEDIA_DIR_IMAGE, picturesDir);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    File videoDir = new File(externalFolder, "Tamos Videos");
                    videoDir.mkdir();
                    if (videoDir.isDirectory() && AppUtils.canRenameTempFile(cacheDir, videoDir, MEDIA_DIR_VIDEO)) {
                        dirs.put(MEDIA_DIR_VIDEO, videoDir);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    File audioDir = new File(externalFolder, "Tamos Audios");
                    audioDir.mkdir();
                    if (audioDir.isDirectory() && AppUtils.canRenameTempFile(cacheDir, audioDir, MEDIA_DIR_AUDIO)) {
                        // The audio, document and avatar folders get .nomedia files, so the media
                        // scanner ignores them. The image and video folders get none and stay
                        // visible to the scanner.
                        File nomedia = new File(audioDir, ".nomedia");
                        nomedia.createNewFile();
                        dirs.put(MEDIA_DIR_AUDIO, audioDir);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    File documentsDir = new File(externalFolder, "Tamos Documents");
                    documentsDir.mkdir();
                    if (documentsDir.isDirectory() && AppUtils.canRenameTempFile(cacheDir, documentsDir, MEDIA_DIR_DOCUMENT)) {
                        File nomedia = new File(documentsDir, ".nomedia");
                        nomedia.createNewFile();
                        dirs.put(MEDIA_DIR_DOCUMENT, documentsDir);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    File avatarDir = new File(externalFolder, ".avatars");
                    avatarDir.mkdir();
                    if (avatarDir.isDirectory() && AppUtils.canRenameTempFile(cacheDir, avatarDir, MEDIA_DIR_AVATAR)) {
                        File nomedia = new File(avatarDir, ".nomedia");
                        nomedia.createNewFile();
                        dirs.put(MEDIA_DIR_AVATAR, avatarDir);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AppUtils.createMediaDirs();
        } catch (Exception e) {
            Log.e("AppFileDownloadUpload", "createMediaPaths: ", e);
        }

        return dirs;
    }

    /**
     * Turns a media id or a full URL into a download request. A null size becomes empty, and an
     * empty id is ignored. An id starting with "http" is used as the URL, with the extension taken
     * from its name. Any other id becomes the files base URL followed by "file/", the id and the
     * size suffix, with "jpg" as the default extension. For example, id "abc" with size "" gives
     * base + "file/abc". force is passed on as the prioritize flag.
     */
    public void downloadMedia(String id, String label, String ext, int type, String size, boolean force, boolean useAppFolder) {
        if (size == null) {
            size = "";
        }

        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (id.startsWith("http")) {
            if (TextUtils.isEmpty(ext)) {
                ext = AppUtils.getExtensionFromName(id);
            }
            queueDownload(id, label, type, ext, force, useAppFolder);
        } else {
            String url = String.format(
                    "%sfile/%s%s",
                    Urls.getFilesBaseUrl(),
                    id,
                    size
            );
            if (TextUtils.isEmpty(ext)) {
                ext = "jpg";
            }
            queueDownload(url, label, type, ext, force, useAppFolder);
        }
    }

    /**
     * Returns 0, 1, 2 and so on in call order. Each observer needs its own tag, because
     * observerTagToPath is keyed by it.
     */
    public int newObserverTag() {
        return observerTagCounter++;
    }

    /**
     * Looks up the folder for a position, using the cache folder when the position has none, and
     * recreates the folder if it no longer exists. Errors from mkdirs are ignored. Before the
     * first refresh has been posted, the app cache dir is returned.
     */
    public File getMediaFolder(int folderType) {
        File dir;

        if (mediaDirs != null) {
            dir = mediaDirs.get(folderType);
            if (dir == null && folderType != MEDIA_DIR_CACHE) {
                dir = mediaDirs.get(MEDIA_DIR_CACHE);
            }
            try {
                if (!dir.isDirectory()) {
                    dir.mkdirs();
                }
            } catch (Exception e) {
            }
        } else {
            dir = AppController.getAppCacheDir();
        }

        return dir;
    }

    /**
     * Tells whether a URL has a registered download by running the lookup on uploadQueue and
     * blocking the caller until it ends. The key looked up is Urls.buildUrl(url), not url itself.
     */
    public boolean isDownloading(String url) {
        if (url == null) {
            return false;
        }
        final String downloadUrl = Urls.buildUrl(url);
        final boolean[] result = new boolean[1];

        // Starts with no permits, so acquire waits until the posted lookup releases one. The
        // one-element array lets the anonymous class hand back its result.
        final Semaphore semaphore = new Semaphore(0);

        uploadQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                result[0] = downloadsByPath.containsKey(downloadUrl);
                semaphore.release();
            }
        });

        try {
            semaphore.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result[0];
    }

    /**
     * Posts a DownloadFileTask; force becomes its prioritize flag.
     */
    public final void queueDownload(final String
                                       url, final String label, final int type, final String extension, final boolean
                                       force, final boolean useAppFolder) {

        uploadQueue.postRunnable(new DownloadFileTask(this, url, force, type, extension, useAppFolder, label));
    }

    /**
     * Replays the deferred adds, then the deferred removals, and clears both. Because removals
     * come last, an observer both added and removed during one dispatch ends up unregistered.
     * dispatching must already be false; otherwise addObserver would defer back into
     * pendingObservers while it is being iterated.
     */
    public final void flushPendingObservers() {
        for (Map.Entry<String, TransferObserver> entry : pendingObservers.entrySet()) {
            addObserver(entry.getKey(), entry.getValue());
        }
        pendingObservers.clear();

        for (TransferObserver observer : pendingObserverList) {
            removeObserver(observer);
        }
        pendingObserverList.clear();
    }

    /**
     * Unregisters an observer by its tag, or defers the call while dispatching. The loop also
     * drops references whose observers were collected, stepping i back after each removal so the
     * element shifted into that place is checked. An emptied list is removed from observersByPath,
     * and an observer whose tag is not mapped is left alone.
     */
    public void removeObserver(TransferObserver observer) {
        if (dispatching) {
            pendingObserverList.add(observer);
            return;
        }
        String key = observerTagToPath.get(observer.getObserverTag());
        if (key != null) {
            ArrayList<WeakReference<TransferObserver>> arrayList = observersByPath.get(key);
            if (arrayList != null) {
                for (int i = 0; i < arrayList.size(); i++) {
                    WeakReference<TransferObserver> weak = arrayList.get(i);
                    if (weak.get() == null || weak.get() == observer) {
                        arrayList.remove(i);
                        i--;
                    }
                }
                if (arrayList.isEmpty()) {
                    observersByPath.remove(key);
                }
            }
            observerTagToPath.remove(observer.getObserverTag());
        }
    }

    /**
     * Ignores a null, empty or blank path and otherwise posts an UploadFileTask. key becomes the
     * upload's field name, classGuid becomes its index, and force picks the priority pool.
     */
    public void queueUpload(final String path, final String key, final int classGuid, final boolean force) {
        if (TextUtils.isEmpty(path) || path.trim().isEmpty()) {
            return;
        }
        uploadQueue.postRunnable(new UploadFileTask(this, path, key, classGuid, force));
    }

    /**
     * A single listener set on the manager that receives every transfer's events.
     * TransferObserver, by contrast, is registered per path or URL.
     */
    public interface TransferListener {

        void onUploadFinished(String filePath);

        void onUploadFailed(String filePath);

        void onUploadProgress(String filePath, long totalBytes, long bytesUploaded);

        void onDownloadFailed(String url);

        void onDownloadFinished(String url, File file);

        void onDownloadProgress(String url, long totalBytes, long bytesDownloaded);
    }

    /**
     * Observers are held weakly and tracked by tag. getObserverTag must therefore return the same
     * value for an observer's whole life and differ between observers, for example a value from
     * newObserverTag.
     */
    public interface TransferObserver {
        int getObserverTag();

        void onUploadProgress(String filePath, long totalBytes, long bytesUploaded);

        void onDownloadProgress(String url, long totalBytes, long bytesDownloaded);
    }

}
