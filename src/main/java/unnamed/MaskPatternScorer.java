/*
 * Scores a QR code matrix for mask choice. calculatePenalty sums the run penalty over rows and
 * over columns. penaltyBlocks and penaltyBalance are separate entry points a caller can add in.
 * isMaskCellSet gives the formula for each of the eight patterns. Every scorer reads the
 * ByteMatrix array as [y][x], and penaltyBalance counts value 1 as black.
 */
package unnamed;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * Scores QR code mask patterns with penalty rules.
 */
final class MaskPatternScorer {

  static int calculatePenalty(ByteMatrix matrix) {
    int penalty = 0;
    penalty += penaltyRuns(matrix, true);
    penalty += penaltyRuns(matrix, false);

    return penalty;
  }

  /**
   * Find repetitive cells with the same color and give penalty to them. Example: 00000 or 11111.
   */
  private static int penaltyRuns(ByteMatrix matrix, boolean isHorizontal) {
    int penalty = 0;
    // i picks the line and j walks along it; for columns the array is read as [j][i].
    int iLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
    int jLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
    byte[][] array = matrix.getArray();
    for (int i = 0; i < iLimit; ++i) {
      int numSameBitCells = 0;
      // No cell value equals -1, so the first cell of each line always starts a new run of length
      // 1.
      int prevBit = -1;
      for (int j = 0; j < jLimit; ++j) {
        int bit = isHorizontal ? array[i][j] : array[j][i];
        if (bit == prevBit) {
          numSameBitCells += 1;
        } else {
          // A run is scored when it ends: five cells cost 3 and each extra cell adds 1, so a run
          // of 7 costs 3 + 2 = 5.
          if (numSameBitCells >= 5) {
            penalty += 3 + (numSameBitCells - 5);
          }
          numSameBitCells = 1;  // Include the cell itself.
          prevBit = bit;
        }
      }
      // A run that reaches the end of the line is scored here, since no colour change follows it.
      if (numSameBitCells >= 5) {
        penalty += 3 + (numSameBitCells - 5);
      }
    }
    return penalty;
  }


  static int penaltyBlocks(ByteMatrix matrix) {
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int penalty = 0;
    // Track the number of 2*2 blocks that have the same color.
    for (int y = 0; y < height - 1; ++y) {
      // Every 2x2 window is counted, overlapping ones included; a 3-wide, 2-high single-colour
      // area holds two windows and costs 6.
      for (int x = 0; x < width - 1; ++x) {
        int value = array[y][x];
        if (value == array[y][x + 1] && value == array[y + 1][x] &&
            value == array[y + 1][x + 1]) {
          penalty++;
        }
      }
    }
    return 3 * penalty;
  }

  /**
   * Give penalty to black/white ratio far from 50%, in steps of 5% deviation.
   */
  static int penaltyBalance(ByteMatrix matrix) {
    int black = 0;
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    for (int y = 0; y < height; ++y) {
      byte[] arrayY = array[y];
      for (int x = 0; x < width; ++x) {
        if (arrayY[x] == 1) {
          black += 1;
        }
      }
    }
    int total = matrix.getHeight() * matrix.getWidth();


    // Gives the deviation from half in tenths, truncated toward zero. For 60 black of 100: (120 -
    // 100) * 10 / 100 = 2, a penalty of 20. For 54 of 100: 80 / 100 = 0. A zero-size matrix
    // divides by zero and throws.
    int darkRatio = (black * 2 - total) * 10 / total;
    return Math.abs(darkRatio) * 10;
  }

  /**
   * Pattern 1 depends only on i and pattern 2 only on j. Pattern 3, for example, sets (i, j) = (1,
   * 2) because 3 % 3 == 0. A pattern outside 0 to 7 throws.
   */
  static boolean isMaskCellSet(int maskPattern, int j, int i) {
    switch (maskPattern) {
      case 0: return ((i + j) & 0x01) == 0;
      case 1: return (i & 0x01) == 0;
      case 2: return j % 3 == 0;
      case 3: return (i + j) % 3 == 0;
      case 4: return (((i >>> 1) + (j / 3)) & 0x01) == 0;
      case 5: return (i * j & 0x01) + (i * j % 3) == 0;
      case 6: return (((i * j & 0x01) + (i * j % 3)) & 0x01) == 0;
      case 7: return (((i * j % 3) + ((i + j) & 0x01)) & 0x01) == 0;
      default: throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
  }

  /**
   * End is exclusive, and indices outside the row are skipped, so a range may run past either
   * edge.
   */
  private static boolean isRangeClear(byte[] row, int start, int end) {
    for (int i = start; i < end; i++) {
      if (i >= 0 && i < row.length && row[i] == 1) {
        return false;
      }
    }
    return true;
  }

  /**
   * The column form of the same check, over rows start to end - 1, with rows outside the array
   * skipped.
   */
  private static boolean isColumnClear(byte[][] array, int column, int start, int end) {
    for (int i = start; i < end; i++) {
      if (i >= 0 && i < array.length && array[i][column] == 1) {
        return false;
      }
    }
    return true;
  }

  native static int d(ByteMatrix matrix) ;

}
