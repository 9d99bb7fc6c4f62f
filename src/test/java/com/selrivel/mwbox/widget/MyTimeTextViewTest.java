/*
 * Exercises timed widgets under Robolectric: MyTimeTextView's countdown, MgcLongImageView's long
 * press followed by a tap, and TimeTextView's countdown measured from server time. The tests
 * combine Thread.sleep, which lets wall-clock time pass, with idling the main looper, which runs
 * the tasks the widgets have posted.
 */
package com.selrivel.mwbox.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrivel.mwbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyTimeTextViewTest {

    private MyTimeTextView newView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With format "%sS", a 2-second maximum and the text "GO", the view should show "2S", then
        // "1S", then "GO" again.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mtt02_format, "%sS")
                .addAttribute(R.attr.mtt03_maxSeconds, "2")
                .addAttribute(android.R.attr.text, "GO")
                .build();
        return new MyTimeTextView(activity, attrs);
    }

    /** Runs main-looper tasks, recording each text shown, until the listener ran or 6 s passed. */
    private static List<String> idleUntilStopped(MyTimeTextView view, int[] stops) throws InterruptedException {
        // Only changes of text are recorded, so each value shown appears once in order; the 20 ms
        // sleeps let real time pass between looper runs.
        List<String> texts = new ArrayList<>();
        long end = System.currentTimeMillis() + 6000;
        // The loop stops as soon as the listener has run, or after the 6 s cap.
        while (stops[0] == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String text = view.getText().toString();
            if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(text)) {
                texts.add(text);
            }
            Thread.sleep(20);
        }
        return texts;
    }

    @Test
    public void countsDownThenRestoresTextAndTellsTheListenerOnce() throws InterruptedException {
        MyTimeTextView view = newView();
        int[] stops = {0};
        view.setStopTimerListener(() -> stops[0]++);
        view.start();
        List<String> texts = idleUntilStopped(view, stops);
        assertTrue(texts.toString(), texts.contains("2S") && texts.contains("1S"));
        assertEquals("GO", view.getText().toString());
        assertEquals(1, stops[0]);
        // Waiting past another tick and idling again shows the listener is not called a second
        // time.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the timer stopped", 1, stops[0]);
    }

    @Test
    public void aHiddenViewStopsWithoutTellingTheListener() throws InterruptedException {
        MyTimeTextView view = newView();
        int[] stops = {0};
        view.setStopTimerListener(() -> stops[0]++);
        // Hidden before start: after about 3.3 s the text is stuck at "1S" and the listener has
        // not run.
        view.setVisibility(View.INVISIBLE);
        view.start();
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, stops[0]);
        assertEquals("1S", view.getText().toString());
    }

    @Test
    public void aTapAfterALongPressIsAClickNotAnotherRelease() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MgcLongImageView fire = new MgcLongImageView(activity);
        activity.setContentView(fire);
        int[] releases = {0}, clicks = {0};
        fire.setOnGameLongEventListener(new MgcLongImageView.LongImageListener() {
            @Override public void onTick() {}
            @Override public void onPress(boolean flag) {}
            @Override public void onRelease(boolean flag) { releases[0]++; }
            @Override public void onClick(boolean flag) { clicks[0]++; }
        });
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState.
        fire.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // held: a long press
        fire.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        // Real time passes here, unlike the looper-only advance above.
        Thread.sleep(700); // past the 600 ms guard
        // A 50 ms tap, which must count as a click and not as a second release.
        fire.dispatchTouchEvent(MotionEvent.obtain(2000, 2000, MotionEvent.ACTION_DOWN, 1, 1, 0));
        fire.dispatchTouchEvent(MotionEvent.obtain(2000, 2050, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, releases[0]);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void aTeamCountdownStartsFromTheServersTime() throws InterruptedException {
        TimeTextView view = new TimeTextView(Robolectric.buildActivity(Activity.class).setup().get());
        // The two arguments are 60,000 ms apart, i.e. 60 s, so the text reads "01:00", or "00:59"
        // if a tick has already passed.
        view.setCountdown(1_060_000L, 1_000_000L); // the device's clock is far ahead of both
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping the timer before reading keeps the text from changing during the assert.
        view.stopTimer();
        assertTrue(view.getText().toString(), view.getText().toString().matches("01:00|00:59"));
    }
}
