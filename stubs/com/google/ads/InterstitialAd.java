package com.google.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's full-screen ad (no ad service here): asking for an ad gets none.
 */
public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	/**
	 * The SDK's loadAd sends a request; this one returns at once.
	 */
	public void loadAd(AdRequest request) {
	}
}
