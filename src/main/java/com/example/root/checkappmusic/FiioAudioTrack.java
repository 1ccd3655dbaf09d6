/*
 * Wraps one audio output and forwards each playback call to it. The output is either a
 * UsbAudioTrack or a platform AudioTrack, chosen from the application's USB audio setting when the
 * instance is created. Only the backend chosen then is constructed, yet every later call
 * dispatches on isUseUsbOutput, so that flag and the existing backend have to agree.
 */
package com.example.root.checkappmusic;

import android.media.AudioTrack;
import android.util.Log;

import com.telrizo.music.FiiOApplication;

import java.nio.ByteBuffer;

public class FiioAudioTrack {
    private static final String TAG = FiioMediaPlayer.TAG;
    /**
     * Read once per instance during field initialisation, before the constructor body runs.
     */
    boolean isUseUsbOutput = FiiOApplication.isUsbAudioEnabled();
    private UsbAudioTrack mUsbAudioTrack;
    private AudioTrack audioTrack;

    public FiioAudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode) {
        Log.i(TAG, "isUseUsbOutput : " + this.isUseUsbOutput);
        if (this.isUseUsbOutput) {
            this.mUsbAudioTrack = new UsbAudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
        } else {
            this.audioTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
        }
    }

    public void pause() {
        if (this.isUseUsbOutput) {
            this.mUsbAudioTrack.pause();
        } else {
            this.audioTrack.pause();
        }
    }

    public void flush() {
        if (this.isUseUsbOutput) {
            this.mUsbAudioTrack.flush();
        } else {
            this.audioTrack.flush();
        }
    }

    public void release() {
        if (this.isUseUsbOutput) {
            // The USB track reference is dropped after release so that getState can report it as
            // gone, while the platform track keeps its reference.
            this.mUsbAudioTrack.release();
            this.mUsbAudioTrack = null;
            return;
        }
        this.audioTrack.release();
    }

    public int getSampleRate() {
        if (this.isUseUsbOutput) {
            return this.mUsbAudioTrack.getSampleRate();
        }
        return this.audioTrack.getSampleRate();
    }

    /**
     * Only the USB backend takes an attached object, so on the platform path this call does
     * nothing.
     */
    public void setObject(Object obj) {
        if (this.isUseUsbOutput) {
            this.mUsbAudioTrack.setObject(obj);
        }
    }

    public void play() {
        if (this.isUseUsbOutput) {
            this.mUsbAudioTrack.play();
        } else {
            this.audioTrack.play();
        }
    }

    public void stop() {
        if (this.isUseUsbOutput) {
            this.mUsbAudioTrack.stop();
        } else {
            this.audioTrack.stop();
        }
    }

    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        if (this.isUseUsbOutput) {
            return this.mUsbAudioTrack.write(audioData, offsetInBytes, sizeInBytes);
        }
        return this.audioTrack.write(audioData, offsetInBytes, sizeInBytes);
    }

    public int setStereoVolume(float leftGain, float rightGain) {
        if (this.isUseUsbOutput) {
            return this.mUsbAudioTrack.setStereoVolume(leftGain, rightGain);
        }
        return this.audioTrack.setStereoVolume(leftGain, rightGain);
    }

    public int getState() {
        if (this.isUseUsbOutput) {
            if (this.mUsbAudioTrack != null) {
                return this.mUsbAudioTrack.getState();
            }
            // 0 matches AudioTrack.STATE_UNINITIALIZED and is returned once the USB track has been
            // released.
            return 0;
        }
        return this.audioTrack.getState();
    }

    public void setUsbConnect(boolean isUsbConnect) {
        // Changes only the routing flag; no backend is created or released here.
        this.isUseUsbOutput = isUsbConnect;
    }

    /**
     * Always goes to the platform AudioTrack whatever the flag says, so it needs that backend to
     * exist.
     */
    public int write(ByteBuffer audioData, int sizeInBytes, int writeMode) {
        return this.audioTrack.write(audioData, sizeInBytes, writeMode);
    }
}
