/*
 * Stand-in for jaygoo's OnRangeChangedListener (not served): told when a RangeSeekBar's value
 * changes (isFromUser true for a drag, false for setProgress/setRange) and when a drag starts and
 * ends. The stand-in bar has one thumb, so leftValue == rightValue and isLeft is always true.
 */
package com.jaygoo.widget;

public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
