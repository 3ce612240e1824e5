package com.nd.hilauncherdev.plugin.browser.docksearch.data;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Stops once 3 attempts have run. Dropped connections retry; SSL handshake failures do not; other
 * errors retry only for requests without a body, such as the GET from HttpFetcher.
 */
final class RetryRequestHandler implements HttpRequestRetryHandler {

	public boolean retryRequest(IOException ex, int executionCount,
			HttpContext context) {
		if (executionCount >= 3) {
			return false;
		}

		if (ex instanceof NoHttpResponseException) {
			// Retry if the server dropped connection on us
			return true;
		}
		if (ex instanceof SSLHandshakeException) {
			// Do not retry on SSL handshake exception
			return false;
		}
		// "http.request" is the attribute under which HttpClient keeps the request being sent.
		HttpRequest request = (HttpRequest) context
				.getAttribute("http.request");
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
		if (idempotent) {
			// Retry if the request is considered idempotent
			return true;
		}
		return false;
	}
}
