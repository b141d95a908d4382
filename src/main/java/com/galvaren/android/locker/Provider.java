package com.galvaren.android.locker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * This provides access to the card database.
 * 
 */
public class Provider extends ContentProvider {

	/** This is the database handler to access the card database. */
	private SQLiteDatabase database = null;

	/** The match code for matching an URI to get all entries in a card . */
	private static final int ALL_CARDS_CODE = 1;

	/** The match code for matching an URI to get a particular card. */
	private static final int SINGLE_CARD_CODE = 2;

    /** This matches a URI to the global constaints for matching a particular cards. */
	private static final UriMatcher uriMatcher;

	// Here we map event URIs to match codes. 
	static {
		// Targets all cards in the content provider
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// "cards" matches the whole table, while "cards/#" matches only a numeric id segment.
		uriMatcher.addURI("com.galvaren.android.locker.provider",	"cards",	ALL_CARDS_CODE);
		// Target a particular event, selected by ID
		uriMatcher.addURI("com.galvaren.android.locker.provider",	"cards/#", 	SINGLE_CARD_CODE);
	}

	/**
	 * Tests if the URI indicates the client is asking for a list of the cards.
	 * 
	 * @param uri the URI to check for a list or specific event
	 * @return <code>true</code> index the URI is requesting the list of cards; <code>false</code> indicates a specific card
	 */
	private static boolean isCardsUri(Uri uri) {
		// Any other URI, including one that matches nothing, is treated as a single card by delete
		// and update.
		return uriMatcher.match(uri) == ALL_CARDS_CODE;
	}

	/**
	 * Delete one or more cards.
	 * 
	 * @param uri the URI to check for a list or specific card
	 * @param selection the WHERE clause; can be <code>null</code> to delete
	 * all rows that match the where columns and values passed in
	 * @param selectionArgs. An array of  selection arguments are that not
	 * included directly in the selection. 
	 * @return the number of rows deleted, which is 0 if the filter matches no
	 *         rows
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;

		// If the URI was for all cards, delete all the specified rows.
		if (isCardsUri(uri)) {
			// A null selection deletes every row in the table.
			count = database.delete("cards", selection, selectionArgs);
		} else {
			// We just have one card, so delete it.
			String cardID = uri.getPathSegments().get(1);
			String localWhere = "_id=" + cardID;
			if (!TextUtils.isEmpty(selection)) {
				// The caller's clause is wrapped in parentheses, so an OR inside it cannot reach
				// past this id; an id of 5 gives "_id=5 AND (title=?)".
				localWhere += " AND (" + selection + ")";
			}
			count = database.delete("cards", localWhere, selectionArgs);
		}
		// Observers of the URI are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Return the string representation for a list or single card.
	 * 
	 * @param uri the URI to check for a list or specific card
	 * @return the MIME type for the cards, either the list or single card
	 */
	@Override
	public String getType(Uri uri) {
		// Return a string that identifies the MIME type for the cards or cards
		switch (uriMatcher.match(uri)) {
		case ALL_CARDS_CODE:
			// The dir type describes a list of cards and the item type describes one card; any
			// other URI throws.
			return "vnd.rae.cursor.dir/vnd.rae.card";
		case SINGLE_CARD_CODE:
			return "vnd.rae.cursor.item/vnd.rae.card";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * Add a new row into the card database.
	 * 
	 * @param uri the URI to check for a list or specific card ID
	 * @param initialValues the values to be inserted into the database
	 * @return the event URI for this card
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Only insert when the values specify all the required parameters.
		long rowID = -1;
		// Values missing title, code or type are never inserted, so rowID stays -1 and the
		// exception below is thrown.
		if (initialValues != null
				&& initialValues.containsKey("title")
				&& initialValues.containsKey("code")
				&& initialValues.containsKey("type")) {
			// "title" is the column SQLite may set to NULL if the values were empty.
			rowID = database.insert("cards", "title", initialValues);
		}

		// If row ID is positive, then the database insert succeeded, so
		// return the URI for the added row. Otherwise, it failed. Raise an
		// exception.
		if (rowID > 0) {
			// The returned URI is built from CardContract.CARDS_URI, not from the URI the caller
			// passed in.
			Uri cardUri = ContentUris.withAppendedId(
					CardContract.CARDS_URI, rowID);
			getContext().getContentResolver().notifyChange(cardUri, null);
			return cardUri;
		} else {
			throw new SQLException("Failed to insert row into " + uri);
		}
	}

	/**
	 * Create the data bases we will be using in this service.
	 */
	@Override
	public boolean onCreate() {
		CardDatabaseHelper databaseHelper = new CardDatabaseHelper(getContext());
		// Create a write able database which will trigger its creation if it
		// doesn't already exist.
		database = databaseHelper.getWritableDatabase();
		// Returning false reports that the provider could not open its database.
		return (database != null);
	}

	/**
	 * Present a list of cards that could be one or one. The method will return
	 * a list of cards or a single card depending on <code>uri</code>.
	 * 
	 * @param uri the URI to check for a list or specific card
	 * @param projection this identifies the field the result set must contain
	 * @param selection a <code>where</code> clause, a <code>null</code> values returns the entire table
	 * @param selectionArgs the values associated with selection clause
	 * @param sortOrder the column to order the result set by, a <code>null</code> value returns an arbitrary order 
	 * @return a cursor pointing to the result set
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		qBuilder.setTables("cards");
		String orderBy;
		// If no sort order is specified use the default
		if (TextUtils.isEmpty(sortOrder)) {
			// Without a sort order, rows come back sorted by title, ascending.
			orderBy = "title ASC";
		} else {
			orderBy = sortOrder;
		}

		// A single card's URI answers only the card with that id, whose argument goes first.
		if (!isCardsUri(uri)) {
			qBuilder.appendWhere("_id=?");
			String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
			args[0] = uri.getPathSegments().get(1);
			if (selectionArgs != null) {
				System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
			}
			selectionArgs = args;
		}
		// The null value indicates that the table is not grouped.
		Cursor q = qBuilder.query(database, projection, selection, selectionArgs, null, null, orderBy);
		// Registers the cursor on this URI so that notifyChange calls from the write methods can
		// prompt it to refresh.
		q.setNotificationUri(getContext().getContentResolver(), uri);
		return q;
	}

	/**
	 * Update an existiung row value or values.
	 * 
	 * @param uri the URI to check for a list or specific card ID
	 * @param values the value to update the row(s) withting the card
	 * @param selection the where clause, this may be a <code>null</code> value
	 * @param selectionArgs an array of additional selection arguments
	 * @return the number of rows that were updated
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,String[] selectionArgs) {
		int count = 0;
		// If all events are selected, then update the all. Otherwise, update
		// only the specified event.
		if (isCardsUri(uri)) {
			// A null selection updates every row in the table.
			count = database.update("cards", values, selection, selectionArgs);
		} else {
			// Get the event ID.
			String cardID = uri.getPathSegments().get(1);
			String localWhere = "_id=" + cardID;
			if (!TextUtils.isEmpty(selection)) {
				localWhere += " AND (" + selection + ")";
			}
			count = database.update("cards", values, localWhere, selectionArgs);
		}

		// Observers are notified even when no row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
