/*
 * Decides whether Apache HttpClient resends a request after an I/O failure, checking its
 * conditions in a fixed order.
 */
package com.solvelia.ad.net;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {

	final HttpRequester requester;
	RetryHandler(HttpRequester requester) {
		this.requester = requester;
	}
	@Override
	public final boolean retryRequest(IOException exception, int executionCount, 
			HttpContext context) {
		// An execution count above zero stops retrying before any other check runs.
		if (executionCount > 0){
			return false;
		}		
		
		// A failed TLS handshake is not retried, while a NoHttpResponseException is.
		if(exception instanceof SSLHandshakeException){
			return false;
		}
		
		if(exception instanceof NoHttpResponseException){
			return true;
		}
		
        // For any other error, only requests without a body, such as GET, qualify for a retry,
        // since a POST body may already have been consumed.
        HttpRequest request = (HttpRequest) context.getAttribute("http.request");
        return !(request instanceof HttpEntityEnclosingRequest);
	}
}
