/*
 * Runs a receive-only WebRTC session that plays remote audio and video in a SurfaceViewRenderer,
 * and reconnects when the connection fails or is deliberately closed. startWithOptions must come
 * first: it stores the listener and renderer, creates a three-thread scheduled executor and builds
 * the EGL context. init then runs initFactories on that executor, which sets up WebRTC, builds the
 * factory on that EGL context and creates an offer; the local offer text goes to SdpListener, and
 * the caller returns the answer through setRemoteSdp. An ICE failure or closePeerConnection sets
 * pendingOffer and starts a 10-second timer that creates a new offer, and the timer stops when
 * remote tracks arrive. The flags are shared between caller threads, executor tasks and WebRTC
 * observer callbacks.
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
import java.util.concurrent.ScheduledFuture;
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
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * @function webrtc视频流对接
 */
public class WebRtcVideoManager {

    public static WebRtcVideoManager instance = null;

    /**
     * Creates the shared instance on the first call. The second null check inside the lock keeps
     * two threads that race on the first call from each creating an instance.
     */
    public static WebRtcVideoManager getInstance() {
        if (instance == null) {
            synchronized (WebRtcVideoManager.class) {
                if (instance == null) {
                    instance = new WebRtcVideoManager();
                }
            }
        }
        return instance;
    }

    public interface SdpListener {
        /**
         * Receives the local offer's SDP text once LocalSdpObserver has handed it to
         * setLocalDescription.
         */
        void onLocalSdp(String sdp);
    }

    private final String tag = "VideoWebRtc";
    private PeerConnectionFactory peerConnectionFactory;
    private PeerConnection peerConnection;
    private SurfaceViewRenderer remoteRenderer;
    private EglBase eglBase;
    private ScheduledFuture<?> timerFuture;
    private ScheduledExecutorService executor;
    private SdpListener sdpListener;
    /**
     * These two observers are shared by every PeerConnection that createOffer creates. sdpObserver
     * serves offer creation and also both the local and the remote description calls.
     */
    private final PeerObserver peerObserver = new PeerObserver();
    private final LocalSdpObserver sdpObserver = new LocalSdpObserver();
    /**
     * Also gates audio: while this is false, applyTrackStates and onAddTrack force the audio track
     * off whatever audioEnabled says.
     */
    private boolean videoEnabled = true;
    /**
     * Set by closePeerConnection so that the CLOSED ICE state it causes is treated as a request to
     * reconnect.
     */
    private boolean changingUrl = false;//是否切换播放地址了
    private boolean audioEnabled = true;
    /**
     * Lets onIceConnectionChange avoid starting a second timer. It is cleared only in cancelTimer
     * and startWithOptions.
     */
    private boolean timerRunning = false;//定时器是否在运行
    /**
     * Set on ICE FAILED or on a deliberate close, and consumed by onTimerTick.
     */
    private boolean pendingOffer = false;
    /**
     * Set by release and cleared by startWithOptions. While it is true, the setters and the ICE
     * handler queue no new work.
     */
    private boolean isClosing = false;
    private boolean factoryInitialized = false;

    public WebRtcVideoManager() {
    }

    /**
     * The flag is set before initialize runs, so PeerConnectionFactory.initialize is attempted at
     * most once per instance, even if the first attempt throws.
     */
    private void initializeFactory() throws Exception {
        if (!factoryInitialized) {
            factoryInitialized = true;
            PeerConnectionFactory.InitializationOptions options =
                    PeerConnectionFactory.InitializationOptions.builder(App.getInstance())
                            .createInitializationOptions();
            PeerConnectionFactory.initialize(options);
        }
    }

    /**
     * 资源回收
     */
    public void release() {
        // Disposal runs on the executor, not on the caller's thread. If start was never called the
        // executor is null and nothing happens. A second call while isClosing is true is ignored.
        if (!isClosing) {
            if (executor != null) {
                isClosing = true;
                executor.execute(this::releaseResources);
            }
        }
    }

