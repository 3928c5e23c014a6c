/* Stand-in for WebRTC's org.webrtc.voiceengine.WebRtcAudioManager: keeps the OpenSL ES switch. */
package org.webrtc.voiceengine;

public class WebRtcAudioManager {
    private static boolean blacklistDeviceForOpenSLESUsage;

    public static synchronized void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
        blacklistDeviceForOpenSLESUsage = enable;
    }
}
