/*
 * Builds a vertical single-digit picker from an up button, a text display and a down button, with
 * the value kept between 0 and 9. A tap steps the value once with wraparound through the click
 * listeners. A long press sets a shared repeat mode and starts a handler-driven repeat, and a
 * touch release or cancel clears that mode. The listeners write value and display directly, so the
 * two must stay in step; setValue and reset are the public ways to change them.
 */
package com.galvaren.android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DigitSpinner extends LinearLayout{
	/**
	 * Milliseconds between repeated steps while a button is held.
	 */
	final long repeatDelay = 120;
	Integer value = 0;
	TextView display = null;
	Handler handler = null;
	RepeatState repeatState = null;
	public DigitSpinner(Context context, Drawable upDrawable, Drawable downDrawable, Drawable displayDrawable) {
		super(context);
		
		// The no-argument Handler binds to the looper of the thread that builds the view, so
		// repeat steps run on that thread.
		this.handler = new Handler();
		this.repeatState = new RepeatState(this);
		
		//fill entire layout vertically
		LinearLayout.LayoutParams highLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		highLayout.setMargins(0,0,0,0);
		this.setLayoutParams(highLayout);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		this.setBackgroundColor(Color.WHITE);
	    this.setBackgroundResource(android.R.drawable.editbox_background);
	    this.setPadding(0, 0, 0, 0);
	    
	    //0th View
		LinearLayout.LayoutParams upLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		Button up = new Button(context);
		//drawable bg
		if(upDrawable != null)
			up.setBackgroundDrawable(upDrawable);
		else
			up.setBackgroundResource(android.R.drawable.arrow_up_float);
	    this.addView(up, upLayout);
	    //change value on click
	    up.setOnClickListener(new UpClickListener(this));
        up.setOnLongClickListener(new UpLongClickListener(this));
        // The touch listener ends an up repeat on release; its false return lets the click and
        // long-click handling still run.
        up.setOnTouchListener(new UpTouchListener(this));
		
	    //1st View
		LinearLayout.LayoutParams displayLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    displayLayout.setMargins(0,0,0,0);
	    display = new TextView(context, null, android.R.attr.textAppearanceLargeInverse);
		display.setText(value.toString()); 
		display.setGravity(Gravity.CENTER);
		//drawable bg
		if(displayDrawable != null)
			display.setBackgroundDrawable(displayDrawable);
		else
			display.setBackgroundResource(android.R.drawable.editbox_background);
	    this.addView(display, displayLayout);
	    
	    //2nd View
		LinearLayout.LayoutParams downLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		Button down = new Button(context);
		//drawable bg
		if(downDrawable != null)
			down.setBackgroundDrawable(downDrawable);
		else
			down.setBackgroundResource(android.R.drawable.arrow_down_float);
	    this.addView(down, downLayout);
	    //change value on click
	    down.setOnClickListener(new DownClickListener(this));
        down.setOnLongClickListener(new DownLongClickListener(this));
        down.setOnTouchListener(new DownTouchListener(this));
    }
	public int getValue(){
		return value;
	}
	public void setValue(int value){
		// Out-of-range input is stored as 0, not clamped: setValue(12) and setValue(-1) both show
		// 0.
		if(value < 0 || value > 9)
			value = 0;
		this.value = value;
		this.display.setText(this.value.toString());
	}
	public void reset(){
		value = 0;
		this.display.setText(value.toString());
	}
	public String toString(){
		return value.toString();
	}
}
