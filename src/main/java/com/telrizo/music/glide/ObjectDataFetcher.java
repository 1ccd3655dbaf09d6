/*
 * Supplies Glide with an input stream for an app model such as a song, album, artist or file item.
 * Glide asks getId for the key that names the image in its caches: a key passed to the constructor
 * wins, otherwise one is built from the model's path or name. loadData resolves the model to a
 * holder through LoadTargetFactory, opens its stream and keeps it in a field so cleanup can close
 * it later. cancel only sets a flag, which loadData checks before and after opening the stream.
 */
package com.telrizo.music.glide;

import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.PlayList;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.entity.PathItem;
import com.telrizo.music.entity.Style;
import com.telrizo.music.entity.TabFileItem;
import com.telrizo.music.glide.target.LoadTargetFactory;
import com.telrizo.music.glide.loader.ModelDataHolder;

import java.io.IOException;
import java.io.InputStream;

public class ObjectDataFetcher implements DataFetcher<InputStream> {
    private Object model;
    private String cacheKey;
    private InputStream stream;
    /**
     * Set by cancel from another thread and only read in loadData; nothing clears it, so each
     * request needs a new fetcher.
     */
    private boolean cancelled = false;

    public ObjectDataFetcher(Object model, String cacheKey) {
        this.model = model;
        this.cacheKey = cacheKey;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Cleared even when close fails, so a second cleanup call does nothing.
                stream = null;
            }
        }
    }

    @Override
    public String getId() {
        if (model == null) {
            return null;
        }
        // A key from ObjectModelLoader.buildCacheKey takes precedence over every type-based key
        // below.
        if(cacheKey != null){
            return cacheKey;
        }

        if (model instanceof Song) {
            // CUE and SACD tracks share one file, so the track is appended: path "/m/a.cue" with
            // track 3 gives "/m/a.cue_3", while a plain file keys on its path alone.
            return ((Song) model).getSong_file_path() + (((Song) model).getIs_cue() || ((Song) model).getIs_sacd() ? "_" + ((Song) model).getSong_track() : "");
        } else if (model instanceof Artist) {
            return ((Artist) model).getName();
        } else if (model instanceof Album) {
            // Album keys prefer the cover path, then the sort key, then the bare name; cover
            // "/c.jpg" with name "X" gives "/c.jpg_X".
            Album mAlbum = ((Album) model);
            if(mAlbum.getCoverPath()!=null){
                return mAlbum.getCoverPath()+"_"+mAlbum.getName();
            }else if(mAlbum.getSortKey() != null ){
                return mAlbum.getSortKey()+"_"+mAlbum.getName();
            }else {
                return mAlbum.getName();
            }
        } else if (model instanceof Style) {
            return ((Style) model).getName();
        } else if (model instanceof RecordSong) {
            return ((RecordSong) model).getSongPath() + (((RecordSong) model).getIsCue() || ((RecordSong) model).getIsSacd() ? "_" + ((RecordSong) model).getTrack() : "");
        } else if (model instanceof ExtraListSong) {
            return ((ExtraListSong) model).getSongPath() + (((ExtraListSong) model).getIsCue() || ((ExtraListSong) model).getIsSacd() ? "_" + ((ExtraListSong) model).getTrack() : "");
        } else if (model instanceof TabFileItem) {
            return ((TabFileItem) model).getFileName() + (((TabFileItem) model).isCue() || ((TabFileItem) model).isSacd() ? "_" + ((TabFileItem) model).getTrack() : "");
        } else if (model instanceof PlayList) {
            return ((PlayList) model).getPlaylist_name();
        } else if (model instanceof String){
            return model.toString();
        } else if (model instanceof Uri){
            return ((Uri) model).getEncodedPath();
        } else if (model instanceof Integer){
            return model+"";
        } else if (model instanceof PathItem){
            return ((PathItem) model).getFilePath();
        }

        // Types not listed above produce a null id.
        return null;
    }

    @Override
    public InputStream loadData(Priority priority) {
        if (cancelled){
            return null;
        }
        if (model == null) {
            return null;
        }
        // The null check above matters because loadTarget throws on null; types it does not
        // recognise get the default holder.
        ModelDataHolder target = LoadTargetFactory.loadTarget(model);
        stream = target.buildFetcher().open();
        // A cancel that lands while open() runs makes this return null, but the stream stays in
        // the field, so cleanup still closes it.
        if (cancelled) {
            return null;
        }
        return stream;
    }
}
