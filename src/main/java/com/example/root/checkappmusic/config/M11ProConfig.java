/*
 * Extends the M11 setup. After the base PCM values are written, a boolean in the "setting"
 * preference store can raise the playback rate for WAV and FLAC files. The raise applies only on
 * outputs that are not USB audio, HWA or Bluetooth, and only for a supported rate and bit depth.
 * setupNormal is the only override; the inherited setupCue calls it, so cue tracks get the same
 * treatment.
 */
package com.example.root.checkappmusic.config;

import com.example.root.checkappmusic.PlayerConfig;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.db.bean.Song;
import com.telrizo.product.DeviceManager;

public class M11ProConfig extends M11Config {

    public M11ProConfig(PlayerConfig playerConfig) {
        super(playerConfig);
    }

    @Override
    protected void setupNormal(Song song) {
        // Base values must be written first, because the override below reads originSampleRate and
        // replaces only some fields.
        super.setupNormal(song);
        if (!DeviceManager.getInstance().getDevice().isUsbAudio() && !DeviceManager.getInstance().getDevice().isHwa() &&
                !DeviceManager.getInstance().getDevice().isBluetooth() &&
                !isUnSupportSampleRate(song.getSong_sample_rate()) && !isUnSupportBitDepth(song.getSong_encoding_rate())) {
            //FIIO A模式开关
            boolean isFiioAStatus = PreferenceStore.getInstance("setting").getBoolean("com.telrizo.music.fiio_a", false);
            // suffix must be non-null here, since equalsIgnoreCase is called on it. The target
            // follows the source's rate family: 88200 is a multiple of 44100 and gives 176400 on
            // S/PDIF or 352800 otherwise, while 96000 gives 192000 or 384000. Bit depth keeps the
            // base value and needSrc is cleared.
            if (isFiioAStatus && (playerConfig.suffix.equalsIgnoreCase("wav") || playerConfig.suffix.equalsIgnoreCase("flac"))) {
                boolean isFiioAOption1 = DeviceManager.getInstance().getDevice().isSpdif();
                if (isFiioAOption1) {
                    playerConfig.configSampleRate = (playerConfig.originSampleRate % 44100 == 0) ? 176400 : 192000;
                } else {
                    playerConfig.configSampleRate = (playerConfig.originSampleRate % 44100 == 0) ? 352800 : 384000;
                }
                playerConfig.audioDataFormat = 22;
                playerConfig.isFiiOA = true;
                playerConfig.needSrc = false;
            } else if (DeviceManager.getInstance().getDevice().isHwa() && song.getSong_sample_rate() == 384000) {
                playerConfig.originSampleRate = song.getSong_sample_rate();
                playerConfig.configSampleRate = 192000;
                playerConfig.needSrc = !(playerConfig.originSampleRate == playerConfig.configSampleRate);
                playerConfig.bitDepth = song.getSong_encoding_rate();
                playerConfig.audioDataFormat = playerConfig.bitDepth == 16 ? 2 : 22;
                playerConfig.decoderFormat = 0;
            }
        }
    }

    /**
     * 是否不支持的采样率，返回是否真
     */
    private boolean isUnSupportSampleRate(int sampleRate) {
        // For example 22050 and 32000 are rejected, while 44100 and 48000 pass.
        return sampleRate <= 32000 || sampleRate == 64000 || sampleRate == 128000;
    }

    /**
     * 是否不支持的位深，返回是否真
     */
    private boolean isUnSupportBitDepth(int bitDepth) {
        // Accepts 16 through 32 inclusive, so 8-bit is rejected.
        return bitDepth < 16 || bitDepth > 32;
    }
}
