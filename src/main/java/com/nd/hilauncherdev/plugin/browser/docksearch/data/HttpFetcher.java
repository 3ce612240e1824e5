/*
 * Runs one blocking HTTP GET and returns the body as a string, or null when an exception escapes.
 * fetch percent-encodes the url and builds a new DefaultHttpClient with a 5 s connect timeout and
 * a 30 s read timeout. It attaches the shared RetryRequestHandler and StringResponseHandler and
 * shuts the client down in release on every path. StringResponseHandler calls back into readEntity
 * to turn the stream, which may be gzip-decoded, into text.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.CharArrayBuffer;

final public class HttpFetcher
{
	private static ResponseHandler responseHandler;
        private static HttpRequestRetryHandler retryHandler;

        /**
         * A space becomes %20 and other chars 0-255 are copied unchanged; others become UTF-8
         * percent escapes, e.g. U+4E2D becomes %E4%B8%AD.
         */
        private static String encodeUrl(String url) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < url.length(); i++) {
                        char c = url.charAt(i);
                        if (c == ' ') {
                                sb.append("%20");
                        } else if (c >= 0 && c <= 255) {
                                sb.append(c);
                        } else {
                                byte[] b = new byte[0];
                                try {
                                        b = Character.toString(c).getBytes("UTF-8");
                                } catch (Exception ex) {
                                }
                                for (int j = 0; j < b.length; j++) {
                                        int k = b[j];
                                        // Java bytes are signed, so 0xE4 reads as -28, and adding
                                        // 256 gives 228, which is written as E4.
                                        if (k < 0)
                                                k += 256;
                                        sb.append("%" + Integer.toHexString(k).toUpperCase());
                                }
                        }

                }
                return sb.toString();
        }
        
	/**
	 * <网络请求>
	 * @param url
	 * @param charset
	 * @param params
	 * @return
	 */
	public final static String fetch(String url, String charset, HashMap params) {
		HttpRequestBase httpRequest = null;
		DefaultHttpClient httpClient = null;

		try {
			// the query parameters are never appended to the url
			if (false) {
				StringBuffer urlBuilder = new StringBuffer("");
				boolean fn = url.lastIndexOf("?") > 0;
				for (Object key : params.keySet()) {
					urlBuilder.append("&").append((String) key).append("=")
							.append((String) params.get(key));
				}

				if (!fn)
					urlBuilder.replace(0, 1, "?");

				url = (new StringBuilder(String.valueOf(url))).append(
						urlBuilder.toString()).toString();
			}

			String encodedUrl = encodeUrl(url);
			httpRequest = new HttpGet(encodedUrl);

			// gzip is requested here, but StringResponseHandler decides whether to decompress from
			// the body's magic bytes, not from a response header.
			httpRequest.setHeader("Accept-Encoding", "gzip, deflate");
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Both timeouts are in milliseconds.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					5000);
			HttpConnectionParams.setSoTimeout(httpParameters,
					30000);
			httpClient = new DefaultHttpClient(httpParameters);
			
			// Both handlers are created on the first call and shared afterwards; the response
			// handler is made again when a call asks for another charset.
			if (retryHandler == null)
				retryHandler = new RetryRequestHandler();
			httpClient.setHttpRequestRetryHandler(retryHandler);

			if (responseHandler == null || !((StringResponseHandler) responseHandler).charset.equals(charset))
	        {
				responseHandler = new StringResponseHandler(charset);
	        }
	        // The handler's string is the body, or the status code as text when the status is not
	        // 200 or the body is missing.
	        return (String) httpClient.execute(httpRequest, responseHandler);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs after success and after failure; each call makes its own client, so its
			// connection manager is shut down every time.
			release(httpRequest, httpClient);
		}
		// Reached only after an exception, which is printed and swallowed, so callers must handle
		// null.
		return null;
	}

	private static void release(HttpRequestBase request, HttpClient client) {
		if (request != null)
			request.abort();
		if (client != null)
			client.getConnectionManager().shutdown();
	}
    
    /**
     * 获取内容&防止内存中String过大，导致内存溢出
     * @param httpentity
     * @return
     */
    public static String readEntity(HttpEntity httpentity, InputStream inputStream, String charsetName) throws IOException {
		// The entity supplies only the length hint; the text comes from inputStream, which may be
		// a decompressing wrapper.
		if(httpentity == null)
	        throw new IllegalArgumentException("HTTP entity may not be null");
    	String result = "";
        if (inputStream == null) {
        	result = "";
        } 
        else {
            if(httpentity.getContentLength() > Integer.MAX_VALUE)
                throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
            // The length only sets the starting capacity: an unknown length (-1) becomes 4096, and
            // for gzip it is the compressed size, and the buffer grows as needed.
            int i = (int)httpentity.getContentLength();
            if(i < 0)
                i = 4096;
            Reader reader = new InputStreamReader(inputStream, charsetName);
            CharArrayBuffer charArrayBuffer = new CharArrayBuffer(i);
            try {
                char buffer[] = new char[1024];
                int l;
                while((l = reader.read(buffer)) != -1)
                    charArrayBuffer.append(buffer, 0, l);
            } finally {
                // Closing the reader also closes the stream passed in, even when reading fails.
                reader.close();
            }
            result = charArrayBuffer.toString();
        }
        return result;
    }
    
}
