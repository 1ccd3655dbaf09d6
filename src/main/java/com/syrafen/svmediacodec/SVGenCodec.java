/*
 * Decodes a local media file through native decoder functions that share one long handle, and
 * serves the audio as bytes converted to a chosen output format. open reads the source format, and
 * setOutputFormat or start then set up the filter chain and a ring buffer. read pulls native
 * frames through the chain into that buffer until a request can be met. The state flags and the
 * native handle are guarded by the instance lock, while action results and a once-a-second
 * play-time callback reach listeners on the shared handler. Tag bytes are decoded with ICU charset
 * detection, with fallbacks when a tag is absent.
 */
package com.syrafen.svmediacodec;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

import java.io.File;
import java.io.IOException;

public class SVGenCodec extends SVMediaCodec {
    private static final String TAG = "SVGenCodec";

    //初始化 Codec
    private native long _initMediaCodec();
    private native int _openMedia(long handler, String filepath);
    private native boolean _isFinished(long handler);
    private native void _startDecode(long handler);
    private native long _readAudioFrame(long handler);
    private native byte[] _readAudioFrame2ByteArray(long handler);
    private native void _setSeek(long handler, int sec);
    private native int _getPlayTime(long handler);
    private native int _getDurationInSec(long handler);
    private native void _closeMedia(long handler);
    private native void _freeMediaCodec(long handler);
    private native String  _getFileName(long handler);
    private native byte[] _getTitle(long handler);
    private native byte[] _getAlbum(long handler);
    private native byte[] _getArtist(long handler);
    private native byte[] _getAlbumArtist(long handler);
    private native byte[] _getGenre(long handler);
    private native byte[] _getTrack(long handler);
    private native String _getFormat(long handler);
    private native Bitmap _getImage(long handler);

    /**
     * Native decoder handle from _initMediaCodec; set to 0 after close, so finalize does not free
     * it a second time.
     */
    private long mediaCodecHandler = 0;

    /**
     * Parsed from the native format string on a successful open; used as the filter chain's
     * source.
     */
    private SVCodecFormat sourceFmt;
    /**
     * Format that read delivers; start sets it to sourceFmt when no output format was chosen
     * before.
     */
    private SVCodecFormat sinkFmt;

    private SVFilterChain svFilterChain;

    /**
     * Holds converted bytes between native frames and read calls; created on first use and emptied
     * on each format change, start and seek.
     */
    private ByteRingBuffer dataBuf;

    /**
     * The native decoder is allocated here, but open must succeed before start or read produce
     * data.
     */
    public SVGenCodec(){
        super();
        mediaCodecHandler = _initMediaCodec();
        isClosed = false;
        isPause = false;
        isPlay = false;
        isSeeking = false;
    }

    public static String getVersion()
    {
        return "1.0";
    }

