/*
 * Chooses sample rates and decoder formats for the current output device, asking DeviceManager
 * afresh in each method. Bluetooth is checked first, then HWA for DSD and SACD, then USB audio,
 * and built-in output otherwise. USB DSD and SACD split further by output type. Each branch writes
 * originSampleRate and configSampleRate, and most also set bitDepth, audioDataFormat and
 * decoderFormat; some leave bitDepth as it was. Cue songs take the normal path.
 */
package com.example.root.checkappmusic.config;

import android.media.AudioFormat;

import com.example.root.checkappmusic.PlayerConfig;
import com.example.root.checkappmusic.PlayerUtil;
import com.telrizo.music.db.bean.Song;
import com.telrizo.product.DeviceManager;

public class IndependentConfig extends IConfig{
    public IndependentConfig(PlayerConfig playerConfig) {
        super(playerConfig);
    }

    @Override
    protected void setupCue(Song playableItem) {
        // Cue tracks get exactly the same settings as ordinary songs.
        setupNormal(playableItem);
    }

    @Override
    protected void setupDsd(Song playableItem) {
        // Set before the device branches, so every DSD path marks the song as DSD.
        playerConfig.isDsd = true;
        // Bluetooth output ignores the song's rate: it takes a fixed 88200 input, resampled to
        // 44100 at 16 bits.
        if (DeviceManager.getInstance().getDevice().isBluetooth()) {
            playerConfig.originSampleRate = 88200;
            playerConfig.configSampleRate = 44100;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = AudioFormat.ENCODING_PCM_16BIT;
            playerConfig.needSrc = true;
            playerConfig.decoderFormat = 4;
        } else if(DeviceManager.getInstance().getDevice().isHwa()){
            playerConfig.originSampleRate = playableItem.getSong_sample_rate();
            playerConfig.configSampleRate = playerConfig.originSampleRate>SAMPLE_DSD128?176400:88200;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = AudioFormat.ENCODING_PCM_16BIT;
            playerConfig.decoderFormat = 2;
        }else if(DeviceManager.getInstance().getDevice().isUsbAudio()){
            // The DoP type sets no bitDepth or needSrc and keeps whatever the config already held.
            if(DeviceManager.getInstance().getDevice().isUsbOutputType1()){
                playerConfig.originSampleRate = playableItem.getSong_sample_rate();
                // DoP output sends only DSD64 at 176400. Every other rate, including DSD128,
                // uses 352800.
                playerConfig.configSampleRate = playerConfig.originSampleRate==SAMPLE_DSD64?176400:352800;
                playerConfig.audioDataFormat = 49;
                playerConfig.decoderFormat = 3;
            }else if (DeviceManager.getInstance().getDevice().isUsbOutputType2()){
                playerConfig.originSampleRate = playableItem.getSong_sample_rate();
                // Native output doubles the PCM carrier per DSD step: 64 gives 88200, 128 gives
                // 176400, and anything else gives 352800.
                if (playerConfig.originSampleRate == SAMPLE_DSD64) {
                    playerConfig.configSampleRate = 88200;
                } else if (playerConfig.originSampleRate == SAMPLE_DSD128) {
                    playerConfig.configSampleRate = 176400;
                } else
                    playerConfig.configSampleRate = 352800;

                // Native output uses its own format and decoder codes and sets no bitDepth.
                playerConfig.audioDataFormat = 51;
                playerConfig.decoderFormat = 6;
            }else{
                playerConfig.originSampleRate = playableItem.getSong_sample_rate();
                playerConfig.originSampleRate = playerConfig.originSampleRate>SAMPLE_DSD128?352800:88200;
                playerConfig.configSampleRate = PlayerUtil.getUsbAudioResampleToPlay(playerConfig.originSampleRate);
                playerConfig.bitDepth = 16;
                playerConfig.needSrc = (playerConfig.originSampleRate!= playerConfig.configSampleRate);
                playerConfig.audioDataFormat = 50;
                playerConfig.decoderFormat = 2;
            }
        }else {
            playerConfig.originSampleRate = playableItem.getSong_sample_rate();
            playerConfig.configSampleRate = playerConfig.originSampleRate>SAMPLE_DSD128?176400:88200;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = AudioFormat.ENCODING_PCM_16BIT;
            playerConfig.decoderFormat = 2;
        }
    }

