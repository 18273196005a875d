/*
 * Starts the splash, main and background-chooser screens under Robolectric and checks what each
 * leaves behind: the next started intent, stored preferences, toasts and whether the activity is
 * finishing. setupActivity runs create, start and resume; clicks go through performClick and
 * performItemClick. Started activities are read from the activity's shadow, not launched. The
 * splash test idles the main looper by hand in a loop, because the splash's delayed start runs
 * only when the looper is idled.
 */
package com.brirolin.shivalwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launcher, the main screen and the background chooser, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void splashOpensMainActivityAfterThreeSeconds() throws Exception {
        // Taken before setup, so the three-second floor counts from the splash's creation.
        long start = System.currentTimeMillis();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        ProgressBar spinner = (ProgressBar) splash.findViewById(R.id.pb);
        // The spinner is expected to carry a gray SRC_IN color filter.
        assertEquals(new PorterDuffColorFilter(splash.getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_IN),
                spinner.getIndeterminateDrawable().getCurrent().getColorFilter());
        // Back is expected to be ignored during the splash: the activity must not start finishing.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        Intent next = null;
        // Polls for up to six seconds, idling the looper every 100 ms; if nothing starts in that
        // time, next stays null and the class-name check below ends in a NullPointerException
        // rather than an assertion failure.
        while (next == null && System.currentTimeMillis() - start < 6000) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // This uses wall time, not looper time, so the next screen must not start earlier than
        // three seconds.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenOpensWallpaperPreviewAndBackgrounds() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_set_wallpaper).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(main, Preference_activity.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        main.findViewById(R.id.btn_backgrounds).performClick();
        assertEquals(Gridimageload.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingABackgroundStoresItAndCloses() {
        Gridimageload chooser = Robolectric.setupActivity(Gridimageload.class);
        GridView grid = (GridView) chooser.findViewById(R.id.recycleview_bg);
        // Three cells, one for each entry of ConstantsShare.BACKGROUND_IMAGE_ARRAY; adding a
        // background changes this count.
        assertEquals(3, grid.getAdapter().getCount());
        // A null convertView makes getView inflate a fresh cell; Glide is expected to have set
        // some drawable on it, either the picture or img_place.
        assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable());
        assertEquals(1, ((LinearLayout) chooser.findViewById(R.id.banner_container)).getChildCount());

        // Position 1 is img1. The expected stored values follow from that: index 1, the drawable
        // name, and fixed values of 60 for specular and 50 for shadows, bgpos0 and bgpos1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(chooser);
        assertEquals(1, prefs.getInt("picture_position", -1));
        assertEquals("img1", prefs.getString("picture", null));
        assertEquals(60, prefs.getInt("specular", -1));
        assertEquals(50, prefs.getInt("shadows", -1));
        assertEquals(50, prefs.getInt("bgpos0", -1));
        assertEquals(50, prefs.getInt("bgpos1", -1));
        assertEquals("Background changed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void backImageClosesTheChooserWithoutAChange() {
        Gridimageload chooser = Robolectric.setupActivity(Gridimageload.class);
        chooser.findViewById(R.id.btn_back_bg).performClick();
        assertTrue(chooser.isFinishing());
        // No toast at all shows that leaving by the back image saves nothing.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
