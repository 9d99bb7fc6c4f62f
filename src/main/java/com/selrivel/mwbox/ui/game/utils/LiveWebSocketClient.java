/*
 * Maintains one OkHttp WebSocket to the live endpoint (URL plus app token), retried by a
 * single-thread scheduler every 10 seconds while the client is not closed. start() reuses the
 * current socket only if the last stop was under two minutes ago and a heartbeat goes through;
 * otherwise it cancels the socket and clears the session data, then starts the scheduler.
 * stopScheduler records the stop time used by that check. Outgoing messages need a socket, a
 * not-closed state and an authKey, which setSessionData decodes. close() sends the exit-room
 * request and then nulls the client and listener, so connect() returns early afterwards. Incoming
 * text frames go to onMessageReceived, an empty hook that subclasses can override.
 */
package com.selrivel.mwbox.ui.game.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.utils.AppUtils;

import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.common.AppConstants;
import app.game.live.GameRequestBuilder;
import app.util2.AppLogger;
import app.util2.DateUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.Util;

import okio.ByteString;

/**
 * 直播工具类
 */
public class LiveWebSocketClient {

    public String logTag = "LiveWebSocket";
    /**
     * Blocks sending and reconnecting; set by sendLoginMsg and close, cleared by start.
     */
    public boolean closed = false;
    /**
     * 0 means no stop is recorded, so isTimedOut is false; stopScheduler sets it.
     */
    private long lastActiveTime;
    private boolean isLiveRoom;
    private WebSocket webSocket;
    private String sessionId;
    private String authKey;
    /**
     * When not empty, setSessionData sends the enter-room request and sendLoginMsg sends the
     * exit-room request.
     */
    private String pendingInitMsg;
    private String roomKey;
    private OkHttpClient httpClient;
    private ScheduledThreadPoolExecutor scheduler;

    public Gson gson = new Gson();

