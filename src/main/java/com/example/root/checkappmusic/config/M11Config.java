/*
 * Fills the shared PlayerConfig with sample rates, bit depth and format codes for one song, chosen
 * by the output the device reports (Bluetooth, USB audio, HWA, S/PDIF route one, or any other
 * output) and by the song's rate. Each setup method writes playerConfig fields in place and
 * returns nothing, so callers read playerConfig after the call. The output checks run in a fixed
 * order and the first match wins. setupNormal, setupSacd and setupDsd all test Bluetooth before
 * any other output. Cue tracks reuse the PCM path.
 */
package com.example.root.checkappmusic.config;

import com.example.root.checkappmusic.PlayerConfig;
import com.example.root.checkappmusic.PlayerUtil;
import com.telrizo.music.db.bean.Song;
import com.telrizo.product.DeviceManager;

public class M11Config extends IConfig {
    public M11Config(PlayerConfig playerConfig) {
        super(playerConfig);
    }

    @Override
    protected void setupNormal(Song song) {
        // Bluetooth passes only 44100 and 48000 through unchanged at 16 bits. Any other rate, say
        // 96000, is labelled 44100 at both ends and sent to decoder format 5 instead of 0.
        if (DeviceManager.getInstance().getDevice().isBluetooth()) {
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
            // USB audio always plays 16-bit format 2 at a rate from the USB resample table.
            // needSrc turns on only when that table returns a rate different from the song's.
            playerConfig.configSampleRate = PlayerUtil.getUsbAudioResampleToPlay(playerConfig.originSampleRate);
            playerConfig.needSrc = !(playerConfig.originSampleRate == playerConfig.configSampleRate);
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = 2;
            playerConfig.decoderFormat = 0;
        } else if (DeviceManager.getInstance().getDevice().isHwa() && song.getSong_sample_rate() == 384000) {
            playerConfig.originSampleRate = song.getSong_sample_rate();
            playerConfig.configSampleRate = 192000;
            playerConfig.needSrc = !(playerConfig.originSampleRate == playerConfig.configSampleRate);
            playerConfig.bitDepth = song.getSong_encoding_rate();
            playerConfig.audioDataFormat = playerConfig.bitDepth == 16 ? 2 : 22;
            playerConfig.decoderFormat = 0;
        } else if (DeviceManager.getInstance().getDevice().isHwa() && song.getSong_sample_rate() == 352800) {
            playerConfig.originSampleRate = song.getSong_sample_rate();
            playerConfig.configSampleRate = 176400;
            playerConfig.force176K = true;
            playerConfig.bitDepth = song.getSong_encoding_rate();
            playerConfig.audioDataFormat = playerConfig.bitDepth == 16 ? 2 : 22;
            playerConfig.decoderFormat = 0;
        } else {
            playerConfig.originSampleRate = song.getSong_sample_rate();
            // For the remaining outputs the M11 table picks the playback rate and the bit depth is
            // taken from the song, so a 24-bit or 32-bit file selects format 22.
            playerConfig.configSampleRate = PlayerUtil.getM11ResampleToPlay(song.getSong_sample_rate());
            playerConfig.needSrc = !(playerConfig.originSampleRate == playerConfig.configSampleRate);
            playerConfig.bitDepth = song.getSong_encoding_rate();
            playerConfig.audioDataFormat = playerConfig.bitDepth == 16 ? 2 : 22;
            playerConfig.decoderFormat = 0;
        }
    }

