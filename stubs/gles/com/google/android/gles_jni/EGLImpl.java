/*
 * Stand-in for the GPU's EGL driver (a device, not rebuilt here), on the test class path only,
 * ahead of android-all's native EGLImpl that EGLContext.getEGL() would otherwise load. Every call
 * succeeds; the context's GL draws nothing, reports a maximum texture size of 4096 and hands out
 * texture ids 1, 2, 3...
 */
package com.google.android.gles_jni;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class EGLImpl implements EGL10 {
    private final EGLDisplay display = new EGLDisplay() { };
    private final EGLConfig config = new EGLConfig() { };
    private final AtomicInteger textureIds = new AtomicInteger();
    private final GL gl = (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getName().equals("glGetIntegerv") && (Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE) {
                        ((int[]) args[1])[(Integer) args[2]] = 4096;
                    } else if (method.getName().equals("glGenTextures")) {
                        for (int i = 0; i < (Integer) args[0]; i++) ((int[]) args[1])[(Integer) args[2] + i] = textureIds.incrementAndGet();
                    }
                    return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
                }
            });

    /**
     * Ignores the attributes and always hands back one config with a count of 1; the real
     * eglChooseConfig returns only configs that match the attributes, possibly none.
     */
    public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        if (configs != null && size > 0) configs[0] = config;
        if (count != null) count[0] = 1;
        return true;
    }
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return true; }
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) {
        return new EGLContext() {
            public GL getGL() { return gl; }
        };
    }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) { return new EGLSurface() { }; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) { return new EGLSurface() { }; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attribs) { return new EGLSurface() { }; }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) { return true; }
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] count) { return eglChooseConfig(d, null, configs, size, count); }
    /**
     * Returns EGL_NO_CONTEXT even after eglMakeCurrent, unlike the real driver, which returns the
     * context current on the calling thread.
     */
    public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
    public EGLDisplay eglGetCurrentDisplay() { return display; }
    public EGLSurface eglGetCurrentSurface(int readdraw) { return EGL_NO_SURFACE; }
    public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
    /**
     * Always reports EGL_SUCCESS; the real driver reports the error of the last failed call.
     */
    public int eglGetError() { return EGL_SUCCESS; }
    public boolean eglInitialize(EGLDisplay d, int[] majorMinor) { return true; }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return true; }
    public String eglQueryString(EGLDisplay d, int name) { return ""; }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return true; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglTerminate(EGLDisplay d) { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
