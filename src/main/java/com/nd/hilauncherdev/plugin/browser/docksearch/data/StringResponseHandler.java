/*
 * Turns an HTTP response into a string for HttpFetcher.fetch. A 200 response with a body is read
 * in the charset given at construction, and gzip is detected from the first two bytes of the
 * stream. Any other status, or a missing body, gives the status code as text, such as 404. Read
 * errors other than an unsupported charset are printed and leave an empty string.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch.data;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

final class StringResponseHandler implements ResponseHandler {
	/**
	 * fetch compares this value to decide whether the cached handler can be reused.
	 */
	final String charset;

	StringResponseHandler(String charset) {
		this.charset = charset;
	}

	private String readResponse(HttpResponse httpResponse) throws IOException {

		String result = "";

		if (httpResponse.getStatusLine().getStatusCode() != 200) {
			result = String.valueOf(httpResponse.getStatusLine()
					.getStatusCode());
		} else {
			HttpEntity httpentity = httpResponse.getEntity();
			if (httpentity != null) {
				InputStream inputStream = null;
				BufferedInputStream bufferedInputStream = null;
				try 
				{
                    inputStream = httpentity.getContent();
                    // peek at the first two bytes to detect a gzip stream
                    bufferedInputStream = new BufferedInputStream(inputStream);
                    // mark and reset leave the two peeked bytes in the stream for the decoder or
                    // reader.
                    bufferedInputStream.mark(2); 
                    byte[] head = new byte[2];  
                    int numRead = bufferedInputStream.read(head); 
                    bufferedInputStream.reset(); 
                    // The first byte is the low half, so bytes 1F 8B give 0x8B1F, which equals
                    // GZIP_MAGIC.
                    int headerNum = (head[0] & 0xff) | (head[1] & 0xff) << 8;   
                    if ((numRead != -1) && (headerNum == GZIPInputStream.GZIP_MAGIC)) {  
                        inputStream = new GZIPInputStream(bufferedInputStream);  
                 	    result =  HttpFetcher.readEntity(httpentity, inputStream, charset);
                    } 
                    else {
                        inputStream = bufferedInputStream;
                 	    result = HttpFetcher.readEntity(httpentity, inputStream, charset);
                    }
                 }catch(UnsupportedEncodingException usex) {
                	 // An unknown charset name is thrown before any reading, so the body is read
                	 // again from the same stream as ISO-8859-1.
                	 result = HttpFetcher.readEntity(httpentity, inputStream, "ISO-8859-1");
                	 usex.printStackTrace();
                 }catch(Exception ex) {
                	 ex.printStackTrace();             	 
                 }finally {
                    // consumeContent finishes the entity before the streams are closed.
                    httpentity.consumeContent();
                    if(inputStream != null) {
                    	inputStream.close();
                    } 
                    if(bufferedInputStream != null) {
                    	bufferedInputStream.close();
                    }
                 }
			} else {
				result = String.valueOf(httpResponse.getStatusLine()
						.getStatusCode());
			}
		}
		return result;
	}

	public Object handleResponse(HttpResponse httpResponse) throws IOException {
    	return readResponse(httpResponse);
	}
}
