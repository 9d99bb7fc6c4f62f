// Stand-in for the WebRTC Android library (org.webrtc; the served org.jitsi AAR needs a native
// library the JVM cannot load). No media flows here: see PeerConnection.
// The stand-in never connects, so no candidate pair is ever selected.
package org.webrtc;

public final class CandidatePairChangeEvent {
    private CandidatePairChangeEvent() {
    }
}
