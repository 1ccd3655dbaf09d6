/*
 * Keeps one CoverResource row per tag, whose new_resource value is the tag followed by the current
 * time in milliseconds, and getNewResource reads that value back by tag. createCoverResources
 * writes six rows for a song, keyed by the song, its artist, its style, its album, artist_album
 * and style_album. Each row goes through saveResource, which removes any row with the same tag
 * before inserting, so writing again for a song gives every key a new value.
 */
package com.telrizo.music.dao;

import com.telrizo.music.db.bean.CoverResource;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.db.dao.CoverResourceDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

public class CoverResourceService extends BaseDao<CoverResource, Long>{

    public CoverResource findByTag(String tag) {
        QueryBuilder<CoverResource> qb = queryBuilder();
        qb.where(CoverResourceDao.Properties.Tag.eq(tag));
        // unique() returns null when nothing matches and throws when more than one row has the
        // tag. saveResource keeps the tag to at most one row.
        return qb.build().unique();
    }

    public String getNewResource(String tag) {
        QueryBuilder<CoverResource> qb = queryBuilder();
        qb.where(CoverResourceDao.Properties.Tag.eq(tag));
        CoverResource coverResource = qb.build().unique();
        if (coverResource == null){
            return null;
        }
        String uri = coverResource.getNew_resource();
        return uri;
    }

    @Override
    AbstractDao<CoverResource, Long> getDao() {
        return daoSession.getCoverResourceDao();
    }

    public void createCoverResources(Song song) {
        if (song == null) return;
        String songTag = "";
        if (song.getIs_cue() || song.getIs_sacd()){
            // CUE and SACD files hold several tracks in one file, so the track number is added.
            // Example: track 3 of /m/a.cue becomes the tag "/m/a.cue_3"; a plain file is tagged by
            // its path alone.
            songTag = "_"+song.getSong_track();
        }
        CoverResource songResource = new CoverResource();
        songResource.setTag(song.getSong_file_path() + songTag);
        // The millisecond suffix makes the value different on each call. The six rows share
        // roughly, but not necessarily exactly, the same time.
        songResource.setNew_resource(songResource.getTag() + System.currentTimeMillis());
        saveResource(songResource);
        CoverResource artistResource = new CoverResource();
        artistResource.setTag(song.getSong_artist_name());
        artistResource.setNew_resource(artistResource.getTag() + System.currentTimeMillis());
        saveResource(artistResource);
        CoverResource typeResource = new CoverResource();
        typeResource.setTag(song.getSong_style_name());
        typeResource.setNew_resource(typeResource.getTag() + System.currentTimeMillis());
        saveResource(typeResource);
        CoverResource abumResource = new CoverResource();
        abumResource.setTag(song.getSong_album_name());
        abumResource.setNew_resource(abumResource.getTag() + System.currentTimeMillis());
        saveResource(abumResource);
        CoverResource artistAbumResource = new CoverResource();
        // Joined with "_" so the same album name under different artists gives different tags. A
        // null name is appended as the text "null".
        artistAbumResource.setTag(song.getSong_artist_name()+"_"+ song.getSong_album_name());
        artistAbumResource.setNew_resource(artistAbumResource.getTag() + System.currentTimeMillis());
        saveResource(artistAbumResource);
        CoverResource typeAbumResource = new CoverResource();
        typeAbumResource.setTag(song.getSong_style_name()+"_"+ song.getSong_album_name());
        typeAbumResource.setNew_resource(typeAbumResource.getTag() + System.currentTimeMillis());
        saveResource(typeAbumResource);
    }

    public boolean saveResource(CoverResource coverResource) {
        if (coverResource == null) return false;
        CoverResource cr = findByTag(coverResource.getTag());
        // insertOrReplace matches on the primary key, not on the tag, so the row found by tag is
        // deleted first to keep one row per tag.
        if (cr != null){
            delete2(cr);
        }
        return insertOrReplace2(coverResource);
    }

}
