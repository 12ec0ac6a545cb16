/*
 * Reed-Solomon error correction over the PDF417 Galois field. The decoding entry point and one
 * polynomial step are native. The Java helpers find error positions from the roots of the locator
 * polynomial, then compute error sizes from the evaluator and the locator's formal derivative.
 */
package unnamed;

import com.google.zxing.ChecksumException;

public final class ReedSolomonDecoder {
    private final GaloisField field;

    public ReedSolomonDecoder() {
        this.field = GaloisField.PDF417_FIELD;
    }

    public native int a(int[] received, int twoS, int[] erasures) throws ChecksumException;

    private native GaloisPoly[] d(GaloisPoly a, GaloisPoly b, int R) throws ChecksumException;

    /**
     * Tries each nonzero field element i and records inverse(i) for every root, stopping once the
     * degree count is reached. Finding fewer roots than the degree throws ChecksumException.
     */
    private int[] findErrorLocations(GaloisPoly errorLocator) throws ChecksumException {
        int numErrors = errorLocator.getDegree();
        int[] result = new int[numErrors];
        int e = 0;

        for(int i = 1; i < this.field.getSize() && e < numErrors; ++i) {
            if (errorLocator.evaluate(i) == 0) {
                result[e] = this.field.inverse(i);
                ++e;
            }
        }

        if (e != numErrors) {
            throw ChecksumException.getChecksumInstance();
        } else {
            return result;
        }
    }

    private int[] findErrorMagnitudes(GaloisPoly errorEvaluator, GaloisPoly errorLocator, int[] errorLocations) {
        int errorLocatorDegree = errorLocator.getDegree();
        int[] formalDerivativeCoefficients = new int[errorLocatorDegree];

        // The formal derivative keeps coefficient i multiplied by i and stores the terms highest
        // first.
        for(int i = 1; i <= errorLocatorDegree; ++i) {
            formalDerivativeCoefficients[errorLocatorDegree - i] = this.field.multiply(i, errorLocator.getCoefficient(i));
        }

        GaloisPoly formalDerivative = new GaloisPoly(this.field, formalDerivativeCoefficients);
        int[] result = new int[errorLocations.length];

        // Each magnitude is minus the evaluator at the inverse location, divided by the derivative
        // at that same point.
        for(int i = 0; i < result.length; ++i) {
            int xiInverse = this.field.inverse(errorLocations[i]);
            int numerator = this.field.subtract(0, errorEvaluator.evaluate(xiInverse));
            int denominator = this.field.inverse(formalDerivative.evaluate(xiInverse));
            result[i] = this.field.multiply(numerator, denominator);
        }

        return result;
    }
}
