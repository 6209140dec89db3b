// Stand-in for the Play Core library (not served here): never created, since no review is served.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
