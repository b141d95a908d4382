/*
 * Holds two byte arrays fixed at construction and returns the same array references from its
 * getters.
 */
package com.lib.barcode.matrix.encoder;

final class ByteArrayPair {
    private final byte[] first;
    private final byte[] second;

    ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    public final byte[] getFirst() {
        return this.first;
    }

    public final byte[] getSecond() {
        return this.second;
    }
}
