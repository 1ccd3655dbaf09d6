package com.geniusgithub.mediaplayer.dlna.control.model;

/**
 * Stand-in for the DLNA control-point library's media item (minified names kept as the callers use
 * them; the library is not served by any registry). Plain: one folder or one audio file of the
 * stand-in media server, with the values read from the file when it was browsed.
 */
public class f {
    private final String objectId;
    private final String objectClass;
    private final String title;
    private final String artist;
    private final String album;
    private final String url;
    private final int duration;
    private final long size;
    private final int sampleRate;
    private final int bitsPerSample;
    private final int bitrate;
    private final int channels;

    /**
     * objectId is the path of the file or folder, url the path the player opens (empty for a
     * folder) and duration is in milliseconds.
     */
    public f(String objectId, String objectClass, String title, String artist, String album, String url,
             int duration, long size, int sampleRate, int bitsPerSample, int bitrate, int channels) {
        this.objectId = objectId;
        this.objectClass = objectClass;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.url = url;
        this.duration = duration;
        this.size = size;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.bitrate = bitrate;
        this.channels = channels;
    }

    /** album */
    public String a() {
        return album;
    }

    /** album art URL: the stand-in server has none */
    public String b() {
        return "";
    }

    /** artist */
    public String c() {
        return artist;
    }

    /** bits per sample */
    public int d() {
        return bitsPerSample;
    }

    /** bitrate */
    public int e() {
        return bitrate;
    }

    /** channels */
    public int f() {
        return channels;
    }

    /** resource URL: here the file's path */
    public String g() {
        return url;
    }

    /** duration in milliseconds */
    public int h() {
        return duration;
    }

    /** sample rate */
    public int k() {
        return sampleRate;
    }

    /** size in bytes */
    public long l() {
        return size;
    }

    /** object id */
    public String m() {
        return objectId;
    }

    /** title */
    public String n() {
        return title;
    }

    public String getObjectClass() {
        return objectClass;
    }

    @Override
    public String toString() {
        return "f{" + objectClass + ", " + objectId + ", " + title + "}";
    }
}
