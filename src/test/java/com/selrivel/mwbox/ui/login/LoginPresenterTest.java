/*
 * Runs LoginPresenter against an AppServer that is started once for the class. startServer points
 * HT_BASE_URL at the server and clears HttpManager's cached instance, so the next API call is
 * built with that URL. PageView records each page the presenter asks for. run fires a request,
 * then pumps the main looper until a page arrives. expiredSession signs in a user the server
 * answers with code 100, and the tests check that page 1 is the only page shown and that the
 * config is left as it was.
 */
package com.selrivel.mwbox.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.me.LoginUserBean;
import com.selrivel.mwbox.http.HttpManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.AppConstants;
import server.AppServer;

/** LoginPresenter's session check and game-state load against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The URL is set before the cached instance is cleared, so the rebuilt one takes the new
        // address.
        AppConstants.HT_BASE_URL = AppServer.start();
        server = AppServer.current();
        Field instance = HttpManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null drops the instance built for any earlier base URL.
        instance.set(null, null);
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    /** Records the pages the presenter asks for. */
    static class PageView implements LoginContract.View2 {
        final List<Integer> pages = new ArrayList<>();

        /**
         * Only showPage records anything; the other callbacks are left empty because the tests
         * check pages alone.
         */
        @Override public void showPage(int page) { pages.add(page); }
        @Override public void showLauncherView() { }
        @Override public void onLoginSuccess(LoginUserBean loginBean) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showToast(int messageId) { }
        @Override public void showToast(String message) { }
    }

    private static List<Integer> run(Runnable request, PageView view) throws InterruptedException {
        request.run();
        // Up to 500 rounds of 10 ms, about five seconds, stopping at the first recorded page.
        for (int i = 0; i < 500 && view.pages.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return view.pages;
    }

    private static LoginPresenter expiredSession(PageView view) {
        // The token and user id give the presenter a session to check, which the server rejects
        // with code 100.
        App.getAppConfig().token = "expired-token";
        App.getAppConfig().userId = "10001";
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(view);
        return presenter;
    }

    @Test
    public void expiredSessionCheckShowsTheLoginForm() throws Exception {
        PageView view = new PageView();
        LoginPresenter presenter = expiredSession(view);

        // code 100 on the session check: the login form, and no game-state request after it.
        assertEquals(List.of(1), run(() -> presenter.setLoginState(false), view));
        // The extra wait and idle catch any later showPage that a follow-up request would add, so
        // the list must still hold only page 1.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), view.pages);
    }

    @Test
    public void expiredGameStateShowsTheLoginFormAndKeepsTheConfig() throws Exception {
        PageView view = new PageView();
        LoginPresenter presenter = expiredSession(view);
        // A marker value shows whether the game-state failure cleared the display config.
        App.getAppConfig().promulgate = "kept";

        assertEquals(List.of(1), run(presenter::getGameState, view));
        // other errors clear the display config; code 100 leaves it as it was.
        assertEquals("kept", App.getAppConfig().promulgate);
    }
}
