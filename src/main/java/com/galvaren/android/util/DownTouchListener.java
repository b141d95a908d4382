package com.galvaren.android.util;

import android.view.MotionEvent;
import android.view.View;

final class DownTouchListener implements View.OnTouchListener {
	final DigitSpinner picker;
	DownTouchListener(DigitSpinner _picker){
		picker = _picker;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Release, or the cancel sent when a scrolling parent takes the gesture, stops only a down
		// repeat; returning false keeps normal click handling.
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			if(picker.repeatState.getMode() == 2)
				picker.repeatState.setMode(0);
		return false;
	}
}
