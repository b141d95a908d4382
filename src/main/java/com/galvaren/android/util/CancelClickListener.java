/*
 * Handles the Cancel button of a PIN view: every created digit spinner is set back to zero, then
 * the callback, if one is set, receives null in place of a code.
 */
package com.galvaren.android.util;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final PinInputView pinView;
	final PinResultCallback callback;
	CancelClickListener(PinInputView _pinView, PinResultCallback _callback){
		pinView = _pinView;
		callback = _callback;
	}
	@Override
	public void onClick(View v) {
		for(int i = 0; i < pinView.digitCount; i++){
			if(pinView.digits[i] != null)
				pinView.digits[i].reset();
		}
		if(callback != null)
			callback.onResult(null);
	}
}
