/*
 * Stores a width-by-height grid of byte cells, one row array per y, read and written by x and y.
 * getCells exposes the whole grid for fast scans. clear marks every cell -1, setBoolean stores 1
 * or 0, and toString prints one row per line.
 */
package com.lib.barcode.matrix.encoder;

import java.util.Arrays;

public final class ByteMatrix {
    private final byte[][] cells;
    private final int height;
    private final int width;

    public ByteMatrix(int width, int height) {
        this.cells = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public final byte get(int x, int y) {
        // Arguments are x then y, but the array is indexed row first; out-of-range coordinates
        // throw ArrayIndexOutOfBoundsException.
        return this.cells[y][x];
    }

    public final int getHeight() {
        return this.height;
    }

    public final void set(int x, int y, int value) {
        // The cast keeps only the low 8 bits of value; for example 257 is stored as 1.
        this.cells[y][x] = (byte) value;
    }

    public final void setBoolean(int x, int y, boolean value) {
        this.cells[y][x] = (byte) (value ? 1 : 0);
    }

    public final int getWidth() {
        return this.width;
    }

    public final byte[][] getCells() {
        // Returns the backing array itself, so writes through it change the matrix.
        return this.cells;
    }

    /**
     * -1 marks a cell as not yet set; toString prints such cells as blanks.
     */
    public final void clear() {
        for (byte[] row : this.cells) {
            Arrays.fill(row, (byte) -1);
        }
    }

    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer(this.width * 2 * this.height + 2);
        for (byte[] row : this.cells) {
            for (byte cell : row) {
                // Each cell takes two characters: " 0", " 1", or two spaces for any other value. A
                // one-row matrix holding 1 and -1 prints " 1  " followed by a newline.
                switch (cell) {
                    case 0:
                        stringBuffer.append(" 0");
                        break;
                    case 1:
                        stringBuffer.append(" 1");
                        break;
                    default:
                        stringBuffer.append("  ");
                        break;
                }
            }
            stringBuffer.append('\n');
        }
        return stringBuffer.toString();
    }
}
