/*
 * Manages one popup view for a tapped map place. The layout is inflated once, in the constructor.
 * show records the place's name and reference and attaches the view to the map's parent at the top
 * or bottom; hide detaches it. Clicks on the popup go to PopupClickListener, which reads the
 * recorded name, reference and listener.
 */
package com.galvaren.android.locker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galvaren.android.util.places.PlacesOverlayItem;

public final class PlacePopup { 
	private ViewGroup parent;
	private View popupView;
	private int layoutResId;
    /**
     * Tracks whether the popup view is attached. This lets hide remove the view only when it was
     * added, and lets show call hide without checking first.
     */
    private boolean	shown = false;
    
    String name;
    String reference;
	PlaceSelectListener listener;

	
	public final View getView() {
		return popupView;
	}
		
	public PlacePopup(Context context, ViewGroup parentView, PlaceSelectListener newListener) {
		parent = parentView;
		layoutResId = R.layout.place_popup;
		
		listener = newListener;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		popupView = inflater.inflate(R.layout.place_popup, parent, false);
	    popupView.setOnClickListener(new PopupClickListener(this)); 			
	}
	
	final void show(boolean alignTop, PlacesOverlayItem item) { 
		reference = item.getReference();
		name = item.displayTitle();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT); 
		if (alignTop) { 
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
			// setMargins takes raw pixels. The top placement leaves 60 px above and 20 px on each
			// side; the bottom placement leaves 120 px below.
			params.setMargins(20, 60, 20, 0); 
		} else { 
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
			params.setMargins(20, 0, 20, 120); 
		}
		// Detaching first lets show run while the popup is already visible, since adding a view
		// that still has a parent throws.
		hide(); 
		((ViewGroup)parent.getParent()).addView(popupView, params);
		shown = true;
	}	
	
	final void hide() { 
		if (shown) { 
			shown = false; 
			((ViewGroup)popupView.getParent()).removeView(popupView); 
		} 
    } 	
}
