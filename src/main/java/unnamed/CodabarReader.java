/*
 * Decodes Codabar bars from one row of a binary image. setCounters turns the row into alternating
 * white and black run lengths in counters. findStartIndex scans the black runs for a start
 * character A to D that has enough quiet space before it. patternIndexAt classifies seven
 * consecutive runs as narrow or wide against midpoint thresholds and looks the resulting bit
 * pattern up in CHARACTER_ENCODINGS. The helpers share counters and counterLength, so setCounters
 * must run before either lookup. decodeRow and l are declared native.
 */
package unnamed;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

import java.util.Map;

public final class CodabarReader extends OneDReader {

  /**
   * The character at index n is the one encoded by CHARACTER_ENCODINGS[n].
   */
  static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();
  /**
   * Each entry is a 7-bit narrow/wide pattern for 4 bars and 3 gaps. Bit 6 is the first element,
   * and a set bit marks a wide element.
   */
  static final int[] CHARACTER_ENCODINGS = {
      0x003, 0x006, 0x009, 0x060, 0x012, 0x042, 0x021, 0x024, 0x030, 0x048, // 0-9
      0x00c, 0x018, 0x045, 0x051, 0x054, 0x015, 0x01A, 0x029, 0x00B, 0x00E  // -$:/.+ABCD
  };

  // official start and end patterns
  private static final char[] STARTEND_ENCODING = {'A', 'B', 'C', 'D'};

  /**
   * Run lengths with white at even indices and black at odd indices. The array starts at 80 slots
   * and doubles when it fills.
   */
  private int[] counters;
  /**
   * The number of valid entries in counters; any slots beyond it hold stale data.
   */
  private int counterLength;
  private final StringBuilder decodeRowResult;

  public CodabarReader() {
    decodeRowResult = new StringBuilder(20);
    counters = new int[80];
    counterLength = 0;
  }

  @Override
  public native com.google.zxing.Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType,?> hints)
      throws NotFoundException;

  //------ read counters from the row, from left to right
  private void setCounters(BitArray row) throws NotFoundException {
    counterLength = 0;
    // Counting starts at the first white pixel, so counters[0] is the leading white run and every
    // odd index is a black bar.
    int i = row.getNextUnset(0);
    int end = row.getSize();
    // A row that is empty or entirely black has no white run to start from.
    if (i >= end) {
      throw NotFoundException.getNotFoundInstance();
    }
    boolean isWhite = true;
    int count = 0;
    for (; i < end; i++) {
      // While the pixel matches the current run's colour the run grows; on a colour change the
      // finished run is stored and a new one of length 1 begins.
      if (row.get(i) != isWhite) {
        count++;
      } else {
        counterAppend(count);
        count = 1;
        isWhite = !isWhite;
      }
    }
    // The final run is stored here, because the loop only appends when the colour changes.
    counterAppend(count);
  }

  //------ append to the counters, doubling the array when it is full
  private void counterAppend(int e) {
    counters[counterLength] = e;
    counterLength++;
    // Grows the array right after the last slot fills, so the next write always fits; the 80th
    // append resizes it to 160.
    if (counterLength >= counters.length) {
      int[] temp = new int[counterLength * 2];
      System.arraycopy(counters, 0, temp, 0, counterLength);
      counters = temp;
    }
  }

  //------ find the index of start charter
  private int findStartIndex() throws NotFoundException {
    // Only odd indices are tried, because a character must begin with a bar.
    for (int i = 1; i < counterLength; i += 2) {
      int charOffset = patternIndexAt(i);
      if (charOffset != -1 && containsChar(STARTEND_ENCODING, ALPHABET[charOffset])) {
        // Look for whitespace before start pattern, >= 50% of width of start pattern
        // We make an exception if the whitespace is the first element.
        int patternSize = 0;
        // Adding the next seven runs stays in bounds: patternIndexAt returns -1 unless i + 7 <
        // counterLength.
        for (int j = i; j < i + 7; j++) {
          patternSize += counters[j];
        }
        // The preceding gap must be at least half the pattern width after integer division; for
        // runs summing to 41 it must be at least 20. The first bar is exempt, because counters[0]
        // only measures from the first white pixel.
        if (i == 1 || counters[i-1] >= patternSize / 2) {
          return i;
        }
      }
    }
    throw NotFoundException.getNotFoundInstance();
  }

  static boolean containsChar(char[] src,char ch){
      // A null array contains nothing, so it returns false rather than throwing.
      if(src == null)   return false;

      for(char srcCh:src){
          if(srcCh == ch){
              return true;
          }
      }
      return false;
  }

  private int patternIndexAt(int offset) {
    int end = offset + 7;
    // Needs at least one run after the seven being read; otherwise it returns -1.
    if (end >= counterLength) {
      return -1;
    }
    int[] counts = counters;
    int minA = Integer.MAX_VALUE;
    int minB = Integer.MAX_VALUE;
    int maxA = 0;
    int maxB= 0;
    for (int i = offset; i < end; i += 2) {
      int a = counts[i];
      if (a < minA) {
        minA = a;
      }
      if (a > maxA) {
        maxA = a;
      }
    }
    // The bar threshold is the midpoint of the narrowest and widest bar. With bars of width 2 and
    // 6 the threshold is 4, so only width-6 bars count as wide.
    int averageA = (minA + maxA) / 2;
    for (int i = offset + 1; i < end; i += 2) {
      int b = counts[i];
      if (b < minB) {
        minB = b;
      }
      if (b > maxB) {
        maxB = b;
      }
    }
    int averageB = (minB + maxB) / 2;
    int pattern = 0;
    int mask = 1 << 7;
    for (int i = 0; i < 7; i++) {
      // Even positions from offset are compared with the bar threshold and odd positions with the
      // gap threshold. A run strictly wider than its threshold sets the bit.
      int threshold = (i & 1) == 0 ? averageA : averageB;
      mask >>= 1;
      if (counts[i + offset] > threshold) {
        pattern |= mask;
      }
    }
    // Returns the matching index into ALPHABET, or -1 when the pattern matches no character.
    for (int i = 0; i < CodabarReader.CHARACTER_ENCODINGS.length; i++) {
      if (CodabarReader.CHARACTER_ENCODINGS[i] == pattern) {
        return i;
      }
    }
    return -1;
  }

  native void l(int start) throws NotFoundException;
}
