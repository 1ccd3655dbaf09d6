/*
 * Fills a shared PlayerConfig for one song. setupConfig clears the DSD and Dst flags and stores
 * the suffix. It then hands off to setupSacd for SACD songs, to setupDsd for dsf, diff or dff
 * paths, or to setupNormal otherwise, and finally sets the channel count. Subclasses supply the
 * rate and format choices.
 */
package com.example.root.checkappmusic.config;

import android.media.AudioFormat;

import com.example.root.checkappmusic.PlayerConfig;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.CommonUtil;

public abstract class IConfig {
    private static final String TAG = "IConfig";
    /**
     * DSD bit rates given as multiples of 44100: 64, 128 and 256 times, for example 64 × 44100 =
     * 2822400.
     */
    public static final int SAMPLE_DSD64 = 2822400; //Sacd64
    public static final int SAMPLE_DSD128 = 5644800; //Sacd128

    public static final int SAMPLE_DSD256 = 11289600; //Sacd256
    protected PlayerConfig playerConfig;

    public IConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    public void setupConfig(Song playableItem){
        // isDsd is reset for every song, and setupDsd and setupSacd set it again. isDst is also
        // reset for every song, and set to true below for Dst songs.
        playerConfig.isDsd = false;
        playerConfig.isDst = false;
        // The suffix comes from the song's file path, but the extension test below reads
        // playerConfig.songPath, which must already be set. A path shorter than four characters
        // that does not end in dsf throws from substring.
        playerConfig.suffix = CommonUtil.getSuffix(playableItem.getSong_file_path());
        if (playableItem.getIs_sacd()){//当歌曲为sacd歌曲
            setupSacd(playableItem);
        }else {
            if(playerConfig.songPath.substring(playerConfig.songPath.length()-3).equalsIgnoreCase("dsf") ||
                    playerConfig.songPath.substring(playerConfig.songPath.length()-4).equalsIgnoreCase("diff") ||
                    playerConfig.songPath.substring(playerConfig.songPath.length()-3).equalsIgnoreCase("dff")){
                setupDsd(playableItem);
                // Dst also needs a mimetype starting with "Dst", matched case-sensitively.
                if (playableItem.getSong_mimetype() != null && playableItem.getSong_mimetype().startsWith("Dst")) {
                    playerConfig.isDst = true;
                }
            }else{//当歌曲为普通格式的歌曲
                setupNormal(playableItem);
            }
        }

        // Appending "" turns a null channel into "null", which falls through to the stereo
        // default.
        String channel = playableItem.getSong_channel() + "";
        if (channel.equals("1") || channel.equalsIgnoreCase("Mono")) {
            playerConfig.channels = 1;
            playerConfig.tracnChannel = AudioFormat.CHANNEL_IN_STEREO;
        }else if(channel.equals("6")){
            // Six-channel AAC with an origin rate up to 192000 doubles the play rate, so 48000
            // becomes 96000.
            if (playerConfig.suffix.equalsIgnoreCase("aac")&&playerConfig.originSampleRate<=192000){
                playerConfig.configSampleRate*=2;
            }
            playerConfig.channels = 6;
            playerConfig.tracnChannel = AudioFormat.CHANNEL_IN_STEREO;
        } else {
            playerConfig.channels = 2;
            playerConfig.tracnChannel = AudioFormat.CHANNEL_IN_STEREO;
        }
    }
    protected abstract void setupCue(Song playableItem);
    protected abstract void setupDsd(Song playableItem);
    protected abstract void setupNormal(Song playableItem);
    protected abstract void setupSacd(Song playableItem);
}
