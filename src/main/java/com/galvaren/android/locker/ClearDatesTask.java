/*
 * Sets the year, month and day columns to 0 for each given card id on a background thread.
 * Afterwards it returns the display to the list, but only when the selected card was among the
 * rows updated.
 */
package com.galvaren.android.locker;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;

final class ClearDatesTask extends AsyncTask<Long, Integer, Boolean> 
{
	/** Parent activity. */
	final CardLocker activity;

	/**
	 * Set before each update runs, so after the loop it holds the last id attempted, whether or
	 * not that update succeeded.
	 */
	Long lastId = null;

	public final Long getLastId() {
		return lastId;
	}
	
	ClearDatesTask(CardLocker cardLocker) {
			activity = cardLocker;
	}
	
    @Override
    protected final Boolean doInBackground(Long... ids) {
    	boolean success;
    	ContentValues values = new ContentValues();
    	Uri cardUri;
    	// The selected id is read once before the loop, so every id is compared against the same
    	// value.
    	long selectedId = activity.selectedId;
    	
    	values.put("year", 0);
    	values.put("month", 0);
    	values.put("day", 0);
    	success = false;
    	for (Long id: ids) {
    		lastId = id;
    		cardUri = ContentUris.withAppendedId(CardContract.CARDS_URI, id);
    		if (activity.getContentResolver().update( cardUri, values, null, null) > 0) {
    			// The result turns true only if the selected card itself was updated. For example,
    			// with ids {3, 7} and selected id 7, success stays false after 3 and becomes true
    			// after 7.
    			success = id == selectedId || success; 
    		}
    	}
        return success; 
    }


	@Override
	protected final void onPostExecute(Boolean success) {
    	if (success) {
    		activity.showCard(null);
    	}
	}
}
