package com.lorvara.android.evdhappy.wheel.widget.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Numeric Wheel adapter.
 * Items are shown as the number followed by "周".
 */
public class NumericWheelAdapter3 extends AbstractWheelTextAdapter {

    /**
     * The default max value
     */
    public static final int DEFAULT_MAX_VALUE = 9;

    /**
     * The default min value
     */
    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue;
    private int maxValue;

    private int[] week;

    /**
     * Default constructor
     */
    public NumericWheelAdapter3(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter3(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     */
    public NumericWheelAdapter3(Context context, int minValue, int maxValue,
                                String format) {
        super(context);

        this.minValue = minValue;
        this.maxValue = maxValue;
        // The week array has one entry for each value from minValue to maxValue.
        List<Integer> list = new ArrayList<Integer>();
        for (int i = minValue; i <= maxValue; i++) {
            list.add(i);
        }
        // For example, minValue 1 and maxValue 4 give week {1, 2, 3, 4}. If maxValue is below
        // minValue, week is empty.
        week = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            week[i] = list.get(i);
        }
    }

    @Override
    public CharSequence getItemText(int index) {
        // The index counts from minValue, so with minValue 1, index 0 shows "1周".
        return week[index] + "周";
    }

    public int getweekDay(int index) {
        return week[index];
    }

    @Override
    public int getItemsCount() {
        // This equals the length of week whenever maxValue >= minValue.
        return maxValue - minValue + 1;
    }
}
