/*
 * On a long press, sets the spinner's shared repeat mode to down and posts the first repeat step
 * at once.
 */
package com.galvaren.android.util;

import android.view.View;

final class DownLongClickListener implements View.OnLongClickListener {
	final DigitSpinner picker;
	DownLongClickListener(DigitSpinner _picker){
		picker = _picker;
	}
	@Override
	public boolean onLongClick(View arg0) {
		picker.repeatState.setMode(2);
        picker.handler.post(new RepeatRunnable(picker));
		return false;
	}
}
