package com.lorvara.android.evdhappy.widget.calendar;

/**
 * Only named as the type of an unused field of FmDiseaseManagerFragment; the calendar screen itself
 * uses CalendarPickerView.
 */
public class CalendarCardPager {
}
