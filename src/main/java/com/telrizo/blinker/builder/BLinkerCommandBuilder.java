/*
 * Encodes media browsing, playback and settings requests as ASCII command strings and sends them
 * through an FLBaseServer. buildSendCommand(String, ...) maps a four-digit action code to a
 * private builder, checks the argument count and casts each argument. It returns an empty array
 * when the code is unknown or the count is wrong. Each builder writes the action code, then a
 * length value formatted by BLinkerAnalysisBuilder.toHexStringSubZero, then its numeric fields and
 * finally any trailing text, and converts the string with getBytes(). sendCommand passes a built
 * array to the server's write method, so callers build first and then send.
 */
package com.telrizo.blinker.builder;

import android.util.Log;

import bluetooth.command.CommandSender;

import com.telrizo.blinker.server.FLBaseServer;

/**
 * Fills in CommandSender's build and send steps; the manager given at construction is used both by
 * the null guards in the builders and as the write target.
 */
public class BLinkerCommandBuilder extends CommandSender {
    /**
     * Width passed to toHexStringSubZero for the length field and most numeric fields. The length
     * values below grow by this amount per field: 8 for code plus length field, 12 with one field,
     * 16 with two.
     */
    private static final int LIMIT_SIZE = 4;
    private final static String TAG = "BLinkerCommandBuilder";
    /**
     * Server that sendCommand writes to. The browsing and playlist builders return an empty array
     * when it is null; the playback, cover, media info, seek and settings builders do not check
     * it.
     */
    private FLBaseServer manager;

    public BLinkerCommandBuilder(FLBaseServer manager) {
        this.manager = manager;
    }

    /**
     * Integer command ids are not handled: this override always returns an empty array, and
     * requests go through the String action overload instead.
     */
    @Override
    @Deprecated
    public <T> byte[] buildSendCommand(int commandId, T[] args) {
        return new byte[0];
    }

