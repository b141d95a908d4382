package com.lib.barcode.common;

import com.google.zxing.common.BitMatrix;

/**
 * The modules of an encoded barcode: true is a dark module.
 */
public final class CodeMatrix {
    private final BitMatrix modules;

    public CodeMatrix(BitMatrix modules) {
        this.modules = modules;
    }

    public int getWidth() {
        return modules.getWidth();
    }

    public int getHeight() {
        return modules.getHeight();
    }

    public boolean get(int x, int y) {
        return modules.get(x, y);
    }
}
