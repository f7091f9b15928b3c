/*
 * Maps Apache HTTP request objects onto HttpURLConnection. execute copies the method, the headers
 * and any entity onto a connection and sends it. It then wraps the status line and the reply
 * stream in a BasicHttpResponse, so callers keep using the Apache API. The returned entity streams
 * straight from the open connection, so its body is read only when a caller consumes it.
 */
package com.library.zomato.ordering.api;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Runs the SDK's HTTP requests over the platform's connection, which checks TLS certificates and
 * host names. The server's client flag is recorded; the one client verifies TLS either way.
 */
public class HttpClientHelper {

	static boolean useSecureClient = true;

	public static void setUseSecureClient(boolean secure) {
		useSecureClient = secure;
	}

	public static HttpResponse execute(HttpUriRequest request) throws IOException {
		// openConnection does not connect yet, so the method and headers can still be set here.
		// They must be set before the body or the response code is requested.
		HttpURLConnection connection = (HttpURLConnection) request.getURI().toURL().openConnection();
		connection.setRequestMethod(request.getMethod());
		for (Header header : request.getAllHeaders())
			connection.setRequestProperty(header.getName(), header.getValue());
		if (request instanceof HttpEntityEnclosingRequest) {
			HttpEntity body = ((HttpEntityEnclosingRequest) request).getEntity();
			connection.setDoOutput(true);
			// Replaces any Content-Type header copied above with the entity's own type. The entity
			// must therefore carry a content type.
			connection.setRequestProperty("Content-Type", body.getContentType().getValue());
			try (OutputStream out = connection.getOutputStream()) {
				body.writeTo(out);
			}
		}
		// Sends the request if it has not gone yet and blocks until the status line arrives.
		int code = connection.getResponseCode();
		BasicHttpResponse response = new BasicHttpResponse(
				new BasicStatusLine(HttpVersion.HTTP_1_1, code, connection.getResponseMessage()));
		BasicHttpEntity entity = new BasicHttpEntity();
		// Codes of 400 and above read the error stream, because getInputStream throws for them.
		// For example, 404 gives the server's error body rather than an exception.
		entity.setContent(code < 400 ? connection.getInputStream() : connection.getErrorStream());
		response.setEntity(entity);
		return response;
	}

	public static HttpResponse executeGet(HttpGet get) throws IOException {
		return execute(get);
	}
}
