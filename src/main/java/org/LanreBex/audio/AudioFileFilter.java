package org.LanreBex.audio;

import org.jaudiotagger.audio.generic.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The player's file filter: jaudiotagger's AudioFileFilter (the formats jaudiotagger reads, and
 * folders when asked to) plus the files the player handles by itself: ape and dff (read by the readers
 * in this package), aac, cue sheets, SACD iso images and m3u lists.
 */
public class AudioFileFilter extends org.jaudiotagger.audio.AudioFileFilter {
    private static final List<String> PLAYER_SUFFIXES = Arrays.asList("ape", "dff", "aac", "cue", "iso", "m3u", "m3u8");

    public AudioFileFilter(boolean allowDirectories) {
        super(allowDirectories);
    }

    @Override
    public boolean accept(File f) {
        if (super.accept(f)) {
            return true;
        }
        return !f.isHidden() && f.canRead() && f.isFile() && PLAYER_SUFFIXES.contains(Utils.getExtension(f));
    }
}
