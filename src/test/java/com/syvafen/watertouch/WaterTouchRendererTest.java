/*
 * Checks how WaterTouchRenderer sizes its texture from the surface: sides of 720 and 1280 are
 * expected to give 1024 and 2048, and sides of 20 and 3000 to give 64 and 2048.
 */
package com.syvafen.watertouch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class WaterTouchRendererTest {

    @Test
    public void textureIsTheSmallestPowerOfTwoCoveringTheSurfaceWithinTheLimit() {
        // The EGL stand-in's GL reports a maximum texture size of 4096, which the renderer clamps to 2048.
        GL10 gl = (GL10) ((EGL10) EGLContext.getEGL()).eglCreateContext(null, null, null, null).getGL();
        WaterTouchRenderer renderer = new WaterTouchRenderer(RuntimeEnvironment.getApplication());
        // Called before onSurfaceChanged, as a renderer's lifecycle runs, with a null EGLConfig.
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 720, 1280);
        assertEquals(1024, renderer.textureWidth);
        assertEquals(2048, renderer.textureHeight);
        // A second resize recomputes both sides: 20 becomes 64, and 3000 is held at the 2048
        // limit.
        renderer.onSurfaceChanged(gl, 20, 3000);
        assertEquals(64, renderer.textureWidth);
        assertEquals(2048, renderer.textureHeight);
    }
}
