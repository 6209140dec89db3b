// Stand-in for the AdMob SDK (not served here): an ad error with its message.
package com.google.android.gms.ads;

public class AdError {
	private final String message;

	/**
	 * Code and domain are dropped; the SDK keeps both.
	 */
	public AdError(int code, String message, String domain) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
