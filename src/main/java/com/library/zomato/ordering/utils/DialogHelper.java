/*
 * Plays a short scale pulse on a view: up to 110% over 100 ms, then back to 100% over another 100
 * ms. The constructors keep nothing, so a helper can be built from either host and carries no
 * state, and all four named animations run this same pulse.
 */
package com.library.zomato.ordering.utils;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

/**
 * Short feedback animations for views of an activity or a dialog: a brief pulse.
 */
public class DialogHelper {

	public DialogHelper(Activity activity) {
	}

	public DialogHelper(DialogFragment fragment) {
	}

	public void animateView(final View view) {
		// withEndAction starts the shrink only after the grow has finished, so the two halves run
		// one after the other.
		view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).withEndAction(new Runnable() {
			@Override
			public void run() {
				view.animate().scaleX(1f).scaleY(1f).setDuration(100);
			}
		});
	}

	public void animateClick(View view) {
		animateView(view);
	}

	public void animateAdd(View view) {
		animateView(view);
	}

	public void animateChange(View view) {
		animateView(view);
	}

	public void animateHighlight(View view) {
		animateView(view);
	}
}
