/* Stand-in for WebRTC's org.webrtc.audio.LegacyAudioDeviceModule: opens no audio device. */
package org.webrtc.audio;

public class LegacyAudioDeviceModule implements AudioDeviceModule {
    @Override
    public void release() {
    }
}
