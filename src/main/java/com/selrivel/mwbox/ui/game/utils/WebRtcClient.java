/*
 * Receives one remote audio stream and one remote video stream over WebRTC and draws the video
 * into a supplied renderer. init stores the EGL context and renderer, builds a factory, then
 * creates a peer connection with two receive-only transceivers and an offer. The local offer SDP
 * goes out through SdpListener, and the caller must return the answer through setRemoteSdp. An ICE
 * failure, or a close requested through closeConnection, makes this same object build a fresh
 * connection and offer. streamEnabled and remoteAudioEnabled persist across calls, so tracks that
 * arrive later in onAddTrack take the current mute state.
 */
package com.selrivel.mwbox.ui.game.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.util2.AppLogger;

import org.webrtc.AudioTrack;
import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Acts as both the connection observer and the SDP observer, so every callback from offer
 * creation, description setting and ICE events arrives on this one instance.
 */
public class WebRtcClient implements PeerConnection.Observer, SdpObserver {

    private PeerConnectionFactory peerConnectionFactory;
    private PeerConnection peerConnection;
    private EglBase eglBase;
    private SurfaceViewRenderer remoteRenderer;
    private SdpListener sdpListener;
    /**
     * When false, remote audio stays off whatever remoteAudioEnabled holds; only setStreamEnabled
     * changes it.
     */
    private boolean streamEnabled = true;
    /**
     * Set by closeConnection just before it closes the link, so the CLOSED callback knows to
     * reconnect; cleared as soon as that reconnect starts.
     */
    private boolean changingUrl = false;
    /**
     * Audio state applied to audio tracks while streamEnabled is true.
     */
    private boolean remoteAudioEnabled = true;

    public WebRtcClient(){
        remoteAudioEnabled = true;
    }

    public WebRtcClient(boolean remoteAudioEnabled){
        this.remoteAudioEnabled = remoteAudioEnabled;
    }