    /**
     * Arguments are cast without checks, so a wrong type throws ClassCastException and a null
     * Integer or Boolean throws NullPointerException on unboxing. A null or wrongly sized argument
     * array falls through to the empty array at the end. Example: ("0402", 3) returns
     * getArtistMsg(3).
     */
    public <T> byte[] buildSendCommand(String action, T... paramsI) {
        switch (action) {
            case "0401":
                //  get_All_music
                if (paramsI != null && paramsI.length == 1) {
                    return getAllMusicMsg((Integer) paramsI[0]);
                }
                break;
            case "0402":
                //  get_Artist
                if (paramsI != null && paramsI.length == 1) {
                    return getArtistMsg((Integer) paramsI[0]);
                }
                break;
            case "0412":
                //  get_artist_songs
                if (paramsI != null && paramsI.length == 2) {
                    return getArtistSongMsg((Integer) paramsI[0], (String) paramsI[1]);
                }
                break;
            case "0403":
                //  get_album
                if (paramsI != null && paramsI.length == 1) {
                    return getAlbumMsg((Integer) paramsI[0]);
                }
                break;
            case "0413":
                //  get_album_songs
                if (paramsI != null && paramsI.length == 2) {
                    return getAlbumSongMsg((Integer) paramsI[0], (String) paramsI[1]);
                }
                break;
            case "0404":
                //  get_style
                if (paramsI != null && paramsI.length == 1) {
                    return getStyleMsg((Integer) paramsI[0]);
                }
                break;
            case "0414":
                //  get_style_songs
                if (paramsI != null && paramsI.length == 2) {
                    return getStyleSongMsg((Integer) paramsI[0], (String) paramsI[1]);
                }
                break;
            case "0408":
                //  get_folder
                if (paramsI != null && paramsI.length == 2) {
                    return getFolderMsg((Integer) paramsI[0], (String) paramsI[1]);
                }
                break;
            case "0405":
                //  get_list
                if (paramsI != null && paramsI.length == 1) {
                    return getPlayListMsg((Integer) paramsI[0]);
                }
                break;
            case "0415":
                //  get_play_list_songs
                if (paramsI != null && paramsI.length == 2) {
                    // Takes the playlist name first and the Integer second, the reverse of the
                    // other two-argument song requests.
                    return getPlayListSongMsg((String) paramsI[0], (Integer) paramsI[1]);
                }
                break;
            case "0406":
                //  get_cur_list
                if (paramsI != null && paramsI.length == 1) {
                    return getCurListMsg((Integer) paramsI[0]);
                }
                break;
            case "0407":
                //  get_all_recent_songs
                if (paramsI != null && paramsI.length == 1) {
                    return getRecentSongMsg((Integer) paramsI[0]);
                }
                break;
            // This request has no fields, so paramsI is not checked and may be null or of any
            // length; the same holds for "0202" and "0445".
            case "0501":
                //  get_setting
                return getSettingMsg();
            case "0511":
                //  set_setting
                if (paramsI != null && paramsI.length == 2) {
                    return getSetSettingMsg((Integer) paramsI[0], (Integer) paramsI[1]);
                }
                break;
            case "0202":
                //  get_playingMediaInfo
                return getPlayingMediaInfoMsg();
            case "0201":
                //  send_mediaButton
                if (paramsI != null && paramsI.length == 1) {
                    return getSendMediaControlMsg((Integer) paramsI[0]);
                }
                break;
            case "0102":
                //  set_play_mode
                if (paramsI != null && paramsI.length == 1) {
                    return getSetPlayModeMsg((Integer) paramsI[0]);
                }
                break;
            case "0100":
                //  play
                if (paramsI != null && paramsI.length == 3) {
                    // Expects position, type and song name in that order; the name may be null, in
                    // which case getPlayMsg leaves it out.
                    return getPlayMsg((Integer) paramsI[0], (Integer) paramsI[1], (String) paramsI[2]);
                }
                break;
            case "0101":
                //  play_all
                if (paramsI != null && paramsI.length == 2) {
                    return getPlayAllMsg((Integer) paramsI[0], (String) paramsI[1]);
                }
                break;
            case "0103":
                //  seek
                if (paramsI != null && paramsI.length == 1) {
                    return getSeekMsg((Integer) paramsI[0]);
                }
                break;
            case "0104":
                //  set_playing_song_love
                if (paramsI != null && paramsI.length == 1) {
                    return getSetPlayingSongLove((Boolean) paramsI[0]);
                }
                break;
            case "0203":
                //  get_playing_cover
                if (paramsI != null && paramsI.length == 1) {
                    return getPlayingCoverMsg((Integer) paramsI[0]);
                }
                break;
            case "0425":
                //  create_play_list
                if (paramsI != null && paramsI.length == 1) {
                    return getCreatePlayListMsg((String) paramsI[0]);
                }
                break;
            case "0435":
                //  add_playing_song_to_play_list
                if (paramsI != null && paramsI.length == 1) {
                    return getAddPlayingSongToPlayListMsg((String) paramsI[0]);
                }
                break;
            case "0445":
                //  add_playing_song_to_my_love
                return getAddPlayingSongToMyLove();
            case "0502":
                //  set_volume
                if (paramsI != null && paramsI.length == 1) {
                    return getSetVolumeMsg((Integer) paramsI[0]);
                }
                break;
            default:
                break;
        }
        // Reached for unknown codes and failed argument checks, so callers get an empty array
        // rather than null.
        return new byte[0];
    }

    @Override
    public void sendCommand(byte[] buildCmd) {
        // Passes the array on unchanged; this method adds nothing to it, so it should come from
        // one of the builders here.
        manager.write(buildCmd);
    }

    private byte[] getSettingMsg() {
        String result = "0501";
        // Length value 8 covers only the code and the length field, since this request has no
        // body.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(8, LIMIT_SIZE);
        return result.getBytes();
    }

    /**
     * 得到创建歌单的主体内容
     *
     * @param playListName 歌单名称
     * @return 创建歌单的主体内容
     */
    private byte[] getCreatePlayListMsg(String playListName) {
        // Returns an empty array with no server before reading the name; past that check a null
        // name throws NullPointerException. The length value is the name's character count plus 8,
        // e.g. "Rock" gives 12, and the name follows the length field directly.
        if (this.manager == null) return new byte[0];
        String result = "0425";
        String temp = playListName;
        result += BLinkerAnalysisBuilder.toHexStringSubZero(temp.length() + 8, LIMIT_SIZE);
        result += temp;
        return result.getBytes();
    }

