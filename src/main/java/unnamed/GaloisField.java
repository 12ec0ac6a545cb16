/*
 * Arithmetic over the prime field of 929 elements used by PDF417, with generator 3.
 * Multiplication, inverses and logarithms go through a power table and a log table built once in
 * the constructor. The polynomials it creates keep a reference to this field and use its shared
 * zero and one.
 */
package unnamed;

public final class GaloisField {

    /**
     * The only instance, because the constructor is private.
     */
    public static final GaloisField PDF417_FIELD = new GaloisField(929, 3);

    private final int[] expTable;
    private final int[] logTable;
    private final GaloisPoly zero;
    private final GaloisPoly one;
    private final int size;

    private GaloisField(int primitive, int generator) {
        this.size = primitive;
        this.expTable = new int[primitive];
        this.logTable = new int[primitive];

        int x = 1;
        // expTable[i] holds 3^i mod 929: 1, 3, 9, 27, 81, 243, 729, then 2187 mod 929 = 329.
        for (int i = 0; i < primitive; i++) {
            expTable[i] = x;
            x = x * generator % primitive;
        }
        // The log table inverts the first 928 powers. logTable[0] stays at its default and is
        // never a valid answer, which is why log and inverse reject 0.
        for (int i = 0; i < primitive - 1; i++) {
            logTable[expTable[i]] = i;
        }

        zero = new GaloisPoly(this, new int[]{0});
        one = new GaloisPoly(this, new int[]{1});
    }

    /**
     * @return the monomial representing coefficient * x^degree
     */
    GaloisPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        // The leading term sits at index 0. For example, degree 2 with coefficient 5 gives {5, 0,
        // 0}, meaning 5x^2.
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPoly(this, coefficients);
    }

    /**
     * @return sum of a and b modulo size
     */
    int add(int a, int b) {
        // Wraps modulo 929: add(900, 50) = 950 % 929 = 21.
        return (a + b) % size;
    }

    int subtract(int a, int b) {
        // Adding size first keeps the value non-negative for in-range operands: subtract(3, 5) =
        // (929 + 3 - 5) % 929 = 927.
        return (size + a - b) % size;
    }

    int exp(int a) {
        return expTable[a];
    }

    int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // The inverse is 3^(928 - log a): inverse(3) = expTable[927], because 3 · 3^927 = 3^928 =
        // 1.
        return expTable[size - logTable[a] - 1];
    }

    int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Logs add modulo 928, the number of non-zero elements: multiply(3, 9) = expTable[(1 + 2)
        // % 928] = 27.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    int getSize() {
        return size;
    }

    GaloisPoly getZero() {
        return zero;
    }

    GaloisPoly getOne() {
        return one;
    }

}
