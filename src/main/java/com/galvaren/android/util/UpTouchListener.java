package com.galvaren.android.util;

import android.view.MotionEvent;
import android.view.View;

final class UpTouchListener implements View.OnTouchListener {
	final DigitSpinner picker;
	UpTouchListener(DigitSpinner _picker){
		picker = _picker;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Release, or the cancel sent when a scrolling parent takes the gesture, stops only an up
		// repeat; returning false keeps normal click handling.
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			if(picker.repeatState.getMode() == 1)
				picker.repeatState.setMode(0);
		return false;
	}
}
