// Stand-in for the Play Core library (not served here).
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {
	public abstract boolean isSuccessful();

	public abstract ResultT getResult();

	public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);
}
