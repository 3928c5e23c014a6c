/* Stand-in for WebRTC's org.webrtc.DataChannel: the stand-in opens no data channels. */
package org.webrtc;

public class DataChannel {
}
