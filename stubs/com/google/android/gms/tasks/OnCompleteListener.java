// Stand-in for Play services' com.google.android.gms.tasks.OnCompleteListener (the real play-services-tasks needs
// play-services-basement, whose com.google.android.gms.common would stand beside the availability stand-in).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

	void onComplete(Task<TResult> task);
}
