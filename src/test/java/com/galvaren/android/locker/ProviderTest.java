/*
 * Exercises the card content provider through the application's ContentResolver. Rows are added
 * with Ui.insert, and titles() reads every card's title in the order the provider returns. The
 * first test runs insert, item and directory queries, updates, deletes and getType in sequence on
 * the same rows, so each step depends on the state the step before it left. The second checks that
 * an insert missing any required column throws, and that getType on a path the provider does not
 * know throws.
 */
package com.galvaren.android.locker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private String[] titles() {
        // No sort order is passed, so the alphabetical order asserted in the test is the
        // provider's default: Zoo, Acme and Gym, inserted in that order, come back as Acme, Gym,
        // Zoo.
        try (Cursor cursor = resolver.query(CardContract.CARDS_URI, CardContract.PROJECTION, null, null, null)) {
            String[] titles = new String[cursor.getCount()];
            while (cursor.moveToNext()) {
                // Column 1 of CardContract.PROJECTION is the title, and getPosition indexes an
                // array sized by getCount.
                titles[cursor.getPosition()] = cursor.getString(1);
            }
            return titles;
        }
    }

    @Test
    public void answersQueryInsertUpdateDeleteAndType() {
        Uri zoo = Ui.insert("Zoo", "1", "QR_CODE", null, 0);
        Uri acme = Ui.insert("Acme", "2", "QR_CODE", null, 0);
        Ui.insert("Gym", "3", "QR_CODE", null, 0);
        // Acme was the second insert into an empty table, so its item URI ends in row id 2.
        assertEquals(Uri.withAppendedPath(CardContract.CARDS_URI, "2"), acme);
        assertArrayEquals(new String[] {"Acme", "Gym", "Zoo"}, titles());
        // An item URI still honours an extra selection. Here the type matches, so exactly one row
        // comes back.
        try (Cursor cursor = resolver.query(acme, CardContract.PROJECTION, "type = ?", new String[] {"QR_CODE"}, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("Acme", cursor.getString(1));
        }

        ContentValues values = new ContentValues();
        values.put("title", "Bakery");
        assertEquals(1, resolver.update(acme, values, null, null));
        values.put("title", "Yard");
        // On the directory URI, the selection alone picks the rows. Only Gym matches, so one row
        // is renamed Yard.
        assertEquals(1, resolver.update(CardContract.CARDS_URI, values, "title = ?", new String[] {"Gym"}));
        assertArrayEquals(new String[] {"Bakery", "Yard", "Zoo"}, titles());

        assertEquals(1, resolver.delete(zoo, null, null));
        // Acme is now Bakery, so its id and title = "Acme" never hold together, and nothing is
        // deleted. Both the id and the selection must match.
        assertEquals(0, resolver.delete(acme, "title = ?", new String[] {"Acme"}));
        // The two rows left, Bakery and Yard, are removed with no selection.
        assertEquals(2, resolver.delete(CardContract.CARDS_URI, null, null));
        assertEquals(0, titles().length);

        assertEquals("vnd.rae.cursor.dir/vnd.rae.card", resolver.getType(CardContract.CARDS_URI));
        // The item type is still answered after acme's row is gone, so it follows from the URI's
        // shape alone.
        assertEquals("vnd.rae.cursor.item/vnd.rae.card", resolver.getType(acme));
    }

    @Test
    public void rejectsAnIncompleteCardAndAnUnknownUri() {
        for (String missing : new String[] {"title", "code", "type"}) {
            ContentValues values = new ContentValues();
            values.put("title", "Acme");
            values.put("code", "1");
            values.put("type", "QR_CODE");
            // Dropping one key per pass gives three inserts, each missing a different required
            // column.
            values.remove(missing);
            assertThrows(SQLException.class, () -> resolver.insert(CardContract.CARDS_URI, values));
        }
        // The unknown path "shops" makes getType throw instead of returning null.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.getType(Uri.parse("content://com.galvaren.android.locker.provider/shops")));
    }
}
