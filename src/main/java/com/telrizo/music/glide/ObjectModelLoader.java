/*
 * Plugs arbitrary app models into Glide as sources of input streams. The nested Factory owns one
 * model cache of up to 500 entries and passes it to every loader it builds, so loaders from one
 * factory share it. For each request getResourceFetcher swaps the model for an equal instance
 * already cached, then builds an ObjectDataFetcher with a key from buildCacheKey. That key reuses
 * the fields the fetcher's own getId reads, passed through CoverResourceService.getNewResource.
 */
package com.telrizo.music.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.telrizo.music.dao.CoverResourceService;
import com.telrizo.music.db.bean.ExtraListSong;
import com.telrizo.music.db.bean.RecordSong;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.entity.Album;
import com.telrizo.music.entity.Artist;
import com.telrizo.music.entity.Style;
import com.telrizo.music.entity.TabFileItem;

import java.io.InputStream;

public class ObjectModelLoader implements ModelLoader<Object, InputStream> {
    /**
     * Maps a model to the first equal instance seen, so repeated requests share one object.
     */
    private final ModelCache<Object, Object> cache;
    /**
     * The check below is always true inside the constructor, so each loader gets its own encoder.
     */
    private CoverResourceService keyEncoder;

    public ObjectModelLoader(ModelCache<Object, Object> cache) {
        this.cache = cache;
        if (keyEncoder == null) {
            keyEncoder = new CoverResourceService();
        }
    }


    public static class Factory implements ModelLoaderFactory<Object, InputStream> {
        /**
         * Created once per factory and shared by every loader that build returns; 500 is the entry
         * limit.
         */
        private final ModelCache<Object, Object> cache = new ModelCache<Object, Object>(500);

        @Override
        public ModelLoader<Object, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new ObjectModelLoader(cache);
        }

        @Override
        public void teardown() {

        }
    }

    /**
     * Uses the same fields as ObjectDataFetcher.getId, passed through
     * keyEncoder.getNewResource. Returns null for PlayList, String, Uri and other types, which
     * leaves the fetcher to derive its own id.
     */
    private String buildCacheKey(Object obj) {
        // Same underscore separator that ObjectDataFetcher.getId uses, so the strings fed to the
        // encoder match the fetcher's own ids.
        String CUSTOMCOVERURI_SUFFIX_RESOURCE_ID = "_";
        if (obj instanceof Song) {
            String suffix = "";
            // Track suffix only for CUE or SACD entries: "/m/a.iso" with track 2 becomes
            // "/m/a.iso_2" before encoding.
            if (((Song) obj).getIs_cue() || ((Song) obj).getIs_sacd()) {
                suffix = CUSTOMCOVERURI_SUFFIX_RESOURCE_ID + ((Song) obj).getSong_track();
            }
            String path = ((Song) obj).getSong_file_path() + suffix;

            return keyEncoder.getNewResource(path);
        } else if (obj instanceof Artist) {
            return keyEncoder.getNewResource(((Artist) obj).getName());
        } else if (obj instanceof Album) {
            Album album = ((Album) obj);
            // Same precedence as the fetcher: cover path, then sort key, then name alone.
            if(album.getCoverPath()!=null){
                return keyEncoder.getNewResource(album.getCoverPath()+
                        CUSTOMCOVERURI_SUFFIX_RESOURCE_ID+
                        album.getName());
            }else if(album.getSortKey() != null){
                return keyEncoder.getNewResource(album.getSortKey()+
                        CUSTOMCOVERURI_SUFFIX_RESOURCE_ID+
                        album.getName());
            }else{
                return keyEncoder.getNewResource(album.getName());
            }
        } else if (obj instanceof Style) {
            return keyEncoder.getNewResource(((Style) obj).getName());
        } else if (obj instanceof RecordSong) {
            String suffix = "";
            if (((RecordSong) obj).getIsCue() || ((RecordSong) obj).getIsSacd()) {
                suffix = CUSTOMCOVERURI_SUFFIX_RESOURCE_ID + ((RecordSong) obj).getTrack();
            }
            String path = ((RecordSong) obj).getSongPath() + suffix;

            return keyEncoder.getNewResource(path);
        } else if (obj instanceof ExtraListSong) {
            String suffix = "";
            if (((ExtraListSong) obj).getIsCue() || ((ExtraListSong) obj).getIsSacd()) {
                suffix = CUSTOMCOVERURI_SUFFIX_RESOURCE_ID + ((ExtraListSong) obj).getTrack();
            }
            String path = ((ExtraListSong) obj).getSongPath() + suffix;

            return keyEncoder.getNewResource(path);
        } else if (obj instanceof TabFileItem) {
            String suffix = "";
            if (((TabFileItem) obj).isCue() || ((TabFileItem) obj).isSacd()) {
                suffix = CUSTOMCOVERURI_SUFFIX_RESOURCE_ID + ((TabFileItem) obj).getTrack();
            }
            String path = ((TabFileItem) obj).getFileName() + suffix;

            return keyEncoder.getNewResource(path);
        } else {
            return null;
        }
    }

    /**
     * Overwritten on every request and never read back in this class.
     */
    ObjectDataFetcher fetcher;

    @Override
    public DataFetcher<InputStream> getResourceFetcher(Object model, int i, int i1) {
        if(cache != null) {
            // Reuse the cached model instance when an equal one was seen before
            Object tmp = cache.get(model, 0, 0);
            // Width and height are fixed at 0, so entries are keyed by the model alone whatever
            // the requested size; the first instance is stored, and later equal ones are replaced
            // by it.
            if (tmp == null) {
                cache.put(model, 0, 0, model);
            } else {
                model = tmp;
            }
            // A fresh fetcher per request, because each one holds its own stream and cancel flag.
            fetcher = new ObjectDataFetcher(model, buildCacheKey(model));

            return fetcher;
        }else{
            return null;
        }
    }

}
