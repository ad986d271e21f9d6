/*
 * Draws every screen of a side-scrolling runner and routes touches to the matching handler,
 * switching on M.GameScreen: 0 menu, 1 play, 2 round score, 3 icon grid, 4 about, 5 paused play.
 * On screen 1 each draw call first advances the simulation in gameLogic and then renders. All
 * moving objects, scores and lives live in the GameRenderer mGR, which this class reads and
 * mutates in place alongside the static flags in M. Touch points are mapped to a world space
 * running from -1 to 1 on both axes by screen2worldX/Y and hit-tested against buttons with
 * CircRectsOverlap. A round ends in GameOver, and the score screen adds up three rounds before the
 * game returns to the menu.
 */
package com.gardebex.unicornrun;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.google.ads.AdRequest;

import javax.microedition.khronos.opengles.GL10;

public class Group extends Mesh {
	boolean crowPlace;
	/**
	 * Index of the land the dropped box came to rest on, so the box can be kept on that land's
	 * surface while the lands move vertically.
	 */
	int for_box;
	/**
	 * Re-chosen at random each time the helicopter wraps back to the left edge.
	 */
	boolean isPolise;
	GameRenderer mGR = null;

	public Group(GameRenderer gr) {
		mGR = gr;

	}

	/**
	 * Called once per frame; screens 1 and 5 share DrawGamePlay, so a paused game still shows its
	 * frozen scene under the overlay.
	 */
	@Override
	public void draw(GL10 gl) {

		switch (M.GameScreen) {
		case 0:
			DrawMenu(gl);
			break;
		case 1:
		case 5:
			DrawGamePlay(gl);
			break;
		case 2:
			DrawGameover(gl);
			break;
		case 3:
			DrawOption(gl);
			break;
		case 4:
			DrawHelp(gl);
			break;
		}

	}

	/**
	 * Screen 1 goes to HandleGame, while screens 4 and 5 share the overlay branch below; always
	 * returns true so the event counts as consumed.
	 */
	public boolean TouchEvent(MotionEvent event) {
		switch (M.GameScreen) {
		case 0:
			HandleMenu(event);
			break;
		case 1:
			HandleGame(event);
			break;
		case 2:
			HandleGameover(event);
			break;
		case 3:
			HandleOption(event);
			break;
			
		default:
			// pause overlay: resume or quit to the main menu
			if (event.getAction() == MotionEvent.ACTION_UP) {

				// Pause overlay shown on screen 5: the upper button resumes and the lower one
				// quits to the menu. On the about screen (4) only the lower one reacts.
				if (M.GameScreen == 5 && CircRectsOverlap(0, 0.2f, mGR.mTex_Pause.width() / 2,
						mGR.mTex_Pause.Hieght() / 2,
						screen2worldX(event.getX()),
						screen2worldY(event.getY()), 0.05f)) {
					M.GameScreen = 1;
					M.play(mGR.mContext, R.drawable.bgsound);
				}

				if (CircRectsOverlap(0, -0.2f, mGR.mTex_Quit.width() / 2,
						mGR.mTex_Quit.Hieght() / 2,
						screen2worldX(event.getX()),
						screen2worldY(event.getY()), 0.05f)) {
					// Quitting abandons the whole three-round game, so lives go back to three and
					// every per-round score and counter is zeroed before the menu appears.
					mGR.mLife = 3;
					mGR.first = mGR.second = mGR.third = mGR.total = 0;
					mGR.temp_first = mGR.temp_second = mGR.temp_third = mGR.total = 0;
					M.GameScreen = 0;
				}

			}
			break;
		}
		return true;

	}

	public void DrawMenu(GL10 gl) {
		mGR.mTex_Splash.draw(gl);

		mGR.mTex_Play.drawPos(gl, 0.5f, 0f);
		if (M.soundOn) {

			mGR.mTex_Sound[0].drawPos(gl, 0.2f, -0.4f);

		}

		else {

			mGR.mTex_Sound[1].drawPos(gl, 0.2f, -0.4f);

		}

		mGR.mTex_AboutUs.drawPos(gl, 0.5f, -0.4f);
		mGR.mTex_Exit.drawPos(gl, 0.8f, -0.4f);
		mGR.mTex_Best.drawScal(gl, 0.8f, 0.45f, -0.9f);
		drawNumber(gl, mGR.mHScore, 0.6f, -0.72f);
		mGR.mTex_HighScore.drawPos(gl, -0.7f, 0.8f);
		mGR.mTex_MoreGames.drawPos(gl, -.9f, .8f);
	}

