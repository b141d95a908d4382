package com.lib.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.lib.barcode.common.CodeMatrix;

import java.util.Map;

/**
 * Encodes contents as a barcode matrix of the requested size, through ZXing's writers.
 */
public final class CodeWriter {
    /**
     * Contents that the format cannot hold throw EncodeException or IllegalArgumentException.
     */
    public CodeMatrix encode(String contents, CodeFormat format, int width, int height,
            Map<EncodeHintType, ?> hints) throws EncodeException {
        try {
            return new CodeMatrix(new MultiFormatWriter().encode(contents,
                    BarcodeFormat.valueOf(format.name()), width, height, hints));
        } catch (WriterException e) {
            throw new EncodeException(e.getMessage());
        }
    }
}
