/*
 * Inserts scanned cards into the card table on a background thread, then finishes the scanning
 * activity with a result. Each card with a title that has been set and a type becomes a row
 * holding its name, code and type, plus the date parts and key when present. The new row's id goes
 * into the returned intent. onPostExecute sets RESULT_OK with that intent, or RESULT_CANCELED,
 * clears the shared current card and closes the activity.
 */
package com.galvaren.android.locker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.util.Log;

import java.util.Calendar;

final class SaveCardTask extends AsyncTask<Card, Integer, Intent> 
{
	/** Parent activity. */
	final ScanActivity activity;
	
    /** Last card processed. */
    Card card  = null;


    /** Store values in database on background thread. */
    SaveCardTask(ScanActivity scanActivity) {
    		activity = scanActivity;
    }

    @Override
    protected final Intent doInBackground(Card... cards) {
    	return insertCards(cards);
    }

    private Intent insertCards(Card...cards) {
    	Intent returnIntent = null;
        Uri newUri;
        long id;
        ContentValues values;

        for (Card entry: cards) {
        	card = entry;
        	// A card that lacks a title, an explicitly set title or a type is skipped and produces
        	// no row.
        	if (entry.hasTitle()&& entry.isTitleSet() && entry.hasType()) { 
	            values = new ContentValues();
				values.put("title", entry.getName());
				values.put("code", entry.getCode());
				values.put("type", entry.getType());
				if (entry.hasDate()) {
					Calendar date = entry.getDate();
					values.put( "year", date.get(Calendar.YEAR));
					// Calendar.MONTH is zero-based, so a January date is stored as month 0.
					values.put( "month", date.get(Calendar.MONTH));
					values.put( "day", date.get(Calendar.DAY_OF_MONTH));
				}
				if (entry.hasKey()) {
					values.put( "key", entry.getKey());
				}
	        } else { 
	        	values = null;
			}
        	if (values != null) {
				newUri = activity.getContentResolver().insert( CardContract.CARDS_URI, values);
		        // insert returns null when no row was created, and that card then adds nothing to
		        // the result.
		        if (newUri != null) {
		        	id = -1;
		        	try {
		        		// parseId reads the last path segment of the URI, so .../cards/12 gives
		        		// 12. A non-numeric segment is caught and leaves id at -1.
		        		id = ContentUris.parseId(newUri);
				    } catch (NumberFormatException e) {
				    	Log.d("Card Locker", "Integer id not found");
				    } catch (UnsupportedOperationException e) {
				    	Log.d("Card Locker", "Uri id not found");
				    }
					if (id > -1) {
				        // With several cards, each successful insert replaces the intent, so it
				        // carries the id of the last card saved.
				        returnIntent = new Intent("CARD_LOCKER_CARD_ADD");
						// The extra's key is the package name followed by "._id".
						returnIntent.putExtra(activity.getPackageName()+"._id", id);
					}
		        } 
        	}
        } 
        return returnIntent;
    }
 	
	
	@Override
	protected final void onPostExecute(Intent returnIntent) {
		if (returnIntent != null) { 
			// Return card 
			activity.setResult(Activity.RESULT_OK,returnIntent); 
		} else {
			// Failed to insert card 
			activity.setResult(Activity.RESULT_CANCELED); 
		}
		// The shared current card is cleared whether the insert succeeded or not.
		ScanActivity.clearCurrentCard();
		activity.finish();
	}
	
	public final Parcelable getCard() {
		return card;
	}

}
