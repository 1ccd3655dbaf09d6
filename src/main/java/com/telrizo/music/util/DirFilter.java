/*
 * Accepts only directories, for use with calls such as File.listFiles(FileFilter).
 */
package com.telrizo.music.util;

import java.io.File;
import java.io.FileFilter;

public final class DirFilter implements FileFilter {

    @Override
    public final boolean accept(File file) {
        return (file.isDirectory());
    }
}
