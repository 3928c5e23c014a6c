/*
 * Stand-in for WebRTC's org.webrtc.PeerConnection (Plan B). Offers and answers are SDP texts made
 * from the streams that were added; ICE gathers one host candidate per media line on the loopback
 * address of an in-process network (no packets are sent), and two peer connections of this process
 * connect when each has set the other's description: a connectivity check needs the peer's
 * ice-ufrag/ice-pwd from the remote description and a remote candidate that reaches it. A connected
 * side whose peer is disposed goes DISCONNECTED a few seconds later; its video tracks' frames reach
 * the peer's remote tracks while connected. All observer callbacks come on the factory's signalling
 * thread.
 */
package org.webrtc;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnection {
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public enum TlsCertPolicy { TLS_CERT_POLICY_SECURE, TLS_CERT_POLICY_INSECURE_NO_CHECK }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);

        void onTrack(RtpTransceiver transceiver);
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;
        public final TlsCertPolicy tlsCertPolicy;

        private IceServer(Builder builder) {
            urls = builder.urls;
            username = builder.username;
            password = builder.password;
            tlsCertPolicy = builder.tlsCertPolicy;
        }

        public static Builder builder(String uri) {
            List<String> urls = new ArrayList<>();
            urls.add(uri);
            return new Builder(urls);
        }

        public static Builder builder(List<String> urls) {
            return new Builder(new ArrayList<>(urls));
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";
            private TlsCertPolicy tlsCertPolicy = TlsCertPolicy.TLS_CERT_POLICY_SECURE;

            private Builder(List<String> urls) {
                if (urls.isEmpty()) {
                    throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                }
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public Builder setTlsCertPolicy(TlsCertPolicy tlsCertPolicy) {
                this.tlsCertPolicy = tlsCertPolicy;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(this);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public int maxIPv6Networks = 5;
        public KeyType keyType = KeyType.ECDSA;
        public Boolean enableDtlsSrtp;
        public SdpSemantics sdpSemantics = SdpSemantics.PLAN_B;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** The in-process network: host candidate address to the peer connection that gathered it. */
    private static final Map<String, PeerConnection> network = new HashMap<>();
    private static final AtomicInteger nextPort = new AtomicInteger(50000);
    private static final SecureRandom random = new SecureRandom();
    /** How long a connected side takes to find its peer gone (unanswered consent checks). */
    private static final long CONSENT_TIMEOUT_MS = 5000;
    private static final ScheduledExecutorService consentTimer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "network_thread");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final PeerConnectionFactory factory;
    private final Observer observer;
    public final RTCConfiguration configuration;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final Map<String, MediaStream> remoteStreams = new LinkedHashMap<>();
    private final List<String> remoteAddresses = new ArrayList<>();
    private final String localUfrag = randomToken(4);
    private final String localPwd = randomToken(22);
    private final long sessionId = Math.abs(random.nextLong());
    private final String address;

    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private volatile String remoteUfrag;
    private volatile String remotePwd;
    private volatile SignalingState signalingState = SignalingState.STABLE;
    private volatile IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private volatile PeerConnection connectedPeer;
    private volatile boolean closed;

    PeerConnection(PeerConnectionFactory factory, RTCConfiguration configuration, Observer observer) {
        this.factory = factory;
        this.configuration = configuration;
        this.observer = observer;
        this.address = InetAddress.getLoopbackAddress().getHostAddress() + " " + nextPort.getAndIncrement();
    }

    private static String randomToken(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** Runs a task on the signalling thread unless this connection is closed by then. */
    private void post(final Runnable task) {
        factory.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    task.run();
                }
            }
        });
    }

    public boolean addStream(MediaStream stream) {
        if (closed) {
            return false;
        }
        synchronized (localStreams) {
            localStreams.add(stream);
        }
        post(new Runnable() {
            @Override
            public void run() {
                observer.onRenegotiationNeeded();
            }
        });
        return true;
    }

    public void createOffer(final SdpObserver sdpObserver, final MediaConstraints constraints) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean audio = hasLocalTrack(MediaStreamTrack.AUDIO_TRACK_KIND) || "true".equals(constraints.get("OfferToReceiveAudio"));
                boolean video = hasLocalTrack(MediaStreamTrack.VIDEO_TRACK_KIND) || "true".equals(constraints.get("OfferToReceiveVideo"));
                List<String> kinds = new ArrayList<>();
                if (audio) {
                    kinds.add(MediaStreamTrack.AUDIO_TRACK_KIND);
                }
                if (video) {
                    kinds.add(MediaStreamTrack.VIDEO_TRACK_KIND);
                }
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildSdp(kinds, null)));
            }
        });
    }

    public void createAnswer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        post(new Runnable() {
            @Override
            public void run() {
                SessionDescription remote = remoteDescription;
                if (remote == null || remote.type != SessionDescription.Type.OFFER) {
                    sdpObserver.onCreateFailure("CreateAnswer: Session error code: ERROR_CONTENT. Session error description: CreateAnswer can't be called before SetRemoteDescription..");
                    return;
                }
                List<String> kinds = new ArrayList<>();
                List<String> offeredDirections = new ArrayList<>();
                String kind = null;
                for (String line : lines(remote.description)) {
                    if (line.startsWith("m=")) {
                        kind = line.substring(2, line.indexOf(' '));
                        kinds.add(kind);
                        offeredDirections.add("sendrecv");
                    } else if (kind != null && (line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=inactive"))) {
                        offeredDirections.set(offeredDirections.size() - 1, line.substring(2));
                    }
                }
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, buildSdp(kinds, offeredDirections)));
            }
        });
    }

    private boolean hasLocalTrack(String kind) {
        synchronized (localStreams) {
            for (MediaStream stream : localStreams) {
                if (MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind) ? !stream.audioTracks.isEmpty() : !stream.videoTracks.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** One media line per kind; offeredDirections is null for an offer. */
    private String buildSdp(List<String> kinds, List<String> offeredDirections) {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n");
        sdp.append("o=- ").append(sessionId).append(" 2 IN IP4 ").append(address.split(" ")[0]).append("\r\n");
        sdp.append("s=-\r\nt=0 0\r\n");
        sdp.append("a=msid-semantic: WMS");
        synchronized (localStreams) {
            for (MediaStream stream : localStreams) {
                sdp.append(' ').append(stream.getId());
            }
        }
        sdp.append("\r\n");
        for (int i = 0; i < kinds.size(); i++) {
            String kind = kinds.get(i);
            boolean audio = MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind);
            int payload = audio ? 111 : 96;
            boolean send = hasLocalTrack(kind);
            boolean receive = offeredDirections == null
                    || offeredDirections.get(i).equals("sendrecv") || offeredDirections.get(i).equals("sendonly");
            String direction = send ? (receive ? "sendrecv" : "sendonly") : (receive ? "recvonly" : "inactive");
            sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(payload).append("\r\n");
            sdp.append("c=IN IP4 0.0.0.0\r\n");
            sdp.append("a=ice-ufrag:").append(localUfrag).append("\r\n");
            sdp.append("a=ice-pwd:").append(localPwd).append("\r\n");
            sdp.append("a=setup:").append(offeredDirections == null ? "actpass" : "active").append("\r\n");
            sdp.append("a=mid:").append(kind).append("\r\n");
            sdp.append("a=").append(direction).append("\r\n");
            sdp.append("a=rtcp-mux\r\n");
            sdp.append("a=rtpmap:").append(payload).append(audio ? " opus/48000/2" : " VP8/90000").append("\r\n");
            if (send) {
                synchronized (localStreams) {
                    for (MediaStream stream : localStreams) {
                        List<? extends MediaStreamTrack> tracks = audio ? stream.audioTracks : stream.videoTracks;
                        for (MediaStreamTrack track : tracks) {
                            sdp.append("a=ssrc:").append(Math.abs(track.id().hashCode() + sessionId % 100000))
                                    .append(" msid:").append(stream.getId()).append(' ').append(track.id()).append("\r\n");
                        }
                    }
                }
            }
        }
        return sdp.toString();
    }

    private static String[] lines(String sdp) {
        return sdp.split("\r?\n");
    }

    private static String attribute(String sdp, String name) {
        for (String line : lines(sdp)) {
            if (line.startsWith("a=" + name + ":")) {
                return line.substring(name.length() + 3).trim();
            }
        }
        return null;
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                SignalingState next = nextState(sdp.type, true);
                if (next == null || !localUfrag.equals(attribute(sdp.description, "ice-ufrag"))) {
                    sdpObserver.onSetFailure("Failed to set local " + sdp.type.name().toLowerCase() + " sdp: Called in wrong state: " + signalingState);
                    return;
                }
                boolean firstDescription = localDescription == null;
                localDescription = sdp;
                setSignalingState(next);
                sdpObserver.onSetSuccess();
                if (firstDescription) {
                    gatherCandidates();
                }
                startChecks();
            }
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                SignalingState next = nextState(sdp.type, false);
                String ufrag = attribute(sdp.description, "ice-ufrag");
                String pwd = attribute(sdp.description, "ice-pwd");
                if (next == null || ufrag == null || pwd == null) {
                    sdpObserver.onSetFailure("Failed to set remote " + sdp.type.name().toLowerCase() + " sdp: "
                            + (next == null ? "Called in wrong state: " + signalingState : "Failed to parse SessionDescription."));
                    return;
                }
                remoteDescription = sdp;
                for (String line : lines(sdp.description)) {
                    if (line.startsWith("a=candidate:")) {
                        addRemoteAddress(line.substring(2));
                    }
                }
                setSignalingState(next);
                addRemoteStreams(sdp.description);
                // the credentials last: a peer's check sees this side's remote streams in place
                remoteUfrag = ufrag;
                remotePwd = pwd;
                sdpObserver.onSetSuccess();
                startChecks();
            }
        });
    }

    private SignalingState nextState(SessionDescription.Type type, boolean local) {
        if (type == SessionDescription.Type.OFFER) {
            SignalingState own = local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
            return signalingState == SignalingState.STABLE || signalingState == own ? own : null;
        }
        SignalingState expected = local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER;
        return signalingState == expected ? SignalingState.STABLE : null;
    }

    private void setSignalingState(SignalingState state) {
        if (signalingState != state) {
            signalingState = state;
            observer.onSignalingChange(state);
        }
    }

    private void addRemoteStreams(String sdp) {
        List<MediaStream> added = new ArrayList<>();
        String kind = null;
        for (String line : lines(sdp)) {
            if (line.startsWith("m=")) {
                kind = line.substring(2, line.indexOf(' '));
            } else if (kind != null && line.startsWith("a=ssrc:") && line.contains(" msid:")) {
                String[] msid = line.substring(line.indexOf(" msid:") + 6).split(" ");
                synchronized (remoteStreams) {
                    MediaStream stream = remoteStreams.get(msid[0]);
                    if (stream == null) {
                        stream = new MediaStream(msid[0]);
                        remoteStreams.put(msid[0], stream);
                        added.add(stream);
                    }
                    if (remoteTrack(msid[1]) == null) {
                        if (MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind)) {
                            stream.addTrack(new AudioTrack(msid[1], null));
                        } else {
                            stream.addTrack(new VideoTrack(msid[1], null));
                        }
                    }
                }
            }
        }
        for (MediaStream stream : added) {
            observer.onAddStream(stream);
            List<MediaStreamTrack> tracks = new ArrayList<MediaStreamTrack>(stream.audioTracks);
            tracks.addAll(stream.videoTracks);
            for (MediaStreamTrack track : tracks) {
                observer.onAddTrack(new RtpReceiver(track), new MediaStream[]{stream});
            }
        }
    }

    private MediaStreamTrack remoteTrack(String id) {
        synchronized (remoteStreams) {
            return findRemoteTrack(id);
        }
    }

    private MediaStreamTrack findRemoteTrack(String id) {
        for (MediaStream stream : remoteStreams.values()) {
            for (AudioTrack track : stream.audioTracks) {
                if (track.id().equals(id)) {
                    return track;
                }
            }
            for (VideoTrack track : stream.videoTracks) {
                if (track.id().equals(id)) {
                    return track;
                }
            }
        }
        return null;
    }

    /** One host candidate per media line, added to the local description as WebRTC does. */
    private void gatherCandidates() {
        iceGatheringState = IceGatheringState.GATHERING;
        observer.onIceGatheringChange(iceGatheringState);
        synchronized (network) {
            network.put(address, this);
        }
        StringBuilder description = new StringBuilder();
        List<IceCandidate> candidates = new ArrayList<>();
        String mid = null;
        int index = -1;
        for (String line : lines(localDescription.description)) {
            if (line.startsWith("m=")) {
                addCandidateLine(description, candidates, mid, index);
                index++;
                mid = line.substring(2, line.indexOf(' '));
            }
            description.append(line).append("\r\n");
        }
        addCandidateLine(description, candidates, mid, index);
        localDescription = new SessionDescription(localDescription.type, description.toString());
        for (IceCandidate candidate : candidates) {
            observer.onIceCandidate(candidate);
        }
        iceGatheringState = IceGatheringState.COMPLETE;
        observer.onIceGatheringChange(iceGatheringState);
    }

    private void addCandidateLine(StringBuilder description, List<IceCandidate> candidates, String mid, int index) {
        if (mid == null) {
            return;
        }
        String sdp = "candidate:" + Math.abs(address.hashCode()) + " 1 udp 2122260223 " + address
                + " typ host generation 0 ufrag " + localUfrag + " network-id 1";
        description.append("a=").append(sdp).append("\r\n");
        candidates.add(new IceCandidate(mid, index, sdp));
    }

    private void addRemoteAddress(String candidateSdp) {
        String[] parts = candidateSdp.split(" ");
        if (parts.length > 5) {
            String remoteAddress = parts[4] + " " + parts[5];
            synchronized (remoteAddresses) {
                if (!remoteAddresses.contains(remoteAddress)) {
                    remoteAddresses.add(remoteAddress);
                }
            }
        }
    }

    public boolean addIceCandidate(final IceCandidate candidate) {
        if (closed || remoteDescription == null) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                addRemoteAddress(candidate.sdp);
                startChecks();
            }
        });
        return true;
    }

    public boolean removeIceCandidates(final IceCandidate[] candidates) {
        if (closed) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (IceCandidate candidate : candidates) {
                    String[] parts = candidate.sdp.split(" ");
                    if (parts.length > 5) {
                        synchronized (remoteAddresses) {
                            remoteAddresses.remove(parts[4] + " " + parts[5]);
                        }
                    }
                }
            }
        });
        return true;
    }

    /**
     * With both descriptions set, checks each remote candidate: it must reach a peer connection of
     * this network that has the remote description's credentials and holds this side's credentials
     * as its remote ones. A successful check connects both sides.
     */
    private void startChecks() {
        if (localDescription == null || remoteDescription == null || connectedPeer != null) {
            return;
        }
        if (iceConnectionState == IceConnectionState.NEW) {
            setIceConnectionState(IceConnectionState.CHECKING);
        }
        List<String> addresses;
        synchronized (remoteAddresses) {
            addresses = new ArrayList<>(remoteAddresses);
        }
        synchronized (network) {
            for (String remoteAddress : addresses) {
                PeerConnection peer = network.get(remoteAddress);
                if (peer != null && peer != this && !peer.closed && peer.connectedPeer == null
                        && peer.localUfrag.equals(remoteUfrag) && peer.localPwd.equals(remotePwd)
                        && localUfrag.equals(peer.remoteUfrag) && localPwd.equals(peer.remotePwd)) {
                    connectedPeer = peer;
                    peer.connectedPeer = this;
                    onConnected(peer);
                    peer.post(new Runnable() {
                        @Override
                        public void run() {
                            peer.onConnected(PeerConnection.this);
                        }
                    });
                    return;
                }
            }
        }
    }

    /** Connected: the peer's remote video tracks get this side's frames. */
    private void onConnected(PeerConnection peer) {
        synchronized (localStreams) {
            for (MediaStream stream : localStreams) {
                for (VideoTrack track : stream.videoTracks) {
                    final MediaStreamTrack remote = peer.remoteTrack(track.id());
                    if (remote instanceof VideoTrack) {
                        track.addSink(new VideoSink() {
                            @Override
                            public void onFrame(VideoFrame frame) {
                                ((VideoTrack) remote).deliverFrame(frame);
                            }
                        });
                    }
                }
            }
        }
        setIceConnectionState(IceConnectionState.CONNECTED);
    }

    private void setIceConnectionState(IceConnectionState state) {
        if (iceConnectionState != state) {
            iceConnectionState = state;
            observer.onIceConnectionChange(state);
        }
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public SignalingState signalingState() {
        return signalingState;
    }

    public IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public IceGatheringState iceGatheringState() {
        return iceGatheringState;
    }

    public void getStats(final RTCStatsCollectorCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> stats = new LinkedHashMap<>();
                stats.put("signalingState", signalingState);
                stats.put("iceConnectionState", iceConnectionState);
                stats.put("localCandidate", address);
                synchronized (remoteAddresses) {
                    stats.put("remoteCandidates", new ArrayList<>(remoteAddresses));
                }
                callback.onStatsDelivered(new RTCStatsReport(System.nanoTime() / 1000, stats));
            }
        });
    }

    /** Closes the connection; a connected peer loses it as its ICE goes DISCONNECTED. */
    public void dispose() {
        final PeerConnection peer;
        synchronized (network) {
            if (closed) {
                return;
            }
            closed = true;
            network.remove(address);
            peer = connectedPeer;
            connectedPeer = null;
            signalingState = SignalingState.CLOSED;
            iceConnectionState = IceConnectionState.CLOSED;
        }
        if (peer != null) {
            // the peer notices when its consent checks go unanswered, not at once
            consentTimer.schedule(new Runnable() {
                @Override
                public void run() {
                    peer.post(new Runnable() {
                        @Override
                        public void run() {
                            peer.setIceConnectionState(IceConnectionState.DISCONNECTED);
                        }
                    });
                }
            }, CONSENT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        }
        synchronized (localStreams) {
            for (MediaStream stream : localStreams) {
                stream.dispose();
            }
            localStreams.clear();
        }
    }
}
