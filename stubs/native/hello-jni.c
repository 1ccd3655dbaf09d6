/*
 * Stand-in for the player's native library "hello-jni" (the decoder and the USB audio track of
 * com.example.root.checkappmusic.FiioMediaPlayer), which no registry serves. Plain:
 *
 * - The decoder probes and decodes uncompressed PCM WAV files only (RIFF/WAVE with a "fmt " chunk
 *   of format 1, or WAVE_FORMAT_EXTENSIBLE with a PCM sub-format, and a "data" chunk; 16, 24 or
 *   32 bits per sample). Any other file answers as unsupported: AudioDecodeOpen returns -1 and
 *   AudioDecodeProbe an empty string. Open options (resampling and DSD modes) are ignored.
 * - Decoded data is always stereo (a mono source is copied to both sides, further channels are
 *   dropped), 32-bit little-endian signed samples with the source sample in the top bits, which is
 *   what FiioMediaPlayer narrows to 16 bits or writes as 32 bits. A read returns the byte count
 *   written, and -1 at the end of the data.
 * - AudioDecodeProbe answers "sampleRate=<Hz>;bitPerSample=<bits>;duration=<microseconds>;
 *   channels=<n>", the order and keys MusicScanner.probeValue parses.
 * - Handles are small numbers (0 to 15), as resetAllHandle expects; AudioDecodeInit closes all.
 * - The USB audio track accepts the stream as a plain device: every call succeeds and
 *   UsbAudioTrackWrite takes all bytes, which are only counted; standin.usbdac.UsbDacCounter
 *   (stubs/java) reads the count.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "com_example_root_checkappmusic_FiioMediaPlayer.h"
#include "standin_usbdac_UsbDacCounter.h"

#define MAX_HANDLES 16
#define OUT_CHANNELS 2

typedef struct {
    int channels;
    int sampleRate;
    int bitsPerSample;
    int blockAlign;
    long dataOffset;
    long dataSize;
} WavInfo;

typedef struct {
    FILE *file;
    WavInfo info;
    long position; /* bytes into the data chunk */
} Decoder;

static Decoder decoders[MAX_HANDLES];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static long long usbBytesWritten = 0;

static unsigned int le16(const unsigned char *p) {
    return p[0] | (p[1] << 8);
}

static unsigned int le32(const unsigned char *p) {
    return p[0] | (p[1] << 8) | (p[2] << 16) | ((unsigned int) p[3] << 24);
}

static char *pathFromBytes(JNIEnv *env, jbyteArray bytes) {
    jsize length;
    char *path;
    if (bytes == NULL) {
        return NULL;
    }
    length = (*env)->GetArrayLength(env, bytes);
    path = malloc(length + 1);
    if (path == NULL) {
        return NULL;
    }
    (*env)->GetByteArrayRegion(env, bytes, 0, length, (jbyte *) path);
    path[length] = '\0';
    return path;
}

/* Reads the RIFF/WAVE header; 0 for a PCM WAV this stand-in can decode, -1 otherwise. */
static int readWavInfo(FILE *file, WavInfo *info) {
    unsigned char header[12];
    unsigned char chunk[8];
    unsigned char fmt[40];
    int haveFmt = 0;
    long fileSize;

    if (fseek(file, 0, SEEK_END) != 0) {
        return -1;
    }
    fileSize = ftell(file);
    if (fseek(file, 0, SEEK_SET) != 0 || fread(header, 1, 12, file) != 12) {
        return -1;
    }
    if (memcmp(header, "RIFF", 4) != 0 || memcmp(header + 8, "WAVE", 4) != 0) {
        return -1;
    }
    memset(info, 0, sizeof(*info));
    while (fread(chunk, 1, 8, file) == 8) {
        long size = (long) le32(chunk + 4);
        long start = ftell(file);
        if (memcmp(chunk, "fmt ", 4) == 0) {
            unsigned int format;
            long want = size < (long) sizeof(fmt) ? size : (long) sizeof(fmt);
            if (want < 16 || fread(fmt, 1, want, file) != (size_t) want) {
                return -1;
            }
            format = le16(fmt);
            if (format == 0xFFFE && want >= 26) {
                format = le16(fmt + 24); /* sub-format GUID begins with the format code */
            }
            if (format != 1) {
                return -1;
            }
            info->channels = le16(fmt + 2);
            info->sampleRate = (int) le32(fmt + 4);
            info->blockAlign = le16(fmt + 12);
            info->bitsPerSample = le16(fmt + 14);
            haveFmt = 1;
        } else if (memcmp(chunk, "data", 4) == 0) {
            if (!haveFmt) {
                return -1;
            }
            info->dataOffset = start;
            info->dataSize = size;
            if (info->dataSize > fileSize - start || info->dataSize < 0) {
                info->dataSize = fileSize - start;
            }
            break;
        }
        if (fseek(file, start + size + (size & 1), SEEK_SET) != 0) {
            return -1;
        }
    }
    if (!haveFmt || info->dataOffset == 0 || info->channels < 1 || info->sampleRate <= 0) {
        return -1;
    }
    if (info->bitsPerSample != 16 && info->bitsPerSample != 24 && info->bitsPerSample != 32) {
        return -1;
    }
    if (info->blockAlign != info->channels * info->bitsPerSample / 8) {
        return -1;
    }
    info->dataSize -= info->dataSize % info->blockAlign;
    return 0;
}

