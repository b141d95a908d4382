package com.galvaren.android.locker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.galvaren.android.util.LocationHelper;

/**
 * This class is used to set the parameters of searching locations and whether
 * or not to allow access to your lockers from the screen saver.
 * 
 */
public class Preferences extends PreferenceActivity {

	/**
	 * Get the current preference setting for activity orientation.
	 * 
	 * @param context the owning activity
	 * @return the screen flag value representing the user preference for
	 *         screen orientation
	 */
	public static int getScreenOrientation(Context context) {
		// Reads the shared default preferences, the same store the preferences screen writes to.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean defaultValue = context.getResources().getBoolean(R.bool.default_activity_orientation);
		// When the key is unset, the boolean resource supplies the default.
		boolean rotate = preferences.getBoolean(context.getResources().getString(R.string.pref_orientation_key), defaultValue);
		// If the preference is set, let the sensor decide the orientation;
		// otherwise, keep the activity in portrait.
		return rotate ? 
				ActivityInfo.SCREEN_ORIENTATION_SENSOR : 
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * Get the user preferred text size to use for list items in the local
	 * lockers and places screens.
	 * 
	 * @param context the owning activity
	 * @return the user preferred text size, or a system default size
	 */
	public static float getTextSize(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A null default tells an unset key apart from a stored one, so the integer resource can
		// be used instead.
		String defaultValue = null;
		String size = preferences.getString(
				context.getResources().getString(R.string.pref_list_size_key), 
				defaultValue);
		// A stored value must be an integer string, or Integer.valueOf throws
		// NumberFormatException; "18" gives 18.0f.
		return size == null ? 
				(float) context.getResources().getInteger(R.integer.default_list_text_size) : 
				(float) Integer.valueOf(size).intValue();
	}

	/**
	 * Get the current preference setting for the Places Search radius.
	 * 
	 * @param context the owning activity
	 * @return the radius value representing the user preference for
	 *         searching locations around the current position
	 */
	public static int getSearchRadius(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String radiusString = null;
		// The list preference stores its choice as a string, so it is parsed; "1000" gives 1000.
		radiusString = preferences.getString(
				context.getResources().getString(R.string.pref_places_search_radius), 
				radiusString);
		// Use the default radius if none was set.
		return radiusString == null ? 
				context.getResources().getInteger(R.integer.default_places_search_radius) :
				Integer.valueOf(radiusString).intValue();
	}

	/**
	 * Get the current preference setting for the map zoom level.
	 * 
	 * @param context the owning activity
	 * @return the zoom level the user prefers for the map view
	 */
	public static int getMapZoom(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String zoomString = null;
		// Stored as a string like the radius; "15" gives zoom level 15.
		zoomString = preferences.getString(
				context.getResources().getString(R.string.pref_map_zoom), 
				zoomString);
		// Use the default zoom level if none was set.
		return zoomString == null ? 
				context.getResources().getInteger(R.integer.default_map_zoom) :
				Integer.valueOf(zoomString).intValue();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A failure to load the preference XML shows its message in a toast instead of ending the
		// activity, and the screen may then be empty.
		try {
			addPreferencesFromResource(R.xml.preferences);
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// The result of the superclass is ignored; this method always returns true, marking the
		// click as handled.
		super.onPreferenceTreeClick(preferenceScreen, preference);

		// Applies an orientation change immediately instead of waiting for the next resume.
		if (preference.getKey().equals(getString(R.string.pref_orientation_key))) {
			super.setRequestedOrientation(Preferences.getScreenOrientation(this));
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Make sure the activity is set to the correct orientation.
		super.setRequestedOrientation(Preferences.getScreenOrientation(this));

		// If the maps library is present, then enable the search radius
		// preference.
		if(LocationHelper.hasMapsLibrary()) {
			ListPreference radiusEdit = (ListPreference) findPreference(getString(R.string.pref_places_search_radius));
			if (radiusEdit != null) {
				radiusEdit.setEnabled(true);
			}
		}
	}
}
