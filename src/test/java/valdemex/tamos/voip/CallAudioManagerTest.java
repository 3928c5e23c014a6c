package valdemex.tamos.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

/**
 * The call's audio route on a phone with an earpiece: headsets take it over as they come, and the
 * user's pick stays while its device is there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallAudioManagerTest {
    @Test
    public void headsetsTakeTheRouteAndTheUsersPickStays() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        CallAudioManager callAudio = new CallAudioManager(context, false);
        callAudio.start(false);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        assertFalse(audioManager.isSpeakerphoneOn());

        shadowOf(audioManager).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callAudio.getAvailableDevices().contains(CallAudioManager.AudioDevice.WIRED_HEADSET));
        assertFalse(callAudio.getAvailableDevices().contains(CallAudioManager.AudioDevice.EARPIECE));

        shadowOf(audioManager).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audioManager.isBluetoothScoOn());

        callAudio.selectDevice(CallAudioManager.AudioDevice.SPEAKER_PHONE);
        assertTrue(audioManager.isSpeakerphoneOn());
        assertFalse(audioManager.isBluetoothScoOn());

        callAudio.stop();
        assertEquals(CallAudioManager.AudioManagerState.UNINITIALIZED, callAudio.state);
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
        assertFalse(audioManager.isSpeakerphoneOn());
    }
}
