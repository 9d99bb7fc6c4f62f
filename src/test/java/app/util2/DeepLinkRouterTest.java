/*
 * Starts each link from a bare HostActivity and reads what was launched through Robolectric:
 * next() pops the next recorded Intent, whose component and extras are then compared.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.ui.deposit.DepositActivity;
import com.selrivel.mwbox.ui.task.main.TaskActivity;
import com.selrivel.mwbox.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DeepLinkRouter: a ddBox:// link opens its screen, any other link the web screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {

    /** The screen a link is opened from. */
    public static class HostActivity extends BaseActivity {
        /**
         * The host needs no content of its own, only a view and empty init steps.
         */
        @Override public View createContentView() { return new View(this); }
        @Override public void initViews() { }
        @Override public void initData() { }
    }

    /**
     * setup() runs the host through create, start and resume before a test opens links from it.
     */
    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    private Intent next() {
        // Each call takes the next recorded start, so two links in one test are read in the order
        // they were opened.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void ddBoxLinkOpensItsScreenWithItsPage() {
        DeepLinkRouter.routeUri(host, Uri.parse("ddBox://mall/mall/gameDeposit?page=5&login=true"), false);
        Intent deposit = next();
        assertEquals(DepositActivity.class.getName(), deposit.getComponent().getClassName());
        // The page query value 5 reaches the screen as an int extra.
        assertEquals(5, deposit.getIntExtra("page", -1));

        DeepLinkRouter.openLinkOrWeb(host, "ddBox://mall/mall/taskActivity");
        assertEquals(TaskActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void otherLinkOpensTheWebScreen() {
        DeepLinkRouter.openLinkOrWeb(host, "https://page.example/help");
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://page.example/help", web.getStringExtra("url"));
    }
}
