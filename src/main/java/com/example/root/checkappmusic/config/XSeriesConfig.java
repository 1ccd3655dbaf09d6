/*
 * Fills the shared PlayerConfig for a song in the same pattern as the M11 setup, but with its own
 * rate and format tables. Values are chosen by the output the device reports and by the song's
 * rate. PCM on the remaining outputs is resampled through an X-series table whose choice also
 * depends on whether the performance mode is 0. Each setup method writes playerConfig in place and
 * tests Bluetooth first, so Bluetooth wins over any other output.
 */
package com.example.root.checkappmusic.config;

import com.example.root.checkappmusic.PlayerConfig;
import com.example.root.checkappmusic.PlayerUtil;
import com.telrizo.music.db.bean.Song;
import com.telrizo.product.DeviceManager;
import com.telrizo.product.power.PerformanceMode;

public class XSeriesConfig extends IConfig {

    public XSeriesConfig(PlayerConfig playerConfig) {
        super(playerConfig);
    }

    @Override
    protected void setupNormal(Song song) {
        if (DeviceManager.getInstance().getDevice().isBluetooth()) {
            // Bluetooth passes only 44100 and 48000. Any other rate, e.g. 88200, is labelled 44100
            // at both ends and sent through decoder format 5.
            if (song.getSong_sample_rate() == 44100 || song.getSong_sample_rate() == 48000) {
                playerConfig.originSampleRate = playerConfig.configSampleRate = song.getSong_sample_rate();
                playerConfig.bitDepth = 16;
                playerConfig.audioDataFormat = 2;
                playerConfig.decoderFormat = 0;
            } else {
                playerConfig.originSampleRate = playerConfig.configSampleRate = 44100;
                playerConfig.bitDepth = 16;
                playerConfig.audioDataFormat = 2;
                playerConfig.decoderFormat = 5;
            }
        } else if (DeviceManager.getInstance().getDevice().isUsbAudio()) {
            playerConfig.originSampleRate = song.getSong_sample_rate();
            // needSrc is on only when the USB table returns a rate different from the song's.
            playerConfig.configSampleRate = PlayerUtil.getUsbAudioResampleToPlay(playerConfig.originSampleRate);
            playerConfig.needSrc = !(playerConfig.originSampleRate == playerConfig.configSampleRate);
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = 2;
            playerConfig.decoderFormat = 0;
        } else {
            playerConfig.originSampleRate = song.getSong_sample_rate();
            // The second argument is true only when the performance mode is 0, so the same song
            // can get a different playback rate in another mode.
            playerConfig.configSampleRate = PlayerUtil.getXseriesResampleToPlay(song.getSong_sample_rate(), PerformanceMode.getPerformanceMode() == 0);
            // If a 352800 source is assigned 176400, the origin is rewritten to 176400 and
            // force176K is set. The check below then sees 176400 == 176400 and leaves needSrc
            // false. A 352800 source given any other rate keeps its origin and is converted.
            if (playerConfig.originSampleRate == 352800) {
                if (playerConfig.configSampleRate == 176400) {
                    playerConfig.originSampleRate = 176400;
                    playerConfig.force176K = true;
                }
            }
            playerConfig.needSrc = !(playerConfig.originSampleRate == playerConfig.configSampleRate);
            playerConfig.bitDepth = song.getSong_encoding_rate();
            // Format 10 is used whatever the bit depth, unlike the M11 setup, which switches
            // between 2 and 22.
            playerConfig.audioDataFormat = 10;
            playerConfig.decoderFormat = 0;
        }
    }

    @Override
    protected void setupSacd(Song song) {
        // Every SACD path marks the config as DSD before branching.
        playerConfig.isDsd = true;
        if (DeviceManager.getInstance().getDevice().isBluetooth()) {
            // Bluetooth ignores the song's rate: an 88200 origin is converted to 44100 with
            // decoder format 4.
            playerConfig.originSampleRate = 88200;
            playerConfig.configSampleRate = 44100;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = 2;
            playerConfig.decoderFormat = 4;
            playerConfig.needSrc = true;
        } else if (DeviceManager.getInstance().getDevice().isHwa()) {
            playerConfig.originSampleRate = song.getSong_sample_rate();
            // HWA maps rates above 5644800 (e.g. 11289600) to 176400, and 5644800 or 2822400 to
            // 88200.
            playerConfig.configSampleRate = playerConfig.originSampleRate > 5644800 ? 176400 : 88200;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = 2;
            playerConfig.decoderFormat = 2;
        } else if (DeviceManager.getInstance().getDevice().isUsbAudio()) {
            if (DeviceManager.getInstance().getDevice().isUsbOutputType1()) {
                playerConfig.originSampleRate = song.getSong_sample_rate();
                // USB type 1 plays 2822400 at 176400 and any other rate at 352800, with format 49
                // and decoder 3.
                playerConfig.configSampleRate = playerConfig.originSampleRate == 2822400 ? 176400 : 352800;
                playerConfig.audioDataFormat = 49;
                playerConfig.decoderFormat = 3;
            } else {
                playerConfig.originSampleRate = song.getSong_sample_rate();
                // Non-DoP USB SACD always uses 88200 whatever the song rate.
                playerConfig.configSampleRate = 88200;
                playerConfig.audioDataFormat = 50;
                playerConfig.decoderFormat = 2;
            }
        } else {
            playerConfig.originSampleRate = song.getSong_sample_rate();
            playerConfig.bitDepth = 16;
            // Every output that is not Bluetooth, HWA or USB, S/PDIF included, plays SACD at 88200
            // with format 7 regardless of the song rate.
            playerConfig.configSampleRate = 88200;
            playerConfig.audioDataFormat = 7;
            playerConfig.decoderFormat = 1;
        }
    }

