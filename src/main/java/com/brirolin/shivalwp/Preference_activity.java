/*
 * Runs the live wallpaper: each engine drives a WaterTouchRenderer with finger touches, timed
 * random rain touches and sensor settings read from shared preferences. Touch and rain work is
 * passed to glThread.schedule. On every visibility change the engine cancels pending rain and
 * reapplies the sensor and rain settings, which switch off while hidden. It listens for preference
 * changes only while visible. The surface size from onSurfaceChanged bounds where rain lands.
 */
package com.brirolin.shivalwp;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.syvafen.watertouch.WaterTouchRenderer;

public class Preference_activity extends Lwp_service {
    /**
     * Set by an engine when its surface is created or destroyed; null until the first surface
     * exists.
     */
    static WallpaperEngine currentEngine;

    public Preference_activity() {
    }

    public static synchronized WallpaperEngine getEngine() {
        return currentEngine;
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    protected class WallpaperEngine extends Lwp_service.GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener {
        public WallpaperEngine() {
            // Tied to the constructing thread's looper; rain delays are posted here and cleared by
            // reconfigureRain.
            handler = new Handler();
            renderer = new WaterTouchRenderer(getApplicationContext());
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            setRenderer(renderer);
        }

        public void onPause() {
            super.onPause();
        }

        public void onResume() {
            super.onResume();
        }

        public void onCreate(SurfaceHolder surfaceholder) {
            super.onCreate(surfaceholder);
        }

        public void onDestroy() {
            super.onDestroy();
        }

        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            currentEngine = this;
        }

        public void onSurfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceholder, format, width, height);
            // Both stay 0 until the first size change, so rain before then lands at (0,0).
            this.width = width;
            this.height = height;
        }

        public void onSurfaceDestroyed(SurfaceHolder surfaceholder) {
            super.onSurfaceDestroyed(surfaceholder);
            currentEngine = this;
        }

        public void onTouchEvent(MotionEvent touch) {
            // The framework recycles touch once this returns; the GL thread reads a copy.
            final MotionEvent event = MotionEvent.obtain(touch);
            if (renderer != null)
                glThread.schedule(new Runnable() {
                    public void run() {
                        if (((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) != -1) try {
                            if (event.getPointerCount() >= 1)
                                renderer.nativeOnTouch((int) event.getX(), (int) event.getY());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        }

        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Cancelling first keeps a hidden wallpaper from raining and keeps a shown one from
            // starting a second rain chain.
            handler.removeCallbacksAndMessages(null);
            reconfigureSensors();
            reconfigureRain();
            if (visible)
                prefs.registerOnSharedPreferenceChangeListener(this);
            else
                prefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String key) {
            // Only the accelerometer, parallax and rain keys matter; other keys change nothing.
            if ((key.equals("accelerometer")) || (key.equals("parallax"))) {
                reconfigureSensors();
                return;
            }
            if (key.equals("rain")) {
                reconfigureRain();
            }
        }

        void reconfigureSensors() {
            // When hidden, sensors are off with parallax 0; when visible, the settings are used,
            // defaulting to accelerometer off and parallax 75.
            if (isVisible())
                renderer.nativeConfigureSensors(prefs.getBoolean("accelerometer", false), prefs.getInt("parallax", WaterTouchRenderer.DEFAULT_PREF_PARALLAX));
            else
                renderer.nativeConfigureSensors(false, 0);
        }

        void reconfigureRain() {
            handler.removeCallbacksAndMessages(null);
            if (isVisible()) {
                // Default 64; a value of 0 starts no chain, so rain stays off.
                rainAmount = prefs.getInt("rain", WaterTouchRenderer.DEFAULT_PREF_RAIN);
                if (rainAmount != 0)
                    new RainScheduler().schedule();
            }
        }

        protected Handler handler;
        protected int height;
        protected SharedPreferences prefs;
        protected int rainAmount;
        protected WaterTouchRenderer renderer;
        protected int width;

        class RainScheduler implements Runnable {
            public void schedule() {
                // The delay in ms is (10000 - rainAmount*99) scaled by a random factor in (0.1,
                // 1]. At the default 64 that is 3664 ms times the factor, about 366 to 3664 ms.
                // More rain gives shorter gaps: at 100 the gap is 10 to 100 ms.
                handler.postDelayed(this, (int) ((10000 - rainAmount * 99) * (1.0D - Math.random() * 0.9D)));
            }

            public void run() {
                if (rainAmount != 0)
                    glThread.schedule(new RainTouch());
            }

            class RainTouch implements Runnable {
                public void run() {
                    // Each drop is a touch at a random point of the surface; rescheduling only
                    // while visible ends the chain once the wallpaper is hidden.
                    renderer.nativeOnTouch((int) (Math.random() * width), (int) (Math.random() * height));
                    if (isVisible())
                        schedule();
                }
            }
        }
    }

}
