/*
 * Routes a PIN view's result to the dialog's listener, then always dismisses the dialog.
 */
package com.galvaren.android.util;

final class DialogResultListener implements PinResultCallback { 
	final PinDialog dialog;
	DialogResultListener(PinDialog _dialog){
		dialog = _dialog;
	}
	@Override
	public void onResult(String code) {
		if(dialog.listener != null){
			if(dialog.matchBuilder != null ){
				// A cancel delivers null, which equals no string, so a cancel counts as a failed
				// match.
				boolean success = dialog.matchBuilder.toString().equals(code);
				dialog.listener.onMatchResult(success);
			}else
				dialog.listener.onCodeEntered(code);
		}
		dialog.dismiss();
	}
}
