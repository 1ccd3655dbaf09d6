/*
 * Stand-in for the native library "m3u" (libm3u.so), the m3u playlist parser behind
 * com.telrizo.music.utils.M3uHelper's open/get/close. It parses the playlist for real: blank lines
 * and '#' lines (#EXTM3U, #EXTINF, ...) are skipped, each other line is one entry, '\' becomes '/'.
 * An entry's filePath is the line as written (M3uHelper.getInfo resolves a relative entry against
 * the playlist's folder, the path given to open) and its fileName the last path segment.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "com_telrizo_music_utils_M3uHelper.h"

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char **entries = NULL;
static int entry_count = 0;

static void free_entries(void)
{
    int i;
    for (i = 0; i < entry_count; i++) {
        free(entries[i]);
    }
    free(entries);
    entries = NULL;
    entry_count = 0;
}

static char *copy_bytes(JNIEnv *env, jbyteArray array)
{
    jsize len = (*env)->GetArrayLength(env, array);
    char *s = malloc((size_t) len + 1);
    if (s == NULL) {
        return NULL;
    }
    (*env)->GetByteArrayRegion(env, array, 0, len, (jbyte *) s);
    s[len] = '\0';
    return s;
}

/* new String(bytes) in the platform charset, as M3uHelper hands its paths over */
static jstring new_string(JNIEnv *env, const char *s, size_t len)
{
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, string_class, "<init>", "([B)V");
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize) len);
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) len, (const jbyte *) s);
    return (jstring) (*env)->NewObject(env, string_class, init, bytes);
}

static void add_entry(char *line)
{
    char *end = line + strlen(line);
    char **grown;
    char *p;
    while (*line == ' ' || *line == '\t') {
        line++;
    }
    while (end > line && (end[-1] == '\r' || end[-1] == ' ' || end[-1] == '\t')) {
        *--end = '\0';
    }
    if (*line == '\0' || *line == '#') {
        return;
    }
    for (p = line; *p != '\0'; p++) {
        if (*p == '\\') {
            *p = '/';
        }
    }
    grown = realloc(entries, sizeof(char *) * (size_t) (entry_count + 1));
    if (grown == NULL) {
        return;
    }
    entries = grown;
    entries[entry_count] = strdup(line);
    if (entries[entry_count] != NULL) {
        entry_count++;
    }
}

JNIEXPORT jint JNICALL Java_com_telrizo_music_utils_M3uHelper_open(JNIEnv *env, jobject thiz, jbyteArray fileName, jbyteArray path)
{
    char *name = copy_bytes(env, fileName);
    FILE *f;
    char *data, *line, *next;
    long size;
    jint count;
    if (name == NULL) {
        return 0;
    }
    f = fopen(name, "rb");
    free(name);
    if (f == NULL) {
        return 0;
    }
    fseek(f, 0, SEEK_END);
    size = ftell(f);
    fseek(f, 0, SEEK_SET);
    data = malloc(size > 0 ? (size_t) size + 1 : 1);
    if (data == NULL) {
        fclose(f);
        return 0;
    }
    size = size > 0 ? (long) fread(data, 1, (size_t) size, f) : 0;
    fclose(f);
    data[size] = '\0';

    pthread_mutex_lock(&lock);
    free_entries();
    line = data;
    /* a UTF-8 byte-order mark (m3u8) is not part of the first entry */
    if (size >= 3 && (unsigned char) data[0] == 0xEF && (unsigned char) data[1] == 0xBB && (unsigned char) data[2] == 0xBF) {
        line += 3;
    }
    while (line != NULL && *line != '\0') {
        next = strchr(line, '\n');
        if (next != NULL) {
            *next++ = '\0';
        }
        add_entry(line);
        line = next;
    }
    count = entry_count;
    pthread_mutex_unlock(&lock);
    free(data);
    return count;
}

JNIEXPORT jobject JNICALL Java_com_telrizo_music_utils_M3uHelper_get(JNIEnv *env, jobject thiz, jint index, jint count)
{
    jclass model_class;
    jobject model;
    const char *entry, *name;
    pthread_mutex_lock(&lock);
    if (index < 0 || index >= count || index >= entry_count) {
        pthread_mutex_unlock(&lock);
        return NULL;
    }
    entry = entries[index];
    name = strrchr(entry, '/');
    name = name != NULL ? name + 1 : entry;
    model_class = (*env)->FindClass(env, "com/telrizo/music/utils/M3uModel");
    model = (*env)->NewObject(env, model_class, (*env)->GetMethodID(env, model_class, "<init>", "()V"));
    (*env)->SetObjectField(env, model, (*env)->GetFieldID(env, model_class, "fileName", "Ljava/lang/String;"),
                           new_string(env, name, strlen(name)));
    (*env)->SetObjectField(env, model, (*env)->GetFieldID(env, model_class, "filePath", "Ljava/lang/String;"),
                           new_string(env, entry, strlen(entry)));
    pthread_mutex_unlock(&lock);
    return model;
}

JNIEXPORT void JNICALL Java_com_telrizo_music_utils_M3uHelper_close(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    free_entries();
    pthread_mutex_unlock(&lock);
}
