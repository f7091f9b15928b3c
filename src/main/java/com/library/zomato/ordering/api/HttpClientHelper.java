package com.library.zomato.ordering.api;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.HttpClientBuilder;

import java.io.IOException;

/**
 * The HTTP client of the SDK. The secure client is the library's own strict one; the other takes
 * its settings (proxy, TLS) from the system properties. The server's client flag picks one.
 */
public class HttpClientHelper {

	static boolean useSecureClient = true;
	static HttpClient client;

	public static synchronized void setUseSecureClient(boolean secure) {
		if (client == null || secure != useSecureClient) {
			useSecureClient = secure;
			HttpClientBuilder builder = HttpClientBuilder.create().setMaxConnPerRoute(20).setMaxConnTotal(40);
			client = (secure ? builder : builder.useSystemProperties()).build();
		}
	}

	static synchronized HttpClient getClient() {
		if (client == null)
			setUseSecureClient(useSecureClient);
		return client;
	}

	public static HttpResponse execute(HttpUriRequest request) throws IOException {
		return getClient().execute(request);
	}

	public static HttpResponse executeGet(HttpGet get) throws IOException {
		return execute(get);
	}
}
