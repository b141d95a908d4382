/*
 * Test helpers for the locker tests. insert writes cards through the content provider, idle drains
 * the main looper, and the remaining methods find and press views as a user would. Helpers that
 * set off UI work call idle afterwards, so dialogs and list changes exist before the caller
 * inspects them. spin does not idle; pinButton does, so a spin followed by a button press settles
 * together.
 */
package com.galvaren.android.locker;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvaren.android.util.PinInputView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens in the tests as a user does. */
final class Ui {
    /** Stores a card through the provider; year 0 stores no date. */
    static Uri insert(String title, String code, String type, String key, int year) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("code", code);
        values.put("type", type);
        // With a null key, the column is left out instead of being stored.
        if (key != null) {
            values.put("key", key);
        }
        // A non-zero year always comes with month 5 and day 1, so year 2030 stores 2030, 5, 1.
        if (year != 0) {
            values.put("year", year);
            values.put("month", 5);
            values.put("day", 1);
        }
        return RuntimeEnvironment.getApplication().getContentResolver().insert(CardContract.CARDS_URI, values);
    }

    static void idle() {
        // Runs every task already queued on the main looper. Without this, work posted by clicks
        // and dialogs stays pending under Robolectric's paused looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Long-presses the list row and picks the context menu entry with that label, or with none
     * closes the menu; returns the menu's labels.
     */
    static List<String> contextMenu(ListView list, int row, String label) {
        // The row index counts the list's child views, not adapter positions.
        list.getChildAt(row).performLongClick();
        idle();
        // The context menu must show up as the latest AlertDialog, or this cast fails.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            labels.add(items.getAdapter().getItem(i).toString());
        }
        if (label == null) {
            menu.dismiss();
        } else {
            // A label missing from the menu gives indexOf -1, which is passed on as the row to
            // click.
            shadowOf(items).performItemClick(labels.indexOf(label));
        }
        idle();
        return labels;
    }

    static PinInputView pinView(Dialog dialog) {
        return (PinInputView) find(dialog.getWindow().getDecorView(), PinInputView.class);
    }

    /** Clicks the up (0) or down (2) button of the digit's spinner. */
    static void spin(PinInputView pin, int digit, int button, int clicks) {
        // Child 0 of the PIN view holds one spinner per digit, in order. Child 1 holds the buttons
        // that pinButton presses.
        View spinner = ((ViewGroup) pin.getChildAt(0)).getChildAt(digit);
        for (int i = 0; i < clicks; i++) {
            ((ViewGroup) spinner).getChildAt(button).performClick();
        }
    }

    /** Clicks Enter (0) or Cancel (1) of the PIN dialog. */
    static void pinButton(PinInputView pin, int button) {
        ((ViewGroup) pin.getChildAt(1)).getChildAt(button).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null when
     * none matches.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
