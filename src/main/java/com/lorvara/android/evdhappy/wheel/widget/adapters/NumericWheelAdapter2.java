/*
 * Adds only a constructor that requires a format and passes all four values to
 * NumericWheelAdapter, which does all the counting and formatting.
 */
package com.lorvara.android.evdhappy.wheel.widget.adapters;

import android.content.Context;

/**
 * Numeric wheel adapter whose format is always given: the items are
 * String.format(format, value) for each value from minValue to maxValue.
 */
public class NumericWheelAdapter2 extends NumericWheelAdapter {

    public NumericWheelAdapter2(Context context, int minValue, int maxValue, String format) {
        super(context, minValue, maxValue, format);
    }
}
