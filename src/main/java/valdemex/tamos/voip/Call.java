/*
 * Runs one WebRTC audio or video call on Android. The constructor queues creation of a peer
 * connection factory. connect() then opens the camera and queues creation of the peer connection
 * with a local stream. After that, WebRTC callbacks drive offer/answer negotiation, ICE candidate
 * exchange and the call state reported to a CallListener. Almost all work that touches the
 * connection, tracks or flags is posted to one static single-thread executor, so tasks run in
 * submission order. Remote candidates wait in a queue until both session descriptions are set, and
 * every error path ends in disconnect() through notifyError.
 */
package valdemex.tamos.voip;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;
import org.webrtc.audio.LegacyAudioDeviceModule;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioRecord;
import org.webrtc.voiceengine.WebRtcAudioTrack;
import org.webrtc.voiceengine.WebRtcAudioUtils;

import valdemex.tamos.app.AppController;

import unnamed.AccountManager;
import unnamed.CallSettings;
import unnamed.EglProvider;
import unnamed.RtpTrackHandler;
import unnamed.VideoRendererSink;

/**
 * Serves as its own PeerConnection.Observer. Observer callbacks arrive on WebRTC threads, and most
 * of them re-post their work to the executor before reading or changing fields, so that state is
 * only changed from one thread.
 */
public class Call implements PeerConnection.Observer {
    private static final String TAG = "Call";
    /**
     * Milliseconds an established call may stay ICE-disconnected before the timer armed in
     * onIceConnectionChange marks an error and calls disconnect().
     */
    private static final long DISCONNECT_TIMEOUT = 10000L;
    /**
     * Stream and track IDs for the local media. Each track ID gets "0" appended, so the audio
     * track is "ARDAMSa0" and the video track is "ARDAMSv0".
     */
    private static final String STREAM_ID = "ARDAMS";
    private static final String AUDIO_TRACK_ID = "ARDAMSa";
    private static final String VIDEO_TRACK_ID = "ARDAMSv";
    /**
     * Audio constraint keys that createLocalStream adds to the audio source, each with the value
     * "false", only when config.disableAudioProcessing is set.
     */
    private static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    private static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    private static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";

    /**
     * Static, so a single worker thread serializes the tasks of every Call in the process. FIFO
     * order is what lets connect() rely on the factory task from the constructor having finished.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * One observer handles every SDP create and set on this call. Its answering flag tells
     * onSetSuccess which side of the negotiation this call is on.
     */
    private final SdpHandler sdpObserver = new SdpHandler();
    public final CallSettings config;
    public CallCredentials callInfo;
    public CallListener listener;
    /**
     * Set once the call has failed or is being torn down. Most executor tasks return early while
     * it is true, and notifyError reports only the first error because of it.
     */
    private boolean hasError;
    private PeerConnectionFactory peerConnectionFactory;
    private PeerConnection peerConnection;
    public EglBase eglBase;
    public SurfaceTextureHelper surfaceHelper;
    public VideoSource videoSource;
    /**
     * Starts true because setup here only initializes the capturer. restartVideoCapture is what
     * starts capture and sets this to false.
     */
    private boolean videoCaptureStopped = true;
    public AudioSource audioSource;
    private VideoCapturer videoCapturer;
    private AudioTrack localAudioTrack;
    private VideoTrack localVideoTrack;
    private boolean videoEnabled = true;
    private boolean audioEnabled = true;
    private VideoTrack remoteVideoTrack;
    /**
     * Built in createPeerConnection and reused for every offer or answer that
     * onRenegotiationNeeded creates.
     */
    private MediaConstraints sdpConstraints;
    /**
     * Null before createPeerConnection and again after addQueuedCandidates drains it. While it
     * holds a list, remote candidates wait in it and are applied only once both descriptions are
     * set.
     */
    private List<IceCandidate> remoteCandidates;

    public String callerName;
    public String calleeName;
    public VideoRendererSink localRenderer = new VideoRendererSink();
    public VideoRendererSink remoteRenderer = new VideoRendererSink();
    public boolean incoming = false;
    public String callId;
    /**
     * Non-null only for an incoming call. onRenegotiationNeeded uses it to answer instead of
     * creating an offer.
     */
    private SessionDescription remoteOffer;
    /**
     * Gates the forwarding of local candidates to the listener. Candidates gathered while it is
     * false are not kept or resent.
     */
    public boolean notifyEnabled = false;
    /**
     * Becomes true on the first CONNECTED state and is not reset in this class. This is how a
     * reconnect is told apart from the first connect.
     */
    private boolean iceConnected;
    public State state = State.New;
    public long connectTime = 0L; // time when call is really established
    private final Context appContext;
    private long disconnectTime = 0L; // time of Disconnect
    /**
     * Pending teardown after an ICE disconnect, or null when none is scheduled.
     */
    private Timer disconnectTimer;


