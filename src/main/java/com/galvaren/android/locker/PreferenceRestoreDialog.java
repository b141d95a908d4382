/*
 * A dialog preference that resets settings: on a positive close it empties the default shared
 * preferences, rewrites the defaults from the preferences XML, then notifies the change listener.
 */
package com.galvaren.android.locker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

public class PreferenceRestoreDialog extends DialogPreference {

	public PreferenceRestoreDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
        if (positiveResult) {
    		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
    		editor.clear();
    		editor.commit();
    		// Passing true reapplies the defaults even if they were applied before, so every
    		// cleared key is filled again.
    		PreferenceManager.setDefaultValues(getContext(), R.xml.preferences, true);
    		callChangeListener(positiveResult);
        }
	}

}
