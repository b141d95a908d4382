/*
 * Drives CardLocker and ScanActivity under Robolectric through adding, cancelling, showing,
 * unlocking, deleting and undating cards, and through recreation. Each test checks both the views
 * and the rows in CardContract.CARDS_URI. AsyncTask work is queued instead of run, so each test
 * decides when background jobs and their results happen by calling finishTasks. A test that opens
 * CardLocker keeps its controller in locker so that closeLocker can take it down afterwards.
 */
package com.galvaren.android.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galvaren.android.util.PinInputView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
    /**
     * Runnables handed to the AsyncTask executor, kept in submission order.
     */
    private final List<Runnable> background = new ArrayList<Runnable>();
    private ActivityController<CardLocker> locker;

    @Before
    public void holdBackgroundWork() {
        // Every test starts with an empty queue, and no AsyncTask work runs before finishTasks.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    @After
    public void closeLocker() {
        // Tests that never open CardLocker leave locker null.
        if (locker != null) {
            locker.pause().stop().destroy();
        }
    }

    /** Runs the tasks' background work, then their results on the main thread. */
    private void finishTasks() {
        // A job may queue further jobs; the loop takes those too, oldest first, because it drains
        // until the list is empty.
        while (!background.isEmpty()) {
            background.remove(0).run();
        }
        Ui.idle();
    }

    private ListView openList() {
        locker = Robolectric.buildActivity(CardLocker.class).setup();
        Ui.idle();
        return locker.get().getListView();
    }

    private void click(ListView list, int row) {
        // Passes the row view, position and id as a real tap would, then lets any task the click
        // started finish.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        finishTasks();
    }

    /** The card view that CardLocker shows, or null. */
    private View shownCard() {
        return ((ViewFlipper) locker.get().findViewById(R.id.card_animation)).getCurrentView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Bitmap image(View card) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) card.findViewById(R.id.card_image)).getDrawable();
        // A null drawable means the card shows no barcode.
        return drawable == null ? null : drawable.getBitmap();
    }

    /**
     * Reads the store through the application's ContentResolver, so checks see what was written
     * rather than what the list shows.
     */
    private static Cursor stored() {
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(CardContract.CARDS_URI, CardContract.PROJECTION, null, null, null);
    }

    private static int storedCount() {
        try (Cursor cursor = stored()) {
            return cursor.getCount();
        }
    }

    @Test
    public void addCardFromTheScanScreen() {
        ListView list = openList();
        locker.get().findViewById(R.id.card_add).performClick();
        // The add button starts ScanActivity for a result with request code 0; the same intent
        // later builds ScanActivity and carries its result back.
        ShadowActivity.IntentForResult add = shadowOf(locker.get()).getNextStartedActivityForResult();
        assertEquals(0, add.requestCode);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, add.intent).setup().get();
        View done = scan.findViewById(R.id.scan_done);

        EditText name = scan.findViewById(R.id.scan_name);
        name.setText("Acme");
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        name.setText("Typo");
        // Enter commits the typed name, and Back after retyping restores the committed one, so the
        // field ends as Acme rather than Typo.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Acme", name.getText().toString());

        scan.findViewById(R.id.scan_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the button reads 1-15-2031.
        date.updateDate(2031, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals("1-15-2031", text(scan.getWindow().getDecorView(), R.id.scan_date));

        scan.findViewById(R.id.scan_key).performClick();
        PinInputView pin = Ui.pinView(ShadowDialog.getLatestDialog());
        Ui.spin(pin, 3, 0, 4);
        Ui.pinButton(pin, 0);
        assertEquals("0004", text(scan.getWindow().getDecorView(), R.id.scan_key));
        // Done is still hidden even with name, date and key set, because no code has been scanned
        // yet.
        assertEquals(View.GONE, done.getVisibility());

        // The scanner app is installed and answers the integrator's request.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        ShadowPackageManager packages = shadowOf(scan.getPackageManager());
        packages.addActivityIfNotPresent(scanner);
        IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(scanner, filter);
        scan.findViewById(R.id.scan_code).performClick();
        ShadowActivity.IntentForResult request = shadowOf(scan).getNextStartedActivityForResult();
        // The scanner is started for a result. Its answer carries the code and its format, and
        // only then does Done appear.
        assertEquals(49374, request.requestCode);
        shadowOf(scan).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "5901234123457").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        assertEquals("5901234123457", text(scan.getWindow().getDecorView(), R.id.scan_code));
        assertEquals(View.VISIBLE, done.getVisibility());

        done.performClick();
        finishTasks();
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // Android delivers a result while the receiving activity is paused and resumes it
        // afterwards, so the test follows that order.
        locker.pause();
        shadowOf(locker.get()).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        locker.resume();
        // Any task the result started runs here, before the shown card and the list are checked.
        finishTasks();
        assertEquals("Acme", text(shownCard(), R.id.card_name));
        assertEquals(1, list.getCount());

        Cursor cursor = stored();
        assertTrue(cursor.moveToFirst());
        // The stored row keeps the scanned format, the key, and the picked year and day.
        Card card = new Card(cursor);
        assertEquals("EAN_13", card.getType());
        assertEquals("0004", card.getKey());
        assertEquals(2031, card.getDate().get(Calendar.YEAR));
        assertEquals(15, card.getDate().get(Calendar.DAY_OF_MONTH));
        cursor.close();
    }

    @Test
    public void cancelAddsNoCard() {
        // Built without an intent. Cancel finishes with RESULT_CANCELED, and nothing is stored
        // even after pending tasks run.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        ((EditText) scan.findViewById(R.id.scan_name)).setText("Acme");
        scan.findViewById(R.id.scan_cancel).performClick();
        finishTasks();
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        assertEquals(0, storedCount());
    }

    @Test
    public void unlockedCardShowsItsBarcodeUntilPause() {
        Ui.insert("Acme", "5901234123457", "EAN_13", null, 0);
        click(openList(), 0);
        View card = shownCard();
        assertEquals("Acme", text(card, R.id.card_name));
        assertEquals("5901234123457", text(card, R.id.card_code));
        Bitmap barcode = image(card);
        // The EAN_13 barcode comes out 280 by 140. The left pixel of row 70 is white and some
        // pixel on that row is black, which shows bars were drawn.
        assertEquals(280, barcode.getWidth());
        assertEquals(140, barcode.getHeight());
        assertEquals(Color.WHITE, barcode.getPixel(0, 70));
        boolean dark = false;
        for (int x = 0; x < 280; x++) {
            dark |= barcode.getPixel(x, 70) == Color.BLACK;
        }
        assertTrue(dark);
        // Pausing CardLocker removes the shown card; resume puts back the state that closeLocker
        // pauses from.
        locker.pause();
        assertNull(shownCard());
        locker.resume();
    }

    @Test
    public void codeThatCannotBeEncodedShowsToastAndNoImage() {
        // EAN_13 holds digits only, so ABC cannot be encoded: a toast appears and the card shows
        // its name without an image.
        Ui.insert("Acme", "ABC", "EAN_13", null, 0);
        click(openList(), 0);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Acme", text(shownCard(), R.id.card_name));
        assertNull(image(shownCard()));
    }

    @Test
    public void lockedCardShowsOnlyAfterItsPin() {
        // Gym carries key 7, entered as 0007. Pressing button 0 with untouched digits leaves no
        // card, and so does pressing button 1 after entering the code. Each new click opens a
        // fresh dialog. Only the third try, 0007 with button 0, shows the card once its task runs.
        Ui.insert("Gym", "5901234123457", "EAN_13", "7", 0);
        ListView list = openList();
        click(list, 0);
        Ui.pinButton(Ui.pinView(ShadowDialog.getLatestDialog()), 0);
        assertNull(shownCard());
        click(list, 0);
        PinInputView pin = Ui.pinView(ShadowDialog.getLatestDialog());
        Ui.spin(pin, 3, 2, 3);
        Ui.pinButton(pin, 1);
        assertNull(shownCard());
        click(list, 0);
        pin = Ui.pinView(ShadowDialog.getLatestDialog());
        Ui.spin(pin, 3, 2, 3);
        assertEquals("0007", pin.getCode());
        Ui.pinButton(pin, 0);
        finishTasks();
        assertEquals("Gym", text(shownCard(), R.id.card_name));
    }

    @Test
    public void deletingTheShownCardRefreshesTheListAndClearsTheCard() {
        // Rows sort by name, so row 0 is Acme, the card clicked and then deleted. The shown card
        // is cleared, and Zoo remains alone in both the list and the store.
        Ui.insert("Acme", "5901234123457", "EAN_13", null, 0);
        Ui.insert("Zoo", "5901234123457", "EAN_13", null, 0);
        ListView list = openList();
        click(list, 0);
        Ui.contextMenu(list, 0, "Delete Card");
        finishTasks();
        assertNull(shownCard());
        assertEquals(1, list.getCount());
        assertEquals(1, storedCount());
        assertEquals("Zoo", new Card((Cursor) list.getItemAtPosition(0)).getName());
    }

    @Test
    public void clearDateIsOfferedForDatedCardsAndRemovesTheDateIcon() {
        Ui.insert("Book Club", "5901234123457", "EAN_13", null, 2001);
        Ui.insert("Gym", "5901234123457", "EAN_13", null, 0);
        ListView list = openList();
        // Row 1, Gym, offers no Clear Date, while row 0, Book Club, shows its date icon.
        assertFalse(Ui.contextMenu(list, 1, null).contains("Clear Date"));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.list_date).getVisibility());
        click(list, 0);
        // Clearing the date of the shown card also clears the card, hides row 0's date icon and
        // leaves that row's Card without a date.
        Ui.contextMenu(list, 0, "Clear Date");
        finishTasks();
        assertNull(shownCard());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.list_date).getVisibility());
        assertFalse(new Card((Cursor) list.getItemAtPosition(0)).hasDate());
    }

    @Test
    public void screensKeepTheirStateAcrossRotation() {
        Ui.insert("Acme", "5901234123457", "EAN_13", null, 0);
        click(openList(), 0);
        // recreate builds a new CardLocker from saved state; once its tasks run, it must show the
        // same card again.
        locker.recreate();
        finishTasks();
        assertEquals("Acme", text(shownCard(), R.id.card_name));

        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class).setup();
        // currentCard is static, so these edits outlive recreation. The new screen must redraw
        // month 11 as 12-24-2030 and show the key 1234.
        ScanActivity.currentCard.setName("Gym");
        ScanActivity.currentCard.setDateFields(2030, 11, 24);
        ScanActivity.currentCard.setKey("1234");
        scan.recreate();
        assertEquals("Gym", ScanActivity.currentCard.getName());
        assertEquals("12-24-2030", text(scan.get().getWindow().getDecorView(), R.id.scan_date));
        assertEquals("1234", text(scan.get().getWindow().getDecorView(), R.id.scan_key));
    }
}
