/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which can't be had here: draws a marker
 * at each item's point and turns a tap on a marker into onTap(index).
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Takes the items from createItem, once all are there. */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public final Item getItem(int position) {
        return items.get(position);
    }

    /** Sets the marker's bounds so that its bottom centre stands on the item's point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int width = marker.getIntrinsicWidth();
        int height = marker.getIntrinsicHeight();
        marker.setBounds(-width / 2, -height, width - width / 2, 0);
        return marker;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // This pass draws nothing, while the library's ItemizedOverlay draws a shadow of each
        // marker when shadow is true.
        if (shadow) {
            return;
        }
        for (Item item : items) {
            Point pixel = mapView.getProjection().toPixels(item.getPoint(), null);
            canvas.save();
            canvas.translate(pixel.x, pixel.y);
            // Every item gets the same default marker, unlike the library, where an OverlayItem
            // may carry its own.
            defaultMarker.draw(canvas);
            canvas.restore();
        }
    }

    /** Called for a tap on the marker of the item at index; returns whether it was handled. */
    protected boolean onTap(int index) {
        return false;
    }

    /** A tap on a marker goes to onTap(index), the topmost marker first; elsewhere it is not handled. */
    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(point, null);
        for (int i = items.size() - 1; i >= 0; i--) {
            Point pixel = projection.toPixels(items.get(i).getPoint(), null);
            if (defaultMarker.getBounds().contains(tap.x - pixel.x, tap.y - pixel.y)) {
                return onTap(i);
            }
        }
        return false;
    }
}
