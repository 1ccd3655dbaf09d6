/*
 * Plays audio files through native decoders. The song's PlayerConfig decides how a file is opened:
 * plain PCM, DSD, SACD or DST. Decoded chunks land in reusable direct and byte-array buffers, and
 * per-chunk steps apply replay gain, EQ, resampling and 32/16-bit repacking before the data goes
 * to an AudioTrack or is pulled through lhdcRead's ring buffer. The expected call order is
 * setDataSource, open, creatAudioTrack or createLhdcTrack (which set buffSize), prepareToPlay or
 * prepareToLhdc (which size the buffers from buffSize and start the countdown), then play, which
 * posts a message to a looper thread started in the constructor. CurrentFileHandle, SONG_TYPE,
 * readCount and the PcmBuffer arrays are shared between the caller's thread, that looper and the
 * decode helpers, and several entry points lock on the instance.
 */
package com.example.root.checkappmusic;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

import com.example.root.checkappmusic.dstDecoder.DstDecoder;
import com.telrizo.lhdc.LhdcManager;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.counttimer.CountDownTimerService;
import com.telrizo.music.counttimer.TickListener;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.eq.Eq;
import com.telrizo.music.util.GaplessPlaybackManager;
import com.telrizo.product.DeviceManager;
import com.telrizo.product.FiioDevice;
import com.telrizo.product.render.RouteStatus;
import com.other.NativeDecoder;
import com.other.bean.FiiOAInfo;
import com.syrafen.svmediacodec.ByteRingBuffer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

/**
 * Each instance is built around one looper thread. The constructor blocks until that thread's
 * handler exists, and release quits the looper, so messages posted to mChildHandler after release
 * are not handled.
 */
public class FiioMediaPlayer {
    private static final int BYTE = 8;
    private static final int BYTES_16_BIT_PER_32_BIT_INT = 2;
    private static final int BYTES_24_BIT_PER_32_BIT_INT = 3;
    private static final int BYTES_PER_32_BIT_INT = 4;
    private static final boolean DEBUG;
    private static final String DSDTOPCM = "dsdToPCM";
    private static final String MSERIESDSD = "M7DSD";
    private static final String RESAMPLE176 = "RESAMPLE176";
    private static final String RESAMPLE_44K_32BIT = "RESAMPLE";
    private static final String RESAMPLE_48K_32BIT = "RESAMPLE48000";
    private static final String RESAMPLE_96K_32BIT = "SRC96000BIT32";
    /**
     * Values compared against playerConfig.decoderFormat in the open, decode and buffer-sizing
     * code; the value 6 is also tested there as a bare literal with no named constant.
     */
    private static final int SACD_D2P = 2;
    private static final int SACD_DOP = 3;
    private static final int SACD_M7DSD = 1;
    private static final int SACD_NATIVE = 5;
    private static final int SACD_XSERIES = 4;
    /**
     * Base chunk size in bytes. SACD reads use it directly, and several buffer sizes are multiples
     * of it (×2 = 65536, ×3 = 98304, ×4 = 131072).
     */
    private static final int STANDARDBUFFER = 32768;
    public static final String TAG;
    private static final int TOTAL_BYTES_PER_32_BIT_INT = 4;
    private static final String USBDOP = "USBDOP";
    private static final String USBNATIVEDSD = "USBDSD";
    /**
     * Song kinds, used both as the mode argument of open and as SONG_TYPE afterwards; open
     * switches to DST_SONG itself when playerConfig.isDst is true.
     */
    public static final int SACD_SONG = 2;
    public static final int CUE_SONG = 1;
    public static final int NORMAL_SONG = 0;
    public static final int DST_SONG = 3;
    /**
     * Decoded output buffers: decoders write into PcmBuffer0_32bit, and the 16-bit and float
     * arrays hold repacked copies; readCount gives the valid byte count in whichever array the
     * current format ends up using.
     */
    private float[] PcmBuffer0_24bit;
    byte[] PcmBuffer0_16bit;
    byte[] PcmBuffer0_32bit;
    /**
     * Track index inside an SACD image, taken from the song in setDataSource and passed to the
     * sacdPlayer.open calls in openSacd.
     */
    private int sacdTrack = 0;
    private String playingFilePath;
    private boolean isUsbAudioDop = false;
    /**
     * Native decoder handle of the open file; -1 means none is open, and stop resets it to -1
     * after closing.
     */
    public int CurrentFileHandle = -1;
    boolean IsFulllPcmBuffer1;
    public boolean useFloatFormat = false;
    DecimalFormat df;
    /**
     * Length of the current song or cue segment in milliseconds; the countdown is started with
     * this value minus any seek offset.
     */
    int mDuration = 0;
    /**
     * Playback position in milliseconds as last set by setupTimer or prepareToPlayInCueGapless;
     * getCurrentPosition clamps negative values to 0.
     */
    int playLenthCount;
    /**
     * Byte count of the last decoded chunk. A negative value from a decoder means the stream has
     * ended or failed, and the decode helpers return true in that case.
     */
    int readCount;
    /**
     * Pending seek target in milliseconds; setupTimer consumes it and resets it to 0.
     */
    int seekToMsec = 0;
    /**
     * Chunk size chosen by creatAudioTrack or createLhdcTrack. initPcmBuffer and the PCM reads use
     * it through getTrackBufferSize, so one of those two must run before prepareToPlay or
     * prepareToLhdc.
     */
    private int buffSize;
    /**
     * 1 MiB ring buffer that lhdcRead fills by decoding on demand. lhdcRead creates it lazily, and
     * initPcmBuffer drops it when a new song is prepared.
     */
    ByteRingBuffer dataBuffer_LHDC;
    PlayerConfig playerConfig;
    CountDownTimerService countDownTimerService;
    boolean haveEnding;
    /**
     * Handler of ChildThread's looper; volatile because the child thread assigns it while the
     * constructor polls it.
     */
    private volatile Handler mChildHandler;
    private PowerManager.WakeLock mWakeLock;
    private SurfaceHolder mSurfaceHolder;
    private Timer mTimer;
    private Handler mGetBufferhandle;
    private SacdPlayer sacdPlayer;
    private FiiOAInfo gFiiOAInfo;

    private Handler mHandler;
    public Handler mMainHandler;

    private LinkedHashMap<String, String> uvValuesHashmap;
    /**
     * Monitor that validateStop waits on for up to 500 ms before the track is stopped.
     */
    Object syncObject;

    /**
     * Lowercase digit table indexed by nibble value in bytesToHexFun1.
     */
    private final char[] HEX_CHAR;
    /**
     * Direct buffers reused across native-decoder calls. They start at zero capacity and are grown
     * by allocateOutputBufferSpace, which may return a new object, so its result is assigned back
     * to the field each time.
     */
    private ByteBuffer gOutputBuffer;
    private ByteBuffer gInputBuffer;
    private ByteBuffer gPcmBuffer;
    private NativeDecoder mNativeDecoder;
    /**
     * Set when a chunk goes through mNativeDecoder, so stop knows to flush that decoder and report
     * null to the native-state listener.
     */
    private boolean nativeDecoding;
    private OnNativeStateChange onNativeStateChange;
    boolean cueFlag;
    private long startSample;
    /**
     * Start of the cue segment inside the file in milliseconds; cue-song seeks and opens add it to
     * the requested position.
     */
    public int startMsec;

    private Song nextSong;
    private boolean goGaplessPlayBack;
    OnCompletionListener mOnCompletionListener;
    OnPrepareOkListener mOnPrepareOkListener;
    OnErrorListener mOnErrorListener;
    OnBufferingUpdateListener mOnBufferingUpdateListener;

    boolean autoOnComplete;
    /**
     * Resampling ratio code from PlayerUtil.getRateInt, read only when playerConfig.needSrc is
     * true. A positive value multiplies the chunk size, -3 halves it, and -4 or -5 scale it by 3/2
     * (see changeE and initPcmBuffer).
     */
    private int rateInt;
    /**
     * Song kind of the open file, one of the *_SONG constants; open updates it only after a
     * non-negative handle was obtained.
     */
    int SONG_TYPE;

    private FiioAudioTrack audioTrack;
    private boolean Initialed;
    private boolean mStayAwake;
    private boolean mScreenOnWhilePlaying;
    /**
     * Track volume computed by audioSetVolume; starts at the platform maximum.
     */
    private float trackVolume;
    /**
     * Replay-gain value handed to Eq.gainFilter for PCM sources; 0.0 turns that step off.
     */
    private float replayGain;
    /**
     * Empty-chunk size limits read from mNativeDecoder when creatAudioTrack initialises it.
     */
    private int mFrameMaxCounter;
    private int mFrameMinCounter;
    /**
     * Open parameter string that succeeded for the current file. peekNextSongInGapless opens the
     * next song with the same string, and openSacd clears it.
     */
    private String gaplessOpenTemp;
    /**
     * Resume request set by setupMemoryPlayerInfo(true, pos): the next setupTimer seeks to
     * memoryPlayerSeekPosition and then clears both fields.
     */
    private boolean memoryPlayerFlag;
    private int memoryPlayerSeekPosition;
    public boolean isPause;
    public int realDuration;

    /**
     * Block sizes getMinBufferSize uses to round its computed byte count.
     */
    private final int SIZE_4K;
    private final int SIZE_8K;

    /**
     * Staging copy of a raw decoded chunk handed to PlayerUtil.GetResampleBuffer, which writes the
     * resampled data into PcmBuffer0_32bit.
     */
    private byte[] SRC_PcmBuffer0;
    private DstDecoder.Message dstDecoderCallback;
    /**
     * True once the native decoder has reported audio type 2 or 3 for this track, so
     * findNativeDecodeInfo notifies again only on a change; creatAudioTrack resets it.
     */
    private boolean findNativeDecodeFlag;
    private int ll;

    static {
        DEBUG = true;
        TAG = "FiioMediaPlayer";
        // The native methods below need the library loaded before first use. When isX7Series() is
        // true it is loaded from an absolute path under the app's files directory; otherwise it is
        // loaded by name from the standard library path.
        if (DeviceManager.getInstance().isX7Series()) {
            System.load("/data/data/com.telrizo.music/files/libhello-jni.so");
        } else {
            System.loadLibrary("hello-jni");
        }
    }

