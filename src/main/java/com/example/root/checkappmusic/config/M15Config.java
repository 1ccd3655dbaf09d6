package com.example.root.checkappmusic.config;

import com.example.root.checkappmusic.PlayerConfig;

/**
 * M15 playback follows the M11 Pro rules, FIIO A switch included; the player treats the two
 * models alike (see FiioMediaPlayer.creatAudioTrack).
 */
public class M15Config extends M11ProConfig {

    public M15Config(PlayerConfig playerConfig) {
        super(playerConfig);
    }
}
