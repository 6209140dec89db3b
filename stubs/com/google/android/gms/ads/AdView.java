// Stand-in for the AdMob SDK (not served here): a banner view that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	// No fill: the view stays empty.
	public void loadAd(AdRequest adRequest) {
	}
}