    /**
     * Starts the decode looper thread and spins until its handler exists, so the caller is blocked
     * until ChildThread.run reaches handler creation. The remaining fields get their defaults
     * afterwards.
     */
    public FiioMediaPlayer() {
        this.readCount = 0;
        this.haveEnding = false;
        this.mWakeLock = null;
        this.mTimer = new Timer();
        this.mHandler = new PlaybackProgressHandler(this);
        this.mMainHandler = new MediaEventHandler(this);
        this.uvValuesHashmap = new LinkedHashMap<String, String>();
        this.SIZE_4K = 4096;
        this.SIZE_8K = 8192;
        this.dstDecoderCallback = new DecoderMessageListener(this);
        this.findNativeDecodeFlag = false;
        this.ll = 100;
        IsFulllPcmBuffer0 = false;
        ChileThreadNeedRepead = true;
        IsPlaying = false;
        haveEnding = false;
        (new ChildThread()).start();
        // wait until the child thread has created its handler
        while (mChildHandler == null) {
            SystemClock.sleep(1L);
        }
        countDownTimerService = CountDownTimerService.create(new CountDownCallback(), 10000L);
        Initialed = false;
        syncObject = new Object();
        trackVolume = AudioTrack.getMaxVolume();
        replayGain = 0.0f;
        mFrameMaxCounter = 0;
        mFrameMinCounter = 0;
        this.HEX_CHAR = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // Zero-capacity placeholders; the first allocateOutputBufferSpace call on each one
        // replaces it with a buffer of the needed size.
        this.gOutputBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());
        this.gInputBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());
        this.gPcmBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());
        this.nativeDecoding = false;
        this.cueFlag = false;
        this.startSample = 0L;
        this.nextSong = null;
        this.goGaplessPlayBack = false;
        this.autoOnComplete = true;
        this.rateInt = 1;
        this.SONG_TYPE = 0;
        this.gaplessOpenTemp = "";
        this.memoryPlayerFlag = false;
        this.memoryPlayerSeekPosition = 0;
        mDuration = 0;
        this.isPause = false;
        this.mNativeDecoder = new NativeDecoder();
    }

    /**
     * Reuses the buffer when it is large enough and otherwise allocates a new native-order direct
     * buffer; either way the result has position 0 and limit equal to capacity. Example: capacity
     * 0 and requiredSize 2048 give a fresh 2048-byte buffer, while capacity 4096 and requiredSize
     * 2048 return the same buffer cleared. Callers must keep the returned reference.
     */
    private ByteBuffer allocateOutputBufferSpace(ByteBuffer outputBuffer, final int requiredSize) {
        if (outputBuffer.capacity() < requiredSize) {
            outputBuffer = ByteBuffer.allocateDirect(requiredSize).order(ByteOrder.nativeOrder());
        } else {
            outputBuffer.clear();
        }
        return outputBuffer;
    }

    ByteBuffer decoderBuffer0;
    boolean IsFulllPcmBuffer0;
    boolean ChileThreadNeedRepead;
    DstDecoder dstDecoder;
    boolean IsPlaying;

    /**
     * Reads four little-endian bytes as an int and reinterprets the bits as a float. The mask
     * after each step strips the sign extension of the byte just added. Example: 00 00 80 3F gives
     * 0x3F800000, which is 1.0f.
     */
    public static float byte2float(final byte[] b, final int index) {
        int l = b[index + 0];
        l &= 0xFF;
        l |= b[index + 1] << 8;
        l &= 0xFFFF;
        l |= b[index + 2] << 16;
        l &= 0xFFFFFF;
        l |= b[index + 3] << 24;
        return Float.intBitsToFloat(l);
    }

    /**
     * Two lowercase hex digits per byte. Negative bytes are shifted into 0..255 first, so -1
     * becomes ff and 10 becomes 0a.
     */
    private String bytesToHexFun1(final byte[] bytes) {
        final char[] buf = new char[bytes.length * 2];
        int index = 0;
        for (final byte b : bytes) {
            int bt = b;
            if (bt < 0) {
                bt += 256;
            }
            buf[index++] = this.HEX_CHAR[bt / 16];
            buf[index++] = this.HEX_CHAR[bt % 16];
        }
        return new String(buf);
    }

    /**
     * Widens little-endian 16-bit samples into 32-bit slots by writing two zero low bytes and then
     * the sample as the high two bytes, so 34 12 becomes 00 00 34 12. data32 must hold at least
     * twice as many bytes as data16.
     */
    private void change16bitTo32bit(final byte[] data16, final byte[] data32) {
        int i = 0;
        int j = 0;
        while (i < data16.length) {
            data32[j++] = 0;
            data32[j++] = 0;
            data32[j++] = data16[i];
            data32[j++] = data16[i + 1];
            i += 2;
        }
    }

    /**
     * Keeps the upper two bytes of each little-endian 32-bit sample, so 00 00 34 12 becomes 34 12,
     * and writes data0.length / 2 bytes. When the arrays differ in length, a new array of data0's
     * length is stored in PcmBuffer0_16bit and written instead of the argument.
     */
    private void change32bitTo16bit(byte[] data0, byte[] data1) {
        int n = 0;
        int nn = 0;
        if (data0.length != data1.length) {
            data1 = PcmBuffer0_16bit = new byte[data0.length];
        }
        while (n < data0.length) {
            data1[nn++] = data0[n + 2];
            data1[nn++] = data0[n + 3];
            n += 4;
        }
    }


    private void change32bitTo24bit(final byte[] data32, final float[] data24) {
        int n = 0;
        int nn = 0;
        while (n < data32.length / 4) {
            data24[nn] = byte2float(data32, n);
            n += 4;
            ++nn;
        }
    }

    /**
     * Converts a decoded byte count to its size after resampling, using the same ratio rules
     * initPcmBuffer applies to the output buffer. Example: 8192 bytes give 16384 for rateInt 2,
     * 4096 for -3 and 12288 for -4 or -5. Other codes leave the count unchanged, as does a song
     * without needSrc.
     */
    private int changeE(int readCount) {
        if (this.playerConfig.needSrc) {
            if (rateInt > 0) {
                readCount *= rateInt;
            }
            if (rateInt == -3) {
                readCount /= 2;
            }
            if (rateInt == -4) {
                readCount = readCount * 3 / 2;
            }
            if (rateInt == -5) {
                readCount = readCount * 3 / 2;
            }
        }
        return readCount;
    }

    /**
     * Appends the first bufSize bytes to a file called name in the external storage root, creating
     * the file when it is missing; failures are printed, not thrown.
     */
    private void createFileWithByte(final String name, final byte[] byteBuffer, final int bufSize) {
        final File file = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file, true);
            bos = new BufferedOutputStream(fos);
            bos.write(byteBuffer, 0, bufSize);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception eee) {
                    eee.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the bytes between position and limit and leaves the buffer's position at its limit.
     */
    private byte[] decodeValue(final ByteBuffer bb) {
        final byte[] decode = new byte[bb.limit() - bb.position()];
        bb.get(decode);
        return decode;
    }

    /**
     * Pulls the next DST-decoded chunk into PcmBuffer0_32bit and returns true at end of stream,
     * the same convention as decoderPcm and decoderSacd.
     */
    final boolean decoderDst() {
        this.readCount = this.dstDecoder.get(this.PcmBuffer0_32bit);
        return readCount < 0;
    }

    /**
     * Decodes one chunk into the shared buffers and returns true when this stream should end. The
     * float path stops right after reading. The integer path applies replay gain, the lhdc gain,
     * the DSD boost and optional resampling, then runs either EQ on 32-bit data or 16-bit
     * repacking followed by EQ. Afterwards readCount holds the valid byte count for the buffer the
     * format uses.
     */
    final boolean decoderPcm() {
        if (!this.useFloatFormat) {
            // Native-decoder path: the decoded PCM is repacked into 32-bit integers for
            // mNativeDecoder, and that decoder's output is copied into PcmBuffer0_32bit.
            if (this.playerConfig.isFiiOA) {
                this.nativeDecoding = true;
                this.readCount = 0;
                this.gPcmBuffer = this.allocateOutputBufferSpace(this.gPcmBuffer, this.getTrackBufferSize());
                int frameMaxCounter = this.mFrameMaxCounter;
                int readSize;
                // The read size depends on bit depth: 512 bytes for 16-bit sources and 516
                // otherwise.
                if (this.playerConfig.bitDepth == 16) {
                    readSize = this.AudioDecodeReadWithBuffer(this.CurrentFileHandle, this.gPcmBuffer, 512);
                } else {
                    readSize = this.AudioDecodeReadWithBuffer(this.CurrentFileHandle, this.gPcmBuffer, 516);
                }
                if (readSize < 0) {
                    return true;
                }
                // Each 4-byte slot carries a 16-bit sample in its top two bytes. It is placed in
                // bits 8 to 23 of the integer, with the sign taken from the high byte.
                if (this.playerConfig.bitDepth == 16) {
                    this.gInputBuffer = this.allocateOutputBufferSpace(this.gInputBuffer, readSize);
                    byte[] chunk = new byte[2];
                    for (int i = 0; i < readSize; i += 4) {
                        chunk[0] = this.gPcmBuffer.get(i + 2);
                        chunk[1] = this.gPcmBuffer.get(i + 3);
                        final int m = (chunk[0] & 0xFF) << 8 | (chunk[1] << 16);
                        this.gInputBuffer.putInt(m);
                    }
                } else {
                    // The top three bytes of each slot form a 24-bit sample, stored sign-extended
                    // in the low 24 bits of the integer; for example, 01 02 FF becomes 0xFFFF0201.
                    this.gInputBuffer = this.allocateOutputBufferSpace(this.gInputBuffer, readSize);
                    byte[] chunk2 = new byte[3];
                    for (int j = 0; j < readSize; j += 4) {
                        chunk2[0] = this.gPcmBuffer.get(j + 1);
                        chunk2[1] = this.gPcmBuffer.get(j + 2);
                        chunk2[2] = this.gPcmBuffer.get(j + 3);
                        final int m = (chunk2[0] & 0xFF) | ((chunk2[1] & 0xFF) << 8) | (chunk2[2] << 16);
                        this.gInputBuffer.putInt(m);
                    }
                }
                // decode consumes the bytes written so far, which is the buffer's position. Its
                // result times 4 is the output byte count used to size gOutputBuffer, copy the
                // output and set readCount.
                final int outputSize = this.mNativeDecoder.decode(this.gInputBuffer, this.gInputBuffer.position()) * 4;
                this.gOutputBuffer = this.allocateOutputBufferSpace(this.gOutputBuffer, outputSize);
                this.mNativeDecoder.getOutput(this.gOutputBuffer);
                final byte[] pcmTemp = new byte[outputSize];
                this.gOutputBuffer.get(pcmTemp);
                if (this.playerConfig.bitDepth == 16) {
                    for (int k = 0; k < pcmTemp.length; ++k) {
                        this.PcmBuffer0_32bit[k] = pcmTemp[k];
                    }
                    this.readCount = outputSize;
                } else {
                    for (int k = 0; k < pcmTemp.length; ++k) {
                        this.PcmBuffer0_32bit[k] = pcmTemp[k];
                    }
                    this.readCount = outputSize;
                }
                // Reports changes in the native decoder's detected type, rate or output state to
                // the listener before the chunk is returned as playable.
                findNativeDecodeInfo();
                return false;
            }
            // Plain path: native code fills decoderBuffer0 with up to buffSize bytes and returns
            // the byte count.
            this.readCount = this.AudioDecodeReadWithBuffer(this.CurrentFileHandle, this.decoderBuffer0, this.getTrackBufferSize());
        } else {
            this.readCount = this.AudioDecodeReadWithFloatBuffer(this.CurrentFileHandle, this.decoderBuffer0, this.getTrackBufferSize());
        }
        if (readCount < 0) {
            return true;
        }
        // A DSD read of zero bytes counts as the end only once the countdown has run past zero, so
        // an empty read mid-song does not stop playback.
        if (this.playerConfig.isDsd && readCount == 0 && countDownTimerService.getRemainingTime() < 0L) {
            return true;
        }
        // Float output skips gain, EQ and repacking; the chunk stays in decoderBuffer0.
        if (this.useFloatFormat) {
            return false;
        }
        // Replay gain runs only for PCM sources, when Eq has it enabled and the song's gain is
        // non-zero. It filters decoderBuffer0 in place before the copy below.
        if (!this.playerConfig.isDsd && Eq.getInstance().isReplayGain && replayGain != 0.0f) {
            Eq.getInstance().gainFilter(this.decoderBuffer0, readCount, playerConfig.configSampleRate, replayGain);
        }

        // In lhdc mode a second gain, taken from LhdcManager, is applied the same way.
        if (!this.playerConfig.isDsd && FiiOApplication.lhdcMode) {
            Eq.getInstance().gainFilter(this.decoderBuffer0, readCount, playerConfig.configSampleRate, LhdcManager.getInstance().getGain());
        }

        // With SACD_D2P or SACD_XSERIES decoding, the DSD chunk goes through Eq.increaseDSD before
        // it is copied out.
        if (playerConfig.isDsd && (playerConfig.decoderFormat == SACD_D2P || playerConfig.decoderFormat == SACD_XSERIES)) {
            Eq.increaseDSD(decoderBuffer0, readCount, playerConfig.configSampleRate);
        }
        // Resampling copies the raw chunk out, writes the converted data to PcmBuffer0_32bit and
        // scales readCount by the ratio initPcmBuffer used to size that array. Here the staging
        // array is sized from the first chunk after initPcmBuffer reset it, and it is then kept.
        if (this.playerConfig.needSrc) {
            if (SRC_PcmBuffer0 == null) {
                SRC_PcmBuffer0 = new byte[(readCount)];
            }
            this.decoderBuffer0.get(SRC_PcmBuffer0);
            PlayerUtil.GetResampleBuffer(this.PcmBuffer0_32bit, this.rateInt, SRC_PcmBuffer0);
            readCount = changeE(readCount);
        } else {
            this.decoderBuffer0.get(this.PcmBuffer0_32bit);
        }
        // Resets position and limit so the next native read and copy start at the beginning of
        // decoderBuffer0.
        decoderBuffer0.clear();
        // Formats 10, 21 and 22 keep 32-bit data and run EQ on it for rates up to 192 kHz; other
        // formats may be repacked to 16 bits first.
        if (this.playerConfig.audioDataFormat == 10 ||
                this.playerConfig.audioDataFormat == 22 ||
                this.playerConfig.audioDataFormat == 21) {
            if (Eq.getInstance().isOpen && playerConfig.configSampleRate <= 192000) {
                Eq.getInstance().eqFileter(this.PcmBuffer0_32bit, readCount, playerConfig.configSampleRate, Eq.getInstance().getGain(), 1);
            }
        } else {
            // Without USB audio, decoderFormat 0 or SACD_NATIVE is repacked to 16 bits, which
            // halves readCount; for example, 8192 bytes become 4096.
            if (!FiiOApplication.isUsbAudioEnabled()) {
                if (this.playerConfig.decoderFormat == 0 || this.playerConfig.decoderFormat == SACD_NATIVE) {
                    readCount /= 2;
                    this.change32bitTo16bit(this.PcmBuffer0_32bit, this.PcmBuffer0_16bit);
                }
            }
            if (FiiOApplication.isUsbAudioEnabled() && playerConfig.decoderFormat == SACD_D2P) {
                readCount *= 2;
                this.change16bitTo32bit(this.PcmBuffer0_32bit, this.PcmBuffer0_16bit);
            }


            // 16-bit EQ needs decoderFormat 0 and a rate of at most 192 kHz. A generic device
            // playing a 384 kHz source at 48 kHz returns before EQ.
            if (Eq.getInstance().isOpen && playerConfig.decoderFormat == 0 && playerConfig.configSampleRate <= 192000) {
                if (DeviceManager.getInstance().isGenericDevice() && playerConfig.originSampleRate == 384000 && playerConfig.configSampleRate == 48000) {
                    return false;
                }
                Eq.getInstance().eqFileter(this.PcmBuffer0_16bit, readCount, playerConfig.configSampleRate, Eq.getInstance().getGain(), 0);
            }
        }
        return false;
    }

    /**
     * Reads one chunk of at most STANDARDBUFFER bytes from the SACD player into decoderBuffer0 and
     * returns true at the end of the stream. On USB audio devices the chunk is copied to
     * PcmBuffer0_32bit and the buffer cleared before the end check. With resampling, the staging
     * array is reallocated whenever the chunk length changes.
     */
    final boolean decoderSacd() {
        readCount = sacdPlayer.read(CurrentFileHandle, decoderBuffer0, STANDARDBUFFER);
        if (DeviceManager.getInstance().getDevice().isUsbAudio()) {
            decoderBuffer0.get(PcmBuffer0_32bit);
            decoderBuffer0.clear();
            if (FiiOApplication.isUsbAudioEnabled() && playerConfig.decoderFormat == SACD_D2P) {
                this.readCount = this.readCount * 2;
                change16bitTo32bit(PcmBuffer0_32bit, PcmBuffer0_16bit);
            }
        }
        if (readCount < 0) {
            return true;
        }
        if (playerConfig.needSrc) {
            if (SRC_PcmBuffer0 == null || SRC_PcmBuffer0.length != readCount)
                SRC_PcmBuffer0 = new byte[(readCount)];
            decoderBuffer0.get(SRC_PcmBuffer0);
            PlayerUtil.GetResampleBuffer(this.PcmBuffer0_32bit, this.rateInt, SRC_PcmBuffer0);
            this.readCount = changeE(readCount);
            decoderBuffer0.clear();
        }
        return false;
    }

    private ByteBuffer encodeValue(byte[] key) {

        ByteBuffer bf = ByteBuffer.allocate(key.length);
        bf.clear();
        bf.get(key, 0, key.length);
        return bf;
    }

    /**
     * Calls a hidden AudioManager method by reflection. On a platform without it, the
     * NoSuchMethodException is printed and nothing else happens; only the three reflection
     * exceptions are caught.
     */
    private void fiioConfigALLTODSD(boolean config) {
        try {
            Context context = FiiOApplication.getAppContext();
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            Method method = AudioManager.class.getMethod("fiioConfigALLTODSD", new Class[]{boolean.class});
            method.setAccessible(true);
            method.invoke(am, new Object[]{config});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 2 and 3 count as detected. Before detection, it notifies once the type becomes 2 or 3.
     * After detection, it compares sample rate, type label and output state with gFiiOAInfo; on a
     * difference it either sends fresh info or, when the type is no longer 2 or 3, sends null and
     * clears the flag. Example: a track reporting type 2 at 96000 notifies once and then stays
     * quiet until the rate or state changes.
     */
    private void findNativeDecodeInfo() {
        int songType = mNativeDecoder.getCurrentAudioType();
        String audioType;
        if (songType != 2 && songType != 3) {
            audioType = "PCM";
        } else {
            audioType = "MQA";
        }

        int outputType = mNativeDecoder.getOutputState();
        int sampleRate = mNativeDecoder.getOriginalSampleRate();
        int bitDepth = mNativeDecoder.getBitDepth();

        if (!findNativeDecodeFlag) {
            findNativeDecodeFlag = songType == 2 || songType == 3;
            if (findNativeDecodeFlag) {
                FiiOAInfo fiioAInfo = new FiiOAInfo(sampleRate, bitDepth, audioType, outputType);
                if (onNativeStateChange != null) {
                    onNativeStateChange.onNativeDecodeInfoChange(fiioAInfo);
                }
                gFiiOAInfo = fiioAInfo;
            }
        } else {
            if (gFiiOAInfo.getSampleRate() != sampleRate ||
                    !gFiiOAInfo.getAudioType().equals(audioType) ||
                    gFiiOAInfo.getOutputType() != outputType) {
                findNativeDecodeFlag = songType == 2 || songType == 3;
                if (findNativeDecodeFlag) {
                    FiiOAInfo fiioAInfo = new FiiOAInfo(sampleRate, bitDepth, audioType, outputType);
                    if (onNativeStateChange != null) {
                        onNativeStateChange.onNativeDecodeInfoChange(fiioAInfo);
                    }
                    gFiiOAInfo = fiioAInfo;
                } else {
                    if (onNativeStateChange != null) {
                        onNativeStateChange.onNativeDecodeInfoChange(null);
                    }
                    gFiiOAInfo = null;
                }
            }
        }
    }

    // DoP silence pattern; the marker byte alternates between frames
    private byte[] getDopMuteBuffer(final int bufferSize) {
        // Writes 8-byte frames and flips the marker between 5 and 250 after each one. bufferSize
        // should be a multiple of 8; otherwise the last frame indexes past the array and throws.
        byte marker = 5;
        final byte[] buffer = new byte[bufferSize];
        for (int i = 0; i < buffer.length; i += 8) {
            buffer[i] = 0;
            buffer[i + 1] = 105;
            buffer[i + 2] = 105;
            buffer[i + 3] = marker;
            buffer[i + 4] = 0;
            buffer[i + 5] = 105;
            buffer[i + 6] = 105;
            buffer[i + 7] = marker;
            marker = (byte) (255 - marker);
        }
        return buffer;
    }

    /**
     * Returns a zero-filled heap buffer of bufferSize bytes in native order, with position at the
     * end and limit at capacity. getOutputByteBuffer reads it by absolute index up to the limit,
     * so no flip is needed.
     */
    private ByteBuffer getInputByteBuffer(int bufferSize) {
        ByteBuffer inputBuffer = null;
        byte[] array = new byte[bufferSize];
        inputBuffer = ByteBuffer.allocate(array.length);
        inputBuffer = inputBuffer.order(ByteOrder.nativeOrder());
        inputBuffer.put(array);
        return inputBuffer;
    }

    /**
     * Picks the chunk size in bytes for non-float tracks and the lhdc path; getTrackBufferSize
     * later returns it as the decode read size. A formula based on rate and bit depth gives a
     * default, which is then replaced by fixed sizes for particular suffixes, rates, devices and
     * channel counts.
     */
    private int getMinBufferSize(int sampleRate, int audioDataFormat) {
        // DSD sources return early: 180224 on USB audio devices, and at 88200 Hz either 32768 with
        // USB audio enabled or 16384 without. mp3 files get 65536.
        if (this.playerConfig.isDsd && DeviceManager.getInstance().getDevice().isUsbAudio()) {
            return 180224;
        } else if (this.playerConfig.isDsd && sampleRate == 88200) {
            if (FiiOApplication.isUsbAudioEnabled())
                return 32768;
            else
                return 16384;
        } else if (this.playerConfig.suffix.equalsIgnoreCase("mp3")) {
            return 65536;
        }
        // Sizes about 40 ms of audio (30 ms at 192 kHz), counting 4 bytes per frame for 16-bit
        // sources and 8 for deeper ones. The division by 1000 comes before the multiply, so the
        // value is truncated. Example: 44100 Hz 16-bit gives 176400 / 1000 = 176, × 40 = 7040,
        // buff_k = 1, remainder 1; 24-bit at 192000 Hz gives 1536 × 30 = 46080, buff_k = 11.
        int bytesPerSample = BYTES_PER_32_BIT_INT;
        if (playerConfig.bitDepth > 16) {
            bytesPerSample = TOTAL_BYTES_PER_32_BIT_INT * 2;
        }
        int minBuffer = bytesPerSample * sampleRate;
        int buffMS = 40;
        if (sampleRate == 192000) {
            buffMS = 30;
        }
        minBuffer /= 1000;
        minBuffer *= buffMS;
        int buff_k = minBuffer / SIZE_4K;
        int remainder = buff_k % 2;
        // buff_k counts 4 KiB blocks. The default counts them as 8 KiB blocks, and the rounded
        // variants first add the odd remainder. So the 44100 Hz example ends as (1 + 1) × 8192 =
        // 16384 in the last else branch, and the 192 kHz example as 12 × 8192 = 98304.
        int minBufferSize = buff_k * SIZE_8K;
        if (sampleRate == 176400 && audioDataFormat == 4) {
            minBufferSize = (buff_k + remainder) * SIZE_4K;
        } else if (sampleRate == 192000 && playerConfig.bitDepth == 24
                && playerConfig.suffix.equalsIgnoreCase("ape")) {
            minBufferSize = 98304;
        } else if (this.playerConfig.suffix.equalsIgnoreCase("flac")) {
            minBufferSize = minBuffer;
            if (sampleRate == 48000 || sampleRate == 44100 || sampleRate == 88200) {
                minBufferSize = 65536;
            } else if (sampleRate == 176400 || sampleRate == 192000) {
                minBufferSize = 131072;
            } else if ((this.playerConfig.configSampleRate == 96000 && DeviceManager.getInstance().isM11Series())
                    || ((sampleRate == 32000 || sampleRate == 64000 || sampleRate == 96000) && !DeviceManager.getInstance().isFiioDevice())) {
                minBufferSize = 98304;
            } else if (sampleRate == 352800 && playerConfig.bitDepth == 24) {
                minBufferSize = 49152;
            }
            if (DeviceManager.getInstance().getDevice().isUsbAudio() && (this.playerConfig.configSampleRate == 32000
                    || this.playerConfig.configSampleRate == 44100 || this.playerConfig.configSampleRate == 48000
                    || this.playerConfig.configSampleRate == 88200 || this.playerConfig.configSampleRate == 96000
                    || this.playerConfig.configSampleRate == 192000)) {
                minBufferSize = 131072;
            }
        } else {
            if (this.playerConfig.configSampleRate == 352800) {
                minBufferSize = 32768;
            } else if (this.playerConfig.force176K) {
                minBufferSize = 65536;
            } else {
                minBufferSize = (buff_k + remainder) * SIZE_8K;
            }
        }
        // The later checks override the earlier ones in order: a zero result becomes 32768, mono
        // becomes 131072, and an output rate that differs from the source rate becomes 65536. ISO
        // images then get 262144 on USB audio or 131072 otherwise, and six-channel audio ends at
        // 65536.
        if (minBufferSize == 0) {
            minBufferSize = 32768;
        }
        if (this.playerConfig.channels == 1) {
            minBufferSize = 131072;
        }
        if (sampleRate != this.playerConfig.originSampleRate) {
            minBufferSize = 65536;
        }
        if (this.playerConfig.suffix.equalsIgnoreCase("iso")) {
            if (DeviceManager.getInstance().getDevice().isUsbAudio()) {
                minBufferSize = 262144;
            } else {
                minBufferSize = STANDARDBUFFER * 4;
            }
        }
        if (this.playerConfig.channels == 6) {
            minBufferSize = 65536;
        }
        Log.i(TAG, "minBufferSize - " + minBufferSize);
        return minBufferSize;
    }

    /**
     * Returns 30 ms of zeros at 8 bytes per frame. The integer division comes first, so 44100 Hz
     * gives 44100 × 8 / 1000 = 352, × 30 = 10560 bytes.
     */
    private byte[] getNormaMuteBufferBySampleRate32Bit(int sampleRate) {
        int buffLength = sampleRate * 8 / 1000 * 30;
        byte[] nbuffer = new byte[buffLength];
        for (int i = 0; i < nbuffer.length; i++) {
            nbuffer[i] = 0;
        }
        return nbuffer;
    }

    private byte[] getNormalMuteBuffer(final int size) {
        final byte[] buffer = new byte[size];
        for (int i = 0; i < buffer.length; ++i) {
            buffer[i] = 0;
        }
        return buffer;
    }

    /**
     * Widens packed 3-byte little-endian samples to 4-byte ints, sign-extending from the third
     * byte, so 01 02 FF becomes 0xFFFF0201. The output capacity is input capacity × 4 /
     * bytesPerSample, and its position is left after the last int, so readers must flip it.
     */
    private ByteBuffer getOutputByteBuffer(final ByteBuffer inputBuffer, final int bytesPerSample) {
        ByteBuffer outputBuffer = null;
        outputBuffer = ByteBuffer.allocateDirect(inputBuffer.capacity() * 4 / bytesPerSample).order(ByteOrder.nativeOrder());
        for (int position = 0; position < inputBuffer.limit(); position += bytesPerSample) {
            final int m = (inputBuffer.get(position) & 0xFF) | ((inputBuffer.get(position + 1) & 0xFF) << 8) | (inputBuffer.get(position + 2) << 16);
            outputBuffer.putInt(m);
        }
        return outputBuffer;
    }

    /**
     * Little-endian read with data[index] as the low byte, so 34 12 gives 0x1234.
     */
    public static short getShort(final byte[] data, final int index) {
        return (short) ((data[index + 1] << 8) | (data[index + 0] & 0xFF));
    }

    /**
     * Sizes the decode buffers from buffSize. decoderBuffer0 gets buffSize, and PcmBuffer0_32bit
     * is scaled by the resampling ratio like changeE, so 16384 bytes with rateInt 2 give 32768.
     * PCM sources get a 16-bit array of the same length, DSD at 88200 Hz with USB audio gets a
     * double-length one, and the float path gets a float array a quarter as long. The staging
     * array and the ring buffer are dropped so they are rebuilt for the new song.
     */
    private void initPcmBuffer() {
        int buffer = getTrackBufferSize();
        decoderBuffer0 = ByteBuffer.allocateDirect(buffer);
        if (playerConfig.needSrc) {
            Log.e(TAG, "initPcmBuffer: need src rate int : " + rateInt);
            if (rateInt > 0)
                buffer = buffer * rateInt;
            if (rateInt == -3) {
                buffer = buffer / 2;
            }
            if (rateInt == -4) {
                buffer = buffer * 3 / 2;
            }
            if (rateInt == -5) {
                buffer = buffer * 3 / 2;
            }
            SRC_PcmBuffer0 = null;
        }
        this.PcmBuffer0_32bit = new byte[buffer];
        if (!this.useFloatFormat) {
            if (!this.playerConfig.isDsd) {
                this.PcmBuffer0_16bit = new byte[buffer];
            }
            if (this.playerConfig.isDsd && playerConfig.configSampleRate == 88200 && FiiOApplication.isUsbAudioEnabled()) {
                this.PcmBuffer0_16bit = new byte[buffer * 2];
            }
        } else {
            this.PcmBuffer0_24bit = new float[buffer / 4];
        }
        if (dataBuffer_LHDC != null) {
            dataBuffer_LHDC.clear();
            dataBuffer_LHDC = null;
        }
    }

    /**
     * Matches the extensions dsf, dff and diff case-insensitively. A path shorter than 4
     * characters that does not end in dsf makes substring throw.
     */
    private boolean isDsdFormat(final String src) {
        return src.substring(src.length() - 3).equalsIgnoreCase("dsf")
                || src.substring(src.length() - 4).equalsIgnoreCase("diff")
                || src.substring(src.length() - 3).equalsIgnoreCase("dff");
    }


    /**
     * Picks the native open parameter from output support. When the device lacks the source rate
     * and USB audio is off, 352800 Hz with force176K gives RESAMPLE176 and generic devices at
     * 44100 or 48000 output get the RESAMPLE strings; other cases open with an empty string.
     * Otherwise SACD_NATIVE opens with RESAMPLE and force176K with RESAMPLE176. On success the
     * parameter is kept for gapless opens.
     */
    private int openAudio(final String path) {
        DeviceManager.getInstance().getDevice();
        boolean support = DeviceManager.getInstance().getDevice().isSampleRateSupported(playerConfig.originSampleRate);

        Log.w(TAG, "open: support = " + support);
        String param = "";
        if (!support && !FiiOApplication.isUsbAudioEnabled()) {
            if (this.playerConfig.originSampleRate == 352800) {
                if (this.playerConfig.force176K) {
                    param = RESAMPLE176;
                }
            } else if (this.playerConfig.configSampleRate == 44100 && DeviceManager.getInstance().isGenericDevice()) {
                param = RESAMPLE_44K_32BIT;
            } else if (this.playerConfig.configSampleRate == 48000 && DeviceManager.getInstance().isGenericDevice()) {
                param = RESAMPLE_48K_32BIT;
            }
        } else {
            if (this.playerConfig.decoderFormat != 5) {
                if (this.playerConfig.force176K) {
                    param = RESAMPLE176;
                }
            } else {
                param = RESAMPLE_44K_32BIT;
            }
        }
        int mFileHandle = this.audioDecodeOpen(path.trim().getBytes(), param.getBytes());
        Log.i(TAG, "openAudio: openMode : " + param);
        if (mFileHandle >= 0) {
            gaplessOpenTemp = param;
        }
        return mFileHandle;
    }

    /**
     * Maps decoderFormat to the DSD open parameter: SACD_DOP gives USBDOP, 6 gives USBNATIVEDSD,
     * and the other values give dsdToPCM. The exception is FiioDevice instances, where SACD_M7DSD
     * gives M7DSD when isM11Series() is true and an empty string otherwise. The parameter is kept
     * for gapless opens when the handle is valid.
     */
    private int openDsd(final String path) {
        String param = "";
        if (DeviceManager.getInstance().getDevice() instanceof FiioDevice) {
            switch (this.playerConfig.decoderFormat) {
                case SACD_M7DSD:
                    if (DeviceManager.getInstance().isM11Series()) {
                        param = MSERIESDSD;
                    }
                    break;
                case SACD_DOP:
                    param = USBDOP;
                    break;
                case 6:
                    param = USBNATIVEDSD;
                    break;
                default:
                    param = DSDTOPCM;
                    break;
            }
        } else {
            switch (this.playerConfig.decoderFormat) {
                case SACD_DOP:
                    param = USBDOP;
                    break;
                case 6:
                    param = USBNATIVEDSD;
                    break;
                default:
                    param = DSDTOPCM;
                    break;
            }
        }
        int mfilehandle = this.audioDecodeOpen(path.trim().getBytes(), param.getBytes());
        if (mfilehandle >= 0) {
            gaplessOpenTemp = param;
        }
        return mfilehandle;
    }

    /**
     * Creates the SACD player on first use and opens the song's track. A single optional vararg
     * gives the start offset in seconds (seek passes msec / 1000). decoderFormat maps to the
     * player mode: SACD_M7DSD to 1 when isM11Series() is true and 4 otherwise, SACD_DOP to 3, 6 to
     * 5, and the rest to 2. gaplessOpenTemp is cleared, so a later gapless peek opens with an
     * empty parameter.
     */
    private int openSacd(String path, int... args) {
        if (sacdPlayer == null) {
            sacdPlayer = new SacdPlayer();
        }
        int seekTime = 0;
        if (args != null && args.length == 1) {
            seekTime = args[0];
        }

        synchronized (this) {
            if (this.playerConfig.decoderFormat == SACD_M7DSD) {
                if (DeviceManager.getInstance().isM11Series()) {
                    CurrentFileHandle = sacdPlayer.open(path.trim().getBytes(), this.sacdTrack, 1, seekTime);
                } else {
                    CurrentFileHandle = sacdPlayer.open(path.trim().getBytes(), this.sacdTrack, SACD_XSERIES, seekTime);
                }
            } else if (playerConfig.decoderFormat == SACD_DOP) {
                CurrentFileHandle = sacdPlayer.open(path.trim().getBytes(), this.sacdTrack, 3, seekTime);
            } else if (playerConfig.decoderFormat == SACD_D2P || playerConfig.decoderFormat == SACD_XSERIES) {
                CurrentFileHandle = sacdPlayer.open(path.trim().getBytes(), this.sacdTrack, 2, seekTime);
            } else if (playerConfig.decoderFormat == 6) {
                CurrentFileHandle = sacdPlayer.open(path.trim().getBytes(), this.sacdTrack, 5, seekTime);
            } else {
                CurrentFileHandle = sacdPlayer.open(path.trim().getBytes(), this.sacdTrack, 2, seekTime);
            }
        }
        gaplessOpenTemp = "";
        return CurrentFileHandle;
    }

    /**
     * Keeps the open handle and only restarts the countdown with the remaining time; for example,
     * mDuration 200000 and seekToMsec 0 give a 200000 ms timer and position 0. It fails without an
     * initialised track or a handle. onPrepareOk(true) fires from finally even when the timer
     * setup throws and false is returned.
     */
    private boolean prepareToPlayInCueGapless() {
        if (!getInitStateOk()) {
            return false;
        }
        if (this.CurrentFileHandle < 0) {
            return false;
        }

        try {
            countDownTimerService.closeTimer();
            countDownTimerService.initTimer(mDuration - seekToMsec);
            playLenthCount = seekToMsec;
            seekToMsec = 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            mOnPrepareOkListener.onPrepareOk(true);
        }
        return true;
    }

    /**
     * Little-endian write, the inverse of getShort: 0x1234 stores 34 at n and 12 at n + 1.
     */
    public static void putShort(final byte[] src, final short value, final int n) {
        src[n + 1] = (byte) (value >> 8);
        src[n + 0] = (byte) (value >> 0);
    }

    /**
     * Applies a pending resume from setupMemoryPlayerInfo, then restarts the countdown for the
     * rest of the song. A saved position of 0 becomes 100 ms; cue songs add startMsec, and SACD
     * seeks in whole seconds. Example: mDuration 240000 and a saved position of 61500 seek to
     * 61500 ms (61 s for SACD), start a 178500 ms timer and set the position to 61500. Without a
     * resume it uses whatever seekToMsec the last seek left.
     */
    private void setupTimer() {
        if (memoryPlayerFlag) {
            seekToMsec = memoryPlayerSeekPosition;
            setupMemoryPlayerInfo(false, 0);
            if (seekToMsec == 0) {
                seekToMsec = 100;
            }
            if (SONG_TYPE == NORMAL_SONG) {
                this.AudioDecodeSeek(this.CurrentFileHandle, seekToMsec);
            } else if (SONG_TYPE == CUE_SONG) {
                this.AudioDecodeSeek(this.CurrentFileHandle, startMsec + seekToMsec);
            } else if (SONG_TYPE == SACD_SONG) {
                int sacdSeek = seekToMsec / 1000;
                Log.i(TAG, "sacd seek time - " + sacdSeek);
                sacdPlayer.seek(CurrentFileHandle, sacdSeek);
            } else {
                this.AudioDecodeSeek(this.CurrentFileHandle, seekToMsec);
            }
        }

        countDownTimerService.closeTimer();
        countDownTimerService.initTimer(mDuration - seekToMsec);
        playLenthCount = seekToMsec;
        seekToMsec = 0;
    }

    /**
     * On the USB audio route a release request is ignored and returns before mStayAwake changes,
     * so the lock stays held. The lock is acquired or released only when its held state actually
     * differs from the request.
     */
    final void stayAwake(final boolean awake) {
        if (DeviceManager.getInstance().getDevice().getRender().getCurrentStatus() == RouteStatus.UsbAudio && !awake) {
            Log.i(TAG, "stayAwake: 'cause usb audio return");
            return;
        }
        if (this.mWakeLock != null) {
            if (awake && !this.mWakeLock.isHeld()) {
                Log.i(TAG, "stayAwake: acquire >>");
                this.mWakeLock.acquire();
            } else if (!awake && this.mWakeLock.isHeld()) {
                Log.i(TAG, "stayAwake: release >>");
                this.mWakeLock.release();
            }
        }
        this.mStayAwake = awake;
        this.updateSurfaceScreenOn();
    }

    /**
     * Keeps the screen on only while playing and while the last stayAwake call asked for it.
     */
    private void updateSurfaceScreenOn() {
        if (this.mSurfaceHolder != null) {
            this.mSurfaceHolder.setKeepScreenOn(this.IsPlaying && this.mStayAwake);
        }
    }

    /**
     * Unless haveEnding is set, blocks for up to 500 ms on syncObject, returning early if another
     * thread notifies it; an interrupt is rethrown unchecked.
     */
    private void validateStop() {
        long curtimeStamp;
        try {
            if (!haveEnding) {
                synchronized (syncObject) {
                    curtimeStamp = System.currentTimeMillis();
                    syncObject.wait(500);
                    Log.i(TAG, ">>>>>>>> validateStop: wati + " + (System.currentTimeMillis() - curtimeStamp) + "+ <<<<<<<");
                }
            }
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Invokes the hidden AudioManager method abortdelay by reflection; when the platform lacks it,
     * the exception is printed and the method carries on.
     */
    public void abortDelay(boolean needFix) {
        try {
            Context context = FiiOApplication.getAppContext();
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            Method method = AudioManager.class.getMethod("abortdelay");
            method.setAccessible(true);
            method.invoke(am);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "abortDelay done !");
        if (!needFix) {
            return;
        }
        // When the current song is not 16-bit or is DSD, a temporary 44100 Hz track is built and,
        // if it initialised, stopped and released at once.
        if (playerConfig != null && (playerConfig.bitDepth != 16 || playerConfig.isDsd)) {
            AudioTrack fixTrack = new AudioTrack(3, 44100,
                    2, 2, STANDARDBUFFER, 1);
            Log.i(TAG, "abortDelay: start create fix audiotrack !");
            if (fixTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                fixTrack.stop();
                fixTrack.release();
                Log.i(TAG, "abortDelay: release fix audiotrack !");
            }
        }
    }


    /**
     * Runs native opens under the instance lock, which openSacd's open block and lhdcRead's decode
     * loop also hold.
     */
    public synchronized int audioDecodeOpen(final byte[] path, final byte[] open_param) {
        return this.AudioDecodeOpen(path, open_param);
    }

    /**
     * Waits in validateStop, then stops and releases the track. The field keeps pointing at the
     * released object.
     */
    public void audioDestroy() {
        if (this.audioTrack != null && this.audioTrack.getState() != 0) {
            Log.i(TAG, "audioDestroy: ---------------");
            try {
                this.validateStop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.audioStop();
            this.audioTrack.release();
        }
    }

    /**
     * Flushes after pausing, so queued data is dropped and the track starts from newly written
     * data after resume.
     */
    public void audioPause() {
        if (this.audioTrack != null && this.audioTrack.getState() != 0) {
            Log.e(TAG, "audioPause --------------");
            audioTrack.pause();
            audioTrack.flush();
        }
    }

    /**
     * Maps a percentage linearly onto the platform's volume range: with 0.0 to 1.0, 50 gives 0.5
     * and 100 gives 1.0. The value is stored even when no track exists.
     */
    public void audioSetVolume(final int volPrecent) {
        this.trackVolume = AudioTrack.getMinVolume() + (AudioTrack.getMaxVolume() - AudioTrack.getMinVolume()) * volPrecent / 100.0F;
        if (this.audioTrack != null && this.audioTrack.getState() != 0) {
            this.audioTrack.setStereoVolume(this.trackVolume, this.trackVolume);
        }
    }

    public void audioStart() {
        if (this.audioTrack != null && this.audioTrack.getState() != 0) {
            this.audioTrack.play();
        }
    }

    public void audioStop() {
        if (this.audioTrack != null && this.audioTrack.getState() != 0) {
            this.audioTrack.stop();
        }
    }

    /**
     * Closes every handle in GaplessPlaybackManager's next-handle list and logs each result; the
     * list itself is not cleared here.
     */
    public void closeHandle() {
        if (!GaplessPlaybackManager.getInstance().gaplessNextHandleIsEmpty()) {
            int[] handleArrays = GaplessPlaybackManager.getInstance().getNextHandleListArray();
            if (handleArrays != null) {
                int handle = 0;
                for (int i = 0; i < handleArrays.length; ++i) {
                    handle = handleArrays[i];
                    int suc = this.AudioDecodeClose(handle);
                    Log.e(GaplessPlaybackManager.TAG, "public close handle -- close : " + handle + " and success : " + suc);
                }
            }
        }
    }

    /**
     * Tears down the USB route in native code, resets the application's USB state and lets go of
     * the wake lock.
     */
    public void closeUsbAudioRoute() {
        Log.i(TAG, "Close USB audio Route ---- ");
        this.CloseUsbAudioRoute();
        FiiOApplication.resetUsbState();
        releaseStayAwake();
    }

    /**
     * Builds the output track and records its buffer size as buffSize, which later drives
     * initPcmBuffer and the decode reads. It returns false if construction throws or the track did
     * not initialise. With the native-decoder path it also initialises mNativeDecoder and restarts
     * type detection.
     */
    public boolean creatAudioTrack() {
        Log.i(TAG, "FiiOMediaPlayer creatAudioTrack");
        int minBufferSize;
        int audioDataFormat = playerConfig.audioDataFormat;
        // Format 10 starts from the platform minimum and then applies fixed sizes for some source
        // rates, for FLAC files and for 352.8 or 176.4 kHz output; other formats use
        // getMinBufferSize.
        switch (audioDataFormat) {
            case 10: {
                minBufferSize = AudioTrack.getMinBufferSize(playerConfig.configSampleRate, 12, 10);
                if (playerConfig.originSampleRate == 32000 ||
                        playerConfig.originSampleRate == 64000 ||
                        playerConfig.originSampleRate == 96000 ||
                        playerConfig.originSampleRate == 128000 ||
                        playerConfig.originSampleRate == 192000) {
                    minBufferSize = 16384;
                    if (playerConfig.suffix.equalsIgnoreCase("flac")) {
                        minBufferSize = STANDARDBUFFER * 2;
                    }
                } else if (playerConfig.suffix.equalsIgnoreCase("flac")
                        && (playerConfig.configSampleRate == 352800 || playerConfig.configSampleRate == 176400)
                        && playerConfig.bitDepth == 24) {
                    if (playerConfig.originSampleRate == 352800) {
                        minBufferSize = STANDARDBUFFER * 3;
                    } else {
                        minBufferSize = STANDARDBUFFER * 4;
                    }
                } else if (playerConfig.configSampleRate == 352800) {
                    minBufferSize = STANDARDBUFFER * 2;
                } else if (playerConfig.configSampleRate == 176400) {
                    minBufferSize = STANDARDBUFFER;
                }
                break;
            }
            default: {
                minBufferSize = getMinBufferSize(playerConfig.configSampleRate, audioDataFormat);
                break;
            }
        }
        // DSD on non-USB devices overrides that size: 131072 for DST and 32768 otherwise.
        if (playerConfig.isDsd && !DeviceManager.getInstance().getDevice().isUsbAudio()) {
            if (playerConfig.isDst) {
                minBufferSize = STANDARDBUFFER * 4;
            } else {
                minBufferSize = STANDARDBUFFER;
            }
        }
        // For the native-decoder path, the size comes from getMinBufferSize again, and
        // mNativeDecoder is initialised with output mode 2 on S/PDIF devices and 3 elsewhere. Its
        // empty-chunk limits are stored, and detection starts over.
        if (playerConfig.isFiiOA) {
            minBufferSize = getMinBufferSize(playerConfig.configSampleRate, playerConfig.audioDataFormat);
            if (DeviceManager.getInstance().getDevice().isSpdif()) {
                mNativeDecoder.initialise(0, 2, playerConfig.originSampleRate);
            } else {
                mNativeDecoder.initialise(0, 3, playerConfig.originSampleRate);
            }
            mFrameMaxCounter = mNativeDecoder.getMaximumEmptyChunkSize();
            mFrameMinCounter = mNativeDecoder.getMinimumEmptyChunkSize();
            findNativeDecodeFlag = false;
        }
        // isM15() or isM11Pro() devices get the hidden fiioConfigALLTODSD call, passing true
        // unless the native-decoder path is used.
        if (DeviceManager.getInstance().isM15() || DeviceManager.getInstance().isM11Pro()) {
            fiioConfigALLTODSD(!playerConfig.isFiiOA);
        }

        try {
            audioTrack = new FiioAudioTrack(AudioManager.STREAM_MUSIC, this.playerConfig.configSampleRate, this.playerConfig.tracnChannel,
                    this.playerConfig.audioDataFormat, minBufferSize, AudioTrack.MODE_STREAM);
            audioTrack.setObject(this);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // buffSize is set only after the track was constructed without an exception.
        buffSize = minBufferSize;
        Log.i(TAG, "buffSize - " + buffSize);
        return this.audioTrack != null && audioTrack.getState() != 0;
    }

    /**
     * Builds no track; it only chooses the chunk size that initPcmBuffer and the reads use, 32768
     * for DSD when USB audio is off, and returns true.
     */
    public boolean createLhdcTrack() {
        Log.i(TAG, "createLhdcTrack " + playerConfig.configSampleRate);
        int min = this.getMinBufferSize(this.playerConfig.configSampleRate, this.playerConfig.audioDataFormat);
        if (this.playerConfig.isDsd && !FiiOApplication.isUsbAudioEnabled()) {
            min = STANDARDBUFFER;
        }
        buffSize = min;
        return true;
    }

    /**
     * Toggles the countdown by its current state: 1 stops it, 0 or 2 resume it, and other states
     * are left alone. pause, resume, seek and the lhdc calls all go through here, so each pause
     * must be matched by a resume to keep the timer in step with playback.
     */
    public void ctrlTimer() {
        Log.e(TAG, "ctrlTimer.." + countDownTimerService.getState());
        switch (countDownTimerService.getState()) {
            case 0:
                countDownTimerService.resumeTimer();
                break;
            case 1:
                countDownTimerService.stopTimer();
                break;
            case 2:
                countDownTimerService.resumeTimer();
                break;
        }
    }

    /**
     * Logs, then delegates to Object.finalize and rethrows anything it throws as unchecked.
     */
    @Override
    protected void finalize() {
        try {
            Log.e(TAG, "audio finalize--->");
            super.finalize();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean getCueFlag() {
        return this.cueFlag;
    }

    public int getCurrentPosition() {
        return playLenthCount >= 0 ? playLenthCount : 0;
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * State 0 is AudioTrack.STATE_UNINITIALIZED, so this is true once a track exists and has
     * initialised.
     */
    public boolean getInitStateOk() {
        return this.audioTrack != null && this.audioTrack.getState() != 0;
    }

    public Song getNextSong() {
        return this.nextSong;
    }

    public int getRealDuration() {
        return this.realDuration;
    }

    public int getSampleRate() {
        return this.audioTrack != null ? this.audioTrack.getSampleRate() : 0;
    }

    public int getStartMsec() {
        return this.startMsec;
    }

    public FiioAudioTrack getTrack() {
        return this.audioTrack;
    }

    public int getTrackBufferSize() {
        return buffSize;
    }

    public boolean hadOpenHandle() {
        return CurrentFileHandle != -1;
    }

    public boolean isAutoOnComplete() {
        return this.autoOnComplete;
    }

    public boolean isDSDPlaying() {
        return (playerConfig != null) ? playerConfig.isDsd : false;
    }

    public boolean isGoGaplessPlayBack() {
        return this.goGaplessPlayBack;
    }

    public boolean isMemoryPlayerFlag() {
        return memoryPlayerFlag;
    }

    public boolean isNativeDSD() {
        if (playerConfig == null) {
            return false;
        }
        return playerConfig.isDsd && playerConfig.decoderFormat == 6;
    }

    public boolean isPause() {
        return this.isPause;
    }

    /**
     * Also true while paused, as long as a file handle is open.
     */
    public boolean isPlaying() {
        return this.IsPlaying || CurrentFileHandle != -1;
    }

    /**
     * No AudioTrack is involved on this path; only the pause flag, the timer and the wake lock
     * change, and the flag makes lhdcRead return 0.
     */
    public void lhdcPause() {
        Log.i(TAG, "lhdcPause: ");
        isPause = true;
        ctrlTimer();
        stayAwake(false);
    }

    /**
     * Marks the player as playing and not paused so lhdcRead delivers data, toggles the timer and
     * holds the wake lock.
     */
    public void lhdcPlay() {
        Log.i(TAG, "LHDC start play ");
        ctrlTimer();
        IsPlaying = true;
        isPause = false;
        stayAwake(true);
    }

    /**
     * Each pass takes the instance lock, so audioDecodeOpen and openSacd's open block cannot run
     * between a decode and its write to the ring buffer. It returns 0 while paused or stopped,
     * size bytes from the ring buffer once that many are buffered, and -1 when the decoder reports
     * the end. Otherwise it decodes one more chunk and loops. suggestedSize is not read.
     */
    public int lhdcRead(byte[] pcmData, int suggestedSize, int size) {
        // keep decoding until the ring buffer holds enough data, playback stops or the stream ends
        while (true) {
            synchronized (this) {
                boolean fullFlag = false;
                if (dataBuffer_LHDC == null) {
                    dataBuffer_LHDC = new ByteRingBuffer(1024 * 1024);
                }
                if (isPause || !IsPlaying) {
                    return 0;
                }
                if (dataBuffer_LHDC.getUsed() >= size) {
                    return dataBuffer_LHDC.read(pcmData, 0, size);
                }
                if (SONG_TYPE == 2) {
                    fullFlag = decoderSacd();
                } else {
                    fullFlag = decoderPcm();
                }
                if (readCount >= 0) {
                    // SACD_XSERIES chunks are written from the 32-bit array; every other format is
                    // written from the 16-bit array.
                    if (playerConfig.decoderFormat == SACD_NATIVE) {
                        dataBuffer_LHDC.write(PcmBuffer0_16bit, 0, readCount);
                    } else if (playerConfig.decoderFormat == SACD_XSERIES) {
                        dataBuffer_LHDC.write(PcmBuffer0_32bit, 0, readCount);
                    } else {
                        dataBuffer_LHDC.write(PcmBuffer0_16bit, 0, readCount);
                    }
                }
                if (fullFlag) {
                    Log.e(TAG, "lhdcRead: EOS");
                    return -1;
                }
            }
        }
    }

    public void lhdcResume() {
        Log.i(TAG, "lhdcResume: ");
        isPause = false;
        ctrlTimer();
        stayAwake(true);
    }


    /**
     * Opens the file for mode and stores the handle in CurrentFileHandle. onPrepareOk(false) fires
     * first and onPrepareOk(true) from finally, including on failure. An exception clears cueFlag
     * and returns false. SONG_TYPE changes only when the handle is non-negative, and DST files
     * switch mode to DST_SONG so play and stop handle the DST decoder.
     */
    public boolean open(final String playUrl, int mode) {
        final long start = System.currentTimeMillis();
        Log.i(TAG, "FiiOMediaPlayer open");
        mOnPrepareOkListener.onPrepareOk(false);
        try {
            playingFilePath = playUrl;
            boolean isChildDsdPlayer = playerConfig.isDsd;
            boolean isDst = playerConfig.isDst;
            if (mode == NORMAL_SONG) {
                // With gapless active, a normal song takes the handle pre-opened for this URL
                // instead of opening the file again.
                if (GaplessPlaybackManager.getInstance().switchOpen() && GaplessPlaybackManager.getInstance().isGoGaplees()) {
                    CurrentFileHandle = GaplessPlaybackManager.getInstance().popNextHandle(playUrl);
                } else {
                    if (isChildDsdPlayer) {
                        CurrentFileHandle = openDsd(playUrl);
                        if (isDst) {
                            // The DST decoder wraps the DSD handle and reports back through
                            // dstDecoderCallback.
                            dstDecoder = new DstDecoder(FiioMediaPlayer.this);
                            dstDecoder.open(CurrentFileHandle);
                            dstDecoder.setMessage(dstDecoderCallback);
                            mode = DST_SONG;
                        }
                    } else {
                        CurrentFileHandle = openAudio(playUrl);
                    }
                }
            } else if (mode == CUE_SONG) {
                // With gapless active, a cue song keeps using the handle that is already open, so
                // no open or start seek happens.
                if (!GaplessPlaybackManager.getInstance().switchOpen() || !GaplessPlaybackManager.getInstance().isGoGaplees()) {
                    if (isChildDsdPlayer) {
                        CurrentFileHandle = openDsd(playUrl);
                        if (isDst) {
                            dstDecoder = new DstDecoder(FiioMediaPlayer.this);
                            dstDecoder.open(CurrentFileHandle);
                            dstDecoder.setMessage(dstDecoderCallback);
                            mode = DST_SONG;
                        }
                    } else {
                        CurrentFileHandle = openAudio(playUrl);
                    }
                    // A freshly opened cue file is moved to the segment start before playback.
                    if (CurrentFileHandle >= 0) {
                        this.AudioDecodeSeek(CurrentFileHandle, startMsec);
                    }
                }
            } else if (mode == SACD_SONG) {
                CurrentFileHandle = openSacd(playUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cueFlag = false;
            return false;
        } finally {
            mOnPrepareOkListener.onPrepareOk(true);
            Log.i(TAG, "open Hanlde - " + CurrentFileHandle + " open Mode : " + gaplessOpenTemp);
        }
        if (CurrentFileHandle < 0) {
            return false;
        }
        Log.i("sin", "open cost time - " + (System.currentTimeMillis() - start));
        SONG_TYPE = mode;
        return true;
    }

    /**
     * Pauses and flushes the track, toggles the timer through ctrlTimer and releases the wake
     * lock; the decoder handle stays open.
     */
    public void pause() {
        isPause = true;
        audioPause();
        ctrlTimer();
        stayAwake(false);
    }

    /**
     * Seek used while paused. It flushes the track, resets EQ state and moves the decoder, but
     * unlike seek it does not toggle the timer afterwards. A target of 0 becomes 100 ms for the
     * decoder, while SACD seeks use the raw msec divided by 1000, so 0 stays 0 seconds.
     */
    public void pauseSeek(final int msec) {
        if (Eq.getInstance().isOpen) {
            Eq.getInstance().resetEq();
        }
        if (this.getInitStateOk()) {
            this.getTrack().flush();
        }
        seekToMsec = msec;
        if (seekToMsec == 0) {
            seekToMsec = 100;
        }
        if (SONG_TYPE == NORMAL_SONG && !playerConfig.isDsd) {
            this.AudioDecodeSeek(CurrentFileHandle, seekToMsec);
        } else if (SONG_TYPE == CUE_SONG) {
            this.AudioDecodeSeek(CurrentFileHandle, startMsec + seekToMsec);
        } else if (SONG_TYPE == SACD_SONG) {
            int sacdSeek = msec / 1000;
            Log.i(TAG, "sacd seek time - " + sacdSeek);
            sacdPlayer.seek(CurrentFileHandle, sacdSeek);
        } else {
            this.AudioDecodeSeek(CurrentFileHandle, seekToMsec);
        }
        setupTimer();
    }

    /**
     * Opens the next song with the parameter string that worked for the current file, so both are
     * decoded the same way. It returns -1 for a null song and otherwise the native open result.
     */
    public int peekNextSongInGapless(final Song song) {
        int handle = -1;
        if (song != null) {
            String param = gaplessOpenTemp;

            handle = this.AudioDecodeOpen(song.getSong_file_path().getBytes(), param.getBytes());
        }
        return handle;
    }

    /**
     * With gapless active on a cue song, nothing is posted to the child looper; only the timer
     * toggles and IsPlaying is set. Otherwise it clears the pause flag, holds the wake lock and
     * posts message 12, 18 or 10 to the child looper, depending on SONG_TYPE.
     */
    public void play() {
        if (GaplessPlaybackManager.switchOpen() && GaplessPlaybackManager.getInstance().isGoGaplees()
                && SONG_TYPE == CUE_SONG) {
            ctrlTimer();
            IsPlaying = true;
        } else {
            final long start = System.currentTimeMillis();
            isPause = false;
            IsPlaying = true;
            this.stayAwake(true);
            Log.i(TAG, TAG + " cost - " + (System.currentTimeMillis() - start) + " ms");
            if (SONG_TYPE == SACD_SONG) {
                mChildHandler.sendEmptyMessage(12);
            } else if (SONG_TYPE == DST_SONG) {
                mChildHandler.sendEmptyMessage(18);
            } else {
                mChildHandler.sendEmptyMessage(10);
            }
        }
    }

    /**
     * Clears the playing flag and tears down the track when the output route changes; the decoder
     * handle is left open.
     */
    public void playRouteChangeStopPlay() {
        IsPlaying = false;
        if (this.getTrack() != null) {
            this.audioDestroy();
        }
    }

    /**
     * Like prepareToPlay, but with no AudioTrack check and no DST setup. With a handle, it sizes
     * the buffers and restarts the timer. Without one, it re-initialises the native decoder and
     * returns false.
     */
    public boolean prepareToLhdc() {
        if (GaplessPlaybackManager.switchOpen() && GaplessPlaybackManager.getInstance().isGoGaplees()
                && SONG_TYPE == CUE_SONG) {
            return prepareToPlayInCueGapless();
        }
        Log.i(TAG, "FiiOMediaPlayer prepareToLhdc");
        if (CurrentFileHandle < 0) {
            Log.e(TAG, "current handle < 0 , go init the AudioDecode");
            this.AudioDecodeInit();
            return false;
        }
        try {
            ChileThreadNeedRepead = false;
            initPcmBuffer();
            setupTimer();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            mOnPrepareOkListener.onPrepareOk(true);
        }
        return true;
    }

    /**
     * Checks that the track initialised and a handle is open, then sizes the decode buffers from
     * buffSize and restarts the countdown. Without a handle it re-initialises the native decoder
     * and reports failure. onPrepareOk(true) fires from finally, also when an exception made it
     * return false.
     */
    public boolean prepareToPlay() {
        if (GaplessPlaybackManager.switchOpen() && GaplessPlaybackManager.getInstance().isGoGaplees()
                && SONG_TYPE == CUE_SONG) {
            return prepareToPlayInCueGapless();
        }
        Log.i(TAG, "FiiOMediaPlayer prepareToPlay");
        if (!getInitStateOk()) {
            Log.e(TAG, "audio track could not initial , audioTrack is " + (getTrack() != null ? "not null " : " null"));
            if (getTrack() != null)
                Log.e(TAG, "audio track state : " + getTrack().getState());
            return false;
        }
        if (CurrentFileHandle < 0) {
            Log.e(TAG, "current handle < 0 , go init the AudioDecode");
            this.AudioDecodeInit();
            return false;
        }
        try {
            ChileThreadNeedRepead = false;
            initPcmBuffer();
            setupTimer();
            // The DST decoder is given decoderBuffer0 and the chunk size, so initPcmBuffer must
            // run first.
            if (playerConfig.isDst) {
                dstDecoder.setUpDataSize(decoderBuffer0, getTrackBufferSize());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            mOnPrepareOkListener.onPrepareOk(true);
        }
        return true;
    }

    public ByteBuffer readSamples(int size) {
        return getOutputByteBuffer(getInputByteBuffer(size * 3), 3);
    }

    /**
     * The order matters: the wake lock and listeners go first, then the decoder handle, timer and
     * track are closed. Quitting the looper last lets ChildThread.run return.
     */
    public void release() {
        stayAwake(false);
        this.mOnCompletionListener = null;
        this.mOnBufferingUpdateListener = null;
        this.mOnErrorListener = null;
        this.ChileThreadNeedRepead = false;

        this.AudioDecodeClose(this.CurrentFileHandle);
        countDownTimerService.closeTimer();
        this.audioDestroy();
        mChildHandler.getLooper().quit();
    }

    public void releaseStayAwake() {
        stayAwake(false);
    }

    /**
     * Tries to close native handles 0 to 8 except the current one, and returns those whose close
     * reported a negative result; an empty result is the immutable Collections.emptyList().
     */
    public List<Integer> resetAllHandle() {
        List<Integer> handleList = new ArrayList<Integer>();
        for (int i = 0; i < 9; ++i) {
            if (i != CurrentFileHandle)
                if (this.AudioDecodeClose(i) < 0) {
                    handleList.add(i);
                }
        }
        return handleList.isEmpty() ? Collections.<Integer>emptyList() : handleList;
    }

    /**
     * Restarts the track, clears the pause flag, toggles the timer and holds the wake lock.
     */
    public void resume() {
        this.audioStart();
        isPause = false;
        ctrlTimer();
        stayAwake(true);
    }

    /**
     * A target of 0 becomes 100 ms. Cue songs add startMsec, and SACD seeks in whole seconds
     * (90500 ms gives 90 s). setupTimer then restarts the countdown from the new position before
     * ctrlTimer toggles it.
     */
    public void seek(final int msec) {
        if (Eq.getInstance().isOpen) {
            Eq.getInstance().resetEq();
        }
        seekToMsec = msec;
        if (seekToMsec == 0) {
            seekToMsec = 100;
        }
        if (SONG_TYPE == NORMAL_SONG) {
            this.AudioDecodeSeek(CurrentFileHandle, seekToMsec);
        } else if (SONG_TYPE == CUE_SONG) {
            this.AudioDecodeSeek(CurrentFileHandle, startMsec + seekToMsec);
        } else if (SONG_TYPE == SACD_SONG) {
            int sacdSeek = msec / 1000;
            Log.i(TAG, "sacd seek time - " + sacdSeek);
            // While the SACD player is decoding DST, the handle is closed and reopened at the
            // target second instead of seeking in place. The reopen happens between pause and
            // resume, with a 100 ms sleep after the close.
            if (sacdPlayer.isDstDecoding(CurrentFileHandle)) {
                pause();
                sacdPlayer.close(CurrentFileHandle);

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                CurrentFileHandle = openSacd(playingFilePath, sacdSeek);
                resume();
            } else {
                sacdPlayer.seek(CurrentFileHandle, sacdSeek);
            }
        } else {
            dstDecoder.pauseDecode();
            dstDecoder.flushDecode();
            this.AudioDecodeSeek(CurrentFileHandle, seekToMsec);
            dstDecoder.resumeDecode();
        }
        setupTimer();
        ctrlTimer();
    }

    /**
     * Clearing IsPlaying makes lhdcRead return 0; message 2 then goes to the main handler.
     */
    public void sendLhdcCompleteMessage() {
        IsPlaying = false;
        Message completeMsg = this.mMainHandler.obtainMessage();
        completeMsg.what = 2;
        this.mMainHandler.sendMessage(completeMsg);
    }

    public void setAutoOnComplete(final boolean autoOnComplete) {
        this.autoOnComplete = autoOnComplete;
    }

    public void setCueFlag(final boolean cueFlag) {
        this.cueFlag = cueFlag;
    }

    /**
     * Builds the PlayerConfig for the song and takes duration, cue start or SACD track index from
     * it. It also computes the resampling ratio and records the USB output state.
     */
    public void setDataSource(final Song song) {
        String playPath = song.getSong_file_path();
        boolean beforeDsd = (playerConfig != null) ? playerConfig.isDsd : false;
        // A song without a path posts message 100 to mMainHandler and leaves playerConfig and the
        // durations from the previous song in place.
        if (playPath == null) {
            Message completeMsg = this.mMainHandler.obtainMessage();
            completeMsg.what = 100;
            this.mMainHandler.sendMessage(completeMsg);
        } else {
            playerConfig = new PlayerConfig(song);
            if (song.getIs_cue()) {
                mDuration = song.getCue_duration_time();
                startMsec = song.getCue_startTime();
            } else if (song.getIs_sacd()) {
                sacdTrack = song.getSong_track();
                mDuration = song.getSong_duration_time();
            } else {
                this.mDuration = song.getSong_duration_time();
            }
            playingFilePath = playPath;
            // rateInt is recomputed only for songs that need resampling; otherwise the previous
            // value stays, and it is read only under needSrc.
            if (this.playerConfig.needSrc) {
                this.rateInt = PlayerUtil.getRateInt(playerConfig.originSampleRate, playerConfig.configSampleRate);
            }
            isUsbAudioDop = DeviceManager.getInstance().getDevice().isUsbAudio() && DeviceManager.getInstance().getDevice().isUsbOutputType1();
            Log.i(TAG, "setDataSource: " + playerConfig);
            if (mDuration != 0) {
                FiiOApplication.setPlayMode(mDuration);
            }
        }
        // When isM11Series() is true, switching between DSD and PCM songs in either direction runs
        // abortDelay(false) and then sleeps 300 ms on the calling thread; consecutive songs of the
        // same kind skip this.
        if (DeviceManager.getInstance().isM11Series()) {
            if ((playerConfig.isDsd && beforeDsd) || (!playerConfig.isDsd && !beforeDsd)) {
                return;
            }
            abortDelay(false);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "setDataSource: finish abortDelay !!!!!!!!!");
        }
    }

    public void setGoGaplessPlayBack(final boolean goGaplessPlayBack) {
        this.goGaplessPlayBack = goGaplessPlayBack;
    }

    public void setNextSong(final Song nextSong) {
        this.nextSong = nextSong;
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener mOnBufferingUpdateListener) {
        this.mOnBufferingUpdateListener = mOnBufferingUpdateListener;
    }

    public void setOnCompletionListener(final OnCompletionListener mOnCompletionListener) {
        this.mOnCompletionListener = mOnCompletionListener;
    }

    public void setOnErrorListener(final OnErrorListener mOnErrorListener) {
        this.mOnErrorListener = mOnErrorListener;
    }

    public void setOnNativeStateChange(OnNativeStateChange onNativeStateChange) {
        this.onNativeStateChange = onNativeStateChange;
    }

    public void setOnPrepareOkListener(final OnPrepareOkListener mOnPrepareOkListener) {
        this.mOnPrepareOkListener = mOnPrepareOkListener;
    }

    public void setRealDuration(final int realDuration) {
        this.realDuration = realDuration;
    }

    public void setReplayGain(float gain) {
        Log.i(TAG, "setReplayGain: " + gain);
        replayGain = gain;
    }

    public void setStartMsec(final int startMsec) {
        this.startMsec = startMsec;
    }

    public void setStartSample(final long startSample) {
        this.startSample = startSample;
    }

    /**
     * Replaces the wake lock with a new one of the given mode plus ON_AFTER_RELEASE, carrying over
     * the held state. The lock is not reference counted, so one release frees it however many
     * acquires came before.
     */
    public void setWakeMode(final Context context, final int mode) {
        boolean washeld = false;
        if (this.mWakeLock != null) {
            if (this.mWakeLock.isHeld()) {
                washeld = true;
                this.mWakeLock.release();
            }
            this.mWakeLock = null;
        }
        this.mWakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.ON_AFTER_RELEASE | mode,
                FiioMediaPlayer.class.getName());
        this.mWakeLock.setReferenceCounted(false);
        if (washeld) {
            this.mWakeLock.acquire();
        }
    }

    /**
     * With close true, stores currentPosition so the next setupTimer seeks there; with false,
     * clears the request. setupTimer calls it with false after reading the position.
     */
    public void setupMemoryPlayerInfo(boolean close, int currentPosition) {
        if (close == true) {
            this.memoryPlayerFlag = true;
            this.memoryPlayerSeekPosition = currentPosition;
        } else {
            memoryPlayerFlag = false;
            memoryPlayerSeekPosition = 0;
        }
    }

    /**
     * Closes the current handle, through the SACD player for SACD songs. A DST decoder is torn
     * down and SONG_TYPE drops back to NORMAL_SONG, a used native decoder is flushed, and
     * CurrentFileHandle becomes -1. Otherwise, it waits in validateStop, then stops, flushes,
     * releases and nulls the track and resets EQ.
     */
    public void stop() {
        ChileThreadNeedRepead = false;
        countDownTimerService.stopTimer();
        IsPlaying = false;
        int suc = 0;
        if (SONG_TYPE == SACD_SONG) {
            Log.i(TAG, "sacd close sacd player -");
            sacdPlayer.close(CurrentFileHandle);
        } else {
            suc = this.AudioDecodeClose(CurrentFileHandle);
            Log.i(TAG, "close Handle - " + CurrentFileHandle + " succes : " + suc);
            if (SONG_TYPE == DST_SONG) {
                dstDecoder.close();
                dstDecoder = null;
                SONG_TYPE = NORMAL_SONG;
            }
        }
        if (nativeDecoding) {
            nativeDecoding = false;
            mNativeDecoder.flush();
            if (onNativeStateChange != null) {
                onNativeStateChange.onNativeDecodeInfoChange(null);
            }
        }

        CurrentFileHandle = -1;
        // With gapless active, it returns here and keeps the track and EQ state for the next song.
        if (GaplessPlaybackManager.getInstance().switchOpen() && GaplessPlaybackManager.getInstance().isGoGaplees()) {
            return;
        }

        try {
            if (audioTrack != null && audioTrack.getState() != 0) {
                Log.i(TAG, "release audio track --");
                validateStop();
                audioTrack.stop();
                audioTrack.flush();
                audioTrack.release();
                audioTrack = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Eq.getInstance().isOpen) {
            Eq.getInstance().resetEq();
        }
    }

    public static native byte[] AudioDecodeProbe(final byte[] p0);

    /**
     * Closes a decoder handle; callers treat a negative result as failure (see resetAllHandle).
     */
    public native int AudioDecodeClose(final int p0);

    /**
     * Called when a prepare finds no open handle.
     */
    public native int AudioDecodeInit();

    /**
     * Opens a file with a parameter string; callers here treat a negative result as failure and
     * otherwise keep it as the handle.
     */
    public native int AudioDecodeOpen(final byte[] p0, final byte[] p1);

    public native byte[] AudioDecodeRead(final int p0, final int p1);

    /**
     * Fills the given buffer with up to p2 bytes decoded from handle p0; callers here take the
     * result as a byte count and treat a negative value as the end of the stream.
     */
    public native int AudioDecodeReadWithBuffer(final int p0, final Object p1, final int p2);

    public native int AudioDecodeReadWithFloatBuffer(final int p0, final Object p1, final int p2);

    /**
     * Called with millisecond positions throughout this class.
     */
    public native int AudioDecodeSeek(final int p0, final double p1);

    public native void CloseUsbAudioRoute();

    public native int UsbAudioTrackFlush();

    public native int UsbAudioTrackOpen(final byte[] p0, final byte[] p1, final int p2, final int p3, final int p4);

    public native int UsbAudioTrackPause();

    public native int UsbAudioTrackPlay();

    public native int UsbAudioTrackRelease();

    public native int UsbAudioTrackSetSampleRate(final int p0);

    public native int UsbAudioTrackStop();

    public native int UsbAudioTrackWrite(final byte[] p0, final int p1);

    public native int UsbTestNative(final int p0);

    /**
     * A is the low byte and B the high byte, so (0x34, 0x12) gives 0x1234.
     */
    public short toShortArrays(final byte A, final byte B) {
        return (short) ((B & 0xFF) << 8 | (A & 0xFF));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original exception is thrown
        // unchanged. The declared RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    /**
     * open calls this with false when it starts and with true when it finishes; the prepare
     * methods call it with true. Both true calls come from finally blocks, so they also happen
     * after failures.
     */
    public interface OnPrepareOkListener {
        void onPrepareOk(boolean success);
    }

    public interface OnErrorListener {
        boolean onError(final int what, final int extra);
    }

    public interface OnNativeStateChange {
        void onNativeDecodeInfoChange(FiiOAInfo info);
    }

    /**
     * Forwards each countdown tick to mHandler as message 2.
     */
    private class CountDownCallback implements TickListener {

        public CountDownCallback() {
        }

        @Override
        public void onTick() {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Owns the looper that play posts to; priority 9 is one below Thread.MAX_PRIORITY.
     */
    class ChildThread extends Thread {
        final FiioMediaPlayer player = FiioMediaPlayer.this;

        public ChildThread() {
            setPriority(9);
        }

        @Override
        public void run() {
            setName("ChildThread");
            Looper.prepare();
            // Assigning the handler releases the constructor's wait loop, and Looper.loop then
            // runs until release quits it.
            mChildHandler = new PlaybackHandler(this);
            Log.i("ChildThread", "Child handler is bound to - " + mChildHandler.getLooper().getThread().getName());
            Looper.loop();
        }
    }
}
