/*
 * Declares an empty public class in the utils package, with no fields or methods.
 */
package com.lorvara.android.evdhappy.utils;

public class MMAlert {
}
