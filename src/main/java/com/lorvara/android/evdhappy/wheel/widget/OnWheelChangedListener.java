package com.lorvara.android.evdhappy.wheel.widget;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <ul>
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 * </ul>
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * wheel 滚动时回调,newValue 为新的值
     *
     * @param wheel    the wheel view whose state has changed 当前滚动的wheel
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
