// Stand-in for the AdMob SDK (not served here): never created by the code, only named.
package com.google.android.gms.ads.search;

public class SearchAdView {
}
