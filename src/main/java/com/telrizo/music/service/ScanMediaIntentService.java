/*
 * Walks the directory trees named in the intent's "paths" string array on the IntentService worker
 * thread and reports what it finds through one static ScanListener. Each directory is listed with
 * AudioFileFilter and its subdirectories are queued breadth-first. Its files are sorted into cue
 * sheets, iso images and other audio, skipping m3u and m3u8 playlists, and audio files named by a
 * cue sheet in the same directory are dropped before the listener sees them. The listener can stop
 * the walk through isCancelled, and FiiOApplication.engineReady is true while a scan runs.
 */
package com.telrizo.music.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.music.util.cueUtils.CueParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.LanreBex.audio.AudioFileFilter;

public class ScanMediaIntentService extends IntentService {
    /**
     * Static so that a listener set before the service starts is seen by onHandleIntent; writes go
     * through the class lock.
     */
    private static ScanListener scanListener;
    private final ScanBinder binder = new ScanBinder();

    public ScanMediaIntentService() {
        super("ScanMediaIntentService");
    }

    public static void setScanListener(ScanListener scanListener) {
        synchronized (ScanMediaIntentService.class) {
            ScanMediaIntentService.scanListener = scanListener;
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Remembered so that, at the end, only the listener this scan started with is cleared; a
        // listener set during the scan survives for the next one.
        ScanListener startListener = scanListener;
        if (scanListener != null) {
            scanListener.onScanStart();
        }
        String[] paths = intent.getStringArrayExtra("paths");
        long time = System.currentTimeMillis();
        Log.i("zxy--", "onHandleIntent start scan  path : " + paths);
        FiiOApplication.engineReady = true;
        // Null or empty paths still produce a start and a finish callback.
        if (paths != null && paths.length > 0) {
            for(String path:paths) {
                scanDirectory(new File(path));
            }
        }
        if (scanListener != null) {
            scanListener.onScanFinished();
        }
        FiiOApplication.engineReady = false;
        synchronized (ScanMediaIntentService.class) {
            if (scanListener == startListener) {
                scanListener = null;
            }
        }
        Log.i("zxy--", "time is  : " + (System.currentTimeMillis() - time));
    }


    // Drops audio files that are referenced by one of the cue sheets
    private void removeCueTrackedFiles(List<File> list_cuefile, List<File> list_audio_file) {
        if (list_cuefile == null || list_cuefile.isEmpty() || list_audio_file == null || list_audio_file.isEmpty()) {
            return;
        }
        for (File cueFile : list_cuefile) {
            Iterator<File> it = list_audio_file.iterator();
            // Uses a fresh parser per cue sheet; when a sheet yields no file list, it removes
            // nothing.
            CueParser cueParser = new CueParser(this);

            cueParser.open(cueFile);
            List<String> trackedFiles = cueParser.getAudioFileList();
            while (it.hasNext() && trackedFiles != null) {
                File child = it.next();
                String path = child.getAbsolutePath();
                for (String trackedFile:trackedFiles){
                    // Paths match case-insensitively, and the break moves on after the first match
                    // so it.remove() is called once per file.
                    if(path.equalsIgnoreCase(trackedFile)) {
                        it.remove();
                        break;
                    }
                }
            }
        }
    }


    private void scanDirectory(File rootFile) {
        if(!rootFile.isDirectory()) {
            return;
        }
        LinkedList<File> queue = new LinkedList<>();
        List<File> list_audio_file = new ArrayList<File>();
        List<File> list_cuefile = new ArrayList<File>();
        List<File> list_iso_file = new ArrayList<File>();
        queue.add(rootFile);
        while (!queue.isEmpty()) {
            // Cancellation is checked before each directory, each entry and each audio callback,
            // returning without onScanFinished; onHandleIntent still makes that call afterwards.
            if (scanListener != null && scanListener.isCancelled()) {
                return;
            }
            File dir = queue.removeFirst();
            if (dir == null || !rootFile.exists() || !rootFile.canRead() ||
                    !rootFile.isDirectory()) {

                Log.i("zxy---", " rootFile  is null  ");
                continue;
            }
            File[] files = dir.listFiles(new AudioFileFilter(true));
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (scanListener != null && scanListener.isCancelled()) {
                        return;
                    }
                    if (file.isDirectory()) {
                        queue.add(file);
                    } else if (file.canRead() && !file.isHidden()) {
                        String extension = CommonUtil.getSuffix(file.getName());
                        if (extension.equalsIgnoreCase("cue")) {
                            list_cuefile.add(file);
                        } else if (extension.equalsIgnoreCase("iso")) {
                            list_iso_file.add(file);
                        } else if (!extension.equalsIgnoreCase("m3u") && !extension.equalsIgnoreCase("m3u8")) {
                            list_audio_file.add(file);
                        }
                    }
                }
                // The lists are cleared after each flush, so a directory's files are reported
                // before any deeper directory is listed.
                if (list_cuefile.size() > 0 || list_iso_file.size() > 0
                        || list_audio_file.size() > 0) {
                    removeCueTrackedFiles(list_cuefile, list_audio_file);
                    Log.i("zxy--", "queueToScan: cuelist : " + list_cuefile.size() + "");
                    // Cue sheets are reported first, then iso images, then the remaining audio
                    // files.
                    for (File cueFile : list_cuefile) {
                        if (scanListener != null) {
                            scanListener.onCueFile(cueFile);
                        }
                    }
                    for (File isoFile : list_iso_file) {
                        if (scanListener != null) {
                            scanListener.onIsoFile(isoFile);
                        }
                    }
                    for (File audioFile : list_audio_file) {
                        if (scanListener != null&&scanListener.isCancelled()) {
                            return;
                        }
                        if (scanListener != null) {
                            scanListener.onAudioFile(audioFile);
                        }
                    }
                    list_cuefile.clear();
                    list_iso_file.clear();
                    list_audio_file.clear();
                }
            }
        }
    }

    /**
     * Every callback runs on the service's worker thread, not the main thread.
     */
    public interface ScanListener {
        void onScanFinished();

        void onScanStart();

        void onCueFile(File file);

        void onIsoFile(File file);

        void onAudioFile(File file);

        boolean isCancelled();
    }

    /**
     * Declares no members of its own.
     */
    public class ScanBinder extends Binder {

    }


}
