/*
 * WebView subclass with JavaScript on that loads every clicked link in the same view instead of
 * handing it to another app; both constructors run the same setup.
 */
package com.lorvara.android.evdhappy;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that opens the links of its page in itself, with JavaScript on.
 */
public class PPWebView extends WebView {

	public PPWebView(Context context) {
		super(context);
		init();
	}

	public PPWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loadUrl tells the WebView the link was handled here.
				view.loadUrl(url);
				return true;
			}
		});
	}
}
