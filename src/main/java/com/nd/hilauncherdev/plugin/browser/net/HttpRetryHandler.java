/*
 * Decides, for Apache HttpClient, whether a request that failed with an IOException should be sent
 * again. It returns false whenever the count passed in is above 0. Otherwise it retries on
 * NoHttpResponseException and never on SSLHandshakeException. For any other error it retries only
 * when the request carries no entity: a GET qualifies, a POST does not.
 */
package com.nd.hilauncherdev.plugin.browser.net;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class HttpRetryHandler implements HttpRequestRetryHandler {
	
	private final PluginHttpRequest request;
	
	HttpRetryHandler(PluginHttpRequest request){
		this.request = request;
	}
	
	public final boolean retryRequest(final IOException pexception,
			final int currentRetryCount,
			final HttpContext pcontext){
		if (currentRetryCount > 0){
			// 如果尝试次数超过一次则不重试
			return false;
		}
		if (pexception instanceof NoHttpResponseException){
			// 如果服务器连接失败就重试
			return true;
		}else if (pexception instanceof SSLHandshakeException){
			// SSL握手异常不重试
			return false;
		}else{
			HttpRequest lrequest = (HttpRequest)pcontext.getAttribute(ExecutionContext.HTTP_REQUEST);
			boolean lidempotent = !(lrequest instanceof HttpEntityEnclosingRequest);
			// 如果请求被认为是幂等的，则重试
			return lidempotent;
		}
	}	
	
}
