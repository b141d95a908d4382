/*
 * Holds one stored card's name, code, barcode type, key, credit and optional date, built either
 * from the current row of a database cursor or from a Parcel filled by writeToParcel. The Parcel
 * constructor must read fields in the exact order writeToParcel writes them. Name, code, type and
 * date live in CardData and are reached through its setters and protected fields.
 * createBarcodeImage turns the code and type into a ZXing bit matrix for display. The has checks
 * let callers test which optional fields are set, and CardLocker treats a card with a key as
 * locked.
 */
package com.galvaren.android.locker;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Calendar;

public final class Card extends CardData implements Parcelable {
    /**
     * Required by Parcelable so Android can rebuild cards from a Parcel.
     */
    public static final Creator<Card> CREATOR = new CardCreator();
    /**
     * Compared in equals only when the card has a key.
     */
    protected float credit;
    /**
     * Null when the card has no key; hasKey tests exactly this.
     */
    protected String key;

    /**
     * Leaves every field unset: no name, code, type or key, zero credit and no date.
     */
    public Card() {
    }

    /**
     * Reads only when the cursor sits on a real row. A null cursor, an empty result, or a position
     * before the first or past the last row leaves every field unset, so a cursor left at -1 by a
     * failed search yields an empty card.
     */
    public Card(Cursor cursor) {
        if (cursor != null) {
            int count = cursor.getCount();
            int position = cursor.getPosition();
            if (count > 0 && position >= 0 && position < count) {
                setName(cursor.getString(cursor.getColumnIndex("title")));
                setCode(cursor.getString(cursor.getColumnIndex("code")));
                setType(cursor.getString(cursor.getColumnIndex("type")));
                this.key = cursor.getString(cursor.getColumnIndex("key"));
                this.credit = cursor.getFloat(cursor.getColumnIndex("credit"));
                int year = cursor.getInt(cursor.getColumnIndex("year"));
                int month = cursor.getInt(cursor.getColumnIndex("month"));
                int day = cursor.getInt(cursor.getColumnIndex("day"));
                // All three columns being zero is treated as no date, so the date stays null and
                // hasDate is false; any single nonzero part sets it.
                if (year != 0 || month != 0 || day != 0) {
                    setDateFields(year, month, day);
                }
            }
        }
    }

    /**
     * A null parcel leaves an empty card; otherwise fields come back in writeToParcel's order.
     */
    public Card(Parcel parcel) {
        boolean dateAvailable = true;
        if (parcel != null) {
            setName(parcel.readString());
            setCode(parcel.readString());
            setType(parcel.readString());
            this.key = parcel.readString();
            this.credit = parcel.readFloat();
            // The three date ints are written only when a date exists, as the flag before them
            // tells, so data that follows this card is never read as its date.
            if (parcel.readInt() == 0) {
                dateAvailable = false;
            }
            if (dateAvailable) {
                setDateFields(parcel.readInt(), parcel.readInt(), parcel.readInt());
            }
        }
    }

    /**
     * Encodes the code with the ZXing format named by type, at the given pixel size.
     * BarcodeFormat.valueOf throws IllegalArgumentException when type names no format, and the
     * writer can reject the content. In either case the message is shown as a toast and null is
     * returned, so callers must accept a null matrix.
     */
    public final BitMatrix createBarcodeImage(Context context, int width, int height) {
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(this.code, BarcodeFormat.valueOf(this.type), width, height, null);
        } catch (WriterException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            matrix = null;
        } catch (IllegalArgumentException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            matrix = null;
        }
        return matrix;
    }

    @Override
    public final void setName(String name) {
        // A null, empty or space-led name is stored as null, so hasTitle and isTitleSet report
        // false; for example " Gym" becomes null while "Gym " is kept.
        if (name == null || name.length() <= 0 || name.startsWith(" ")) {
            this.name = null;
        } else {
            this.name = name;
        }
    }

    public final void setKey(String key) {
        this.key = key;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Card)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        Card card = (Card) obj;
        if (this.key == null) {
            return card.key == null;
        } else {
            return this.key.equals(card.key) && Float.compare(this.credit, card.credit) == 0;
        }
    }

    public final String getKey() {
        return this.key;
    }

    final boolean hasKey() {
        return this.key != null;
    }

    public final boolean hasTitle() {
        return this.name != null;
    }

    @Override
    public final int hashCode() {
        // Starts from CardData's hash times 31, mixes in the key's hash when a key is set, then
        // the code's hash when a name is set; a card with neither returns 31 times the parent
        // hash.
        int hashCode = super.hashCode() * 31;
        if (hasKey()) {
            hashCode = (hashCode * 31) + this.key.hashCode();
        }
        if (isTitleSet()) {
            return (hashCode * 31) + this.code.hashCode();
        }
        return hashCode;
    }

    public final boolean isTitleSet() {
        return this.name != null;
    }

    public final boolean hasType() {
        return this.type != null;
    }

    public final boolean hasDate() {
        return this.date != null;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Every field written here must be read back in the same order by the Parcel constructor.
        parcel.writeString(this.name);
        parcel.writeString(this.code);
        parcel.writeString(this.type);
        parcel.writeString(this.key);
        parcel.writeFloat(this.credit);
        // A flag tells whether a date follows. The year, month and day are written in the order
        // the Parcel constructor passes them to setDateFields.
        parcel.writeInt(this.date != null ? 1 : 0);
        if (this.date != null) {
            parcel.writeInt(this.date.get(Calendar.YEAR));
            parcel.writeInt(this.date.get(Calendar.MONTH));
            parcel.writeInt(this.date.get(Calendar.DAY_OF_MONTH));
        }
    }
}
