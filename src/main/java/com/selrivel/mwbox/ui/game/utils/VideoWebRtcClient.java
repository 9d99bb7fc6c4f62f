/*
 * Pulls a remote audio and video stream into a SurfaceViewRenderer over a receive-only WebRTC
 * connection, with signaling handled by the caller. The local offer SDP goes out through
 * SignalListener, and the remote answer comes back in through setRemoteSdpAsync. Callers must run
 * start or startSession before init, because startSession creates the executor and the EGL context
 * that init's factory needs. Most work runs on a two-thread scheduled pool and shares flag fields
 * with WebRTC callback threads. When ICE fails, or after a deliberate close, a pending-offer flag
 * is set and a 10-second poll builds a new offer once the network is up; stop queues a full
 * teardown.
 */
package com.selrivel.mwbox.ui.game.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.util2.AppLogger;

import org.webrtc.AudioTrack;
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
import org.webrtc.RendererCommon;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;
import org.webrtc.audio.JavaAudioDeviceModule;

public class VideoWebRtcClient {

    /**
     * Replaced by a new pool in each startSession and null before the first one; while it is null
     * the async methods do nothing, but init needs it to be set.
     */
    private ScheduledExecutorService executor;
    private final String tag = "VideoWebRtc";
    private EglBase eglBase;
    private SurfaceViewRenderer remoteView;
    /**
     * Master media switch: when false, both audio and video receivers are disabled, whatever
     * audioEnabled says.
     */
    private boolean mediaEnabled = true;
    /**
     * Set only by closeConnection, so that the CLOSED ICE state this causes is taken as a
     * reconnect request rather than an ordinary close.
     */
    private boolean changingUrl = false;
    private boolean audioEnabled = true;
    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    /**
     * Whether the reconnect poll has been scheduled in the current session.
     */
    private boolean started = false;
    /**
     * Set by the ICE observer on failure or on a deliberate close, and consumed by
     * checkConnection.
     */
    private boolean pendingOffer = false;
    /**
     * Set by stop and cleared by startSession; it stops new work from being queued and makes
     * release shut the pool down.
     */
    private boolean released = false;
    private SignalListener listener;

    /**
     * Guards PeerConnectionFactory.initialize so it runs at most once per client instance.
     */
    private boolean initialized = false;

    public static VideoWebRtcClient instance;

    private final PeerObserver peerObserver = new PeerObserver();
    private final SdpHandler sdpHandler = new SdpHandler();

    public interface SignalListener {
        void onSignal(String message);
    }

