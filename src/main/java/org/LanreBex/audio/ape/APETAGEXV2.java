/*
 * Stores APE tag values on top of jaudiotagger's GenericTag. Text items are kept as
 * GenericTagTextField entries under either the FieldKey name or a raw item id, while cover art is
 * held separately as one string. getFirst delegates to getValue at index 0, which routes COVER_ART
 * to that string and looks up every other key by its name.
 */
package org.LanreBex.audio.ape;

import org.jaudiotagger.audio.generic.GenericTag;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.TagField;

public class APETAGEXV2 extends GenericTag {
    public static final String APETAGEX_AGEX = "41474558";
    public static final String VERSION_2_HEX = "d0070000";
    public static final String APETAGEX_4BYTE_NULL_VALUE = "00000000";
    public static final String APETAGEX_3BYTE_NULL_VALUE = "000000";
    public static final String APETAG_TITLE = "Title";
    public static final String APETAG_TRACK = "Track";
    public static final String APETAG_ARTIST = "Artist";
    public static final String APETAG_ALBUM = "Album";
    public static final String APETAG_GENRE = "Genre";
    public static final String APETAG_YEAR = "Year";
    public static final String APETAG_COVER = "Cover Art ";
    public static final String APETAG_DISC = "e7a29fe78987";
    public static final String APETAG_TRACK_GAIN = "replaygain_track_gain";
    public static final String APETAG_ALBUM_GAIN = "replaygain_album_gain";

    
	/**
	 * Cover art lives outside the field map, so only setImage changes it and getItem never returns
	 * it.
	 */
	private String images = null;
    public APETAGEXV2() {
    }
    
    @Override
    public String getFirst(FieldKey genericKey) {
        return getValue(genericKey, 0);
    }

    public String getImage() {
        return images;
    }
    
    @Override
    public String getValue(FieldKey fieldKey, int index) {
        // For COVER_ART the index is ignored and the single stored image string is returned.
        if(FieldKey.COVER_ART.equals(fieldKey))
        {
        	return this.images;
        }
        else
        	return getItem(fieldKey.name(), index);
    }
    
    public void setImage(String image) {
        images = image;
    }

    

    /* keeps value under a field id that has no FieldKey (the replay gain items); getFirst(id) reads it */
    public void setItem(String id, String value) {
        setField(new GenericTagTextField(id, value));
    }

    /* every key is kept under its name, DISC_NO too; jaudiotagger's GenericTag takes only the common keys */
    @Override
    public TagField createField(FieldKey genericKey, String value) {
        return new GenericTagTextField(genericKey.name(), value);
    }

    @Override
    public TagField createCompilationField(boolean value)
    {
        return null;
    }

}
