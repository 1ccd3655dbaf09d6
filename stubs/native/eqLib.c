/*
 * Stand-in for the native library "eqLib" (the equalizer, replay-gain, DSD gain and fade filters of
 * com.telrizo.music.eq.Eq), which no registry serves. Plain pass-through: every filter leaves the
 * audio data unchanged, the VU meter reads zero on both channels, and fades do nothing.
 */
#include <jni.h>

#include "com_telrizo_music_eq_Eq.h"

JNIEXPORT void JNICALL Java_com_telrizo_music_eq_Eq_freeFadeJni
        (JNIEnv *env, jobject thiz) {
}

JNIEXPORT jintArray JNICALL Java_com_telrizo_music_eq_Eq_getVUValues
        (JNIEnv *env, jclass clazz, jbyteArray data, jint size, jint bitPerSample, jint channels) {
    return (*env)->NewIntArray(env, 2);
}

JNIEXPORT void JNICALL Java_com_telrizo_music_eq_Eq_increaseDSD
        (JNIEnv *env, jclass clazz, jobject frame, jint frameSize, jint magnify) {
}

JNIEXPORT jstring JNICALL Java_com_telrizo_music_eq_Eq_getCLanguageString
        (JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_telrizo_music_eq_Eq_eqFileter
        (JNIEnv *env, jobject thiz, jbyteArray data, jint length, jint bitPerSample, jfloatArray gain, jint headDsf) {
    return length;
}

JNIEXPORT jint JNICALL Java_com_telrizo_music_eq_Eq_eqFloatFilter
        (JNIEnv *env, jobject thiz, jobject data, jint inPointTime, jint maxSize, jfloatArray gain) {
    return maxSize;
}

JNIEXPORT void JNICALL Java_com_telrizo_music_eq_Eq_gainFilter
        (JNIEnv *env, jobject thiz, jobject data, jint maxSize, jint inPointTime, jfloat gain) {
}

JNIEXPORT void JNICALL Java_com_telrizo_music_eq_Eq_resetEq
        (JNIEnv *env, jobject thiz) {
}

JNIEXPORT jint JNICALL Java_com_telrizo_music_eq_Eq_initFade
        (JNIEnv *env, jobject thiz, jint fileIndex, jlong fadeLengthMs, jint fadeType) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_telrizo_music_eq_Eq_fadeFilter
        (JNIEnv *env, jobject thiz, jobject samples, jint size, jlong outPoint) {
}

JNIEXPORT void JNICALL Java_com_telrizo_music_eq_Eq_pauseFade
        (JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_telrizo_music_eq_Eq_resumeFade
        (JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_telrizo_music_eq_Eq_resetFadeStatus
        (JNIEnv *env, jobject thiz) {
}
