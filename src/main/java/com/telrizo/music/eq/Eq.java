/*
 * Holds the equalizer state used during playback: whether it is on, and ten band gains copied from
 * the preset chosen in preferences and read from the equalizer database. The constructor,
 * factoryInit and loopChange each re-read the on flag and, when it is on, load the selected preset
 * into gain. loopChange steps through the presets and an off state, writes the choice back to
 * preferences and notifies the single registered listener. The Android Equalizer members form a
 * separate path driven by initEqualizer and setEqualizerEnable. getReplayGain turns a song's
 * stored replay-gain text into a float.
 */
package com.telrizo.music.eq;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.util.Log;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.dao.EqualizerValueService;
import com.telrizo.music.dao.SongQuery;
import com.telrizo.music.db.bean.EqualizerValue;
import com.telrizo.music.db.bean.Song;
import com.telrizo.product.DeviceManager;

/**
 * Process-wide singleton holding the equalizer on/off state and the 10 band gains read from the
 * "com.telrizo.eqlizer" preferences. The native filters take a gain array as a parameter.
 */
public class Eq
{
	private static final String TAG = Eq.class.getSimpleName();
	
	private final boolean LOG = true;

	public boolean isOpen = false;
	public boolean isReplayGain = false;
	/**
	 * Filled in place by setEqGain; getGain returns this same array, so changes made through it
	 * reach every later user.
	 */
	private float gain[] = new float[10];
	private static final int BAND_MAX = 10;
	@Deprecated
	private Equalizer mEqualizer = null;
	@Deprecated
	private BassBoost mBassBoost = null;

	@Deprecated
	short minEqualizer = 0;
	@Deprecated
	short maxEqualizer = 0;
	@Deprecated
	short geneEqualizer = 0;

	@Deprecated
	short bandsNumber = 0;
	private SharedPreferences mSharedPreferences;
	private EqualizerValueService equalizerValueDBmanager = new EqualizerValueService();

	public static final int FORMAT_16BIT = 0;
	public static final int FORMAT_32BIT = 1;

	public native void freeFadeJni();

	static{
		if (DeviceManager.getInstance().isX7Series()){
			System.load("/data/data/com.telrizo.music/files/libeqLib.so");
		}else{
			System.loadLibrary("eqLib");
		}
	}

	@Deprecated
	public static native int[] getVUValues(byte[] paramArrayOfByte,int paramInt1,int paramInt2,int paramInt3);
	public static native void increaseDSD(Object oginalFrame, int nFrameSize,int magnify);
	@Deprecated
	public native String getCLanguageString();
	
	@SuppressWarnings("unused")
	private Eq()
	{
		mSharedPreferences = FiiOApplication.getAppContext().getSharedPreferences(
				"com.telrizo.eqlizer",Context.MODE_PRIVATE);
		if (isSharePreferenceOpen())
		{
			isOpen = true;
			getGainFromSharePreference();
		}
		else
		{
			isOpen = false;
		}
	}

	public static Eq getInstance()
	{
		return InstanceHolder.INSTANCE;
	}

	/**
	 * INSTANCE, and with it the preference read in the constructor, is created on the first
	 * getInstance call; JVM class initialization makes that happen only once.
	 */
	private static class InstanceHolder
	{
		private static Eq INSTANCE = new Eq();
	}

	public native int eqFileter(byte[] data, int length, int bitPerSample,
			float[] gain, int HeadDSF);
	@Deprecated
	public native int eqFloatFilter(Object paramObject, int inPointTime,
			int maxSize, float[] paramArrayOfFloat);
	
	public native void gainFilter(Object paramObject, int maxSize,
			int inPointTime, float paramfloat);
	public native void resetEq();

	public void factoryInit()
	{
		if (isSharePreferenceOpen())
		{
			isOpen = true;
			getGainFromSharePreference();
		}
		else
		{
			isOpen = false;
		}
	}
	
	private void getGainFromSharePreference()
	{
		// The index defaults to 4 when no preset has been saved, and it selects a row by position
		// in the queryAll result.
		int equalizerIndex = mSharedPreferences.getInt("com.telrizo.eqindex",4);
		EqualizerValue value = equalizerValueDBmanager.queryAll()
				.get(equalizerIndex);
		setEqGain(value.toFloatArray());
	}

	// 读取均衡器是否开启
	public boolean isSharePreferenceOpen()
	{
		return mSharedPreferences.getBoolean("com.telrizo.eqisopen", false);
	}

	public void setEqGain(float[] gain)
	{
		// Copies exactly BAND_MAX values: a shorter array throws ArrayIndexOutOfBoundsException,
		// and values after the tenth are ignored.
		for (int i = 0; i < BAND_MAX; i++)
		{
			this.gain[i] = gain[i];
		}
	}

	@Deprecated
	public void setEqualizerEnable(boolean boo)
	{
		if (boo)// set true
		{
			if (mEqualizer != null)
			{
				if (!getEqualizerEnable())
				{
					mEqualizer.setEnabled(true);
				}

				if (bandsNumber > 0)
				{
					for (short i = 0; i < bandsNumber; i++)
					{
						// The gain is scaled by geneEqualizer and clamped only from below. For
						// example, maxEqualizer 1500 gives a scale of 250, so gain 3 becomes 750
						// and gain -7 becomes -1750, which is clamped to -1500.
						float dg = this.gain[i] * geneEqualizer;
						if (dg <= -1500)
						{
							dg = -1500;
						}
						mEqualizer.setBandLevel(i, (short) dg);
					}
				}
			}
		}
		else if (mEqualizer != null)
		{
			mEqualizer.setEnabled(false);
		}
	}

	public interface EqChangeListener
	{
		void onEqEnableChange(boolean eqEnabled);

