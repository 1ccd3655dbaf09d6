package com.geniusgithub.mediaplayer.dlna.control.b;

import android.content.Context;
import android.os.AsyncTask;

import com.geniusgithub.mediaplayer.dlna.control.model.f;

import org.cybergarage.upnp.Device;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the DLNA control-point library's browse proxy (not served by any registry; minified
 * names kept as the callers use them): a(...) browses the root ("0") or one object id of a media
 * server in an a_2 task and reports to a b_3 callback on the main thread. Plain: the stand-in
 * server's objects are the sub-folders and audio files of its folder, the object id is the path.
 */
public class b_2 {
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "flac", "wav", "ape", "m4a",
            "aac", "ogg", "opus", "wma", "aif", "aiff", "dsf", "dff");

    public interface b_3 {
        void onRequestBegin();

        void onRequestCancel();

        void onRequestFail();

        void onRequestSuccess(List<f> list);
    }

    public static a_2 a(Context context, Device device, b_3 callback) {
        return a(context, device, "0", callback);
    }

    public static a_2 a(Context context, Device device, String id, b_3 callback) {
        a_2 task = new a_2(device, id, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return task;
    }

    /**
     * One browse request; cancel(true) drops its result and reports onRequestCancel.
     */
    public static class a_2 extends AsyncTask<Void, Void, List<f>> {
        private final Device device;
        private final String id;
        private final b_3 callback;

        a_2(Device device, String id, b_3 callback) {
            this.device = device;
            this.id = id;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            callback.onRequestBegin();
        }

        @Override
        protected List<f> doInBackground(Void... voids) {
            String path = "0".equals(id) ? (device == null ? null : device.getLocation()) : id;
            File[] files = path == null ? null : new File(path).listFiles();
            if (files == null) {
                return null;
            }
            List<File> folders = new ArrayList<>();
            List<File> audios = new ArrayList<>();
            for (File file : files) {
                if (file.getName().startsWith(".")) {
                    continue;
                }
                if (file.isDirectory()) {
                    folders.add(file);
                } else if (AUDIO_EXTENSIONS.contains(extension(file))) {
                    audios.add(file);
                }
            }
            Collections.sort(folders);
            Collections.sort(audios);
            List<f> items = new ArrayList<>();
            for (File folder : folders) {
                items.add(new f(folder.getAbsolutePath(), "object.container.storageFolder", folder.getName(),
                        "", "", "", 0, 0, 0, 0, 0, 0));
            }
            for (File audio : audios) {
                if (isCancelled()) {
                    return null;
                }
                items.add(audioItem(audio));
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<f> list) {
            if (list == null) {
                callback.onRequestFail();
            } else {
                callback.onRequestSuccess(list);
            }
        }

        @Override
        protected void onCancelled(List<f> list) {
            callback.onRequestCancel();
        }
    }

    /**
     * Title, artist and album from the file's tag, the rest from its audio header. A file that
     * cannot be read keeps its name as the title and zeros.
     */
    static f audioItem(File file) {
        String name = file.getName();
        String title = name.substring(0, name.lastIndexOf('.'));
        String artist = "";
        String album = "";
        int duration = 0, sampleRate = 0, bitsPerSample = 0, bitrate = 0, channels = 0;
        try {
            AudioFile audioFile = AudioFileIO.read(file);
            Tag tag = audioFile.getTag();
            if (tag != null) {
                if (!tag.getFirst(FieldKey.TITLE).isEmpty()) {
                    title = tag.getFirst(FieldKey.TITLE);
                }
                artist = tag.getFirst(FieldKey.ARTIST);
                album = tag.getFirst(FieldKey.ALBUM);
            }
            AudioHeader header = audioFile.getAudioHeader();
            duration = (int) (header.getPreciseTrackLength() * 1000);
            sampleRate = header.getSampleRateAsNumber();
            bitsPerSample = header.getBitsPerSample();
            bitrate = (int) header.getBitRateAsNumber();
            String digits = header.getChannels().replaceAll("\\D", "");
            channels = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new f(file.getAbsolutePath(), "object.item.audioItem.musicTrack", title, artist, album,
                file.getAbsolutePath(), duration, file.length(), sampleRate, bitsPerSample, bitrate, channels);
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
