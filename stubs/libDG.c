/*
 * Stand-in for the game's native engine libDG, which is not in this repository.
 * Each JNI function of MyRenderer and ActivityPlay logs its name and arguments through
 * android.util.Log with the tag "DG", so the host's log shows what reached the engine.
 * AndroidLoop returns 0. Nothing is drawn and nothing is called back.
 */
#include <jni.h>
#include <stdio.h>

static void LogDG(JNIEnv *env, const char *text)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "DG"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_eu_evrezo_ultimatemotorr4free_MyRenderer_AndroidInit(JNIEnv *env, jobject self,
        jint width, jint height, jchar cc1, jchar cc2, jstring user)
{
    char text[256];
    const char *name = (*env)->GetStringUTFChars(env, user, NULL);
    snprintf(text, sizeof text, "AndroidInit %d %d %c%c %s", width, height, (char)cc1, (char)cc2, name);
    (*env)->ReleaseStringUTFChars(env, user, name);
    LogDG(env, text);
}

JNIEXPORT void JNICALL Java_eu_evrezo_ultimatemotorr4free_MyRenderer_AndroidOnSurfaceChanged(JNIEnv *env, jobject self,
        jint w, jint h)
{
    char text[64];
    snprintf(text, sizeof text, "AndroidOnSurfaceChanged %d %d", w, h);
    LogDG(env, text);
}

JNIEXPORT jint JNICALL Java_eu_evrezo_ultimatemotorr4free_MyRenderer_AndroidLoop(JNIEnv *env, jobject self)
{
    LogDG(env, "AndroidLoop");
    return 0;
}

JNIEXPORT void JNICALL Java_eu_evrezo_ultimatemotorr4free_MyRenderer_AndroidReLoadAllTextures(JNIEnv *env, jobject self)
{
    LogDG(env, "AndroidReLoadAllTextures");
}

JNIEXPORT void JNICALL Java_eu_evrezo_ultimatemotorr4free_ActivityPlay_BackFromJava(JNIEnv *env, jclass cls, jint code)
{
    char text[32];
    snprintf(text, sizeof text, "BackFromJava %d", code);
    LogDG(env, text);
}
