/*
 * Picks out, from one directory listing, the cue sheets that reference a given audio file. Each
 * entry whose CommonUtil suffix is "cue" (ignoring case) is parsed with a fresh CueParser. It is
 * accepted when one of its resolved audio paths exists and equals the target path ignoring case.
 */
package com.telrizo.music.util.cueUtils;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.util.CommonUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.LinkedList;

final class CueFileFilter implements FilenameFilter {

    final String audioPath;

    CueFileFilter(String audioPath){
        this.audioPath = audioPath;
    }

    @Override
    public boolean accept(File dir, String name) {
        // Entries with other suffixes are rejected, and so are sheets that fail to open or list no
        // audio.
        if (CommonUtil.getSuffix(name).equalsIgnoreCase("cue")) {
            CueParser selfCueVersion = new CueParser(FiiOApplication.getAppContext());
            final boolean read = selfCueVersion.open(new File(dir.getPath() + File.separator + name));
            //TODO filename 去空格，大小写
            if (!read) {
                return false;
            }
            LinkedList<String> audioList = selfCueVersion.getAudioFileList();
            if (audioList == null || audioList.isEmpty()) {
                return false;
            }
            for (String s : audioList) {
                //如果有cue文件包含当前音乐文件
                if (CommonUtil.checkExist(s) && s.toLowerCase().equals(audioPath.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }
}
