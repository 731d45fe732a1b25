// Stand-in for the xUtils library, written for this app: only the members the app calls.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

/** What HttpUtils sends: the request body. */
public class RequestParams {
	private HttpEntity bodyEntity;

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}
}