    @Override
    protected void setupDsd(Song song) {
        playerConfig.isDsd = true;
        if (DeviceManager.getInstance().getDevice().isBluetooth()) {
            playerConfig.originSampleRate = 88200;
            playerConfig.configSampleRate = 44100;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = 2;
            playerConfig.decoderFormat = 4;
            playerConfig.needSrc = true;
        } else if (DeviceManager.getInstance().getDevice().isHwa()) {
            playerConfig.originSampleRate = song.getSong_sample_rate();
            // DSD on HWA uses the same 176400/88200 split as SACD.
            playerConfig.configSampleRate = playerConfig.originSampleRate > 5644800 ? 176400 : 88200;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = 2;
            playerConfig.decoderFormat = 2;
        } else if (DeviceManager.getInstance().getDevice().isUsbAudio()) {
            if (DeviceManager.getInstance().getDevice().isUsbOutputType1()) {
                playerConfig.originSampleRate = song.getSong_sample_rate();
                playerConfig.configSampleRate = playerConfig.originSampleRate == 2822400 ? 176400 : 352800;
                playerConfig.audioDataFormat = 49;
                playerConfig.decoderFormat = 3;
            } else if (DeviceManager.getInstance().getDevice().isUsbOutputType2()) {
                playerConfig.originSampleRate = song.getSong_sample_rate();
                // USB type 2 maps 2822400 to 88200, 5644800 to 176400, and anything else to
                // 352800, with format 51 and decoder 6.
                playerConfig.configSampleRate = playerConfig.originSampleRate == 2822400 ? 88200 : (playerConfig.originSampleRate == 5644800 ? 176400 : 352800);
                playerConfig.audioDataFormat = 51;
                playerConfig.decoderFormat = 6;
            } else {
                playerConfig.originSampleRate = song.getSong_sample_rate();
                // The DSD rate is replaced by an intermediate PCM rate (352800 above 5644800, else
                // 88200) before the USB table lookup. needSrc therefore compares the table's
                // result with that intermediate rate.
                playerConfig.originSampleRate = playerConfig.originSampleRate > 5644800 ? 352800 : 88200;
                playerConfig.configSampleRate = PlayerUtil.getUsbAudioResampleToPlay(playerConfig.originSampleRate);
                playerConfig.bitDepth = 16;
                playerConfig.needSrc = !(playerConfig.originSampleRate == playerConfig.configSampleRate);
                playerConfig.audioDataFormat = 50;
                playerConfig.decoderFormat = 2;
            }
        } else if (DeviceManager.getInstance().getDevice().isSpdif()) {
            // On S/PDIF output, spdif mode 0 plays every file at 88200 with format 7. Otherwise
            // the file is converted to PCM at 88200 or 176400.
            if (DeviceManager.getInstance().getDevice().isRouteZero()) {
                playerConfig.originSampleRate = song.getSong_sample_rate();
                playerConfig.configSampleRate = 88200;
                playerConfig.audioDataFormat = 7;
                playerConfig.decoderFormat = 1;
            } else {
                playerConfig.originSampleRate = song.getSong_sample_rate();
                playerConfig.configSampleRate = playerConfig.originSampleRate > 5644800 ? 176400 : 88200;
                playerConfig.bitDepth = 16;
                playerConfig.audioDataFormat = 2;
                playerConfig.decoderFormat = 2;
            }
        } else {
            playerConfig.originSampleRate = song.getSong_sample_rate();
            playerConfig.bitDepth = 16;
            // Rate and format are picked together here: 2822400 gives 88200 and format 7, and
            // 5644800 gives 176400 and format 8. Any other rate, e.g. 11289600, gives 352800 and
            // format 9.
            if (playerConfig.originSampleRate == 2822400) {
                playerConfig.configSampleRate = 88200;
                playerConfig.audioDataFormat = 7;
            } else if (playerConfig.originSampleRate == 5644800) {
                playerConfig.configSampleRate = 176400;
                playerConfig.audioDataFormat = 8;
            } else {
                playerConfig.configSampleRate = 352800;
                playerConfig.audioDataFormat = 9;
            }
            playerConfig.decoderFormat = 1;
        }
    }

    @Override
    protected void setupCue(Song song) {
        // Cue tracks reuse the PCM settings from setupNormal.
        setupNormal(song);
    }
}
