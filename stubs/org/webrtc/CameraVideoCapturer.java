// Stand-in for the WebRTC Android library (org.webrtc; the served org.jitsi AAR needs a native
// library the JVM cannot load). No media flows here: see PeerConnection.
// A camera capturer; it captures nothing here, as no media flows.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
    }
}
