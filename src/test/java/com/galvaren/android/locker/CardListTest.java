/*
 * Checks that CardLocker lists the stored cards sorted by name, whatever order they were stored
 * in, with each name at text size 20. The key icon shows only on the card with a key. The date
 * icon shows only on the card dated 2001, not on the one dated 2999 nor the one given 0.
 */
package com.galvaren.android.locker;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CardListTest {
    @Test
    public void listShowsStoredCardsSortedWithKeyAndExpiryIcons() {
        Ui.insert("Zoo Pass", "5901234123457", "EAN_13", null, 2999);
        Ui.insert("Book Club", "5901234123457", "EAN_13", null, 2001);
        Ui.insert("Acme Market", "5901234123457", "EAN_13", "1234", 0);
        ActivityController<CardLocker> controller = Robolectric.buildActivity(CardLocker.class).setup();
        Ui.idle();
        ListView list = controller.get().getListView();
        String[] names = {"Acme Market", "Book Club", "Zoo Pass"};
        int[] keys = {View.VISIBLE, View.INVISIBLE, View.INVISIBLE};
        int[] dates = {View.INVISIBLE, View.VISIBLE, View.INVISIBLE};
        // getChildCount counts laid-out rows, so all three must fit in the list.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.list_name);
            assertEquals(names[i], name.getText().toString());
            assertEquals(20f, name.getTextSize(), 0.01f);
            assertEquals(keys[i], row.findViewById(R.id.list_key).getVisibility());
            assertEquals(dates[i], row.findViewById(R.id.list_date).getVisibility());
        }
        // Takes the activity through its full teardown before the test ends.
        controller.pause().stop().destroy();
    }
}
