package com.lib.barcode;

/**
 * The barcode formats, under the names that the scanner app reports.
 */
public enum CodeFormat {
    AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, MAXICODE,
    PDF_417, QR_CODE, RSS_14, RSS_EXPANDED, UPC_A, UPC_E, UPC_EAN_EXTENSION;

    /**
     * Throws IllegalArgumentException for a name that is no format.
     */
    public static CodeFormat fromName(String name) {
        return valueOf(name);
    }
}
