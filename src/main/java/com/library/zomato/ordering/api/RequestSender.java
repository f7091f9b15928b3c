/*
 * Sends a URL-encoded form as an HTTP POST through HttpClientHelper and returns the raw reply.
 * init only stores the application context.
 */
package com.library.zomato.ordering.api;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

import java.io.IOException;
import java.util.List;

/**
 * Posts forms to the API.
 */
public class RequestSender {

	static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static HttpResponse sendPost(String url, List<? extends NameValuePair> params, Context c) throws IOException {
		HttpPost post = new HttpPost(url);
		// Names and values are percent-encoded as UTF-8, e.g. recharge_amount=250.0. The entity's
		// form content type becomes the request's Content-Type.
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return HttpClientHelper.execute(post);
	}
}
