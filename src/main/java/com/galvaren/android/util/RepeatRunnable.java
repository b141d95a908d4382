/*
 * Performs one step of a held-button repeat in the current mode, wrapping like a tap, then
 * schedules a fresh copy 120 ms later.
 */
package com.galvaren.android.util;

final class RepeatRunnable implements Runnable {
	final DigitSpinner picker;
	RepeatRunnable(DigitSpinner _picker){
		picker = _picker;
	}
	@Override
	public void run() {
		  switch (picker.repeatState.getMode()){
		  	case 1: //up
			  if(picker.value < 9){
					picker.value++;
				} else {
					picker.value = 0;
				}
				picker.display.setText(picker.value.toString());
			  picker.handler.postDelayed(new RepeatRunnable(picker), picker.repeatDelay);
				break;
			  case 2: //down
				  if(picker.value > 0){
						picker.value--;
					}else {
						picker.value = 9;
					}
					picker.display.setText(picker.value.toString());
				  picker.handler.postDelayed(new RepeatRunnable(picker), picker.repeatDelay);
					break;
			  // Idle posts nothing, so mode 0 ends the chain; holding up from 8 shows 9, 0, 1
			  // until release.
			  case 0:	//idle
				break;
		  }
	}
}
