// Stand-in for the WebRTC Android library (org.webrtc; the served org.jitsi AAR needs a native
// library the JVM cannot load). No media flows here: see PeerConnection.
package org.webrtc;

public class RtpTransceiver {
    public enum RtpTransceiverDirection {
        SEND_RECV, SEND_ONLY, RECV_ONLY, INACTIVE
    }

    public static final class RtpTransceiverInit {
        private final RtpTransceiverDirection direction;

        public RtpTransceiverInit() {
            this(RtpTransceiverDirection.SEND_RECV);
        }

        public RtpTransceiverInit(RtpTransceiverDirection direction) {
            this.direction = direction;
        }
    }

    private final MediaStreamTrack.MediaType mediaType;
    /**
     * Fixed here, while the library's transceiver can change direction through setDirection.
     */
    private final RtpTransceiverDirection direction;
    private final RtpReceiver receiver;
    private String mid;

    RtpTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiverInit init, String trackId) {
        this.mediaType = mediaType;
        this.direction = init != null ? init.direction : RtpTransceiverDirection.SEND_RECV;
        this.receiver = new RtpReceiver(mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO
                ? new AudioTrack(trackId) : new VideoTrack(trackId));
    }

    public MediaStreamTrack.MediaType getMediaType() {
        return mediaType;
    }

    public RtpTransceiverDirection getDirection() {
        return direction;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }

    public String getMid() {
        return mid;
    }

    void setMid(String mid) {
        this.mid = mid;
    }
}
