/*
 * Runs on FileManager's uploadQueue to register one download by URL, then start or queue it. A URL
 * already in downloadsByPath is not downloaded twice: a prioritized repeat only marks the existing
 * task resumable and moves it to the head of its waiting queue. Otherwise the download type
 * selects a media-folder position, a folder and a generated file name, and a FileDownloadTask with
 * a DownloadTaskListener is registered under its URL. The task starts at once if its pool has a
 * free slot; if not, it waits in the avatar, video or general queue, which
 * FileManager.checkDownloadQueue drains as downloads end.
 */
package unnamed;

import static unnamed.FileManager.*;

import android.util.Log;

import java.io.File;
import java.util.LinkedList;

 class DownloadFileTask implements Runnable {
     final FileManager fileManager;
     final String url;
    /**
     * Set from FileManager.queueDownload's force flag. It raises the pool's slot limit from 1 to 3
     * and puts a queued task at the head of the queue instead of the tail.
     */
    private final boolean prioritize;
    private final int type;
     final String extension;
     final boolean useAppFolder;
     final String label;

    DownloadFileTask(FileManager fileManager, String url, boolean prioritize, int type, String extension, boolean useAppFolder, String label) {
        this.fileManager = fileManager;
        this.url = url;
        this.prioritize = prioritize;
        this.type = type;
        this.extension = extension;
        this.useAppFolder = useAppFolder;
        this.label = label;
    }

    @Override
    public void run() {
        // downloadsByPath holds each task from its registration here until checkDownloadQueue or
        // cancelDownload removes it, so a hit means this URL is already running or waiting.
        final FileDownloadTask downloadTask = getDownloadsByPath(fileManager).get(url);
        if (downloadTask != null) {
            if (prioritize) {
                // checkDownloadQueue reads isResumable on the queue head and then allows 3 running
                // downloads instead of 1.
                downloadTask.setResumable(true);

                LinkedList<FileDownloadTask> downloadQueue;
                if (type == 5) {
                    downloadQueue = getAvatarDownloadQueue(fileManager);
                } else if (type == 2) {
                    downloadQueue = getVideoDownloadQueue(fileManager);
                } else {
                    downloadQueue = getGeneralDownloadQueue(fileManager);
                }
                if (downloadQueue != null) {
                    int index = downloadQueue.indexOf(downloadTask);
                    // indexOf gives -1 when the task is running rather than queued, and 0 when it
                    // is already first. Only a later position is moved: index 2 in a queue of four
                    // becomes index 0, and the tasks before it shift back by one.
                    if (index > 0) {
                        downloadQueue.remove(index);
                        downloadQueue.add(0, downloadTask);
                    }
                }
            }
            return;
        }

        Log.d("AppFileDownloadUpload", "loadFile: " + url);

        final int position;

        // Starts as the cache folder, which is kept when useAppFolder is true.
        File folder = fileManager.getMediaFolder(MEDIA_DIR_CACHE);

        String ext = extension;

        // A missing extension is taken from the URL's file name.
        if (ext == null || ext.equals("")) {
            ext = AppUtils.getExtensionFromName(url);
        }

        // Example: type 3 gives MEDIA_DIR_VIDEO, type 131 gives MEDIA_DIR_AVATAR, and an unlisted
        // type such as 7 falls back to MEDIA_DIR_CACHE.
        if (type == 9) {
            position = MEDIA_DIR_DOCUMENT;
        } else if (type == 2) {
            position = MEDIA_DIR_IMAGE;
        } else if (type == 3) {
            position = MEDIA_DIR_VIDEO;
        } else if (type == 5) {
            position = MEDIA_DIR_AUDIO;
        } else if (type == 121 || type == 131) {
            position = MEDIA_DIR_AVATAR;
        } else {
            position = MEDIA_DIR_CACHE;
        }

        if (!useAppFolder) {
            // getMediaFolder falls back to the cache folder when this position has no folder of
            // its own.
            folder = fileManager.getMediaFolder(position);
        }

        final String fileName = AppUtils.generateFileName(type, ext);

        final FileDownloadTask downloadObject = new FileDownloadTask(url, label, type, folder, fileName);

        // The position is passed as the listener's queueIndex, so finishing or failing later
        // releases a slot in the same pool that the branch below chooses.
        downloadObject.setListener(new DownloadTaskListener(DownloadFileTask.this, position));

        // Registered before starting, so a repeat request for the same URL sees it as already
        // known.
        getDownloadsByPath(fileManager).put(url, downloadObject);

        // Example: with 2 general downloads running, a normal request finds 2 < 1 false and goes
        // to the tail of the general queue. A prioritized request finds 2 < 3 and starts now.
        int maxDownloadCount = prioritize ? 3 : 1;
        // Position MEDIA_DIR_AUDIO (type 5) uses the avatar counter and queue, MEDIA_DIR_IMAGE
        // (type 2) uses the video ones, and every other position uses the general ones.
        if (position == MEDIA_DIR_AUDIO) {
            if (getAvatarActiveDownloads(fileManager) < maxDownloadCount) {
                // Only a task with status 0 and a non-empty URL is started and counted. The
                // counter goes up with the start, so checkDownloadQueue's later decrement balances
                // it.
                if (downloadObject.getStatus() == 0 && downloadObject.getUrl() != null && !downloadObject.getUrl().isEmpty()) {
                    incrementAvatarActiveDownloads(fileManager);
                    downloadObject.startDownload();
                }
            } else {
                if (prioritize) {
                    getAvatarDownloadQueue(fileManager).add(0, downloadObject);
                } else {
                    getAvatarDownloadQueue(fileManager).add(downloadObject);
                }
            }
        } else if (position == MEDIA_DIR_IMAGE) {
            if (getVideoActiveDownloads(fileManager) < maxDownloadCount) {
                if (downloadObject.getStatus() == 0 && downloadObject.getUrl() != null && !downloadObject.getUrl().isEmpty()) {
                    incrementVideoActiveDownloads(fileManager);
                    downloadObject.startDownload();
                }
            } else {
                if (prioritize) {
                    getVideoDownloadQueue(fileManager).add(0, downloadObject);
                } else {
                    getVideoDownloadQueue(fileManager).add(downloadObject);
                }
            }
        } else {
            if (getGeneralActiveDownloads(fileManager) < maxDownloadCount) {
                if (downloadObject.getStatus() == 0 && downloadObject.getUrl() != null && !downloadObject.getUrl().isEmpty()) {
                    incrementGeneralActiveDownloads(fileManager);
                    downloadObject.startDownload();
                }
            } else {
                if (prioritize) {
                    getGeneralDownloadQueue(fileManager).add(0, downloadObject);
                } else {
                    getGeneralDownloadQueue(fileManager).add(downloadObject);
                }
            }
        }
    }
}
