/*
 * Turns the line events raised by CueParser.open into parser state. FILE lines append resolved
 * paths to audioFileList, and TRACK lines append a Cue bound to the latest file. Metadata lines go
 * to titleMeta when mark is -1 (before any TRACK), otherwise to the last Cue when its track
 * matches mark. onFinish fills gaps, then drops both lists if the timing check fails.
 */
package com.telrizo.music.util.cueUtils;

import com.telrizo.music.entity.Cue;

import java.io.File;
import java.util.LinkedList;

class CueParseHandler implements CueParser.CueCallback {

    final CueParser parser;

    CueParseHandler(CueParser parser) {
        this.parser = parser;
    }

    @Override
    public void onPerformer(String line, int mark) {
        line = line.trim();
//        PERFORMER "Lucio Battisti"

        int start = line.indexOf("\"") + 1;
        int end = line.length();
        // With quotes, the text runs from after the first quote to one character before the end,
        // so PERFORMER "Lucio Battisti" gives Lucio Battisti; without quotes, everything after the
        // first space is kept.
        line = start > 0 ? line.substring(start, end - 1) : line.substring(line.indexOf(' ') + 1).trim();
        if (mark == -1) {//全局相关
            parser.titleMeta.setPerformer(line);
        } else {//标签相关
            if (parser.isWantCue(mark)) {
                parser.cueList.getLast().setPerformer(line);
            }
        }
    }

    @Override
    public void onGenre(String line, int mark) {
        line = line.trim();
//        01 REM GENRE Rock
        String keyword = "GENRE";
        // For "REM GENRE Rock" everything after the keyword is kept, and the trim below yields
        // "Rock".
        int start = line.indexOf(keyword) + keyword.length();
        int end = line.length();
        line = line.substring(start, end);

        if (mark == -1) {
            //这里是全局相关
            parser.titleMeta.setGenre(line.trim());
        } else if (parser.isWantCue(mark)) {
            parser.cueList.getLast().setGenre(line.trim());
        }
    }

    @Override
    public void onIndex(String line, int mark) {
        line = line.trim();
//        INDEX 01 15:31:65
        if (line.trim().startsWith("INDEX 01")) {
            if (parser.isWantCue(mark)) {
                parser.cueList.getLast().setIndex01(line.trim().replaceAll("INDEX 01 ", ""));
            }
        }
    }

    @Override
    public void onDate(String line, int mark) {
        line = line.trim();
//        REM DATE 1988
        String keyword = "DATE";
        // The extra 1 skips the space after DATE, so "REM DATE 1988" gives "1988"; the result is
        // not trimmed.
        int start = line.indexOf(keyword) + keyword.length() + 1;
        int end = line.length();
        line = line.substring(start, end);
        if (mark == -1) {
            parser.titleMeta.setDate(line);
        } else if (parser.isWantCue(mark)) {
            parser.cueList.getLast().setDate(line);
        }
    }

    @Override
    public void onTitle(String line, int mark) {
        line = line.trim();

//        TITLE "Emotions"

        int start = line.indexOf("\"") + 1;
        int end = line.length();
        line = start > 0 ? line.substring(start, end - 1) : line.substring(line.indexOf(' ') + 1).trim();
        if (mark == -1) {
            parser.titleMeta.setTitle(line);
        } else {
            if (parser.isWantCue(mark))
                parser.cueList.getLast().setTitle(line);
        }
    }

    @Override
    public void onAudioFile(File file, String audioFile) {
        // Lists are created on the first FILE line; a TRACK line arriving before any FILE throws
        // in onTrackStart, which makes open return false.
        if (parser.cueList == null || parser.audioFileList == null) {
            parser.cueList = new LinkedList<>();
            parser.audioFileList = new LinkedList<>();
        }
        String audio = file.getParent() + "/" + audioFile;

        String checkCaseSuffixString = parser.audioFileCaseCheck(audio);
        parser.audioFileList.addLast(checkCaseSuffixString);
    }

    @Override
    public int onTrackStart(String line) {
        line = line.trim();
        Cue cue = new Cue();
        cue.setAudioFile(parser.audioFileList.getLast());
        // For "TRACK 01 AUDIO" the cut runs from index 6 to one before AUDIO, giving "01" and a
        // returned track number of 1; a line without AUDIO throws.
        cue.setTrack(line
                .substring("TRACK".length() + 1, line.indexOf("AUDIO") - 1));
        parser.cueList.addLast(cue);
        return Integer.parseInt(cue.getTrack().trim());
    }

    @Override
    public void onFinish() {
        parser.selfDataCheck();
        if (!parser.selfTimeCheck()) {
            //这里也做重置,关联不依赖于cue
            parser.cueList = null;
            parser.audioFileList = null;
        }
    }
}
