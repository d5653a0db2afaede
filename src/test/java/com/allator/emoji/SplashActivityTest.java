/*
 * Robolectric tests of the splash screen: its progress runs to done, a later tap shows the
 * interstitial and closing that starts MainActivity; before done a tap only toggles the system UI;
 * and destroying the splash releases its interstitial. The progress comes from a worker thread, so
 * runUntilProgressDone alternates real sleeps with advances of the paused main looper, and
 * AppLauncher uses it too.
 */
package com.allator.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.kad.galaxyemoji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowInterstitialAd.class)
public class SplashActivityTest {
    /**
     * Must equal the status text the splash shows when finished; the wait loop stops on it.
     */
    static final String DONE_TEXT = "Done, You may go ahead";
    private static final int HIDDEN_FLAGS = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    /**
     * SHOWN_FLAGS keeps only the layout flags, so the content keeps its full-screen layout while
     * the bars are visible.
     */
    private static final int SHOWN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    /** Runs the main looper while the splash's worker thread posts its progress, about 10 s. */
    static void runUntilProgressDone(Activity splash) throws InterruptedException {
        TextView status = splash.findViewById(R.id.textView);
        // A 30 s wall-clock deadline bounds the wait; when it passes, the loop simply ends and the
        // caller's assertions fail.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!DONE_TEXT.contentEquals(status.getText()) && System.currentTimeMillis() < deadline) {
            // The worker runs in real time while the main looper only moves when idled, so each
            // pass sleeps 50 ms and then advances the looper 50 ms to deliver what the worker
            // posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at (5, 5), 50 ms apart, make one short tap; the idle then runs whatever
        // the tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void progressRunsToDoneThenATapShowsTheInterstitialWhoseCloseOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView status = splash.findViewById(R.id.textView);
        assertEquals("Please Wait...", status.getText().toString());

        runUntilProgressDone(splash);
        assertEquals(DONE_TEXT, status.getText().toString());
        View progressView = splash.findViewById(R.id.pitt);
        Bitmap drawn = Bitmap.createBitmap(progressView.getWidth(), progressView.getHeight(), Bitmap.Config.ARGB_8888);
        progressView.draw(new Canvas(drawn));
        // Samples the ring's top. With the stub's drawing on a 100 by 100 view, the stroke is 10
        // and the arc is inset by 10, so its 10-wide band covers y 5 to 15 and y = 100/10 = 10 is
        // its middle. There green (46, 204, 113) beats blue, while the in-progress color (52, 152,
        // 219) would not.
        int ringTop = drawn.getPixel(progressView.getWidth() / 2, progressView.getHeight() / 10);
        assertTrue("finished state drawn", Color.green(ringTop) > Color.blue(ringTop));

        tap(splash.findViewById(R.id.fullscreen_content));
        assertTrue(ShadowInterstitialAd.latest.shown);
        // The tap shows the ad but starts nothing until it is dismissed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowInterstitialAd.latest.close();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Closing the ad both starts MainActivity and finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void goesFullScreenAndATapBeforeDoneOnlyTogglesTheSystemUiWhileTouchDelaysTheHide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View content = splash.findViewById(R.id.fullscreen_content);
        // Advances the looper past the hide the splash posts after starting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(splash.getSupportActionBar().isShowing());
        assertEquals(HIDDEN_FLAGS, content.getSystemUiVisibility());

        tap(content);
        assertEquals(SHOWN_FLAGS, content.getSystemUiVisibility());
        assertFalse(ShadowInterstitialAd.latest.shown);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Still shown at 3000 ms and hidden by 3400 ms, so the hide after a tap runs somewhere
        // between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(SHOWN_FLAGS, content.getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(HIDDEN_FLAGS, content.getSystemUiVisibility());
    }

    @Test
    public void destroyingTheSplashDestroysItsInterstitial() {
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        assertTrue(ShadowInterstitialAd.latest.destroyed);
    }
}
