package com.galvaren.android.locker;

import android.os.Parcel;
import android.os.Parcelable;

/** This class implements what is required to built parcelables. */
final class CardCreator implements Parcelable.Creator {
	
	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// Relies on Card's Parcel constructor reading the fields in the same order Card writes
		// them.
		return new Card(parcel);
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public final Object[] newArray(int size) {
		// Returns a typed Card array so that arrays read from a parcel hold Card elements.
		return new Card[size];
	}
	
}