    /**
     * Closes the connection without disposing it, so the next createOffer disposes it. Flow:
     * closeAsync, close, ICE reports CLOSED, pendingOffer is set, the poll runs, and a new offer
     * is made.
     */
    private void closeConnection(){
        try{
            if (peerConnection != null) {
                changingUrl = true;
                peerConnection.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 连接失败后定时重新创建Offer
     */
    private void checkConnection(){
        // Runs on the 10-second poll; while the network is unavailable, pendingOffer stays true
        // and the offer is retried on a later tick.
        if(pendingOffer && AppUtils.isNetworkAvailable()){
            pendingOffer = false;
            try{
                createOffer();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(released){
            Thread.currentThread().interrupt();
        }
    }

    private void setAudioTracksEnabled(boolean enabled) {
        try{
            if (peerConnection == null) return;
            List<RtpReceiver> receivers = peerConnection.getReceivers();
            // Acts only when there are exactly two receivers, the audio and video transceivers
            // added in createOffer; it stops after the first audio track it finds.
            if (receivers == null || receivers.size() != 2) return;
            for (RtpReceiver receiver : receivers) {
                MediaStreamTrack track = receiver.track();
                if (track instanceof AudioTrack) {
                    ((AudioTrack) track).setEnabled(enabled);
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Video follows the mediaEnabled field, not the argument; audio takes the argument only while
     * media is on. Example: with mediaEnabled=false and enabled=true, both tracks end up disabled.
     */
    private void applyTrackEnabled(boolean enabled) {
        try{
            if (peerConnection == null) return;
            List<RtpReceiver> receivers = peerConnection.getReceivers();
            if (receivers == null || receivers.size() != 2) return;
            for (RtpReceiver receiver : receivers) {
                MediaStreamTrack track = receiver.track();
                if (track instanceof VideoTrack) {
                    ((VideoTrack) track).setEnabled(mediaEnabled);
                } else if (track instanceof AudioTrack) {
                    if (mediaEnabled) {
                        ((AudioTrack) track).setEnabled(enabled);
                    } else {
                        ((AudioTrack) track).setEnabled(false);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置远端SDP
     */
    private void setRemoteSdp(String sdp){
        try{
            if(peerConnection!=null){
                AppLogger.logVerbose(tag,"=====setRemoteSdp:");
                // The remote SDP is always taken as the answer to our offer; the outcome goes to
                // sdpHandler, whose set callbacks do nothing.
                SessionDescription remoteSdp = new SessionDescription(SessionDescription.Type.ANSWER, sdp);
                peerConnection.setRemoteDescription(sdpHandler, remoteSdp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化WebRtc
     */
    private void initWebRtc(Context context){
        try{
            // The library is initialized before the factory is built, and the factory reads
            // eglBase, which is created in initRenderer during startSession.
            initLibrary();
            factory = createPeerFactory(context);
            Logging.enableLogToDebugOutput(Logging.Severity.LS_ERROR);
            // The first offer is made right away; later offers come only from checkConnection.
            createOffer();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 渲染
     */
    private void initRenderer(){
        try{
            // This EGL context is shared by the renderer and by the codec factories built in
            // createPeerFactory.
            this.eglBase = org.webrtc.EglBase.create();
            remoteView.init(this.eglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered() {}
                @Override
                public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {}
            });
            remoteView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            remoteView.setEnableHardwareScaler(true);
            remoteView.setZOrderMediaOverlay(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 创建Offer
     */
    private void createOffer() throws Exception {

        // No ICE servers are configured, so candidates come only from local network interfaces.
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();

        PeerConnection.RTCConfiguration rtcConfiguration = new PeerConnection.RTCConfiguration(iceServers);

        rtcConfiguration.enableCpuOveruseDetection = false;

        rtcConfiguration.enableRtpDataChannel = true;

        rtcConfiguration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;

        // Any previous connection, including one closed by closeConnection, is disposed before its
        // replacement is created.
        if (peerConnection != null) {
            peerConnection.dispose();
        }
        peerConnection = factory.createPeerConnection(rtcConfiguration, peerObserver);

        MediaConstraints sdpConstraints = new MediaConstraints();

        // If creation yields null, the method returns without making an offer.
        if(peerConnection==null){
            return;
        }

        // Two receive-only transceivers, audio then video; together they give the two receivers
        // that setAudioTracksEnabled and applyTrackEnabled require.
        peerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO, new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));

        peerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));

        // The offer arrives asynchronously in SdpHandler.onCreateSuccess.
        peerConnection.createOffer(sdpHandler, sdpConstraints);

    }

    /**
     * 创建Factory
     */
    private PeerConnectionFactory createPeerFactory(Context context) throws Exception {

        DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(this.eglBase.getEglBaseContext(), true, true);

        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(this.eglBase.getEglBaseContext());

        // The audio device module records from the REMOTE_SUBMIX source and is handed to the
        // factory builder.
        JavaAudioDeviceModule audioModule = JavaAudioDeviceModule.builder(context).setAudioSource(MediaRecorder.AudioSource.REMOTE_SUBMIX).createAudioDeviceModule();
        PeerConnectionFactory peerFactory = PeerConnectionFactory.builder().setOptions(new PeerConnectionFactory.Options()).
                setAudioDeviceModule(audioModule).
                setVideoEncoderFactory(encoderFactory).setVideoDecoderFactory(decoderFactory).createPeerConnectionFactory();
        audioModule.release();
        return peerFactory;

    }

    /**
     * 获取VideoWebRtcClient
     */
    public static VideoWebRtcClient getInstance(){
        // Double-checked creation, so the object is built only once even when callers race on the
        // first call.
        if (instance == null) {
            synchronized (VideoWebRtcClient.class) {
                if (instance == null) {
                    instance = new VideoWebRtcClient();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化库
     */
    private void initLibrary() throws Exception {
        // The flag is set before initialize runs, so an initialize call that throws is not tried
        // again.
        if (!initialized) {
            initialized = true;
            PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions.builder(App.getInstance()).createInitializationOptions();
            PeerConnectionFactory.initialize(initializationOptions);
        }
    }

    /**
     * 释放
     */
    private void release(){
        // Runs on the pool itself, queued by stop behind any tasks already waiting.
        try{
            if(listener!=null){
                listener = null;
            }
            // The connection is disposed and the reference dropped.
            if (peerConnection != null){
                peerConnection.dispose();
            }
            peerConnection = null;
            if(remoteView!=null){
                remoteView.release();
                remoteView = null;
            }
            if(factory!=null){
                factory.dispose();
            }
            factory = null;
            if(eglBase!=null){
                eglBase.release();
            }
            eglBase = null;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try{
                // shutdown refuses new tasks; shutdownNow in the inner finally then cancels the
                // periodic poll and interrupts the pool's workers, the last step of teardown.
                if(released){
                    executor.shutdown();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            finally {
                AppLogger.logVerbose(tag,"shutdownNow=======");
                if(released){
                    executor.shutdownNow();
                }
            }
        }
    }

    /**
     * 停止拉流
     */
    public void stop(){
        // Only the first call after a session starts has any effect; with no executor, released
        // stays false and nothing is torn down.
        if(!released){
            if(executor!=null){
                released = true;
                executor.execute(this::release);
            }
        }
    }

    /**
     * 告知监听者
     */
    public void notifyListener(String message) {
        // Runs on the caller's thread; from SdpHandler, that is a WebRTC callback thread.
        if (listener != null) {
            listener.onSignal(message);
        }
    }

    /**
     * 关闭拉流
     */
    public void closeAsync() {
        // Queues the close on the pool, where it runs after any tasks already waiting.
        if (executor != null) {
            executor.execute(this::closeConnection);
        }
    }

    /**
     * 设置流状态
     */
    public void setAudioTracks(boolean enabled){
        // The value is stored even with no executor, so onAddTrack applies it to audio tracks that
        // arrive later.
        audioEnabled = enabled;
        if(executor!=null){
            if(!released){
                executor.execute(()->setAudioTracksEnabled(enabled));
            }
        }
    }

    /**
     * 设置流状态
     */
    public void updateMediaState(boolean enable, boolean enabled) {

        // Tracks are updated at once only when the master switch changes and a live connection
        // exists; otherwise the values are just stored for onAddTrack. Example: with mediaEnabled
        // true, calling (true, false) changes no live track.
        if (mediaEnabled != enable) {
            if (peerConnection != null) {
                if(executor!=null){
                    if(!released){
                        mediaEnabled = enable;
                        audioEnabled = enabled;
                        try{
                            executor.execute(() -> applyTrackEnabled(enabled));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        mediaEnabled = enable;

        audioEnabled = enabled;
    }

    /**
     * 设置视频流sdp
     */
    public void setRemoteSdpAsync(String sdp) {
        if (executor != null) {
            if(!released){
                executor.execute(()->setRemoteSdp(sdp));
            }
        }
    }

    /**
     * 初始化
     */
    public void init(Context context){
        // Needs startSession to have run first, both for the executor and for eglBase.
        executor.execute(()->initWebRtc(context));
    }

    /**
     * 开始拉流
     */
    public void start(SurfaceViewRenderer render, final SignalListener listener){
        startSession(true,render,listener);
    }

    /**
     * 开启Session
     */
    public void startSession(boolean enabled, SurfaceViewRenderer render, final SignalListener listener) {

        try{
            if(executor!=null){
                // Starting a new session stops the previous pool's poll and waits for work already
                // queued on it, including any pending release, before the new state is set.
                executor.shutdown();
                // Blocks the caller until the old pool's queued tasks finish; by default, a
                // ScheduledThreadPoolExecutor cancels its periodic poll on shutdown.
                executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Each session starts with media on, audio taken from the argument, and the released and
        // polling state cleared.
        mediaEnabled = true;
        released = false;
        started = false;
        audioEnabled = enabled;
        this.listener = listener;
        remoteView = render;

        // Two threads, so the periodic poll and other queued tasks can run side by side.
        executor = Executors.newScheduledThreadPool(2);
        // Runs on the caller's thread, so the renderer and EGL context exist before init builds
        // the factory.
        initRenderer();
    }

    private synchronized void startPolling() {
        // started is cleared by startSession, so the poll is scheduled at most once per
        // session.
        started = true;
        if (executor == null) {
            return;
        }
        // With an initial delay of zero, the first check runs right away, then every 10 seconds.
        executor.scheduleAtFixedRate(()->{
            checkConnection();
        }, 0, 10, TimeUnit.SECONDS);
    }

    private class PeerObserver implements PeerConnection.Observer {

        @Override
        public void onAddStream(MediaStream mediaStream) {
            if (mediaStream != null) {
                try{
                    if (mediaStream.videoTracks != null &&
                            mediaStream.videoTracks.size()>0 &&
                            remoteView!=null) {
                        // Only the first video track of the stream is attached to the renderer.
                        mediaStream.videoTracks.get(0).addSink(remoteView);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {

        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            try{
                AppLogger.logVerbose(tag, "==PCObserver==newState:" + iceConnectionState);
                // On failure, an offer is marked as pending, and the poll is started if it is not
                // already running in this live session.
                if (PeerConnection.IceConnectionState.FAILED == iceConnectionState) {
                    pendingOffer = true;
                    if (!started && !released) {
                        startPolling();
                    }
                }
                else if (PeerConnection.IceConnectionState.CLOSED == iceConnectionState) {
                    // CLOSED counts as a reconnect only when closeConnection caused it; any other
                    // close is ignored.
                    if (changingUrl) {
                        changingUrl = false;
                        pendingOffer = true;
                        AppLogger.logVerbose(tag, "=PCObserver=mChangeUrl==newState:" + iceConnectionState);
                        if (!started && !released) {
                            startPolling();
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {}

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {}

        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            try{
                if(peerConnection!=null){
                    // Each locally gathered candidate goes back into the same connection through
                    // addIceCandidate; none is passed to the listener.
                    peerConnection.addIceCandidate(iceCandidate);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
            try{
                if(peerConnection!=null){
                    peerConnection.removeIceCandidates(iceCandidates);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {}

        @Override
        public void onDataChannel(DataChannel dataChannel) {}

        @Override
        public void onRenegotiationNeeded() {}

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            try{
                MediaStreamTrack track = receiver.track();
                // Video is enabled when it arrives, whatever mediaEnabled says; audio follows both
                // flags, as in applyTrackEnabled.
                if(track instanceof VideoTrack){
                    ((VideoTrack) track).setEnabled(true);
                }
                else if (track instanceof AudioTrack){
                    if (mediaEnabled) {
                        ((AudioTrack) track).setEnabled(audioEnabled);
                    }else{
                        ((AudioTrack) track).setEnabled(false);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private class SdpHandler implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
            // Only offers are handled; any other created description is ignored.
            if (sessionDescription.type == SessionDescription.Type.OFFER) {
                try {
                    AppLogger.logVerbose(tag, "===SDPObserver==onCreateSuccess===");
                    // The local description is set before the listener sees the offer text, and an
                    // empty description is not passed on.
                    peerConnection.setLocalDescription(sdpHandler, sessionDescription);
                    if(!TextUtils.isEmpty(sessionDescription.description)){
                        notifyListener(sessionDescription.description);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        public void onSetSuccess() {}
        @Override
        public void onCreateFailure(String s) {}
        @Override
        public void onSetFailure(String s) {}
    }
}
