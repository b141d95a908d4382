package com.lib.barcode;

/**
 * Thrown when contents cannot be encoded as the requested barcode.
 */
public final class EncodeException extends Exception {
    public EncodeException(String message) {
        super(message);
    }
}