    @Override
    protected void setupNormal(Song playableItem) {
        boolean support_playable;
        // Computed up front but consulted only for built-in output; getSong_sample_rate() must not
        // be null here.
        support_playable = DeviceManager.getInstance().getDevice().isSampleRateSupported(playableItem.getSong_sample_rate().intValue());


        if (DeviceManager.getInstance().getDevice().isBluetooth()) {
            // The Integer is unboxed for the comparison. Only 44100 and 48000 pass through; a
            // 96000 song, for example, is given a 44100 origin with decoderFormat 5.
            if (playableItem.getSong_sample_rate() == 44100 || playableItem.getSong_sample_rate() == 48000) {
                playerConfig.originSampleRate = playerConfig.configSampleRate = playableItem.getSong_sample_rate();
                playerConfig.bitDepth = 16;
                playerConfig.audioDataFormat = AudioFormat.ENCODING_PCM_16BIT;
                playerConfig.decoderFormat = 0;
            } else {
                playerConfig.originSampleRate = 44100;
                playerConfig.configSampleRate = 44100;
                playerConfig.bitDepth = 16;
                playerConfig.audioDataFormat = AudioFormat.ENCODING_PCM_16BIT;
                playerConfig.decoderFormat = 5;
            }
        }else if(DeviceManager.getInstance().getDevice().isUsbAudio()){
            playerConfig.originSampleRate = playableItem.getSong_sample_rate();
            // The play rate comes from PlayerUtil's USB lookup for the song's rate.
            playerConfig.configSampleRate = PlayerUtil.getUsbAudioResampleToPlay(playerConfig.originSampleRate);
            // needSrc is true only on a mismatch.
            playerConfig.needSrc = (playerConfig.originSampleRate != playerConfig.configSampleRate);
            // bitDepth copies the song's encoding rate, while audioDataFormat stays 16-bit.
            playerConfig.bitDepth = playableItem.getSong_encoding_rate();
            playerConfig.audioDataFormat = AudioFormat.ENCODING_PCM_16BIT;
            playerConfig.decoderFormat = 0;
        }else {
            if(support_playable){
                playerConfig.originSampleRate = playableItem.getSong_sample_rate();
                playerConfig.configSampleRate = playerConfig.originSampleRate;
            }else {
                // An unsupported 352800 drops to 176400 when the device accepts that rate, setting
                // force176K; otherwise it drops to 44100 with needSrc set.
                if(playableItem.getSong_sample_rate().intValue()==352800){
                    playerConfig.originSampleRate = playableItem.getSong_sample_rate();
                    playerConfig.configSampleRate = DeviceManager.getInstance().getDevice().isSampleRateSupported(176400)?176400:44100;
                    if (playerConfig.originSampleRate == 352800 && playerConfig.configSampleRate == 176400) {
                        playerConfig.force176K = true;
                    } else {
                        playerConfig.needSrc = true;
                    }
                }else {
                    playerConfig.originSampleRate = playableItem.getSong_sample_rate();
                    // Other unsupported rates fall to their family base: 88200 % 44100 == 0 gives
                    // 44100, while 96000 gives 48000.
                    playerConfig.configSampleRate = playerConfig.originSampleRate%44100==0?44100:48000;
                }
            }
            playerConfig.decoderFormat = 0;
            // Built-in output always takes decoderFormat 0 and the song's encoding rate as
            // bitDepth, whatever rate was chosen.
            playerConfig.bitDepth = playableItem.getSong_encoding_rate();
            playerConfig.audioDataFormat = AudioFormat.ENCODING_PCM_16BIT;
        }
    }

    @Override
    protected void setupSacd(Song playableItem) {
        // Makes the same choices as setupDsd for Bluetooth, HWA, the DoP USB type and built-in
        // output; every other USB type is handled alike.
        playerConfig.isDsd = true;
        if (DeviceManager.getInstance().getDevice().isBluetooth()) {
            playerConfig.originSampleRate = 88200;
            playerConfig.configSampleRate = 44100;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = AudioFormat.ENCODING_PCM_16BIT;
            playerConfig.decoderFormat = 4;
            playerConfig.needSrc = true;
        }else if(DeviceManager.getInstance().getDevice().isHwa()){
            playerConfig.originSampleRate= playableItem.getSong_sample_rate();
            playerConfig.configSampleRate = playerConfig.originSampleRate>SAMPLE_DSD128?176400:88200;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = AudioFormat.ENCODING_PCM_16BIT;
            playerConfig.decoderFormat = 2;
        }else if(DeviceManager.getInstance().getDevice().isUsbAudio()){
            if(DeviceManager.getInstance().getDevice().isUsbOutputType1()){
                playerConfig.originSampleRate= playableItem.getSong_sample_rate();
                playerConfig.configSampleRate = playerConfig.originSampleRate==SAMPLE_DSD64?176400:352800;
                playerConfig.audioDataFormat = 49;
                playerConfig.decoderFormat = 3;
            }else{
                playerConfig.originSampleRate= playableItem.getSong_sample_rate();
                // Non-DoP USB uses 88200 for every SACD rate. Unlike setupDsd, there is no native
                // branch.
                playerConfig.configSampleRate = 88200;
                // The format codes match setupDsd's fallback USB branch, but needSrc and bitDepth
                // are not set.
                playerConfig.audioDataFormat = 50;
                playerConfig.decoderFormat = 2;
            }
        }else {
            playerConfig.originSampleRate= playableItem.getSong_sample_rate();
            playerConfig.configSampleRate = playerConfig.originSampleRate>SAMPLE_DSD128?176400:88200;
            playerConfig.bitDepth = 16;
            playerConfig.audioDataFormat = AudioFormat.ENCODING_PCM_16BIT;
            playerConfig.decoderFormat = 2;
        }
    }
}