		void onEqSelectionChange(int eqIndex);
	}

	private EqChangeListener eqChangeListener;

	/**
	 * Only one listener is held; adding another replaces it.
	 */
	public void addEqChangeListener(EqChangeListener eqChangeListener)
	{
		this.eqChangeListener = eqChangeListener;
	}

	public void removeEqChangeListener()
	{
		this.eqChangeListener = null;
	}

	public void loopChange() {
		int newEqIndex=-1;//表示关掉EQ
		if (isOpen){
			newEqIndex = mSharedPreferences.getInt("com.telrizo.eqindex", 4);
		}
		// Cycle trace: when off, -1+1 = 0 turns the equalizer on at preset 0. When on at preset 3,
		// 4 is stored. When on at preset 8, the result is 9, which turns it off and leaves 8
		// stored.
		newEqIndex = newEqIndex + 1;
		if (newEqIndex == 0) {
			SharedPreferences.Editor ed = mSharedPreferences.edit();
			ed.putBoolean("com.telrizo.eqisopen", true).commit();
			SharedPreferences.Editor edit = mSharedPreferences.edit();
			edit.putInt("com.telrizo.eqindex", newEqIndex).commit();
		} else if (newEqIndex == 9) {
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putBoolean("com.telrizo.eqisopen", false).commit();
		} else {
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putInt("com.telrizo.eqindex", newEqIndex).commit();
		}
		// Reloads isOpen and gain from the values just written, so the listener sees the new
		// state.
		if (isSharePreferenceOpen()) {
			isOpen = true;
			getGainFromSharePreference();
		} else {
			isOpen = false;
		}
		if (eqChangeListener != null) {
			eqChangeListener.onEqEnableChange(isOpen);
			if (isOpen) {
				// A selection is reported only while the equalizer is on, and newEqIndex is then
				// the stored preset index.
				eqChangeListener.onEqSelectionChange(newEqIndex);
			}
		}
	}

	@Deprecated
	public boolean existEqualizer()
	{
		return mEqualizer != null;
	}
	
	@Deprecated
	public boolean initEqualizer(int audioSessionId)
	{
		
		if (mEqualizer != null)
		{
			releaseEqualizer();
		}
		mEqualizer = new Equalizer(0,audioSessionId);// Equalizer.PRIORITY_NORMAL
		if (mEqualizer != null)
		{
			minEqualizer = mEqualizer.getBandLevelRange()[0];
			maxEqualizer = mEqualizer.getBandLevelRange()[1];
			// Integer division of the top of the band level range by 6, kept as a short;
			// setEqualizerEnable uses it as the per-unit scale.
			geneEqualizer = (short) (maxEqualizer / 6);
			bandsNumber = mEqualizer.getNumberOfBands();

			if (LOG)
			{
				Log.i(TAG,"minEqua : " + minEqualizer
						+ " and maxEqua : " + maxEqualizer
						+ "geneEq : " + geneEqualizer
						+ " and bandsNumber : "	+ bandsNumber);
			}
			return true;
		}
		return false;
	}
	
	@Deprecated
	public boolean getEqualizerEnable() {
        if (mEqualizer != null) {
        	 return mEqualizer.getEnabled();
        }
        return false;
    }
	
	@Deprecated
	public void releaseEqualizer() {
		if (mEqualizer != null) {
			mEqualizer.release();
			mEqualizer = null;
		}
	}
	
	public native int initFade( int fileIndex, long fadeLengthMs,int fadeType);

	public native void fadeFilter( Object samples, int size, long outPoint);

	public native void pauseFade();
	public native void resumeFade();

	public native void resetFadeStatus();
	
	// type 1: album gain, type 2: track gain
	public float getReplayGain(Song song, int mode, int type) {
		if (song == null) {
			return 0.0f;
		}
		// Album gain: for modes 1, 2, 3 and 10 the album is looked up from the given song. For any
		// other mode the song is first found in the database by file path and track, and if it is
		// not found, 0.0f results.
		if (type == 1) {
		    Log.i(TAG, "getReplayGain: REPLAY_GAIN_ALBUM , playerFlag : " + mode);
            Song songFromDatabase = null;
            SongQuery query = new SongQuery();
            if (mode == 1
                    || mode == 2
                    || mode == 3
                    || mode == 10) {
                songFromDatabase = query.getSongWithAlbum(song);
            } else {
                Song songByPath = query.getSongByPath(song.getSong_file_path(),song.getSong_track());
                if (songByPath != null){
                    songFromDatabase = query.getSongWithAlbum(songByPath);
                }
            }
            if (songFromDatabase != null){
                String album_gain = songFromDatabase.getAlbum_gain();
                // A null or "0" string means no gain and falls through to 0.0f; any other text
                // goes to Float.parseFloat, which throws NumberFormatException if the text is not
                // a number.
                if (album_gain != null && !album_gain.equals("0")) {
                    Log.i(TAG, "getReplayGain: track gain of track : " + album_gain);
                    return Float.parseFloat(album_gain);
                }
            }
		} else if (type == 2) {
			Log.i(TAG, "getReplayGain: REPLAY_GAIN_TRACK");
			String track_gain = song.getTrack_gain();
			if (track_gain != null && !track_gain.equals("0")) {
				Log.i(TAG, "getReplayGain: track gain of track : " + track_gain);
				return Float.parseFloat(track_gain);
			}
		}
		// Reached when the gain is missing and for any type other than 1 or 2.
		return 0.0f;
	}

	@Override
	public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("{");
        for (float item : gain) {
            result.append(item+",");
        }
        result.append("}");
        return result.toString();
    }
	
	public float[] getGain(){
		return gain;
	}
}
