package com.other.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Format of the stream the native decoder reports: source sample rate, bit depth, the audio type
 * label ("MQA" or "PCM") and the decoder's output state. Passed to the song info screen as the
 * extra "fiio_a_info".
 */
public class FiiOAInfo implements Parcelable {
    private int sampleRate;
    private int bitDepth;
    private String audioType;
    private int outputType;

    public FiiOAInfo(int sampleRate, int bitDepth, String audioType, int outputType) {
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        this.audioType = audioType;
        this.outputType = outputType;
    }

    protected FiiOAInfo(Parcel in) {
        this.sampleRate = in.readInt();
        this.bitDepth = in.readInt();
        this.audioType = in.readString();
        this.outputType = in.readInt();
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public String getAudioType() {
        return audioType;
    }

    public int getOutputType() {
        return outputType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sampleRate);
        dest.writeInt(this.bitDepth);
        dest.writeString(this.audioType);
        dest.writeInt(this.outputType);
    }

    public static final Parcelable.Creator<FiiOAInfo> CREATOR = new Parcelable.Creator<FiiOAInfo>() {
        @Override
        public FiiOAInfo createFromParcel(Parcel source) {
            return new FiiOAInfo(source);
        }

        @Override
        public FiiOAInfo[] newArray(int size) {
            return new FiiOAInfo[size];
        }
    };
}