	/**
	 * The selection is recomputed on every touch action, and later tests overwrite earlier ones;
	 * the chosen button acts only on ACTION_UP. The test at (0.2, -0.4) matches the sound icon
	 * drawn there and toggles M.soundOn, and (0.5, -0.4) opens the about screen 4.
	 */
	boolean HandleMenu(MotionEvent event) {

		mGR.mMenuSel = 0;
		if (CircRectsOverlap(0.5f, 0f, mGR.mTex_Play.width() / 2,
				mGR.mTex_Play.Hieght() / 2, screen2worldX(event.getX()),
				screen2worldY(event.getY()), 0.05f))
			mGR.mMenuSel = 1;
		if (CircRectsOverlap(0.8f, -0.4f, mGR.mTex_Exit.width() / 2,
				mGR.mTex_Exit.Hieght() / 2, screen2worldX(event.getX()),
				screen2worldY(event.getY()), 0.05f))
			mGR.mMenuSel = 2;
		if (CircRectsOverlap(0.2f, -0.4f, mGR.mTex_Exit.width() / 2,
				mGR.mTex_Exit.Hieght() / 2, screen2worldX(event.getX()),
				screen2worldY(event.getY()), 0.05f))
			mGR.mMenuSel = 3;
		if (CircRectsOverlap(0.5f, -0.4f, mGR.mTex_Exit.width() / 2,
				mGR.mTex_Exit.Hieght() / 2, screen2worldX(event.getX()),
				screen2worldY(event.getY()), 0.05f))
			mGR.mMenuSel = 4;

		if (CircRectsOverlap(-.9f, .8f, mGR.mTex_MoreGames.width() / 2,
				mGR.mTex_MoreGames.Hieght() / 2, screen2worldX(event.getX()),
				screen2worldY(event.getY()), 0.05f))
			mGR.mMenuSel = 5;

		// Every button action also starts loading an interstitial ad before doing its own work.
		if (event.getAction() == MotionEvent.ACTION_UP) {

			switch (mGR.mMenuSel) {
			case 1:
				mGR.mStart.interstitialAds.loadAd(new AdRequest());
				gameReset();
				M.GameScreen = 1;

				break;
			case 2:
				mGR.mStart.interstitialAds.loadAd(new AdRequest());
				mGR.mStart.showMoreGames();

				break;
			case 3:
				mGR.mStart.interstitialAds.loadAd(new AdRequest());
				M.soundOn = !M.soundOn;

				break;
			case 4:
				mGR.mStart.interstitialAds.loadAd(new AdRequest());
				M.GameScreen = 4;

				break;
			case 5:
				mGR.mStart.interstitialAds.loadAd(new AdRequest());
				// Opens a store page through a plain VIEW intent on the hosting activity.
				Intent MbrowserIntent = new Intent(
						"android.intent.action.VIEW",
						Uri.parse("https://play.google.com/store/apps/details?id=com.example.game.one"));
				mGR.mStart.startActivity(MbrowserIntent);

				break;

			}
			mGR.mMenuSel = 0;
		}

		return true;
	}

	public void DrawOption(GL10 gl) {
		mGR.mTex_PopUp.drawScal(gl, 0.7f, 0, 0);
		mGR.mTex_Icon[0].drawScal(gl, 0.7f, 0.5f, 0.6f);
		mGR.mTex_Icon[1].drawScal(gl, 0.7f, -0.5f, 0.6f);
		mGR.mTex_Icon[2].drawScal(gl, 0.7f, 0.5f, -0.6f);
		mGR.mTex_Icon[3].drawScal(gl, 0.7f, -0.5f, -0.6f);
	}

	/**
	 * Each of the four icons at (plus or minus 0.5, plus or minus 0.6) opens its own page on
	 * ACTION_UP; all four use the first icon's size for the hit box.
	 */
	boolean HandleOption(MotionEvent event) {

		mGR.mMenuSel = 0;

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (CircRectsOverlap(0.5f, 0.6f, mGR.mTex_Icon[0].width() / 2,
					mGR.mTex_Icon[0].Hieght() / 2, screen2worldX(event.getX()),
					screen2worldY(event.getY()), 0.05f)) {
				Intent MbrowserIntent = new Intent(
						"android.intent.action.VIEW",
						Uri.parse("https://play.google.com/store/apps/details?id=com.example.game.two"));
				mGR.mStart.startActivity(MbrowserIntent);

			}
			if (CircRectsOverlap(-0.5f, 0.6f, mGR.mTex_Icon[0].width() / 2,
					mGR.mTex_Icon[0].Hieght() / 2, screen2worldX(event.getX()),
					screen2worldY(event.getY()), 0.05f)) {
				Intent MbrowserIntent = new Intent(
						"android.intent.action.VIEW",
						Uri.parse("https://play.google.com/store/apps/details?id=com.example.game.three"));
				mGR.mStart.startActivity(MbrowserIntent);
			}
			if (CircRectsOverlap(0.5f, -0.6f, mGR.mTex_Icon[0].width() / 2,
					mGR.mTex_Icon[0].Hieght() / 2, screen2worldX(event.getX()),
					screen2worldY(event.getY()), 0.05f)) {
				Intent MbrowserIntent = new Intent(
						"android.intent.action.VIEW",
						Uri.parse("https://play.google.com/store/apps/details?id=com.example.game.four"));
				mGR.mStart.startActivity(MbrowserIntent);
			}
			if (CircRectsOverlap(-0.5f, -0.6f, mGR.mTex_Icon[0].width() / 2,
					mGR.mTex_Icon[0].Hieght() / 2, screen2worldX(event.getX()),
					screen2worldY(event.getY()), 0.05f)) {
				Intent MbrowserIntent = new Intent(
						"android.intent.action.VIEW",
						Uri.parse("https://play.google.com/store/apps/details?id=com.example.game.five"));
				mGR.mStart.startActivity(MbrowserIntent);
			}

		}