static int32_t sampleAt(const unsigned char *frame, int bits, int channel) {
    const unsigned char *p = frame + channel * (bits / 8);
    switch (bits) {
        case 16:
            return (int32_t) ((uint32_t) le16(p) << 16);
        case 24:
            return (int32_t) (((uint32_t) p[0] << 8) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 24));
        default:
            return (int32_t) le32(p);
    }
}

static Decoder *decoderAt(jint handle) {
    if (handle < 0 || handle >= MAX_HANDLES || decoders[handle].file == NULL) {
        return NULL;
    }
    return &decoders[handle];
}

/*
 * Decodes up to maxBytes of output (stereo, 4 bytes per sample) into out, as 32-bit integers or,
 * with asFloat, as 32-bit floats. Returns the bytes written, or -1 at the end of the data.
 */
static int decode(Decoder *decoder, unsigned char *out, long maxBytes, int asFloat) {
    WavInfo *info = &decoder->info;
    long frames = maxBytes / (4 * OUT_CHANNELS);
    long left = (info->dataSize - decoder->position) / info->blockAlign;
    unsigned char *in;
    long got;
    long i;
    int c;

    if (left <= 0) {
        return -1;
    }
    if (frames > left) {
        frames = left;
    }
    if (frames <= 0) {
        return 0;
    }
    in = malloc(frames * info->blockAlign);
    if (in == NULL) {
        return -1;
    }
    if (fseek(decoder->file, info->dataOffset + decoder->position, SEEK_SET) != 0) {
        free(in);
        return -1;
    }
    got = (long) fread(in, 1, frames * info->blockAlign, decoder->file) / info->blockAlign;
    if (got <= 0) {
        free(in);
        return -1;
    }
    for (i = 0; i < got; i++) {
        const unsigned char *frame = in + i * info->blockAlign;
        for (c = 0; c < OUT_CHANNELS; c++) {
            int32_t sample = sampleAt(frame, info->bitsPerSample, c < info->channels ? c : 0);
            unsigned char *dst = out + (i * OUT_CHANNELS + c) * 4;
            if (asFloat) {
                float value = (float) sample / 2147483648.0f;
                memcpy(dst, &value, 4);
            } else {
                uint32_t bits = (uint32_t) sample;
                dst[0] = bits & 0xFF;
                dst[1] = (bits >> 8) & 0xFF;
                dst[2] = (bits >> 16) & 0xFF;
                dst[3] = (bits >> 24) & 0xFF;
            }
        }
    }
    free(in);
    decoder->position += got * info->blockAlign;
    return (int) (got * OUT_CHANNELS * 4);
}

static jint readInto(JNIEnv *env, jint handle, jobject buffer, jint size, int asFloat) {
    unsigned char *out;
    jlong capacity;
    Decoder *decoder;
    jint result;

    if (buffer == NULL) {
        return -1;
    }
    out = (*env)->GetDirectBufferAddress(env, buffer);
    capacity = (*env)->GetDirectBufferCapacity(env, buffer);
    if (out == NULL || capacity <= 0) {
        return -1;
    }
    pthread_mutex_lock(&lock);
    decoder = decoderAt(handle);
    result = decoder == NULL ? -1 : decode(decoder, out, size < capacity ? size : capacity, asFloat);
    pthread_mutex_unlock(&lock);
    return result;
}

static void closeDecoder(Decoder *decoder) {
    fclose(decoder->file);
    memset(decoder, 0, sizeof(*decoder));
}

