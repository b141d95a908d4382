package com.galvaren.android.locker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CardListTest {
    static void insert(String title, String key, int year) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("code", "5901234123457");
        values.put("type", "EAN_13");
        if (key != null) {
            values.put("key", key);
        }
        if (year != 0) {
            values.put("year", year);
            values.put("month", 5);
            values.put("day", 1);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(CardContract.CARDS_URI, values);
    }

    @Test
    public void listShowsStoredCardsSortedWithKeyAndExpiryIcons() {
        insert("Zoo Pass", null, 2999);
        insert("Book Club", null, 2001);
        insert("Acme Market", "1234", 0);
        ActivityController<CardLocker> controller = Robolectric.buildActivity(CardLocker.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = controller.get().getListView();
        String[] names = {"Acme Market", "Book Club", "Zoo Pass"};
        int[] keys = {View.VISIBLE, View.INVISIBLE, View.INVISIBLE};
        int[] dates = {View.INVISIBLE, View.VISIBLE, View.INVISIBLE};
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.list_name);
            assertEquals(names[i], name.getText().toString());
            assertEquals(20f, name.getTextSize(), 0.01f);
            assertEquals(keys[i], row.findViewById(R.id.list_key).getVisibility());
            assertEquals(dates[i], row.findViewById(R.id.list_date).getVisibility());
        }
        controller.pause().stop().destroy();
    }
}
