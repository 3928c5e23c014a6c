package valdemex.tamos.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChatDetailOptions;
import unnamed.NotificationCenter;

/** Voice messages as the chat screen records and plays them. */
@RunWith(RobolectricTestRunner.class)
public class AppMediaControllerTest {

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aFinishedRecordingIsHandedOnWithItsDurationAndACancelledOneIsDropped() {
        List<Object[]> recorded = new ArrayList<>();
        NotificationCenter.getInstance().addObserver((id, args) -> recorded.add(args), NotificationCenter.audioRecorded);
        AppMediaController controller = AppMediaController.getInstance();

        controller.startRecording("chat-1");
        idleFor(3000);
        controller.stopRecording(false);
        idleFor(10);
        assertEquals(1, recorded.size());
        ChatDetailOptions media = (ChatDetailOptions) recorded.get(0)[1];
        assertEquals(Integer.valueOf(3), media.getDuration());
        assertEquals("audio/mp4", media.getMimeType());

        controller.startRecording("chat-1");
        idleFor(2000);
        File cancelled = controller.recordingFile;
        controller.stopRecording(true);
        idleFor(10);
        assertEquals(1, recorded.size());
        assertFalse(cancelled.exists());
    }

    @Test
    public void aTapOnThePlayingMessagePausesItAndTheNextGoesOnFromThere() throws Exception {
        File voice = new File(AppController.getApp().getCacheDir(), "voice.m4a");
        assertTrue(voice.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AppMediaController controller = AppMediaController.getInstance();

        controller.play("m1", voice.getAbsolutePath(), false);
        idleFor(1500);
        assertTrue(controller.isCurrent("m1"));
        // ChatActivity: a tap on the current, playing message calls resume
        controller.resume("m1");
        assertTrue(controller.isPaused());
        int position = controller.player.getCurrentPosition();
        assertTrue(position > 0);
        // ChatActivity: a tap on the current, paused message calls play
        controller.play("m1", voice.getAbsolutePath(), false);
        assertFalse(controller.isPaused());
        assertEquals(position, controller.player.getCurrentPosition());

        // another message stops this one and starts from its beginning
        controller.play("m2", voice.getAbsolutePath(), false);
        assertFalse(controller.isCurrent("m1"));
        assertEquals(0, controller.player.getCurrentPosition());
    }
}
