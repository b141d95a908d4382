/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which can't be had here: a layer drawn
 * over the map that may take taps.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Returns whether the tap was handled; a plain overlay handles none. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
