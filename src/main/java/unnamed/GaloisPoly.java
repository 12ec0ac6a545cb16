/*
 * Holds a polynomial over a finite field, with coefficients stored highest degree first, and
 * supports adding, subtracting, multiplying, scaling, shifting and evaluating it. Every operation
 * builds a new array and passes it through the constructor, which strips leading zeros, so the
 * first coefficient is nonzero unless the polynomial is zero. All element arithmetic goes to the
 * shared field object, and binary operations reject operands from a different field.
 */
package unnamed;

final class GaloisPoly {
    private final GaloisField field;
    private final int[] coefficients;

    /**
     * Rejects an empty array. When the leading coefficient is zero it copies from the first
     * nonzero one, so [0, 0, 3, 1] becomes [3, 1], and an all-zero array is replaced by the array
     * of the field's zero polynomial.
     */
    GaloisPoly(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        } else {
            this.field = field;
            int length = coefficients.length;
            if (length > 1 && coefficients[0] == 0) {
                int firstNonZero;
                for(firstNonZero = 1; firstNonZero < length && coefficients[firstNonZero] == 0; ++firstNonZero) {
                }

                if (firstNonZero == length) {
                    this.coefficients = field.getZero().coefficients;
                } else {
                    this.coefficients = new int[length - firstNonZero];
                    System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
                }
            } else {
                this.coefficients = coefficients;
            }
        }
    }

    /**
     * Aligns the low-degree ends: for [1, 2, 3] plus [4, 5], lengthDiff is 1, sum[0] is copied as
     * 1, and the last two slots are the field sums of 4 with 2 and of 5 with 3.
     */
    GaloisPoly add(GaloisPoly other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (this.isZero()) {
            return other;
        } else if (other.isZero()) {
            return this;
        } else {
            int[] larger = this.coefficients;
            int[] smaller = other.coefficients;
            if (larger.length <= smaller.length) {
                int[] temp = larger;
                larger = smaller;
                smaller = temp;
            }

            int[] sum = new int[larger.length];
            int lengthDiff = larger.length - smaller.length;
            System.arraycopy(larger, 0, sum, 0, lengthDiff);

            for(int i = lengthDiff; i < larger.length; ++i) {
                sum[i] = this.field.add(smaller[i - lengthDiff], larger[i]);
            }

            return new GaloisPoly(this.field, sum);
        }
    }

    /**
     * An x of 0 returns the constant term, and an x of 1 returns the field sum of all
     * coefficients. Otherwise Horner's rule runs from the leading coefficient, multiplying the
     * running result by x and adding the next coefficient.
     */
    int evaluate(int x) {
        if (x == 0) {
            return this.getCoefficient(0);
        } else {
            int size = this.coefficients.length;
            int result;
            if (x == 1) {
                result = 0;
                int[] values = this.coefficients;
                int count = values.length;

                for(int i = 0; i < count; ++i) {
                    int coefficient = values[i];
                    result = this.field.add(result, coefficient);
                }

                return result;
            } else {
                result = this.coefficients[0];

                for(int i = 1; i < size; ++i) {
                    result = this.field.add(this.field.multiply(x, result), this.coefficients[i]);
                }

                return result;
            }
        }
    }

    /**
     * Degree counts from the end of the array, so degree 0 is the last element; a degree above
     * getDegree gives a negative index and throws.
     */
    int getCoefficient(int degree) {
        return this.coefficients[this.coefficients.length - 1 - degree];
    }

    int getDegree() {
        return this.coefficients.length - 1;
    }

    /**
     * Relies on the constructor's normalization: a nonzero polynomial never has a zero leading
     * entry.
     */
    boolean isZero() {
        return this.coefficients[0] == 0;
    }

    GaloisPoly scale(int scalar) {
        if (scalar == 0) {
            return this.field.getZero();
        } else if (scalar == 1) {
            return this;
        } else {
            int size = this.coefficients.length;
            int[] product = new int[size];

            for(int i = 0; i < size; ++i) {
                product[i] = this.field.multiply(this.coefficients[i], scalar);
            }

            return new GaloisPoly(this.field, product);
        }
    }

    /**
     * Schoolbook convolution: each pair of terms adds its field product into slot i + j, so
     * lengths 3 and 2 give a result of length 4. A zero operand short-circuits to the field's
     * zero.
     */
    GaloisPoly multiply(GaloisPoly other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (!this.isZero() && !other.isZero()) {
            int[] aCoefficients = this.coefficients;
            int aLength = aCoefficients.length;
            int[] bCoefficients = other.coefficients;
            int bLength = bCoefficients.length;
            int[] product = new int[aLength + bLength - 1];

            for(int i = 0; i < aLength; ++i) {
                int aCoefficient = aCoefficients[i];

                for(int j = 0; j < bLength; ++j) {
                    product[i + j] = this.field.add(product[i + j], this.field.multiply(aCoefficient, bCoefficients[j]));
                }
            }

            return new GaloisPoly(this.field, product);
        } else {
            return this.field.getZero();
        }
    }

    /**
     * Multiplies by coefficient times x to the given degree: the scaled coefficients fill the
     * front and the trailing degree slots stay 0, so [a, b] with degree 2 becomes [a*c, b*c, 0,
     * 0].
     */
    GaloisPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        } else if (coefficient == 0) {
            return this.field.getZero();
        } else {
            int size = this.coefficients.length;
            int[] array = new int[degree + size];

            for(int i = 0; i < size; ++i) {
                array[i] = this.field.multiply(this.coefficients[i], coefficient);
            }

            return new GaloisPoly(this.field, array);
        }
    }

    GaloisPoly negate() {
        int size = this.coefficients.length;
        int[] array = new int[size];

        for(int i = 0; i < size; ++i) {
            // Uses field subtraction from 0, so the negation follows the field's own arithmetic
            // rather than the integer sign.
            array[i] = this.field.subtract(0, this.coefficients[i]);
        }

        return new GaloisPoly(this.field, array);
    }

    GaloisPoly subtract(GaloisPoly other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else {
            // Subtraction is addition of the negated operand; a zero operand returns this
            // unchanged.
            return other.isZero() ? this : this.add(other.negate());
        }
    }

    @Override
    public String toString() {
        // Walks from the highest degree down and skips zero terms. It prints a minus for negative
        // coefficients and a plus between later terms, and omits a coefficient of 1 except on the
        // constant.
        StringBuilder builder = new StringBuilder(this.getDegree() * 8);

        for(int degree = this.getDegree(); degree >= 0; --degree) {
            int coefficient = this.getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    builder.append(" - ");
                    coefficient = -coefficient;
                } else if (builder.length() > 0) {
                    builder.append(" + ");
                }

                if (degree == 0 || coefficient != 1) {
                    builder.append(coefficient);
                }

                if (degree != 0) {
                    if (degree == 1) {
                        builder.append('x');
                    } else {
                        builder.append("");
                        builder.append(degree);
                    }
                }
            }
        }

        return builder.toString();
    }
}
