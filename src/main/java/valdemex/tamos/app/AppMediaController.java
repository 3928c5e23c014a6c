package valdemex.tamos.app;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

import unnamed.ChatDetailOptions;
import unnamed.FileManager;
import unnamed.NotificationCenter;

/**
 * Voice messages: records one at a time with MediaRecorder (AAC in an .m4a file in the audio
 * folder) and plays one at a time with MediaPlayer. Recording reports recordStarted,
 * recordStartError, recordProgressChanged (args[1] = elapsed ms), recordStopped and audioRecorded
 * (args[1] = the recording's media); playback reports AUDIO_PLAY_STARTED, AUDIO_PLAYBACK_CHANGED,
 * AUDIO_PROGRESS (message id, position in seconds, fraction played) and AUDIO_PLAY_STOPPED.
 */
public class AppMediaController {

    public static final String TAG = "AppMediaController";

    public static volatile AppMediaController instance;

    public MediaRecorder recorder;
    public File recordingFile;
    public String recordingChatId;
    public long recordStartTime;

    public MediaPlayer player;
    public String playingMessageId;
    public boolean paused;

    public Runnable recordProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (recorder != null) {
                NotificationCenter.getInstance().postNotification(NotificationCenter.recordProgressChanged, recordingChatId, SystemClock.elapsedRealtime() - recordStartTime);
                AppController.postDelayed(this, 100);
            }
        }
    };

    public Runnable playProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && !paused) {
                int position = player.getCurrentPosition();
                int duration = player.getDuration();
                NotificationCenter.getInstance().postNotification(NotificationCenter.AUDIO_PROGRESS, playingMessageId, position / 1000, duration > 0 ? (float) position / duration : 0f);
                AppController.postDelayed(this, 200);
            }
        }
    };

    public static AppMediaController getInstance() {
        AppMediaController localInstance = instance;
        if (localInstance == null) {
            synchronized (AppMediaController.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new AppMediaController();
                }
            }
        }
        return localInstance;
    }

    /**
     * Called once the opus library has loaded. Recording and playback here go through the
     * platform's AAC codec, so there is nothing to set up for the native one.
     */
    public static void init(String path, boolean debug) {
        Log.d(TAG, "init: " + path);
    }

    /**
     * Purgeable bitmaps (before Lollipop) are pinned by the native library, which this build
     * does not have; the bitmap stays as decoded.
     */
    public static void pinBitmap(Bitmap bitmap) {
    }

    public void startRecording(String chatId) {
        if (recorder != null) {
            return;
        }
        recordingChatId = chatId;
        recordingFile = new File(FileManager.getInstance().getMediaFolder(1), "audio_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(16000);
            mediaRecorder.setAudioEncodingBitRate(32000);
            mediaRecorder.setOutputFile(recordingFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "startRecording: ", e);
            mediaRecorder.release();
            recordingFile = null;
            NotificationCenter.getInstance().postNotification(NotificationCenter.recordStartError, chatId);
            return;
        }
        recorder = mediaRecorder;
        recordStartTime = SystemClock.elapsedRealtime();
        NotificationCenter.getInstance().postNotification(NotificationCenter.recordStarted, chatId);
        AppController.postDelayed(recordProgressRunnable, 100);
    }

    /**
     * cancel drops the file; otherwise the recording is handed on as audioRecorded, with its
     * path, size, mime type and duration in seconds.
     */
    public void stopRecording(boolean cancel) {
        if (recorder == null) {
            return;
        }
        AppController.removeCallbacks(recordProgressRunnable);
        long duration = SystemClock.elapsedRealtime() - recordStartTime;
        boolean ok = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            // stop() throws when nothing was recorded yet.
            Log.e(TAG, "stopRecording: ", e);
            ok = false;
        }
        recorder.release();
        recorder = null;
        NotificationCenter.getInstance().postNotification(NotificationCenter.recordStopped, recordingChatId);
        if (cancel || !ok) {
            recordingFile.delete();
        } else {
            ChatDetailOptions media = new ChatDetailOptions();
            media.setPath(recordingFile.getAbsolutePath());
            media.setSize((int) recordingFile.length());
            media.setMimeType("audio/mp4");
            media.setDuration((int) (duration / 1000));
            NotificationCenter.getInstance().postNotification(NotificationCenter.audioRecorded, recordingChatId, media);
        }
        recordingFile = null;
    }

    public boolean isCurrent(String messageId) {
        return player != null && messageId != null && messageId.equals(playingMessageId);
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Toggles the current message: a playing one pauses, a paused one goes on.
     */
    public void resume(String messageId) {
        if (!isCurrent(messageId)) {
            return;
        }
        if (paused) {
            player.start();
            paused = false;
            AppController.post(playProgressRunnable);
        } else {
            player.pause();
            paused = true;
        }
        NotificationCenter.getInstance().postNotification(NotificationCenter.AUDIO_PLAYBACK_CHANGED, messageId);
    }

    /**
     * A paused current message goes on from where it stopped; any other message stops the one
     * playing and starts from the beginning of its file.
     */
    public void play(String messageId, String path, boolean own) {
        if (isCurrent(messageId) && paused) {
            resume(messageId);
            return;
        }
        stopPlaying();
        if (path == null || !new File(path).exists()) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.e(TAG, "play: ", e);
            mediaPlayer.release();
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        player = mediaPlayer;
        playingMessageId = messageId;
        paused = false;
        mediaPlayer.start();
        NotificationCenter.getInstance().postNotification(NotificationCenter.AUDIO_PLAY_STARTED, messageId);
        AppController.post(playProgressRunnable);
    }

    /**
     * Releases the player and resets the message's row (position and progress 0).
     */
    public void stopPlaying() {
        if (player == null) {
            return;
        }
        AppController.removeCallbacks(playProgressRunnable);
        String messageId = playingMessageId;
        player.release();
        player = null;
        playingMessageId = null;
        paused = false;
        NotificationCenter.getInstance().postNotification(NotificationCenter.AUDIO_PROGRESS, messageId, 0, 0f);
        NotificationCenter.getInstance().postNotification(NotificationCenter.AUDIO_PLAY_STOPPED, messageId);
    }
}