    /**
     * Connections are disposed before the factory that created them. The EGL context is released
     * last because the renderer and the codec factories were built on it.
     */
    private void releaseResources() {
        try {
            if (sdpListener != null) {
                sdpListener = null;
            }
            // Native objects are disposed and the fields are cleared.
            if (peerConnection != null) {
                peerConnection.dispose();
            }
            peerConnection = null;
            if (remoteRenderer != null) {
                remoteRenderer.release();
                remoteRenderer = null;
            }
            if (peerConnectionFactory != null) {
                peerConnectionFactory.dispose();
            }
            peerConnectionFactory = null;
            if (eglBase != null) {
                eglBase.release();
            }
            eglBase = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // shutdown is followed at once by shutdownNow in the finally block, so queued tasks are
        // dropped and the periodic timer is cancelled too. The thread running this task belongs to
        // that same executor.
        try {
            if (isClosing) {
                executor.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppLogger.logVerbose(tag, "shutdownNow=======");
            if (isClosing) {
                executor.shutdownNow();
            }
        }
    }

    /**
     * Any earlier connection is disposed before a new one is made; this is how the timer replaces
     * a failed session. The ICE server list is empty, so no STUN or TURN server is configured. If
     * the factory was never built, this throws a NullPointerException, which the callers catch.
     */
    private void createOffer() throws Exception {
        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(new ArrayList<>());
        configuration.enableCpuOveruseDetection = false;
        configuration.enableRtpDataChannel = true;
        configuration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        if (peerConnection != null) {
            peerConnection.dispose();
        }
        peerConnection = peerConnectionFactory.createPeerConnection(configuration, peerObserver);
        MediaConstraints constraints = new MediaConstraints();
        if (peerConnection == null) {
            return;
        }
        // Adds two receive-only transceivers, audio then video. This pair is why applyAudioEnabled
        // and applyTrackStates act only when there are exactly two receivers.
        peerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO,
                new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
        peerConnection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,
                new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
        // The result arrives in LocalSdpObserver.onCreateSuccess.
        peerConnection.createOffer(sdpObserver, constraints);
    }

    /*创建连接工厂，用建造者模式*/
    private PeerConnectionFactory createPeerConnectionFactory(Context context) throws Exception {
        //创建视频编解码器
        final VideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, true);
        final VideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());

        // Builds the audio module that the factory is given.
        AudioDeviceModule audioModule = JavaAudioDeviceModule.builder(context)
                .setAudioSource(MediaRecorder.AudioSource.REMOTE_SUBMIX)
                .createAudioDeviceModule();
        PeerConnectionFactory factory = PeerConnectionFactory
                .builder()
                .setOptions(new PeerConnectionFactory.Options())
                .setAudioDeviceModule(audioModule)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();
        // The factory holds its own reference to the module, so the Java handle is released once
        // the factory is built.
        audioModule.release();
        return factory;
    }

