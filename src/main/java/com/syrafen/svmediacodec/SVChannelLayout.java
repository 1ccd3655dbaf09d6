package com.syrafen.svmediacodec;

/**
 * FFmpeg channel layout masks, as written in "channel_layout=3". An unknown mask reads as
 * LAYOUT_NONE.
 */
public enum SVChannelLayout {
    LAYOUT_NONE(0L),
    LAYOUT_STEREO(3L);

    private final long value;

    SVChannelLayout(long value) {
        this.value = value;
    }

    public long chVal() {
        return value;
    }

    public static SVChannelLayout valueOf(Long value) {
        for (SVChannelLayout layout : values()) {
            if (value != null && layout.value == value) {
                return layout;
            }
        }
        return LAYOUT_NONE;
    }
}
