package unnamed;

/**
 * Lightweight trigonometric helpers in {@code float}
 * precision, computed with piecewise polynomial approximations.
 */
public final class FastTrig {
    private FastTrig() {
        // utility class
    }

    /**
     * Normalizes {@code angle} to the range [-3π/4, 5π/4].
     */
    private static float normalizeAngle(float angle) {
        float a = angle;
        float rad5_4 = 3.926991f;       // 5π/4
        float rad3_4 = 2.3561945f;      // 3π/4
        float rad2pi = 6.2831855f;      // 2π

        while (a > rad5_4) {
            a -= rad2pi;
        }
        while (a < -rad3_4) {
            a += rad2pi;
        }
        return a;
    }

    /**
     * Computes the sine of {@code x} using piecewise polynomial
     * approximations.
     */
    public static float sin(float x) {
        float angle = normalizeAngle(x);
        float rad1_2 = 1.5707964f;   // π/2
        float rad1_4 = 0.7853982f;   // π/4
        float rad3_4 = 2.3561945f;   // 3π/4

        if (angle > rad1_4 && angle < rad3_4) {
            return cosPoly(angle - rad1_2);
        }
        if (angle < -rad1_4) {
            return -cosPoly(angle + rad1_2);
        }
        if (angle >= rad3_4) {
            return -sinPoly(angle - 3.1415927f);
        }
        return sinPoly(angle);
    }

    /**
     * Internal polynomial for sine in the core range.
     */
    private static float sinPoly(float a) {
        float x2 = a * a;
        return a * ((-0.16666667f + 0.008333334f * x2) * x2 + 1.0f);
    }

    /**
     * Computes the cosine of {@code x} using piecewise polynomial
     * approximations.
     */
    public static float cos(float x) {
        float angle = normalizeAngle(x);
        float rad1_2 = 1.5707964f;   // π/2
        float rad1_4 = 0.7853982f;   // π/4
        float rad3_4 = 2.3561945f;   // 3π/4

        if (angle > rad1_4 && angle < rad3_4) {
            return -sinPoly(angle - rad1_2);
        }
        if (angle < -rad1_4) {
            return sinPoly(angle + rad1_2);
        }
        if (angle >= rad3_4) {
            return -cosPoly(angle - 3.1415927f);
        }
        return cosPoly(angle);
    }

    /**
     * Internal polynomial for cosine in the core range.
     */
    private static float cosPoly(float a) {
        float x2 = a * a;
        return 1.0f + x2 * (-0.5f + 0.041666668f * x2);
    }

    /**
     * Computes the arctangent of {@code x} using piecewise
     * polynomial approximations.
     */
    public static float atan(float x) {
        int sign = 1;
        float val = x;
        if (val < 0.0f) {
            sign = -1;
            val = -val;
        }

        // Use different approximations for different ranges
        if (val <= 0.5f) {
            return sign * atanSmall(val);
        } else if (val <= 2.55f) {
            return sign * atanMid(val);
        } else if (val <= 8.09f) {
            return sign * atanLarge(val);
        } else if (val <= 39.85f) {
            return sign * atanHuge(val);
        } else {
            // For very large values, return π/2
            return sign * 1.5707964f;
        }
    }

    /**
     * Approximation for x in [0, 0.5]
     */
    private static float atanSmall(float x) {
        float x2 = x * x;
        return x * ((0.2f * x2 - 0.33333334f) * x2 + 1.0f);
    }

    /**
     * Approximation for x in [0.5, 2.55]
     */
    private static float atanMid(float x) {
        float a = x - 1.5f;
        return 0.982794f + a * (0.307692f + a * (-0.142012f + a * 0.0558337f));
    }

    /**
     * Approximation for x in [2.55, 8.09]
     */
    private static float atanLarge(float x) {
        // Shift to improve precision
        float a = x - 5.0f;
        return 1.3734f + a * (0.0384615f + a * (-0.00739645f + a * 0.00140343f));
    }

    /**
     * Approximation for x in [8.09, 39.85]
     */
    private static float atanHuge(float x) {
        // Shift to improve precision
        float a = x - 20.0f;
        return 1.52084f + a * (0.00249377f + a * (-0.000124377f + a * 6.19819e-06f));
    }
}
