/*
 * Creates a WebRTC video capturer for the device camera. createCamera uses the Camera2 enumerator
 * when the platform supports it and the Camera1 one otherwise, then hands it to findCapturer,
 * which scans the enumerator's device names for a camera that opens. The result is null when no
 * camera yields a capturer, so callers must check it.
 */
package app.game.live;

import android.content.Context;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.VideoCapturer;

public class CameraCapturerFactory {

    // Prefers a front-facing camera, then falls back to any other camera.
    private static VideoCapturer findCapturer(CameraEnumerator cameraEnumerator) {
        String[] names = cameraEnumerator.getDeviceNames();
        for (String name : names) {
            if (cameraEnumerator.isFrontFacing(name)) {
                // A null events handler is passed, and a null result means this camera could not
                // be opened, so the scan moves on to the next name.
                final CameraVideoCapturer capturer = cameraEnumerator.createCapturer(name, null);
                if (capturer != null) {
                    return capturer;
                }
            }
        }
        for (String name : names) {
            if (!cameraEnumerator.isFrontFacing(name)) {
                final CameraVideoCapturer capturer = cameraEnumerator.createCapturer(name, null);
                if (capturer != null) {
                    return capturer;
                }
            }
        }

        // Reached when there are no device names or every createCapturer call returned null.
        return null;
    }

    public static VideoCapturer createCamera(Context context) {
        if (Camera2Enumerator.isSupported(context)) {
            Camera2Enumerator camera2Enumerator = new Camera2Enumerator(context);
            return findCapturer(camera2Enumerator);
        } else {
            // The true argument asks Camera1Enumerator to capture to a texture.
            CameraEnumerator cameraEnumerator = new Camera1Enumerator(true);
            return findCapturer(cameraEnumerator);
        }
    }
}
