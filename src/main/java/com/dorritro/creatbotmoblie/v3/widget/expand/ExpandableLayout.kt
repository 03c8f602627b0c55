/*
 * A FrameLayout that shows a fraction of its content's size, from 0 (collapsed, then GONE) to 1
 * (expanded), along its orientation (vertical by default). setExpanded animates the fraction over
 * el_duration ms with a fast-out-slow-in curve, or jumps when animate is false. el_parallax (0 to 1)
 * moves the children with the edge while collapsing. The listener hears every fraction change with
 * the current state, and the fraction survives a configuration change.
 */
package com.dorritro.creatbotmoblie.v3.widget.expand

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.widget.expand.util.FastOutSlowInInterpolator

class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    object State {
        const val COLLAPSED = 0
        const val COLLAPSING = 1
        const val EXPANDING = 2
        const val EXPANDED = 3
    }

    fun interface OnExpansionUpdateListener {
        fun onExpansionUpdate(expansionFraction: Float, state: Int)
    }

    var duration = DEFAULT_DURATION

    /**
     * Clamped to [0, 1]; 0 leaves the children in place while the edge moves over them.
     */
    var parallax = 1f
        set(value) {
            field = value.coerceIn(0f, 1f)
        }

    /**
     * LinearLayout.VERTICAL or LinearLayout.HORIZONTAL.
     */
    var orientation = LinearLayout.VERTICAL

    var interpolator: Interpolator = FastOutSlowInInterpolator()

    var state = State.COLLAPSED
        private set

    var expansion = 0f
        private set

    private var animator: ValueAnimator? = null
    private var listener: OnExpansionUpdateListener? = null

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout)
            try {
                duration = a.getInt(R.styleable.ExpandableLayout_el_duration, DEFAULT_DURATION)
                expansion = if (a.getBoolean(R.styleable.ExpandableLayout_el_expanded, false)) 1f else 0f
                orientation = a.getInt(R.styleable.ExpandableLayout_android_orientation, LinearLayout.VERTICAL)
                parallax = a.getFloat(R.styleable.ExpandableLayout_el_parallax, 1f)
            } finally {
                a.recycle()
            }
        }
        state = if (expansion == 0f) State.COLLAPSED else State.EXPANDED
    }

    override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState())
            // A running animation is saved as its end point.
            putFloat(KEY_EXPANSION, if (isExpanded()) 1f else 0f)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            expansion = state.getFloat(KEY_EXPANSION)
            this.state = if (expansion == 1f) State.EXPANDED else State.COLLAPSED
            @Suppress("DEPRECATION")
            super.onRestoreInstanceState(state.getParcelable(KEY_SUPER_STATE))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val height = measuredHeight
        val size = if (orientation == LinearLayout.HORIZONTAL) width else height

        // Collapsed with nothing to show: take no room at all.
        visibility = if (expansion == 0f && size == 0) GONE else VISIBLE

        val expansionDelta = size - Math.round(size * expansion)
        if (parallax > 0) {
            val parallaxDelta = expansionDelta * parallax
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (orientation == LinearLayout.HORIZONTAL) {
                    child.translationX = -parallaxDelta
                } else {
                    child.translationY = -parallaxDelta
                }
            }
        }

        if (orientation == LinearLayout.HORIZONTAL) {
            setMeasuredDimension(width - expansionDelta, height)
        } else {
            setMeasuredDimension(width, height - expansionDelta)
        }
    }

    fun isExpanded(): Boolean = state == State.EXPANDING || state == State.EXPANDED

    /**
     * Does nothing when already at, or moving towards, the requested end.
     */
    @JvmOverloads
    fun setExpanded(expand: Boolean, animate: Boolean = true) {
        if (expand == isExpanded()) return
        val target = if (expand) 1f else 0f
        if (animate) {
            animateSize(target)
        } else {
            animator?.cancel()
            setExpansion(target)
        }
    }

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener?) {
        this.listener = listener
    }

    /**
     * Sets the shown fraction directly; values outside [0, 1] are clamped.
     */
    fun setExpansion(expansion: Float) {
        val value = expansion.coerceIn(0f, 1f)
        if (this.expansion == value) return
        val delta = value - this.expansion
        state = when {
            value == 0f -> State.COLLAPSED
            value == 1f -> State.EXPANDED
            delta < 0 -> State.COLLAPSING
            else -> State.EXPANDING
        }
        visibility = if (state == State.COLLAPSED) GONE else VISIBLE
        this.expansion = value
        requestLayout()
        listener?.onExpansionUpdate(value, state)
    }

    private fun animateSize(target: Float) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(expansion, target).apply {
            interpolator = this@ExpandableLayout.interpolator
            setDuration(this@ExpandableLayout.duration.toLong())
            addUpdateListener { setExpansion(it.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                private var canceled = false

                override fun onAnimationStart(animation: Animator) {
                    state = if (target == 0f) State.COLLAPSING else State.EXPANDING
                }

                override fun onAnimationEnd(animation: Animator) {
                    // A cancelled run leaves the state to the call that replaced it.
                    if (!canceled) {
                        state = if (target == 0f) State.COLLAPSED else State.EXPANDED
                        setExpansion(target)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }
            })
            start()
        }
    }

    private companion object {
        const val DEFAULT_DURATION = 300
        const val KEY_SUPER_STATE = "super_state"
        const val KEY_EXPANSION = "expansion"
    }
}