    /**
     * Direct connection with no proxy, a 15 s connect timeout and 10 s read and write timeouts.
     */
    public LiveWebSocketClient() {
        // 创建ok http对象
        httpClient = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    private boolean isTimedOut(){
        // Never times out while lastActiveTime is 0; otherwise DateUtils compares the stop time
        // with now against a 2 minute limit.
        return lastActiveTime != 0 && DateUtils.isMinutesExceeded(lastActiveTime, System.currentTimeMillis(), 2);
    }

    /**
     * on open时保存webSocket引用
     */
    private WebSocketListener socketListener = new WebSocketListener() {
        // Close and failure only log and leave webSocket set; ConnectRunnable notices a dead
        // socket when checkConnection's send fails.
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            AppLogger.logVerbose(logTag, "===onClosed======");
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            AppLogger.logVerbose(logTag, "===onFailure======" + t.getMessage());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            AppLogger.logVerbose(logTag, "===onMessage======" + text);
            // Empty frames are not passed on.
            if(!TextUtils.isEmpty(text)){
                onMessageReceived(text);
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            // connect() already stores the socket; this keeps the reference to the opened one.
            LiveWebSocketClient.this.webSocket = webSocket;
            AppLogger.logVerbose(logTag, "===onOpen======");
        }

    };

    /**
     * Returns quietly after close() or when there is no token; newWebSocket returns at once and
     * the socket opens asynchronously.
     */
    private synchronized void connect() {
        if(httpClient == null || socketListener == null
                || TextUtils.isEmpty(App.getAppConfig().token)){
            return;
        }
        Request request = new Request.Builder()
                .get().url(AppConstants.LIVE_SOCKET_URL + App.getAppConfig().token)
                .build();
        webSocket = httpClient.newWebSocket(request, socketListener);
    }

    private boolean sendHeartbeat() {
        try{
            // checkConnection itself sends a frame, so a successful call sends that frame followed
            // by the buildLiveEnterRoom request.
            if(webSocket != null && !closed
                    && checkConnection() && !TextUtils.isEmpty(authKey)){
                return webSocket.send(GameRequestBuilder.buildLiveEnterRoom());
            }
        } catch(Exception e){
            // Any exception yields false, which makes start() drop the socket.
            e.printStackTrace();
        }
        return false;
    }

    public void sendLoginMsg() {
        // sendMessage runs before closed is set, because it refuses to send once closed; clearing
        // pendingInitMsg makes later calls do nothing.
        if(!closed && !TextUtils.isEmpty(pendingInitMsg)){
            sendMessage(GameRequestBuilder.buildLiveExitRoom());
            closed = true;
            pendingInitMsg = "";
        }
    }

    public String getPendingInitMsg() {
        return pendingInitMsg;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public String getAuthKey() {
        return authKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean checkConnection(){
        if(webSocket == null){
            return false;
        }
        AppLogger.logVerbose(logTag, "=========isConnect========");
        // Not a pure check: it sends a heartbeat when token and authKey exist, and an empty binary
        // frame otherwise; OkHttp's send returns false once the socket is closing or closed.
        return !TextUtils.isEmpty(App.getAppConfig().token)
                && !TextUtils.isEmpty(getAuthKey()) ? webSocket.send(GameRequestBuilder.buildLiveHeartbeat()) : webSocket.send(ByteString.EMPTY);
    }

    public boolean isLiveRoom() {
        return isLiveRoom;
    }

    /**
     * 发送Ping
     */
    public boolean sendPing() {
        // Sends only an empty binary frame, and only when token and authKey are set.
        return webSocket != null && !TextUtils.isEmpty(App.getAppConfig().token)
                && !TextUtils.isEmpty(getAuthKey()) && webSocket.send(ByteString.EMPTY);
    }

    /**
     * Runs on the scheduler thread every 10 s, with the first run at once.
     */
    public class ConnectRunnable implements Runnable{

        @Override
        public void run()
        {
            AppLogger.logVerbose(logTag, "======ConnectRunnable=========");
            // A dead socket is dropped and reopened. A null one triggers connect() again.
            if(AppUtils.isNetworkAvailable() && !closed){
                if(webSocket != null){
                    // The frame sent by checkConnection on each tick also acts as a keep-alive.
                    if(!checkConnection() && !closed){
                        webSocket = null;
                        connect();
                    }
                }else{
                    connect();
                }
            }
        }
    }

    public synchronized void close(){
        // Runs first because sendMessage needs closed to be false and authKey to be set.
        sendLoginMsg();
        closed = true;
        stopScheduler();
        try{
            if(webSocket != null){
                webSocket.cancel();
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            roomKey = null;
            sessionId = null;
            authKey = null;
            webSocket = null;
            // After this the instance cannot reconnect, because connect() checks httpClient and
            // socketListener.
            gson = null;
            socketListener = null;
            httpClient = null;
        }
    }

    public boolean sendMessage(String data){
        // Nothing is sent before setSessionData has supplied authKey.
        if(webSocket == null || closed || TextUtils.isEmpty(data) || TextUtils.isEmpty(authKey)){
            return false;
        }
        AppLogger.logVerbose(logTag, "=sendMsg:" + data);
        return webSocket.send(data);
    }

    public void setConfig(boolean isLiveRoom, String initMsg, String roomKey){
        // Only stores values; nothing is sent until setSessionData.
        this.isLiveRoom = isLiveRoom;
        this.pendingInitMsg = initMsg;
        this.roomKey = roomKey;
    }

    public void setSessionData(String sessionId, String authKeyBase64) {
        try{
            this.sessionId = sessionId;
            // Invalid Base64 throws and is caught below; sessionId is already assigned by then.
            this.authKey = new String(Base64.decode(authKeyBase64, Base64.DEFAULT)
                    , StandardCharsets.UTF_8);
            if(!TextUtils.isEmpty(getPendingInitMsg())){
                // Needs the open socket and the newly set authKey to pass sendMessage's checks.
                sendMessage(GameRequestBuilder.buildLiveEnterRoom());
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public synchronized void start(){
        // Cleared first so the sendHeartbeat check below can pass.
        this.closed = false;
        // Example: stopped 90 s ago and the heartbeat succeeds, so the socket and session are
        // kept; 3 minutes ago, they are discarded.
        if(!isTimedOut()){
            //尝试复用已有连接
            if(!sendHeartbeat()){
                try{
                    if(webSocket != null){
                        webSocket.cancel();
                    }
                } catch(Exception e){
                    e.printStackTrace();
                } finally {
                    webSocket = null;
                    sessionId = null;
                    authKey = null;
                }
            }
        } else {
            try{
                if(webSocket != null){
                    webSocket.cancel();
                }
            } catch(Exception e){
                e.printStackTrace();
            } finally {
                webSocket = null;
                sessionId = null;
                authKey = null;
            }
        }
        try{
            // Reset so isTimedOut stays false until the next stopScheduler.
            lastActiveTime = 0;
            // At most one scheduler runs, and its thread is non-daemon.
            if(scheduler == null){
                scheduler = new ScheduledThreadPoolExecutor(1
                        , Util.threadFactory("LiveWebSocket", false));
                scheduler.scheduleAtFixedRate(new ConnectRunnable(), 0L, 10L, TimeUnit.SECONDS);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public synchronized void stopScheduler(){
        try{
            // Stop time recorded for the two-minute reuse check in start().
            lastActiveTime = System.currentTimeMillis();
            if(scheduler != null){
                // shutdownNow interrupts a running ConnectRunnable and drops future runs.
                scheduler.shutdownNow();
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally{
            scheduler = null;
        }
    }

    /**
     * Called on OkHttp's listener thread for each non-empty text frame; this base version does
     * nothing.
     */
    public void onMessageReceived(String msg){

    }

}