    /**
     * A non-empty offer makes this an incoming call that will answer it; a null or empty offer
     * makes an outgoing call that will create its own offer. The factory is built asynchronously
     * on the executor, so connect() must be called after construction for its queued task to find
     * the factory.
     */
    public Call(String callerName, String calleeName, String callId, String offer, CallListener listener, boolean videoCall) {
        this.callerName = callerName;
        this.calleeName = calleeName;
        this.callId = callId;
        this.appContext = AppController.getApp();
        this.listener = listener;
        this.eglBase = EglProvider.getEglBase();

        if(offer != null && !offer.isEmpty()) {
            incoming = true;
            remoteOffer = new SessionDescription(SessionDescription.Type.OFFER,offer);
        }

        // Every setting here is a literal except the video flag, which comes from the caller.
        this.config = new CallSettings(videoCall,1280,720,30,1700,true,false,32,
                "opus",false,false,false,false,
                false,false,
                false,false);


        // Factory setup runs on the executor. createPeerConnection is queued later by connect()
        // and finds peerConnectionFactory set because tasks run in submission order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();

                // Field trials are concatenated as Name/Group/ pairs. With neither optional flag
                // set, the string ends up as "WebRTC-IntelVP8/Enabled/".
                String fieldTrials = "";
                if (config.enableFlexFec) {
                    fieldTrials += "WebRTC-FlexFEC-03-Advertised/Enabled/WebRTC-FlexFEC-03/Enabled/";
                    Log.d(TAG, "Enable FlexFEC field trial.");
                }
                fieldTrials += "WebRTC-IntelVP8/Enabled/";

                if (config.disableWebRtcAgc) {
                    fieldTrials += "WebRTC-Audio-MinimizeResamplingOnMobile/Enabled/";
                    Log.d(TAG, "Disable WebRTC AGC field trial.");
                }

                boolean enableInternalTracer = false;

                // Create peerConnectionFactory.
                PeerConnectionFactory.initialize(
                        PeerConnectionFactory.InitializationOptions.builder(appContext)
                                .setFieldTrials(fieldTrials)
                                .setEnableInternalTracer(enableInternalTracer)
                                .createInitializationOptions());


                // Clears the error flag as the factory is built, before any task that connect()
                // queues later.
                hasError = false;

                // Pick the audio device module.
                AudioDeviceModule adm = config.useLegacyAudioModule
                        ? getLegacyAudioModule()
                        : getJavaAudioModule();

                VideoEncoderFactory videoEncoderFactory;
                VideoDecoderFactory videoDecoderFactory;

                // Hardware codecs share the EGL context also handed to the capture helper;
                // otherwise pure software encoder and decoder factories are used.
                if(config.useHardwareCodec) {
                    // Create video encoder factory.
                    videoEncoderFactory = new DefaultVideoEncoderFactory(
                            eglBase.getEglBaseContext(),
                            /* enableIntelVp8Encoder */ true,
                            /* enableH264HighProfile */ false);

                    // Create video decoder factory.
                    videoDecoderFactory = new DefaultVideoDecoderFactory(
                            eglBase.getEglBaseContext());

                }
                else {
                    videoEncoderFactory = new SoftwareVideoEncoderFactory();
                    videoDecoderFactory = new SoftwareVideoDecoderFactory();
                }

                // Create peer connection factory.

                peerConnectionFactory = PeerConnectionFactory.builder()
                        .setOptions(options)
                        .setAudioDeviceModule(adm)
                        .setVideoEncoderFactory(videoEncoderFactory)
                        .setVideoDecoderFactory(videoDecoderFactory)
                        .createPeerConnectionFactory();

                // Drops this method's reference to the audio module once the factory has been
                // built with it.
                adm.release();
                Log.d(TAG, "Peer connection factory created.");

            }
        });
    }

    private AudioDeviceModule getLegacyAudioModule() {
        return createLegacyAudioModule();
    }

    private AudioDeviceModule getJavaAudioModule() {
        return createJavaAudioModule();
    }

    // -----Implementation of PeerConnection.Observer interface -----------
    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {
        Log.d(TAG, "SignalingState: " + newState);
    }

    /**
     * Posted to the executor because it reads and updates call state. There are three cases: the
     * first CONNECTED, a reconnect after a disconnect, and FAILED. Other states are only logged.
     */
    @Override
    public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"IceConnectionState: " + newState);

                // On the first CONNECTED the call becomes Active only if it is already Connecting.
                // If the answer has not been applied yet, applyRemoteAnswer later sees
                // iceConnected and sets Active itself.
                if(newState == PeerConnection.IceConnectionState.CONNECTED) {
                    if(!iceConnected) {
                        iceConnected = true;
                        if(state == State.Connecting) {
                            connectTime = System.currentTimeMillis();
                            setState(State.Active);
                        }
                    }
                    // reconnected within the timeout after a disconnect
                    else if(connectTime != 0L) {
                        // Example: a disconnect at t=1000 ms and a reconnect at t=8000 ms gives
                        // 7000 <= 10000. The pending teardown is cancelled, and the listener sees
                        // IceConnected and then Active.
                        if(System.currentTimeMillis() - disconnectTime <= 10000L) {
                            if(disconnectTimer != null) {
                                try {
                                    disconnectTimer.cancel();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            disconnectTimer = null;
                            setState(State.IceConnected);
                            setState(State.Active);
                        }
                    }
                }
                else if(newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    // Only an established call arms the teardown. A disconnect during setup leaves
                    // state unchanged here.
                    if(iceConnected && connectTime > 0l) {
                        disconnectTime = System.currentTimeMillis();
                        setState(State.IceDisconnected);
                        if (disconnectTimer != null){
                            try {
                                disconnectTimer.cancel();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            disconnectTimer = null;
                        }
                        // Any earlier timer was cancelled above, so at most one teardown is
                        // pending. The timer thread touches no fields itself; it posts the
                        // teardown to the executor.
                        disconnectTimer = new Timer();
                        disconnectTimer.schedule(new TimerTask(){
                            @Override
                            public void run(){
                                Log.d(TAG,"disconnectTimer: disconnect after = " + DISCONNECT_TIMEOUT + " ms from iceDisconnected");
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // hasError is set directly rather than through
                                        // notifyError. The listener therefore gets
                                        // onCallStateChanged with Disconnected, but no onError.
                                        hasError = true;
                                        disconnect();
                                    }
                                });
                            }
                        }, DISCONNECT_TIMEOUT);
                    }
                }
                else if (newState == PeerConnection.IceConnectionState.FAILED) {
                    // A failure during setup raises no error from this branch.
                    if(connectTime > 0l) { // only once the call was established
                        notifyError("ICE connection failed.");
                    }
                }
            }
        });
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        Log.d(TAG, "IceConnectionReceiving changed to " + receiving);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        Log.d(TAG, "IceGatheringState: " + newState);
    }

    /**
     * Forwards local candidates to the listener for signalling, but only when notifyEnabled is
     * set. With continual gathering, this can fire again after network changes.
     */
    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null && notifyEnabled) {
                    listener.onIceCandidate2(Call.this, candidate);
                }
            }
        });
    }

    /**
     * Forwards removal of local candidates to the listener under the same notifyEnabled gate as
     * onIceCandidate.
     */
    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null && notifyEnabled) {
                    listener.onRemovedCandidates(Call.this, candidates);
                }
            }
        });
    }

    /**
     * Runs directly on the WebRTC thread, not the executor. Under Plan B, remote streams arrive
     * here. Tracks identical to the local ones are skipped, remote audio tracks are only logged,
     * and each remote video track is attached to remoteRenderer. If there are several, the last
     * one is kept in remoteVideoTrack.
     */
    @Override
    public void onAddStream(final MediaStream stream) {
        Log.d(TAG, "onAddStream: ");

        for (AudioTrack audioTrack : stream.audioTracks) {
            if (audioTrack == localAudioTrack)
                continue;

            Log.d(TAG, "onAddStream: remouteAudioTrack");
        }

        for (VideoTrack videoTrack : stream.videoTracks) {
            if (videoTrack == localVideoTrack)
                continue;

            Log.d(TAG, "onAddStream: remouteVideoTrack");

            remoteVideoTrack = videoTrack;
            videoTrack.addSink(remoteRenderer);
        }

    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        Log.d(TAG,"onRemoveStream");
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        Log.d(TAG,"onDataChannel");
    }

    /**
     * Fires once the local stream has been added to the connection. The answering flag is set
     * before the SDP calls, so onSetSuccess can classify the callbacks that follow.
     */
    @Override
    public void onRenegotiationNeeded() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"onRenegotiationNeeded");

                if (peerConnection == null || hasError)
                    return;

                if(remoteOffer != null) {
                    sdpObserver.answering = true;
                    peerConnection.setRemoteDescription(sdpObserver, remoteOffer);
                    peerConnection.createAnswer(sdpObserver, sdpConstraints);
                }
                else {
                    sdpObserver.answering = false;
                    peerConnection.createOffer(sdpObserver, sdpConstraints);
                }
            }
        });
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        Log.d(TAG,"onAddTrack");
    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {
        RtpTrackHandler.handleTrack(this, transceiver);
    }

    /**
     * Before createPeerConnection, or after an error, the candidate is dropped. While the queue
     * exists it is stored. After addQueuedCandidates has drained the queue, it is applied to the
     * connection at once.
     */
    public void addRemoteIceCandidate(final IceCandidate candidate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null && !hasError) {
                    if (remoteCandidates != null) {
                        remoteCandidates.add(candidate);
                    } else {
                        peerConnection.addIceCandidate(candidate);
                    }
                }
            }
        });
    }

    /**
     * Tears down in dependency order: the connection before the sources and tracks it uses, the
     * capturer before its video source and texture helper, the factory after the objects it
     * created, and the EGL context last. It runs on whichever thread calls disconnect().
     */
    private void disposeResources() {
        if (peerConnectionFactory != null) {
            // The AEC dump is stopped while the factory still exists.
            if (config.enableAecDump) {
                peerConnectionFactory.stopAecDump();
            }
        }

        Log.d(TAG, "Closing peer connection.");
        if (peerConnection != null) {
            try {
                peerConnection.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            peerConnection = null;
        }
        Log.d(TAG, "Closing audio source.");
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        Log.d(TAG, "Stopping capture.");
        // If stopCapture is interrupted, the exception is rethrown unchecked and the remaining
        // disposal steps do not run.
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            videoCaptureStopped = true;
            videoCapturer.dispose();
            videoCapturer = null;
        }

        Log.d(TAG, "Closing video source.");
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (surfaceHelper != null) {
            surfaceHelper.dispose();
            surfaceHelper = null;
        }
        // The renderer references are dropped here and are not recreated anywhere in this class.
        localRenderer = null;
        remoteRenderer = null;
        Log.d(TAG, "Closing peer connection factory.");
        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
        Log.d(TAG, "Closing peer connection done.");
        // Stops the internal tracer, which the factory setup initializes with enableInternalTracer
        // false.
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
    }


    /**
     * Logs on the caller's thread, then posts the reporting. The first queued error tells the
     * listener and disconnects. Later ones find hasError true and are ignored, which also covers
     * errors raised by several audio callbacks at once.
     */
    private void notifyError(String error) {
        Log.e(TAG, "Peerconnection error: " + error);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!hasError) {
                    if (listener != null)
                        listener.onError(Call.this, error);
                    hasError = true;
                    disconnect();
                }
            }
        });
    }

    /**
     * Callbacks arrive on the executor thread, except for onCallStateChanged calls made through
     * setState or disconnect() from another thread.
     */
    public interface CallListener {
        public void onError(Call call, String error);
        public void onIceCandidate2(Call call, IceCandidate candidate);
        public void onRemovedCandidates(Call call, IceCandidate[] candidates);
        public void onCallStateChanged(Call call);
    }

    /**
     * True only when the settings ask for video and createVideoCapturer found a camera.
     */
    private boolean canSendVideo() {
        return config.videoEnabled && videoCapturer != null;
    }

    /**
     * Called from onSetSuccess once both descriptions are set, and from removeIceCandidates2. For
     * example, three stored candidates are logged as "Add 3 remote candidates" and applied in
     * arrival order. Clearing the list afterwards makes addRemoteIceCandidate apply later
     * candidates directly.
     */
    private void addQueuedCandidates() {
        if (remoteCandidates != null && peerConnection != null) {
            if (remoteCandidates != null) {
                Log.d(TAG, "Add " + remoteCandidates.size() + " remote candidates");
                for (IceCandidate remoteCandidate : remoteCandidates) {
                    peerConnection.addIceCandidate(remoteCandidate);
                }
                remoteCandidates = null;
            }
        }
    }

    /**
     * Runs on the thread that calls connect(). Camera2 is used when the device supports it;
     * otherwise Camera1 is used with capture to texture enabled.
     */
    private VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer = null;
        if (Camera2Enumerator.isSupported(AppController.getApp())) {
            videoCapturer = createCameraCapturer(new Camera2Enumerator(AppController.getApp()));
        } else {
            videoCapturer = createCameraCapturer(new Camera1Enumerator(true));
        }
        // With no camera, the error task is queued before connect() queues createPeerConnection.
        // The error therefore runs first, sets hasError and tears down, and createPeerConnection
        // then returns early. That early return also keeps createLocalStream from reaching the
        // missing capturer.
        if (videoCapturer == null) {
            Log.d(TAG, "createVideoCapturer: Failed to open camera");
            // notifyError sets hasError itself, once it has told the listener and disconnected.
            if(!hasError) {
                notifyError("Failed to open camera");
            }
            return null;
        }
        return videoCapturer;
    }

    /**
     * Returns null when there is no factory. When video is enabled it requires a non-null
     * videoCapturer. The audio track is always created and added to the stream, after the video
     * track when there is one. Both tracks start with the current audioEnabled and videoEnabled
     * values, so earlier mute calls take effect.
     */
    private MediaStream createLocalStream() {
        if (peerConnectionFactory == null) {
            return null;
        }
        MediaStream mediaStream = peerConnectionFactory.createLocalMediaStream(STREAM_ID);
        MediaConstraints audioConstraints = new MediaConstraints();

        // Create audio constraints.
        if(config.disableAudioProcessing) {
            Log.d(TAG, "Disabling audio processing");
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "false"));
        }

        // Create audio track.
        audioSource = peerConnectionFactory.createAudioSource(audioConstraints);

        localAudioTrack = peerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID + "0", audioSource);
        localAudioTrack.setEnabled(audioEnabled);
        // Create video track.
        if (config.videoEnabled) {
            // The texture helper runs its own "CaptureThread" with the shared EGL context.
            // initialize binds the capturer to the video source's observer but does not start
            // capture.
            surfaceHelper =
                    SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
            videoSource = peerConnectionFactory.createVideoSource(videoCapturer.isScreencast());
            videoCapturer.initialize(surfaceHelper, appContext, videoSource.getCapturerObserver());
            localVideoTrack =
                    peerConnectionFactory.createVideoTrack(VIDEO_TRACK_ID + "0", videoSource);
            localVideoTrack.setEnabled(videoEnabled);
            localVideoTrack.addSink(localRenderer);
            mediaStream.addTrack(localVideoTrack);
        }
        mediaStream.addTrack(localAudioTrack);
        return mediaStream;
    }

    /**
     * Makes two passes over the same device list: front-facing cameras first, then any other.
     * createCapturer may return null for a device, in which case the search continues. The method
     * returns null only if every device fails.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }




    /**
     * Initial value is New. In this class, applyRemoteAnswer sets Ringing, Connecting or Active;
     * ICE changes set IceDisconnected, IceConnected and Active; and disconnect() sets
     * Disconnected.
     */
    public enum State {
        New, Dialing, Ringing,
        Connecting, Active, IceDisconnected,
        IceConnected, Disconnected
    }


    /**
     * Inner class so its callbacks can reach the outer call's executor, connection and flags.
     * Create and set failures go straight to notifyError, which ends the call.
     */
    public class SdpHandler implements SdpObserver {
        public boolean answering = false;

        public void onCreateFailure(String s) {
            notifyError("SDPObserver: onCreateFailure " + s);
        }

        public void onSetFailure(String s) {
            notifyError("SDPObserver: onSetFailure " + s);
        }

        /**
         * Applies the created offer or answer as the local description, using the same observer.
         * The description is not passed to the listener here; it can be read through
         * getLocalDescription2.
         */
        public void onCreateSuccess(final SessionDescription sessionDescription) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "created sdp.");
                    if(peerConnection!=null) {
                        peerConnection.setLocalDescription(sdpObserver, sessionDescription);
                    }
                }
            });

        }

        /**
         * Example, outgoing: local offer set with no remote description yet, so the candidates
         * wait; applyRemoteAnswer then sets the remote description and they are drained. Incoming:
         * the remote offer is set first with no local description yet, and setting the local
         * answer drains them.
         */
        public void onSetSuccess() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection == null || hasError)
                        return;

                    if (!answering) {
                        if (peerConnection.getRemoteDescription() == null) {
                            Log.d(TAG, "local sdp set success. outgoing");
                        } else { // Offerer side should send Sdp message before receiving answer
                            Log.d(TAG, "remoute sdp set success. outgoing");

                            addQueuedCandidates();
                        }
                    }
                    else {
                        if (peerConnection.getLocalDescription() != null) { // Means answerer
                            Log.d(TAG, "local sdp set success. incoming");
                            addQueuedCandidates(); // both local and remote descriptions are set
                        } else {
                            Log.d(TAG, "remoute sdp set success. incoming");
                        }
                    }

                }
            });
        }

    }

    /**
     * Plain holder for the callInfo field; this class does not read or write its contents.
     */
    public static class CallCredentials {
        public String userName;
        public String numberLabel;
        public String avatarPath;
        public String number;
    }

    /**
     * Opens the camera on the calling thread, then queues the connection build after the factory
     * task from the constructor.
     */
    public void connect() {
        if(config == null) {
            Log.e(TAG, "Creating peer connection without initializing factory.");
            return;
        }
        if(config.videoEnabled)
            videoCapturer = createVideoCapturer();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A runtime failure queues the error and is then rethrown, so it escapes the
                // executor task.
                try {
                    createPeerConnection();
                } catch (RuntimeException e) {
                    notifyError("Failed to create peer connection: " + e.getMessage());
                    throw e;
                }
            }
        });
    }

    /**
     * Returns without building anything if the factory is missing or an error is already set. When
     * it proceeds, it prepares the candidate queue, the SDP constraints, the connection and the
     * local stream, in that order.
     */
    private void createPeerConnection() {
        if (peerConnectionFactory == null || hasError) {
            Log.e(TAG, "Peerconnection factory is not created");
            return;
        }
        Log.d(TAG, "Create peer connection.");

        PeerConnection.RTCConfiguration rtcConfig;

        // ICE servers from AccountManager are used when that list is non-empty. Otherwise a
        // fallback list of one TURN server and one STUN server is built.
        if (AccountManager.iceServers != null && AccountManager.iceServers.size() > 0){
            rtcConfig = new PeerConnection.RTCConfiguration(AccountManager.iceServers);
        } else {
            List<PeerConnection.IceServer> iceServerList = new ArrayList<>();
            iceServerList.add(PeerConnection.IceServer.builder("turn:stun.voip.example")
                    .setPassword("TURN_PASSWORD")
                    .setUsername("turnuser")
                    .setTlsCertPolicy(PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_SECURE).createIceServer());
            iceServerList.add(PeerConnection.IceServer.builder("stun:stun.voip.example").createIceServer());
            rtcConfig = new PeerConnection.RTCConfiguration(iceServerList);
        }


        // Only UDP candidates are gathered. Gathering continues after the first round, so
        // onIceCandidate can fire again when networks change. At most one IPv6 network is used,
        // and an ECDSA certificate is used for DTLS-SRTP.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;

        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXCOMPAT;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.NEGOTIATE;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;

        rtcConfig.maxIPv6Networks = 1;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        rtcConfig.enableDtlsSrtp = true;
        rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.ALL;
        // Plan B is the semantics under which the addStream and onAddStream path used by this
        // class applies.
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.PLAN_B;

        // Creating the list here is what switches addRemoteIceCandidate from dropping candidates
        // to queuing them.
        remoteCandidates = new ArrayList<IceCandidate>();
        sdpConstraints = new MediaConstraints();
        sdpConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        // Example: with video enabled but no camera found, canSendVideo() is false, so the value
        // is "false".
        sdpConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", Boolean.toString(canSendVideo())));

        peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, this);

        if (peerConnection != null) {
            // Adding the local stream leads to onRenegotiationNeeded, which starts the offer or
            // answer.
            MediaStream localStream = createLocalStream();
            if (localStream != null) {
                peerConnection.addStream(localStream);
            }
        }

        // Turns off native WebRTC logging to debug output.
        Logging.enableLogToDebugOutput(Logging.Severity.LS_NONE);

        Log.d(TAG, "Peer connection created.");
    }

    /**
     * Runs on the caller's thread. It is used by public callers and, on the executor, by
     * notifyError and the disconnect timer. Stats are requested first, while the connection still
     * exists; they arrive asynchronously and are stored as a string preference. Disconnected is
     * reported before the listener is cleared, so it is the last state callback.
     */
    public void disconnect() {
        Log.d(TAG, "disconnect");

        if(peerConnection!=null) {
            peerConnection.getStats(new RTCStatsCollectorCallback() {
                @Override
                public void onStatsDelivered(RTCStatsReport statsReport) {
                    if(statsReport != null) {
                        AppController.getApp().setStringPref("pref_webrtc_stats",statsReport.toString());
                    }
                }
            });
        }

        if (disconnectTimer != null) {
            try {
                disconnectTimer.cancel();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        disconnectTimer = null;
        try {
            // Switches the audio mode back to normal; a failure here is logged and does not stop
            // the teardown.
            AudioManager am = (AudioManager) AppController.getApp().getSystemService(Context.AUDIO_SERVICE);
            if(am != null) {
                am.setMode(AudioManager.MODE_NORMAL);
            }
        }
        catch (Exception e) {
            Log.e(TAG, "Error setting audio more to normal", e);
        }
        disposeResources();
        setState(State.Disconnected);
        listener = null;
    }

    /**
     * A null answer skips setting the remote description and only updates state. With active true,
     * the call becomes Active at once if ICE is already connected, or Connecting otherwise, in
     * which case the first CONNECTED promotes it. With active false, the call becomes Ringing.
     */
    public void applyRemoteAnswer(final String answer, final boolean active) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || hasError)
                    return;

                if (answer!=null)
                    peerConnection.setRemoteDescription(sdpObserver, new SessionDescription(SessionDescription.Type.ANSWER, answer));

                if (active) {
                    if (iceConnected) {
                        connectTime = System.currentTimeMillis();
                        setState(State.Active);
                    }
                    else
                        setState(State.Connecting);
                }
                else
                    setState(State.Ringing);

            }
        });
    }

    /**
     * Controls both sending local video and receiving remote video. The value is also kept for the
     * local track that createLocalStream creates later.
     */
    public void setVideoEnabled(final boolean enabled) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                videoEnabled = enabled;
                if (localVideoTrack != null) {
                    localVideoTrack.setEnabled(videoEnabled);
                }
                if (remoteVideoTrack != null) {
                    remoteVideoTrack.setEnabled(videoEnabled);
                }
            }
        });
    }

    /**
     * Stops capture only if it is running, and records that it stopped so restartVideoCapture can
     * start it again.
     */
    public void stopVideoCapture() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (videoCapturer != null && !videoCaptureStopped) {
                    Log.d(TAG, "Stop video source.");
                    try {
                        videoCapturer.stopCapture();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    videoCaptureStopped = true;
                }
            }
        });
    }

    /**
     * Since the stopped flag starts true, the first call here is what starts capture, using the
     * configured width, height and frame rate. Calls made while capture is running are ignored.
     */
    public void restartVideoCapture() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (videoCapturer == null || !videoCaptureStopped)
                    return;
                Log.d(TAG, "Restart video source.");
                videoCapturer.startCapture(config.videoWidth, config.videoHeight, config.videoFps);
                videoCaptureStopped = false;
            }
        });
    }

    /**
     * Mutes or unmutes the local microphone track. The value is also kept for a track created
     * later by createLocalStream.
     */
    public void setAudioEnabled(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                audioEnabled = enable;
                if (localAudioTrack != null) {
                    localAudioTrack.setEnabled(audioEnabled);
                }
            }
        });
    }

    /**
     * Each record and playback error callback from the audio module goes to notifyError, so only
     * the first one reports and tears down the call.
     */
    private AudioDeviceModule createJavaAudioModule() {

        // With this flag off, the Java module only logs a warning and otherwise ignores it.
        if(!config.useOpenSlEs) {
            Log.w(TAG, "External OpenSLES ADM not implemented yet.");
        }

        // Set audio record error callbacks.
        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback = new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioRecordInitError: " + errorMessage);
                notifyError(errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordStartError(
                    JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                Log.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
                notifyError(errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioRecordError: " + errorMessage);
                notifyError(errorMessage);
            }
        };

        // Set audio track error callbacks.
        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback = new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
                notifyError(errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackStartError(
                    JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                Log.e(TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
                notifyError(errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioTrackError: " + errorMessage);
                notifyError(errorMessage);
            }
        };

        // The device's hardware echo canceller and noise suppressor are used unless the settings
        // disable them.
        return JavaAudioDeviceModule.builder(appContext)
                .setUseHardwareAcousticEchoCanceler(!config.disableBuiltInAec)
                .setUseHardwareNoiseSuppressor(!config.disableBuiltInNs)
                .setAudioRecordErrorCallback(audioRecordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .createAudioDeviceModule();
    }

    /**
     * The setters here are static, so their flags and error callbacks apply process-wide. They
     * stay in place for any later Call until they are set again.
     */
    private AudioDeviceModule createLegacyAudioModule() {
        if (!config.useOpenSlEs) {
            // Disable OpenSL ES.
            Log.d(TAG, "Disable OpenSL ES audio even if device supports it");
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true /* enable */);
        } else {
            Log.d(TAG, "Allow OpenSL ES audio if device supports it");
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false);
        }

        // Disabling the built-in AEC selects WebRTC's own software echo canceller instead; noise
        // suppression below follows the same pattern.
        if (config.disableBuiltInAec) {
            Log.d(TAG, "Disable built-in AEC even if device supports it");
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
        } else {
            Log.d(TAG, "Enable built-in AEC if device supports it");
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(false);
        }

        if (config.disableBuiltInNs) {
            Log.d(TAG, "Disable built-in NS even if device supports it");
            WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);
        } else {
            Log.d(TAG, "Enable built-in NS if device supports it");
            WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(false);
        }

        // Set audio record error callbacks.
        WebRtcAudioRecord.setErrorCallback(new WebRtcAudioRecord.WebRtcAudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioRecordInitError: " + errorMessage);
                notifyError(errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordStartError(
                    WebRtcAudioRecord.AudioRecordStartErrorCode errorCode, String errorMessage) {
                Log.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
                notifyError(errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioRecordError: " + errorMessage);
                notifyError(errorMessage);
            }
        });

        // Set audio track error callbacks.
        WebRtcAudioTrack.setErrorCallback(new WebRtcAudioTrack.ErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
                notifyError(errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackStartError(
                    WebRtcAudioTrack.AudioTrackStartErrorCode errorCode, String errorMessage) {
                Log.e(TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
                notifyError(errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioTrackError: " + errorMessage);
                notifyError(errorMessage);
            }
        });

        return new LegacyAudioDeviceModule();
    }

    /**
     * Switches between cameras only when the capturer is a CameraVideoCapturer and video can be
     * sent without an error. A null handler means no completion callback.
     */
    public void switchCamera2() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(videoCapturer instanceof CameraVideoCapturer) {
                    if (!canSendVideo() || hasError) {
                        Log.e(TAG, "Failed to switch camera. Video: " + canSendVideo() + ". Error : " + hasError);
                        return; // No video is sent or an error happened.
                    }
                    Log.d(TAG, "Switch camera");
                    ((CameraVideoCapturer) videoCapturer).switchCamera(null); // no handler
                }
                else {
                    Log.d(TAG, "Will not switch camera, video caputurer is not a camera");
                }
            }
        });

    }

    /**
     * Assigns only when the state differs, but notifies the listener either way. Calling
     * setState(Active) twice therefore produces two onCallStateChanged calls.
     */
    public void setState(State newState) {
        if(state!= newState)
            state = newState;
        if(listener != null)
            listener.onCallStateChanged(this);
    }

    /**
     * Reads on the caller's thread rather than the executor. Returns null before the connection
     * exists, after teardown, or while the local description is not yet set.
     */
    public SessionDescription getLocalDescription2() {
        if(peerConnection!=null) {
            return peerConnection.getLocalDescription();
        }
        return null;
    }

    public void removeIceCandidates2(final IceCandidate[] candidates) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Ignored before the connection exists or once an error is set, like the other
                // executor tasks.
                if (peerConnection == null || hasError) {
                    return;
                }
                // Drain the queued remote candidates if there is any so that
                // they are processed in the proper order.
                addQueuedCandidates();
                peerConnection.removeIceCandidates(candidates);
            }
        });
    }
}
