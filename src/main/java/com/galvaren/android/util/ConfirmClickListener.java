/*
 * Handles the Enter button: reads the digits' current values as one string through getCode and
 * passes it to the callback, when one is set.
 */
package com.galvaren.android.util;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final PinInputView pinView;
	final PinResultCallback callback;
	ConfirmClickListener(PinInputView _pinView, PinResultCallback _callback){
		pinView = _pinView;
		callback = _callback;
	}
	@Override
	public void onClick(View v) {
		if(callback != null)
			callback.onResult(pinView.getCode());
	}
}
