// Stand-in for the Play Core library (not served here): every review request fails (reported on
// the main looper), so the caller's own fallback runs.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
	public static ReviewManager create(Context context) {
		return new ReviewManager() {
			@Override
			public Task<ReviewInfo> requestReviewFlow() {
				return failed();
			}

			@Override
			public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
				return failed();
			}
		};
	}

	private static <T> Task<T> failed() {
		return new Task<T>() {
			@Override
			public boolean isSuccessful() {
				return false;
			}

			@Override
			public T getResult() {
				throw new IllegalStateException("No review is served.");
			}

			@Override
			public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
				new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
				return this;
			}
		};
	}
}