    /**
     * Adds the renderer as a sink only when init supplied one; with a null renderer, as after
     * release, the track is left undrawn.
     */
    private void attachVideoSink(VideoTrack stream) {
        try {
            if(remoteRenderer != null){
                stream.addSink(remoteRenderer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns a new connection to peerConnection on each call, which is how both the first connect
     * and the reconnects in onIceConnectionChange work.
     */
    private void createOffer() {
        try {
            peerConnection = peerConnectionFactory.createPeerConnection(createRtcConfiguration(), this);
            MediaConstraints mediaConstraints = new MediaConstraints();
            // A null connection from the factory ends the attempt silently, with no offer and no
            // listener call.
            if (peerConnection == null) return;
            // Two receive-only transceivers make the offer ask for one audio and one video stream
            // while sending nothing; setAudioEnabled and setStreamEnabled depend on this pair when
            // they check for exactly two receivers.
            peerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO,
                    new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
            peerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,
                    new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
            // The result arrives asynchronously in onCreateSuccess or onCreateFailure, because
            // this object is passed as the observer.
            peerConnection.createOffer(this, mediaConstraints);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PeerConnection.RTCConfiguration createRtcConfiguration() throws Exception {
        // The empty server list means no STUN or TURN servers are configured.
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(new ArrayList<>());
        rtcConfig.enableCpuOveruseDetection = false;
        rtcConfig.enableRtpDataChannel = true;
        // Unified Plan is required for addTransceiver, which createOffer uses.
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        return rtcConfig;
    }

    /**
     * Requires eglBase to be set first, because both codec factories take its context; init sets
     * it before calling startConnection.
     */
    private PeerConnectionFactory createPeerConnectionFactory(Context context) throws Exception {
        PeerConnectionFactory.InitializationOptions options = PeerConnectionFactory.InitializationOptions.builder(context)
                .createInitializationOptions();
        PeerConnectionFactory.initialize(options);

        DefaultVideoEncoderFactory videoEncoderFactory = new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory videoDecoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());

        PeerConnectionFactory.Options factoryOptions = new PeerConnectionFactory.Options();
        // The audio device module records from the remote submix source; it is handed to the
        // builder and released once the factory exists.
        JavaAudioDeviceModule audioDeviceModule = JavaAudioDeviceModule.builder(context)
                .setAudioSource(MediaRecorder.AudioSource.REMOTE_SUBMIX)
                .createAudioDeviceModule();
        PeerConnectionFactory factory = PeerConnectionFactory.builder()
                .setOptions(factoryOptions)
                .setAudioDeviceModule(audioDeviceModule)
                .setVideoEncoderFactory(videoEncoderFactory)
                .setVideoDecoderFactory(videoDecoderFactory)
                .createPeerConnectionFactory();
        audioDeviceModule.release();
        return factory;
    }
    /**
     * Any exception from factory or offer creation is printed and swallowed, so init returns
     * normally even when no connection was made.
     */
    private void startConnection(Context context) {
        try {
            peerConnectionFactory = createPeerConnectionFactory(context);
            Logging.enableLogToDebugOutput(Logging.Severity.LS_ERROR);
            createOffer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a listener the offer is still created, but its SDP is never passed on, so no answer
     * can come back through setRemoteSdp.
     */
    public void init(Context context, EglBase eglBase, SurfaceViewRenderer remoteRenderer) {
        this.eglBase = eglBase;
        this.remoteRenderer = remoteRenderer;
        startConnection(context);
    }

    public void init(Context context, EglBase eglBase, SurfaceViewRenderer remoteRenderer, SdpListener sdpListener) {
        this.eglBase = eglBase;
        this.remoteRenderer = remoteRenderer;
        this.sdpListener = sdpListener;
        startConnection(context);
    }

    /**
     * Tears down the renderer, then the connection, then the factory, each in its own try block,
     * so a failure in one step still nulls that field and moves on to the next. Afterwards
     * setRemoteSdp, closeConnection and the track setters skip their connection work until init
     * runs again.
     */
    public void release(){
        if (sdpListener != null) {
            sdpListener = null;
        }
        try {
            if (remoteRenderer != null) {
                remoteRenderer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            remoteRenderer = null;
        }
        try {
            if (peerConnection != null) {
                peerConnection.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            peerConnection = null;
        }
        try {
            if (peerConnectionFactory != null) {
                peerConnectionFactory.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            peerConnectionFactory = null;
        }
    }

    /**
     * Only offers are handled: the description is set locally, and its text is passed to
     * onLocalSdp unless it is empty.
     */
    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        try {
            if (sessionDescription.type == SessionDescription.Type.OFFER) {
                AppLogger.logVerbose("WebRtc", "=====onCreateSuccess:");
                peerConnection.setLocalDescription(this, sessionDescription);
                if(!TextUtils.isEmpty(sessionDescription.description)){
                    onLocalSdp(sessionDescription.description);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetSuccess() {
        AppLogger.logVerbose("WebRtc", "=====onSetSuccess:");
    }

    @Override
    public void onCreateFailure(String s) {

    }

    @Override
    public void onSetFailure(String s) {

    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {

    }

    /**
     * FAILED always starts a new offer; CLOSED does so only when closeConnection set changingUrl,
     * so a CLOSED state without that flag does not reconnect.
     */
    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        try {
            if (PeerConnection.IceConnectionState.FAILED == newState) {
                AppLogger.logVerbose("WebRtc","====newState:" + newState);
                createOffer();
            } else if (PeerConnection.IceConnectionState.CLOSED == newState && changingUrl) {
                AppLogger.logVerbose("WebRtc","==mChangeUrl==newState:" + newState);
                // The flag is cleared before the new offer, so a second CLOSED event cannot start
                // another one.
                changingUrl = false;
                createOffer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState newState) {
        PeerConnection.Observer.super.onStandardizedIceConnectionChange(newState);
    }

    @Override
    public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
        PeerConnection.Observer.super.onConnectionChange(newState);
    }

    /**
     * Forwards the offer SDP to the listener given in init. It is called right after
     * setLocalDescription is requested, before that request completes.
     */
    public void onLocalSdp(String sdp) {
        if (sdpListener != null) {
            sdpListener.onSdp(sdp);
        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {

    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {

    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        try {
            peerConnection.addIceCandidate(iceCandidate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        try {
            peerConnection.removeIceCandidates(iceCandidates);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the close as a URL change, so onIceConnectionChange builds a new connection and offer
     * once the CLOSED state arrives; does nothing when there is no connection.
     */
    public void closeConnection() {
        try {
            if (peerConnection != null) {
                changingUrl = true;
                peerConnection.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        try {
            AppLogger.logVerbose("WebRtc", "=====onAddStream===");
            if (mediaStream != null && mediaStream.videoTracks != null && mediaStream.videoTracks.size() > 0) {
                attachVideoSink(mediaStream.videoTracks.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {
        PeerConnection.Observer.super.onTrack(transceiver);
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {

    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {

    }

    @Override
    public void onRenegotiationNeeded() {

    }

    /**
     * Applies the stored state as each track arrives: video is always enabled here, and audio
     * follows remoteAudioEnabled only while streamEnabled is true. Example: after
     * setStreamEnabled(false, true), a newly added audio track starts disabled.
     */
    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        try {
            MediaStreamTrack remoteTrack = receiver.track();
            if (remoteTrack instanceof VideoTrack){
                VideoTrack videoTrack = (VideoTrack) remoteTrack;
                videoTrack.setEnabled(true);
            } else if (remoteTrack instanceof AudioTrack){
                AudioTrack audioTrack = (AudioTrack) remoteTrack;
                if(streamEnabled){
                    audioTrack.setEnabled(remoteAudioEnabled);
                }else{
                    audioTrack.setEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        PeerConnection.Observer.super.onSelectedCandidatePairChanged(event);
    }

    /**
     * Affects only the first audio track, and only when exactly two receivers exist.
     * remoteAudioEnabled is stored, so tracks added later follow it too.
     */
    public void setAudioEnabled(boolean enabled){
        remoteAudioEnabled = enabled;
        try {
            // streamEnabled is not checked here, so calling this with true while the stream is
            // disabled turns the existing audio back on.
            if(peerConnection != null){
                List<RtpReceiver> receiverList = peerConnection.getReceivers();
                if(receiverList != null && receiverList.size() == 2){
                    for (RtpReceiver receiver:receiverList){
                        MediaStreamTrack remoteTrack = receiver.track();
                        if (remoteTrack instanceof AudioTrack){
                            AudioTrack audioTrack = (AudioTrack) remoteTrack;
                            audioTrack.setEnabled(enabled);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes tracks only when enabled differs from the current streamEnabled. Example: with
     * streamEnabled true, setStreamEnabled(true, false) leaves the current audio track playing,
     * but audio tracks added later start muted.
     */
    public void setStreamEnabled(boolean enabled, boolean audioEnabled){
        try {
            if(streamEnabled != enabled){
                if(peerConnection != null){
                    streamEnabled = enabled;
                    remoteAudioEnabled = audioEnabled;
                    List<RtpReceiver> receiverList = peerConnection.getReceivers();
                    // As in setAudioEnabled, tracks are changed only when exactly the two
                    // receivers from createOffer exist.
                    if(receiverList != null && receiverList.size() == 2){
                        for (RtpReceiver receiver:receiverList){
                            MediaStreamTrack remoteTrack = receiver.track();
                            if (remoteTrack instanceof VideoTrack){
                                VideoTrack videoTrack = (VideoTrack) remoteTrack;
                                videoTrack.setEnabled(streamEnabled);
                            } else if (remoteTrack instanceof AudioTrack){
                                AudioTrack audioTrack = (AudioTrack) remoteTrack;
                                if(streamEnabled){
                                    audioTrack.setEnabled(audioEnabled);
                                }else{
                                    audioTrack.setEnabled(false);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both values are stored even when there is no connection or the receiver check fails, so
        // tracks added later in onAddTrack still follow them.
        streamEnabled = enabled;
        remoteAudioEnabled = audioEnabled;
    }

    /**
     * The text is passed unchanged as an answer description, and the result arrives in
     * onSetSuccess or onSetFailure; without a connection from createOffer the answer is dropped.
     */
    public void setRemoteSdp(String sdpBase64){
        try {
            if(peerConnection != null){
                AppLogger.logVerbose("WebRtc", "=====setRemoteSdp:");
                SessionDescription description = new SessionDescription(SessionDescription.Type.ANSWER, sdpBase64);
                peerConnection.setRemoteDescription(this, description);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Receives the local offer SDP from onLocalSdp.
     */
    public interface SdpListener {
        void onSdp(String sdp);
    }

}
