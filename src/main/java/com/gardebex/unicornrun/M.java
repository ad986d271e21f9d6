package com.gardebex.unicornrun;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * The game's shared state (screen, speeds, screen size in pixels), its settings file and its
 * sounds. No sound is heard while soundOn is false.
 */
public class M {
	/**
	 * Screens as the tests drive them: 0 menu, 1 running, 2 round over, 3 other games, 4 about, 5
	 * paused.
	 */
	static int GameScreen = 0;
	static boolean soundOn = true;
	static final float INITSPEED = .055f;
	static float BGSPEED = INITSPEED, SVX = 0.1f, PDCR = 0.01f;
	static int ScreenWidth = 480, ScreenHieght = 320;
	
	static SoundPool mPool;
	static SparseIntArray mSounds = new SparseIntArray();
	static int mLoop, mRun;
	
	/** Returns the first line of the app's private file, or null when it can't be read. */
	static String ReadSettings(Context context, String name) {
		// An empty file also gives null, because readLine returns null at the end of the stream.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput(name)))) {
			return in.readLine();
		} catch (Exception e) {
			return null;
		}
	}
	
	static void WriteSettings(Context context, String name, String value) {
		// MODE_PRIVATE replaces the whole file. A failed write is swallowed and leaves no sign.
		try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(value.getBytes());
		} catch (Exception e) {}
	}
	
	static void loadSound(Context context) {
		// The pool is built once per process, so the sound ids kept in mSounds stay valid.
		if (mPool != null)
			return;
		mPool = new SoundPool.Builder().setMaxStreams(4).build();
		for (int id : new int[] { R.drawable.bgsound, R.drawable.run, R.drawable.count, R.drawable.blast, R.drawable.dash })
			mSounds.put(id, mPool.load(context, id, 1));
	}
	
	static int start(int id, int loop) {
		// Returns stream id 0 when silent. An id never loaded maps to sound 0. A loop of -1
		// repeats until stopped, and 0 plays once.
		return soundOn ? mPool.play(mSounds.get(id), 1, 1, 1, loop, 1) : 0;
	}
	
	/** Starts the looping music. */
	static void play(Context context, int id) {
		mLoop = start(id, -1);
	}
	
	/** Stops the looping sounds: the music and the run sound. */
	static void loopStop() {
		// The pool must already be loaded, or this throws.
		mPool.stop(mLoop);
		sound3Pause();
	}
	
	/** Keeps the looping run sound going; called every frame on land, so it never restarts it. */
	static void sound3Play(Context context, int id) {
		// mRun is 0 only while the run sound is not playing; sound3Pause sets it back to 0 so the
		// next call starts it again.
		if (mRun == 0)
			mRun = start(id, -1);
	}
	
	static void sound3Pause() {
		mPool.stop(mRun);
		mRun = 0;
	}
	
	static void sound1(Context context, int id) {
		start(id, 0);
	}
	
	static void sound4(Context context, int id) {
		start(id, 0);
	}
	
	static void sound5(Context context, int id) {
		start(id, 0);
	}
}
