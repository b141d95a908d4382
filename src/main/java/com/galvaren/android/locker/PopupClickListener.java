/*
 * Handles a click on the place popup. When the listener, name and reference are all set, the
 * selection is reported; otherwise the popup is hidden.
 */
package com.galvaren.android.locker;

import android.view.View;

final class PopupClickListener implements View.OnClickListener  {
	final PlacePopup popup;
	
	PopupClickListener(PlacePopup newPopup) {
		popup = newPopup;
	}
	
	@Override
	public final void onClick(View v) {
		if (popup.listener != null &&
			popup.name != null &&
			popup.reference != null) {
			popup.listener.onPlaceSelected(popup.name, popup.reference);
		} else {		
			popup.hide();
		}
	}
}
