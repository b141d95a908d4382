/*
 * Checks Preferences through Robolectric. One test opens the screen from CardLocker's options
 * menu, reads each preference's default, clicks rows and answers the dialog that restores the
 * defaults. The other writes preferences straight into the store and checks that CardLocker
 * applies them to its orientation and to its list text. Both tests use `stored`, the same default
 * preferences the screens read and write, so a value put there before a screen is built or clicked
 * is the value that screen sees.
 */
package com.galvaren.android.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * This is the same default store the activities read, and Robolectric gives each test a fresh
     * application, so values written in one test do not reach the other.
     */
    private final SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Opens Preferences from CardLocker's options menu. */
    private Preferences openPreferences() {
        CardLocker locker = Robolectric.buildActivity(CardLocker.class).setup().get();
        locker.openOptionsMenu();
        Ui.idle();
        // Item id 5 must carry the title "Preferences 1.0" before it is clicked, so a changed menu
        // id or title fails here and not at the intent check.
        assertEquals("Preferences 1.0", shadowOf(locker).getOptionsMenu().findItem(5).getTitle().toString());
        assertTrue(shadowOf(locker).clickMenuItem(5));
        // The click only records the intent, so the Preferences activity is built from that intent
        // by hand on the return line.
        Intent intent = shadowOf(locker).getNextStartedActivity();
        assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Preferences.class, intent).setup().get();
    }

    /** Clicks the preference's row on the screen. */
    private static void click(Preferences screen, int row) {
        // The row index counts the preference list's rows, so adding or reordering preferences
        // shifts the indices 0 and 4 used in the test.
        shadowOf(screen.getListView()).performItemClick(row);
        Ui.idle();
    }

    @Test
    public void preferencesShowTheirDefaultsAndRestoreThem() {
        Preferences screen = openPreferences();
        assertTrue(((CheckBoxPreference) screen.findPreference("pref_orientation")).isChecked());
        assertEquals("20", ((ListPreference) screen.findPreference("pref_list_size")).getValue());
        ListPreference radius = (ListPreference) screen.findPreference("pref_places_search_radius");
        assertEquals("1000", radius.getValue());
        assertTrue(radius.isEnabled());
        assertEquals("15", ((ListPreference) screen.findPreference("pref_map_zoom")).getValue());

        // Row 0 is the orientation checkbox. It starts checked, the click stores false, and the
        // open screen switches itself to portrait at once.
        click(screen, 0);
        assertFalse(stored.getBoolean("pref_orientation", true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        // The 26 is written behind the screen, so the dialog's effect can be told apart from the
        // default of 20.
        stored.edit().putString("pref_list_size", "26").commit();
        // Row 4 opens a dialog. Its negative button leaves the stored 26 alone, so getTextSize
        // still reads 26.
        click(screen, 4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.idle();
        assertEquals(26f, Preferences.getTextSize(screen), 0);
        // The positive button restores the defaults: the text size falls back to 20, and the
        // orientation, no longer forced to portrait, becomes SCREEN_ORIENTATION_SENSOR.
        click(screen, 4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals(20f, Preferences.getTextSize(screen), 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, Preferences.getScreenOrientation(screen));
    }

    @Test
    public void orientationAndTextSizeReachTheCardList() {
        // One card is needed so that the list has a row whose text size can be read.
        Ui.insert("Acme", "5901234123457", "EAN_13", null, 0);
        stored.edit().putBoolean("pref_orientation", false).putString("pref_list_size", "26").commit();
        ActivityController<CardLocker> locker = Robolectric.buildActivity(CardLocker.class).setup();
        // Runs the work queued on the main looper, so the list row exists before it is read.
        Ui.idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, locker.get().getRequestedOrientation());
        TextView name = locker.get().getListView().getChildAt(0).findViewById(R.id.list_name);
        // A list size of "26" must come out as a text size of 26; the 0.01 allowance absorbs float
        // rounding.
        assertEquals(26f, name.getTextSize(), 0.01f);
        locker.pause().stop().destroy();
    }
}