		return true;
	}
	
	/**
	 * Vertical offset built up during a jump; while it is zero or negative, recycled lands are
	 * placed lower by that amount and the lands follow the player's vertical motion.
	 */
	float currChange = 0;
	int tempScore = 0;

	public void DrawPause(GL10 gl) {

	}

	/**
	 * Number of lands recycled since the last gap was inserted; it picks which recycled land
	 * starts a new platform.
	 */
	int isFirst = 0;
	/**
	 * Frame counter advanced by 2 each logic step and used modulo the run animation length to pick
	 * the runner frame.
	 */
	int sCont = 1;

	/**
	 * Shows the score of each finished round counting up, then the three-round total and the best
	 * score. It runs every frame while screen 2 is active, so the capture, count-up and save steps
	 * below are all per-frame work.
	 */
	public void DrawGameover(GL10 gl) {
		mGR.mTex_BGTex[0].draw(gl);

		mGR.mTex_GameOver.draw(gl);

		// Lives left identify the round that just ended: 2 means the first, 1 the second, 0 the
		// third. A slot is filled only while it is still 0, so later frames do not overwrite it,
		// and isTouch is cleared until the count-up finishes.
		if (mGR.mLife == 2) {
			if (mGR.first == 0) {
				isTouch = false;
				mGR.first = mGR.mScore;
			}

		}

		if (mGR.mLife == 1) {
			if (mGR.second == 0) {
				isTouch = false;
				mGR.second = mGR.mScore;
			}

		}

		if (mGR.mLife == 0) {
			if (mGR.third == 0) {
				isTouch = false;
				mGR.third = mGR.mScore;
			}
		}

		if (mGR.mLife != 0) {
			mGR.mTex_Text[0].drawPos(gl, 0f, 0.85f);
		} else {
			mGR.mTex_Text[1].drawPos(gl, 0f, 0.85f);

		}

		// The shown value climbs toward the real score, 10 per frame above 500 and 1 otherwise.
		// For example, a first score of 1234 shows 0, 10, ..., 1230, then 1240 is clamped to 1234,
		// and taps are accepted again.
		if (mGR.temp_first != mGR.first) {
			M.sound1(mGR.mContext, R.drawable.count);

			if (mGR.first > 500) {
				mGR.temp_first += 10;
			} else
				mGR.temp_first++;

			if (mGR.temp_first >= mGR.first) {
				mGR.temp_first = mGR.first;
				isTouch = true;
			}
		}

		if (mGR.temp_third != mGR.third) {
			if (mGR.third > 500) {
				mGR.temp_third += 10;
			} else
				mGR.temp_third++;
			M.sound1(mGR.mContext, R.drawable.count);
			if (mGR.temp_third >= mGR.third) {
				mGR.temp_third = mGR.third;
				isTouch = true;
			}

		}

		if (mGR.temp_second != mGR.second) {
			if (mGR.second > 1000) {
				mGR.temp_second += 10;
			} else
				mGR.temp_second++;
			if (mGR.temp_second >= mGR.second) {
				mGR.temp_second = mGR.second;
				isTouch = true;
			}
		}
		drawNumber(gl, mGR.temp_first, 0.2f, 0.28f);
		drawNumber(gl, mGR.temp_second, 0.2f, 0.08f);
		drawNumber(gl, mGR.temp_third, 0.2f, -0.102f);
		// The total is formed only after the third round; before that the total shown stays at its
		// reset value.
		if (mGR.mLife == 0) {
			mGR.total = mGR.first + mGR.second + mGR.third;
		}

		drawNumber(gl, mGR.mHScore, 0.2f, -0.5f);
		drawNumber(gl, mGR.total, -0.5f, -0.5f);

		// At the end of the third round, a total that matches or beats the best is stored and
		// saved to score.dat; this repeats on each frame while the condition holds.
		if (mGR.mHScore <= mGR.total && mGR.mLife == 0) {
			mGR.mHScore = mGR.total;
			M.WriteSettings(mGR.mContext, "score.dat", "" + mGR.mHScore);
		}

	}

	public void DrawHelp(GL10 gl) {
		mGR.mTex_Splash.draw(gl);

		mGR.mTex_AboutText.drawPos(gl, 0.5f, 0f);
	}

	/**
	 * Gate for HandleGameover: cleared when a round score is captured and set again once a
	 * count-up reaches its target.
	 */
	boolean isTouch = false;

	/**
	 * With lives left, a tap starts the next round; after the last life it resets lives and scores
	 * and returns to the menu. Taps are ignored until isTouch is set.
	 */
	boolean HandleGameover(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP && isTouch) {

			if (mGR.mLife != 0) {
				gameReset();
				M.GameScreen = 1;
			} else {
				mGR.mStart.interstitialAds.loadAd(new AdRequest());
				mGR.mLife = 3;
				mGR.first = mGR.second = mGR.third = mGR.total = 0;
				mGR.temp_first = mGR.temp_second = mGR.temp_third = mGR.total = 0;
				M.GameScreen = 0;
			}
		}
		return true;
	}

	int mBrick1 = 20;
	int mBrick2 = 20;
	boolean isPower = false;
	int powerCount = 0;
	boolean sound = false;

	/**
	 * One simulation step per frame on screen 1: the player, the scenery objects, the police car,
	 * the falling box and the particles move, land tiles are recycled, and any deadly contact
	 * calls GameOver. The score goes up by one each step.
	 */
	void gameLogic() {
		sCont += 2;
		mGR.mScore++;

		if (mGR.mPlayer.y < -1) {
			GameOver();

		}
		// The player's center is held below 0.89 so a jump cannot leave the top of the view.
		if (mGR.mPlayer.y < 1 - .1f) {
			mGR.mPlayer.y = mGR.mPlayer.y + mGR.mPlayer.vy;
		} else {
			mGR.mPlayer.y = 1 - .11f;
		}

		if (mGR.mPlayer.vy > -.2f)
			mGR.mPlayer.vy -= M.PDCR;
		else
			mGR.mPlayer.vy = 0;

		mGR.mBricksConter++;
		for (int i = 0; i < mGR.mBricks.length; i++) {
			// The counter is incremented before this check, so the bricks move only while it is at
			// most 49 after being reset.
			if (mGR.mBricksConter >= 50)
				break;
			mGR.mBricks[i].x -= M.BGSPEED;
			mGR.mBricks[i].x += mGR.mBricks[i].vx;
			mGR.mBricks[i].y += mGR.mBricks[i].vy;
			mGR.mBricks[i].imgNo++;
			mGR.mBricks[i].imgNo %= 4;
		}

		mGR.mHeliCop.x += mGR.mHeliCop.vx;
		// The helicopter crosses from -4 to 4 and then wraps; base 0 re-arms a single box drop for
		// the next pass.
		if (mGR.mHeliCop.x > 4) {
			isPolise = mGR.mRand.nextBoolean();

			mGR.mHeliCop.x = -4f;
			mGR.mHeliCop.base = 0;
		}
		if (mGR.mHeliCop.x > -1.1 && mGR.mHeliCop.x < 1.1) {
		}
		// Drops one box per pass once the helicopter passes x 0.8, falling at -0.1 per frame with
		// imgNo 0, which marks it as still falling.
		if (mGR.mHeliCop.x > .8f && mGR.mHeliCop.base == 0) {
			mGR.mBox.set(mGR.mHeliCop.x, 1f, 0f, -0.1f, 0, 0);
			mGR.mHeliCop.base++;
		}

		// A base of -1 means the police car is not on any land and falls with growing speed;
		// otherwise base is the index of the land it rides on, and its y is pinned to that land's
		// surface.
		if (mGR.mPolice.base != -1) {
			mGR.mPolice.y = mGR.mLands[mGR.mPolice.base].y
					+ mGR.mTex_Police[0].Hieght() / 2f;

		} else {
			mGR.mPolice.y -= mGR.mPolice.vy;
			mGR.mPolice.vy += 0.05f;
		}
		mGR.mPolice.x -= mGR.mPolice.vx;

		if (CircRectsOverlap(mGR.mPolice.x, mGR.mPolice.y,
				mGR.mTex_Police[0].width() / 4, mGR.mTex_Police[0].Hieght() / 4,
				mGR.mPlayer.x, mGR.mPlayer.y,
				mGR.mTex_runR[0].Hieght() / 4)) {
			GameOver();
		}

		for (int i = 0; i < mGR.mLands.length; i++) {
			// The test band runs from land.y minus half the tile height up to land.y; land.y is
			// treated as the walking surface, since objects are placed at land.y plus half their
			// own height.
			if (CircRectsOverlap(mGR.mLands[i].x,
					mGR.mLands[i].y - mGR.mTex_base[mGR.mLands[i].bgNo].Hieght()
							/ 4, mGR.mTex_base[mGR.mLands[i].bgNo].width() / 2,
					mGR.mTex_base[mGR.mLands[i].bgNo].Hieght() / 4,
					mGR.mPolice.x, mGR.mPolice.y,
					mGR.mTex_Police[0].width() / 3)) {
				mGR.mPolice.set(mGR.mPolice.x,
						mGR.mLands[i].y + mGR.mTex_Police[0].Hieght() / 2
								- 0.001f, M.BGSPEED, 0, 1, i);
			}
			if (CircRectsOverlap(mGR.mLands[i].x,
					mGR.mLands[i].y - mGR.mTex_base[mGR.mLands[i].bgNo].Hieght()
							/ 4, mGR.mTex_base[mGR.mLands[i].bgNo].width() / 2,
					mGR.mTex_base[mGR.mLands[i].bgNo].Hieght() / 4, mGR.mBox.x,
					mGR.mBox.y, mGR.mTex_Box.Hieght() / 4)) {
				// Only a falling box (imgNo 0) lands; it then scrolls with the ground at BGSPEED
				// and is marked landed with imgNo 1.
				if (mGR.mBox.imgNo == 0) {

					for_box = i;
					mGR.mBox.set(mGR.mBox.x, mGR.mLands[for_box].y
							+ mGR.mTex_Box.Hieght() / 2 - 0.001f, M.BGSPEED, 0,
							1, 0);
				}

			}

			// A land that has scrolled past x -3 moves to the right end, edge to edge with the
			// tile before it (or the last tile for index 0). For example, a previous tile at 1.0
			// with width 0.8 and a new width of 0.6 gives 1.0 + 0.7 = 1.7.
			if (mGR.mLands[i].x < -3) {
				int bg = Math.abs(mGR.mRand.nextInt() % mGR.mTex_base.length);

				mGR.mLands[i].bgNo = bg;
				isFirst++;
				if (i > 0) {
					mGR.mLands[i].x = mGR.mLands[i - 1].x
							+ (mGR.mTex_base[mGR.mLands[i - 1].bgNo].width() + mGR.mTex_base[mGR.mLands[i].bgNo]
									.width()) / 2f;
				} else {
					mGR.mLands[i].x = mGR.mLands[(mGR.mLands.length) - 1].x
							+ (mGR.mTex_base[mGR.mLands[(mGR.mLands.length) - 1].bgNo]
									.width() + mGR.mTex_base[mGR.mLands[i].bgNo]
									.width()) / 2f;
				}
				// With no jump offset the tile bottom sits at -1; otherwise the tile is lowered by
				// the current jump offset.
				if (currChange > 0)
					mGR.mLands[i].y = -1 + mGR.mTex_base[mGR.mLands[i].bgNo]
							.Hieght() / 2;
				else
					mGR.mLands[i].y = (currChange - 1)
							+ mGR.mTex_base[mGR.mLands[i].bgNo].Hieght() / 2;

				// Each fourth recycled tile keeps its random texture and is pushed right to open a
				// gap: exactly 0.3 while gapCount is 0, and 0.3 to 1.3 after that.
				if (isFirst > 3) {
					if (mGR.gapCount != 0)
						mGR.mLands[i].x += mGR.mRand.nextFloat() + .3f;
					else {
						mGR.mLands[i].x += .3f;
						mGR.gapCount++;
					}
					isFirst = 0;

				} else {
					// Other recycled tiles copy the previous tile's texture and height, so the
					// ground forms level platforms between gaps.
					int bgno = i > 0 ? mGR.mLands[i - 1].bgNo
							: mGR.mLands[(mGR.mLands.length) - 1].bgNo;
					mGR.mLands[i].bgNo = bgno;
					mGR.mLands[i].y = i > 0 ? mGR.mLands[i - 1].y
							: mGR.mLands[(mGR.mLands.length) - 1].y;
				}
				if (isFirst == 0) {
					if (mGR.mLands[i].bgNo > 8)
						mBrick1 = i;

				}
				if (isFirst == 3) {
					if (mGR.mLands[i].bgNo > 8)
						mBrick2 = i;
				}
			}
		}

		// landY ends as the index of the last land within one runner width horizontally, or -1 if
		// no land is under the player.
		mGR.mPlayer.landY = -1;
		for (int i = 0; i < mGR.mLands.length; i++) {
			if (!isPower)
				mGR.mLands[i].x -= M.BGSPEED;
			else
				mGR.mLands[i].x -= M.BGSPEED * 2;
			if (CircRectsOverlap(mGR.mLands[i].x,
					mGR.mLands[i].y - mGR.mTex_base[mGR.mLands[i].bgNo].Hieght()
							/ 4, mGR.mTex_base[mGR.mLands[i].bgNo].width() / 2,
					mGR.mTex_base[mGR.mLands[i].bgNo].Hieght() / 4,
					mGR.mPlayer.x, mGR.mPlayer.y,
					mGR.mTex_runR[0].Hieght() / 2)) {
				// If the runner's center plus a quarter of its height is still below the surface,
				// the runner has hit the side of the tile rather than its top.
				if (mGR.mPlayer.y + mGR.mTex_runR[0].Hieght() / 4 < mGR.mLands[i].y)
					GameOver();
				mGR.mPlayer.set(mGR.mPlayer.x, mGR.mLands[i].y
						+ mGR.mTex_runR[0].Hieght() / 2 - 0.001f, 0);

				mGR.mPlayer.Onair = false;
				M.sound3Play(mGR.mContext, R.drawable.run);

			}

			if (mGR.mLands[i].x - mGR.mTex_base[mGR.mLands[i].bgNo].width() / 2 < mGR.mPlayer.x
					+ mGR.mTex_runR[0].width()
					&& mGR.mLands[i].x + mGR.mTex_base[mGR.mLands[i].bgNo].width()
							/ 2 > mGR.mPlayer.x - mGR.mTex_runR[0].width()) {
				mGR.mPlayer.landY = i;
			}
		}

		// A grounded player with no land below starts falling.
		if (mGR.mPlayer.landY == -1 && !mGR.mPlayer.Onair) {
			mGR.mPlayer.vy = -0.1f;
		}

		// While airborne, a rising player (positive vy) pushes the lands down, which reads as a
		// camera following the jump. For example, vy 0.08 lowers currChange by 0.02 and moves
		// every land down by 0.04, as long as currChange stays at or below zero.
		if (mGR.mPlayer.Onair) {
			currChange -= mGR.mPlayer.vy / 4;
			for (int i = 0; i < mGR.mLands.length; i++) {
				if (currChange <= 0)
					mGR.mLands[i].y -= mGR.mPlayer.vy / 2f;
			}
		}

		if (!isPower)
			mGR.mBox.x -= mGR.mBox.vx;
		else
			mGR.mBox.x -= mGR.mBox.vx * 2;

		mGR.mBox.y += mGR.mBox.vy;
		// A blown-up box (imgNo 2) is parked at y -2 and keeps sinking.
		if (mGR.mBox.imgNo == 2)
			mGR.mBox.vy = -0.1f;

		if (mGR.mPlayer.Onair) {

			// A landed box is kept on its land's surface because the lands shift vertically during
			// a jump.
			if (mGR.mBox.imgNo == 1) {
				mGR.mBox.y = mGR.mLands[for_box].y + mGR.mTex_Box.Hieght() / 2;
			}

		}
		for (int i = 0; i < mGR.mParticle.length; i++) {
			// mBox.base counts frames since the box was last set, so the particles move only for
			// 20 frames.
			if (mGR.mBox.base < 20) {
				mGR.mParticle[i].imgNo++;
				mGR.mParticle[i].x += mGR.mParticle[i].vx;
				mGR.mParticle[i].y += mGR.mParticle[i].vy;
			} else
				break;
		}

		mGR.mBox.base++;

		if (CircRectsOverlap(mGR.mBox.x, mGR.mBox.y,
				mGR.mTex_Box.width() / 2, mGR.mTex_Box.Hieght() / 2,
				mGR.mPlayer.x, mGR.mPlayer.y,
				mGR.mTex_runR[0].Hieght() / 2)) {
			// Only a landed box matters: while dashing, the player bursts it into particles with
			// random velocities between -0.5 and 0.5 on each axis; otherwise touching it ends the
			// round.
			if (mGR.mBox.imgNo == 1) {
				if (isPower) {
					for (int i = 0; i < mGR.mParticle.length; i++) {

						float vx = mGR.mRand.nextFloat()
								* (mGR.mRand.nextBoolean() ? -0.5f : .5f);

						float vy = mGR.mRand.nextFloat()
								* (mGR.mRand.nextBoolean() ? -0.5f : .5f);

						mGR.mParticle[i].set(mGR.mBox.x, mGR.mBox.y, vx, vy,
								Math.abs(mGR.mRand.nextInt() % 5), 0);
					}
					mGR.mBox.set(mGR.mBox.x, -2f, 0f, 0.3f, 2, 0);
					M.sound4(mGR.mContext, R.drawable.blast);

				} else
					GameOver();
			}
		}

		for (int i = 0; i < mGR.mLands.length; i++) {

		}
		for (int i = 0; i < mGR.mLands.length; i++) {

		}

	}

	/**
	 * Entering screen 2 moves drawing to the score screen and touches to HandleGameover.
	 */
	void GameOver() {
		// Two hits in one frame (say both sides of a narrow gap) end the round once.
		if (M.GameScreen != 1)
			return;
		mGR.mLife--;
		M.GameScreen = 2;
		M.loopStop();
	}

	/**
	 * Advances the logic only on screen 1, then draws the background picked by lives left (index
	 * mLife - 1, or 0 when none remain), the lands, runner, police car, box, particles, HUD and
	 * the pause overlay when on screen 5.
	 */
	void DrawGamePlay(GL10 gl) {
		if (M.GameScreen == 1) {
			gameLogic();
		}

		// **draw background of the game.**//

		if (mGR.mLife == 0)
			mGR.mTex_BGTex[0].draw(gl);
		else
			mGR.mTex_BGTex[mGR.mLife - 1].draw(gl);

		for (int i = 0; i < mGR.mLands.length; i++) {

			mGR.mTex_base[mGR.mLands[i].bgNo].drawPos(gl, mGR.mLands[i].x,
					mGR.mLands[i].y);
		}

		if (!isPower)// draw character running .//
			mGR.mTex_runR[sCont % mGR.mTex_runR.length].drawPos(gl,
					mGR.mPlayer.x, mGR.mPlayer.y);
		else {
			mGR.mTex_RunP[powerCount % mGR.mTex_RunP.length].drawPos(gl,
					mGR.mPlayer.x, mGR.mPlayer.y);

		}
		// powerCount grows by 2 per frame and the dash ends once it exceeds 15, so a dash lasts 8
		// frames (2, 4, ..., 16).
		if (isPower) {
			powerCount += 2;
			if (powerCount > 15)
				isPower = false;
		} else
			powerCount = 0;
		mGR.mTex_Police[mGR.mPolice.imgNo].drawPos(gl, mGR.mPolice.x,
				mGR.mPolice.y);
		// A police car that has just landed (imgNo 1) switches to frame 2 after being drawn once.
		if (mGR.mPolice.imgNo == 1)
			mGR.mPolice.imgNo = 2;
		mGR.mTex_Box.drawPos(gl, mGR.mBox.x, mGR.mBox.y);

		for (int i = 0; i < mGR.mParticle.length; i++) {
			// Particles are drawn for 30 frames after the box was last set, which is longer than
			// they move.
			if (mGR.mBox.base < 30)
				mGR.mTex_BPart[mGR.mParticle[i].imgNo % 5].drawPos(gl,
						mGR.mParticle[i].x, mGR.mParticle[i].y);
			else
				break;

		}
		// **score**//
		if (mGR.mScore > mGR.mHScore) {
			mGR.mHScore = mGR.mScore;
			if (mGR.mIsNewScore == 50)
				mGR.mIsNewScore = 0;
		}
		// The high-score banner shows while mIsNewScore is below 30, advancing it each frame; it
		// restarts from 0 only when it holds 50 as the score passes the best.
		if (mGR.mIsNewScore < 30) // new high score.//
		{
			mGR.mTex_Newscore[sCont % 2].draw(gl);
			mGR.mIsNewScore++;
		}

		 mGR.mTex_Button[0].drawPos(gl, -0.7f, -0.7f);
		 if (mGR.mPlayer.Onair)
		 mGR.mTex_ButtonSel.drawPos(gl, -0.7f, -0.7f);
		 mGR.mTex_Button[1].drawPos(gl, 0.7f, -0.7f);
		 if (isPower)
		 mGR.mTex_ButtonSel.drawPos(gl, 0.7f, -0.7f);
		 // Button//

		 mGR.mTex_PauseBtn.drawPos(gl, 0.85f, 0.85f); // Pause Button.//

		drawNumber(gl, mGR.mScore, -0.1f, 0.9f);
		// Always draws three life icons and crosses out those at index mLife or above; for
		// example, mLife 2 crosses out only the third.
		for (int i = 0; i < 3; i++) {
			mGR.mTex_Life
					.drawPos(gl, i * mGR.mTex_Life.width() + (-0.80f), 0.9f);
			if (i > (mGR.mLife - 1)) {
				mGR.mTex_LifeCross.drawPos(gl, i * mGR.mTex_Life.width()
						+ (-0.80f), 0.9f);
			}
		}
		
		 if(M.GameScreen==5){
		 mGR.mTex_Pause.drawPos(gl, 0, 0.2f);
		 mGR.mTex_Quit.drawPos(gl, 0, -0.2f);
		
		 }

	}

	/**
	 * Widens the rectangle by radius on each axis and tests the point against the result, so the
	 * corners count as hits. For example, with center (0.5, 0), half extents 0.1 by 0.05 and
	 * radius 0.05, x 0.64 hits (0.14 is within 0.15) and x 0.66 misses.
	 */
	boolean CircRectsOverlap(float CRX, float CRY, float CRDX, float CRDY,
			float centerX, float centerY, float radius) {
		// rectangle given by its center and half extents, widened by radius
		float RectX = CRX - CRDX;
		float RectY = CRY - CRDY;
		float RectDX = CRDX * 2;
		float RectDY = CRDY * 2;

		float DeltaX = Math.abs(centerX - (RectX + RectDX / 2));

		if (DeltaX > (RectDX / 2 + radius)) {
			return false;
		}
		float DeltaY = Math.abs(centerY - (RectY + RectDY / 2));
		if (DeltaY > (RectDY / 2 + radius)) {
			return false;
		}
		return true;
	}

	/**
	 * Maps pixels to -1 to 1; with width 800, x 600 gives (0.75 - 0.5) * 2 = 0.5.
	 */
	float screen2worldX(float x) {

		return (x / M.ScreenWidth - 0.5f) * 2;
	}

	/**
	 * Flipped so up is positive; with height 480, y 120 gives -(0.25 - 0.5) * 2 = 0.5.
	 */
	float screen2worldY(float y) {

		return -(y / M.ScreenHieght - 0.5f) * 2;
	}

	/**
	 * Reached only for screen 1 through TouchEvent, and it acts on ACTION_DOWN: the pause button,
	 * a jump, or a dash.
	 */
	boolean HandleGame(MotionEvent event) {
		mGR.mMenuSel = 0;

		switch (M.GameScreen) {

		case 1:
			if (CircRectsOverlap(0.85f, 0.85f, mGR.mTex_PauseBtn.width() / 2,
					mGR.mTex_PauseBtn.Hieght() / 2,
					screen2worldX(event.getX()),
					screen2worldY(event.getY()), 0.05f))
				mGR.mMenuSel = 1;
			// Only the pause button and the left and right halves of the screen react; a jump
			// needs the player on land.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				if (mGR.mMenuSel == 1) {
					M.GameScreen = 5;
					M.loopStop();
					M.sound3Pause();
				} else if (!mGR.mPlayer.Onair && mGR.mPlayer.landY > -1
						&& event.getX() < M.ScreenWidth / 2) {
					// touch on the left side jumps
					for (int i = 0; i < mGR.mLands.length; i++) {
						// Before a jump every land returns to resting height, with its bottom at
						// -1, which clears the vertical shift left over from the previous jump.
						mGR.mLands[i].y = -1 + mGR.mTex_base[mGR.mLands[i].bgNo]
								.Hieght() / 2;
					}
					for (int i = 0; i < mGR.mLands.length; i++) {
						if (!isPower)
							mGR.mLands[i].x -= M.BGSPEED;
						else
							mGR.mLands[i].x -= M.BGSPEED * 2;

						if (CircRectsOverlap(
								mGR.mLands[i].x,
								mGR.mLands[i].y,
								mGR.mTex_base[mGR.mLands[i].bgNo]
										.width() / 2,
								mGR.mTex_base[mGR.mLands[i].bgNo]
										.Hieght() / 2,
								mGR.mPlayer.x,
								mGR.mPlayer.y,
								mGR.mTex_runR[0].Hieght() / 2)) {
							mGR.mPlayer.set(mGR.mPlayer.x,
									mGR.mPlayer.y, 0);
							mGR.mPlayer.vy = 0;
							mGR.mPlayer.Onair = false;
						}
					}
					// The jump itself: upward speed M.SVX, a 0.2 lift so the next landing test
					// does not catch the player at once, and currChange restarted from 0.
					mGR.mPlayer.Onair = true;
					M.sound3Pause();
					mGR.mPlayer.vy = M.SVX;
					mGR.mPlayer.y += 0.2f;
					currChange = 0;
				} else if (event.getX() > M.ScreenWidth / 2 && !isPower) {
					// touch on the right side dashes
					isPower = true;
					M.sound3Pause();
					M.sound5(mGR.mContext, R.drawable.dash);
				}
				mGR.mMenuSel = 0;

			}
			break;

		case 2:

			if (event.getAction() == MotionEvent.ACTION_UP) {
				switch (mGR.mMenuSel) {
				case 1:
					M.GameScreen = 0;
					break;
				case 2:
					M.GameScreen = 1;
					gameReset();
					break;

				}
				mGR.mMenuSel = 0;
			}

			break;
		case 5:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				switch (mGR.mMenuSel) {
				case 1:
					M.GameScreen = 1;
					M.play(mGR.mContext, R.drawable.bgsound);
					break;

				case 2:
					M.GameScreen = 0;
				}
				mGR.mMenuSel = 0;
			}
		}
		return true;
	}

	void setCrow(float x, float y, int base) {

	}

	/**
	 * Draws each decimal digit using the glyph at the matching index of mTex_fonts, stepping right
	 * by the width of glyph 0. For example, 305 draws glyphs 3, 0 and 5 at x, x + dx and x + 2dx.
	 */
	void drawNumber(GL10 gl, int no, float x, float y) {
		float dx = mGR.mTex_fonts[0].width();
		String strs = no + "";
		for (int i = 0; i < strs.length(); i++) {
			int k = strs.charAt(i) - 48;
			mGR.mTex_fonts[k].drawPos(gl, (i * dx) + x, y);
		}
	}

	/**
	 * Clears per-round state through the renderer; it is called before play starts from the menu
	 * and between rounds.
	 */
	void gameReset() {

		mGR.reset();

	}

}
