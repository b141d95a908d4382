/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which can't be had here: the activity
 * that shows a MapView.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
