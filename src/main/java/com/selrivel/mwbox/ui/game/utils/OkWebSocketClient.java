/*
 * Keeps one OkHttp WebSocket to the game server alive and sends game room messages over it. A
 * single-thread scheduled executor started by reconnect runs ConnectRunnable every 10 seconds,
 * which opens a socket through connect when none exists and reopens it when the checkConnection
 * probe fails. The listener moves a socket from pendingSocket into webSocket when it opens, and
 * pendingSocket blocks a second open while one is in flight. Fields set by setSessionInfo and
 * login decide which messages can go out, and close stops everything and drops the client and
 * listener so connect does nothing afterwards. Text frames go to onTextReceived, which has an
 * empty body here.
 */
package com.selrivel.mwbox.ui.game.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.DeviceUserBean;

import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.common.AppConstants;
import app.game.live.GameRequestBuilder;
import app.util2.AppLogger;
import app.util2.DateUtils;

import com.selrivel.mwbox.utils.AppUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.Util;

import okio.ByteString;

public class OkWebSocketClient {
    private String deviceMac;
    private String errorCode;
    private String extraCode;
    public String logTag = "OkWebSocket";
    private WebSocket webSocket;
    /**
     * Holds a socket that has been requested but has not yet opened or failed; volatile so the
     * heartbeat thread sees changes made under the lock on listener threads.
     */
    private volatile WebSocket pendingSocket;
    private ScheduledThreadPoolExecutor heartbeatExecutor;
    private OkHttpClient httpClient;
    private WebSocketListener socketListener;
    public boolean stopped = false;
    /**
     * Zero disables the timeout check; stopHeartbeat stamps the current time and reconnect resets
     * it to zero.
     */
    private long lastActiveTime;
    public int type;
    private String token;
    public List<DeviceUserBean> deviceUsers = new ArrayList<>();
    public Gson gson = new Gson();
    private String userId;
    public int pingCount;
    private String extra;
    private boolean flag;
    private String tag;
    public String sessionKey;
    public String sessionToken;
    public String sessionExtra;

