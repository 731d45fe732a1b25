package com.lorvara.android.evdhappy.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A Toast subclass that adds nothing; its constructor passes the context straight to Toast.
 */
public class ZLToast extends Toast{
	public ZLToast(Context context) {
		super(context);
	}
}
