/*
 * Sets up the game's activity. It records the display size in M's statics, runs a GLSurfaceView
 * drawn by GameRenderer under an ad banner, and passes every touch to the renderer's root handler.
 * It forwards pause and resume to the GL view.
 */
package com.gardebex.unicornrun;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

/**
 * The launcher: a full-screen GL view drawn by GameRenderer, with the ad banner over it.
 */
public class Start extends Activity {
	GLSurfaceView mGLView;
	GameRenderer mGR;
	AdView adView;
	InterstitialAd interstitialAds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		M.ScreenWidth = dm.widthPixels;
		M.ScreenHieght = dm.heightPixels;
		interstitialAds = new InterstitialAd(this);
		adView = new AdView(this);
		mGR = new GameRenderer(this);
		mGLView = new GLSurfaceView(this);
		// The renderer must be set before the view is attached and starts its GL thread.
		mGLView.setRenderer(mGR);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(mGLView);
		// FrameLayout draws later children on top, so the banner covers the top of the GL view at
		// its own height.
		layout.addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The handler's boolean becomes the activity's answer, so it decides whether the touch
		// counts as handled.
		return mGR.root.TouchEvent(event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// GLSurfaceView needs these calls to pause and resume its GL thread.
		mGLView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
	}
	
	/** The menu's Exit: shows the other games; the back key then leaves. */
	void showMoreGames() {
		M.GameScreen = 3;
	}
}
