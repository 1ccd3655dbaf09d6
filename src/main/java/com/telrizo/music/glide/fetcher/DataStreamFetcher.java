/*
 * Opens an input stream for the cover data described by a SourceType. open checks that the source
 * and its file path are present and then picks one of two paths. External sources are read
 * directly from disk; all others have their cover data read through MusicScanner and served from
 * memory.
 */
package com.telrizo.music.glide.fetcher;

import com.telrizo.music.charset.MusicScanner;
import com.telrizo.music.glide.source.SourceType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataStreamFetcher {
    private SourceType dataSource;

    public DataStreamFetcher(SourceType source) {
        dataSource = source;
    }

    /**
     * ISO-8859-1 maps each character 0–255 to exactly one byte, so the string turns back into
     * bytes one for one; a read failure is printed and null is returned.
     */
    private InputStream openByteStream() {
        ByteArrayInputStream bais = null;
        try {
            String bytes = MusicScanner.readCoverArt(dataSource.getFilePath());
            bais = new ByteArrayInputStream(bytes.getBytes("ISO-8859-1"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bais;
    }

    /**
     * Returns null, not an exception, when the file does not exist or cannot be opened.
     */
    private InputStream openFile() {
        InputStream stream = null;
        try {
            File file = new File(dataSource.getFilePath());
            if (file.exists())
                stream = new FileInputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }

    public InputStream open() {
        if (dataSource == null || dataSource.getFilePath() == null || dataSource.getFilePath().isEmpty()) {
            throw new IllegalArgumentException("loadInputStream(),you should sure about the param is corrected!");
        }
        // External sources are plain files; others are read through MusicScanner
        if (dataSource.isExternal()) {
            return openFile();
        } else {
            return openByteStream();
        }
    }
}
