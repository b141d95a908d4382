/*
 * Checks the rules behind cards and the pin widgets without a full add flow: which names enable
 * Done, and what Card equality, expiry, parceling and barcode creation do. It also checks how
 * PinDialog validates its arguments and keeps its digits, and how DigitSpinner wraps and repeats
 * while held.
 */
package com.galvaren.android.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.galvaren.android.util.DigitSpinner;
import com.galvaren.android.util.PinDialog;
import com.galvaren.android.util.PinListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {
    /**
     * Fixed code and EAN_13 format, so tests vary only name and key.
     */
    private static Card card(String name, String key) {
        Card card = new Card();
        card.setName(name);
        card.setCode("5901234123457");
        card.setType("EAN_13");
        card.setKey(key);
        return card;
    }

    @Test
    public void doneNeedsANameThatIsNotEmptyAndDoesNotStartWithASpace() {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The type is set first, so that the name alone decides whether Done shows.
        ScanActivity.currentCard.setType("EAN_13");
        EditText name = scan.findViewById(R.id.scan_name);
        for (String typed : new String[] {"", " Acme", "Acme"}) {
            name.setText(typed);
            // Enter commits each name. The empty name and the one with a leading space keep Done
            // GONE; only Acme shows it.
            name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            assertEquals(typed.equals("Acme") ? View.VISIBLE : View.GONE, scan.findViewById(R.id.scan_done).getVisibility());
        }
    }

    @Test
    public void cardsAreEqualOnTheirFieldsAndKey() {
        // Name, code and key all count for equality. A null key is unequal to a set one in both
        // directions, and equal cards share a hash code.
        Card card = card("Acme", "1234");
        assertEquals(card, card("Acme", "1234"));
        assertEquals(card.hashCode(), card("Acme", "1234").hashCode());
        assertNotEquals(card, card("Acme", "9999"));
        assertNotEquals(card, card("Acme", null));
        assertNotEquals(card("Acme", null), card);
        assertNotEquals(card, card("Gym", "1234"));
        Card dated = card("Acme", "1234");
        dated.setDateFields(2030, 1, 1);
        // A date makes a card differ from an undated one.
        assertNotEquals(card, dated);
        Card sameDay = card("Acme", "1234");
        sameDay.setDateFields(2030, 1, 1);
        // Moves the millisecond on by one, wrapping 999 to 0, so the two dates differ below a
        // second yet the cards stay equal.
        sameDay.date.set(Calendar.MILLISECOND, (dated.date.get(Calendar.MILLISECOND) + 1) % 1000);
        assertEquals(dated, sameDay);

        Card untitled = card(null, null);
        Card otherCode = card(null, null);
        otherCode.setCode("4006381333931");
        // With no names, differing codes alone make the cards unequal.
        assertNotEquals(untitled, otherCode);
    }

    @Test
    public void onlyAPastDateHasExpired() {
        Card card = card("Acme", null);
        // An undated card never expires; 2001 has passed and 2999 has not, judged against the
        // current clock.
        assertFalse(card.isExpired());
        card.setDateFields(2001, 0, 1);
        assertTrue(card.isExpired());
        card.setDateFields(2999, 0, 1);
        assertFalse(card.isExpired());
    }

    @Test
    public void cardsSurviveAParcelWithAndWithoutADate() {
        Card plain = card("Acme", "1234");
        Card dated = card("Gym", null);
        dated.setDateFields(2030, 11, 24);
        Parcel parcel = Parcel.obtain();
        plain.writeToParcel(parcel, 0);
        dated.writeToParcel(parcel, 0);
        // Both cards share one Parcel and are read back in write order. Each read must take
        // exactly what its write put in, date or no date, or the second card would come from the
        // wrong bytes.
        parcel.setDataPosition(0);
        for (Card card : new Card[] {plain, dated}) {
            Card copy = Card.CREATOR.createFromParcel(parcel);
            assertEquals(card.toString(), copy.toString());
            assertEquals(card.getKey(), copy.getKey());
            assertEquals(card.hasDate(), copy.hasDate());
            if (card.hasDate()) {
                assertEquals(2030, copy.getDate().get(Calendar.YEAR));
                assertEquals(11, copy.getDate().get(Calendar.MONTH));
                assertEquals(24, copy.getDate().get(Calendar.DAY_OF_MONTH));
            }
        }
        parcel.recycle();
    }

    @Test
    public void codeTooLongForItsFormatShowsAToastAndNoImage() {
        char[] tooLong = new char[8000];
        Arrays.fill(tooLong, 'x');
        Card card = new Card();
        card.setCode(new String(tooLong));
        card.setType("QR_CODE");
        // 8000 characters exceed what a QR code can hold, so the result is null and exactly one
        // toast is shown instead of an exception.
        assertNull(card.createBarcodeImage(RuntimeEnvironment.getApplication(), 100, 100));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void pinDialogChecksItsCodeAndKeepsItsDigitsAcrossRecreation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> matches = new ArrayList<Boolean>();
        PinListener listener = new PinListener() {
            @Override
            public void onCodeEntered(String code) {
            }

            @Override
            public void onMatchResult(boolean success) {
                matches.add(success);
            }
        };
        // Five digits, a null code and a null listener are each refused.
        assertThrows(IllegalArgumentException.class, () -> new PinDialog(activity, listener, "12345", null, null));
        assertThrows(IllegalArgumentException.class, () -> new PinDialog(activity, listener, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> new PinDialog(activity, null, "1234", null, null));

        // Code 42 is matched against the four digits 0042.
        PinDialog dialog = new PinDialog(activity, listener, "42", null, null);
        dialog.show();
        Ui.spin(Ui.pinView(dialog), 2, 0, 4);
        Ui.spin(Ui.pinView(dialog), 3, 0, 2);
        // State is saved before dismiss and restored after the new dialog shows, so the restored
        // digits replace its fresh ones. A single OK then reports one success.
        Bundle state = dialog.onSaveInstanceState();
        dialog.dismiss();
        PinDialog again = new PinDialog(activity, listener, "42", null, null);
        again.show();
        again.onRestoreInstanceState(state);
        assertEquals("0042", Ui.pinView(again).getCode());
        Ui.pinButton(Ui.pinView(again), 0);
        assertEquals(List.of(true), matches);
    }

    @Test
    public void digitSpinnerWrapsAndRepeatsWhileHeld() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DigitSpinner digit = new DigitSpinner(activity, null, null, null);
        // Child 0 raises the digit and child 2 lowers it, so 0 down wraps to 9 and 9 up wraps back
        // to 0.
        View up = digit.getChildAt(0);
        digit.getChildAt(2).performClick();
        assertEquals(9, digit.getValue());
        up.performClick();
        assertEquals(0, digit.getValue());

        up.performLongClick();
        // Held for 250 ms after the long click, the digit reaches 3; after ACTION_UP, a further
        // 500 ms leaves it there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(3, digit.getValue());
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, digit.getValue());

        // A scrolling parent that takes the gesture sends a cancel instead of a release.
        for (View button : new View[] {up, digit.getChildAt(2)}) {
            button.performLongClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
            // How far the hold moved the digit is not fixed here; the test checks only that
            // nothing changes after the cancel.
            int held = digit.getValue();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(held, digit.getValue());
        }
    }
}
