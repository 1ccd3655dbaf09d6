/*
 * Holds the playback format chosen for one song: sample rate, bit depth, channels, output
 * encoding, and flags such as DSD, DST and resampling. The constructor picks an IConfig
 * implementation from the current device, passes this object to it, and runs setupConfig with the
 * song. The fields therefore start at stereo 16-bit PCM defaults and are then left to the chosen
 * config. Readers use the public fields directly and getConfig for the strategy.
 */
package com.example.root.checkappmusic;

import android.media.AudioFormat;

import com.example.root.checkappmusic.config.IConfig;
import com.example.root.checkappmusic.config.IndependentConfig;
import com.example.root.checkappmusic.config.M11Config;
import com.example.root.checkappmusic.config.M11ProConfig;
import com.example.root.checkappmusic.config.M15Config;
import com.example.root.checkappmusic.config.XSeriesConfig;
import com.telrizo.music.db.bean.Song;
import com.telrizo.product.BaseDevice;
import com.telrizo.product.DeviceManager;
import com.telrizo.product.FiioDevice;
import com.telrizo.product.FiioDeviceEnum;

public class PlayerConfig {

    private static final String TAG = "PlayerConfig";

    /**
     * The defaults are 44.1 kHz, 16-bit, stereo and 16-bit PCM encoding, and they hold for any
     * field the config leaves unchanged.
     */
    public int originSampleRate = 44100;
    public int bitDepth = 16;
    public int channels = 2;
    public String suffix = "";
    public int audioDataFormat = AudioFormat.ENCODING_PCM_16BIT;
    public int configSampleRate = 44100;
    public int tracnChannel = AudioFormat.CHANNEL_OUT_STEREO;
    public int decoderFormat = 0;

    public boolean isDsd = false;
    public boolean isDst = false;
    public boolean needSrc = false;
    public boolean force176K = false;
    public boolean isFiiOA = false;
    public Song song;
    public String songPath;

    private IConfig config;

    public PlayerConfig(Song song) {
        this.song = song;
        // song must be non-null, since its path is read before any config exists.
        this.songPath = song.getSong_file_path();
        BaseDevice device=DeviceManager.getInstance().getDevice();
        // Three device enum values get their own config, and any other value from this device
        // class gets XSeriesConfig. Devices of any other class get IndependentConfig.
        if(device instanceof FiioDevice){
            FiioDeviceEnum deviceEnum=((FiioDevice) device).getDeviceEnum();
            if(deviceEnum==FiioDeviceEnum.M11){
                config = new M11Config(this);
            }else if(deviceEnum==FiioDeviceEnum.M11PRO){
                config = new M11ProConfig(this);
            }else if(deviceEnum ==FiioDeviceEnum.M15){
                config = new M15Config(this);
            }else {
                config = new XSeriesConfig(this);
            }
        }else {
            config = new IndependentConfig(this);
        }
        // Runs after the config has been built with this instance, so setupConfig sees the
        // defaults above and an already assigned config field.
        config.setupConfig(song);
    }


    public IConfig getConfig() {
        return config;
    }

    /**
     * Includes song and config through their own toString.
     */
    @Override
    public String toString() {
        return "PlayerConfig{" +
                "originSampleRate=" + originSampleRate +
                ", bitDepth=" + bitDepth +
                ", channels=" + channels +
                ", suffix='" + suffix + '\'' +
                ", audioDataFormat=" + audioDataFormat +
                ", configSampleRate=" + configSampleRate +
                ", tracnChannel=" + tracnChannel +
                ", decoderFormat=" + decoderFormat +
                ", isDsd=" + isDsd +
                ", isDst=" + isDst +
                ", needSrc=" + needSrc +
                ", force176K=" + force176K +
                ", isFiiOA=" + isFiiOA +
                ", song=" + song +
                ", songPath='" + songPath + '\'' +
                ", config=" + config +
                '}';
    }
}
