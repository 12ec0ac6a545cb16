/*
 * Decodes a barcode extension from one row: it finds a start guard with the 1,1,2 pattern, tries
 * the five-digit decoder on that range, and retries the same range with the two-digit decoder if a
 * ReaderException is thrown.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.BitArray;

/**
 * Decodes a row with one extension reader, falling back to the other one when the first fails.
 */
final class DualModeReader {

  private static final int[] scanPattern = {1,1,2};

  private final Extension2Decoder twoDigitReader;
  private final Extension5Decoder fiveDigitReader;

  DualModeReader() {
    twoDigitReader = new Extension2Decoder();
    fiveDigitReader = new Extension5Decoder();
  }

  Result decodeRow(int rowNumber, BitArray row, int rowOffset)
      throws NotFoundException {
    int[] startGuardRange = GuardPatternFinder.findGuardPattern(row, rowOffset, false, scanPattern);
    try {
      // Five digits are tried first; any exception from the two-digit fallback reaches the caller.
      return fiveDigitReader.decodeRow(rowNumber, row, startGuardRange);
    } catch (ReaderException ignored) {
      return twoDigitReader.decodeRow(rowNumber, row, startGuardRange);
    }
  }

}
