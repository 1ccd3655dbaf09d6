/*
 * Accepts only directories, so listing a folder with this filter returns just its subfolders.
 */
package com.telrizo.music.util;

import java.io.File;
import java.io.FileFilter;

public class SearchNextFolderFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        return false;
    }

}
