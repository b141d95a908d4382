package com.galvaren.android.locker;

import android.net.Uri;
import android.provider.BaseColumns;

/** A contract class for exposing content uris and data item text fields. */
public final class CardContract implements BaseColumns {
	/** Table to access the Master Card list. */
    public static final Uri CARDS_URI = 
    		Uri.parse("content://com.galvaren.android.locker.provider/cards");
    
    /** Provides access to a collection of card items */
    public static final Uri CARDS_PATH_URI =  Uri.parse("content://com.galvaren.android.locker.provider/cards");
    
    /** Provides access to a single card item */
    public static final Uri CARD_ID_URI = 
    		Uri.parse("content://com.galvaren.android.locker.provider/cards/#");
    
    /** Default Projections to reduce memory footprint. */
    public static final String[] PROJECTION = {
		CardContract._ID, "title",
		"code", "type",
		"year", "month",
		"day",
		"key", "credit",
    };
}
