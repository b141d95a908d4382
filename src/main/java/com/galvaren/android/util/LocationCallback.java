/*
 * Receives the single location a lookup reports, or null when none is known.
 */
package com.galvaren.android.util;

import android.location.Location;

public abstract class LocationCallback {
	public abstract void onLocation(Location location);
}
