/*
 * Base of the live wallpaper service: each GLEngine owns a GL thread (Operation_listener) and
 * forwards the engine's lifecycle, surface and visibility calls to it; touch events are turned on
 * when the engine is created.
 */
package com.brirolin.shivalwp;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Subclasses create the engines. Each GLEngine gets its own glThread from the field initializer,
 * so two engines at once, such as the home screen and a preview, do not share one thread.
 */
public abstract class Lwp_service extends WallpaperService {

    public class GLEngine extends Engine {
        /**
         * Protected, so a subclass's engine and code in this package, such as WallpaperTest's
         * glThread.schedule, can reach it.
         */
        protected Operation_listener glThread = new Operation_listener();

        public void setRenderer(Operation_listener.Renderer renderer) {
            glThread.setRenderer(renderer);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Wallpaper engines receive no touches by default. Turning them on here sends
            // onTouchEvent calls to the engine; WallpaperTest checks this through
            // FLAG_NOT_TOUCHABLE.
            setTouchEventsEnabled(true);
            glThread.onCreate(surfaceHolder);
        }

        @Override
        public void onDestroy() {
            // The framework's teardown runs before the GL thread is told to end.
            super.onDestroy();
            glThread.onDestroy();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            // Each surface callback lets super run first and then passes the same holder and sizes
            // on to the GL thread.
            super.onSurfaceCreated(holder);
            glThread.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            glThread.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            glThread.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Shown maps to resume and hidden to pause; each call is forwarded, even when the
            // value has not changed.
            if (visible) {
                onResume();
            } else {
                onPause();
            }
        }

        public void onPause() {
            glThread.onPause();
        }

        public void onResume() {
            glThread.onResume();
        }
    }
}
