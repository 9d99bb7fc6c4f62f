package server;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts the app-server stand-in once per test run, before any test, and points the app's server
 * settings (the system properties that app.common.AppConstants reads) at it. Surefire runs it as a
 * listener, outside Robolectric's sandbox, so every sandbox sees the same server.
 */
public class ServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        String base = AppServer.start();
        for (String key : new String[]{"HT_BASE_URL", "YQ_BASE_URL", "GAME_API_URL", "GAME_BACKUP_URL", "WX_API_URL", "STATS_URL"}) {
            System.setProperty(key, base);
        }
        System.setProperty("GAME_SOCKET_URL", AppServer.current().gameSocketUrl());
        System.setProperty("LIVE_SOCKET_URL", AppServer.current().liveSocketUrl());
    }

    @Override
    public void testRunFinished(Result result) {
        AppServer.current().shutdown();
    }
}
