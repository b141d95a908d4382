/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which can't be had here: the layer that
 * would show the user's own location. It draws nothing.
 */
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
    /**
     * Both arguments are ignored, unlike in the library.
     */
    public MyLocationOverlay(Context context, MapView mapView) {
    }

    /** There is no location to show, so enabling always succeeds and changes nothing. */
    public boolean enableMyLocation() {
        return true;
    }

    public void disableMyLocation() {
    }
}
