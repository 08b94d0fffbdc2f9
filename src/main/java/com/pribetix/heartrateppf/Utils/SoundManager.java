package com.pribetix.heartrateppf.Utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.pribetix.heartrateppf.R;

import java.util.HashMap;

/**
 * Plays the app's short sounds through one SoundPool on the music stream, the stream that the
 * volume keys adjust. Sound 1 is the heart beat, sound 2 the button sound.
 */
public class SoundManager {

	private static SoundManager _instance;
	private static SoundPool mSoundPool;
	private static HashMap<Integer, Integer> mSoundPoolMap;
	private static AudioManager mAudioManager;
	private static Context mContext;

	private SoundManager() {
	}

	public static synchronized SoundManager getInstance() {
		if (_instance == null) {
			_instance = new SoundManager();
		}
		return _instance;
	}

	@SuppressWarnings("deprecation")
	public static void initSounds(Context theContext) {
		mContext = theContext;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void loadSounds() {
		mSoundPoolMap.put(1, mSoundPool.load(mContext, R.raw.beat, 1));
		mSoundPoolMap.put(2, mSoundPool.load(mContext, R.raw.bip1, 1));
	}

	/**
	 * Plays at the music stream's current volume; speed is the playback rate (1 is normal).
	 */
	public static void playSound(int index, float speed) {
		float volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, 0, speed);
	}

	public static void cleanup() {
		mSoundPool.release();
		mSoundPoolMap.clear();
		_instance = null;
	}
}
