// Stand-in for the WebRTC Android library (org.webrtc; the served org.jitsi AAR needs a native
// library the JVM cannot load). No media flows here: see PeerConnection.
// The peer connection does the signalling part for real: it makes an offer SDP for its
// transceivers, takes the answer, announces the tracks the answer sends (onTrack/onAddTrack) and
// reports the connection states. It has no network transport and no codecs, so it gathers no ICE
// candidates, receives no media, and its ICE check ends FAILED after ICE_TIMEOUT_MS unless closed
// first. Observer callbacks run on one shared signalling thread, as in the library.
package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PeerConnection {
    public static final long ICE_TIMEOUT_MS = 30_000;

    static final ScheduledExecutorService SIGNALING = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "webrtc-signaling");
        thread.setDaemon(true);
        return thread;
    });
    private static final SecureRandom RANDOM = new SecureRandom();

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum PeerConnectionState {
        NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public enum SdpSemantics {
        PLAN_B, UNIFIED_PLAN
    }

    public static class IceServer {
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public boolean enableCpuOveruseDetection = true;
        public boolean enableRtpDataChannel;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onStandardizedIceConnectionChange(IceConnectionState newState) {
        }

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        }

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    private final Observer observer;
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final String sessionId = String.valueOf(Math.abs(RANDOM.nextLong()));
    private SignalingState signalingState = SignalingState.STABLE;
    private boolean closed;
    private int sdpVersion = 1;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public RtpTransceiver addTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiver.RtpTransceiverInit init) {
        synchronized (this) {
            if (closed) {
                throw new IllegalStateException("PeerConnection is closed");
            }
            RtpTransceiver transceiver = new RtpTransceiver(mediaType, init, "track" + transceivers.size());
            transceiver.setMid(String.valueOf(transceivers.size()));
            transceivers.add(transceiver);
            return transceiver;
        }
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("PeerConnection is closed");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, offerSdp()));
            }
        });
    }

    /**
     * Only a local offer applied from STABLE succeeds here, and its text is never checked; the
     * library also takes a local answer or pranswer after a remote offer, and fails on SDP it
     * cannot parse.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            if (closed || sdp == null || sdp.type != SessionDescription.Type.OFFER
                    || signalingState != SignalingState.STABLE) {
                sdpObserver.onSetFailure("Failed to set local description in state " + signalingState);
                return;
            }
            setSignalingState(SignalingState.HAVE_LOCAL_OFFER);
            sdpObserver.onSetSuccess();
            // No network transport here, so gathering finds no candidates.
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        });
    }

    /**
     * Only an answer to this connection's own offer is accepted, and the sole parse check is the
     * leading v=0 line; the library also takes remote offers and pranswers and parses the whole
     * description.
     */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            if (closed || sdp == null || sdp.type != SessionDescription.Type.ANSWER
                    || signalingState != SignalingState.HAVE_LOCAL_OFFER) {
                sdpObserver.onSetFailure("Failed to set remote answer in state " + signalingState);
                return;
            }
            if (sdp.description == null || !sdp.description.startsWith("v=0")) {
                sdpObserver.onSetFailure("Failed to parse SessionDescription: " + sdp.description);
                return;
            }
            setSignalingState(SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            announceRemoteTracks(sdp.description);
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            observer.onStandardizedIceConnectionChange(IceConnectionState.CHECKING);
            observer.onConnectionChange(PeerConnectionState.CONNECTING);
            SIGNALING.schedule(this::iceTimeout, ICE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        });
    }

    public List<RtpReceiver> getReceivers() {
        synchronized (this) {
            List<RtpReceiver> receivers = new ArrayList<>();
            for (RtpTransceiver transceiver : transceivers) {
                receivers.add(transceiver.getReceiver());
            }
            return receivers;
        }
    }

    /**
     * Reports success for any non-null candidate while open and then drops it; the library applies
     * the candidate and returns false when it cannot, for instance before a remote description is
     * set.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        return !closed && candidate != null;
    }

    /**
     * Ignores the candidates and reports only whether the connection is open, where the library
     * removes them from its ICE transport.
     */
    public boolean removeIceCandidates(IceCandidate[] candidates) {
        return !closed;
    }

    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        post(() -> {
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            observer.onStandardizedIceConnectionChange(IceConnectionState.CLOSED);
            observer.onConnectionChange(PeerConnectionState.CLOSED);
            setSignalingState(SignalingState.CLOSED);
        });
    }

    /**
     * Only closes here; the library's dispose also frees the native connection and its tracks,
     * after which the object must not be used.
     */
    public void dispose() {
        close();
    }

    private void iceTimeout() {
        if (!closed) {
            observer.onIceConnectionChange(IceConnectionState.FAILED);
            observer.onStandardizedIceConnectionChange(IceConnectionState.FAILED);
            observer.onConnectionChange(PeerConnectionState.FAILED);
        }
    }

    private void setSignalingState(SignalingState state) {
        signalingState = state;
        observer.onSignalingChange(state);
    }

    /** Tells the observer about each transceiver whose media section in the answer sends to us. */
    private void announceRemoteTracks(String answer) {
        String mid = null;
        String direction = null;
        String streamId = null;
        for (String line : (answer + "\nm=").split("\r?\n")) {
            if (line.startsWith("m=")) {
                if (mid != null && (direction == null || direction.startsWith("send"))) {
                    announce(mid, streamId);
                }
                mid = null;
                direction = null;
                streamId = null;
            } else if (line.startsWith("a=mid:")) {
                mid = line.substring(6).trim();
            } else if (line.equals("a=sendrecv") || line.equals("a=sendonly")
                    || line.equals("a=recvonly") || line.equals("a=inactive")) {
                direction = line.substring(2);
            } else if (line.startsWith("a=msid:")) {
                streamId = line.substring(7).split(" ")[0];
            }
        }
    }

    private void announce(String mid, String streamId) {
        for (RtpTransceiver transceiver : transceivers) {
            if (mid.equals(transceiver.getMid())) {
                MediaStream stream = new MediaStream(streamId != null ? streamId : "stream");
                MediaStreamTrack track = transceiver.getReceiver().track();
                if (track instanceof VideoTrack) {
                    stream.videoTracks.add((VideoTrack) track);
                } else {
                    stream.audioTracks.add((AudioTrack) track);
                }
                observer.onTrack(transceiver);
                observer.onAddTrack(transceiver.getReceiver(), new MediaStream[]{stream});
            }
        }
    }

    /**
     * The codec lines are fixed, Opus as payload 111 and H264 as payload 96, whatever factories
     * were given; the library lists the codecs its encoder and decoder factories support.
     */
    private String offerSdp() {
        StringBuilder sdp = new StringBuilder();
        String ufrag = randomToken(4);
        String pwd = randomToken(24);
        line(sdp, "v=0");
        line(sdp, "o=- " + sessionId + " " + (sdpVersion++) + " IN IP4 127.0.0.1");
        line(sdp, "s=-");
        line(sdp, "t=0 0");
        StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        for (RtpTransceiver transceiver : transceivers) {
            bundle.append(' ').append(transceiver.getMid());
        }
        line(sdp, bundle.toString());
        line(sdp, "a=msid-semantic: WMS");
        for (RtpTransceiver transceiver : transceivers) {
            boolean audio = transceiver.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
            line(sdp, audio ? "m=audio 9 UDP/TLS/RTP/SAVPF 111" : "m=video 9 UDP/TLS/RTP/SAVPF 96");
            line(sdp, "c=IN IP4 0.0.0.0");
            line(sdp, "a=rtcp:9 IN IP4 0.0.0.0");
            line(sdp, "a=ice-ufrag:" + ufrag);
            line(sdp, "a=ice-pwd:" + pwd);
            line(sdp, "a=ice-options:trickle");
            line(sdp, "a=setup:actpass");
            line(sdp, "a=mid:" + transceiver.getMid());
            line(sdp, "a=" + transceiver.getDirection().name().toLowerCase(java.util.Locale.ROOT).replace("_", ""));
            line(sdp, "a=rtcp-mux");
            if (audio) {
                line(sdp, "a=rtpmap:111 opus/48000/2");
                line(sdp, "a=fmtp:111 minptime=10;useinbandfec=1");
            } else {
                line(sdp, "a=rtcp-rsize");
                line(sdp, "a=rtpmap:96 H264/90000");
                line(sdp, "a=fmtp:96 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f");
            }
        }
        return sdp.toString();
    }

    private static void line(StringBuilder sdp, String line) {
        sdp.append(line).append("\r\n");
    }

    private static String randomToken(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+/";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return token.toString();
    }

    private void post(Runnable runnable) {
        SIGNALING.execute(runnable);
    }
}
