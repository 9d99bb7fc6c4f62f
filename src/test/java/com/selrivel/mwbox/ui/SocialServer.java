package com.selrivel.mwbox.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.me.LoginUserBean;
import com.selrivel.mwbox.http.HttpApi;
import com.selrivel.mwbox.http.HttpManager;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.common.AppConstants;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import server.AppServer;

/**
 * Test helper of the social screens: a fresh server stand-in that the app's API points at, a user
 * signed in through the app's own SMS login, and a wait for answers delivered on the main looper.
 */
public final class SocialServer {

    private SocialServer() {
    }

    /** Starts a fresh server, points HttpManager at it and signs in the owner of phone. */
    public static HttpApi signIn(String phone) {
        String base = AppServer.start();
        AppConstants.HT_BASE_URL = base;
        AppConstants.GAME_API_URL = base;
        AppConstants.GAME_BACKUP_URL = base;
        // HttpManager keeps the base URL it was built with; a new server needs a new instance.
        ReflectionHelpers.setStaticField(HttpManager.class, "instance", null);
        HttpApi api = HttpManager.getApi();
        App.getAppConfig().token = "";
        LoginUserBean user = login(api, phone);
        App.getAppConfig().token = user.token;
        App.getAppConfig().userId = user.userId;
        return api;
    }

    public static LoginUserBean login(HttpApi api, String phone) {
        api.sendSmsType(phone, 1).toBlocking().single();
        return api.getPhoneLogin(phone, AppServer.current().smsCode(phone), "", "", "", "test", "test").toBlocking().single().data;
    }

    /** The socket of another user, phone, signed in by SMS too; url is the stand-in's game or live socket base. */
    public static WebSocket socketOf(String phone, String url) {
        String token = login(HttpManager.getApi(), phone).token;
        return new OkHttpClient().newWebSocket(new Request.Builder().url(url + token).build(), new WebSocketListener() {
        });
    }

    /** Hands the screen's open picker a small PNG, as the system picker does. */
    public static void pick(Activity screen) throws IOException {
        Intent open;
        do { // the list is the process's: it also holds what other screens started for a result
            await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
            open = shadowOf(screen).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_GET_CONTENT.equals(open.getAction()));
        File png = new File(screen.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** Runs the main looper until done holds, failing after ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The app's user plays one round on mac over the game socket: three shots, of which the third
     * hits for five stakes, then the settlement; returns once the round has ended.
     */
    public static void playRound(String mac) throws InterruptedException {
        playRound(mac, "startGame");
    }

    /** The same round begun with start: "dareStartGame" makes it a dare of one stake (won). */
    public static void playRound(String mac, String start) throws InterruptedException {
        CountDownLatch ended = new CountDownLatch(1);
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder().url(AppServer.current().gameSocketUrl() + App.getAppConfig().token).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        if (text.contains("\"gameEnd\"")) ended.countDown();
                    }
                });
        for (String cmd : new String[]{start, "operation", "operation", "operation", "settleEx"}) {
            ws.send("{\"cmd\":\"" + cmd + "\",\"mac\":\"" + mac + "\"}");
        }
        if (!ended.await(5, TimeUnit.SECONDS)) throw new AssertionError("the round didn't end");
        ws.close(1000, null);
    }
}
