// Stand-in for the AdMob SDK (not served here): request settings, kept but unused.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
	private RequestConfiguration() {
	}

	public static class Builder {
		public Builder setTestDeviceIds(List<String> testDeviceIds) {
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration();
		}
	}
}
