/*
 * Binds each list row to the cursor row being drawn. It builds a Card from the current cursor
 * position and writes the card name into the title view, using the text size from preferences. It
 * then shows or hides two icons: one for whether the card has a key and one for whether it is
 * expired. Rows are inflated from the list item layout passed to the superclass.
 */
package com.galvaren.android.locker;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

final class CardCursorAdapter extends SimpleCursorAdapter {
	/** Parent activity. */
	final CardLocker activity;

	/** default constructor. */
	public CardCursorAdapter(CardLocker cardLocker,
							 Context context,
							 Cursor c,
							 String[] from,
							 int[] to) {
		
		super(context, R.layout.list_item, c, from, to); 
		activity = cardLocker;
	}

	
	@Override
	public final void bindView(View row, Context context, Cursor cursor) {
		// The cursor is already positioned on the row being bound, so the Card reads that row's
		// columns.
		Card card = new Card(cursor);
		
		// Bind title
		TextView	title;
		title = (TextView)row.findViewById(R.id.list_name);
		// When the card has no title, the title view keeps whatever text it already had.
		if (title != null && card.hasTitle()) {
			title.setText(card.getName());
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, Preferences.getTextSize(activity.getBaseContext()));
		}
		
		// Bind Key image
		ImageView	checkView;
		checkView = (ImageView)row.findViewById(R.id.list_key);
		if (card.hasKey()) {
			checkView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not a
			// card has a key.
			checkView.setVisibility(View.INVISIBLE);
		}
		
		// Bind date image
		checkView = (ImageView)row.findViewById(R.id.list_date);
		if (card.isExpired()) {
			checkView.setVisibility(View.VISIBLE);
		} else {
			checkView.setVisibility(View.INVISIBLE);
		}		
	}
}
