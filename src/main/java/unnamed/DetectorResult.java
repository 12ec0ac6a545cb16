package unnamed;

import java.util.List;

/**
 * <p>Result of detecting a barcode: the matrix of bits and the points found in the image.</p>
 */
public final class DetectorResult {

  private final com.google.zxing.common.BitMatrix bits;
  private final List<com.google.zxing.ResultPoint[]> points;

  public DetectorResult(com.google.zxing.common.BitMatrix bits, List<com.google.zxing.ResultPoint[]> points) {
    this.bits = bits;
    this.points = points;
  }

  public com.google.zxing.common.BitMatrix getBits() {
    return bits;
  }

  public List<com.google.zxing.ResultPoint[]> getPoints() {
    return points;
  }

}
