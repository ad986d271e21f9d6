/*
 * Plays the whole game through the Start activity under Robolectric and calls the renderer's
 * callbacks by hand. launch builds the activity, swaps the interstitial ad for a counting
 * subclass, then creates the surface, sets a 480x320 viewport and draws one frame. Touches go
 * through dispatchTouchEvent, so they reach the renderer the way real input does, and time passes
 * only through frames or framesOn. M keeps static state between tests, so @Before resets it. Sound
 * checks read Robolectric's shadow of M.mPool, and score.dat holds the saved best.
 */
package com.gardebex.unicornrun;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL10;

/** The game played through Start on a 480x320 screen and frames drawn with the GL stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Every GL call does nothing and returns zero or null, so frames run the game logic without
	 * drawing.
	 */
	final GL10 gl = NullGL.create();
	Start start;
	GameRenderer gr;
	/**
	 * Counts loadAd calls on the replaced interstitial.
	 */
	int adsAsked;

	@Before
	public void freshProcess() {
		// The game's statics outlive an activity, as in one process; each test starts a new one.
		M.GameScreen = 0;
		M.soundOn = true;
		// loadSound returns early while a pool exists, so clearing it makes the next launch build
		// a new pool. mSounds keeps the same five keys.
		M.mPool = null;
		// sound3Play starts the run sound only when mRun is 0, so a stream id left over from an
		// earlier test would hide the first playback.
		M.mRun = 0;
	}

	void launch() {
		start = Robolectric.buildActivity(Start.class).setup().get();
		gr = start.mGR;
		// The ad is replaced after setup, so only requests made after launch are counted. play
		// then expects exactly one.
		start.interstitialAds = new InterstitialAd(start) {
			@Override
			public void loadAd(AdRequest request) {
				adsAsked++;
			}
		};
		gr.onSurfaceCreated(gl, null);
		gr.onSurfaceChanged(gl, 480, 320);
		gr.onDrawFrame(gl);
	}

	void touch(int action, float x, float y) {
		// The arguments are downTime, eventTime, action, x, y and metaState.
		start.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void play() {
		launch();
		// Three quarters across and halfway down, 360,160 on a 480x320 screen, hits the menu's
		// play button.
		tap(M.ScreenWidth * 3 / 4, M.ScreenHieght / 2);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++)
			gr.onDrawFrame(gl);
	}

	/** Draws frames while the screen stays, at most 300. */
	void framesOn(int screen) {
		// The cap of 300 stops a screen that never changes from hanging the test.
		for (int i = 0; i < 300 && M.GameScreen == screen; i++)
			gr.onDrawFrame(gl);
	}

	ShadowSoundPool sounds() {
		return shadowOf(M.mPool);
	}

	static void writeBest(String value) {
		// Uses the application context, so the game reads the same private file.
		M.WriteSettings(RuntimeEnvironment.getApplication(), "score.dat", value);
	}

	@Test
	public void launchLoadsEverythingAndShowsMenuWithBest() throws Exception {
		writeBest("123");
		launch();
		assertEquals(0, M.GameScreen);
		assertEquals(123, gr.mHScore);
		// Reflection checks that every SimplePlane field, and each element of every SimplePlane
		// array, was loaded.
		for (Field f : GameRenderer.class.getDeclaredFields()) {
			if (f.getType() == SimplePlane.class)
				assertNotNull(f.getName(), f.get(gr));
			if (f.getType() == SimplePlane[].class)
				for (SimplePlane p : (SimplePlane[]) f.get(gr))
					assertNotNull(f.getName(), p);
		}
		assertEquals(5, M.mSounds.size());
	}

	@Test
	public void missingOrGarbledBestReadsZero() {
		launch();
		assertEquals(0, gr.mHScore);
		// "x1" is not a number, so the best score reads as 0.
		writeBest("x1");
		launch();
		assertEquals(0, gr.mHScore);
	}

	@Test
	public void playStartsNewRunWithMusicAndAnAd() {
		play();
		assertEquals(1, M.GameScreen);
		assertEquals(0, gr.mScore);
		assertEquals(M.INITSPEED, M.BGSPEED, 0);
		assertEquals(-1, gr.mLands[0].x, 1e-6);
		assertEquals(1, adsAsked);
		assertTrue(sounds().wasResourcePlayed(R.drawable.bgsound));
		assertTrue(sounds().wasResourcePlayed(R.drawable.run));
	}

	@Test
	public void runScrollsLandsAndLandedBoxEndsRound() {
		play();
		frames(20);
		assertEquals("gravity brings the runner onto land", -0.601, gr.mPlayer.y, 1e-3);
		assertFalse(gr.mPlayer.Onair);
		// A single playback shows that the per-frame call does not restart the loop.
		assertEquals("the run sound loops without restarting", 1, sounds().getResourcePlaybacks(R.drawable.run).size());
		framesOn(1);
		assertEquals(2, M.GameScreen);
		assertEquals(2, gr.mLife);
		assertEquals("the box landed", 1, gr.mBox.imgNo);
		assertTrue(gr.mScore > 40);
		for (Land land : gr.mLands)
			assertTrue("lands scroll and are recycled", land.x > -3 && land.x < 3);
	}

	@Test
	public void recycledLandFollowsItsNeighbourWithAGapEveryFourth() {
		play();
		// Pushing land 0 past -3 makes gameLogic move it so it sits one unit right of land 4.
		gr.mLands[0].x = -3.05f;
		gr.root.gameLogic();
		assertEquals(1, gr.mLands[0].x - gr.mLands[4].x, 1e-4);
		gr.mLands[1].x = -3.05f;
		// Setting isFirst to 3 takes the gap branch: 1.3 is one land plus a 0.3 gap.
		gr.root.isFirst = 3;
		gr.root.gameLogic();
		assertEquals("first gap", 1.3, gr.mLands[1].x - gr.mLands[0].x, 1e-4);
	}

	@Test
	public void fallingBelowTheViewOrIntoALandsSideLosesOneLife() {
		play();
		frames(20);
		// Just below the view's bottom edge at -1.
		gr.mPlayer.y = -1.01f;
		frames(1);
		assertEquals(2, M.GameScreen);
		assertEquals(2, gr.mLife);

		// The last life, low in a narrow gap, touching both lands' sides at once.
		M.GameScreen = 1;
		gr.mLife = 1;
		for (int i = 0; i < gr.mLands.length; i++)
			gr.mLands[i].x = 5 + i;
		gr.mLands[0].x = gr.mPlayer.x - 0.6f;
		gr.mLands[1].x = gr.mPlayer.x + 0.7f;
		gr.mPlayer.y = -0.95f;
		frames(1);
		assertEquals(2, M.GameScreen);
		assertEquals(0, gr.mLife);
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void leftTouchOnLandJumpsOnce() {
		play();
		frames(20);
		touch(MotionEvent.ACTION_DOWN, 300, 200);
		assertFalse("left half of a wider screen", gr.root.isPower);
		assertTrue(gr.mPlayer.Onair);
		assertEquals(M.SVX, gr.mPlayer.vy, 0);
		// The runner rises 0.2 from its resting height of -0.601.
		assertEquals(-0.401, gr.mPlayer.y, 1e-3);
		touch(MotionEvent.ACTION_DOWN, 300, 200);
		assertEquals("no jump in the air", -0.401, gr.mPlayer.y, 1e-3);
	}

	@Test
	public void rightTouchDashesThroughALandedBox() {
		play();
		// Waits up to 100 frames for a landed box less than 0.9 ahead of the runner.
		for (int i = 0; i < 100 && !(gr.mBox.imgNo == 1 && gr.mBox.x - gr.mPlayer.x < 0.9f); i++)
			frames(1);
		touch(MotionEvent.ACTION_DOWN, 400, 200);
		assertTrue(gr.root.isPower);
		assertTrue(sounds().wasResourcePlayed(R.drawable.dash));
		float x = gr.mLands[2].x;
		frames(1);
		assertEquals("double scroll", 2 * M.BGSPEED, x - gr.mLands[2].x, 1e-4);
		frames(8);
		assertEquals(1, M.GameScreen);
		assertEquals("the box burst", 2, gr.mBox.imgNo);
		assertTrue(sounds().wasResourcePlayed(R.drawable.blast));
	}

	@Test
	public void pauseStopsSoundsThenResumesOrQuits() {
		play();
		frames(20);
		// The top-right corner is the pause button.
		touch(MotionEvent.ACTION_DOWN, 444, 24);
		assertEquals(5, M.GameScreen);
		int score = gr.mScore;
		frames(3);
		assertEquals("frozen", score, gr.mScore);
		// The upper middle resumes; lower down, at 240,192, quits to the menu and resets lives to
		// 3 and first to 0.
		tap(240, 128);
		assertEquals(1, M.GameScreen);
		frames(1);
		assertEquals("the run sound was stopped, so it starts again", 2, sounds().getResourcePlaybacks(R.drawable.run).size());

		touch(MotionEvent.ACTION_DOWN, 444, 24);
		gr.mLife = 2;
		gr.first = 40;
		tap(240, 192);
		assertEquals(0, M.GameScreen);
		assertEquals(3, gr.mLife);
		assertEquals(0, gr.first);
	}

	@Test
	public void roundsCountUpThenTheTotalIsSavedAsBest() {
		play();
		int[] scores = new int[3];
		for (int round = 0; round < 3; round++) {
			if (round > 0)
				tap(240, 160);
			// Each round ends on screen 2 with one life fewer. frames(score) then lets the
			// count-up reach that round's slot.
			framesOn(1);
			assertEquals(2 - round, gr.mLife);
			scores[round] = gr.mScore;
			frames(1);
			tap(240, 160);
			// While counting, a tap leaves the results screen showing.
			assertEquals("a tap before the count ends does nothing", 2, M.GameScreen);
			frames(scores[round]);
			assertEquals(scores[round], new int[] { gr.temp_first, gr.temp_second, gr.temp_third }[round]);
		}
		assertTrue(sounds().wasResourcePlayed(R.drawable.count));
		int total = scores[0] + scores[1] + scores[2];
		assertEquals(total, gr.total);
		// The sum of the three rounds is saved as plain text.
		assertEquals("" + total, M.ReadSettings(start, "score.dat"));
		tap(240, 160);
		assertEquals(0, M.GameScreen);
		assertEquals(3, gr.mLife);
		assertEquals(0, gr.first);
	}

	@Test
	public void soundButtonSilencesTheGame() {
		launch();
		// 288,224 is the sound button; 360,160 then starts play while sound is off.
		tap(288, 224);
		assertFalse(M.soundOn);
		tap(360, 160);
		frames(20);
		assertFalse(sounds().wasResourcePlayed(R.drawable.bgsound));
		assertFalse(sounds().wasResourcePlayed(R.drawable.run));
	}

	@Test
	public void aboutShowsAndReturnsToMenu() {
		launch();
		tap(360, 224);
		assertEquals(4, M.GameScreen);
		frames(1);
		tap(240, 128);
		assertEquals("the upper middle is no resume here", 4, M.GameScreen);
		tap(240, 192);
		assertEquals(0, M.GameScreen);
	}

	@Test
	public void moreGamesOpensStorePage() {
		launch();
		// Only the link's ending is checked.
		tap(24, 32);
		Intent intent = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().endsWith("game.one"));
	}

	@Test
	public void exitShowsOtherGamesThenBackLeaves() {
		launch();
		tap(432, 224);
		assertEquals(3, M.GameScreen);
		frames(1);
		String[] games = { "two", "three", "four", "five" };
		float[][] tiles = { { 360, 64 }, { 120, 64 }, { 360, 256 }, { 120, 256 } };
		for (int i = 0; i < 4; i++) {
			tap(tiles[i][0], tiles[i][1]);
			assertTrue(shadowOf(start).getNextStartedActivity().getDataString().endsWith("game." + games[i]));
		}
		// The back key needs both a down and an up event before the activity finishes.
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(start.isFinishing());
	}

	@Test
	public void beatingTheBestShowsTheSign() {
		writeBest("5");
		play();
		frames(5);
		// The best score stays at 5 until the running score passes it, then follows it, 7 after
		// seven frames, and the sign's counter starts.
		assertEquals(5, gr.mHScore);
		frames(2);
		assertEquals(7, gr.mHScore);
		assertTrue("new-best sign showing", gr.mIsNewScore > 0 && gr.mIsNewScore < 30);
	}
}
