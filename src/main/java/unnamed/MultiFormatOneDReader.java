/*
 * Tries a list of 1D barcode readers, built in order from the POSSIBLE_FORMATS hint, and returns
 * the first successful decode of a row. With no hints, or with no supported format among them, all
 * eight readers are used in a fixed default order. reset forwards to every reader in the list.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.oned.MultiFormatUPCEANReader;
import com.google.zxing.oned.OneDReader;
import com.google.zxing.oned.rss.RSS14Reader;
import com.google.zxing.oned.rss.expanded.RSSExpandedReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * <p>A reader that tries each enabled 1D format reader in turn.</p>
 */
public final class MultiFormatOneDReader extends OneDReader {

  /**
   * Fixed at construction; decodeRow tries the readers in this array order.
   */
  private final OneDReader[] readers;

  public MultiFormatOneDReader(Map<DecodeHintType,?> hints) {
    // With null hints this is null and the default reader set is used.
    Collection<BarcodeFormat> possibleFormats = hints == null ? null :
        (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
    // True whenever the hint key is present, whatever its value.
    boolean useCode39CheckDigit = hints != null &&
                                  hints.get(DecodeHintType.ASSUME_CODE_39_CHECK_DIGIT) != null;
    Collection<OneDReader> readers = new ArrayList<OneDReader>();
    if (possibleFormats != null) {
      // Any of the four UPC/EAN formats adds one MultiFormatUPCEANReader, which is given the full
      // hints.
      if (possibleFormats.contains(BarcodeFormat.EAN_13) ||
          possibleFormats.contains(BarcodeFormat.UPC_A) ||
          possibleFormats.contains(BarcodeFormat.EAN_8) ||
          possibleFormats.contains(BarcodeFormat.UPC_E)) {
        readers.add(new MultiFormatUPCEANReader(hints));
      }
      if (possibleFormats.contains(BarcodeFormat.CODE_39)) {
        readers.add(new Code39Reader(useCode39CheckDigit));
      }
      if (possibleFormats.contains(BarcodeFormat.CODE_93)) {
        readers.add(new c8());
      }
      if (possibleFormats.contains(BarcodeFormat.CODE_128)) {
        readers.add(new Code128Reader());
      }
      if (possibleFormats.contains(BarcodeFormat.ITF)) {
        readers.add(new BarcodeFinderReader());
      }
      if (possibleFormats.contains(BarcodeFormat.CODABAR)) {
        readers.add(new CodabarReader());
      }
      if (possibleFormats.contains(BarcodeFormat.RSS_14)){
        readers.add(new RSS14Reader());
      }
      if (possibleFormats.contains(BarcodeFormat.RSS_EXPANDED)){
        readers.add(new RSSExpandedReader());
      }
    }
    // Example: POSSIBLE_FORMATS holding only QR_CODE matches no check above, leaves the list
    // empty, and so falls through to all eight readers.
    if (readers.isEmpty()) {
      readers.add(new MultiFormatUPCEANReader(hints));
      // The default Code39Reader uses its no-argument constructor, so the check-digit hint does
      // not reach it here.
      readers.add(new Code39Reader());
      readers.add(new CodabarReader());
      readers.add(new c8());
      readers.add(new Code128Reader());
      readers.add(new BarcodeFinderReader());
      readers.add(new RSS14Reader());
      readers.add(new RSSExpandedReader());
    }

    this.readers = readers.toArray(new OneDReader[readers.size()]);
  }

  @Override
  public com.google.zxing.Result decodeRow(int rowNumber,
                                           com.google.zxing.common.BitArray row,
                                           Map<DecodeHintType,?> hints)
      throws NotFoundException {
    for (OneDReader reader : readers) {
      // Any ReaderException, such as not found, checksum or format, moves on to the next reader;
      // the first success returns at once and later readers are not tried.
      try {
        return reader.decodeRow(rowNumber, row, hints);
      } catch (ReaderException re) {
        // continue
      }
    }

    // Reached only when every reader failed, and always reported as not found, even if a reader
    // failed on checksum or format.
    throw NotFoundException.getNotFoundInstance();
  }

  @Override
  public void reset() {
    for (OneDReader reader : readers) {
      reader.reset();
    }
  }

}
