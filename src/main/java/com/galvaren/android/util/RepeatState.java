/*
 * Holds a spinner's repeat mode: 0 idle, 1 up, 2 down; other values become idle.
 */
package com.galvaren.android.util;

final class RepeatState {
	final DigitSpinner picker;
	private int mode = 0;
	RepeatState(DigitSpinner _picker){
		picker = _picker;
	}
	public int getMode(){
		return mode;
	}
	public void setMode(int newMode){
		if(newMode < 0 || newMode > 2)
			newMode = 0;
		mode = newMode;
	}
}
