/*
 * The fast-out-slow-in easing curve, cubic Bezier (0.4, 0) (0.2, 1), as a lookup table: 201 evenly
 * spaced samples computed once when the class loads and interpolated by LookupTableInterpolator.
 */
package com.dorritro.creatbotmoblie.v3.widget.expand.util

class FastOutSlowInInterpolator : LookupTableInterpolator(VALUES) {

    private companion object {
        const val SAMPLES = 201
        const val X1 = 0.4f
        const val Y1 = 0f
        const val X2 = 0.2f
        const val Y2 = 1f

        val VALUES: FloatArray = FloatArray(SAMPLES) { i ->
            val x = i / (SAMPLES - 1f)
            // x(t) grows monotonically on [0,1] for these control points, so bisection finds the t
            // whose x matches the sample.
            var lo = 0f
            var hi = 1f
            repeat(40) {
                val mid = (lo + hi) / 2f
                if (bezier(mid, X1, X2) < x) lo = mid else hi = mid
            }
            bezier((lo + hi) / 2f, Y1, Y2)
        }

        /**
         * One coordinate of the cubic Bezier from 0 to 1 with inner control values p1 and p2.
         */
        fun bezier(t: Float, p1: Float, p2: Float): Float {
            val u = 1f - t
            return 3f * u * u * t * p1 + 3f * u * t * t * p2 + t * t * t
        }
    }
}
