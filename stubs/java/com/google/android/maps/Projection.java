/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which can't be had here: converts between
 * points and the MapView's pixels, in the Web Mercator projection with 256-pixel tiles.
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * A class here, while the library's Projection is an interface.
 */
public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, mapView.zoomLevel);
    }

    private double worldX(GeoPoint point) {
        return (point.getLongitudeE6() / 1E6 + 180) / 360 * worldSize();
    }

    private double worldY(GeoPoint point) {
        double sin = Math.sin(Math.toRadians(point.getLatitudeE6() / 1E6));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) {
            out = new Point();
        }
        out.x = (int) Math.round(worldX(point) - worldX(mapView.center) + mapView.getWidth() / 2.0);
        out.y = (int) Math.round(worldY(point) - worldY(mapView.center) + mapView.getHeight() / 2.0);
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        double worldX = x - mapView.getWidth() / 2.0 + worldX(mapView.center);
        double worldY = y - mapView.getHeight() / 2.0 + worldY(mapView.center);
        double longitude = worldX / worldSize() * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / worldSize()))));
        return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
    }
}
