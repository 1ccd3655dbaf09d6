/*
 * Abstract base for decoders. It holds the process-wide handler, preferences and application
 * context set by init, plus the per-instance play-state flags and the listener list that
 * subclasses drive. init must run before codecs or filters are used, because the handler and
 * preferences stay null until then.
 */
package com.syrafen.svmediacodec;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SVMediaCodec extends Observable {
    private static final String TAG = "SVMediaCodec";
    private static final String CodecConfName = "EqualizerSetting";

    protected static Handler decHandler = null;
    static Context appCtx;
    public static SharedPreferences codecConf;

    protected static boolean supportFFMPEG;

    protected static String ffmpegPath = "";

    protected boolean isPlay;
    protected boolean isPause;
    protected boolean isSeeking;
    protected boolean isClosed;

    /**
     * Copy-on-write, so the handler thread can iterate over listeners while other threads add or
     * remove them.
     */
    protected final CopyOnWriteArrayList<MediaCodecNotify> notifys = new CopyOnWriteArrayList<>();

    /**
     * Action IDs passed to decoderActionResult; for ACT_PLAY_TIME_CHANGE the result argument
     * carries the play time in seconds.
     */
    public static final int ACT_DECODER_OPEN = 4097;
    public static final int ACT_DECODER_CLOSE = 4098;
    public static final int ACT_STATE_PLAY = 4099;
    public static final int ACT_STATE_PAUSE = 4100;
    public static final int ACT_STATE_RESUME = 4101;
    public static final int ACT_STATE_SEEK = 4102;
    public static final int ACT_PLAY_TIME_CHANGE = 4105;

    public static final int DEC_RESULT_OK = 0;
    public static final int DEC_RESULT_FAIL = -1;

    public enum Result {
        OK,
        Fail
    }

    public interface MediaCodecNotify {
        public void decoderActionResult(SVMediaCodec codec, int actID, int result);
        public void onPlayTimeChanged(SVMediaCodec codec, int playTimeSec);
        public void onGetError(SVMediaCodec codec, Bundle info);
    }

    public enum Keys {
        Ext_AudioTitle,
        Ext_ArtistTitle,
        Ext_AlbumTitle,
        Ext_AlbumArtist,
        Ext_Genre,
        Ext_AudioTrack,
        Ext_AudioFileName,
        Ext_SpotifyLogin,
    }

    /**
     * Preferences are reloaded only when a different context object is passed. The handler is
     * created once, on the context's main looper, so every listener callback posted through it
     * runs on the main thread. This also creates the filter chain singleton.
     */
    public static void init(Context ctx) {
        if (appCtx != ctx) {
            appCtx = ctx;
            codecConf = appCtx.getSharedPreferences(CodecConfName,Context.MODE_PRIVATE);
        }

        if (decHandler == null)
            decHandler = new Handler(appCtx.getMainLooper());

        SVFilterChain.getInstance();
    }

    protected SVMediaCodec() {

    }

    public abstract boolean        isRemoteSource();
    public abstract void       setEventNotify(MediaCodecNotify notify);
    public abstract SVCodecFormat open(String url);
    public abstract void       close();
    public abstract SVCodecFormat getMediaFormat();
    public abstract SVCodecFormat setOutputFormat(SVCodecFormat fmt);
    public abstract SVCodecFormat getOutputFormat();
    public abstract void       start();
    public abstract int        read(byte[] buffer, int offset, int size);
    public abstract void       pause();
    public abstract void       resume();
    public abstract void       seek(int sec);
    public abstract void       clearBuffer();
    public abstract boolean    isEOF();
    public abstract String     getFileName();
}
