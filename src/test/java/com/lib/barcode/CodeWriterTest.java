package com.lib.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galvaren.android.locker.Card;
import com.lib.barcode.common.CodeMatrix;
import com.lib.barcode.matrix.encoder.ByteMatrix;
import com.lib.barcode.matrix.encoder.PenaltyScorer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CodeWriterTest {
    @Test
    public void encodesTheScannerFormatsAtTheRequestedSize() throws EncodeException {
        String[][] codes = {{"EAN_13", "5901234123457"}, {"CODE_128", "CARD-42"}, {"QR_CODE", "https://acme.example/card/42"}};
        for (String[] code : codes) {
            CodeMatrix matrix = new CodeWriter().encode(code[1], CodeFormat.fromName(code[0]), 300, 150, null);
            assertEquals(300, matrix.getWidth());
            assertEquals(150, matrix.getHeight());
            int dark = 0;
            for (int x = 0; x < 300; x++) {
                dark += matrix.get(x, 75) ? 1 : 0;
            }
            assertTrue(code[0], dark > 0 && dark < 300);
        }
    }

    @Test
    public void failuresReachTheCardAsAToastAndNoImage() {
        assertThrows(IllegalArgumentException.class, () -> CodeFormat.fromName("EAN_14"));
        char[] tooLong = new char[8000];
        java.util.Arrays.fill(tooLong, 'x');
        assertThrows(EncodeException.class,
                () -> new CodeWriter().encode(new String(tooLong), CodeFormat.QR_CODE, 100, 100, null));
        String[][] cards = {{new String(tooLong), "QR_CODE"}, {"5901234123458", "EAN_13"}, {"42", "EAN_14"}};
        for (String[] fields : cards) {
            Card card = new Card();
            card.setCode(fields[0]);
            card.setType(fields[1]);
            ShadowToast.reset();
            assertNull(card.createBarcodeImage(RuntimeEnvironment.getApplication(), 100, 100));
            assertEquals(1, ShadowToast.shownToastCount());
        }
    }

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