    /**
     * Reports the native play time to listeners and reposts itself 1000 ms later. When playback is
     * stopped, paused, seeking or closed, or no file name is available, it returns without
     * reposting, which ends the chain until start, resume or seek posts it again.
     */
    private final Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (SVGenCodec.this) {
                if(!isPlay || isSeeking || isPause || isClosed)
                    return;

                final String fileName = _getFileName(mediaCodecHandler);
                if(fileName == null)
                    return;

                final int playTime = _getPlayTime(mediaCodecHandler);

                for(MediaCodecNotify notify : notifys)
                    notify.onPlayTimeChanged(SVGenCodec.this, playTime);

                decHandler.postAtTime(this, SystemClock.uptimeMillis() + 1000);   //1秒鐘啟動
            }
        }
    };

    @Override
    protected void finalize() {
        synchronized (this) {
            notifys.clear();

            if (mediaCodecHandler != 0) {
                _freeMediaCodec(mediaCodecHandler);
                mediaCodecHandler = 0;
            }

            isPlay = false;
            isPause = false;
            isSeeking = false;

            sourceFmt  = null;
            sinkFmt = null;

            if (dataBuf != null) {
                dataBuf.clear();
                dataBuf = null;
            }

            if (notifys.size() > 0)
                notifys.clear();
        }
    }

    @Override
    public boolean isRemoteSource() {
        return false;
    }

    @Override
    public void setEventNotify(MediaCodecNotify notify) {
        // Listeners accumulate in the list; adding the same one twice makes it receive each event
        // twice.
        notifys.add(notify);
    }

    public void removeEventNotify(MediaCodecNotify notify) {
        notifys.remove(notify);
    }

    @Override
    public SVCodecFormat open(String url) {
        synchronized (this) {
            if (_openMedia(mediaCodecHandler, url) == 0) {
                String fmtStr = _getFormat(mediaCodecHandler);

                sourceFmt = new SVCodecFormat(fmtStr);

                postActionResultOnOther(ACT_DECODER_OPEN,
                        DEC_RESULT_OK,
                        0);

                return sourceFmt;
            } else {
                postActionResultOnOther(ACT_DECODER_OPEN,
                        DEC_RESULT_FAIL,
                        0);
                sourceFmt = null;
            }
        }

        return null;
    }

    @Override
    public void close() {
        synchronized (this) {
            if (!isClosed) {
                if (mediaCodecHandler != 0) {
                    _closeMedia(mediaCodecHandler);
                    _freeMediaCodec(mediaCodecHandler);
                }

                isPlay = false;
                isPause = false;
                isSeeking = false;

                sourceFmt = null;
                sinkFmt = null;
                mediaCodecHandler = 0;

                if (dataBuf != null)
                    dataBuf.clear();

                postActionResultOnOther(
                        ACT_DECODER_CLOSE,
                        DEC_RESULT_OK,
                        0
                );

                // Clearing the listeners is queued behind the close notification posted above, so
                // listeners still receive ACT_DECODER_CLOSE before the list is emptied; any
                // pending time update is dropped at the same time.
                decHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (SVGenCodec.this) {
                            notifys.clear();
                            decHandler.removeCallbacks(updateTimeRunnable);
                        }
                    }
                });

                isClosed = true;
            }
        }
    }

    @Override
    public SVCodecFormat getMediaFormat() {
        synchronized (this) {
            return sourceFmt;
        }
    }

    @Override
    public SVCodecFormat getOutputFormat() {
        synchronized (this) {
            return sinkFmt;
        }
    }

    @Override
    public SVCodecFormat setOutputFormat(SVCodecFormat fmt) {
        synchronized (this) {
            if (isClosed)
                return null;

            if (!fmt.equals(sinkFmt)) {
                sinkFmt = fmt;

                if (svFilterChain == null)
                    svFilterChain = SVFilterChain.getInstance();

                svFilterChain.setSource(sourceFmt);
                svFilterChain.setSink(sinkFmt);

                if (dataBuf == null)
                    dataBuf = new ByteRingBuffer(0x100000);

                dataBuf.clear();
            }
        }

        return sinkFmt;
    }

    @Override
    public void start() {
        synchronized (this) {
            if (!isPlay) {
                if (svFilterChain == null)
                    svFilterChain = SVFilterChain.getInstance();

                svFilterChain.setSource(sourceFmt);

                // An output format chosen earlier through setOutputFormat is kept, since it was
                // already given to the chain there; otherwise the output equals the source.
                if (sinkFmt == null) {
                    sinkFmt = sourceFmt;
                    svFilterChain.setSink(sinkFmt);
                }

                if (dataBuf == null)
                    dataBuf = new ByteRingBuffer(0x100000);

                dataBuf.clear();

                _startDecode(mediaCodecHandler);

                isPause = false;
                isSeeking = false;
                isPlay = true;

                postActionResultOnOther(
                        ACT_STATE_PLAY,
                        DEC_RESULT_OK,
                        0);

                postActionResultOnOther(
                        ACT_PLAY_TIME_CHANGE,
                        0,
                        0);

                // Starts the once-a-second play-time updates.
                decHandler.post(updateTimeRunnable);
            } else {
                postActionResultOnOther(
                        ACT_STATE_PLAY,
                        DEC_RESULT_FAIL,
                        0);
            }
        }
    }

    @Override
    public int read(byte[] data, int offset, int size) {
        while (true) {
            synchronized (this) {
                if (!isPlay || isPause || isSeeking || isClosed)
                    return 0;

                if (sinkFmt == null)
                    return 0;

                if (dataBuf.getUsed() < size && !isEOF()) {
                    // A zero frame handle adds nothing, and the loop runs another pass.
                    long handler = _readAudioFrame(mediaCodecHandler);
                    if (handler != 0) {
                        byte[] frameBuff = svFilterChain.convertFrame(handler, sinkFmt.bitPerSample == 24);
                        if (frameBuff != null)
                            dataBuf.write(frameBuff);
                    }
                } else {
                    return dataBuf.read(data, offset, size);
                }
            }
        }
    }

    /**
     * Reads as many bytes as fit in buffer, starting at index 0.
     */
    public int reqd(byte[] buffer) {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public void pause() {
        synchronized (this) {
            if (isClosed)
                return;

            if (isPlay) {
                isPause = true;

                decHandler.removeCallbacks(updateTimeRunnable);

                postActionResultOnOther(
                        ACT_STATE_PAUSE,
                        DEC_RESULT_OK,
                        0);

                notifyAll();
            } else {
                postActionResultOnOther(
                        ACT_STATE_PAUSE,
                        DEC_RESULT_FAIL,
                        0);
            }
        }
    }

    @Override
    public void resume() {
        synchronized (this) {
            if (isClosed)
                return;

            if (isPlay) {
                isPause = false;
                isSeeking = false;

                postActionResultOnOther(
                        ACT_STATE_RESUME,
                        DEC_RESULT_OK,
                        0);

                decHandler.removeCallbacks(updateTimeRunnable);
                decHandler.post(updateTimeRunnable);
            } else {
                postActionResultOnOther(ACT_STATE_RESUME,
                        DEC_RESULT_FAIL,
                        0);
            }
        }
    }

    @Override
    public void seek(int sec) {
        synchronized (this) {
            if (isClosed)
                return;

            if (isPlay) {
                isSeeking = true;

                decHandler.removeCallbacks(updateTimeRunnable);

                _setSeek(mediaCodecHandler, sec);

                dataBuf.clear();

                postActionResultOnOther(
                        ACT_STATE_SEEK,
                        DEC_RESULT_OK,
                        0);

                postActionResultOnOther(
                        ACT_PLAY_TIME_CHANGE,
                        sec,
                        0);

                isSeeking = false;

                decHandler.post(updateTimeRunnable);
            } else {
                postActionResultOnOther(
                        ACT_STATE_SEEK,
                        DEC_RESULT_FAIL,
                        0);
            }
        }
    }

    @Override
    public void clearBuffer() {
        synchronized (this) {
            if (dataBuf != null)
                dataBuf.clear();
        }
    }

    @Override
    public boolean isEOF() {
        synchronized (this) {
            return _isFinished(mediaCodecHandler);
        }
    }

    @Override
    public String getFileName() {
        synchronized (this) {
            return _getFileName(mediaCodecHandler);
        }
    }

    /**
     * The native code returns tag bytes in an unknown encoding, so ICU guesses the charset and
     * decodes them. Without a usable tag, the last element of the file path is used; for example,
     * "/music/a.mp3" gives "a.mp3".
     */
    public String getTitle() {
        synchronized (this) {
            String str = null;
            byte[] bytes = _getTitle(mediaCodecHandler);

            if (bytes != null) {

                CharsetDetector cde = new CharsetDetector();
                cde.setText(bytes);

                CharsetMatch cm = cde.detect();

                try {
                    str = new String(cm.getString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (str == null) {
                String fileName = _getFileName(mediaCodecHandler);
                File file = new File(fileName);
                str = file.getName();
            }

            return str;
        }
    }

    /**
     * Decoded the same way as getTitle, falling back to "Unknown".
     */
    public String getAlbum() {
        synchronized (this) {
            String str = null;
            byte[] bytes = _getAlbum(mediaCodecHandler);

            if (bytes != null) {

                CharsetDetector cde = new CharsetDetector();
                cde.setText(bytes);

                CharsetMatch cm = cde.detect();

                try {
                    str = new String(cm.getString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (str == null) {
                str = "Unknown";
            }

            return str;
        }
    }

    /**
     * Decoded the same way as getTitle, with "0" when absent.
     */
    public String getTrack() {
        synchronized (this) {
            String str = null;
            byte[] bytes = _getTrack(mediaCodecHandler);

            if (bytes != null) {
                CharsetDetector cde = new CharsetDetector();
                cde.setText(bytes);

                CharsetMatch cm = cde.detect();

                try {
                    str = new String(cm.getString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (str == null) {
                str = "0";
            }

            return str;
        }
    }

    public int getDurationInSec() {
        synchronized (this) {
            return _getDurationInSec(mediaCodecHandler);
        }
    }

    /**
     * Each handled key repeats the tag decoding of getTitle. The title falls back to the file name
     * and the other text tags to "Unknown". Ext_AudioFileName returns the native name as it is,
     * and keys with no case, such as Ext_AudioTrack, return null.
     */
    public Object getInfoFor(Keys keys) {
        synchronized (this) {
            String retStr = null;

            switch (keys) {
                case Ext_AudioTitle: {
                    byte[] bytes = _getTitle(mediaCodecHandler);

                    if (bytes != null) {
                        CharsetDetector cde = new CharsetDetector();
                        cde.setText(bytes);

                        CharsetMatch cm = cde.detect();

                        try {
                            retStr = new String(cm.getString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (retStr == null) {
                        String fileName = _getFileName(mediaCodecHandler);
                        File file = new File(fileName);
                        retStr = file.getName();
                    }

                    return retStr;
                }

                case Ext_ArtistTitle: {
                    byte[] bytes = _getArtist(mediaCodecHandler);

                    if (bytes != null) {
                        CharsetDetector cde = new CharsetDetector();
                        cde.setText(bytes);

                        CharsetMatch cm = cde.detect();

                        try {
                            retStr = new String(cm.getString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (retStr == null) {
                        retStr = "Unknown";
                        return retStr;
                    }

                    return retStr;
                }

                case Ext_AlbumTitle: {
                    byte[] bytes = _getAlbum(mediaCodecHandler);

                    if (bytes != null) {
                        CharsetDetector cde = new CharsetDetector();
                        cde.setText(bytes);

                        CharsetMatch cm = cde.detect();

                        try {
                            retStr = new String(cm.getString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (retStr == null) {
                        retStr = "Unknown";
                        return retStr;
                    }

                    return retStr;
                }

                case Ext_AlbumArtist: {
                    byte[] bytes = _getAlbumArtist(mediaCodecHandler);

                    if (bytes != null) {
                        CharsetDetector cde = new CharsetDetector();
                        cde.setText(bytes);

                        CharsetMatch cm = cde.detect();

                        try {
                            retStr = new String(cm.getString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (retStr == null) {
                        retStr = "Unknown";
                        return retStr;
                    }

                    return retStr;
                }

                case Ext_Genre: {
                    byte[] bytes = _getGenre(mediaCodecHandler);

                    if (bytes != null) {
                        CharsetDetector cde = new CharsetDetector();
                        cde.setText(bytes);

                        CharsetMatch cm = cde.detect();

                        try {
                            retStr = new String(cm.getString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (retStr == null) {
                        retStr = "Unknown";
                        return retStr;
                    }

                    return retStr;
                }

                case Ext_AudioFileName: {
                    retStr = _getFileName(mediaCodecHandler);
                    return retStr;
                }
            }

            return retStr;
        }
    }

    public Bitmap getAlbumArtwork(){
        synchronized (this) {
            return _getImage(mediaCodecHandler);
        }
    }

    /**
     * Delivers an action result to every listener on the handler thread. With a non-negative delay
     * the result is queued and the caller continues; with a negative delay the caller waits until
     * the listeners have run. The caller holds lock from before the post until wait releases it,
     * so the runnable cannot call notifyAll before the caller is waiting. Every call in this class
     * passes 0.
     */
    private void postActionResultOnOther(final int actID, final int result, int delayMS) {
        final Object lock = new Object();

        Runnable doOnOther = new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    for (MediaCodecNotify notify : notifys)
                        notify.decoderActionResult(SVGenCodec.this, actID, result);

                    lock.notifyAll();
                }
            }
        };

        if (delayMS < 0) {
            synchronized (lock) {
                decHandler.post(doOnOther);
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            decHandler.postDelayed(doOnOther, delayMS);
        }
    }

    static {
        // The native libraries load when the class is initialized, before any native method here
        // can run; ijkffmpeg is loaded first.
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("ffmpegAPI");
    }
}