    /**
     * 得到当前正在播放歌曲添加到歌单的主体内容
     *
     * @param playListName 歌单名称
     * @return 当前正在播放歌曲添加到歌单的主体内容
     */
    private byte[] getAddPlayingSongToPlayListMsg(String playListName) {
        // Same layout as the create request under its own code: name length plus 8, then the raw
        // name.
        if (this.manager == null) return new byte[0];
        String result = "0435";
        String temp = playListName;
        result += BLinkerAnalysisBuilder.toHexStringSubZero(temp.length() + 8, LIMIT_SIZE);
        result += temp;
        return result.getBytes();
    }

    /**
     * 得到当前正在播放的歌曲喜爱我的主体内容
     *
     * @return 当前正在播放的歌曲喜爱我的主体内容
     */
    private byte[] getAddPlayingSongToMyLove() {
        // No body, so the length value is the fixed 8; still guarded by the manager check.
        if (this.manager == null) return new byte[0];
        String result = "0445";
        result += BLinkerAnalysisBuilder.toHexStringSubZero(8, LIMIT_SIZE);
        return result.getBytes();
    }

    /**
     * 得到正在播放的id三围信息
     *
     * @param songId 歌曲id
     * @return 正在播放的id三围信息
     */
    private byte[] getPlayingCoverMsg(int songId) {
        // Length 12 for code, length field and one songId field of width LIMIT_SIZE.
        String result = "0203";
        result += BLinkerAnalysisBuilder.toHexStringSubZero(12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(songId, LIMIT_SIZE);
        return result.getBytes();
    }

    /**
     * 得到播放信息和歌曲在列表中位次
     *
     * @return 播放信息和歌曲在列表中位次
     */
    private byte[] getPlayingMediaInfoMsg() {
        String result = "0202";
        // Query with no body, so the length value is 8; unlike the browsing builders it is built
        // even without a server.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(8, LIMIT_SIZE);
        return result.getBytes();
    }

    /**
     * 得到设置播放的主体内容
     *
     * @param position        播放的列表位次
     * @param type            指令类型
     * @param currentPlayName 当前播放的歌曲名称
     * @return not null
     */
    private byte[] getPlayMsg(int position, int type, String currentPlayName) {
        String result = currentPlayName != null ? "0100" : "0100";
        // Length counts the code, the length field, the position and type fields and the name: 16
        // with a null name, or e.g. 19 for a three-character name.
        if (currentPlayName != null) {
            result += BLinkerAnalysisBuilder.toHexStringSubZero(currentPlayName.length() + 16, LIMIT_SIZE);
        } else {
            result += BLinkerAnalysisBuilder.toHexStringSubZero(16, LIMIT_SIZE);
        }
        result += BLinkerAnalysisBuilder.toHexStringSubZero(position, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(type, LIMIT_SIZE);
        // The name goes last and only when non-null, matching the length chosen above.
        if (currentPlayName != null) {
            result += currentPlayName;
        }
        return result.getBytes();
    }

    /**
     * 得到播放全部歌曲的主体内容
     *
     * @param position        在列表中的位次
     * @param currentPlayName 当前播放的歌曲名称
     * @return 播放全部歌曲的主体内容
     */
    private byte[] getPlayAllMsg(int position, String currentPlayName) {
        String result = currentPlayName != null ? "0101" : "0101";
        // Only the position field precedes the name, so the base is 12: a null name gives 12,
        // "Song" gives 16.
        if (currentPlayName != null) {
            result += BLinkerAnalysisBuilder.toHexStringSubZero(currentPlayName.length() + 12, LIMIT_SIZE);
        } else {
            result += BLinkerAnalysisBuilder.toHexStringSubZero(12, LIMIT_SIZE);
        }
        result += BLinkerAnalysisBuilder.toHexStringSubZero(position, LIMIT_SIZE);
        if (currentPlayName != null) {
            result += currentPlayName;
        }

        return result.getBytes();

    }

    /**
     * 到设置播放模式的主体内容
     *
     * @param mode 播放模式
     * @return not null
     */
    private byte[] getSetPlayModeMsg(int mode) {
        String result = "0102";
        // One mode field gives length 12; the mode number is sent as given.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(mode, LIMIT_SIZE);
        return result.getBytes();
    }

    /**
     * 得到定位的主体内容
     *
     * @param seekValue 定位的值
     * @return 定位的主体内容
     */
    private byte[] getSeekMsg(int seekValue) {
        String result = "0103";
        // Length 16 because the seek value is written with width 8 instead of LIMIT_SIZE: 4 for
        // the code, 4 for the length and 8 for the value.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(16, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(seekValue, 8);
        // Logs the whole command string at info level before it is converted to bytes.
        Log.i(TAG, "getSeekMsg: seek msg : " + result);
        return result.getBytes();
    }

    /**
     * 得到设置正在播放歌曲是否喜爱的主体内容
     *
     * @param love 是否喜爱
     * @return not null
     */
    private byte[] getSetPlayingSongLove(boolean love) {
        String result = "0104";
        result += BLinkerAnalysisBuilder.toHexStringSubZero(12, LIMIT_SIZE);
        // The flag travels as a numeric field, 1 for true and 0 for false.
        int mode = love ? 1 : 0;
        result += BLinkerAnalysisBuilder.toHexStringSubZero(mode, LIMIT_SIZE);
        return result.getBytes();
    }

    private byte[] getSetSettingMsg(int settingId, int settingValue) {
        String result = "0511";
        // Two fields, id then value, give length 16; neither is range-checked here.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(16, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(settingId, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(settingValue, LIMIT_SIZE);
        return result.getBytes();
    }

    /**
     * 发送音量改变的主体内容
     *
     * @param voluem 音量的大小
     * @return 发送音量改变的主体内容
     */
    private byte[] getSetVolumeMsg(int voluem) {
        String result = "0502";
        // One volume field gives length 12; the value is sent as passed.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(voluem, LIMIT_SIZE);
        return result.getBytes();
    }

    /**
     * 获取媒体的按钮
     *
     * @param mediaControl 媒体的播放状态
     * @return 获取媒体的按钮
     */
    private byte[] getSendMediaControlMsg(int mediaControl) {
        String result = "0201";
        // One field for the control value, length 12; any int is accepted and formatted as is.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(mediaControl, LIMIT_SIZE);
        return result.getBytes();
    }

    /**
     * 得到所有歌手歌手
     *
     * @param subFix 后续的包
     * @return 得到所有歌手的指令数据内容
     */
    private byte[] getArtistMsg(int subFix) {
        // The subFix value is the only field, so the length value stays 12 whatever subFix is.
        if (this.manager == null) return new byte[0];
        String result = "0402";
        result += BLinkerAnalysisBuilder.toHexStringSubZero(12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(subFix, LIMIT_SIZE);
        return result.getBytes();
    }

    /**
     * 得到请求的歌手歌曲的包
     *
     * @param artistId 歌手id
     * @param subFix   后续包
     * @return 歌手歌曲的包
     */
    private byte[] getArtistSongMsg(int artistId, String subFix) {
        if (this.manager == null) return new byte[0];
        String result = "0412";
        String temp = subFix;
        // Length is 12 plus the text's character count, e.g. subFix "ab" gives 14; the artist id
        // field sits between the length and the raw text. A null subFix throws
        // NullPointerException once a server is set.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(temp.length() + 12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(artistId, LIMIT_SIZE);
        result += temp;
        return result.getBytes();
    }

    /**
     * 获取所有的音乐
     *
     * @param subFix 后续包
     * @return 得到所有音乐的指令数据内容
     */
    private byte[] getAllMusicMsg(int subFix) {
        // Requires a server, else an empty array; the single subFix field gives length 12.
        if (this.manager == null) return new byte[0];
        String result = "0401";
        result += BLinkerAnalysisBuilder.toHexStringSubZero(12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(subFix, LIMIT_SIZE);
        return result.getBytes();
    }

    /**
     * 得到指定专辑的指令数据内容
     *
     * @param subFix 后续包
     * @return 得到专辑的指令数据内容
     */
    private byte[] getAlbumMsg(int subFix) {
        // Same one-field layout as the other list requests, differing only in the "0403" code.
        if (this.manager == null) return new byte[0];
        String result = "0403";
        result += BLinkerAnalysisBuilder.toHexStringSubZero(12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(subFix, LIMIT_SIZE);
        return result.getBytes();
    }

    /**
     * 获得请求的指定专辑歌曲的包名信息
     *
     * @param albumId 专辑id
     * @param subFix  后续包
     * @return 指定专辑歌曲的包名信息
     */
    private byte[] getAlbumSongMsg(int albumId, String subFix) {
        if (this.manager == null) return new byte[0];
        String result = "0413";
        String temp = subFix;
        // Album id field followed by the raw text, with length 12 plus the text's character count.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(temp.length() + 12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(albumId, LIMIT_SIZE);
        result += temp;
        return result.getBytes();
    }

    /**
     * 得到指定风格的指令数据内容
     *
     * @param subFix 后续包
     * @return 得到指定风格的指令数据内容
     */
    private byte[] getStyleMsg(int subFix) {
        if (this.manager == null) return new byte[0];
        String result = "0404";
        // One subFix field after the length, which is fixed at 12.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(subFix, LIMIT_SIZE);
        return result.getBytes();
    }

    /**
     * 获取指定风格的歌曲指令包
     *
     * @param subFix  下一个包
     * @param styleId 风格id
     * @return 指定风格的歌曲指令包
     */
    private byte[] getStyleSongMsg(int styleId, String subFix) {
        if (this.manager == null) return new byte[0];
        String result = "0414";
        String temp = subFix;
        // Style id comes first as a field and subFix text is appended last; the length adds the
        // text's character count to 12.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(temp.length() + 12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(styleId, LIMIT_SIZE);
        result += temp;
        return result.getBytes();
    }

    /**
     * 获得指定文件名的指令数据内容
     *
     * @param subFix 后续包
     * @return 获得指定文件名的指令数据内容
     */
    private byte[] getFolderMsg(int subFix, String suffixName) {
        if (this.manager == null) return new byte[0];
        String result = "0408";
        String str = suffixName;
        // Here the Integer is the field and suffixName is the trailing text; length is 12 plus its
        // character count, e.g. "mp3" gives 15.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(str.length() + 12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(subFix, LIMIT_SIZE);
        result += str;
        return result.getBytes();
    }

    /**
     * 得到歌单的主体内容
     *
     * @param subFix 下一个包
     * @return 歌单的主体内容
     */
    private byte[] getPlayListMsg(int subFix) {
        if (this.manager == null) return new byte[0];
        String result = "0405";
        // Fixed length 12 for the code, length field and one subFix field.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(subFix, LIMIT_SIZE);
        return result.getBytes();
    }

    /**
     * 获取歌单歌曲的指令包
     *
     * @param playListName 歌单名称
     * @param subFix       后续包
     * @return 歌单歌曲的指令包
     */
    private byte[] getPlayListSongMsg(String playListName, int subFix) {
        if (this.manager == null) return new byte[0];
        String result = "0415";
        String temp = playListName;
        // The subFix number is the field and the playlist name is the trailing text, so the length
        // is 12 plus the name's character count.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(temp.length() + 12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(subFix, LIMIT_SIZE);
        result += temp;
        return result.getBytes();
    }

    /**
     * 获得请求当前列表的包
     *
     * @param subFix 后续包
     * @return 当前列表的包
     */
    private byte[] getCurListMsg(int subFix) {
        if (this.manager == null) return new byte[0];
        String result = "0406";
        // One subFix field, length 12, empty array without a server.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(subFix, LIMIT_SIZE);
        return result.getBytes();
    }

    /**
     * 获取最近添加的歌曲的指令包
     *
     * @param subFix 后续包
     * @return 最近添加的歌曲的指令包
     */
    private byte[] getRecentSongMsg(int subFix) {
        if (this.manager == null) return new byte[0];
        String result = "0407";
        // Same fixed layout as the other one-field list requests: code, length 12, subFix.
        result += BLinkerAnalysisBuilder.toHexStringSubZero(12, LIMIT_SIZE);
        result += BLinkerAnalysisBuilder.toHexStringSubZero(subFix, LIMIT_SIZE);
        return result.getBytes();
    }
}
