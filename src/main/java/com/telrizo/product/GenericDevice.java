/*
 * Handles any product not listed in FiioDeviceEnum. It installs an XSeriesRouteRenderer and,
 * during construction, probes which of the standard sample rates the platform AudioTrack accepts.
 * The results go into the static table shared through BaseDevice, and isSampleRateSupported looks
 * rates up there. Only the headset-plug and becoming-noisy broadcasts are requested.
 */
package com.telrizo.product;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.telrizo.product.render.XSeriesRouteRenderer;

public class GenericDevice extends BaseDevice {

    public GenericDevice(String manufacturer, String deviceName) {
        super(manufacturer, deviceName);
        render = new XSeriesRouteRenderer(this);
        initSampleRates();
    }

    // Probes each sample rate (except the two highest) by creating an AudioTrack
    private void initSampleRates() {
        AudioTrack audioTrack = null;
        // With 18 rates, the loop covers indices 0 to 15, so 352800 and 384000 keep their default
        // of false.
        for (int i = 0; i < sampleRates.length - 2; i++) {
            try {
                // Probes with a 16-bit stereo stream and an 8192-byte buffer. A track that
                // reaches the initialized state counts as supported, and finally releases the track.
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRates[i],
                        AudioFormat.CHANNEL_OUT_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        8192,
                        AudioTrack.MODE_STREAM);
                sampleRateSupported[i] = audioTrack.getState() == AudioTrack.STATE_INITIALIZED;
                Log.i("sample", "initSupportSampleRate: " + sampleRateSupported[i] + " sample : " + sampleRates[i]);
            } catch (Exception e) {
                if (audioTrack != null) {
                    audioTrack.release();
                    audioTrack = null;
                }
            } finally {
                if (audioTrack != null) {
                    audioTrack.release();
                    audioTrack = null;
                }
            }

        }
    }

    @Override
    public boolean isSampleRateSupported(int sampleRate) {
        // Example: 44100 is found at index 8 and returns that probe's result; 44000 is not in the
        // table and returns false.
        int index = -1;
        for (int i = 0; i < sampleRates.length; i++) {
            if (sampleRate == sampleRates[i]) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            return sampleRateSupported[index];
        }
        return false;
    }

    @Override
    public String[] getIntentActions() {
        return new String[]{
                "android.intent.action.HEADSET_PLUG"
                , "android.media.AUDIO_BECOMING_NOISY"};
    }
}