    public OkWebSocketClient() {
        socketListener = new WebSocketListener() {
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                AppLogger.logVerbose(logTag, "===onClosed======");
            }

            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                synchronized (OkWebSocketClient.this) {
                    // Clears the slot only when the failing socket is the one being waited on, so
                    // a failure of an older socket cannot clear a newer pending request.
                    if (pendingSocket == webSocket) pendingSocket = null;
                }
                AppLogger.logVerbose(logTag, "===onFailure======" + t.getMessage());
            }

            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                AppLogger.logVerbose(logTag, "===onMessage======" + text);
                if (TextUtils.isEmpty(text)) return;
                onTextReceived(text);
            }

            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                synchronized (OkWebSocketClient.this) {
                    // httpClient is null only after close, so a socket that finishes opening after
                    // close is cancelled rather than kept.
                    if (httpClient == null) {
                        webSocket.cancel();
                        pendingSocket = null;
                        return;
                    }
                    OkWebSocketClient.this.webSocket = webSocket;
                    if (pendingSocket == webSocket) pendingSocket = null;
                }
                AppLogger.logVerbose(logTag, "===onOpen======");
            }
        };
        // Proxy.NO_PROXY makes every connection go direct, ignoring any system proxy.
        this.httpClient = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    private boolean isTimedOut() {
        // Example: stopHeartbeat at time t and reconnect at t plus 90 seconds reports a timeout; a
        // zero stamp never does.
        return lastActiveTime != 0L && DateUtils.isMinutesExceeded(lastActiveTime, System.currentTimeMillis(), 1);
    }

    private void connect() {
        // Returns early when closed, when the app has no token, or when an open is already in
        // flight, so at most one socket is pending at a time.
        if (httpClient == null || socketListener == null || TextUtils.isEmpty(App.getAppConfig().token) || pendingSocket != null)
            return;
        Request request = new Request.Builder()
                .get()
                .url(AppConstants.GAME_SOCKET_URL + App.getAppConfig().token)
                .build();
        synchronized (this) {
            // newWebSocket returns at once; the socket only becomes webSocket in onOpen.
            pendingSocket = httpClient.newWebSocket(request, socketListener);
        }
    }

    private boolean sendHeartbeat() {
        boolean sent = false;
        try {
            // checkConnection sends its own frame first, so a successful call can put two frames
            // on the wire: the probe and then the enter-room message.
            if (webSocket == null || stopped || !checkConnection() || TextUtils.isEmpty(token))
                return false;
            sent = this.webSocket.send(GameRequestBuilder.buildEnterRoom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sent;
    }

    public void setDeviceUsers(List<DeviceUserBean> users) {
        this.deviceUsers.clear();
        if (users != null && users.size() > 0) {
            this.deviceUsers.addAll(users);
        }
    }

    public void login(String userId, String token) {
        try {
            this.userId = userId;
            // The token arrives Base64 encoded and is kept as decoded UTF-8 text; a malformed
            // string throws before assignment, so userId is updated but token keeps its old value.
            this.token = new String(Base64.decode(token, Base64.DEFAULT), StandardCharsets.UTF_8);
            // Enter-room is re-sent only while a device mac from setSessionInfo is set.
            if (TextUtils.isEmpty(getDeviceMac())) return;
            this.sendMessage(GameRequestBuilder.buildEnterRoom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void reconnect() {
        stopped = false;
        // The socket is kept only when the last stop was under a minute ago and the probe and
        // enter-room sends succeed; otherwise it is cancelled and the login is cleared, so
        // sendMessage refuses until login runs again.
        if (isTimedOut() || !sendHeartbeat()) {
            try {
                if (webSocket != null) webSocket.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                webSocket = null;
                userId = null;
                token = null;
            }
        }
        try {
            // Clearing the stamp turns off the timeout check until the next stopHeartbeat.
            lastActiveTime = 0L;
            // Only one executor exists at a time, so repeated reconnect calls add no extra
            // schedules; the first run is immediate, then every 10 seconds on a non-daemon thread.
            if (heartbeatExecutor == null) {
                heartbeatExecutor = new ScheduledThreadPoolExecutor(1, Util.threadFactory("OkWebSocket", false));
                heartbeatExecutor.scheduleAtFixedRate(new ConnectRunnable(), 0L, 10L, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void stopHeartbeat() {
        try {
            // Records when the heartbeat stopped so a later reconnect can tell whether the socket
            // sat idle for over a minute.
            lastActiveTime = System.currentTimeMillis();
            // shutdownNow cancels future runs; the field is nulled in finally so the next
            // reconnect builds a new executor.
            if (heartbeatExecutor != null) heartbeatExecutor.shutdownNow();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            heartbeatExecutor = null;
        }
    }

    /**
     * Order matters: exitRoom must send the exit-room message before close() sets stopped and
     * nulls the socket, after which sendMessage sends nothing.
     */
    public void logout() {
        // clearState leaves deviceMac untouched, so exitRoom still sees the mac and sends.
        clearState();
        exitRoom();
        close();
    }

    public void clearState() {
        this.tag = "";
        this.extra = "";
        this.flag = false;
        deviceUsers.clear();
        setSessionExtras(null, null, null);
    }

    public void exitRoom() {
        // Runs at most once per session: stopped and the cleared mac block a repeat.
        if (stopped || TextUtils.isEmpty(deviceMac)) return;
        // The message goes out before stopped is set, because sendMessage refuses to send once
        // stopped is true.
        sendMessage(GameRequestBuilder.buildGameExitRoom());
        stopped = true;
        deviceMac = "";
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getExtraCode() {
        return extraCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getType() {
        return type;
    }

    public List<DeviceUserBean> getDeviceUsers() {
        return deviceUsers;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getTag() {
        return tag;
    }

    // Sends a game heartbeat when logged in, otherwise an empty frame to probe the socket.
    public boolean checkConnection() {
        boolean alive;
        if (webSocket == null) {
            return false;
        }
        AppLogger.logVerbose(this.logTag, "=========isConnect========");
        // True here means not logged in, that is, the app token or the decoded login token is
        // empty.
        alive = TextUtils.isEmpty(App.getAppConfig().token) || TextUtils.isEmpty(getToken());
        // Logged in sends a game heartbeat, otherwise an empty binary frame; the result only says
        // whether OkHttp accepted the frame, not that the server answered.
        alive = !alive ? this.webSocket.send(GameRequestBuilder.buildGameHeartbeat()) : this.webSocket.send(ByteString.EMPTY);

        return alive;
    }

    public boolean sendEmptyFrame() {
        boolean isConnect = false;
        // Probes only while both tokens are present; otherwise returns false without touching the
        // socket.
        if (webSocket != null && !TextUtils.isEmpty(App.getAppConfig().token) && !TextUtils.isEmpty(getToken())) {

            isConnect = webSocket.send(ByteString.EMPTY);
        }
        return isConnect;
    }

    public synchronized void close() {
        stopped = true;
        // stopHeartbeat is synchronized too, and the lock is reentrant, so calling it while
        // holding the lock is allowed.
        stopHeartbeat();

        try {
            if (pendingSocket != null) pendingSocket.cancel();
            if (webSocket != null) webSocket.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pendingSocket = null;
            webSocket = null;
            deviceMac = null;
            // errorCode reads as "-1" after close until setSessionInfo runs again.
            errorCode = "-1";
            userId = null;
            token = null;
            // With the client and listener gone, connect always returns early, so this instance
            // cannot reconnect after close.
            gson = null;
            socketListener = null;
            httpClient = null;
        }
    }

    public boolean sendMessage(String message) {
        boolean sent = false;
        // Needs an open socket, a running session, a non-empty message and a decoded login token;
        // any missing one returns false.
        if (webSocket != null && !stopped && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(token)) {
            AppLogger.logVerbose(this.logTag, "=sendMsg:" + message);

            sent = webSocket.send(message);
        }
        return sent;
    }

    /**
     * in_deviceMac is the device mac, not the login token; tag and extra become empty and flag
     * false.
     */
    public void initSession(String in_deviceMac, int in_errorCode, int in_extraCode, int in_type) {
        setSessionInfo(in_deviceMac, in_errorCode, in_extraCode, in_type, "", "", false);
    }

    public void setSessionInfo(String in_deviceMac, int in_errorCode, int in_extraCode, int in_type, String in_tag, String in_extra, boolean in_flag) {
        this.deviceMac = in_deviceMac;
        // Codes are stored as decimal strings, for example 0 becomes "0".
        this.errorCode = String.valueOf(in_errorCode);
        this.extraCode = String.valueOf(in_extraCode);
        this.type = in_type;
        this.tag = in_tag;
        this.extra = in_extra;
        this.flag = in_flag;
    }

    public void setSessionExtras(String in_sessionKey, String in_sessionToken, String in_sessionExtra) {
        this.sessionKey = in_sessionKey;
        this.sessionToken = in_sessionToken;
        this.sessionExtra = in_sessionExtra;
    }

    /**
     * Called on the listener thread for each non-empty text frame.
     */
    public void onTextReceived(String text) {
    }

    public class ConnectRunnable implements Runnable {
        private ConnectRunnable() {
        }

        public void run() {
            AppLogger.logVerbose(OkWebSocketClient.this.logTag, "======ConnectRunnable=========");
            // A tick does nothing while offline or stopped, but the executor keeps running until
            // stopHeartbeat shuts it down.
            if (!AppUtils.isNetworkAvailable() || stopped) return;
            if (webSocket == null) {
                connect();
            } else {
                // stopped is checked again because close can run on another thread between the
                // first check and the probe; connect still returns early if an open is pending.
                if (!checkConnection() && !stopped) {
                    webSocket = null;
                    connect();
                }
            }
        }
    }
}
