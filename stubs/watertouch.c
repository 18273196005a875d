/*
 * Stand-in for the native water renderer library "watertouch" (not rebuilt here): it draws
 * nothing and keeps no picture. Each call prints one line naming it and its arguments through
 * System.out, except nativeOnDrawFrame, which is only counted and reported by nativeOnFinalize.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define FN(name) JNICALL Java_com_syvafen_watertouch_WaterTouchRenderer_##name

static long frames;

static void say(JNIEnv *env, const char *format, ...)
{
    char line[256];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
        (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void FN(nativeConfigureSensors)(JNIEnv *env, jobject self, jboolean enable, jint rate_ms)
{
    say(env, "watertouch: nativeConfigureSensors(%s, %d)", enable ? "true" : "false", rate_ms);
}

JNIEXPORT void FN(nativeOnDrawFrame)(JNIEnv *env, jobject self, jint rotation)
{
    frames++;
}

JNIEXPORT void FN(nativeOnFinalize)(JNIEnv *env, jobject self)
{
    say(env, "watertouch: nativeOnFinalize() after %ld frames", frames);
}

JNIEXPORT void FN(nativeOnSurfaceChanged)(JNIEnv *env, jobject self, jint width, jint height)
{
    say(env, "watertouch: nativeOnSurfaceChanged(%d, %d)", width, height);
}

JNIEXPORT void FN(nativeOnSurfaceCreated)(JNIEnv *env, jobject self)
{
    say(env, "watertouch: nativeOnSurfaceCreated()");
}

JNIEXPORT void FN(nativeOnTouch)(JNIEnv *env, jobject self, jint x, jint y)
{
    say(env, "watertouch: nativeOnTouch(%d, %d)", x, y);
}

JNIEXPORT void FN(nativeSetBackgroundParameters)(JNIEnv *env, jobject self, jfloat ratio)
{
    say(env, "watertouch: nativeSetBackgroundParameters(%g)", ratio);
}

JNIEXPORT void FN(nativeSetParameters)(JNIEnv *env, jobject self, jint shadows, jint specular,
    jint refraction, jint coupling, jint background_y_offset, jboolean automatic_background_translate)
{
    say(env, "watertouch: nativeSetParameters(%d, %d, %d, %d, %d, %s)", shadows, specular, refraction,
        coupling, background_y_offset, automatic_background_translate ? "true" : "false");
}
