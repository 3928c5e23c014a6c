package unnamed;

/**
 * The settings one call is set up with: video and its capture format and bit rate, the codecs and
 * the audio-processing switches that Call reads when it builds the peer connection factory and the
 * local stream.
 */
public class CallSettings {
    public final boolean videoEnabled;
    public final int videoWidth;
    public final int videoHeight;
    public final int videoFps;
    public final int videoMaxBitrate;
    public final boolean useHardwareCodec;
    public final boolean enableFlexFec;
    public final int audioStartBitrate;
    public final String audioCodec;
    public final boolean disableAudioProcessing;
    public final boolean enableAecDump;
    public final boolean useOpenSlEs;
    public final boolean disableBuiltInAec;
    public final boolean disableBuiltInAgc;
    public final boolean disableBuiltInNs;
    public final boolean disableWebRtcAgc;
    public final boolean useLegacyAudioModule;

    public CallSettings(boolean videoEnabled, int videoWidth, int videoHeight, int videoFps, int videoMaxBitrate,
                        boolean useHardwareCodec, boolean enableFlexFec, int audioStartBitrate, String audioCodec,
                        boolean disableAudioProcessing, boolean enableAecDump, boolean useOpenSlEs, boolean disableBuiltInAec,
                        boolean disableBuiltInAgc, boolean disableBuiltInNs,
                        boolean disableWebRtcAgc, boolean useLegacyAudioModule) {
        this.videoEnabled = videoEnabled;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
        this.videoMaxBitrate = videoMaxBitrate;
        this.useHardwareCodec = useHardwareCodec;
        this.enableFlexFec = enableFlexFec;
        this.audioStartBitrate = audioStartBitrate;
        this.audioCodec = audioCodec;
        this.disableAudioProcessing = disableAudioProcessing;
        this.enableAecDump = enableAecDump;
        this.useOpenSlEs = useOpenSlEs;
        this.disableBuiltInAec = disableBuiltInAec;
        this.disableBuiltInAgc = disableBuiltInAgc;
        this.disableBuiltInNs = disableBuiltInNs;
        this.disableWebRtcAgc = disableWebRtcAgc;
        this.useLegacyAudioModule = useLegacyAudioModule;
    }
}
