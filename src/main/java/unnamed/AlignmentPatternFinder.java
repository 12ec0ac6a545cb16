/*
 * Holds a binary image and a square search window around a point, and offers pixel probes over
 * that image. One probe walks a straight segment to its first set pixel; the other tests whether
 * any pixel in an inclusive row or column span is set. The window is fixed once at construction
 * and checked against the image bounds there, so later probes can rely on it lying fully inside
 * the image.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

public final class AlignmentPatternFinder {

    private final BitMatrix image;
    private final int top;
    private final int left;
    private final int bottom;
    private final int right;
    private final int imageWidth;
    private final int imageHeight;


    /**
     * Uses a window of size 10 centred on the image midpoint, so small images throw: width 10
     * gives x 5 and right 5+5=10, which is not below the width.
     */
    public AlignmentPatternFinder(BitMatrix image
    ) throws NotFoundException {
        this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
    }

    public AlignmentPatternFinder(BitMatrix image, int initSize,
                                  int x, int y) throws NotFoundException {
        this.image = image;

        imageHeight = image.getHeight();
        imageWidth = image.getWidth();
        // Integer halving means sizes 10 and 11 both give halfW 5, so the window spans x-5..x+5
        // either way; with x=50, y=40 that is left 45, right 55, top 35, bottom 45.
        int halfW = initSize / 2;
        left = x - halfW;
        right = x + halfW;
        top = y - halfW;
        bottom = y + halfW;

        // Edges are inclusive pixel indices, so right and bottom must be strictly below width and
        // height.
        if (top < 0 || left < 0 || bottom >= imageHeight || right >= imageWidth) {
            throw NotFoundException.getNotFoundInstance();
        }

    }

    public native ResultPoint[] c() throws NotFoundException;

    private native ResultPoint[] a(ResultPoint lt, ResultPoint rt, ResultPoint lb, ResultPoint rb);

    /**
     * Samples about one pixel per step, rounding each point; the start is sampled but the end
     * point is not, since i stops before distance. From (0,0) to (3,4) distance is 5 and the steps
     * are 0.6 and 0.8, visiting (0,0),(1,1),(1,2),(2,2),(2,3). Returns null when no sampled pixel
     * is set, including when the points round to distance 0.
     */
    private ResultPoint findBlackPoint(float startX, float startY, float endX, float endY) {
        int distance = MathUtils.round(MathUtils.distance(startX, startY, endX, endY));
        float dx = (endX - startX) / distance;
        float dy = (endY - startY) / distance;

        for (int i = 0; i < distance; i++) {
            float step = i;
            int currentX = MathUtils.round(step * dx + startX);
            int currentY = MathUtils.round(step * dy + startY);
            if (image.get(currentX, currentY)) {
                return new ResultPoint(currentX, currentY);
            }
        }
        return null;
    }

    /**
     * Both ends are inclusive, and a start greater than end checks nothing and yields false.
     * Horizontal scans x along row fixed; otherwise it scans y along column fixed.
     */
    private boolean hasBlackInRange(int start, int end, int fixed,
                                    boolean isHorizontal) {
        if (isHorizontal) {
            for (int x = start; x <= end; x++) {
                if (image.get(x, fixed)) {
                    return true;
                }
            }
        } else {
            for (int y = start; y <= end; y++) {
                if (image.get(fixed, y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
