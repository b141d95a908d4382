/*
 * Steps the spinner's digit up by one on a tap, wrapping from 9 to 0, and refreshes its display.
 */
package com.galvaren.android.util;

import android.view.View;

final class UpClickListener implements View.OnClickListener {
	final DigitSpinner picker;
	UpClickListener(DigitSpinner _picker){
		picker = _picker;
	}
	@Override
	public void onClick(View v) {
		if(picker.value < 9){
			picker.value++;
		} else {
			picker.value = 0;
		}
		picker.display.setText(picker.value.toString());
	}
}
