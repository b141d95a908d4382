/*
 * Declares an empty final class with no members.
 */
package com.galvaren.android.locker;

public final class PlaceholderHolder {
}
