/*
 * Steps the spinner's digit down by one on a tap, wrapping from 0 to 9, and refreshes its display.
 */
package com.galvaren.android.util;

import android.view.View;

final class DownClickListener implements View.OnClickListener {
	final DigitSpinner picker;
	DownClickListener(DigitSpinner _picker){
		picker = _picker;
	}
	@Override
	public void onClick(View v) {
		if(picker.value > 0){
			picker.value--;
		}else {
			picker.value = 9;
		}
		picker.display.setText(picker.value.toString());
	}
}
