/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which can't be had here: the layer that
 * would show the user's own location. It only records whether it is enabled and draws nothing.
 */
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
    private boolean enabled;

    public MyLocationOverlay(Context context, MapView mapView) {
    }

    public boolean enableMyLocation() {
        enabled = true;
        return enabled;
    }

    public void disableMyLocation() {
        enabled = false;
    }
}
