/*
 * Plays call audio: a looping ringtone with vibration for an incoming call, and short connecting,
 * failed and busy tones through a SoundPool. startRinging and stopRinging work as a pair around
 * the MediaPlayer, the vibrator and the AudioManager mode and speaker state, while playTone,
 * playLoop and stopLoop use whichever pool is current. Most public methods lock the instance, and
 * so does the delayed task in playTone, so replacing the pool never runs in the middle of a play.
 * A pool that played a tone is freed by playTone's delayed task, and one that played none is freed
 * by release; either way loadSounds builds the next pool.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

public class CallRinger {

    public final String logTag = "Ringer";
    public MediaPlayer ringtonePlayer;
    public Vibrator vibrator;
    public AudioManager audioManager;
    public Uri ringtoneUri;
    public SoundPool soundPool;
    /**
     * Sound IDs returned by SoundPool.load on the current pool; they are what playTone and
     * playLoop expect as their first argument.
     */
    public int connectingSoundId, failedSoundId, busySoundId;
    /**
     * True once playTone has used the current pool; loadSounds sets it back to false.
     */
    public boolean soundPlayed;
    /**
     * Stream ID from the last playLoop; 0 before any loop, and 0 is also what SoundPool.play
     * returns when it fails.
     */
    public int loopStreamId;

    public CallRinger() {
        audioManager = (AudioManager) AppController.getApp().getSystemService(Context.AUDIO_SERVICE);
        // Read once, so a ringtone chosen after this object is built is not used until a new
        // CallRinger is created; the default is the system default ringtone URI.
        ringtoneUri = Uri.parse(AppController.getApp().getStringPref("pref_call_ringtone", Settings.System.DEFAULT_RINGTONE_URI.toString()));

        loadSounds();
    }

    /**
     * The pool of the next call's tones; made again each time the last one is released.
     */
    private void loadSounds() {
        // With one stream, starting a sound while another plays stops the older one, so at most
        // one tone sounds at a time.
        soundPool = new SoundPool(1, AudioManager.STREAM_VOICE_CALL, 0);
        connectingSoundId = soundPool.load(AppController.getApp(), R.raw.connecting, 1);
        failedSoundId = soundPool.load(AppController.getApp(), R.raw.failed, 1);
        busySoundId = soundPool.load(AppController.getApp(), R.raw.busy, 1);
        soundPlayed = false;
    }

    public final boolean isPlaying() {
        // False both with no player and while the player is still preparing asynchronously.
        return ringtonePlayer != null && ringtonePlayer.isPlaying();
    }

    /**
     * Releases the pool after delay milliseconds and loads a new one for the next call.
     * soundPlayed tells release not to free it again.
     */
    public synchronized void playTone(int resId, int loopCount, long delay) {
        soundPlayed = true;
        // The pool is captured now because soundPool may point to a newer pool by the time the
        // delayed task runs.
        final SoundPool playedPool = soundPool;
        // loopCount 0 plays once and -1 repeats until stopped; resId is passed straight to
        // SoundPool.play, so it must be a sound ID such as busySoundId, not a raw resource.
        playedPool.play(resId, 1f, 1f, 0, loopCount, 1.0f);
        AppController.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (CallRinger.this) {
                    playedPool.release();
                    // A fresh pool is built only if no other step has replaced this one, so two
                    // delayed tasks on the same pool lead to a single reload.
                    if (soundPool == playedPool) {
                        loadSounds();
                    }
                }
            }
        }, delay);
    }

    public synchronized void playLoop(int res) {
        // Loops with -1 until stopLoop; this returns 0 if the sound has not finished loading,
        // which stopLoop checks for.
        loopStreamId = soundPool.play(res, 1f, 1f, 0, -1, 1.0f);
    }

    public synchronized void startRinging() {
        // A ringtone player left from an earlier start, playing or still preparing, is stopped and
        // released before a new player is built.
        if (ringtonePlayer != null) {
            stopRinging();
            ringtonePlayer = null;
        }

        Log.d(logTag, "start ringing");

        // In normal mode the phone rings and may vibrate, in vibrate mode it only vibrates, and in
        // silent mode nothing happens.
        int ringerMode = audioManager.getRingerMode();
        if (AudioManager.RINGER_MODE_NORMAL == ringerMode) {
            try {
                // The null listener means no focus-change callbacks; stopRinging gives focus back
                // with the same null listener.
                audioManager.requestAudioFocus(null, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                audioManager.setMode(AudioManager.MODE_RINGTONE);
                // stopRinging turns the speaker back off and returns the mode to normal.
                audioManager.setSpeakerphoneOn(true);

                ringtonePlayer = new MediaPlayer();
                ringtonePlayer.setLooping(true);
                // Playback starts once preparation finishes asynchronously, and only if this player
                // is still the current one: stopRinging or a newer start may have run before then.
                ringtonePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (ringtonePlayer == mp) {
                            mp.start();
                        }
                    }
                });

                ringtonePlayer.setDataSource(AppController.getApp(), ringtoneUri);
                // API 21 and later use AudioAttributes; older versions set the stream type
                // directly.
                if (Build.VERSION.SDK_INT >= 21) {
                    ringtonePlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setLegacyStreamType(AudioManager.STREAM_RING).build());
                } else {
                    ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
                }
                // Returns at once; the listener set above starts playback when preparation
                // finishes.
                ringtonePlayer.prepareAsync();
            } catch (Exception ex) {
                // A failure anywhere in the setup releases the half-built player, but vibration
                // below still runs because it is outside the try.
                Log.e(logTag, "ringIncoming: ", ex);
                if (ringtonePlayer != null) {
                    ringtonePlayer.release();
                    ringtonePlayer = null;
                }
            }
            // Vibration in normal mode depends on this pref, which defaults to on.
            if (AppController.getApp().getBoolPref("pref_call_vibrate", true)) {
                vibrator = (Vibrator) AppController.getApp().getSystemService(Context.VIBRATOR_SERVICE);
                // Off 0 ms, on 400, off 200, on 400, off 1000: a 2000 ms cycle.
                long pattern[] = {0, 400, 200, 400, 1000};  // 0 == start immediately
                if (vibrator != null) {
                    // Repeat index 0 loops the whole pattern from its start until cancel.
                    vibrator.vibrate(pattern, 0);
                }
            }
        } else if (AudioManager.RINGER_MODE_VIBRATE == ringerMode) {
            vibrator = (Vibrator) AppController.getApp().getSystemService(Context.VIBRATOR_SERVICE);
            long pattern[] = {0, 400, 200, 400, 1000};  // 0 == start immediately
            if (vibrator != null) {
                vibrator.vibrate(pattern, 0);
            }
        }
    }

    public synchronized void stopRinging() {
        Log.d(logTag, "stop: ringing");
        if (audioManager != null) {
            // The audio mode, speaker and focus are reset even when only vibration was started,
            // for example in vibrate mode.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            audioManager.abandonAudioFocus(null);
        }

        if (ringtonePlayer != null) {
            // reset is called before release, so the player is stopped whether it is playing or
            // still preparing.
            ringtonePlayer.reset();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Override
    public void finalize() {
        // Frees a player and stops a vibration that stopRinging never reached before the object is
        // collected.
        if (ringtonePlayer != null) {
            ringtonePlayer.release();
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    public synchronized void stopLoop() {
        if (loopStreamId != 0) {
            soundPool.stop(loopStreamId);
        }
    }

    public synchronized void release() {
        // once a tone was played, playTone releases the pool itself after its delay
        if (!soundPlayed) {
            soundPool.release();
            loadSounds();
        }
    }
}
