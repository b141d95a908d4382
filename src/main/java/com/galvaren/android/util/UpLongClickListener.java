/*
 * On a long press, sets the spinner's shared repeat mode to up and posts the first repeat step at
 * once.
 */
package com.galvaren.android.util;

import android.view.View;

final class UpLongClickListener implements View.OnLongClickListener {
	final DigitSpinner picker;
	UpLongClickListener(DigitSpinner _picker){
		picker = _picker;
	}
	@Override
	public boolean onLongClick(View v) {
		picker.repeatState.setMode(1);
        picker.handler.post(new RepeatRunnable(picker));
		return false;
	}
}
