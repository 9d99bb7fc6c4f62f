/*
 * Part of the app-server stand-in (see AppServer): the WebRTC play signalling of a machine's
 * stream URL. The app posts {api, streamurl, clientip, sdp:<offer>} and reads a bare SdpBean; the
 * answer SDP mirrors the offer's media sections as send-only, which is what a stream server that
 * plays a camera to a receive-only client answers. No media flows from this stand-in.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

final class Signalling {

    private Signalling() {
    }

    static JsonObject answer(AppServer s, String mac, String body) {
        String offer;
        try {
            offer = AppServer.str(JsonParser.parseString(body).getAsJsonObject(), "sdp");
        } catch (RuntimeException e) {
            offer = "";
        }
        synchronized (s) {
            if (!s.machines.containsKey(mac)) return AppServer.obj("code", 404, "msg", "No stream for " + mac);
        }
        if (!offer.startsWith("v=0")) return AppServer.obj("code", 400, "msg", "The body carries no SDP offer");
        String session = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + Math.abs(session.hashCode()) + " 2 IN IP4 127.0.0.1\r\ns=" + mac + "\r\nt=0 0\r\n");
        StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        StringBuilder media = new StringBuilder();
        for (String line : offer.split("\r?\n")) {
            if (line.startsWith("m=")) {
                String[] p = line.split(" ");
                media.append(p[0]).append(" 9");
                for (int i = 2; i < p.length; i++) media.append(' ').append(p[i]);
                media.append("\r\nc=IN IP4 0.0.0.0\r\na=ice-ufrag:").append(session, 0, 8)
                        .append("\r\na=ice-pwd:").append(session).append(session)
                        .append("\r\na=setup:passive\r\na=sendonly\r\na=rtcp-mux\r\n");
            } else if (line.startsWith("a=mid:")) {
                media.append(line).append("\r\n");
                bundle.append(' ').append(line.substring(6));
            } else if (line.startsWith("a=rtpmap:") || line.startsWith("a=fmtp:") || line.startsWith("a=fingerprint:")) {
                media.append(line).append("\r\n");
            }
        }
        sdp.append(bundle).append("\r\n").append(media);
        return AppServer.obj("code", 0, "server", "appserver-stand-in", "sessionid", session, "sdp", sdp.toString());
    }
}
