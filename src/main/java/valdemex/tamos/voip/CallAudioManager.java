package valdemex.tamos.voip;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The audio route of a call: speakerphone, earpiece, wired headset or bluetooth headset, on
 * Android's AudioManager. start() takes audio focus and puts the device in communication mode,
 * stop() gives both back. While running, a headset plugged in or out changes the route; a device
 * the user picked (selectDevice) keeps its place while it is there.
 */
public class CallAudioManager {
    private static final String TAG = "CallAudioManager";

    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE }

    public enum AudioManagerState { UNINITIALIZED, PREINITIALIZED, RUNNING }

    public AudioManagerState state = AudioManagerState.UNINITIALIZED;

    private final Context context;
    private final AudioManager audioManager;
    private boolean video;
    private AudioDevice defaultDevice;
    private AudioDevice selectedDevice = AudioDevice.NONE;
    private AudioDevice userSelectedDevice = AudioDevice.NONE;
    private final Set<AudioDevice> availableDevices = new LinkedHashSet<>();

    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedSpeakerphoneOn;
    private boolean savedMicrophoneMute;
    private Object deviceCallback;

    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, "onAudioFocusChange: " + focusChange);
        }
    };

    public CallAudioManager(Context context, boolean video) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setVideo(video);
        state = AudioManagerState.PREINITIALIZED;
    }

    private void setVideo(boolean video) {
        this.video = video;
        // Video calls are held away from the face, so they start on the speaker.
        defaultDevice = video || !hasEarpiece() ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE;
    }

    private boolean hasEarpiece() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public void start(boolean video) {
        if (audioManager == null || state == AudioManagerState.RUNNING) {
            return;
        }
        setVideo(video);
        savedAudioMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        savedMicrophoneMute = audioManager.isMicrophoneMute();

        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);

        selectedDevice = AudioDevice.NONE;
        userSelectedDevice = AudioDevice.NONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceCallback callback = new AudioDeviceCallback() {
                @Override
                public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                    updateAudioDeviceState();
                }

                @Override
                public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
                    updateAudioDeviceState();
                }
            };
            audioManager.registerAudioDeviceCallback(callback, new Handler(Looper.getMainLooper()));
            deviceCallback = callback;
        }
        state = AudioManagerState.RUNNING;
        updateAudioDeviceState();
    }

    public void stop() {
        if (audioManager == null || state != AudioManagerState.RUNNING) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && deviceCallback != null) {
            audioManager.unregisterAudioDeviceCallback((AudioDeviceCallback) deviceCallback);
        }
        deviceCallback = null;
        stopBluetoothSco();
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
        audioManager.setMicrophoneMute(savedMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(focusChangeListener);
        selectedDevice = AudioDevice.NONE;
        availableDevices.clear();
        state = AudioManagerState.UNINITIALIZED;
    }

    /**
     * Routes the call's audio to the device now.
     */
    public void setAudioDevice(AudioDevice device) {
        if (audioManager == null) {
            return;
        }
        Log.d(TAG, "setAudioDevice: " + device);
        switch (device) {
            case SPEAKER_PHONE:
                stopBluetoothSco();
                audioManager.setSpeakerphoneOn(true);
                break;
            case EARPIECE:
            case WIRED_HEADSET:
                stopBluetoothSco();
                audioManager.setSpeakerphoneOn(false);
                break;
            case BLUETOOTH:
                audioManager.setSpeakerphoneOn(false);
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
                break;
            default:
                return;
        }
        selectedDevice = device;
    }

    /**
     * The user's choice: it stays the route while the device is there.
     */
    public void selectDevice(AudioDevice device) {
        if (!availableDevices.contains(device)) {
            Log.e(TAG, "selectDevice: " + device + " is not among " + availableDevices);
        }
        userSelectedDevice = device;
        updateAudioDeviceState();
    }

    public Collection<AudioDevice> getAvailableDevices() {
        return new ArrayList<>(availableDevices);
    }

    private void stopBluetoothSco() {
        if (audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }

    private boolean hasOutput(int... types) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (AudioDeviceInfo info : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            for (int type : types) {
                if (info.getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works out the devices present and moves the route: a bluetooth or wired headset takes over
     * from the phone's own devices unless the user picked another device that is still there.
     */
    private void updateAudioDeviceState() {
        if (state != AudioManagerState.RUNNING) {
            return;
        }
        boolean bluetooth = hasOutput(AudioDeviceInfo.TYPE_BLUETOOTH_SCO);
        boolean wiredHeadset = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? hasOutput(AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_USB_HEADSET)
                : audioManager.isWiredHeadsetOn();

        availableDevices.clear();
        if (bluetooth) {
            availableDevices.add(AudioDevice.BLUETOOTH);
        }
        if (wiredHeadset) {
            // a plugged headset replaces the earpiece
            availableDevices.add(AudioDevice.WIRED_HEADSET);
        } else if (hasEarpiece()) {
            availableDevices.add(AudioDevice.EARPIECE);
        }
        availableDevices.add(AudioDevice.SPEAKER_PHONE);

        AudioDevice device;
        if (userSelectedDevice != AudioDevice.NONE && availableDevices.contains(userSelectedDevice)) {
            device = userSelectedDevice;
        } else if (bluetooth) {
            device = AudioDevice.BLUETOOTH;
        } else if (wiredHeadset) {
            device = AudioDevice.WIRED_HEADSET;
        } else {
            device = defaultDevice;
        }
        if (device != selectedDevice) {
            setAudioDevice(device);
        }
        Log.d(TAG, "available: " + availableDevices + ", selected: " + selectedDevice + (video ? " (video)" : ""));
    }
}
