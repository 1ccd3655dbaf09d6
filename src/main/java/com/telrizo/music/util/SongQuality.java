/*
 * Sorts a song into one of four quality tiers from its file suffix, sample rate and bit depth, and
 * for wma and m4a also from its mimetype. DSD-type suffixes are checked first and always win,
 * while mp3, aac and ogg are always LQ.
 */
package com.telrizo.music.util;

import com.telrizo.music.db.bean.Song;

public class SongQuality {
	public enum EnumSongQuality {
		Quality_LQ,
		Quality_SQ,
		Quality_HR,
		Quality_DSD
	}

	/**
	 * A null song or null path gives LQ. Otherwise a rate from 44100 up to, but not including,
	 * 88200 gives SQ at exactly 16 bits and HR at any other depth. A rate of 88200 or more gives
	 * HR, and a lower rate gives LQ. Example: a flac at 96000 is HR, at 44100 and 24 bits it is
	 * HR, and at 44100 and 16 bits it is SQ.
	 */
	public static EnumSongQuality getQuality(Song song) {
		EnumSongQuality songQuality = EnumSongQuality.Quality_LQ;

		if (song == null) {
			return songQuality;
		}
		String path = song.getSong_file_path();
		if (path == null) {
			return songQuality;
		}
		String suffix = CommonUtil.getSuffix(path);

		int sampe = song.getSong_sample_rate(); //采样率
		int encoding = song.getSong_encoding_rate(); //编码位数

		if (suffix.equalsIgnoreCase("dsd") || suffix.equalsIgnoreCase("dsf") || suffix.equalsIgnoreCase("dff")
				|| suffix.equalsIgnoreCase("diff") || suffix.equalsIgnoreCase("iso")) {
			songQuality = EnumSongQuality.Quality_DSD;
		} else if (suffix.equalsIgnoreCase("mp3") || suffix.equalsIgnoreCase("aac") || suffix.equalsIgnoreCase("ogg")) {
			songQuality = EnumSongQuality.Quality_LQ;
		} else if (suffix.equalsIgnoreCase("wma")) {
			// A wma file is graded by rate only if its mimetype contains "Lossless"; otherwise it
			// is LQ at any rate. An m4a file needs "Apple Lossless" in its mimetype.
			boolean lossless = song.getSong_mimetype() != null && song.getSong_mimetype().contains("Lossless");
			if (lossless && (sampe >= 44100 && sampe < 88200)) {
				songQuality = encoding == 16 ? EnumSongQuality.Quality_SQ : EnumSongQuality.Quality_HR;
			} else if (lossless && sampe >= 88200) {
				songQuality = EnumSongQuality.Quality_HR;
			} else {
				songQuality = EnumSongQuality.Quality_LQ;
			}
		}  else if (suffix.equalsIgnoreCase("m4a")) {
			boolean lossless = song.getSong_mimetype() != null && song.getSong_mimetype().contains("Apple Lossless");
			if (lossless && (sampe >= 44100 && sampe < 88200)) {
				songQuality = encoding == 16 ? EnumSongQuality.Quality_SQ : EnumSongQuality.Quality_HR;
			} else if (lossless && sampe >= 88200) {
				songQuality = EnumSongQuality.Quality_HR;
			} else {
				songQuality = EnumSongQuality.Quality_LQ;
			}
		} else {
			if ((sampe >= 44100 && sampe < 88200)) {
				songQuality = encoding == 16 ? EnumSongQuality.Quality_SQ : EnumSongQuality.Quality_HR;
			}  else if (sampe >= 88200) {
				songQuality = EnumSongQuality.Quality_HR;
			} else {
				songQuality = EnumSongQuality.Quality_LQ;
			}
		}
		return songQuality;
	}

}