    @Override
    protected void setupSacd(Song song) {
        // isDsd is set before branching, so every SACD path marks the config as DSD.
        playerConfig.isDsd = true;
        // Bluetooth ignores the song's rate: it claims an 88200 origin, converts to 44100 with
        // needSrc on and uses decoder format 4.
        if (DeviceManager.getInstance().getDevice().isBluetooth()) {
            playerConfig.originSampleRate = 88200;
            playerConfig.configSampleRate = 44100;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = 2;
            playerConfig.decoderFormat = 4;
            playerConfig.needSrc = true;
        } else if (DeviceManager.getInstance().getDevice().isHwa()) {
            playerConfig.originSampleRate = song.getSong_sample_rate();
            // Rates above 5644800 (e.g. 11289600) map to 176400, while 5644800 itself and 2822400
            // map to 88200.
            playerConfig.configSampleRate = playerConfig.originSampleRate > 5644800 ? 176400 : 88200;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = 2;
            playerConfig.decoderFormat = 2;
        } else if (DeviceManager.getInstance().getDevice().isUsbAudio()) {
            // USB output type 1 uses format 49 and decoder 3. Every other USB output is fixed at
            // 88200 with format 50, whatever the song rate.
            if (DeviceManager.getInstance().getDevice().isUsbOutputType1()) {
                playerConfig.originSampleRate = song.getSong_sample_rate();
                playerConfig.configSampleRate = playerConfig.originSampleRate == 2822400 ? 176400 : 352800;
                playerConfig.audioDataFormat = 49;
                playerConfig.decoderFormat = 3;
            } else {
                playerConfig.originSampleRate = song.getSong_sample_rate();
                playerConfig.configSampleRate = 88200;
                playerConfig.audioDataFormat = 50;
                playerConfig.decoderFormat = 2;
            }
        } else if (DeviceManager.getInstance().getDevice().isSpdif() && DeviceManager.getInstance().getDevice().isRouteOne()) {
            playerConfig.originSampleRate = song.getSong_sample_rate();
            playerConfig.configSampleRate = playerConfig.originSampleRate > 5644800 ? 176400 : 88200;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = 2;
            playerConfig.decoderFormat = 2;
        } else {
            playerConfig.originSampleRate = song.getSong_sample_rate();
            // Same 2822400-to-176400 rule as DoP USB DSD, but with data format 20 and decoder
            // format 1.
            playerConfig.configSampleRate = playerConfig.originSampleRate == 2822400 ? 176400 : 352800;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = 20;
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
            // Unlike setupSacd, DSD on HWA maps rates above 5644800 to 352800 instead of 176400;
            // 5644800 and below still give 88200.
            playerConfig.configSampleRate = playerConfig.originSampleRate > 5644800 ? 352800 : 88200;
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
                // Output type 2 uses a three-step ladder with format 51 and decoder 6: 2822400 to
                // 88200, 5644800 to 176400, and anything else (e.g. 11289600) to 352800.
                playerConfig.configSampleRate = playerConfig.originSampleRate == 2822400 ? 88200 : (playerConfig.originSampleRate == 5644800 ? 176400 : 352800);
                playerConfig.audioDataFormat = 51;
                playerConfig.decoderFormat = 6;
            } else {
                playerConfig.originSampleRate = song.getSong_sample_rate();
                // The origin is overwritten with an intermediate PCM rate before the USB table is
                // consulted, so needSrc compares against that rate, not the DSD rate. For example
                // 11289600 becomes 352800, while 2822400 and 5644800 both become 88200.
                playerConfig.originSampleRate = playerConfig.originSampleRate > 5644800 ? 352800 : 88200;
                playerConfig.configSampleRate = PlayerUtil.getUsbAudioResampleToPlay(playerConfig.originSampleRate);
                playerConfig.bitDepth = 16;
                playerConfig.needSrc = !(playerConfig.originSampleRate == playerConfig.configSampleRate);
                playerConfig.audioDataFormat = 50;
                playerConfig.decoderFormat = 2;
            }
        } else if (DeviceManager.getInstance().getDevice().isSpdif() && DeviceManager.getInstance().getDevice().isRouteOne()) {
            playerConfig.originSampleRate = song.getSong_sample_rate();
            playerConfig.configSampleRate = playerConfig.originSampleRate > 5644800 ? 352800 : 88200;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = 2;
            playerConfig.decoderFormat = 2;
        } else if (DeviceManager.getInstance().getDevice().isSpdif() && song.getSong_sample_rate() > 5644800) {
            playerConfig.originSampleRate = song.getSong_sample_rate();
            playerConfig.configSampleRate = playerConfig.originSampleRate > 5644800 ? 352800 : 88200;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = 2;
            playerConfig.decoderFormat = 2;
        } else {
            playerConfig.originSampleRate = song.getSong_sample_rate();

            playerConfig.bitDepth = 16;
            // On the remaining outputs, rates above 5644800 use format 21 at 352800. 2822400 uses
            // format 20 at 176400, and 5644800 uses format 20 at 352800.
            if (playerConfig.originSampleRate > 5644800) {
                playerConfig.configSampleRate = 352800;
                playerConfig.audioDataFormat = 21;
                playerConfig.decoderFormat = 1;
            } else {
                playerConfig.configSampleRate = playerConfig.originSampleRate == 2822400 ? 176400 : 352800;
                playerConfig.audioDataFormat = 20;
                playerConfig.decoderFormat = 1;
            }
        }
    }

    @Override
    protected void setupCue(Song song) {
        // Called through this, so a subclass that overrides setupNormal also changes how cue
        // tracks are configured.
        setupNormal(song);
    }
}
