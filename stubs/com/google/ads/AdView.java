package com.google.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner (no ad service here): an empty view that never shows an ad.
 */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
}
