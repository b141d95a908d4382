package com.galvaren.android.locker;

import java.util.Calendar;

/**
 * Holds the name, code, code type and expiration date of a card; date and code methods are final,
 * so subclasses cannot change them.
 */
public abstract class CardData {

	/** A place holder for the name stored with the card. */
	protected String name;
	/** A place holder for the code type stored with the card. */
	protected String type;
	/** A place holder for the code that is part of the card. */
	protected String code;
	/** A place holder for the expiration date stored with the card. */
	protected Calendar date;

	/**
	 * Get the name of the card.
	 * 
	 * @return the card's name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Set the individual date fields.
	 * 
	 * @param year the 4 digit year for this date
	 * @param month the month 0-11 numbered. January is 0
	 * @param day the day of the month
	 */
	public final void setDateFields(int year, int month, int day) {
		if(date == null) {
			// A new Calendar holds the current moment, so the time of day stays at the creation
			// time after the set below.
			date = Calendar.getInstance();
		}
		// Only year, month (0-based) and day are set; hour, minute and second are left as they
		// were.
		date.set(year, month, day);
	}

	/**
	 * Set the name for this card.
	 * 
	 * @param title the name to set for this card
	 */
	public void setName(String title) {
		name = title;
	}

	/** 
	 * Set the expiration date stored with the card. A <code>null</code>
	 * value clears the date.
	 * 
	 * @param calendar an instance of Calendar
	 */
	public final void setDate(Calendar calendar) {
		if (calendar != null) {
			// If we haven't set a date called, then insure we have one to
			// set our day in.
			if (date == null) {
				date = Calendar.getInstance();
			}
			// Copies only the year, month and day, so later changes to the caller's Calendar do
			// not affect the card.
			date.set(calendar.get(Calendar.YEAR), 
					calendar.get(Calendar.MONTH), 
					calendar.get(Calendar.DAY_OF_MONTH));
		} else {
			date = null;
		}
	}

	/**
	 * Get the code stored for this card.
	 * 
	 * @return the code value for this card
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * Set the code for this card.
	 * @param code the card's code to set for this card
	 */
	public final void setCode(String code) {
		this.code = code;
	}

	/**
	 * Get the code type string for this card.
	 * 
	 * @return the code type string for this card
	 */
	public final String getType() {
		return type;
	}

	/**
	 * Set the code type for this card.
	 * 
	 * @param type the code type to set for this card
	 */
	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * Get the expiration date stored with the card.
	 * 
	 * @return the expiration date or <code>null</code> if no date was set
	 *         for this card.
	 */
	public final Calendar getDate() {
		Calendar result = null;
		if(date != null) {
			// Returns a new copy whose time of day is now, so changing it never changes the card's
			// stored date.
			result = Calendar.getInstance();
			result.set(date.get(Calendar.YEAR), 
					date.get(Calendar.MONTH), 
					date.get(Calendar.DAY_OF_MONTH));
		}
		return result;
	}

	/**
	 * Tests whether the expiration date of the card has passed.
	 * 
	 * @return <code>true</code> if a date is set and it is before now
	 */
	public final boolean isExpired() {
		boolean result = false;
		if(date != null) {
			// Full timestamps are compared, so a date set to today counts as expired once the
			// clock passes the time of day stored in date.
			result = date.before(Calendar.getInstance());
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object another) {
		// An argument that is not a CardData, including null, is never equal.
		boolean result = true;
		// Card objects must be of the same type and have the same values to be
		// the same.
		if (another instanceof CardData) {
			CardData o = (CardData) another;
			// To be equal card objects must have the same values in each field.
			if (name == null ? o.name != null : !this.name.equals(o.name)) {
				result = false;
			} else if (code == null ? o.code != null : !this.code.equals(o.code)) {
				result = false;
			} else if (type == null ? o.type != null : !this.type.equals(o.type)) {
				result = false;
			} else if(date == null) {
				result = o.date == null;							
			} else if (o.date == null
					|| date.get(Calendar.YEAR) != o.date.get(Calendar.YEAR)
					|| date.get(Calendar.MONTH) != o.date.get(Calendar.MONTH)
					|| date.get(Calendar.DAY_OF_MONTH) != o.date.get(Calendar.DAY_OF_MONTH)) {
				// Only the day counts: the time of day is whenever the date was created.
				result = false;
			}
		} else {
			// Not of the same type.
			result = false;
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Start with an arbitrary value that is likely non-zero.
		int result = 17;
		// If this has a name, add in it's hash.
		if(name != null) {
			// With only a name set, the hash is 31 * 17 + name.hashCode(), which is 527 +
			// name.hashCode().
			result = 31 * result + name.hashCode();
		}
		// If this has a code value, add in it's hash.
		if(code != null) {
			result = 31 * result + code.hashCode();
		}
		// If this has a type value, add in it's hash.
		if(type != null) {
			result = 31 * result + type.hashCode();
		}
		// The date is not used.
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The parts are joined without separators; name "Gym" and code "123" give "Name: GymCode:
		// 123".
		StringBuilder buffer = new StringBuilder("Name: ");
		if(name != null) {
			buffer.append(name);			
		} 
		// If this has a code value, add it.
		if(code != null) {
			buffer.append("Code: " + code);
		}
		// If this has a type value, add it.
		if(type != null) {
			buffer.append("Type: " + type);
		}
		// The date is not used.
		return buffer.toString();
	}

}
