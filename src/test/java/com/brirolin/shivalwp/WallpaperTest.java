/*
 * Drives the wallpaper service's engine through create, surface, visibility, touch and teardown,
 * and checks the calls that reach the renderer's native layer by reading what they print. The
 * before step wraps System.out so that each println is also recorded in nativeCalls, then opens a
 * 720 by 1280 surface. await waits for a text and cuts the record up to it, so successive awaits
 * must follow the order in which calls are printed. Preference commits play the settings screen's
 * part.
 */
package com.brirolin.shivalwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** Runs the wallpaper as Android does: the service's engine, its GL thread and the watertouch stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * A StringBuffer, because appends can come from the GL thread while the test thread reads and
     * deletes.
     */
    private final StringBuffer nativeCalls = new StringBuffer();
    private PrintStream console;
    private SharedPreferences prefs;
    private Preference_activity.WallpaperEngine engine;
    private SurfaceHolder holder;

    @Before
    public void startEngine() {
        console = System.out;
        System.setOut(new PrintStream(console, true) {
            @Override
            public void println(String line) {
                // Only println(String) is recorded; other print methods reach the console without
                // being captured.
                super.println(line);
                nativeCalls.append(line).append('\n');
            }
        });
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        engine = (Preference_activity.WallpaperEngine) Robolectric.setupService(Preference_activity.class).onCreateEngine();
        holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        // 720 by 1280 gives the ratio 720 / 1280 = 0.5625 that the tests expect in
        // nativeSetBackgroundParameters.
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 720, 1280);
    }

    @After
    public void stopEngine() {
        // In wallpaperDrawsTouchesAndEnds this runs a second time after the test already destroyed
        // the engine, so a repeated surface destroy and destroy must not fail.
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
        System.setOut(console);
    }

    /** The system's part of showing or hiding the wallpaper. */
    private void show(boolean visible) {
        // isVisible() reads mReportedVisible, which onVisibilityChanged alone does not set, so it
        // is set here to agree with the call.
        ReflectionHelpers.setField(engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
    }

    private void await(String call) throws InterruptedException {
        // Waits up to about three seconds (300 × 10 ms).
        for (int i = 0; i < 300 && nativeCalls.indexOf(call) < 0; i++) {
            Thread.sleep(10);
        }
        assertTrue(call + " not in:\n" + nativeCalls, nativeCalls.indexOf(call) >= 0);
        // Cuts through the end of the match, so a later await cannot find the same text again and
        // needs a newer call.
        nativeCalls.delete(0, nativeCalls.indexOf(call) + call.length());
    }

    @Test
    public void wallpaperDrawsTouchesAndEnds() throws Exception {
        await("nativeOnSurfaceChanged(720, 1280)");
        await("nativeSetBackgroundParameters(0.5625)");
        // The expected values of the six renderer parameters before any preference is written.
        await("nativeSetParameters(80, 64, 150, 55, 50, false)");
        show(true);
        await("nativeConfigureSensors(false, 75)");
        int flags = ReflectionHelpers.getField(engine, "mWindowFlags");
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        CountDownLatch glThreadBusy = new CountDownLatch(1);
        // Blocks the GL thread until the touch has been queued, recycled and reused, to check that
        // the engine keeps the coordinates rather than the event.
        engine.glThread.schedule(() -> {
            try {
                glThreadBusy.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0);
        engine.onTouchEvent(touch);
        touch.recycle(); // as the framework does once onTouchEvent returns; the next touch reuses it
        // The pooled object now holds 300, 400; seeing nativeOnTouch(300, 400) instead of (100,
        // 200) would mean the engine read the event after it was recycled.
        MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 400, 0);
        glThreadBusy.countDown();
        await("nativeOnTouch(100, 200)");
        show(false);
        // Hiding sets the second sensor argument to 0; while shown it is 75.
        await("nativeConfigureSensors(false, 0)");
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
        await("nativeOnFinalize() after");
    }

    @Test
    public void rainFallsOnlyWhileShownAndNotZero() throws Exception {
        // Nothing is queued on engine.handler until the wallpaper is shown; rain is expected to be
        // scheduled only while the wallpaper is visible and rain is not zero.
        assertFalse(engine.handler.hasMessagesOrCallbacks());
        show(true);
        assertTrue(engine.handler.hasMessagesOrCallbacks());
        // Ten seconds of looper time let at least one scheduled drop reach the renderer as a
        // touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await("nativeOnTouch(");
        // commit writes synchronously, so the change listener has run before the handler is
        // checked.
        prefs.edit().putInt("rain", 0).commit();
        assertFalse(engine.handler.hasMessagesOrCallbacks());
        prefs.edit().putInt("rain", 100).commit();
        assertTrue(engine.handler.hasMessagesOrCallbacks());
        show(false);
        assertFalse(engine.handler.hasMessagesOrCallbacks());
    }

    @Test
    public void settingChangesReachSensorsAndRenderer() throws Exception {
        await("nativeSetParameters(");
        show(true);
        prefs.edit().putBoolean("accelerometer", true).commit();
        await("nativeConfigureSensors(true, 75)");
        prefs.edit().putInt("parallax", 30).commit();
        await("nativeConfigureSensors(true, 30)");
        // A new picture resends only the background ratio; the pause then checks that no
        // nativeSetParameters follows.
        prefs.edit().putString("picture", "img0").commit();
        await("nativeSetBackgroundParameters(0.5625)");
        Thread.sleep(100);
        assertFalse(nativeCalls.toString(), nativeCalls.indexOf("nativeSetParameters") >= 0);
        prefs.edit().putInt("shadows", 10).putInt("bgpos0", 20).putInt("bgpos1", 30).commit();
        // In portrait the fifth argument follows bgpos1 (30), and shadows 10 comes first.
        await("nativeSetParameters(10, 64, 150, 55, 30, false)");
        // After a 90-degree turn the next update uses bgpos0 (20) as the fifth argument instead,
        // and coupling 40 becomes the fourth.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        prefs.edit().putInt("coupling", 40).commit();
        await("nativeSetParameters(10, 64, 150, 40, 20, false)");
    }
}
