/*
 * Stand-in for the GPU's GL driver (a device, not rebuilt here), on the test class path only:
 * android-all's EGL10 constants make one, and the native original fails to load. It draws nothing.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
