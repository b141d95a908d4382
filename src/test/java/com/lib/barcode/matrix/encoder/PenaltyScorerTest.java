/*
 * Checks PenaltyScorer.computePenalty on tiny matrices: a new 7-by-1 matrix scores 5, a cleared
 * 3-by-3 matrix scores 0, and a 5-by-5 matrix with one set centre cell scores 24.
 */
package com.lib.barcode.matrix.encoder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PenaltyScorerTest {
    @Test
    public void penaltyCountsRunsOfFiveOrMoreAlongRowsAndColumnsOnly() {
        ByteMatrix matrix = new ByteMatrix(7, 1);
        assertEquals(5, PenaltyScorer.computePenalty(matrix));
        matrix = new ByteMatrix(3, 3);
        matrix.clear();
        assertEquals(0, PenaltyScorer.computePenalty(matrix));
        matrix = new ByteMatrix(5, 5);
        matrix.set(2, 2, 1);
        // Four whole rows and four whole columns of five cost 3 each.
        assertEquals(24, PenaltyScorer.computePenalty(matrix));
    }
}
