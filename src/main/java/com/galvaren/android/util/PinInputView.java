/*
 * Lays out a row of DigitSpinner pickers above a grey bar holding Enter and Cancel buttons, and
 * converts between the pickers and a code string. Enter passes getCode to the result callback;
 * Cancel zeroes the pickers and passes null. The digits array holds the pickers in left-to-right
 * order, and getCode and setCode read or write it by index.
 */
package com.galvaren.android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

public final class PinInputView extends LinearLayout {
	int digitCount = 0;
	DigitSpinner[] digits = null;
	public PinInputView(Context context, PinResultCallback _resultCallback, int _digitCount, Drawable upDrawable, Drawable downDrawable, Drawable displayDrawable) {
		super(context);
		digitCount = _digitCount;
	    this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
	    // Digits are added before the button bar, so in this vertical layout the spinner row sits
	    // on top.
	    createDigits(context, upDrawable, downDrawable, displayDrawable);
	    
	    LinearLayout buttonLayout = new LinearLayout(context);
	    buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
	    buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
	    buttonLayout.setPadding(5, 10, 5, 0);
	    buttonLayout.setBackgroundColor(Color.GRAY);
	    
	    Button confirmButton = new Button(context);
	    confirmButton.setText("Enter");	    
	    confirmButton.setGravity(Gravity.CENTER);
	    // Padding equals the button's text size in pixels on every side, so it scales with the
	    // font.
	    int margin = (int) confirmButton.getTextSize();
	    confirmButton.setPadding(margin, margin, margin, margin);
	    // Both buttons use weight 1, so they split the bar's width equally.
	    confirmButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1));
	    confirmButton.setOnClickListener(new ConfirmClickListener(this, _resultCallback));
	    buttonLayout.addView(confirmButton);
	    
	    Button cancelButton = new Button(context);
	    cancelButton.setText("Cancel");
	    cancelButton.setGravity(Gravity.CENTER);
	    margin = (int) cancelButton.getTextSize();
	    cancelButton.setPadding(margin, margin, margin, margin);
	    cancelButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1));
	    cancelButton.setOnClickListener(new CancelClickListener(this, _resultCallback));
	    buttonLayout.addView(cancelButton);
	    
	    this.addView(buttonLayout);
	}
	private void createDigits(Context context, Drawable upDrawable, Drawable downDrawable, Drawable displayDrawable){
	    LinearLayout spinnerLayout = new LinearLayout(context);
	    spinnerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    spinnerLayout.setOrientation(LinearLayout.HORIZONTAL);
	    spinnerLayout.setGravity(Gravity.CENTER);
	    spinnerLayout.setPadding(40, 0, 40, 20);
	    digits = new DigitSpinner[digitCount];
	    DigitSpinner digit;
	    for(int i = 0; i < digitCount; i++){
	    	digit = new DigitSpinner(context, upDrawable, downDrawable, displayDrawable);
	    	spinnerLayout.addView(digit);
	    	digits[i] = digit;
	    }
	    this.addView(spinnerLayout);
	}
	public String getCode(){
		StringBuilder code = new StringBuilder(digitCount);
		for(int i = 0; i < digitCount; i++){
			// Each value is a single digit, so the string length matches the count: values 0, 4,
			// 1, 2 give "0412".
			if(digits[i] != null)
				code.append(digits[i].getValue());
		}
		return code.toString();
	}
	public void setCode(String code){
		// A null or wrong-length string leaves the digits unchanged.
		if(code != null && code.length() == digitCount){
			for(int i = 0; i < digitCount; i++){
				if(digits[i] != null)
					digits[i].setValue(Character.getNumericValue(code.charAt(i)));
			}
		}
	}
}
