/* Stand-in for WebRTC's org.webrtc.audio.AudioDeviceModule. */
package org.webrtc.audio;

public interface AudioDeviceModule {
    void release();
}
