/*
 * Deletes each given card id through the content resolver on a background thread. If the selected
 * card was deleted, the UI thread reloads the cursor, relocks, refreshes the views, seeks back to
 * the selected id and shows the list.
 */
package com.galvaren.android.locker;

import android.content.ContentUris;
import android.net.Uri;
import android.os.AsyncTask;

final class DeleteCardTask extends AsyncTask<Long, Integer, Boolean> 
{
	/** Parent activity. */
	final CardLocker activity;

	Long lastId = null;

	public final Long getLastId() {
		return lastId;
	}
	
	DeleteCardTask(CardLocker cardLocker) {
			activity = cardLocker;
	}
	
    @Override
    protected final Boolean doInBackground(Long... ids) {
    	boolean success;
    	Uri cardUri;
    	long selectedId = activity.selectedId;
    	
    	success = false;
    	for (Long id: ids) {
    		lastId = id;
    		cardUri = ContentUris.withAppendedId(CardContract.CARDS_URI, id);
			if (activity.getContentResolver().delete( cardUri, null, null) > 0) { 
				// Only a successful delete of the selected id sets success. For example, with ids
				// {3, 7} and selected id 7, success stays false after deleting 3 and becomes true
				// after deleting 7.
				success = id == selectedId || success; 
    		}
    	}
        return success; 
    }


	@Override
	protected final void onPostExecute(Boolean success) {
    	// When only cards other than the selected one were deleted, nothing in the UI is refreshed
    	// here.
    	if (success) {
    		activity.updateCursor();
    		activity.locked = true;
    		activity.updateViews();
    		activity.seekCursorToId(activity.selectedId);
    		activity.showCard(null);
    		activity.updateMapButton();
    	}
	}
}
