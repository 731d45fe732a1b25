// Stand-in for the xUtils library, written for this app: only the members the app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends a request over HttpURLConnection on a worker thread and tells the callback on the main looper:
 * onSuccess with the body text (UTF-8) as the result for a 2xx answer, otherwise onFailure.
 */
public class HttpUtils {
	/**
	 * Returns nothing here and starts a new thread for each call, whereas xUtils's send returns an
	 * HttpHandler that can cancel the request.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				HttpException error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try {
						connection.setRequestMethod(method.name());
						HttpEntity entity = params == null ? null : params.getBodyEntity();
						if (entity != null) {
							connection.setDoOutput(true);
							connection.setRequestProperty("Content-Type", entity.getContentType() != null
									? entity.getContentType().getValue() : "application/json; charset=UTF-8");
							OutputStream out = connection.getOutputStream();
							entity.writeTo(out);
							out.close();
						}
						int code = connection.getResponseCode();
						if (code >= 200 && code < 300) {
							body = readText(connection.getInputStream());
						} else {
							error = new HttpException("HTTP " + code, null);
						}
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					error = new HttpException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
				}
				final String result = body;
				final HttpException failure = error;
				mainHandler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (failure == null) {
							callBack.onSuccess(new ResponseInfo<T>((T) result));
						} else {
							callBack.onFailure(failure, failure.getMessage());
						}
					}
				});
			}
		}).start();
	}

	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
