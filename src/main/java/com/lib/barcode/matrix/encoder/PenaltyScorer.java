/*
 * Scores a ByteMatrix by counting runs of equal cells, adding a row pass and a column pass.
 */
package com.lib.barcode.matrix.encoder;

public final class PenaltyScorer {
    public static int computePenalty(ByteMatrix byteMatrix) {
        return computeRunPenalty(byteMatrix, true) + computeRunPenalty(byteMatrix, false);
    }

    // Penalizes runs of five or more equal cells along rows (horizontal) or columns.
    private static int computeRunPenalty(ByteMatrix byteMatrix, boolean horizontal) {
        // previous carries over between lines but runLength is reset, so the first cell of every
        // line starts a run of 1 whether or not it matches.
        byte previous = -1;
        // For columns the bounds swap: lines count across the width and positions run down the
        // height.
        int height = horizontal ? byteMatrix.getHeight() : byteMatrix.getWidth();
        int width = horizontal ? byteMatrix.getWidth() : byteMatrix.getHeight();
        byte[][] cells = byteMatrix.getCells();
        int penalty = 0;
        for (int line = 0; line < height; line++) {
            int runLength = 0;
            for (int pos = 0; pos < width; pos++) {
                byte cell = horizontal ? cells[line][pos] : cells[pos][line];
                if (cell == previous) {
                    runLength++;
                    // A run scores 3 at its fifth cell and 1 more for each cell after; seven equal
                    // cells in a row score 3 + 1 + 1 = 5.
                    if (runLength == 5) {
                        penalty += 3;
                    } else if (runLength > 5) {
                        penalty++;
                    }
                } else {
                    runLength = 1;
                    previous = cell;
                }
            }
        }
        return penalty;
    }
}
