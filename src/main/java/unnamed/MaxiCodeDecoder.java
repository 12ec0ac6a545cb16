/*
 * Reads the codewords from a bit matrix and corrects the first block of 20. The mode is then taken
 * from the low four bits of the first codeword and chooses the layout of the remaining codewords,
 * which are corrected as two interleaved halves. The corrected data codewords, with all
 * error-correction codewords removed, are joined into one array and passed with the mode to
 * AztecResultDecoder. Any mode other than 2 to 5 throws FormatException.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

/**
 * Decodes the codewords read from a bit matrix after Reed-Solomon error correction.
 */
public final class MaxiCodeDecoder {

  /**
   * A single decoder over the 64-element field, reused for every block and every call.
   */
  private final com.google.zxing.common.reedsolomon.ReedSolomonDecoder reedSolomonDecoder =
      new com.google.zxing.common.reedsolomon.ReedSolomonDecoder(com.google.zxing.common
          .reedsolomon.GenericGF.MAXICODE_FIELD_64);

  /**
   * Runs error correction over a block of the codewords array and writes the corrected
   * data codewords back.
   *
   * @param codewords  the array of bytes containing all of the codewords
   * @param offset     the start offset of the block
   * @param dataCodewords the number of data codewords in the block
   * @param ecCodewords the number of error correction codewords in the block
   * @param flag 0 to use every codeword, 1 for the even positions, 2 for the odd positions
   */
  private void correctBlocks(byte[] codewords,
                             int offset,
                             int dataCodewords,
                             int ecCodewords,
                             int flag) throws ChecksumException {

    int totalCodewords = (dataCodewords + ecCodewords);

    // With flag 1 or 2, only every other codeword is taken, so the arrays are half length: 84 + 40
    // = 124 codewords give 62 entries, 20 of them for error correction.
    int increment = (flag == 0) ? 1 : 2;

    int[] data = new int[totalCodewords / increment];

    for (int i = 0; i < totalCodewords; i++) {

      if (flag == 0 || (i % 2) == (flag - 1)) {

        data[i / increment] = codewords[offset + i] & 0xFF;

      }

    }

    try {

      reedSolomonDecoder.decode(data, ecCodewords / increment);

    } catch (ReedSolomonException ignored) {
      // Any Reed-Solomon failure is reported as a checksum error.
      throw ChecksumException.getChecksumInstance();
    }

    // Only data positions are written back; the error-correction codewords stay as they were read.
    for (int i = 0; i < dataCodewords; i++) {

      if (flag == 0 || (i % 2) == (flag - 1)) {

        codewords[offset + i] = (byte) data[i / increment];

      }

    }

  }

  public com.google.zxing.common.DecoderResult decode(com.google.zxing.common.BitMatrix bits,
                                                        Map<DecodeHintType, ?> hints) throws FormatException, ChecksumException {

    // Read the codewords from the bit matrix
    BitMatrixReader bitMatrixReader = new BitMatrixReader(bits);

    byte[] codewords = bitMatrixReader.readBytes();

    // The first block holds 10 data and 10 error correction codewords
    correctBlocks(codewords, 0, 10, 10, 0);

    // The mode is read after the first block is corrected, so it comes from corrected data.
    int mode = codewords[0] & 0x0F;

    byte[] correctedData = null;

    // The remaining blocks depend on the mode
    switch (mode) {

      case 2:
      case 3:
      case 4:

        // Both passes cover the same 124 codewords from index 20, first the even positions and
        // then the odd ones.
        correctBlocks(codewords, 20, 84, 40, 1);
        correctBlocks(codewords, 20, 84, 40, 2);

        // 10 primary data codewords plus 84 secondary gives 94; mode 5 gives 10 + 68 = 78.
        correctedData = new byte[94];

        break;

      case 5:

        correctBlocks(codewords, 20, 68, 56, 1);
        correctBlocks(codewords, 20, 68, 56, 2);

        correctedData = new byte[78];

        break;

      default:
        throw FormatException.getFormatInstance();

    }

    System.arraycopy(codewords, 0, correctedData, 0, 10);
    // Codewords 10 to 19 are the primary block's error correction and are skipped.
    System.arraycopy(codewords, 20, correctedData, 10, correctedData.length - 10);

    return AztecResultDecoder.decode(correctedData, mode);


  }

}
