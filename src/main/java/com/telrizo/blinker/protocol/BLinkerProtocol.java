/*
 * Constants shared by both ends of the link. Most are four-character command codes whose request
 * form starts with 0 and whose response or push form swaps that leading digit for 'a', for example
 * 0401 and a401. The rest are setting identifiers, media-control values, field keys, a broadcast
 * action and int message codes. Judging by the names, the codes group by their second pair of
 * digits: 01 for playback, 02 for now-playing, 04 for the library, 05 for settings and 06 for
 * storage events.
 */
package com.telrizo.blinker.protocol;

public class BLinkerProtocol {
    public static final String PLAY = "0100";

    public static final String PLAY_ALL = "0101";

    public static final String SET_PLAY_M0DE = "0102";

    public static final String SEEK = "0103";

    public static final String SET_PLAYING_SONG_LOVE = "0104";

    /**
     * Library queries: 040x lists a category and 041x fetches the songs of one entry in the
     * matching category, for example 0402 for artists and 0412 for one artist's songs.
     */
    public static final String GET_ALBUM_MSG = "0403";

    public static final String GET_ALBUM_RESPONSE = "a403";

    public static final String GET_ALLMUSIC_MSG = "0401";

    public static final String GET_ALLMUSIC_RESPONSE = "a401";

    public static final String GET_ALBUM_SONG_MSG = "0413";

    public static final String GET_ALBUM_SONG_RESPONSE = "a413";

    public static final String GET_ARTIST_MSG = "0402";

    public static final String GET_ARTIST_RESPONSE = "a402";

    public static final String GET_ARTIST_SONG_MSG = "0412";

    public static final String GET_ARTIST_SONG_RESPONSE = "a412";

    public static final String GET_STYLE_MSG = "0404";

    public static final String GET_STYLE_RESPONSE = "a404";

    public static final String GET_STYLE_SONG_MSG = "0414";

    public static final String GET_STYLE_SONG_RESPONSE = "a414";

    public static final String GET_PLAYLIST_MSG = "0405";

    public static final String GET_PLAYLIST_RESPONSE = "a405";

    public static final String GET_PLAYLIST_SONG_MSG = "0415";

    public static final String GET_PLAYLIST_SONG_RESPONSE = "a415";

    public static final String GET_RECENT_MSG = "0407";

    public static final String GET_RECENT_RESPONSE = "a407";

    public static final String GET_FOLDER_MSG = "0408";

    public static final String GET_FOLDER_RESPONSE = "a408";

    public static final String GET_CURLIST_MSG = "0406";

    public static final String GET_CURLIST_RESPONSE = "a406";

    /**
     * Playlist edits use 042x and 043x, and adding to the favourites list uses 0445, each with its
     * a-prefixed response.
     */
    public static final String CREATE_PLAYLIST_MSG = "0425";

    public static final String CREATE_PLAYLIST_RESPONSE = "a425";

    public static final String ADDTO_PLAYLIST_MSG = "0435";

    public static final String ADDTO_PLAYLIST_RESPONSE = "a435";

    public static final String ADDTO_MYLOVE_MSG = "0445";

    public static final String ADDTO_MYLOVE_RESPONSE = "a445";

    public static final String GET_PLAYING_MEDIA_INFO = "0202";

    /**
     * The cover response is a204, not a203, so it cannot be derived from this request code by
     * swapping the first character.
     */
    public static final String GET_PLAYING_COVER_MSG = "0203";

    public static final String GET_PLAYING_COVER_RESPONSE = "a204";

    public static final String SEND_PLAYING_MEDIA_INFO = "a202";

    public static final String SEND_MEDIA_CONTROL = "0201";

    public static final String GET_SETTING_MSG = "0501";
    public static final String GET_SETTING_RESPONSE = "a501";
    public static final String GET_SETTING_MEMORY_TYPE_MSG = "0503";
    public static final String GET_SETTING_MEMORY_TYPE_RESPONSE = "a503";
    public static final String SET_VOLUME_MSG = "0502";
    public static final String SET_VOLUME_RESPONSE = "a502";
    public static final String SET_SETTING_MSG = "0511";

    /**
     * Here the a-prefixed codes carry pushed state: a102 matches SET_PLAY_M0DE (0102) and a103
     * matches SEEK (0103).
     */
    public static final String SEND_PLAY_MODE = "a102";
    public static final String SEND_DURATION = "a103";

    public static final String MOUNT_EVENT = "a602";
    public static final String AFTER_SCAN_UPDATE = "a601";
    public static final int MEDIA_CONTROL_PLAYPAUSE = 0;
    public static final int MEDIA_CONTROL_NEXT = 1;
    public static final int MEDIA_CONTROL_PREV = 2;
    /**
     * String keys naming fields of the playing-song data.
     */
    public static final String PLAYINGSONG_STATE ="state";
    public static final String PLAYINGSONG_LOVE ="love";
    public static final String PLAYINGINFO_SONG ="song";


    public static final String ACTION_BLINKER ="com.telrizo.blinker.action";

    /**
     * Setting identifiers 1 to 5 sit apart from 101 and 102, so new entries in the low block up to
     * 100 cannot collide with the higher pair.
     */
    public static final int SETTING_MEMORY_PLAY = 1;
    public static final int SETTING_GAPLESS_PLAY = 2;
    public static final int SETTING_FOLDER_JUMP = 3;
    public static final int SETTING_REPLAY_GAIN = 4;
    public static final int SETTING_USB_AUDIO = 5;
    public static final int SETTING_MEMORY_PLAY_SONG = 101;
    public static final int SETTING_MEMORY_PLAY_POSITION = 102;

    /**
     * These are ints, 257 and 258, not strings, so they never equal the text command codes "0101"
     * or "0102" despite the similar spelling.
     */
    public static final int STATE_CHANGE = 0x0101;
    public static final int COMMAND_RECEIVE = 0x0102;
    /**
     * Set to 1024; nothing in this class enforces the limit.
     */
    public static final int LIMIT_PACKET_SIZE = 1024;

    public static final int MSG_BLINKER_UPDATE = 1;
}
