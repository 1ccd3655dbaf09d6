/*
 * Stand-in for the native library "sacd" (libsacd.so) behind com.example.root.checkappmusic.SacdPlayer,
 * which reads SACD ISO images. A plain stand-in with no tracks: an image holds no songs, probing and
 * opening fail (-1, as for a missing image), reads give no data and DST is never reported.
 */
#include <jni.h>

#include "com_example_root_checkappmusic_SacdPlayer.h"

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_SacdPlayer_isDst(JNIEnv *env, jobject thiz, jint nChannelCount)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_SacdPlayer_getContainsSongCount(JNIEnv *env, jobject thiz, jbyteArray fileUrl)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_SacdPlayer_getProbe(JNIEnv *env, jobject thiz, jbyteArray fileUrl, jobject buf)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_SacdPlayer_open(JNIEnv *env, jobject thiz, jbyteArray fileUrl, jint ist, jint band, jint dstEnc)
{
    return -1;
}

JNIEXPORT void JNICALL Java_com_example_root_checkappmusic_SacdPlayer_close(JNIEnv *env, jobject thiz, jint nChannelCount)
{
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_SacdPlayer_read(JNIEnv *env, jobject thiz, jint nChannelCount, jobject buf, jint lBuf)
{
    return -1;
}

JNIEXPORT void JNICALL Java_com_example_root_checkappmusic_SacdPlayer_seek(JNIEnv *env, jobject thiz, jint sampleOffset, jint nChannelCount)
{
}
