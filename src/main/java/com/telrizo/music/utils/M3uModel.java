package com.telrizo.music.utils;

/**
 * One m3u entry. The native m3u parser creates it with the no-argument constructor and sets both
 * fields: fileName is the entry's last path segment, filePath the entry as the playlist writes it.
 */
public class M3uModel {
    public String fileName;
    public String filePath;

    public M3uModel() {
    }
}
