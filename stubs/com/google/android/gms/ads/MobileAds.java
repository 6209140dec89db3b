// Stand-in for the AdMob SDK (not served here): nothing is initialized or configured.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
	}

	public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
	}

	public static void setAppMuted(boolean muted) {
	}
}
