package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: starts the program as Android does (the Application from the
 * manifest, then the activity that MAIN/LAUNCHER resolves to), runs the main looper for its first
 * screen, and writes what the screen shows to target/start/ (screen.png, texts.txt).
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Starts the launcher activity and lets the main looper run for the given time. */
    public static Activity launch(Duration run) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                main.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
        for (long t = 0; t < run.toMillis(); t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return activity;
    }

    /** The root views of every window that shows, bottom first (the activity, then its dialogs). */
    public static List<View> windows(Activity activity) {
        List<View> shown = new ArrayList<>();
        shown.add(activity.getWindow().getDecorView());
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) if (v.isShown() && !shown.contains(v)) shown.add(v);
        return shown;
    }

    /** The texts that show in a window, in layout order. */
    public static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Whether all of a view shows inside the panel (a window's root, say), as what a user reads or uses must. */
    public static boolean within(View v, View panel) {
        Rect r = new Rect(), p = new Rect();
        return v.isShown() && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight()
                && panel.getGlobalVisibleRect(p) && p.contains(r);
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch(Duration.ofSeconds(5));
        File dir = new File("target/start");
        dir.mkdirs();
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.BLACK);
        List<String> texts = new ArrayList<>();
        for (View root : windows(activity)) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            if (root != decor) {
                at[0] = Math.max(at[0], (screen.getWidth() - root.getWidth()) / 2);
                at[1] = Math.max(at[1], (screen.getHeight() - root.getHeight()) / 2);
                canvas.drawColor(0x99000000);
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
            texts.add("== window " + root.getClass().getSimpleName());
            texts(root, texts);
        }
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "texts.txt"), "UTF-8")) {
            out.println("started " + activity.getClass().getName());
            for (String t : texts) out.println(t);
        }
        System.out.println("Started " + activity.getClass().getName() + "; the screen is in "
                + new File(dir, "screen.png").getAbsolutePath() + ", its texts in " + new File(dir, "texts.txt").getAbsolutePath());
    }
}