    /**
     * Runs on the executor. The steps go in order: one-time global initialize, then the factory,
     * then logging, then the offer. An exception ends the remaining steps, is only printed, and
     * nothing retries initialization.
     */
    private void initFactories(Context context2) {
        try {
            initializeFactory();
            peerConnectionFactory = createPeerConnectionFactory(context2);
            /*1. 打开日志输出，设置日志等级（VERBOSE、INFO、WARNING、ERROR）*/
            Logging.enableLogToDebugOutput(Logging.Severity.LS_ERROR);
            /*2. 创建连通对象（创建offer）*/
            createOffer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRenderer() {
        try {
            // A new EGL context is made on every start. If remoteRenderer is null, init throws,
            // the exception is printed, and eglBase stays set while the renderer is left
            // uninitialized.
            this.eglBase = org.webrtc.EglBase.create();
            this.remoteRenderer.init(this.eglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
                public void onFirstFrameRendered() {
                }

                public void onFrameResolutionChanged(int width, int height, int rotation) {
                }
            });
            // Aspect fit scales the frame to fit the view without cropping it.
            this.remoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            this.remoteRenderer.setEnableHardwareScaler(true);
            this.remoteRenderer.setZOrderMediaOverlay(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables or disables the first audio track found and then returns. If the two receivers are
     * not present yet, nothing changes here, but the audioEnabled value that setAudioEnabled
     * stored is applied later by onAddTrack.
     */
    private void applyAudioEnabled(boolean enable) {
        try {
            if (peerConnection != null) {
                List<RtpReceiver> receivers = peerConnection.getReceivers();
                if (receivers != null && receivers.size() == 2) {
                    for (RtpReceiver rec : receivers) {
                        MediaStreamTrack track = rec.track();
                        if (track instanceof AudioTrack) {
                            AudioTrack audioTrack = (AudioTrack) track;
                            audioTrack.setEnabled(enable);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Video follows the videoEnabled field, which setTrackEnabled has already updated. Audio
     * follows the argument only while video is on: (false, true) turns both off, and (true, true)
     * turns both on.
     */
    private void applyTrackStates(boolean enable) {
        try {
            if (peerConnection != null) {
                List<RtpReceiver> receivers = peerConnection.getReceivers();
                if (receivers != null && receivers.size() == 2) {
                    for (RtpReceiver rec : receivers) {
                        MediaStreamTrack track = rec.track();
                        if (track instanceof VideoTrack) {
                            VideoTrack videoTrack = (VideoTrack) track;
                            videoTrack.setEnabled(this.videoEnabled);
                        } else if (track instanceof AudioTrack) {
                            AudioTrack audioTrack = (AudioTrack) track;
                            if (videoEnabled) {
                                audioTrack.setEnabled(enable);
                            } else {
                                audioTrack.setEnabled(false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text is always treated as the ANSWER to this side's offer. The outcome goes to
     * sdpObserver, whose set callbacks are empty, so a rejected answer is not reported anywhere.
     */
    private void applyRemoteSdp(String sdp) {
        try {
            if (peerConnection != null) {
                AppLogger.logVerbose(tag, "=====setRemoteSdp:");
                SessionDescription sdpCopy = new SessionDescription(SessionDescription.Type.ANSWER, sdp);
                this.peerConnection.setRemoteDescription(this.sdpObserver, sdpCopy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * changingUrl is set before close so that the resulting CLOSED ICE state schedules a
     * reconnect. The connection is closed here but not disposed; the next createOffer disposes it.
     */
    private void closePeerConnection() {
        try {
            if (this.peerConnection != null) {
                this.changingUrl = true;
                this.peerConnection.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once release has cleared the listener, this does nothing.
     */
    public void dispatchLocalSdp(String sdp) {
        if (this.sdpListener != null) {
            this.sdpListener.onLocalSdp(sdp);
        }
    }

    /**
     * The first tick runs at once and then every 10 seconds. The method is synchronized with
     * cancelTimer, so the two never change timerFuture at the same time. timerRunning is set even
     * when there is no executor to schedule on.
     */
    private synchronized void scheduleTimer() {
        this.timerRunning = true;
        if (this.executor == null) {
            return;
        }
        this.timerFuture = this.executor.scheduleAtFixedRate(this::onTimerTick, 0L, 10L, TimeUnit.SECONDS);
    }

    private void onTimerTick() {
        // The pending offer is consumed only when AppUtils.isNetworkAvailable() holds. Otherwise the next
        // tick, 10 seconds later, tries again.
        if (pendingOffer) {
            if (AppUtils.isNetworkAvailable()) {
                pendingOffer = false;
                try {
                    createOffer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (isClosing) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * cancel(false) lets a tick that is already running finish. Each arriving track calls this,
     * and after the first call timerFuture is null, so later calls change nothing.
     */
    private synchronized void cancelTimer() {
        try {
            if (this.timerFuture != null) {
                this.timerFuture.cancel(false);
                this.timerFuture = null;
                this.timerRunning = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must follow start or startWithOptions: before that the executor is null and this throws a
     * NullPointerException, and factory creation also needs the eglBase that they make.
     */
    public void init(final Context context) {
        this.executor.execute(() -> this.initFactories(context));
    }

    public void start(SurfaceViewRenderer surfaceViewRenderer, SdpListener listener) {
        startWithOptions(true, surfaceViewRenderer, listener);
    }

    /**
     * Resets the flags and replaces the executor. shutdownNow stops the old executor's timer and
     * queued tasks. The existing peerConnection and factory fields are not touched here.
     */
    public void startWithOptions(boolean enableAudio, SurfaceViewRenderer surfaceViewRenderer, SdpListener listener) {
        this.videoEnabled = true;
        this.isClosing = false;
        this.timerRunning = false;
        this.audioEnabled = enableAudio;
        this.sdpListener = listener;
        this.remoteRenderer = surfaceViewRenderer;
        if (this.executor != null) {
            try {
                this.executor.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Three threads, so tasks queued here, such as a track update and a remote SDP, can run at
        // the same time.
        this.executor = Executors.newScheduledThreadPool(3);
        this.initRenderer();
    }

    /**
     * Unlike the setters, this queues the close even while isClosing is true.
     */
    public void scheduleClose() {
        if (this.executor != null) {
            this.executor.execute(() -> this.closePeerConnection());
        }
    }

    /**
     * The field is stored even when no task is queued, so tracks that arrive later still pick up
     * the value.
     */
    public void setAudioEnabled(boolean enabled) {
        this.audioEnabled = enabled;
        if (this.executor != null && !isClosing) {
            this.executor.execute(() -> this.applyAudioEnabled(enabled));
        }
    }

    /**
     * Work is queued only when the video state changes and a connection and an open executor
     * exist; otherwise the flags are just stored for onAddTrack. For example, with video already
     * on, calling (true, false) stores audioEnabled=false but does not touch the live audio track.
     */
    public void setTrackEnabled(boolean videoEnabled2, boolean audioEnabled2) {
        if (this.videoEnabled != videoEnabled2) {
            if (this.peerConnection != null) {
                if (this.executor != null && !isClosing) {
                    this.videoEnabled = videoEnabled2;
                    this.audioEnabled = audioEnabled2;

                    try {
                        this.executor.execute(() -> this.applyTrackStates(audioEnabled2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }

        this.videoEnabled = videoEnabled2;
        this.audioEnabled = audioEnabled2;
    }

    /**
     * Dropped without notice when there is no executor or the manager is closing.
     */
    public void setRemoteSdp(final String sdp) {
        if (this.executor != null && !isClosing) {
            this.executor.execute(() -> this.applyRemoteSdp(sdp));
        }
    }

    public class PeerObserver implements PeerConnection.Observer {
        private PeerObserver() {
        }

        public void onSignalingChange(PeerConnection.SignalingState newState) {
        }

        public void onRemoveStream(MediaStream stream) {
        }

        public void onRenegotiationNeeded() {
        }

        public void onDataChannel(DataChannel dataChannel) {
        }

        /**
         * Only the stream's first video track is attached. Nothing is attached when the renderer
         * is null, as it is after release.
         */
        public void onAddStream(MediaStream stream) {
            try {
                if (stream != null && stream.videoTracks != null) {
                    int size = stream.videoTracks.size();
                    if (size > 0 && remoteRenderer != null) {
                        stream.videoTracks.get(0).addSink(remoteRenderer);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onAddTrack(RtpReceiver receiver, MediaStream[] streams) {
            try {
                MediaStreamTrack track = receiver.track();
                if (track instanceof VideoTrack) {
                    VideoTrack videoTrack = (VideoTrack) track;
                    // Video follows videoEnabled when a track arrives. Audio follows audioEnabled
                    // only while videoEnabled is true.
                    videoTrack.setEnabled(videoEnabled);
                } else if (track instanceof AudioTrack) {
                    AudioTrack audioTrack = (AudioTrack) track;
                    if (videoEnabled) {
                        audioTrack.setEnabled(audioEnabled);
                    } else {
                        audioTrack.setEnabled(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each track that arrives stops the reconnect timer, because media is flowing again.
            cancelTimer();
        }

        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            try {
                AppLogger.logVerbose(tag, "==PCObserver==newState:" + newState);
                // FAILED always marks an offer as pending. A timer starts only if none is running
                // and no release is in progress; otherwise an already running timer will pick up
                // the flag.
                if (PeerConnection.IceConnectionState.FAILED == newState) {
                    pendingOffer = true;
                    if (!timerRunning && !isClosing) {
                        scheduleTimer();
                    }
                } else if (PeerConnection.IceConnectionState.CLOSED == newState) {
                    //自行主动关闭了连接
                    if (changingUrl) {
                        changingUrl = false;
                        pendingOffer = true;
                        AppLogger.logVerbose(tag, "=PCObserver=mChangeUrl==newState:CLOSED");
                        if (!timerRunning && !isClosing) {
                            scheduleTimer();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onIceConnectionReceivingChange(boolean receiving) {
        }

        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        }

        /**
         * Each locally gathered candidate is passed to addIceCandidate on this same connection.
         * None is forwarded through SdpListener.
         */
        public void onIceCandidate(IceCandidate candidate) {
            try {
                if (peerConnection != null) {
                    peerConnection.addIceCandidate(candidate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            try {
                if (peerConnection != null) {
                    peerConnection.removeIceCandidates(candidates);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class LocalSdpObserver implements SdpObserver {

        private LocalSdpObserver() {
        }

        @Override
        public void onCreateSuccess(final SessionDescription sessionDescription) {
            // Answers produced through this observer are ignored; only offers go on to be set and
            // sent.
            if (sessionDescription.type != SessionDescription.Type.OFFER) {
                return;
            }
            try {
                AppLogger.logVerbose(tag, "===SDPObserver==onCreateSuccess===");
                // The same observer receives the set result. The SDP is dispatched right after
                // this call, without waiting for onSetSuccess.
                peerConnection.setLocalDescription(sdpObserver, sessionDescription);
                // An empty description is not sent to the listener.
                if (!TextUtils.isEmpty(sessionDescription.description)) {
                    dispatchLocalSdp(sessionDescription.description);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSetSuccess() {

        }

        @Override
        public void onCreateFailure(String s) {

        }

        @Override
        public void onSetFailure(String s) {

        }
    }

}
