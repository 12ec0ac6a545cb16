/*
 * Decodes the digits of an EAN-8 row on top of a shared UPC/EAN base reader. It reads four digits
 * with the left-hand patterns, locates the middle guard, and then reads four more. It returns the
 * row position just past the last digit read.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

public final class Ean8Reader extends UpcEanBaseReader {

    /**
     * Scratch buffer for the four bar and space widths of one digit. It is reused across calls, so
     * one instance must not decode two rows at once.
     */
    private final int[] counters = new int[4];

    @Override
    protected int decodeMiddle(BitArray row, int[] startRange, StringBuilder result)
            throws NotFoundException {

        int[] counters = this.counters;
        // Cleared first so widths left over from an earlier row cannot affect recordPattern.
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getSize();
        int rowOffset = startRange[1];

        // The loop also stops once the offset reaches the row end, so fewer than four digits can
        // be appended.
        for (int x = 0; x < 4 && rowOffset < end; x++) {
            int bestMatch = recordPattern(row, counters, rowOffset, L_PATTERNS);
            result.append((char) ('0' + bestMatch));
            // Moves past the digit by the sum of its four measured widths; widths of 6, 4, 2 and 2
            // pixels advance the offset by 14.
            for (int counter : counters) {
                rowOffset += counter;
            }
        }

        // Searches for the middle guard from the current offset, starting on a white module;
        // NotFoundException propagates if it is absent.
        int[] middleRange = findGuardPattern(row, rowOffset, true, MIDDLE_PATTERN);
        rowOffset = middleRange[1];

        for (int x = 0; x < 4 && rowOffset < end; x++) {
            int bestMatch = recordPattern(row, counters, rowOffset, L_PATTERNS);
            result.append((char) ('0' + bestMatch));
            for (int counter : counters) {
                rowOffset += counter;
            }
        }

        return rowOffset;
    }

    @Override
    BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.EAN_8;
    }

}
