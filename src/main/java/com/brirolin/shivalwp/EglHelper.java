/*
 * EGL helper for the GL thread: initialize picks a config with the given channel sizes and makes a
 * context; createSurface (re)creates the window surface on a holder and makes it current; swap
 * shows the drawn frame.
 */
package com.brirolin.shivalwp;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds one display, config, context and window surface; initialize must run before createSurface
 * or swap, because both use the egl, display, config and context it sets.
 */
public class EglHelper {
    /**
     * The config picked in initialize; window surfaces are made from it so that they match the
     * context.
     */
    EGLConfig eglConfig;
    private EGL10 egl;
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface surface;

    public void initialize(int red, int green, int blue, int alpha, int depth, int stencil) {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        // The attribute list is key and value pairs closed by EGL_NONE; EGL treats these sizes as
        // minimums, so asking for 8, 8, 8, 0, 16, 0 can yield a config with more bits.
        int[] attributes = {EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue,
                EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, stencil, EGL10.EGL_NONE};
        // Only the first config in EGL's sort order is asked for; if none matches, configs[0]
        // stays null and so does eglConfig.
        EGLConfig[] configs = new EGLConfig[1];
        egl.eglChooseConfig(display, attributes, configs, 1, new int[1]);
        eglConfig = configs[0];
        // No context is shared and no attribute list is given, so EGL picks its default client
        // version.
        context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, null);
    }

    public GL10 createSurface(SurfaceHolder holder) {
        // On a second call the old surface is first released from the context and only then
        // destroyed, so the context is not current on a surface while it is destroyed.
        if (surface != null) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
        }
        surface = egl.eglCreateWindowSurface(display, eglConfig, holder, null);
        egl.eglMakeCurrent(display, surface, surface, context);
        return (GL10) context.getGL();
    }

    public void swap() {
        // Acts on the surface from the latest createSurface, so a surface must exist first.
        egl.eglSwapBuffers(display, surface);
    }
}