JNIEXPORT jbyteArray JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_AudioDecodeProbe
        (JNIEnv *env, jclass clazz, jbyteArray pathBytes) {
    char text[160] = "";
    char *path = pathFromBytes(env, pathBytes);
    FILE *file = path != NULL ? fopen(path, "rb") : NULL;
    jbyteArray result;
    jsize length;
    WavInfo info;

    if (file != NULL) {
        if (readWavInfo(file, &info) == 0) {
            long long frames = info.dataSize / info.blockAlign;
            long long duration = frames * 1000000LL / info.sampleRate;
            snprintf(text, sizeof(text), "sampleRate=%d;bitPerSample=%d;duration=%lld;channels=%d",
                     info.sampleRate, info.bitsPerSample, duration, info.channels);
        }
        fclose(file);
    }
    free(path);
    length = (jsize) strlen(text);
    result = (*env)->NewByteArray(env, length);
    if (result != NULL && length > 0) {
        (*env)->SetByteArrayRegion(env, result, 0, length, (const jbyte *) text);
    }
    return result;
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_AudioDecodeClose
        (JNIEnv *env, jobject thiz, jint handle) {
    Decoder *decoder;
    jint result = -1;
    pthread_mutex_lock(&lock);
    decoder = decoderAt(handle);
    if (decoder != NULL) {
        closeDecoder(decoder);
        result = 0;
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_AudioDecodeInit
        (JNIEnv *env, jobject thiz) {
    int i;
    pthread_mutex_lock(&lock);
    for (i = 0; i < MAX_HANDLES; i++) {
        if (decoders[i].file != NULL) {
            closeDecoder(&decoders[i]);
        }
    }
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_AudioDecodeOpen
        (JNIEnv *env, jobject thiz, jbyteArray pathBytes, jbyteArray openParam) {
    char *path = pathFromBytes(env, pathBytes);
    FILE *file = path != NULL ? fopen(path, "rb") : NULL;
    WavInfo info;
    int handle = -1;
    int i;

    free(path);
    if (file == NULL) {
        return -1;
    }
    if (readWavInfo(file, &info) != 0) {
        fclose(file);
        return -1;
    }
    pthread_mutex_lock(&lock);
    for (i = 0; i < MAX_HANDLES; i++) {
        if (decoders[i].file == NULL) {
            decoders[i].file = file;
            decoders[i].info = info;
            decoders[i].position = 0;
            handle = i;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    if (handle < 0) {
        fclose(file);
    }
    return handle;
}

JNIEXPORT jbyteArray JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_AudioDecodeRead
        (JNIEnv *env, jobject thiz, jint handle, jint size) {
    unsigned char *out;
    Decoder *decoder;
    jbyteArray result = NULL;
    int count;

    if (size <= 0) {
        return NULL;
    }
    out = malloc(size);
    if (out == NULL) {
        return NULL;
    }
    pthread_mutex_lock(&lock);
    decoder = decoderAt(handle);
    count = decoder == NULL ? -1 : decode(decoder, out, size, 0);
    pthread_mutex_unlock(&lock);
    if (count >= 0) {
        result = (*env)->NewByteArray(env, count);
        if (result != NULL) {
            (*env)->SetByteArrayRegion(env, result, 0, count, (const jbyte *) out);
        }
    }
    free(out);
    return result;
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_AudioDecodeReadWithBuffer
        (JNIEnv *env, jobject thiz, jint handle, jobject buffer, jint size) {
    return readInto(env, handle, buffer, size, 0);
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_AudioDecodeReadWithFloatBuffer
        (JNIEnv *env, jobject thiz, jint handle, jobject buffer, jint size) {
    return readInto(env, handle, buffer, size, 1);
}

/* Moves to msec milliseconds into the data; a target past the end goes to the end. */
JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_AudioDecodeSeek
        (JNIEnv *env, jobject thiz, jint handle, jdouble msec) {
    Decoder *decoder;
    jint result = -1;
    pthread_mutex_lock(&lock);
    decoder = decoderAt(handle);
    if (decoder != NULL) {
        long long frames = decoder->info.dataSize / decoder->info.blockAlign;
        long long frame = msec <= 0 ? 0 : (long long) (msec * decoder->info.sampleRate / 1000.0);
        if (frame > frames) {
            frame = frames;
        }
        decoder->position = (long) (frame * decoder->info.blockAlign);
        result = 0;
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT void JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_CloseUsbAudioRoute
        (JNIEnv *env, jobject thiz) {
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_UsbAudioTrackFlush
        (JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_UsbAudioTrackOpen
        (JNIEnv *env, jobject thiz, jbyteArray devicePath, jbyteArray descriptors, jint fd, jint sampleRate, jint mode) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_UsbAudioTrackPause
        (JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_UsbAudioTrackPlay
        (JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_UsbAudioTrackRelease
        (JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_UsbAudioTrackSetSampleRate
        (JNIEnv *env, jobject thiz, jint sampleRate) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_UsbAudioTrackStop
        (JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_UsbAudioTrackWrite
        (JNIEnv *env, jobject thiz, jbyteArray data, jint size) {
    if (data == NULL || size < 0) {
        return -1;
    }
    pthread_mutex_lock(&lock);
    usbBytesWritten += size;
    pthread_mutex_unlock(&lock);
    return size;
}

JNIEXPORT jint JNICALL Java_com_example_root_checkappmusic_FiioMediaPlayer_UsbTestNative
        (JNIEnv *env, jobject thiz, jint value) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_standin_usbdac_UsbDacCounter_bytesTaken
        (JNIEnv *env, jclass clazz) {
    jlong result;
    pthread_mutex_lock(&lock);
    result = usbBytesWritten;
    pthread_mutex_unlock(&lock);
    return result;
}
