/*
 * Maps an input in [0,1] by linear interpolation between neighbouring entries of an evenly spaced
 * table, returning 0 and 1 at or beyond the ends.
 */
package com.dorritro.creatbotmoblie.v3.widget.expand.util

import android.view.animation.Interpolator

/**
 * An interpolator that linearly interpolates between the evenly spaced values of a lookup table.
 */
abstract class LookupTableInterpolator(values: FloatArray) : Interpolator {
    private val mValues: FloatArray
    private val mStepSize: Float

    init {
        mValues = values
        mStepSize = 1f / (values.size - 1)
    }

    override fun getInterpolation(input: Float): Float {
        if (input >= 1.0f) {
            return 1.0f
        }
        if (input <= 0f) {
            return 0f
        }
        // With 5 values (step 0.25), input 0.6 gives position 2 and weight 0.4, so the result is
        // v2 + 0.4*(v3 - v2); min keeps position + 1 inside the array.
        val position = Math.min((input * (mValues.size - 1)).toInt(), mValues.size - 2)
        val quantized = position * mStepSize
        val diff = input - quantized
        val weight = diff / mStepSize
        return mValues[position] + weight * (mValues[position + 1] - mValues[position])
    }
}
