/*
 * Shows a PinInputView as its content and wires its Enter and Cancel buttons to a
 * DialogResultListener, which reports to the PinListener. The digit count is always 4, set by the
 * base constructor before the match code is checked against it. The view is built in onCreate, and
 * saved state stores the digits as a string under "key" so they come back after a restore.
 */
package com.galvaren.android.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * Dialog that asks the user for a four digit code. It reports either the entered
 * code or, when a code to match was given, whether the input matched it, and then
 * dismisses itself. Failed attempts have to be handled by the listener.
 */
public final class PinDialog extends Dialog { 
	PinListener listener = null;
	private int length = 2;
	private Drawable upDrawable;
	private Drawable downDrawable;
	private Drawable textDrawable;
	StringBuilder matchBuilder = null;
	private PinInputView pinView = null;
	private PinResultCallback resultCallback = new DialogResultListener(this);
	
	private PinDialog(Context context, PinListener _listener){
		super(context);
		// Every constructor chains here, so length is 4 whenever the view is built.
		length = 4;
		if(_listener == null)
			throw new IllegalArgumentException("Invalid listener parameter: null");
		listener = _listener;
	}
	public PinDialog(Context context, PinListener _listener, Drawable _upDrawable, Drawable _downDrawable){
		this(context, _listener);
		upDrawable = _upDrawable;
		downDrawable = _downDrawable;
		textDrawable = null;
	}
	private PinDialog(Context context, PinListener _listener, String code){
		this(context, _listener);
		if(code == null)
			throw new IllegalArgumentException("Invalid match parameter: null");
		
		int currentLength = code.length();
		if(currentLength > length)
			throw new IllegalArgumentException("Exceeded match parameter length of: " + length);
		else if(currentLength == length)
			matchBuilder = new StringBuilder(code);
		else {
			// pad with leading zeros
			matchBuilder = new StringBuilder("0000");
			// Keeps just enough zeros to pad: for code "12", length 4 leaves "00", then the append
			// gives "0012".
			matchBuilder.setLength(length - currentLength);
			matchBuilder.append(code);
		}
	}
	public PinDialog(Context context, PinListener _listener, String code, Drawable _upDrawable, Drawable _downDrawable){
		this(context, _listener, code);
		upDrawable = _upDrawable;
		downDrawable = _downDrawable;
		textDrawable = null;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   pinView = new PinInputView(getContext(), resultCallback, length, upDrawable, downDrawable, textDrawable);
	   setContentView(pinView);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		String currentCode = savedInstanceState.getString("key");
		// Restore relies on onCreate having built pinView; setCode ignores a saved string whose
		// length is not 4.
		if(currentCode != null)
			pinView.setCode(currentCode);
	}
	@Override
	public Bundle onSaveInstanceState(){
		Bundle bundle = super.onSaveInstanceState();
		bundle.putString("key", pinView.getCode());
		return bundle;
	}
}
