package com.galvaren.android.locker;

/**
 * Receives the name and reference of a place picked from the map popup.
 */
public abstract class PlaceSelectListener {
	/** Called when a place is selected with its name and reference. */
	public abstract void onPlaceSelected(String name, String reference); 
}
